/*
 * Turns one callback into a full Animation.AnimationListener, so a caller can react to a single
 * event of a view animation without writing the other two empty methods. createStartListener
 * passes on only onAnimationStart, and createEndListener passes on only onAnimationEnd; both
 * ignore repeats. The anonymous listener holds on to the callback and calls it each time the
 * matching event fires, so a null callback throws only when that event arrives.
 */
package com.solrovex.addons.all.pe.glgl;

import android.view.animation.Animation;

/**
 * Animation listeners that call back only on the start or only on the end.
 */
public class AnimListener {
    public interface OnStartCallback {
        void onStart();
    }

    public interface OnEndCallback {
        void onEnd();
    }

    public static Animation.AnimationListener createStartListener(final OnStartCallback callback) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                callback.onStart();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    public static Animation.AnimationListener createEndListener(final OnEndCallback callback) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }
}
