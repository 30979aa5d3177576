/*
 * Drives the income and expense posting screens end to end and checks both the saved cash_register
 * and customer rows and what the register's first fragment then shows. Each test opens a post
 * screen with no extras and shows that saving without a head is refused. It then picks the first
 * head in the picker and follows each newly started activity through the Screens helpers. The
 * seeded heads have account_head_id values that differ from their row ids, so the checks on
 * account_head_id=-1 and -2 show that the saved value is the head id.
 */
package com.nornetix.app.android.captain.cashregister;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.nornetix.app.android.captain.duebook.Screens.click;
import static com.nornetix.app.android.captain.duebook.Screens.next;
import static com.nornetix.app.android.captain.duebook.Screens.open;
import static com.nornetix.app.android.captain.duebook.Screens.row;
import static com.nornetix.app.android.captain.duebook.Screens.text;
import static com.nornetix.app.android.captain.duebook.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashExpenseRegisterTest {

    @Before
    public void setUp() throws Exception {
        // Must run before the inserts, so that account_head exists and GlobalData holds branch 3,
        // which the seeded heads use.
        TestData.createTables();
        // Heads made in the app: their account_head_id (-1, -2) differs from their row id (1, 2).
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO account_head (account_head_id, code, name, type, branch_id, active_status) VALUES (-1, 101, 'Repair', 'INCOME', 3, 1)");
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO account_head (account_head_id, code, name, type, branch_id, active_status) VALUES (-2, 201, 'Rent', 'EXPENSE', 3, 1)");
    }

    /** From the dashboard's post screen (no extras) through the head picker back to a post screen with the head. */
    private static Activity postWithHead(Class<?> post) throws Exception {
        // Opened bare, as the dashboard opens it, so no head arrives with the intent.
        Activity first = open(new Intent(RuntimeEnvironment.getApplication(), post));
        click(first, R.id.btnSave);
        // A save with no head leaves an error on the head field instead of moving on.
        assertNotNull(((EditText) first.findViewById(R.id.editTextAccountHead)).getError());
        click(first, R.id.editTextAccountHead);
        Activity picker = next(first);
        // Row 0 is chosen, and the tests rely on it being Repair for the income screen and Rent
        // for the expense screen.
        row(picker.findViewById(R.id.recyclerView), 0).findViewById(R.id.row_list_account_head).performClick();
        // Choosing a head starts a new post screen that carries it. The caller continues with that
        // screen, not the first one.
        return next(picker);
    }

    private static Fragment today(Activity register) {
        // The register's first fragment is taken as the tab that shows today's entries.
        return ((FragmentActivity) register).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void anIncomeWithACustomerDueAndAReceiptPhotoShowsInTodayWithTodaysTotals() throws Exception {
        // The customer the picker dialog lists at row 0. The later due=-400 check finds the unpaid
        // part of the sale recorded on this customer as a negative due.
        SQLiteHelper.sqLiteHelper.insert_customer(-1, "Karim", "01811111111", "", "", 0, 7, 3, "app", 0, 1, "u", "2026-01-01", "", "");
        // Granted before the tap, so the receipt image starts the capture intent straight away and
        // no permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity post = postWithHead(PostCashRegisterActivity.class);
        assertEquals("101 - Repair", text(post, R.id.editTextAccountHead));
        type(post, R.id.editTextTotalAmount, "1000");
        type(post, R.id.editTextPaidAmount, "600");
        // 1000 total minus 600 paid shows as 400, before anything is saved.
        assertEquals("Due: 400.00", text(post, R.id.textViewDueAmount));
        click(post, R.id.btnSave);
        assertNotNull(((EditText) post.findViewById(R.id.editTextCustomer)).getError());
        // A due with no customer is refused, and the zero count shows that nothing was written.
        assertEquals(0, TestData.count("SELECT * FROM cash_register"));

        click(post, R.id.editTextCustomer);
        // The customer picker is a dialog and not an activity, so it is found through
        // ShadowDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        row(dialog.findViewById(R.id.recyclerViewAddCustomer), 0).findViewById(R.id.customer_list_row).performClick();
        assertEquals("Karim", text(post, R.id.editTextCustomer));

        click(post, R.id.imageViewReceipt);
        ShadowActivity.IntentForResult camera = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Returns an 8 by 8 bitmap in the "data" extra, which is how ACTION_IMAGE_CAPTURE delivers
        // a thumbnail when no output URI is given.
        shadowOf(post).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        type(post, R.id.editTextNote, "repair job");
        click(post, R.id.btnSave);

        // Income saves as 'sell' with the head's account_head_id. source_id=1 is the customer's id
        // as the app stored it, although -1 was the first argument to insert_customer.
        // file_name<>'' shows the photo was recorded.
        assertEquals(1, TestData.count("SELECT * FROM cash_register WHERE transaction_type='sell' AND account_head_id=-1 AND total_amount=1000"
                + " AND paid_amount=600 AND due_amount=400 AND source_id=1 AND source_type='customer' AND note='repair job' AND file_name<>'' AND sync_status=0 AND branch_id=3"));
        assertEquals(1, TestData.count("SELECT * FROM customer WHERE due=-400"));
        // Saving opens the register screen, and the totals below are read from its today fragment.
        Activity register = next(post);
        View today = today(register).getView();
        // The day totals print as plain doubles such as 1000.0, while row amounts use two decimals
        // such as 1000.00.
        assertEquals("1000.0", text(today, R.id.textViewTotalAmount));
        assertEquals("600.0", text(today, R.id.textViewPaidAmount));
        assertEquals("400.0", text(today, R.id.textViewDueAmount));
        View entry = row(today.findViewById(R.id.recyclerView), 0);
        assertEquals("Repair", text(entry, R.id.textViewAccountHeadName));
        assertEquals("1000.00", text(entry, R.id.textViewAmount));
        // The attachment shows as a bitmap in the row here and again on the details screen.
        assertTrue(((ImageView) entry.findViewById(R.id.imageViewAttachFile)).getDrawable() instanceof BitmapDrawable);

        // Tapping the row opens the details screen for that entry.
        entry.findViewById(R.id.row_cash_register_entry).performClick();
        Activity details = next(register);
        assertEquals("Amount: 1000.0 TK", text(details, R.id.textViewAmount));
        assertTrue(((ImageView) details.findViewById(R.id.imageViewAttachFile)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anExpenseWithAHeadShowsInTodayUnderItsHead() throws Exception {
        Activity post = postWithHead(PostExpenseRegisterActivity.class);
        // The expense screen hides the customer field.
        assertEquals(View.GONE, post.findViewById(R.id.editTextCustomer).getVisibility());
        type(post, R.id.editTextTotalAmount, "0");
        click(post, R.id.btnSave);
        // A total of 0 is refused and leaves no row.
        assertEquals(0, TestData.count("SELECT * FROM cash_register"));
        type(post, R.id.editTextTotalAmount, "250");
        click(post, R.id.btnSave);

        // Expenses save as 'buy'. With only the total typed, the saved paid amount equals it and
        // the due is 0, so no customer is asked for.
        assertEquals(1, TestData.count("SELECT * FROM cash_register WHERE transaction_type='buy' AND account_head_id=-2 AND total_amount=250 AND paid_amount=250 AND due_amount=0"));
        // next(post) is the register screen, and the new entry appears as row 0 of its today list.
        View entry = row(today(next(post)).getView().findViewById(R.id.recyclerView), 0);
        assertEquals("Rent", text(entry, R.id.textViewAccountHeadName));
        assertEquals("250.00", text(entry, R.id.textViewAmount));
    }
}
