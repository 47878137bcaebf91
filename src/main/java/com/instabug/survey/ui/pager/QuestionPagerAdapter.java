/*
 * Supplies a ViewPager's pages from a list of prebuilt QuestionFragments, one page per entry in
 * list order.
 */
package com.instabug.survey.ui.pager;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.instabug.survey.ui.fragment.QuestionFragment;

import java.util.List;

public class QuestionPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is stored as given, not copied.
     */
    private List<QuestionFragment> questions;

    @Override
    public Fragment getItem(int position) {
        return getQuestion(position);
    }

    public QuestionPagerAdapter(@NonNull FragmentManager fm, @NonNull List<QuestionFragment> questions) {
        super(fm);
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    public QuestionFragment getQuestion(int position) {
        return questions.get(position);
    }
}
