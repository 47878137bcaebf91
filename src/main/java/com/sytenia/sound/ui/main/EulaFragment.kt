/*
 * Shows a license-agreement fragment inside an overlay that the host hides through a listener. The
 * host must call setListener before any click or detach. Agreeing needs a FRESwipeActivity host
 * with Bluetooth enabled. It then stores acceptance, opens FoundDevicesActivity, hides the overlay
 * and pops the back stack. The close icon only hides and pops, while the two text links open the
 * URLs from string resources in an external viewer.
 */
package com.sytenia.sound.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.sytenia.sound.R

class EulaFragment : Fragment() {

	val TAG =  "EULA_FRAGMENT"
	/**
	 * This is lateinit, so reading it in a click handler or in onDetach before setListener throws.
	 */
	private lateinit var mListener : EULAFragmentListener

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(
				R.layout.eula_fragment_layout, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.findViewById<ImageView>(R.id.close_icon_imageview).setOnClickListener(object : View.OnClickListener {
			override fun onClick(p0: View?) {
				mListener.hideOverlay()
				activity?.supportFragmentManager?.popBackStack()
			}
		})
		view.findViewById<Button>(R.id.agree_button).setOnClickListener(object : View.OnClickListener {
			override fun onClick(p0: View?) {
				// The host activity is cast without a check, so this fragment may only be placed
				// in a FRESwipeActivity.
				if ((activity as FRESwipeActivity).bluetoothAdapter.isEnabled) {
					(activity as FRESwipeActivity).mPreferenceManager.setEulaStatus(true)
					startActivity(Intent(activity, FoundDevicesActivity::class.java))
					mListener.hideOverlay()
					activity?.supportFragmentManager?.popBackStack()

				} else {
					// With Bluetooth off, acceptance is not saved and the fragment stays on
					// screen, so the user can retry.
					Toast.makeText(activity, "Please enable your bluetooth and try again.",
							Toast.LENGTH_SHORT).show()
				}

			}
		});

		view.findViewById<TextView>(R.id.license_agreement_textview).setOnClickListener (object : View.OnClickListener {
			override fun onClick(p0: View?) {
				var eulaIntent : Intent = Intent(Intent.ACTION_VIEW)
				eulaIntent.data = Uri.parse(getString(R.string.eula_link))
				startActivity(eulaIntent)
			}
		})

		view.findViewById<TextView>(R.id.privacy_policy_textview).setOnClickListener (object : View.OnClickListener {
			override fun onClick(p0: View?) {
				var policyIntent : Intent = Intent(Intent.ACTION_VIEW)
				policyIntent.data = Uri.parse(getString(R.string.privacy_policy_link))
				startActivity(policyIntent)
			}
		})

	}

	interface EULAFragmentListener {
		fun hideOverlay()
	}

	fun setListener(mListener: EULAFragmentListener){
		this.mListener = mListener
	}

	/**
	 * Hides the overlay whenever the fragment detaches, for example on back navigation, not only
	 * through the buttons.
	 */
	override fun onDetach() {
		mListener.hideOverlay()
		super.onDetach()
	}
}
