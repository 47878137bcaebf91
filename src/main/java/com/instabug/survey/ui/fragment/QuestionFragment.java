/*
 * Base class for a single survey question screen. It takes the survey from the hosting
 * SurveyActivity in onCreate, binds the shared dialog views in initViews, and turns touches,
 * clicks and swipes into navigation. Taps on the dialog and left swipes go through
 * replaceSurveyFragment. That method picks the activity page from the survey's questions and swaps
 * in a new fragment built by SurveyFragmentFactory. Right swipes ask a SurveyNavigator host for
 * the previous or next survey. Subclasses supply getAnswer, and the concrete subclass type decides
 * isFullScreenSurvey, which in turn controls RTL rotation and touch handling.
 */
package com.instabug.survey.ui.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.helpers.KeyboardUtils;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyNavigator;
import com.instabug.survey.ui.SurveyPageType;
import com.instabug.survey.ui.gestures.SwipeGestureListener;
import com.instabug.survey.ui.gestures.TouchHandler;
import com.instabug.survey.ui.mcq.fullscreen.FullscreenMcqSurveyFragment;
import com.instabug.survey.ui.nps.fullscreen.FullscreenNpsSurveyFragment;
import com.instabug.survey.ui.rateus.RateUsFragment;
import com.instabug.survey.ui.rating.landscape.RatingLandscapeFragment;
import com.instabug.survey.ui.text.store.TextStoreFragment;

public abstract class QuestionFragment extends InstabugBaseFragment implements View.OnClickListener, View.OnTouchListener, TouchHandler.NavigationListener {
    //Shared Views
    protected TextView questionText;
    protected View shadowView;
    protected ImageView closeButton;
    protected RelativeLayout dialogContainer;
    /**
     * Set only in onCreate when the host is a SurveyActivity; onClick, onResume, goNext and
     * goPrevious all dereference it, so they assume that host.
     */
    protected Survey survey;
    protected Question question;
    protected SurveyCallback callback;
    protected Button submitButton;
    protected Button firstButton;
    protected Button secondButton;

