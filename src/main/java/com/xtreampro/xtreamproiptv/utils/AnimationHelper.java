/*
 * A stateless singleton whose one method builds a new shake animation on each call.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public final class AnimationHelper {

    public static final AnimationHelper INSTANCE = new AnimationHelper();

    private AnimationHelper() { }

    /** A short sideways shake. */
    public Animation getErrorAnimation(Context context) {
        // This is 8 dp in pixels; at density 2.0 the view moves up to 16 px.
        float offset = 8 * context.getResources().getDisplayMetrics().density;
        Animation shake = new TranslateAnimation(0, offset, 0, 0);
        shake.setDuration(400);
        // Three sine cycles swing the view both ways and end it back at rest.
        shake.setInterpolator(new CycleInterpolator(3));
        return shake;
    }
}
