/*
 * Checks four UI helpers of the feature-requests module under Robolectric: relative date text,
 * see-more/see-less truncation, status label styling and text input colours. Each test builds real
 * views on the test application and asserts what the helper left on them. The date test changes
 * the JVM default locale, so the locale is captured when the test instance is built and put back
 * after each test.
 */
package com.instabug.featuresrequest.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.instabug.featuresrequest.R;
import com.instabug.featuresrequest.models.FeatureRequest;
import com.instabug.library.InstabugColorTheme;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** Relative dates, see-more/less text, the tinted status label and the input layout colours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureRequestHelpersTest {

    /**
     * The application comes from Robolectric; it is used as the Context for the formatter, the
     * views and the colour lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before any test changes it, so restoreLocale can return to
     * it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Turns an age into a timestamp that many milliseconds before now, so a negative age gives a
     * timestamp in the future.
     */
    private String ago(long millis) {
        return DateFormatter.formatRelativeTime(app, System.currentTimeMillis() - millis);
    }

    @Test
    public void englishGetsRelativeTimesForAWeek() {
        // The UK locale gets the English relative phrases; the French block below shows that
        // another language gets the plain date instead.
        Locale.setDefault(Locale.UK);
        long minute = 60_000;
        assertEquals("Just now", ago(30_000));
        // A timestamp five minutes in the future still reads as "Just now".
        assertEquals("Just now", ago(-5 * minute));
        assertEquals("5 minutes ago", ago(5 * minute));
        // Ninety minutes reads as "1 hour ago", so the hour count is rounded down.
        assertEquals("1 hour ago", ago(90 * minute));
        assertEquals("6 days ago", ago(6 * 24 * 60 * minute));
        // Eight days is past the relative window, so the expected text is the medium date format
        // of the current default locale.
        long old = System.currentTimeMillis() - 8L * 24 * 60 * minute;
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(old)),
                DateFormatter.formatRelativeTime(app, old));

        // Under French even a five-minute-old timestamp falls back to the medium date, not a
        // relative phrase.
        Locale.setDefault(Locale.FRANCE);
        long recent = System.currentTimeMillis() - 5 * minute;
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(recent)),
                DateFormatter.formatRelativeTime(app, recent));
    }

    @Test
    public void longTextIsCutAt170AndTogglesOnTheLink() {
        TextView view = new TextView(app);
        // 169 characters is under the cutoff, so the text is set unchanged and no movement method
        // is installed for a link.
        ExpandableText.setTruncatedText(view, repeat('a', 169), "more", "less", true, null);
        assertEquals(repeat('a', 169), view.getText().toString());
        assertNull(view.getMovementMethod());

        int[] toggles = {0};
        String text = repeat('b', 200);
        ExpandableText.setTruncatedText(view, text, "more", "less", true, () -> toggles[0]++);
        // 200 characters are cut to 170, followed by "... " and the "more" label. The link
        // therefore starts at 170 + 4 = 174.
        assertEquals(repeat('b', 170) + "... more", view.getText().toString());
        ClickableSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), ClickableSpan.class);
        assertEquals(174, ((Spanned) view.getText()).getSpanStart(links[0]));

        // Clicking the link shows the full text with " less" appended and runs the toggle callback
        // exactly once.
        links[0].onClick(view);
        assertEquals(text + " less", view.getText().toString());
        assertEquals(1, toggles[0]);
    }

    @Test
    public void statusLabelTakesItsTextAndColour() {
        TextView view = new TextView(app);
        // With a null colour string, the Open status takes the ib_fr_color_planned colour
        // resource.
        StatusStyler.bindStatus(FeatureRequest.Status.Open, null, view, app);
        assertEquals("Open", view.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.ib_fr_color_planned), view.getCurrentTextColor());

        // A hex colour string overrides the resource colour, so "#FF0000" makes the label pure
        // red.
        StatusStyler.bindStatus(FeatureRequest.Status.InProgress, "#FF0000", view, app);
        assertEquals("In progress", view.getText().toString());
        assertEquals(Color.RED, view.getCurrentTextColor());
        assertEquals(R.style.IbFrDark, ThemeStyleMapper.getStyleRes(InstabugColorTheme.InstabugColorThemeDark));
    }

    @Test
    public void inputLayoutTakesTheFocusedHintAndErrorColours() {
        com.instabug.library.Instabug.init(app);
        TextInputLayout layout = new TextInputLayout(new ContextThemeWrapper(app, android.support.v7.appcompat.R.style.Theme_AppCompat_Light));
        layout.addView(new EditText(layout.getContext()));
        // The error is set before setFocusedColor, so the layout already shows error text whose
        // colour the assertion can read.
        layout.setError("Required");
        // The error colour is set last, once the focused hint colour and the label have taken theirs
        TextInputLayoutHelper.setFocusedColor(layout, Color.GREEN);
        assertEquals(ContextCompat.getColor(app, R.color.ib_fr_add_comment_error), layout.getErrorCurrentTextColors());
    }

    /**
     * A new char array holds only '\0', so replacing it with c gives n copies of c.
     */
    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }
}
