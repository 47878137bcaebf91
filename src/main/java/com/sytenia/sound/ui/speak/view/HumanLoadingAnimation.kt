/*
 * Cycles a series of loader images through an ImageSwitcher, one after another, until stopped.
 * startAnimation starts one Timer whose task loads the frame at position through Glide and waits
 * for the load to finish. The load listener shows the bitmap and moves position on, wrapping to
 * the first frame after the last one. stopAnimation cancels the timer and clears the started flag
 * so a later start can run again.
 */
package com.sytenia.sound.ui.speak.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageSwitcher
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sytenia.sound.R
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class HumanLoadingAnimation(private val context: Context, private val imageSwitcher: ImageSwitcher) {

    var isStarted = AtomicBoolean(false)
    var imgArray: TypedArray? = null
    var position = 0
    var animationTimer: Timer? = null

    init {
        // Frames come from this array in index order, and position is the index of the next frame
        // to load.
        imgArray = context.resources.obtainTypedArray(R.array.loader_images)
        // ImageSwitcher swaps between two child views, so both must be added before
        // setImageDrawable is called.
        imageSwitcher.addView(ImageView(context))
        imageSwitcher.addView(ImageView(context))
    }

    fun startAnimation() {
        // Only the call that changes the flag from false to true creates a timer, so a repeated
        // start while running does nothing.
        if (isStarted.compareAndSet(false, true)) {
            animationTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    // get() blocks the timer thread until the load ends, so runs of a single Timer
                    // never overlap and loading time sets the frame rate.
                    Glide.with(context)
                        .asBitmap()
                        .load(imgArray?.getResourceId(position, 0))
                        .listener(object : RequestListener<Bitmap?> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap?>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // false lets Glide complete the future that get() waits on
                                return false
                            }

                            override fun onResourceReady(
                                resource: Bitmap?,
                                model: Any?,
                                target: Target<Bitmap?>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // With 3 frames, loading index 2 makes position 3, which equals
                                // length() and resets it to 0.
                                position += 1
                                imageSwitcher.setImageDrawable(
                                    BitmapDrawable(context.resources, resource)
                                )
                                if (position == imgArray?.length()) {
                                    position = 0
                                }

                                // false lets Glide complete the future that get() waits on
                                return false
                            }
                        })
                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get()
                }
            }

            // No initial delay and a 1 ms period, so the next load starts almost as soon as the
            // last one returns.
            animationTimer?.scheduleAtFixedRate(task, 0, 1)
        }
    }

    fun stopAnimation() {
        // Does nothing if no timer is running; position is not reset, so a restart resumes from
        // the last frame.
        animationTimer?.apply {
            cancel()
            isStarted.set(false)
            animationTimer = null
        }
    }

}
