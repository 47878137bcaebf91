/*
 * Draws a mic button with three background rings that pulse while recording is on. Callers first
 * call setRecording(true), then startAnimation. Each ring then grows and fades over 800 ms; its
 * end listener resets its scale and starts the next cycle as long as mRecording is still true.
 * After setRecording(false), the shared update listener cancels each running pulse on its next
 * frame. Clicks set on this view go to the mic button, and setBlueMic swaps all three ring images.
 */
package com.sytenia.sound.ui.speak.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytenia.sound.R;

public class TranslationMicView extends RelativeLayout {
    @BindView(R.id.mic_button)
    ImageButton mMicButton;

    @BindView(R.id.mic_background_large)
    ImageView mMicBackgroundLarge;

    @BindView(R.id.mic_background_medium)
    ImageView mMicBackgroundMedium;

    @BindView(R.id.mic_background_small)
    ImageView mMicBackgroundSmall;

    /**
     * Read by startAnimation, by the per-frame update listener and by all three end listeners, so
     * this one flag both starts the pulse and keeps it going.
     */
    private boolean mRecording = false;

    public TranslationMicView(Context context) {
        super(context);

        initLayout();
    }

    public TranslationMicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout();
    }


    public TranslationMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout();
    }

    /**
     * Shared by all three rings and checked on every frame. Cancelling ends the cycle, and the
     * ring's end listener then sets its scale back to 1 without restarting.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            if (!mRecording) {
                valueAnimator.cancel();
            }
        }
    };

    /**
     * The small ring grows to 1.5x. Scale is reset to 1 before each restart so every cycle grows
     * from normal size. The listener passes its own field, which is assigned by the time any
     * animation ends.
     */
    private final Animator.AnimatorListener mMicBackgroundSmallAnimatorListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mMicBackgroundSmall.setScaleX(1.0f);
                    mMicBackgroundSmall.setScaleY(1.0f);

                    if (mRecording) {
                        mMicBackgroundSmall.animate()
                                .scaleX(1.5f).scaleY(1.5f).alpha(0.3f)
                                .setDuration(800)
                                .setListener(mMicBackgroundSmallAnimatorListener)
                                .setUpdateListener(mAnimatorUpdateListener).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

    /**
     * Same loop for the medium ring, growing to 2.0x.
     */
    private final Animator.AnimatorListener mMicBackgroundMediumAnimatorListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mMicBackgroundMedium.setScaleX(1.0f);
                    mMicBackgroundMedium.setScaleY(1.0f);

                    if (mRecording) {
                        mMicBackgroundMedium.animate()
                                .scaleX(2.0f).scaleY(2.0f).alpha(0.5f)
                                .setDuration(800)
                                .setListener(mMicBackgroundMediumAnimatorListener)
                                .setUpdateListener(mAnimatorUpdateListener).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

    /**
     * Same loop for the large ring, growing to 2.3x.
     */
    private final Animator.AnimatorListener mMicBackgroundLargeAnimatorListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mMicBackgroundLarge.setScaleX(1.0f);
                    mMicBackgroundLarge.setScaleY(1.0f);

                    if (mRecording) {
                        mMicBackgroundLarge.animate()
                                .scaleX(2.3f).scaleY(2.3f).alpha(0.5f)
                                .setDuration(800)
                                .setListener(mMicBackgroundLargeAnimatorListener)
                                .setUpdateListener(mAnimatorUpdateListener).start();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

    /**
     * Does nothing unless setRecording(true) was called first. All three rings are made visible
     * and start together with the same 800 ms duration.
     */
    public void startAnimation() {
        if (mRecording) {
            // Start the animations.
            mMicBackgroundSmall.setVisibility(View.VISIBLE);
            mMicBackgroundMedium.setVisibility(View.VISIBLE);
            mMicBackgroundLarge.setVisibility(View.VISIBLE);

            mMicBackgroundSmall.animate()
                    .scaleX(1.5f).scaleY(1.5f).alpha(0.3f)
                    .setDuration(800).setInterpolator(new BounceInterpolator())
                    .setListener(mMicBackgroundSmallAnimatorListener)
                    .setUpdateListener(mAnimatorUpdateListener).start();

            mMicBackgroundMedium.animate()
                    .scaleX(2.0f).scaleY(2.0f).alpha(0.4f)
                    .setDuration(800).setInterpolator(new BounceInterpolator())
                    .setListener(mMicBackgroundMediumAnimatorListener)
                    .setUpdateListener(mAnimatorUpdateListener).start();

            mMicBackgroundLarge.animate()
                    .scaleX(2.3f).scaleY(2.3f).alpha(0.5f)
                    .setDuration(800).setInterpolator(new BounceInterpolator())
                    .setListener(mMicBackgroundLargeAnimatorListener)
                    .setUpdateListener(mAnimatorUpdateListener).start();
        }
    }

    /**
     * Sends click listeners to the inner mic button instead of the whole layout.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        ButterKnife.findById(this, R.id.mic_button).setOnClickListener(listener);
    }

    public void updateMicReady() {
        mMicButton.setBackgroundResource(R.drawable.microphone_default);
    }

    public void updateMicNotReady() {
        mMicButton.setBackgroundResource(R.drawable.microphone_default);
    }

    /**
     * Inflates the layout into this view and binds the fields. Every constructor calls it, so the
     * rings and button exist before any other method uses them.
     */
    private void initLayout() {
        View v = inflate(getContext(), R.layout.translation_mic_view, this);
        ButterKnife.bind(this, v);
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * Turning this off stops the pulse but leaves the rings visible.
     */
    public void setRecording(boolean recording) {
        mRecording = recording;
    }

    /**
     * Gives all three rings the same blue background drawable.
     */
    public void setBlueMic(){
        mMicBackgroundLarge.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_animation_background_blue));
        mMicBackgroundMedium.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_animation_background_blue));
        mMicBackgroundSmall.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.mic_animation_background_blue));
    }
}
