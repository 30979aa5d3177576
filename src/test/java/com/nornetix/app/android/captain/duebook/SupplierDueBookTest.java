/*
 * Covers the supplier due book. Picking a contact from the fake phone book adds a supplier and
 * opens its empty ledger, and picking the same contact again is refused. "Got" and "gave" entries
 * change the stored due, the due_book rows, account_balance and the ledger. The all and due tabs
 * list seeded suppliers, with advance and due totals. contacts() fakes the contacts provider and
 * is shared with the customer test; list() finds a tab fragment's RecyclerView.
 */
package com.nornetix.app.android.captain.duebook;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.duebook.supplier.list.ListContactForSupplierActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.nornetix.app.android.captain.duebook.Screens.click;
import static com.nornetix.app.android.captain.duebook.Screens.next;
import static com.nornetix.app.android.captain.duebook.Screens.open;
import static com.nornetix.app.android.captain.duebook.Screens.row;
import static com.nornetix.app.android.captain.duebook.Screens.text;
import static com.nornetix.app.android.captain.duebook.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplierDueBookTest {

    @Before
    public void setUp() throws Exception {
        // Every count below starts from empty tables.
        TestData.createTables();
    }

    /** The phone book as the contacts provider would answer, sorted by name. */
    static void contacts() {
        // Running AsyncTask work on the calling thread lets the contact load finish without a
        // worker thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.DATA1));
        // Four rows are supplied, in the column order set above. The contact screens show three of
        // them, as the tests that use this data assert.
        cursor.setResults(new Object[][]{{"12345", "01900000000"}, {"Karim", "+880 1811-111111"}, {"Rahim", "01712345678"}, {"Short", "12345"}});
        // The cursor answers queries on Phone.CONTENT_URI. The READ_CONTACTS grant lets the screen
        // make that query.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, cursor);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /**
     * The all and due tabs both hold their list under R.id.recyclerView, so one lookup serves
     * either fragment.
     */
    static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void contactsAreListedOnceNamesFirstAndATapAddsTheSupplierWithItsLedger() throws Exception {
        contacts();
        ActivityController<ListContactForSupplierActivity> controller = Robolectric.buildActivity(ListContactForSupplierActivity.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.listContactForSupplier);
        TestData.idle();
        // A fresh cursor is installed before a pause and resume, so the list loads a second time.
        // Three rows afterwards shows that contacts are listed once, not appended again.
        contacts();
        controller.pause().resume();
        TestData.idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        // The name that starts with a letter comes first, and the digits-only name comes last at
        // position 2.
        assertEquals("Karim", text(row(rv, 0), R.id.name));
        assertEquals("12345", text(row(rv, 2), R.id.name));

        row(rv, 0).findViewById(R.id.list_contact).performClick();
        // The supplier is stored as -1 with branch 3, active status 1, and the number stripped of
        // its prefix, spaces and dash.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE supplier_id=-1 AND supplier_name='Karim' AND phone_number='01811111111' AND branch_id=3 AND active_status=1"));
        android.app.Activity ledger = next(controller.get());
        // A new supplier has no entries, so the ledger shows "You will give" along with the
        // no-data image.
        assertEquals("You will give", text(ledger, R.id.textViewIndividualDueLedgerLabel));
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.imageViewNoDataFound).getVisibility());

        // Tapping the same contact again shows the duplicate toast, and the supplier table keeps
        // one row.
        row(rv, 0).findViewById(R.id.list_contact).performClick();
        assertEquals("Duplicate Supplier...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestData.count("SELECT * FROM supplier"));
    }

    @Test
    public void gotAndGaveEntriesChangeTheDueAndTheLedgerAndAZeroOrEmptyAmountIsRefused() throws Exception {
        // The sixth argument is the due, set to 0 here, so the ledger starts from zero.
        SQLiteHelper.sqLiteHelper.insert_supplier(-1, "Karim", "01811111111", "", "", 0, "app", 0, 7, 3, 1, "u", "2026-01-01", "", "");
        ListSupplierDueActivity book = open(new Intent(RuntimeEnvironment.getApplication(), ListSupplierDueActivity.class));
        // Row 0 of the first tab is the seeded supplier; tapping its row starts the ledger.
        row(list(book.getSupportFragmentManager().getFragments().get(0)), 0).findViewById(R.id.list_due_ledger_row).performClick();
        android.app.Activity ledger = next(book);

        click(ledger, R.id.btnIndividualDueLedgerYouGot);
        android.app.Activity get = next(ledger);
        // Saving with the amount left untouched must set an error on the field.
        click(get, R.id.btnSave);
        assertNotNull(((EditText) get.findViewById(R.id.editTextAmount)).getError());
        type(get, R.id.editTextAmount, "500");
        type(get, R.id.editTextNote, "cash back");
        click(get, R.id.btnSave);
        ledger = next(get);
        // The ledger reopened after saving still carries the supplier's phone in "supplier_phone".
        assertEquals("01811111111", ledger.getIntent().getStringExtra("supplier_phone"));
        assertEquals("500.0", text(ledger, R.id.textViewIndividualDueLedgerAmount));

        click(ledger, R.id.btnIndividualDueLedgerYouGave);
        android.app.Activity give = next(ledger);
        type(give, R.id.editTextAmount, "0");
        click(give, R.id.btnSave);
        // Zero is refused, so due_book holds only the 500 entry.
        assertEquals(1, TestData.count("SELECT * FROM due_book"));
        type(give, R.id.editTextAmount, "200");
        click(give, R.id.btnSave);
        ledger = next(give);

        // Got 500, then gave 200: the due is 500 - 200 = 300, shown as 300.0 under "You will
        // give". due_book stores both amounts negated, as -500 and -200, the opposite sign to the
        // customer book. The 200 payment also has an account_balance row.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE due=300"));
        assertEquals(1, TestData.count("SELECT * FROM due_book WHERE transaction_type='receive' AND amount=-500 AND source_type='supplier' AND note='cash back'"));
        assertEquals(1, TestData.count("SELECT * FROM due_book WHERE transaction_type='payment' AND amount=-200 AND source_type='supplier'"));
        assertEquals(1, TestData.count("SELECT * FROM account_balance WHERE source_type='supplier' AND amount=200"));
        assertEquals("You will give", text(ledger, R.id.textViewIndividualDueLedgerLabel));
        assertEquals("300.0", text(ledger, R.id.textViewIndividualDueLedgerAmount));
        RecyclerView entries = ledger.findViewById(R.id.recyclerViewIndividualDueLedger);
        // Newest first: row 0 is the 200 given and row 1 the 500 received.
        assertEquals(2, entries.getAdapter().getItemCount());
        assertEquals("200.00", text(row(entries, 0), R.id.youGave));
        assertEquals("500.00", text(row(entries, 1), R.id.youGot));

        row(entries, 0).findViewById(R.id.row_due_ledger_entry_details).performClick();
        android.app.Activity details = next(ledger);
        assertEquals("You gave", text(details, R.id.textViewDueEntryLabel));
        assertEquals("200.00", text(details, R.id.textViewDueEntryAmount));
        // The running balance after the 200 entry is 300.
        assertEquals("You'll give: 300.0", text(details, R.id.textViewDueEntryRunningBalance));
    }

    @Test
    public void theAllAndDueListsShowTheSuppliersAndTotals() throws Exception {
        // Seeds two suppliers, one with due 300 and one with -120.
        SQLiteHelper.sqLiteHelper.insert_supplier(-1, "Karim", "01811111111", "", "", 300, "app", 0, 7, 3, 1, "u", "2026-01-01", "", "");
        SQLiteHelper.sqLiteHelper.insert_supplier(-2, "Rahim", "01712345678", "", "", -120, "app", 0, 7, 3, 1, "u", "2026-01-01", "", "");
        ListSupplierDueActivity book = open(new Intent(RuntimeEnvironment.getApplication(), ListSupplierDueActivity.class));
        // Index 0 is the all tab and index 1 the due tab.
        Fragment all = book.getSupportFragmentManager().getFragments().get(0);
        Fragment due = book.getSupportFragmentManager().getFragments().get(1);
        assertEquals(2, list(all).getAdapter().getItemCount());
        ((ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestData.idle();
        // Only the supplier with due 300 is listed on the due tab, labelled "You will give".
        assertEquals(1, list(due).getAdapter().getItemCount());
        assertEquals("Karim", text(row(list(due), 0), R.id.textViewDueLedgerCustomerName));
        assertEquals("You will give", text(row(list(due), 0), R.id.textViewDueLedgerLabel));
        // On the all tab, 300 is shown as the advance total and -120 as a due total of 120.00,
        // without its sign.
        assertEquals("300.00", text(all.getView(), R.id.textViewDueLedgerAdvanceAmount));
        assertEquals("120.00", text(all.getView(), R.id.textViewDueLedgerDueAmount));
    }
}
