package com.nornetix.app.android.captain.core.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

import java.util.EnumMap;
import java.util.Map;

/**
 * Takes a picture with the system camera and reads the barcode in it (ZXing). Extra "activity"
 * says who asked: "product" hands the code to the product form through GlobalData's barcode;
 * "stock" and "sales" add the product with that barcode to the purchase or sales cart (one more
 * if it is there already). The caller refreshes in onResume.
 */
public class ScanBarcodeActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any denial, or a dialog closed without an answer (empty grantResults), ends the screen
        // without scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked because this screen makes only one request.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    private void openCamera() {
        try {
            // A device with no app for ACTION_IMAGE_CAPTURE throws here, so the user gets a
            // message instead of a crash.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera returns its picture as the "data" bitmap.
        Bitmap bitmap = (resultCode == RESULT_OK && data != null) ? (Bitmap) data.getParcelableExtra("data") : null;
        String code = bitmap == null ? null : decode(bitmap);
        // A cancelled camera yields no bitmap and closes silently. A picture with no readable code
        // shows a message first.
        if (code == null) {
            if (bitmap != null) {
                Toast.makeText(this, "No barcode found, please try again", Toast.LENGTH_LONG).show();
            }
            finish();
        } else {
            onBarcodeScanned(code);
        }
    }

    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // getPixels fills width × height packed ARGB ints in row order, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time per image, which helps with the small thumbnail the camera
        // returns.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    public void onBarcodeScanned(String code) {
        String strActivity = getIntent().getStringExtra("activity");
        // "product" only sets the global for the caller to read in onResume. "stock" goes to the
        // purchase cart, and any other value, null included, goes to the sales cart.
        if ("product".equals(strActivity)) {
            GlobalData.setBarcode(code);
        } else {
            Cursor product = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT product_id, product_code, product_name, buy_price, sell_price, sell_vat_percentage, is_sell_vat_included, discount, measure_unit"
                    + " FROM product WHERE active_status=1 AND branch_id=? AND barcode=?", new String[]{String.valueOf(GlobalData.getBranchId()), code});
            if (!product.moveToFirst()) {
                Toast.makeText(this, "No product has the barcode " + code, Toast.LENGTH_LONG).show();
            } else if ("stock".equals(strActivity)) {
                addToStockCart(product);
            } else {
                addToCart(product);
            }
            product.close();
        }
        // The screen closes on every path, so the caller's onResume runs next.
        finish();
    }

    // As the purchase item list's plus button: insert at quantity 1, else one more at the cart's price.
    private void addToStockCart(Cursor p) {
        int productId = p.getInt(0);
        Cursor cart = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT quantity, unit_buy_price FROM stock_cart WHERE product_id=?", new String[]{String.valueOf(productId)});
        if (cart.moveToFirst()) {
            double quantity = cart.getDouble(0) + 1;
            // The line total is the new quantity times the cart's stored price. Quantity 2 at 50
            // becomes 3 and 150.
            SQLiteHelper.sqLiteHelper.update_stock_cart(productId, quantity, quantity * cart.getDouble(1));
        } else {
            // A new row starts at quantity 1, with unit and total both set to the product's buy
            // price.
            SQLiteHelper.sqLiteHelper.insert_stock_cart(productId, p.getString(1), p.getString(2), 1, p.getDouble(3), p.getDouble(3), p.getString(8));
        }
        cart.close();
    }

    // As the sales item list's plus button, with its VAT and discount rule.
    private void addToCart(Cursor p) {
        int productId = p.getInt(0);
        double vatPercent = p.getDouble(5), discount = p.getDouble(7);
        String vatIncluded = p.getString(6);
        Cursor cart = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery("SELECT quantity, unit_sell_price FROM cart WHERE product_id=?", new String[]{String.valueOf(productId)});
        boolean inCart = cart.moveToFirst();
        double quantity = inCart ? cart.getDouble(0) + 1 : 1;
        // An existing row keeps its stored price. A new row takes the product's sell price.
        double price = inCart ? cart.getDouble(1) : p.getDouble(4);
        // Included VAT is taken out of the price: 115 at 15 % holds 15. Excluded VAT is added on
        // top: 100 at 15 % adds 15, so the final price is 115 minus the discount.
        double includedVat = "1".equals(vatIncluded) ? vatPercent * price / (100 + vatPercent) : 0;
        double excludedVat = "1".equals(vatIncluded) ? 0 : vatPercent * price / 100;
        double finalPrice = price + excludedVat - discount;
        if (inCart) {
            // VAT and discount are per unit, so every total scales with the quantity.
            SQLiteHelper.sqLiteHelper.update_cart(productId, quantity, quantity * price, quantity * excludedVat, quantity * includedVat, quantity * discount, quantity * finalPrice);
        } else {
            // At quantity 1 each unit value and its total are the same number, passed in pairs.
            SQLiteHelper.sqLiteHelper.insert_cart(productId, p.getString(1), p.getString(2), 1, price, price, vatPercent, vatIncluded, excludedVat, excludedVat,
                    includedVat, includedVat, discount, discount, finalPrice, finalPrice, p.getString(8));
        }
        cart.close();
    }
}
