/*
 * Walks a purchase through the stock screens under Robolectric, using only local tables. Items go
 * into stock_cart, and the cart leads to checkout. Placing the order writes stock_entry,
 * stock_detail and account_balance rows and moves the supplier's due. setUp stores one rice
 * product bought at 50 and one supplier with a due of 100. The two static helpers leave three of
 * that rice in the cart and return the checkout screen, so each purchase test starts from 150 of
 * goods. Screens are chained by tapping and then following to the screen class expected next.
 */
package com.nornetix.app.android.captain.purchase;

import android.app.Dialog;
import android.view.View;


import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.add.AddSupplierActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.activity.details.StockDetailsActivity;
import com.nornetix.app.android.captain.purchase.activity.order.OrderStockActivity;
import com.nornetix.app.android.captain.purchase.dialog.DialogStockItemEditQuantityActivity;
import com.nornetix.app.android.captain.purchase.list.ListPurchaseActivity;
import com.nornetix.app.android.captain.purchase.list.ListPurchaseDueActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockCartActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.purchase.list.ListTotalPurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A purchase from the item list through the cart and checkout to the purchase list and details. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
        // The id -1 is what the stock_cart queries below match on, and the buy price 50 is what
        // the cart multiplies.
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO product(product_id, product_code, product_name, buy_price, sell_price, measure_unit, barcode, branch_id, active_status, sync_status, item_type, is_sell_vat_included, discount)"
                + " VALUES (-1, 'R1', 'Rice 1kg', 50, 60, 'kg', '4006381333931', 3, 1, 0, 'product', '0', 0)");
        // The supplier starts with a due of 100, which checkout adds to the amount to pay.
        SQLiteHelper.sqLiteHelper.insert_supplier(-1, "Rahman Traders", "01822222222", "", "", 100, "app", 0, 7, 3, 1, "01700000001", "2026-01-01 10:00:00", "", "");
    }

    /** Picks the first item of the list: twice plus, then 3 typed in its quantity dialog. */
    static void pickThreeOfTheFirstItem() {
        ListStockItemActivity items = open(ListStockItemActivity.class);
        View root = items.getWindow().getDecorView();
        // Two taps on plus give quantity 2 and a total of 2 × 50 = 100.
        tap(row(root, R.id.recyclerViewItem, 0, R.id.plus));
        tap(row(root, R.id.recyclerViewItem, 0, R.id.plus));
        assertEquals(1, TestData.count("SELECT * FROM stock_cart WHERE product_id=-1 AND quantity=2 AND total_buy_price=100"));
        // Tapping the row itself opens the quantity dialog. Typing 3 replaces the quantity rather
        // than adding to it, which gives 3 × 50 = 150 in the same cart row.
        tap(row(root, R.id.recyclerViewItem, 0, R.id.rowPurchaseItem));
        DialogStockItemEditQuantityActivity quantity = follow(items, DialogStockItemEditQuantityActivity.class);
        type(quantity, R.id.editTextQuantity, "3");
        tap(quantity, R.id.btnDone);
        assertEquals(1, TestData.count("SELECT * FROM stock_cart WHERE product_id=-1 AND quantity=3 AND total_buy_price=150"));
    }

    /** From a freshly opened item list (its footer counts the cart) through the cart to checkout. */
    static OrderStockActivity checkout() {
        ListStockItemActivity items = open(ListStockItemActivity.class);
        tap(items, R.id.btnAddToStock);
        ListStockCartActivity cart = follow(items, ListStockCartActivity.class);
        // Confirming the cart leads to checkout, which is returned without its controller.
        tap(cart, R.id.linearLayoutConfirmOrder);
        return follow(cart, OrderStockActivity.class);
    }

    @Test
    public void purchaseWithASupplierBooksItsDueAndShowsInThePurchaseList() {
        pickThreeOfTheFirstItem();
        OrderStockActivity order = checkout();
        tap(order, R.id.editTextConfirmOrderSupplier);
        // The supplier picker is a dialog, not an activity, so it is taken as the latest one
        // shown.
        Dialog suppliers = ShadowDialog.getLatestDialog();
        tap(row(suppliers.getWindow().getDecorView(), R.id.recyclerViewAddSupplier, 0, R.id.supplier_list_row));
        assertEquals("Rahman Traders", text(order, R.id.editTextConfirmOrderSupplier));
        // Pay amount 250.00 = the 150 purchase + the supplier's earlier due of 100.
        assertEquals("250.00", text(order, R.id.textViewSupplierPayAmount));
        // Paying 200 of 250 leaves 50 due with the supplier.
        type(order, R.id.editTextStockOrderPaidAmount, "200");
        tap(order, R.id.btnOrderStockItemPlaceOrderWithoutReceipt);

        // The supplier's row id comes from the id column, which stock_entry and account_balance
        // reference.
        int supplierId = Integer.parseInt(TestData.text("SELECT id FROM supplier"));
        // The first purchase gets invoice PM000001. The net amount is the 150 of goods, the paid
        // amount is the 200 typed, and sync_status 0 leaves the entry waiting for upload.
        assertEquals(1, TestData.count("SELECT * FROM stock_entry WHERE invoice_number='PM000001' AND supplier_id=" + supplierId + " AND net_amount=150 AND paid_amount=200 AND sync_status=0"));
        assertEquals(1, TestData.count("SELECT * FROM stock_detail WHERE stock_entry_id='PM000001' AND quantity=3"));
        // The due becomes 100 + 150 − 200 = 50, and the supplier row records who changed it and
        // when.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE due=50 AND updated_by='01700000001' AND last_updated LIKE '20%'"));
        // The supplier's balance gets two rows: −150 for the purchase and +200 for the payment.
        assertEquals(1, TestData.count("SELECT * FROM account_balance WHERE source_type='supplier' AND source_id=" + supplierId + " AND note='purchase' AND amount=-150"));
        assertEquals(1, TestData.count("SELECT * FROM account_balance WHERE source_id=" + supplierId + " AND note='paid' AND amount=200"));
        // Placing the order empties the cart.
        assertEquals(0, TestData.count("SELECT * FROM stock_cart"));
        // The main looper is advanced one second before the purchase total screen is expected to
        // have started.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        follow(order, ListTotalPurchaseActivity.class);

        ListPurchaseActivity purchases = open(ListPurchaseActivity.class);
        // Fragment 0 is the tab that holds the new purchase as its single row.
        View newTab = purchases.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(1, rows(newTab, R.id.recyclerView));
        tap(row(newTab, R.id.recyclerView, 0, R.id.due_sales_entry_list_row));
        StockDetailsActivity details = follow(purchases, StockDetailsActivity.class);
        assertEquals("PM000001", text(details, R.id.textViewStockDetailsInvoiceNumber));
        assertEquals("Rahman Traders", text(details, R.id.textViewStockDetailsSupplierName));
        // There is one detail row, for the one product.
        assertEquals(1, rows(details.getWindow().getDecorView(), R.id.recyclerViewStockDetails));
    }

    @Test
    public void shortPaymentNeedsASupplierAndASupplierJustAddedIsChosen() {
        pickThreeOfTheFirstItem();
        // Rebuilt from the intent that started checkout, so the test holds a controller it can
        // pause and resume later.
        ActivityController<OrderStockActivity> controller = Robolectric.buildActivity(OrderStockActivity.class, checkout().getIntent()).setup();
        OrderStockActivity order = controller.get();
        // Paying 100 of 150 with no supplier chosen is refused, and no stock_entry is written.
        type(order, R.id.editTextStockOrderPaidAmount, "100");
        tap(order, R.id.btnOrderStockItemPlaceOrderWithoutReceipt);
        assertEquals(0, TestData.count("SELECT * FROM stock_entry"));

        tap(order, R.id.editTextConfirmOrderSupplier);
        // The picker dialog's add icon starts the add-supplier screen from checkout.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewDialogAddSupplierAddSupplier));
        AddSupplierActivity add = follow(order, AddSupplierActivity.class);
        type(add, R.id.editTextSupplierSupplierName, "Karim Store");
        type(add, R.id.editTextSupplierPhoneNumber, "01933333333");
        tap(add, R.id.btnSupplierAdd);
        // Saving finishes the add screen, but nothing resumes checkout on its own here. Pause and
        // resume are run so that checkout shows the new supplier.
        controller.pause().resume();
        TestData.idle();
        assertEquals("Karim Store", text(order, R.id.editTextConfirmOrderSupplier));
        type(order, R.id.editTextStockOrderPaidAmount, "100");
        tap(order, R.id.btnOrderStockItemPlaceOrderWithoutReceipt);

        String karim = TestData.text("SELECT id FROM supplier WHERE supplier_name='Karim Store'");
        assertEquals(1, TestData.count("SELECT * FROM stock_entry WHERE supplier_id=" + karim + " AND paid_amount=100"));
        // The new supplier had no earlier due, so 150 − 100 = 50 stays with it.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE supplier_name='Karim Store' AND due=50"));
    }

    /** An advance of 200 against a purchase of 150: a discount, a paid amount typed again and a cleared discount. */
    @Test
    public void aSupplierAdvanceIsTakenOffThePayAndWhatIsLeftStaysWithTheSupplier() {
        // A due of −200 stands for an advance of 200 held with the supplier.
        SQLiteHelper.sqLiteHelper.queryData("UPDATE supplier SET due=-200");
        pickThreeOfTheFirstItem();
        OrderStockActivity order = checkout();
        tap(order, R.id.editTextConfirmOrderSupplier);
        tap(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.recyclerViewAddSupplier, 0, R.id.supplier_list_row));
        // With 10 off, the purchase is 140, which the advance covers, so nothing is left to pay.
        type(order, R.id.editTextStockOrderDiscountByTk, "10");
        assertEquals("0.00", text(order, R.id.textViewSupplierPayAmount));
        type(order, R.id.editTextStockOrderPaidAmount, "0");
        assertEquals("Advance:", text(order, R.id.textViewStockOrderDueOrChangeOrAdvanceLabel));
        // Paying 0 shows the advance left: 200 − 140 = 60.
        assertEquals("60", text(order, R.id.textViewStockOrderChangeOrDueOrAdvanceAmount));

        // Clearing the discount returns the purchase to 150. The stored entry has no discount and
        // an advance of 200 − 150 = 50.
        type(order, R.id.editTextStockOrderDiscountByTk, "");
        tap(order, R.id.btnOrderStockItemPlaceOrderWithoutReceipt);
        assertEquals(1, TestData.count("SELECT * FROM stock_entry WHERE total_discount=0 AND supplier_pay_amount=0 AND advance_amount=50"));
        // The 50 left stays with the supplier as a due of −50.
        assertEquals(1, TestData.count("SELECT * FROM supplier WHERE due=-50"));
    }

    @Test
    public void supplierAdvanceListOpensOnTheSharedListLayout() {
        // A negative due of −30 puts the supplier in the advance list.
        SQLiteHelper.sqLiteHelper.queryData("UPDATE supplier SET due=-30");
        ListPurchaseDueActivity advances = open(ListPurchaseDueActivity.class);
        // The list is found under the shared recyclerView id.
        assertEquals(1, rows(advances.getWindow().getDecorView(), R.id.recyclerView));
    }
}
