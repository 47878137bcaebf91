/*
 * Shows the language list in a RecyclerView through LanguageRecyclerViewAdapter, marking the
 * preferred language, and keeps a Done/Cancel button in step with the adapter's callbacks.
 * onCreate reads the title and preferred language from the arguments, or from the user repository
 * when there are none. onCreateView then binds the views and builds the adapter, choosing source
 * or destination mode from the title. A tap on the button sends the picked language to the
 * listener as a source or destination, or reports dismissal. The listener comes from setListener
 * or, failing that, from the attaching context.
 */
package com.sytenia.sound.ui.speak;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytenia.sound.HumanApplication;
import com.sytenia.sound.R;
import com.sytenia.sound.data.repo.UserRepository;
import com.sytenia.sound.ui.speak.data.LanguageContent;

import javax.inject.Inject;

/**
 * A fragment showing the list of languages to pick from.
 * <p/>
 * Unless a listener is set through {@link #setListener}, the containing activity must implement the
 * {@link OnLanguageFragmentInteractionListener} interface.
 */
public class LanguageFragment extends Fragment implements LanguageRecyclerViewAdapter.LanguageRecyclerViewListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_PREFERRED_LANGUAGE = "preferredLanguage";

    /**
     * Null until the adapter reports a change, null again after a revert; the Done branch of the
     * click handler reads it to choose between source and destination.
     */
    private LanguageRecyclerViewAdapter.Type mType;

    public static final String TAG = "LanguageFragment";

    @Inject
    UserRepository mUserRepository;

    @BindView(R.id.list)
    RecyclerView mLanguagesList;

    @BindView(R.id.button_save)
    Button mDoneButton;

    /**
     * The default title also picks the list mode in onCreateView, where only this exact text means
     * source; a title of "Translate To", for example, gives destination mode.
     */
    private String mTitle = "Translate From";
    private String mPreferredLanguage = "";

    private OnLanguageFragmentInteractionListener mListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public LanguageFragment() {
    }

    /**
     * Carries both values in the arguments Bundle, so they are restored when the fragment manager
     * recreates the fragment with its empty constructor.
     */
    public static LanguageFragment newInstance(String title, String preferredLanguage) {
        LanguageFragment fragment = new LanguageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_PREFERRED_LANGUAGE, preferredLanguage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the else branch below, which reads mUserRepository.
        HumanApplication.getComponent().inject(this);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mPreferredLanguage = getArguments().getString((ARG_PREFERRED_LANGUAGE));
        } else {
            // Without arguments, the title stays at its default, so the list opens in source mode
            // with the repository's source language selected.
            mPreferredLanguage = mUserRepository.getLanguageSource();
        }


        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Empties the menu built so far, so this screen adds no options and hides any items put
        // into the menu before this call.
        menu.clear();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_language_list, container, false);
        // Binding fills mLanguagesList and mDoneButton, so it must precede their use below and in
        // the adapter callbacks.
        ButterKnife.bind(this, view);

        // Set the adapter
        Context context = view.getContext();
        mLanguagesList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter keeps its own copy of mPreferredLanguage as the language it started with,
        // and later reports changes against that copy.
        mLanguagesList.setAdapter(new LanguageRecyclerViewAdapter(
                        mTitle.equals("Translate From") ? LanguageRecyclerViewAdapter.Type.LANGUAGE_SOURCE : LanguageRecyclerViewAdapter.Type.LANGUAGE_DESTINATION,
                        LanguageContent.getLanguages(),
                        mPreferredLanguage,
                        this));


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set through setListener takes precedence over the context
        if (mListener == null) {
            if (context instanceof OnLanguageFragmentInteractionListener) {
                mListener = (OnLanguageFragmentInteractionListener) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnLanguageFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a later attach checks the context again unless setListener is called in
        // between.
        mListener = null;
    }

    @Override
    public void onLanguageChanged(LanguageRecyclerViewAdapter.Type type, String language) {
        // Switches the button to the solid Done style and records the type and language together,
        // so the Done branch of the click handler always finds mType set.
        mDoneButton.setText("Done");
        mDoneButton.setBackground(getActivity().getDrawable(R.drawable.action_button_solid));
        mDoneButton.setTextColor(getResources().getColor(R.color.white));
        mType = type;
        mPreferredLanguage = language;


    }

    @Override
    public void onLanguageNotChanged(String language) {
        // The user went back to the original language: the button returns to Cancel and mType is
        // cleared. mPreferredLanguage keeps the last changed value, but the Cancel path never
        // reads it.
        mDoneButton.setText("Cancel");
        mDoneButton.setBackground(getResources().getDrawable(R.drawable.action_button));
        mDoneButton.setTextColor(getResources().getColor(R.color.near_black));
        mType = null;

    }

    @OnClick(R.id.button_save)
    void onLanguageViewButtonClick() {
        // User clicked done
        if (mDoneButton.getText().toString().toLowerCase().equals("done")) {
            if (mType.equals(LanguageRecyclerViewAdapter.Type.LANGUAGE_SOURCE)) {
                // Reports the language chosen in the adapter, for example the row tapped last
                // before Done.
                mListener.onLanguageSourceFragmentInteraction(mPreferredLanguage);
            } else {
                mListener.onLanguageDestinationFragmentInteraction(mPreferredLanguage);

            }
        }
        // User clicked cancel
        else {
            mListener.onDismissed();
        }


    }

    /**
     * Call this before the fragment is attached to skip the requirement on the activity in
     * onAttach.
     */
    public void setListener(OnLanguageFragmentInteractionListener listener) {
        mListener = listener;
    }

    /**
     * Receives the language picked in this fragment, or the dismissal of it.
     */
    public interface OnLanguageFragmentInteractionListener {
        /**
         * Gets the newly picked source language when the list was opened in source mode.
         */
        void onLanguageSourceFragmentInteraction(String source);

        /**
         * Gets the newly picked destination language when the list was opened in destination mode.
         */
        void onLanguageDestinationFragmentInteraction(String destination);

        /**
         * Called when the user presses the button while it reads Cancel, that is, with no change
         * pending.
         */
        void onDismissed();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Forwards only enter, and passes the platform slide resources in place of the transit and
        // nextAnim values it received.
        return super.onCreateAnimation(android.R.anim.slide_in_left, enter, android.R.anim.slide_out_right);
    }

}
