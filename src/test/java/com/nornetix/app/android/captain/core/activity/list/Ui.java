package com.nornetix.app.android.captain.core.activity.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.TestData;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps through the app's screens as a user would: open, type, tap, follow to the next screen. */
public final class Ui {

    /**
     * Only static steps, so no instances.
     */
    private Ui() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen the given one started last, with the intent it was started with. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Fails with a NullPointerException if the screen started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong screen fail with a readable message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void tap(View v) {
        v.performClick();
        // Runs the work the click posted to the main looper, so its database writes can be seen as
        // soon as this returns.
        TestData.idle();
    }

    public static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** The row view with the given id at a position of a list, after a layout pass. */
    public static View row(View root, int listId, int position, int rowId) {
        RecyclerView list = root.findViewById(listId);
        // A RecyclerView creates row holders only after a measure and layout pass. A position
        // outside the 1080×1920 area gets no holder, and the next line then fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(rowId);
    }

    public static int rows(View root, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(listId)).getAdapter();
        // A list that has no adapter yet counts as having no rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Waits for an adapter filter, which runs on a worker thread. */
    public static void waitFor(View root, int listId, int count) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 s, before the assertion reports the last count.
        for (int i = 0; i < 3000 && rows(root, listId) != count; i++) {
            TestData.idle();
            Thread.sleep(10);
        }
        assertEquals(count, rows(root, listId));
    }

    /** Presses YES on the confirmation the screen shows. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the YES button posted before the caller checks its result.
        TestData.idle();
    }
}
