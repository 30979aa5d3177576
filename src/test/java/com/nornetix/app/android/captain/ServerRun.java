package com.nornetix.app.android.captain;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Test helpers for screens that talk to the server replacement (stubs/server). */
public final class ServerRun {

    private ServerRun() {
    }

    /**
     * Starts the replacement, empties its store, and makes sure GlobalData points at it even when
     * an earlier test in this sandbox loaded GlobalData before the server's address was set. The
     * requests an earlier test left unanswered are forgotten: Robolectric dropped their replies
     * with that test's main looper, so the sync steps must not wait for them.
     */
    public static void start() throws Exception {
        server.Server.start();
        server.Server.reset();
        Field inFlight = GlobalData.class.getDeclaredField("requestsInFlight");
        inFlight.setAccessible(true);
        synchronized (inFlight.get(null)) {
            ((java.util.Set<?>) inFlight.get(null)).clear();
        }
        if (!GlobalData.getBase_url().equals(System.getProperty("captain.base_url"))) {
            for (String name : new String[]{"base_url", "base_url_dms"}) {
                Field f = GlobalData.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, System.getProperty("captain." + name));
            }
        }
    }

    /** Runs the main looper until the condition holds (Volley and the sync timers work on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean held = false;
        for (int i = 0; i < 3000 && !(held = holds(condition)); i++) {
            TestData.idle();
            Thread.sleep(10);
        }
        TestData.idle();
        assertTrue("timed out", held);
    }

    /** The app's SQLiteHelper closes the database after each write, also while a sync thread reads: ask again then. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void sql(String sql, Object... args) {
        SQLiteHelper.sqLiteHelper.getWritableDatabase().execSQL(sql, args);
    }

    /** The visible texts of a view tree, laid out first, joined by "|". */
    public static String texts(View v) {
        if (v.getParent() == null || v instanceof androidx.recyclerview.widget.RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
