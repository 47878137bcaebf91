/*
 * Backs a list of multiple-choice option rows for one Question, highlighting the row at
 * selectedIndex and passing taps to an OptionSelectListener. The constructor seeds the selection
 * from the question's stored answer. getView reads selectedIndex each time a row is bound, so a
 * change followed by notifyDataSetChanged redraws the highlights. A tap on a row's text or icon
 * updates the selection, refreshes the list, then hands the option string to the listener.
 * selectOption changes the selection without a refresh, so it has to run before the rows are bound
 * or be followed by one.
 */
package com.instabug.survey.ui.mcq;

import android.app.Activity;
import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.DrawableUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;

public class McqOptionsAdapter extends BaseAdapter {
    private Context context;

    private final LayoutInflater inflater;
    private Question question;
    /**
     * -1 means nothing is selected, and getSelectedOption turns that into null.
     */
    private int selectedIndex = -1;
    private OptionSelectListener listener;

    /**
     * Holds the child views of an inflated row; it is stored as the row's tag so a recycled row
     * skips the findViewById lookups.
     */
    private static class ViewHolder {
        public LinearLayout container;
        public TextView text;
        public ImageView icon;
    }

    public McqOptionsAdapter(Activity context, Question question, OptionSelectListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.question = question;
        selectAnswerIndex(question);
        this.listener = listener;
    }

    /**
     * Matches the stored answer exactly, with case, against each option, and the first match wins,
     * so with duplicate options the earliest index is chosen. A null answer, or one that matches
     * nothing, leaves selectedIndex at -1. The loop calls size() on the options, so they must not
     * be null here, although getCount tolerates null.
     */
    private void selectAnswerIndex(Question question) {
        for (int i = 0; i < question.getOptions().size(); i++) {
            if (question.getAnswer() != null && question.getAnswer().equals(question.getOptions().get(i))) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        // A null question or null options gives zero rows instead of an exception.
        return question != null && question.getOptions() != null ? question.getOptions().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    public String getOption(int position) {
        return question.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.instabug_survey_mcq_item, null);
            vh.container = convertView.findViewById(R.id.mcq_item);
            vh.text = convertView.findViewById(R.id.survey_optional_answer_textview);
            vh.icon = convertView.findViewById(R.id.selector_img);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.text.setText(question.getOptions().get(position));
        // The selected row's container is filled with the primary colour at alpha 25 of 255 on the
        // light theme and 50 of 255 otherwise, and its radio icon is tinted with the full primary
        // colour.
        if (position == selectedIndex) {
            if(Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeLight) {
                DrawableUtils.setColor(vh.container, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 25));
            } else {
                DrawableUtils.setColor(vh.container, ColorUtils.setAlphaComponent(Instabug.getPrimaryColor(), 50));
            }
            vh.text.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color_selected));
            vh.icon.setColorFilter(Instabug.getPrimaryColor());
            vh.icon.setImageResource(R.drawable.ic_mcq_selected);
        } else {
            // Both branches set the background, text colour, icon tint and icon image, so a
            // recycled row never keeps the previous row's highlight.
            DrawableUtils.setColor(vh.container, AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_unselected_bg));
            vh.text.setTextColor(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_text_color));
            vh.icon.setColorFilter(AttrResolver.resolveAttributeColor(context, R.attr.instabug_survey_mcq_radio_icon_color));
            vh.icon.setImageResource(R.drawable.ic_mcq_unselected);
        }

        // The listener is fixed at construction, so either every row gets handlers or none does.
        // Handlers are replaced on each bind, so a recycled row reports its new position and
        // option.
        if (listener != null) {
            vh.text.setOnClickListener(createClickListener(question.getOptions().get(position), position));
            vh.icon.setOnClickListener(createClickListener(question.getOptions().get(position), position));
        }

        return convertView;
    }

    /**
     * The option and its index are captured when the row is bound.
     */
    private View.OnClickListener createClickListener(final String option, final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is stored and the list refreshed before the listener runs, so the
                // listener already sees the tapped option from getSelectedOption.
                setSelectedIndex(index);
                listener.onOptionSelected(view, option);
            }
        };
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public String getSelectedOption() {
        return selectedIndex == -1 ? null : getOption(selectedIndex);
    }

    /**
     * Unlike the constructor's match, this ignores case, and it ignores null or empty input, which
     * keeps the current selection. For example, with options "Yes" and "No", the input "no"
     * selects index 1. It does not refresh the rows.
     */
    public void selectOption(String option) {
        if (option == null || option.isEmpty()) {
            return;
        }

        for (int i = 0; i < getCount(); i++) {
            if (getOption(i).equalsIgnoreCase(option)) {
                selectedIndex = i;
                return;
            }
        }
    }

    /**
     * Receives each tapped option together with the view that was tapped.
     */
    public interface OptionSelectListener {
        void onOptionSelected(View view, String option);
    }

}
