package com.nornetix.app.android.captain.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Expands a hidden view to its measured height, or collapses a shown one. */
public class ViewAnimation {

    public interface AnimListener {
        void onFinish();
    }

    private ViewAnimation() {
    }

    public static void expand(final View v, final AnimListener animListener) {
        // The view is measured before it is shown so targetHeight is known up front; this is the
        // height the animation grows towards.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        // Height goes to 0 before VISIBLE, so the view never shows at full size on the frame
        // before the animation starts.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Frames scale the measured height (targetHeight 300 at 0.5 gives 150). The last
                // frame puts back WRAP_CONTENT rather than 300, so later changes to the content
                // can resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs once, when the 200 ms animation ends; animListener must not be null or this
                // throws.
                animListener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        a.setDuration(200);
        v.startAnimation(a);
    }

    public static void collapse(final View v) {
        // Collapsing starts from the last measured height, so the view must have been laid out at
        // least once.
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // On the last frame the view is hidden, but its height parameter keeps the
                    // last frame's value; expand resets it to 0 anyway.
                    v.setVisibility(View.GONE);
                } else {
                    // For example, initialHeight 300 at 0.25 gives 300 - 75 = 225.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(200);
        v.startAnimation(a);
    }
}
