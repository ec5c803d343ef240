// Host support: a phone runs the circular reveal on its hardware renderer, which Robolectric
// lacks; here the reveal is a plain animator of the radius, with nothing drawn.
package com.zalrevex.videomaker.stub;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ViewAnimationUtils.class)
public class ShadowViewAnimationUtils {

    @Implementation
    protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return ValueAnimator.ofFloat(startRadius, endRadius);
    }
}