    protected void setCallback(SurveyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before delegating to the base onCreate, so survey is already available to any
        // setup the base class performs there.
        if(getActivity() instanceof SurveyActivity){
            survey = ((SurveyActivity) getActivity()).getSurvey();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Question screens draw their own close button, so the activity toolbar is hidden while
        // one is shown.
        if(getActivity() instanceof SurveyActivity){
            ((SurveyActivity) getActivity()).setToolbarVisible(false);
        }
        //shared views
        shadowView = findViewById(R.id.survey_shadow);
        closeButton = findViewById(R.id.survey_partial_close_btn);
        questionText = view.findViewById(R.id.instabug_text_view_question);
        dialogContainer = findViewById(R.id.instabug_survey_dialog_container);
        submitButton = findViewById(R.id.instabug_btn_submit);
        firstButton = findViewById(R.id.instabug_btn_first);
        secondButton = findViewById(R.id.instabug_btn_second);
        // Container touches feed the swipe handling in onTouch, and the close button's clicks
        // reach onClick, which submits the survey.
        dialogContainer.setOnTouchListener(this);
        dialogContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Only dialog-style layouts are rotated 180 degrees for right-to-left locales; full-screen
        // variants keep their orientation.
        if(!isFullScreenSurvey()){
            //rotate the dialog to take the correct flow in RTL language
            if (LocaleHelper.isRTL(getContext())){
                view.setRotation(180);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch on the container dismisses the soft keyboard first, so a text answer's
        // keyboard does not cover the dialog during a swipe.
        KeyboardUtils.hideKeyboard(getActivity());
        // Passes the full-screen flag and this fragment as the navigation listener, so
        // TouchHandler can call goNext or goPrevious itself.
        TouchHandler.handleTouch(view, motionEvent, isFullScreenSurvey(), false, QuestionFragment.this);
        // The detector is built lazily on the first touch and reused, and every later event is fed
        // to the same instance so multi-event swipes are recognised.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(new SwipeGestureListener.Listener() {
                @Override
                public void onSwipeLeft() {
                    // A left swipe moves forward and a right swipe moves back; up, down and tap
                    // gestures are deliberately ignored.
                    goNext();
                }

                @Override
                public void onSwipeRight() {
                    goPrevious();
                }

                @Override
                public void onSwipeUp() {

                }

                @Override
                public void onSwipeDown() {

                }

                @Override
                public void onTap() {

                }
            }));
        }
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true consumes every touch event on the container.
        return true;
    }

    /**
     * Decided purely by the concrete subclass: exactly these four fragment types count as
     * full-screen, and every other subclass is treated as a dialog.
     */
    public boolean isFullScreenSurvey(){
        return (this instanceof TextStoreFragment) || (this instanceof FullscreenMcqSurveyFragment)
                || (this instanceof RatingLandscapeFragment) || (this instanceof FullscreenNpsSurveyFragment);
    }

    protected void adjustQuestionLines() {
        if (questionText != null) {
            // In landscape the question text is capped at 3 lines; in portrait whatever limit the
            // layout sets is left untouched.
            if (OrientationUtils.isInLandscape(getActivity())) {
                questionText.setMaxLines(3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The close button submits through the activity, while taps on the dialog or question text
        // open the survey, unless the activity is already on the SECONDARY page.
        if (id == R.id.survey_partial_close_btn) {
            submitSurvey(survey);

        } else if (id == R.id.instabug_survey_dialog_container || id == R.id.instabug_text_view_question) {
            if (((SurveyActivity) getActivity()).getPageType() != SurveyPageType.SECONDARY)
                replaceSurveyFragment(survey, false);

        }
    }

    protected void submitSurvey(Survey survey) {
        // An NPS survey shown through the rate-us screen takes the NPS path; every other
        // combination uses the normal survey path.
        if (survey.isNPSSurvey() && this instanceof RateUsFragment)
            ((SurveyActivity) getActivity()).proceedToNpsSurvey(survey);
        else
            ((SurveyActivity) getActivity()).proceedToSurvey(survey);
    }

    /**
     * Page choice example: question types [2, 2, 1] first show PRIMARY, then switch to SECONDARY
     * on reaching the third question; survey type 2 or a first question of type 3 stays PRIMARY.
     * With a null survey or no questions, no page is set but the fragment is still replaced.
     */
    protected void replaceSurveyFragment(Survey survey, boolean dialog) {
        if (survey != null){
            if (survey.getQuestions() != null && survey.getQuestions().size() > 0) {
                if(survey.getType() == 2 || survey.getQuestions().get(0).getType() == 3) {
                    ((SurveyActivity) getActivity()).showPage(SurveyPageType.PRIMARY, true);
                }else if (survey.getQuestions().get(0).getType() == 2) {
                    ((SurveyActivity) getActivity()).showPage(SurveyPageType.PRIMARY, true);
                    // switch to the secondary page as soon as any question has another type
                    for (Question question : survey.getQuestions()) {
                        if (question.getType() != 2) {
                            ((SurveyActivity) getActivity()).showPage(SurveyPageType.SECONDARY, true);
                            break;
                        }
                    }
                } else {
                    ((SurveyActivity) getActivity()).showPage(SurveyPageType.SECONDARY, true);
                }
            }
        }

        // Swaps without animation and without a back-stack entry; the commit is asynchronous, so
        // the new fragment appears after this method returns.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.instabug_fragment_container, SurveyFragmentFactory.createFragment(survey, dialog))
                .commit();
    }


    /**
     * Each subclass gets its own tag from its simple class name.
     */
    public String getFragmentTag() { return getClass().getSimpleName(); }

    public abstract String getAnswer();

    @Override
    public void onResume() {
        super.onResume();
        // Only the text/store screen resets the page on resume: store-rating surveys go to
        // PRIMARY, other surveys to PARTIAL.
        if(this instanceof TextStoreFragment) {
            if (survey.isStoreRatingSurvey()) {
                ((SurveyActivity) getActivity()).showPage(SurveyPageType.PRIMARY, true);
            }else {
                ((SurveyActivity) getActivity()).showPage(SurveyPageType.PARTIAL, false);
            }
        }
        // Clears any touch state left in TouchHandler from before the pause.
        TouchHandler.reset();
    }

    @Override
    public void goNext() {
        replaceSurveyFragment(survey, false);
    }

    @Override
    public void goPrevious() {
        // Because && binds tighter than ||, the back direction is chosen for NPS surveys on the
        // rate-us screen or for any survey of type 2; other surveys go to the next one. Nothing
        // happens if the host is not a SurveyNavigator.
        if(survey.isNPSSurvey() && this instanceof RateUsFragment || survey.getType() == 2){
            if(getActivity() instanceof SurveyNavigator)
                ((SurveyNavigator) getActivity()).showPreviousSurvey(survey);
        }else {
            if(getActivity() instanceof SurveyNavigator)
                ((SurveyNavigator) getActivity()).showNextSurvey(survey);
        }
    }

    private GestureDetector gestureDetector;

}
