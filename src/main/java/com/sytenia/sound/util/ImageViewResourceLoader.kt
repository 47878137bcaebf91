package com.sytenia.sound.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * This is a class for loading Drawable Resources into ImageViews
 * @param context is the Context of the activity which is trying to load the resource
 * @param intoView is the ImageView this will load the resource into.
 */
open class ImageViewResourceLoader(private val context: Context?, intoView: ImageView) {

    /**
     * This is a weak reference to the ImageView so the ImageView can be garbage collected
     */
    private val viewReference = WeakReference(intoView)

    /**
     * This loads the resource into the ImageView with needed error checking
     * @param resource is a class that may have a resourceId this image view should display.
     */
    fun loadDrawableResource(resource: WithResourceId) {
        if (context != null) {
            viewReference.get()?.apply {
                Glide.with(context).load(resource.resourceId).into(this)
            }
        }

    }

    /**
     * This is some interface that a class would need in order to get a Drawable Resource
     */
    interface WithResourceId {
        val resourceId: Int
    }
}
