/*
 * Gives the password-reset screen a number and an expected code as extras, then types a code that
 * differs by one digit. The code field must show the wrong-code error, the progress bar must stay
 * hidden, and the screen must stay open.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nornetix.app.android.captain.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void aWrongCodeIsRefusedAndNothingIsSent() {
        // The "otp" extra is the code the screen compares against. The typed 4822 differs from
        // this 4821 only in its last digit, so the match has to be exact.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgotPasswordActivity.class)
                .putExtra("mobile_number", "01700000001").putExtra("otp", "4821");
        ForgotPasswordActivity a = Robolectric.buildActivity(ForgotPasswordActivity.class, intent).setup().get();
        EditText otp = a.findViewById(R.id.editTextOtp);
        otp.setText("4822");
        ((EditText) a.findViewById(R.id.editTextNewPin)).setText("9999");
        a.findViewById(R.id.buttonNext).performClick();

        assertEquals(a.getString(R.string.error_wrong_otp), otp.getError().toString());
        // A hidden progress bar and a screen that is not finishing show that the click stopped at
        // the code check.
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        assertFalse(a.isFinishing());
    }
}
