/*
 * Pairs the survey presenter with its view: the presenter adds nothing to the base contract, while
 * the view exposes the screens the presenter can request, from the two two-option questions to the
 * rate, primary, next or full survey.
 */
package com.instabug.survey.ui.presenter;

import android.support.v4.app.Fragment;

import com.instabug.library.core.ui.BaseContract;
import com.instabug.survey.models.Survey;

public interface SurveyContract {
    interface Presenter extends BaseContract.Presenter {
    }

    interface View extends BaseContract.View<Fragment> {
        void showRateSurvey(Survey survey);

        /**
         * The presenter passes null for dialogTitle in both question calls.
         */
        void showSecondQuestion(String dialogTitle, String question, String answer1, String answer2);

        void showFirstQuestion(String dialogTitle, String question, String answer1, String answer2);

        void showSurvey(Survey survey);

        void showPrimarySurvey(Survey survey);

        void showNextSurvey(Survey survey);
    }
}
