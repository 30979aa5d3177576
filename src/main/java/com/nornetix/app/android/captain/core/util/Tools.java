package com.nornetix.app.android.captain.core.util;

import android.view.View;

import androidx.core.widget.NestedScrollView;

public class Tools {

    private Tools() {
    }

    /** Scrolls the scroll view so that target, one of its descendants, comes into view. */
    public static void nestedScrollTo(final NestedScrollView nested, final View target) {
        // Posted rather than run at once, so target's bottom is read on a later pass of the UI
        // thread, not during the caller.
        nested.post(new Runnable() {
            @Override
            public void run() {
                nested.scrollTo(500, target.getBottom());
            }
        });
    }
}
