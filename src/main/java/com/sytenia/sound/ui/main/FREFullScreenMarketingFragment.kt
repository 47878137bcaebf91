/*
 * The first page of the first-run walkthrough: a full-screen welcome with the product name, shown
 * before the four walkthrough slides.
 */
package com.sytenia.sound.ui.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.sytenia.sound.R

class FREFullScreenMarketingFragment : Fragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fre_full_screen_marketing_fragment, container, false)
}
