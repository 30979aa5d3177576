/*
 * Drives the auth screens end to end under Robolectric. Tests start at AccountStatusCheckActivity
 * and click through, and the click helper waits with ServerRun.await for the next started intent,
 * which open then builds and starts. setUp restarts and empties the server replacement and
 * recreates the tables before each test. Assertions check both the screen reached and the local
 * state left behind: the hashed PIN in the user row, shared preferences and GlobalData ids. One
 * test records every request URL while running two others, to show that PINs travel only in
 * request bodies.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.ServerRun;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.MainActivity;
import com.nornetix.app.android.captain.core.MainShellTest;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The phone check, sign-up, sign-in and forgot-PIN screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        // Runs first, because it clears the in-flight request set and points GlobalData at the
        // server replacement before any screen builds a URL.
        ServerRun.start();
        TestData.createTables();
    }

    /** Clicks the view and returns the intent of the screen it opens. */
    private static Intent click(Activity from, int button) throws InterruptedException {
        from.findViewById(button).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda stores it instead
        // of asking twice. await keeps the main looper running so the server reply can start the
        // next screen.
        ServerRun.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Clicks the view and returns the screen it opens, started. */
    private static Activity open(Activity from, int button) throws InterruptedException {
        Intent next = click(from, button);
        // The captured intent is reused, so the new screen receives the extras the old one set.
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Needs an explicit intent. One without a component fails here with a
            // NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity checkPhone(String phone) throws InterruptedException {
        AccountStatusCheckActivity check = Robolectric.buildActivity(AccountStatusCheckActivity.class).setup().get();
        ((EditText) check.findViewById(R.id.editTextPhoneNumber)).setText(phone);
        // Which screen opens depends on what the server replacement reports for the number typed.
        return open(check, R.id.buttonNext);
    }

    private static String pin() {
        // Reads the stored PIN for the one phone number that the first two tests sign in with.
        return TestData.text("SELECT pin FROM user WHERE user_name='01700000001'");
    }

    @Test
    public void aKnownPhoneSignsInWithItsPinOnlyAndTheRowKeepsThePin() throws Exception {
        // an older sign-in left the row with another PIN, which the update of the row replaces
        SQLiteHelper.sqLiteHelper.insert_user(7, "01700000001", "1111", "", "", "", "", "", "", "", 1, "", "", 2, "", "", "", 3, "", "", 4, "", "", "R2", 1, "", "2026-01-01 10:00:00", "", "");
        Activity active = checkPhone("01700000001");
        assertEquals(AccountActiveActivity.class, active.getClass());
        assertEquals("Corner Shop", ((TextView) active.findViewById(R.id.textViewBusinessName)).getText().toString());

        EditText pin = active.findViewById(R.id.editTextEnterPassword);
        pin.setText("9999");
        active.findViewById(R.id.buttonNext).performClick();
        TextView status = active.findViewById(R.id.textViewStatus);
        // await keeps running the main looper until the refusal text appears, so a reply that
        // arrives asynchronously is still seen.
        ServerRun.await(() -> status.getText().toString().equals("Wrong PIN"));

        pin.setText("1234");
        Intent main = click(active, R.id.buttonNext);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("signin", main.getStringExtra("activity"));
        // After the right PIN signs in, the row holds its hash instead of the raw value inserted
        // above.
        assertEquals(GlobalData.hashPin("01700000001", "1234"), pin());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(active).getString("isLogin", ""));
        // The preference stores the same hashed value as the row, not the typed PIN.
        assertEquals(pin(), PreferenceManager.getDefaultSharedPreferences(active).getString("pin", ""));
        assertEquals(3, GlobalData.getBranchId());
    }

    @Test
    public void aForgottenPinIsResetWithTheCodeAndThenSignsIn() throws Exception {
        Activity active = checkPhone("01700000001");
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) open(active, R.id.textViewForgotPassword);
        ((EditText) forgot.findViewById(R.id.editTextOtp)).setText(forgot.getIntent().getStringExtra("otp"));
        ((EditText) forgot.findViewById(R.id.editTextNewPin)).setText("2468");
        forgot.findViewById(R.id.buttonNext).performClick();
        // isFinishing turns true only on the success path, after the local row has been updated.
        ServerRun.await(forgot::isFinishing);

        ((EditText) active.findViewById(R.id.editTextEnterPassword)).setText("2468");
        // The first screen, still alive underneath, is reused to sign in with the new PIN.
        assertEquals(MainActivity.class.getName(), click(active, R.id.buttonNext).getComponent().getClassName());
        assertEquals(GlobalData.hashPin("01700000001", "2468"), pin());
    }

    @Test
    public void aNewPhoneSignsUpWithTheTermsTickedAndGetsItsShopsRows() throws Exception {
        // A number the server replacement does not know leads to the sign-up screen, so the cast
        // holds.
        AccountNewActivity signUp = (AccountNewActivity) checkPhone("01711111111");
        ((EditText) signUp.findViewById(R.id.editTextSignUpCompanyOrBusinessName)).setText("New Shop");
        ((EditText) signUp.findViewById(R.id.editTextSignUpPassword)).setText("4321");
        signUp.findViewById(R.id.buttonSignUpSignUp).performClick();
        TestData.idle();
        // With the terms box unticked the click starts nothing. This is checked after the looper
        // has been drained once.
        assertEquals(null, shadowOf(signUp).getNextStartedActivity());

        ((CheckBox) signUp.findViewById(R.id.checkBoxSignUpAcceptTermsAndCondition)).setChecked(true);
        Intent choose = click(signUp, R.id.buttonSignUpSignUp);
        assertEquals(ChoosePackageActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("signup", choose.getStringExtra("activity"));
        assertEquals(GlobalData.hashPin("01711111111", "4321"), TestData.text("SELECT pin FROM user WHERE user_name='01711111111'"));

        // the free package opens the dashboard, whose first download brings what the server holds for the new shop
        String shop = "\"businessId\":" + GlobalData.getBusinessId() + ",\"branchId\":" + GlobalData.getBranchId();
        MainShellTest.serverHolds("uploadCustomer", "{" + shop + ",\"listCustomer\":[{\"customerId\":0,\"customerName\":\"Rina\",\"activeStatus\":1}]}");
        MainShellTest.serverHolds("uploadProductCategory", "{" + shop + ",\"listProductKey\":[{\"keyType\":\"category\",\"keyName\":\"Food\",\"activeStatus\":1}]}");
        Activity main = open(Robolectric.buildActivity(ChoosePackageActivity.class, choose).setup().get(), R.id.imageViewFreeApp);
        assertEquals(MainActivity.class, main.getClass());
        // Both rows must arrive. A count may throw while a sync closes the database, and await
        // treats that as not yet.
        ServerRun.await(() -> TestData.count("SELECT * FROM customer WHERE customer_name='Rina'") == 1
                && TestData.count("SELECT * FROM settings WHERE key_type='category' AND name='Food'") == 1);
    }

    @Test
    public void thePinGoesInTheRequestBodyNotInTheUrl() throws Exception {
        StringBuilder urls = new StringBuilder();
        // The listener sees every event of every request, so a URL may be appended several times.
        // Only whether the pattern matches matters.
        RequestQueue.RequestEventListener listener = (request, event) -> urls.append(request.getUrl()).append('\n');
        GlobalData.getRequestQueue(RuntimeEnvironment.getApplication()).addRequestEventListener(listener);
        // Two full flows run inside this one test, after a single setUp, so their server state and
        // tables accumulate.
        aForgottenPinIsResetWithTheCodeAndThenSignsIn();
        aNewPhoneSignsUpWithTheTermsTickedAndGetsItsShopsRows();
        GlobalData.getRequestQueue(RuntimeEnvironment.getApplication()).removeRequestEventListener(listener);
        // The (?s) flag lets . match across the newlines between URLs. The pattern catches a query
        // parameter named pin or pinNo, for example "&pin=2468" or "?pinNo=1".
        assertFalse(urls.toString(), urls.toString().matches("(?s).*[?&]pin(No)?=.*"));
    }

    @Test
    public void expiredAndDisabledAccountsReachTheirScreens() throws Exception {
        // These two numbers are ones the server replacement reports as expired and as disabled.
        assertEquals(AccountExpiredActivity.class, checkPhone("01700000002").getClass());
        assertEquals(AccountInactiveActivity.class, checkPhone("01700000003").getClass());
    }
}
