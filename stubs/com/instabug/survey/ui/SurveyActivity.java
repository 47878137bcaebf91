/*
 * Stands in for the survey SDK's survey screen: shows the survey in its "survey" extra one page at
 * a time (pages from SurveyFragmentFactory, in instabug_fragment_container) and keeps the page type,
 * toolbar and full-screen state that the pages set. Proceeding past the survey fires the app's
 * on-dismiss callback and closes the screen.
 */
package com.instabug.survey.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.instabug.survey.R;
import com.instabug.survey.common.SurveyDisplayManager;
import com.instabug.survey.helpers.SurveyUtils;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.fragment.SurveyFragmentFactory;

public class SurveyActivity extends AppCompatActivity {

    private Survey survey;
    private SurveyPageType pageType = SurveyPageType.PARTIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        survey = (Survey) getIntent().getSerializableExtra("survey");
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.instabug_fragment_container);
        setContentView(container);
        if (savedInstanceState == null && survey != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.instabug_fragment_container, SurveyFragmentFactory.createFragment(survey, false))
                    .commit();
        }
    }

    public Survey getSurvey() {
        return survey;
    }

    public SurveyPageType getPageType() {
        return pageType;
    }

    public void showPage(SurveyPageType pageType, boolean animate) {
        this.pageType = pageType;
    }

    public void setToolbarVisible(boolean visible) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (visible) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    public void setFullscreenMode(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void proceedToSurvey(Survey survey) {
        SurveyUtils.notifyOnDismiss();
        SurveyDisplayManager.getInstance().setShowing(false);
        finish();
    }

    public void proceedToNpsSurvey(Survey survey) {
        proceedToSurvey(survey);
    }
}
