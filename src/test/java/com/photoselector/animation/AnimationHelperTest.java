/*
 * Checks that AnimationHelper starts the fade-in on a view that is already attached and forwards
 * start, repeat and end to the listeners set through its chained setters. The repeat count is set
 * to 1 after start(), so exactly one repeat fires. The looper then advances in 16 ms frames.
 */
package com.photoselector.animation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest {

    @Test
    public void startsOnAShownViewAndForwardsStartRepeatAndEnd() {
        List<String> events = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        AnimationHelper helper = new AnimationHelper(activity, android.R.anim.fade_in)
                .setStartListener(a -> events.add("start"))
                .setRepeatListener(a -> events.add("repeat"))
                .setEndListener(a -> events.add("end"));
        helper.start(view);
        // getAnimation() being non-null shows that start() attached the animation to the view.
        view.getAnimation().setRepeatCount(1);

        // At most 150 frames of 16 ms, which is 2.4 s; the loop stops early once three events are
        // seen.
        for (int frame = 0; frame < 150 && events.size() < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(List.of("start", "repeat", "end"), events);
    }
}
