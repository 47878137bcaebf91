/*
 * Shows one page of the first-run marketing walkthrough. newInstance stores the page number in the
 * arguments. onViewCreated maps that number to a drawable name, loads the image with Glide, and
 * fills the title and body text. It resolves the string resource names from MarketingSlide by
 * name, through getIdentifier. Create pages only through newInstance, because a missing argument
 * fails when the view is built.
 */
package com.sytenia.sound.ui.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sytenia.sound.R
import com.sytenia.sound.data.MarketingSlide

class FREMarketingWalkthroughFragment : Fragment() {

	val resIdList = listOf("fre_walkthrough_1","fre_walkthrough_2","fre_walkthrough_3","fre_walkthrough_4")
	companion object {
		private var PAGE_NUMBER = "PAGE_NUMBER"
		fun newInstance(pageNumber: Int): FREMarketingWalkthroughFragment {
			val bundle = Bundle()
			bundle.putInt(PAGE_NUMBER, pageNumber)
			var fragment = FREMarketingWalkthroughFragment()
			fragment.arguments = bundle
			return fragment
		}

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater!!.inflate(R.layout.fre_marketing_walkthrough_fragment, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Page numbers start at 2: page 2 selects fre_walkthrough_1 and page 5 selects
		// fre_walkthrough_4. Any number outside 2..5 throws IndexOutOfBoundsException.
		var imageFileName = resIdList.get(this.arguments?.getInt(PAGE_NUMBER)!! - 2)

		var imageView = view.findViewById<ImageView>(R.id.fre_header_image)
		// When no context is attached, the header image is left unloaded, but the text is still
		// set.
		if (this.context != null) {
			Glide.with(this.context!!)
					.load(resources.getIdentifier(imageFileName, "drawable", context?.packageName))
					.apply(RequestOptions.centerCropTransform())
					.into(imageView)
		}

		// The lookup gives resource names, not ids, so each one is turned into an id below by
		// name.
		var copysResourceIds = MarketingSlide.lookupPairByImageResource(imageFileName)

		var titleView = view.findViewById<TextView>(R.id.fre_title)
		titleView.text = getString(resources.getIdentifier(copysResourceIds?.titleResource, "string", this@FREMarketingWalkthroughFragment.context?.packageName))


		var contentView = view.findViewById<TextView>(R.id.fre_content)
		contentView.text = getString(resources.getIdentifier(copysResourceIds?.contentResource, "string", this@FREMarketingWalkthroughFragment.context?.packageName))

	}
}
