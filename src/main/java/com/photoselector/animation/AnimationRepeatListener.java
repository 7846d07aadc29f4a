/*
 * A single-method callback given the Animation that is about to repeat.
 */
package com.photoselector.animation;

import android.view.animation.Animation;

public interface AnimationRepeatListener {
    void onAnimationRepeat(Animation a);
}
