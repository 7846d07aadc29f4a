/*
 * A single-method callback given the Animation that has just ended.
 */
package com.photoselector.animation;

import android.view.animation.Animation;

public interface AnimationEndListener {
    void onAnimationEnd(Animation a);
}
