/*
 * Drives the barcode scanner from the screens that call it. Each caller is tapped, the test
 * follows it to ScanBarcodeActivity, and scan() answers the camera request with a bitmap drawn
 * from an EAN-13 encoding of CODE. The tests then check where the decoded code lands: in the
 * product form's barcode field and the stored product, but not in later fresh forms. For a product
 * seeded with that barcode, it lands as quantity 1 then 2 in the stock cart and in the sales cart.
 * setUp creates the tables and grants the camera permission before each test.
 */
package com.nornetix.app.android.captain.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.TestData;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivity;
import com.nornetix.app.android.captain.core.activity.add.AddProductActivityNew;
import com.nornetix.app.android.captain.core.activity.add.AddProductFromPurchaseActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static com.nornetix.app.android.captain.core.activity.list.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scanner as the product form and the purchase item list use it; the test is the camera. */
@RunWith(RobolectricTestRunner.class)
public class ScanBarcodeTest {

    /**
     * A thirteen-digit value, the length EAN-13 carries. It is encoded into the photo and compared
     * with what the forms and carts hold afterwards.
     */
    private static final String CODE = "4006381333931";

    @Before
    public void setUp() throws Exception {
        TestData.createTables();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Follows the caller to the scanner and answers its camera request with a photo of CODE. */
    private static ScanBarcodeActivity scan(Activity caller) throws Exception {
        // follow asserts that the caller's last started screen is the scanner, then opens the
        // scanner with that intent.
        ScanBarcodeActivity scanner = follow(caller, ScanBarcodeActivity.class);
        // The scanner's pending result request must be an image capture. Its intent is reused
        // below as the key when answering it.
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // encode returns a 300 by 120 grid of bar cells. Each true cell becomes a black pixel and
        // each false cell a white one, so the bitmap reads like a printed barcode.
        BitMatrix bars = new MultiFormatWriter().encode(CODE, BarcodeFormat.EAN_13, 300, 120);
        Bitmap photo = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                photo.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The bitmap goes in the "data" extra, where an ACTION_IMAGE_CAPTURE result carries its
        // thumbnail. receiveResult delivers it to the scanner as a RESULT_OK answer.
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // After a readable photo, the scanner must finish and hand control back to its caller.
        assertTrue(scanner.isFinishing());
        return scanner;
    }

    @Test
    public void scannedBarcodeFillsTheProductFormAndIsStored() throws Exception {
        // The controller is kept so the form can be paused and resumed once the scanner has
        // answered.
        ActivityController<AddProductActivityNew> controller = Robolectric.buildActivity(AddProductActivityNew.class).setup();
        AddProductActivityNew add = controller.get();
        tap(add, R.id.imgViewAddProductScanBarcode);
        scan(add);
        // The barcode field is read only after a pause and resume, the same cycle the form goes
        // through when the scanner closes in the app.
        controller.pause().resume();
        assertEquals(CODE, text(add, R.id.editTextAddProductBarcode));
        type(add, R.id.editTextAddProductProductOrBrandName, "Rice");
        type(add, R.id.editTextAddProductBuyPrice, "50");
        type(add, R.id.editTextAddProductSellPrice, "60");
        type(add, R.id.editTextAddProductSelectMeasureUnit, "kg");
        tap(add, R.id.btnAddProductAdd);
        // A single row must carry both the typed name and the scanned barcode.
        assertEquals(1, TestData.count("SELECT * FROM product WHERE product_name='Rice' AND barcode='" + CODE + "'"));
    }

    @Test
    public void aNewProductFormStartsWithoutTheLastScannedCode() throws Exception {
        AddProductActivityNew add = open(AddProductActivityNew.class);
        tap(add, R.id.imgViewAddProductScanBarcode);
        scan(add);
        // After a scan, each of the three product forms is opened fresh. Every one must show an
        // empty barcode field, so a scanned code never carries over into a new form.
        for (Class<? extends Activity> form : new Class[]{AddProductActivityNew.class, AddProductFromPurchaseActivity.class, AddProductActivity.class}) {
            assertEquals("", text(open(form), R.id.editTextAddProductBarcode));
        }
    }

    @Test
    public void scannedBarcodeAddsItsProductToTheStockCart() throws Exception {
        // The product is seeded with CODE as its barcode and a buy price of 50, so a scan can find
        // it and price it.
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO product(product_id, product_code, product_name, buy_price, measure_unit, barcode, branch_id, active_status, item_type)"
                + " VALUES (-1, 'R1', 'Rice 1kg', 50, 'kg', '" + CODE + "', 3, 1, 'product')");
        ListStockItemActivity items = open(ListStockItemActivity.class);
        // A MenuBuilder stands in for the action bar. onCreateOptionsMenu fills it, and
        // performIdentifierAction then runs the scan item as a tap would.
        MenuBuilder menu = new MenuBuilder(items);
        items.onCreateOptionsMenu(menu);
        // The same code is scanned twice. A stock_cart row with quantity 1 and total 50 must exist
        // after the first scan, and one with quantity 2 and total 100 after the second.
        for (int i = 1; i <= 2; i++) {
            menu.performIdentifierAction(R.id.action_scan, 0);
            scan(items);
            assertEquals(1, TestData.count("SELECT * FROM stock_cart WHERE product_id=-1 AND product_name='Rice 1kg' AND quantity=" + i + " AND total_buy_price=" + 50 * i));
        }
    }

    @Test
    public void scannedBarcodeAddsItsProductToTheSalesCart() throws Exception {
        // The is_sell_vat_included value '0' marks the 10 percent VAT as not included in the 60
        // sell price.
        SQLiteHelper.sqLiteHelper.queryData("INSERT INTO product(product_id, product_code, product_name, sell_price, sell_vat_percentage, is_sell_vat_included, discount, measure_unit, barcode, branch_id, active_status, item_type)"
                + " VALUES (-1, 'R1', 'Rice 1kg', 60, 10, '0', 0, 'kg', '" + CODE + "', 3, 1, 'product')");
        ListSalesItemActivity items = open(ListSalesItemActivity.class);
        MenuBuilder menu = new MenuBuilder(items);
        items.onCreateOptionsMenu(menu);
        // Each scan adds one unit at 66, so the totals expected are 66 after the first scan and
        // 132 after the second.
        for (int i = 1; i <= 2; i++) {
            menu.performIdentifierAction(R.id.action_scan, 0);
            scan(items);
            // 60 plus 10 % VAT on top.
            assertEquals(1, TestData.count("SELECT * FROM cart WHERE product_id=-1 AND quantity=" + i + " AND total_final_price=" + 66 * i));
        }
    }
}
