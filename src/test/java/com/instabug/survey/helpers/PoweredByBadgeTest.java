/*
 * Inflates the text survey page layout and shows the powered-by badge on it. It then checks that
 * the container is visible, that the logo has a drawable and that the text uses the survey badge
 * colour. Finally it hides the badge and checks that the container is gone.
 */
package com.instabug.survey.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The powered-by footer of a survey page is shown in the light theme's colour, and hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoweredByBadgeTest {

    @Test
    public void showsAndHidesTheBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // Inflating with a null parent gives a detached view tree, and findViewById works on it
        // without an activity.
        View page = LayoutInflater.from(app).inflate(R.layout.instabug_dialog_text_survey, null);

        PoweredByBadge.showPoweredBy(app, page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.instabug_pbi_container).getVisibility());
        assertNotNull(((ImageView) page.findViewById(R.id.image_instabug_logo)).getDrawable());
        assertEquals(ContextCompat.getColor(app, R.color.instabug_survey_pbi_color),
                ((TextView) page.findViewById(R.id.text_view_pb)).getCurrentTextColor());

        PoweredByBadge.hidePoweredBy(page);
        assertEquals(View.GONE, page.findViewById(R.id.instabug_pbi_container).getVisibility());
    }
}
