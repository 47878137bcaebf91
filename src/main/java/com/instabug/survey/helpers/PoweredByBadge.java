/*
 * Toggles a branding strip inside a given survey container view. showPoweredBy makes the strip
 * visible, paints its background from the theme attribute and loads the logo bitmap. It then tints
 * the logo and text white for the dark color theme, or with the survey color resource for any
 * other theme. hidePoweredBy sets the strip to GONE so it takes no layout space. Both methods do
 * nothing for a null container. The container must include views with ids instabug_pbi_container,
 * text_view_pb and image_instabug_logo, or the lookups return null.
 */
package com.instabug.survey.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.instabug.library.Instabug;
import com.instabug.library.InstabugColorTheme;
import com.instabug.library.util.AttrResolver;
import com.instabug.library.util.InstabugLogoProvider;
import com.instabug.survey.R;

public class PoweredByBadge {
    public static void showPoweredBy(@NonNull Context context, View container) {
        if (container != null) {
            container.findViewById(R.id.instabug_pbi_container).setVisibility(View.VISIBLE);
            container.findViewById(R.id.instabug_pbi_container).setBackgroundColor(AttrResolver.getBackgroundColor(context));
            TextView pbyTxt = (TextView) container.findViewById(R.id.text_view_pb);
            ImageView pbyImg = (ImageView) container.findViewById(R.id.image_instabug_logo);
            pbyImg.setImageBitmap(InstabugLogoProvider.getInstabugLogo());

            // Only the exact dark theme gets white; every other theme value falls through to the
            // survey color.
            if (Instabug.getTheme() == InstabugColorTheme.InstabugColorThemeDark) {
                // SRC_ATOP keeps the logo's transparent areas and replaces only the color of its
                // opaque pixels.
                pbyImg.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
                pbyTxt.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            } else {
                pbyImg.setColorFilter(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color), PorterDuff.Mode.SRC_ATOP);
                pbyTxt.setTextColor(ContextCompat.getColor(context, R.color.instabug_survey_pbi_color));
            }
        }
    }

    public static void hidePoweredBy(View container) {
        if (container != null)
            container.findViewById(R.id.instabug_pbi_container).setVisibility(View.GONE);
    }
}
