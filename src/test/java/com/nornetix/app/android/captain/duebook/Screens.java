package com.nornetix.app.android.captain.duebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.TestData;

import org.robolectric.Robolectric;


import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small steps through the screens for the due-book, register and indent tests. */
public final class Screens {

    private Screens() {
    }

    /** Starts the activity the intent names, as the app would, and lets the main looper run. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // Needs an explicit intent: for one that names no component, getComponent() is null and
        // this line throws.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume as a launch would; the idle
        // then lets work it posted to the main looper finish before the test reads its views.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        TestData.idle();
        return activity;
    }

    /** The screen the activity started last, opened. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a readable message instead of a null pointer when the last step opened no
        // screen.
        assertTrue("no screen started", intent != null);
        return open(intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestData.idle();
    }

    /**
     * Unlike click, this does not idle; the next click's idle runs whatever the text change
     * posted.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row view at a position, after laying the list out. */
    public static View row(RecyclerView recyclerView, int position) {
        // Rows are bound only during layout, so the list is measured and laid out at a fixed 1080
        // by 20000 pixels first. A row that falls outside that height has no view holder, and this
        // method then throws.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 20000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
