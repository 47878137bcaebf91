/*
 * Shows long text in one of two forms: cut short with a trailing link that expands it, or in full
 * with a link that collapses it. Each link's click handler calls setTruncatedText again with the
 * collapsed flag flipped, then runs the optional onToggle. Because of this, every tap switches
 * between the two forms. NoUnderlineClickableSpan draws those links without an underline.
 */
package com.instabug.featuresrequest.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.instabug.library.Instabug;

public class ExpandableText {

    public static void setTruncatedText(TextView view, String text,
                                        String moreText, @NonNull String lessText,
                                        boolean collapsed, @Nullable Runnable onToggle) {

        // Stores the view's first text in its tag; later calls leave the tag unchanged.
        if (view.getTag() == null) {
            view.setTag(view.getText());
        }

        int length = 170;

        // Text under 170 characters is shown plain, with no link. Text of exactly 170 characters
        // still gets a link, and its collapsed form shows all 170 characters followed by the
        // ellipsis.
        if (text.length() < length){
            view.setText(text);
            return;
        }

        String holePhrase;
        if (collapsed){

            // Cut the text and append a link that expands it
            holePhrase = text.substring(0, length) +"... "+ moreText;

            SpannableStringBuilder sb = new SpannableStringBuilder(holePhrase);
            // The color and click spans cover the last moreText.length() characters. For example,
            // with moreText "more", a 170-character cut gives a 178-character phrase, and the
            // spans cover positions 174 to 178.
            sb.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), holePhrase.length()-moreText.length(), holePhrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View v) {
                    // The handler reuses the captured arguments, so the text, labels and callback
                    // stay the same across toggles.
                    setTruncatedText(view, text, moreText, lessText, !collapsed, onToggle);
                    if (onToggle != null)
                        onToggle.run();
                }
            }, holePhrase.length()-moreText.length(), holePhrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(sb);
        } else {

            holePhrase = text + " " + lessText;

            SpannableStringBuilder sb = new SpannableStringBuilder(holePhrase);
            sb.setSpan(new ForegroundColorSpan(Instabug.getPrimaryColor()), holePhrase.length()-lessText.length(), holePhrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new NoUnderlineClickableSpan() {
                @Override
                public void onClick(View v) {
                    setTruncatedText(view, text, moreText, lessText, !collapsed, onToggle);
                    if (onToggle != null)
                        onToggle.run();
                }
            }, holePhrase.length()-lessText.length(), holePhrase.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            view.setText(sb);
        }
        
        // ClickableSpan only receives taps when LinkMovementMethod is set. The early return for
        // short text skips this line.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class NoUnderlineClickableSpan extends ClickableSpan{

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

}
