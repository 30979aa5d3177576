/*
 * Checks under Robolectric that the cash register details screen shows the entry passed in its
 * launch intent in its text views, and that it finishes when its close button is clicked.
 */
package com.nornetix.app.android.captain.cashregister;

import android.content.Intent;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.DialogCashRegisterDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogCashRegisterDetailsTest {

    @Test
    public void showsTheEntryItIsGivenAndCloses() {
        // The extras describe one entry. The negative id is expected back on screen exactly as
        // given, sign included.
        Intent entry = new Intent().putExtra("cash_register_id", -3).putExtra("date", "2026-12-14")
                .putExtra("amount", 1500.0).putExtra("account_head_code", "101")
                .putExtra("account_head_name", "Service charge").putExtra("note", "paid in cash");
        DialogCashRegisterDetailsActivity a = Robolectric.buildActivity(DialogCashRegisterDetailsActivity.class, entry).setup().get();
        assertEquals("-3", ((TextView) a.findViewById(R.id.textViewCashRegisterId)).getText().toString());
        assertEquals("101 - Service charge", ((TextView) a.findViewById(R.id.textViewAccountHeadCodeAndName)).getText().toString());
        // The amount extra is a double, so the expected text keeps Java's default double form,
        // 1500.0, between the label and the TK suffix.
        assertEquals("Amount: 1500.0 TK", ((TextView) a.findViewById(R.id.textViewAmount)).getText().toString());
        assertEquals("paid in cash", ((TextView) a.findViewById(R.id.textViewNote)).getText().toString());
        a.findViewById(R.id.buttonClose).performClick();
        // isFinishing turns true once finish has been called, which shows the close click ends the
        // screen.
        assertTrue(a.isFinishing());
    }
}
