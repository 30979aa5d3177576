/*
 * Stores login values in the default shared preferences, launches StartActivity and checks which
 * screen it starts next. Firebase is initialized once before each test. The tests cover a first
 * launch, a saved login that needs both a matching user row and the right PIN, and number
 * formatting under the default language.
 */
package com.nornetix.app.android.captain.core;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // the host's part: on a device FirebaseInitProvider starts Firebase before any screen
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    private Intent launch(String login, String account, String pin) {
        // commit writes the values synchronously, so StartActivity reads them. Idling lets its
        // pending work run before the first started intent is returned.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("isLogin", login).putString("account", account).putString("pin", pin).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestData.idle();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void aFreshLaunchCreatesTheTablesAndAsksForThePhone() {
        Intent next = launch("", "", "");
        assertEquals(AccountStatusCheckActivity.class.getName(), next.getComponent().getClassName());
        // A first launch leaves the user table queryable and empty, and routes to the account
        // check.
        assertEquals(0, TestData.count("SELECT * FROM user"));
    }

    @Test
    public void aSavedLoginOpensTheDashboardOnlyWithItsUserRowAndPin() {
        launch("", "", "");
        // The earlier launch creates the tables, so the user row can be inserted here. Its phone
        // and PIN are the values the following launches store.
        SQLiteHelper.sqLiteHelper.insert_user(7, "01700000001", "1234", "Rahim", "01700000001", "", "", "", "", "", 1, "Co", "", 2, "retail", "Shop", "", 3, "Main", "", 4, "", "", "R1", 1, "", "2026-01-01 10:00:00", "", "");
        Intent next = launch("1", "01700000001", "1234");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("start", next.getStringExtra("activity"));
        // The right account with a wrong PIN falls back to the account check.
        assertEquals(AccountStatusCheckActivity.class.getName(), launch("1", "01700000001", "9999").getComponent().getClassName());
        // no user row for the saved login
        assertEquals(AccountStatusCheckActivity.class.getName(), launch("1", "01799999999", "1234").getComponent().getClassName());
    }

    @Test
    public void inTheDefaultLanguageAmountsStillParse() {
        launch("", "", "");
        assertEquals("bn", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        // String.format uses the JVM default locale. The assertion holds only if its output,
        // 1234.50, uses ASCII digits and a dot that parseDouble accepts.
        assertEquals(1234.5, Double.parseDouble(String.format("%.2f", 1234.5)), 0);
    }
}
