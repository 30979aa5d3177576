/*
 * Walks the customer due book end to end on fresh tables. The book's add button leads to the
 * contact list, and tapping a contact stores the customer and opens its ledger. A "gave" of 1000
 * and a "got" of 400 are entered, each after an empty or zero amount has been refused. The test
 * then checks the stored due of -600, both due_book rows, the ledger total and entries, the newest
 * entry's details, and the due tab of a freshly opened book. Screens moves between screens by
 * opening the intent each one started last.
 */
package com.nornetix.app.android.captain.duebook;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.duebook.customer.fragment.FragmentListDueCustomer;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.nornetix.app.android.captain.duebook.Screens.click;
import static com.nornetix.app.android.captain.duebook.Screens.next;
import static com.nornetix.app.android.captain.duebook.Screens.open;
import static com.nornetix.app.android.captain.duebook.Screens.row;
import static com.nornetix.app.android.captain.duebook.Screens.text;
import static com.nornetix.app.android.captain.duebook.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CustomerDueBookTest {

    @Before
    public void setUp() throws Exception {
        // Every count below starts from empty tables.
        TestData.createTables();
    }

    /** Opens the due book as the dashboard does, then the contact list through its add button. */
    @Test
    public void aCustomerAddedFromContactsGetsGaveAndGotEntriesSeenInTheDueList() throws Exception {
        // Installs the shared fake phone book; its four cursor rows come out as three list
        // entries, as asserted below.
        SupplierDueBookTest.contacts();
        Activity book = open(new Intent(RuntimeEnvironment.getApplication(), ListCustomerDueActivity.class));
        ((ListCustomerDueActivity) book).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.floatingActionButtonAdd).performClick();
        // The contact list is the screen the add button started.
        Activity contacts = next(book);
        RecyclerView rv = contacts.findViewById(R.id.listContactForCustomer);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The digits-only name sits at position 2, the last of three, after the names that start
        // with letters.
        assertEquals("12345", text(row(rv, 2), R.id.name));
        row(rv, 0).findViewById(R.id.list_contact).performClick();
        // The tap stores the contact as customer -1. The phone number is saved with its
        // international prefix, spaces and dash removed, compared with the cursor row.
        assertEquals(1, TestData.count("SELECT * FROM customer WHERE customer_id=-1 AND customer_name='Karim' AND phone_number='01811111111' AND branch_id=3 AND active_status=1"));
        Activity ledger = next(contacts);
        // The ledger's title is the name of the customer just added.
        assertEquals("Karim", ((androidx.appcompat.app.AppCompatActivity) ledger).getSupportActionBar().getTitle().toString());

        click(ledger, R.id.btnIndividualDueLedgerYouGave);
        Activity give = next(ledger);
        // An empty amount must set an error on the field and leave due_book without rows.
        type(give, R.id.editTextAmount, "");
        click(give, R.id.btnSave);
        assertNotNull(((EditText) give.findViewById(R.id.editTextAmount)).getError());
        assertEquals(0, TestData.count("SELECT * FROM due_book"));
        type(give, R.id.editTextAmount, "1000");
        click(give, R.id.btnSave);
        // Saving starts the ledger again, so the next screen is the updated ledger.
        ledger = next(give);
        assertEquals("You will get", text(ledger, R.id.textViewIndividualDueLedgerLabel));
        assertEquals("1000.0", text(ledger, R.id.textViewIndividualDueLedgerAmount));

        click(ledger, R.id.btnIndividualDueLedgerYouGot);
        Activity get = next(ledger);
        // A zero amount is refused too, so due_book still holds only the one "gave" row.
        type(get, R.id.editTextAmount, "0");
        click(get, R.id.btnSave);
        assertEquals(1, TestData.count("SELECT * FROM due_book"));
        type(get, R.id.editTextAmount, "400");
        type(get, R.id.editTextNote, "part paid");
        click(get, R.id.btnSave);
        ledger = next(get);

        // Gave 1000, then got 400: the customer's stored due is -(1000 - 400) = -600. due_book
        // keeps both amounts positive, told apart by transaction_type. The ledger shows the same
        // balance as 600.0 under "You will get".
        assertEquals(1, TestData.count("SELECT * FROM customer WHERE due=-600"));
        assertEquals(1, TestData.count("SELECT * FROM due_book WHERE transaction_type='payment' AND amount=1000 AND source_type='customer'"));
        assertEquals(1, TestData.count("SELECT * FROM due_book WHERE transaction_type='receive' AND amount=400 AND source_type='customer'"));
        assertEquals("600.0", text(ledger, R.id.textViewIndividualDueLedgerAmount));
        RecyclerView entries = ledger.findViewById(R.id.recyclerViewIndividualDueLedger);
        // Newest first: row 0 is the 400 received and row 1 the 1000 given. Rows use two decimals,
        // while the ledger header uses one.
        assertEquals(2, entries.getAdapter().getItemCount());
        assertEquals("400.00", text(row(entries, 0), R.id.youGot));
        assertEquals("1000.00", text(row(entries, 1), R.id.youGave));

        // Row 0's details show the 400 entry with its note, and the balance after it: 1000 - 400 =
        // 600.
        row(entries, 0).findViewById(R.id.row_due_ledger_entry_details).performClick();
        Activity details = next(ledger);
        assertEquals("Karim", text(details, R.id.textViewDueEntryName));
        assertEquals("You got", text(details, R.id.textViewDueEntryLabel));
        assertEquals("400.00", text(details, R.id.textViewDueEntryAmount));
        assertEquals("part paid", text(details, R.id.textViewDueEntryNote));
        assertEquals("You'll get: 600.0", text(details, R.id.textViewDueEntryRunningBalance));

        // Passing "customer_type" = "due" must open the book on pager page 1.
        Intent dueTab = new Intent(RuntimeEnvironment.getApplication(), ListCustomerDueActivity.class).putExtra("customer_type", "due");
        ListCustomerDueActivity dueBook = open(dueTab);
        assertEquals(1, ((ViewPager) dueBook.findViewById(R.id.viewPager)).getCurrentItem());
        // The due tab's fragment is found by its type rather than by its index in the fragment
        // list.
        Fragment due = dueBook.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentListDueCustomer).findFirst().get();
        RecyclerView dueList = due.getView().findViewById(R.id.recyclerView);
        // Only this one customer owes, so the due list has a single row at 600.00, and the tab's
        // total shows the same amount.
        assertEquals(1, dueList.getAdapter().getItemCount());
        assertEquals("You will get", text(row(dueList, 0), R.id.textViewDueLedgerLabel));
        assertEquals("600.00", text(row(dueList, 0), R.id.textViewDueLedgerAmount));
        assertEquals("600.00", text(due.getView(), R.id.textViewDueLedgerDueAmount));
    }
}
