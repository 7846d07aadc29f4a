/*
 * Wraps one view animation loaded from a resource so it can be set up through chained calls and
 * played on a view. Its start, end and repeat events go to whichever optional listeners are set.
 * The helper registers itself as the animation's listener when it is built, and each event method
 * checks its own listener for null, so callers set only the listeners they need.
 */
package com.photoselector.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationHelper implements Animation.AnimationListener {

    private Animation animation;

    /**
     * res must be an animation resource id. Listener fields are read each time an event fires, so
     * a listener set after start still receives later events.
     */
    public AnimationHelper(Context context, int res) {
        animation = AnimationUtils.loadAnimation(context, res);
        animation.setAnimationListener(this);
    }

    public AnimationHelper setLinearInterpolator() {
        animation.setInterpolator(new LinearInterpolator());
        return this;
    }

    public AnimationHelper setInterpolator (Interpolator i) {
        animation.setInterpolator(i);
        return this;
    }

    public AnimationHelper setFillAfter(boolean fillAfter) {
        animation.setFillAfter(fillAfter);
        return this;
    }

    public AnimationHelper setStartListener(AnimationStartListener l) {
        startListener = l;
        return this;
    }

    public AnimationHelper setEndListener(AnimationEndListener l) {
        endListener = l;
        return this;
    }

    public AnimationHelper setRepeatListener(AnimationRepeatListener l) {
        repeatListener = l;
        return this;
    }

    /**
     * The same Animation object is passed on every call, so interpolator and fill-after settings
     * apply to each view it is started on.
     */
    public void start(View v) {
        v.startAnimation(animation);
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if(endListener != null) {
            endListener.onAnimationEnd(a);
        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {
        if(repeatListener != null) {
            repeatListener.onAnimationRepeat(a);
        }
    }

    @Override
    public void onAnimationStart(Animation a) {
        if(startListener != null) {
            startListener.onAnimationStart(a);
        }
    }

    private AnimationStartListener startListener;

    private AnimationEndListener endListener;

    private AnimationRepeatListener repeatListener;
}
