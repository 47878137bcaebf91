/*
 * Provides a data-binding adapter that restyles a button as selected or unselected from a bound
 * boolean.
 */
package com.sytenia.sound.ui.main

import android.databinding.BindingAdapter
import android.support.v4.content.ContextCompat
import android.widget.Button

import com.sytenia.sound.R

	/**
	 * A layout attribute showSelected calls this. True gives the solid drawable with white text;
	 * false gives the action_button drawable and its own text color.
	 */
	@BindingAdapter("showSelected")
	fun showSelected(button: Button, selected: Boolean) = with(button) {
		background = if (selected) {
			ContextCompat.getDrawable(context, R.drawable.action_button_solid)
		} else {
			ContextCompat.getDrawable(context, R.drawable.action_button)
		}
		
		setTextColor(if (selected) {
			ContextCompat.getColor(context, R.color.white)
		} else {
			ContextCompat.getColor(context, R.color.action_button_text)
		})
	}
