/*
 * Turns a millisecond timestamp into display text. English locales get relative phrases such as
 * just now or minutes ago for anything under a week old. Other locales, and English times a week
 * or more old, get a medium-length localized date.
 */
package com.instabug.featuresrequest.helper;

import android.content.Context;

import com.instabug.featuresrequest.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateFormatter {

    public static String formatRelativeTime(Context context, long timestamp) {
        Date pastTime = new Date(timestamp);
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

        // Compares three-letter language codes, so any English-language locale, whatever its
        // country, gets the relative form.
        if (Locale.getDefault().getISO3Language().equals(Locale.ENGLISH.getISO3Language())) {

            Date nowTime = new Date();

            long seconds = TimeUnit.MILLISECONDS.toSeconds(nowTime.getTime() - pastTime.getTime());
            long minutes = TimeUnit.MILLISECONDS.toMinutes(nowTime.getTime() - pastTime.getTime());
            long hours = TimeUnit.MILLISECONDS.toHours(nowTime.getTime() - pastTime.getTime());
            long days = TimeUnit.MILLISECONDS.toDays(nowTime.getTime() - pastTime.getTime());
            // The checks run from the smallest unit upward. For example, a 90-minute gap gives
            // minutes 90 and hours 1, so the hours plural with 1 is returned. A timestamp in the
            // future gives a negative gap and shows as just now.
            if (seconds < 60) {
                return context.getString(R.string.feature_request_str_just_now);
            } else if (minutes < 60) {
                return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_minutes_ago, (int) minutes, minutes);
            } else if (hours < 24) {
                return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_hours_ago, (int) hours, hours);
            } else if (days < 7) {
                return context.getResources().getQuantityString(R.plurals.instabug_feature_rq_str_days_ago, (int) days, days);
            } else {
                return dateFormat.format(pastTime);
            }

        } else {
            return dateFormat.format(pastTime);
        }

    }

}
