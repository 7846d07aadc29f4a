package com.photoselector.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest {

    @Test
    public void startsOnAViewAndForwardsStartRepeatAndEnd() {
        List<String> events = new ArrayList<>();
        AnimationHelper helper = new AnimationHelper(RuntimeEnvironment.getApplication(), android.R.anim.fade_in)
                .setStartListener(a -> events.add("start"))
                .setRepeatListener(a -> events.add("repeat"))
                .setEndListener(a -> events.add("end"));
        View view = new View(RuntimeEnvironment.getApplication());
        helper.start(view);
        Animation animation = view.getAnimation();
        assertNotNull(animation);

        helper.onAnimationStart(animation);
        helper.onAnimationRepeat(animation);
        helper.onAnimationEnd(animation);
        assertEquals(List.of("start", "repeat", "end"), events);
    }
}
