/*
 * A single-method callback given the Animation that has just started.
 */
package com.photoselector.animation;

import android.view.animation.Animation;

public interface AnimationStartListener {
    void onAnimationStart(Animation a);
}
