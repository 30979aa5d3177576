/*
 * Prepares the database and a signed-in shop for Robolectric tests, and offers small query and
 * looper helpers. createTables must run first, because count and text go through the
 * SQLiteHelper.sqLiteHelper instance it installs.
 */
package com.nornetix.app.android.captain;

import android.database.Cursor;

import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.db.SQLiteTables;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The app's tables and a signed-in shop, as StartActivity and the sign-in screens leave them. */
public final class TestData {

    private TestData() {
    }

    /** Creates every table the way StartActivity.DBCreate does and signs in user 7 of branch 3. */
    public static void createTables() throws Exception {
        // A new helper on each call binds the shared static field to the current test's
        // application.
        SQLiteHelper.sqLiteHelper = new SQLiteHelper(RuntimeEnvironment.getApplication(), "captain.db", null, 1);
        SQLiteTables tables = new SQLiteTables();
        // Each public field of SQLiteTables is read as a String and executed as one statement.
        for (Field f : SQLiteTables.class.getFields()) {
            SQLiteHelper.sqLiteHelper.queryData((String) f.get(tables));
        }
        GlobalData.setUserId(7);
        GlobalData.setUserName("01700000001");
        GlobalData.setCompanyId(1);
        GlobalData.setBusinessId(2);
        GlobalData.setBranchId(3);
        GlobalData.setWarehouseId(4);
    }

    public static int count(String sql) {
        Cursor c = SQLiteHelper.sqLiteHelper.getData(sql);
        // Returns the number of rows the query yields, so callers pass a plain SELECT and not
        // COUNT(*).
        int n = c.getCount();
        c.close();
        return n;
    }

    public static String text(String sql) {
        Cursor c = SQLiteHelper.sqLiteHelper.getData(sql);
        // Returns null when the query yields no row, and otherwise the first column of the first
        // row.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    public static void idle() {
        // Runs the tasks that are due on the main looper now, including any they post.
        shadowOf(getMainLooper()).idle();
    }
}
