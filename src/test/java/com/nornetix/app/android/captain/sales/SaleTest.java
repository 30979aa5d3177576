/*
 * Runs the sale flow under Robolectric. Items are picked in ListSalesItemActivity, reviewed in
 * ListSalesCartActivity and checked out in OrderSalesActivity, each screen built from the Intent
 * the one before it started. setUp seeds two customers and two products in branch 3. The tests
 * assert on the rows the checkout writes to sell_entry, sell_detail, customer, account_balance and
 * cart, or on the receipt text sent to a printer. In these tests a negative customer due is money
 * owed and a positive one is an advance.
 */
package com.nornetix.app.android.captain.sales;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.list.Ui;
import com.nornetix.app.android.captain.core.printer.DeviceListActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.sales.activity.order.OrderSalesActivity;
import com.nornetix.app.android.captain.sales.dialog.DialogSalesItemEditPriceAndQuantityActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesCartActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.UUID;

import static com.nornetix.app.android.captain.sales.SalesListTest.row;
import static com.nornetix.app.android.captain.sales.SalesListTest.sale;
import static com.nornetix.app.android.captain.sales.SalesListTest.sql;
import static com.nornetix.app.android.captain.sales.SalesListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling from stock through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SaleTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
        // Karim (local id 1) owes 20, stored as due -20, and Rahim (id 2) has no balance. The
        // payable amounts below show Karim at position 0 of the customer dialog and Rahim at 1.
        sql("INSERT INTO customer (id, customer_id, customer_name, phone_number, email, address, due, branch_id, active_status) VALUES (1, 501, 'Karim', '01711', '', '', -20, 3, 1), (2, 502, 'Rahim', '01722', '', '', 0, 3, 1)");
        // Rice sells at 30 and Oil at 40 with no VAT or discount, so two Rice and one Oil make
        // 100.
        sql("INSERT INTO product (id, product_id, product_code, product_name, buy_price, sell_price, sell_vat_percentage, branch_id, active_status,"
                + " is_sell_vat_included, measure_unit, discount) VALUES (1, 901, 'R1', 'Rice', 25, 30, 0, 3, 1, '0', 'kg', 0), (2, 902, 'O1', 'Oil', 35, 40, 0, 3, 1, '0', 'l', 0)");
    }

    /** Rice x2 and Oil x1 picked, the cart reviewed and confirmed: the checkout screen. */
    private OrderSalesActivity checkout() {
        ListSalesItemActivity items = Robolectric.buildActivity(ListSalesItemActivity.class).setup().get();
        RecyclerView rv = items.findViewById(R.id.recyclerViewItem);
        // Picker position 1 is Rice and 0 is Oil, as the VAT test's cart row also shows: two plus
        // taps on Rice, one on Oil.
        row(rv, 1, R.id.plus);
        row(rv, 1, R.id.plus);
        row(rv, 0, R.id.plus);
        // Counts distinct products, 2, not the 3 units.
        assertEquals("2", text(items, R.id.textViewSalesNoOfItem));
        items.findViewById(R.id.btnPlaceOrder).performClick();
        // The cart screen is built from the Intent that place order started.
        ListSalesCartActivity cart = Robolectric.buildActivity(ListSalesCartActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        cart.findViewById(R.id.linearLayoutConfirmOrder).performClick();
        return Robolectric.buildActivity(OrderSalesActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
    }

    private void chooseCustomer(OrderSalesActivity order, int position) {
        // Tapping the customer field opens a dialog, and tapping its row at the position selects
        // that customer.
        order.findViewById(R.id.editTextConfirmOrderCustomer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        row((RecyclerView) dialog.findViewById(R.id.recyclerViewAddCustomer), position, R.id.customer_list_row);
    }

    @Test
    public void aCategoryChipListsItsProductsInTheSaleAndPurchasePickers() throws Exception {
        sql("UPDATE product SET category='Grains' WHERE id=1");
        sql("INSERT INTO settings (key_type, name, branch_id, active_status) VALUES ('category', 'Grains', 3, 1)");
        // Both the sale picker and the purchase picker carry the category chips, and each is
        // checked the same way.
        for (Class<? extends Activity> picker : new Class[]{ListSalesItemActivity.class, ListStockItemActivity.class}) {
            View root = Robolectric.buildActivity(picker).setup().get().getWindow().getDecorView();
            // The chips read All, Grains: Grains lists Rice alone, All both products.
            for (int chip : new int[]{1, 0}) {
                Ui.row(root, R.id.recyclerViewCategory, chip, R.id.textViewFilterCategory).performClick();
                // Chip 1 (Grains) expects 2 − 1 = 1 row and chip 0 (All) 2 rows; waitFor waits for
                // that count.
                Ui.waitFor(root, R.id.recyclerViewItem, 2 - chip);
            }
        }
    }

    /** A product added while a picker is open is listed when the picker comes back. */
    @Test
    public void theSaleAndPurchasePickersListAProductAddedMeanwhile() {
        for (Class<? extends Activity> picker : new Class[]{ListSalesItemActivity.class, ListStockItemActivity.class}) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(picker).setup();
            // Salt gets local id 3 and a negative product_id, like a product made on the device,
            // and is inserted after the picker is up.
            sql("INSERT INTO product (id, product_id, product_name, sell_price, branch_id, active_status, is_sell_vat_included, discount) VALUES (3, -5, 'Salt', 20, 3, 1, '0', 0)");
            screen.pause().resume();
            assertEquals(3, Ui.rows(screen.get().getWindow().getDecorView(), R.id.recyclerViewItem));
            // Removed so the next picker starts with the two seeded products and id 3 is free
            // again.
            sql("DELETE FROM product WHERE id=3");
        }
    }

    /** Rice at 105 with 5 % VAT in its price holds 5 of VAT, whether picked with plus or edited. */
    @Test
    public void theVatOfAVatIncludedPriceIsTakenOutOfThePrice() {
        // With 5 % included, the VAT in 105 is 105 × 5 / 105 = 5, leaving 100 as the net price.
        sql("UPDATE product SET sell_price=105, sell_vat_percentage=5, is_sell_vat_included='1' WHERE id=1");
        ListSalesItemActivity items = Robolectric.buildActivity(ListSalesItemActivity.class).setup().get();
        RecyclerView rv = items.findViewById(R.id.recyclerViewItem);
        row(rv, 1, R.id.plus);
        // One unit holds 5 of VAT inside a final price of 105.
        assertEquals(1, TestData.count("SELECT * FROM cart WHERE unit_included_vat=5 AND total_final_price=105"));
        row(rv, 1, R.id.rowSalesItem);
        // Tapping the row started the edit dialog, which is built from that Intent.
        Activity edit = Robolectric.buildActivity(DialogSalesItemEditPriceAndQuantityActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.linearLayoutDialogEditPriceDiscountQuantityPlus).performClick();
        edit.findViewById(R.id.btnDialogEditPriceDiscountQuantityDone).performClick();
        // At quantity 2 the VAT is 2 × 5 = 10 and the final price 2 × 105 = 210.
        assertEquals(1, TestData.count("SELECT * FROM cart WHERE quantity=2 AND unit_included_vat=5 AND total_included_vat=10 AND total_final_price=210"));
    }

    @Test
    public void aSaleWithADueWritesTheInvoiceItsLinesTheCustomersDueAndTheLedger() {
        OrderSalesActivity order = checkout();
        // 2 × 30 + 40 = 100.
        assertEquals("100.00", text(order, R.id.textViewNetPayAmount));
        chooseCustomer(order, 0);
        // Karim's 20 owed is added: 100 + 20 = 120.
        assertEquals("120.00", text(order, R.id.textViewCustomerPayAmount));
        ((EditText) order.findViewById(R.id.editTextPaidAmount)).setText("50");
        // 120 − 50 = 70 left as due.
        assertEquals("70.00", text(order, R.id.textViewConfirmOrderChangeOrDueOrAdvanceAmount));
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithoutReceipt).performClick();

        // customer_id holds the local id 1, not the customer_id 501; previous_due keeps the old
        // -20 and due_amount is 70.
        assertEquals("M000001|1|100.0|-20.0|120.0|50.0|70.0", TestData.text("SELECT invoice_number||'|'||customer_id||'|'||net_pay_amount||'|'||previous_due"
                + "||'|'||customer_pay_amount||'|'||paid_amount||'|'||due_amount FROM sell_entry"));
        assertEquals(1, TestData.count("SELECT * FROM sell_detail WHERE sell_entry_id='M000001' AND product_id=1 AND quantity=2 AND unit_sell_price=30"));
        assertEquals(1, TestData.count("SELECT * FROM sell_detail WHERE sell_entry_id='M000001' AND product_id=2 AND quantity=1"));
        // Karim's due goes from -20 to -70, and the row is stamped with updated_by and a
        // last_updated date.
        assertEquals(1, TestData.count("SELECT * FROM customer WHERE id=1 AND due=-70 AND updated_by='01700000001' AND last_updated LIKE '20%'"));
        // Two ledger rows under one ref_id: 100 charged for the sale and -50 for the payment.
        assertEquals("100.0,-50.0", TestData.text("SELECT group_concat(amount) FROM account_balance WHERE source_type='customer' AND source_id=1 GROUP BY ref_id"));
        // Placing the order empties the cart.
        assertEquals(0, TestData.count("SELECT * FROM cart"));
    }

    @Test
    public void aShortPaymentWithoutACustomerIsRefused() {
        OrderSalesActivity order = checkout();
        ((EditText) order.findViewById(R.id.editTextPaidAmount)).setText("60");
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithoutReceipt).performClick();
        // 60 falls short of 100 with no customer to carry the due, so no sale is written.
        assertEquals(0, TestData.count("SELECT * FROM sell_entry"));
    }

    @Test
    public void aCustomerWithNoBalanceChosenAfterOneWithADueLeavesNoOldDue() {
        OrderSalesActivity order = checkout();
        chooseCustomer(order, 0);
        chooseCustomer(order, 1);
        // After switching to Rahim the payable is the bare 100, with none of Karim's 20 carried
        // over.
        assertEquals("100.00", text(order, R.id.textViewCustomerPayAmount));
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithoutReceipt).performClick();
        // paid_amount is 100 though no amount was typed, and due is 0.
        assertEquals("2|0.0|100.0|100.0|0.0", TestData.text("SELECT customer_id||'|'||previous_due||'|'||customer_pay_amount||'|'||paid_amount||'|'||due_amount FROM sell_entry"));
    }

    /** An advance of 120 against a sale of 100: a discount, a paid amount typed again and a cleared discount. */
    @Test
    public void aCustomerAdvanceIsTakenOffThePayableAndWhatIsLeftStaysWithTheCustomer() {
        // Rahim now holds an advance of 120.
        sql("UPDATE customer SET due=120 WHERE id=2");
        OrderSalesActivity order = checkout();
        chooseCustomer(order, 1);
        ((EditText) order.findViewById(R.id.editTextConfirmOrderDiscountByTk)).setText("10");
        // A discount of 10 makes the sale 90, fully covered by the advance, so nothing is payable.
        assertEquals("0.00", text(order, R.id.textViewCustomerPayAmount));
        ((EditText) order.findViewById(R.id.editTextPaidAmount)).setText("0");
        // 120 − 90 = 30 of advance would be left.
        assertEquals("30.00", text(order, R.id.textViewConfirmOrderChangeOrDueOrAdvanceAmount));

        ((EditText) order.findViewById(R.id.editTextConfirmOrderDiscountByTk)).setText("");
        // With the discount cleared the sale is back to 100; with 0 paid, 120 − 100 = 20 stays as
        // advance.
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithoutReceipt).performClick();
        assertEquals("0.0|0.0|20.0", TestData.text("SELECT discount||'|'||customer_pay_amount||'|'||advance_amount FROM sell_entry"));
        // The customer row keeps the 20 as a positive due.
        assertEquals(1, TestData.count("SELECT * FROM customer WHERE id=2 AND due=20"));
    }

    @Test
    public void aReceiptGoesToTheBluetoothPrinterChosenInTheDeviceList() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One bonded device, so the device list has a single entry, at position 0.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        OrderSalesActivity order = checkout();
        chooseCustomer(order, 0);
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithReceipt).performClick();

        // Placing with a receipt starts the device list for a result, and the test builds that
        // screen from the same Intent.
        Intent toDeviceList = shadowOf(order).getNextStartedActivityForResult().intent;
        DeviceListActivity devices = Robolectric.buildActivity(DeviceListActivity.class, toDeviceList).setup().get();
        shadowOf((ListView) devices.findViewById(R.id.listViewPairedDevices)).performItemClick(0);
        // Handing the device list's result back to checkout gives it the chosen address.
        shadowOf(order).receiveResult(toDeviceList, Activity.RESULT_OK, shadowOf(devices).getResultIntent());

        BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Reads what the app wrote to the device through the shadow socket's output sink.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        StringBuilder printed = new StringBuilder();
        // Up to 500 rounds of 10 ms, about five seconds, each draining the main looper and the
        // sink, until the receipt's closing text 'Powered By' appears.
        for (int i = 0; i < 500 && printed.indexOf("Powered By") < 0; i++) {
            TestData.idle();
            while (sink.available() > 0) {
                printed.append((char) sink.read());
            }
            Thread.sleep(10);
        }
        // The failure message carries everything printed.
        assertTrue(printed.toString(), printed.indexOf("Invoice No: M000001") >= 0);
        assertTrue(printed.indexOf("Customer: Karim") >= 0);
        // Item line columns: name left-aligned in 20, quantity in 5, unit price and total in 10
        // each, with 2 × 30 = 60.
        assertTrue(printed.indexOf(String.format("%1$-20s %2$5s %3$10s %4$10s", "Rice", "2.0", "30.0", "60.0")) >= 0);
        assertEquals(0, TestData.count("SELECT * FROM cart"));
    }

    /** The chosen printer is off: the connecting dialog goes, and tapping again records no second sale. */
    @Test
    public void aPrinterThatCannotBeReachedLeavesOneSaleAndNoBlockedScreen() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Robolectric's socket refuses to connect once closed.
        socket.close();
        OrderSalesActivity order = checkout();
        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithReceipt).performClick();
        Intent toDeviceList = shadowOf(order).getNextStartedActivityForResult().intent;
        // The device list is skipped, and its result is built directly with the address extra.
        Intent chosen = new Intent().putExtra("DeviceAddress", "00:11:22:33:44:55");
        shadowOf(order).receiveResult(toDeviceList, Activity.RESULT_OK, chosen);
        // The dialog shown while connecting.
        Dialog connecting = ShadowDialog.getLatestDialog();
        // Same five-second bound as above, waiting for the dialog to close.
        for (int i = 0; i < 500 && connecting.isShowing(); i++) {
            TestData.idle();
            Thread.sleep(10);
        }
        assertTrue(!connecting.isShowing());

        order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithReceipt).performClick();
        // A second tap after the failure must not write another sale, so there is still one
        // sell_entry.
        assertEquals(1, TestData.count("SELECT * FROM sell_entry"));
    }

    @Test
    public void aReceiptGoesToTheBuiltInPrinterWhenThereIsOne() {
        OrderSalesActivity order = checkout();
        // System.out is swapped for a buffer and the property set; the finally block restores
        // both, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setProperty("captain.builtin.printer", "true");
        try {
            System.setOut(new PrintStream(printed, true));
            order.findViewById(R.id.btnOrderSalesItemPlaceOrderWithReceipt).performClick();
        } finally {
            System.setOut(out);
            System.clearProperty("captain.builtin.printer");
        }
        // This receipt writes 'Invoice No:' without a space and amounts with two decimals, unlike
        // the Bluetooth one.
        assertTrue(printed.toString(), printed.toString().contains("Invoice No:M000001"));
        assertTrue(printed.toString().contains(String.format("%1$-20s %2$5s %3$10s %4$10s", "Rice", "2.00", "30.00", "60.00")));
        assertEquals(1, TestData.count("SELECT * FROM sell_entry"));
    }

    @Test
    public void theSalesListsNewTabHoldsTheUnsyncedSalesOfTheBranchAndOpensTheirDetails() {
        sale("M000001", 1, 3, 0, 100, 0);
        sale("M000002", 1, 9, 0, 100, 0);
        sale("M000003", 1, 3, 0, 100, 0);
        // Only M000001 should be listed: M000002 differs in its third argument and M000003 is
        // marked synced.
        sql("UPDATE sell_entry SET sync_status=1 WHERE invoice_number='M000003'");
        ListSalesActivity list = Robolectric.buildActivity(ListSalesActivity.class).setup().get();
        TestData.idle();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertEquals(1, rv.getAdapter().getItemCount());
        row(rv, 0, R.id.due_sales_entry_list_row);
        // Tapping the row starts the details screen with the invoice number as an extra.
        assertEquals("M000001", shadowOf(list).getNextStartedActivity().getStringExtra("invoice_number"));
    }
}
