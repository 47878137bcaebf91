/*
 * Shows and hides the soft keyboard for a view of an activity.
 */
package com.sytenia.sound.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Both methods do nothing when the activity or view is null, or when the service is not an
 * InputMethodManager, because of the safe calls and the safe cast.
 */
object KeyboardUtil {

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity?, view: View?) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Hiding needs only the view's window token; flag 0 adds no hide conditions.
        view?.let { inputMethodManager?.hideSoftInputFromWindow(it.windowToken, 0) }
    }

    @JvmStatic
    fun showSoftKeyboard(activity: Activity?, view: View?) {
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        view?.let {
            // Focus comes first because showSoftInput acts on the view that has input focus.
            it.requestFocus()
            inputMethodManager?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
