/*
 * Fragment.requireView() for the support library's Fragment, which lacks it: the fragment's view,
 * or an IllegalStateException when it has none (before onCreateView or after onDestroyView).
 */
package com.sytenia.sound.ui

import android.support.v4.app.Fragment
import android.view.View

fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
