/*
 * Dialog-styled screen offering edit, delete and close for one supplier whose id, name and sync
 * status arrive as intent extras. Edit opens the supplier editor with the id and closes this
 * screen. Delete is offered only for a supplier with a negative id and sync status 0. It asks for
 * confirmation, then removes the row through the shared SQLiteHelper and closes. Any other
 * supplier gets a "Can not delete" toast.
 */
package com.nornetix.app.android.captain.purchase.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.edit.EditSupplierActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;

public class DialogEditSupplierActivity extends Activity {

    /**
     * Both default to 0 when the extra is missing, and an id of 0 fails the delete check because
     * it must be below zero.
     */
    private int mIntSupplierId,
            mIntSyncStatus;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_delete_close);

        Intent i = getIntent();

        mIntSupplierId = i.getIntExtra("supplier_id", 0);
        String strSupplierName = i.getStringExtra("supplier_name");
        mIntSyncStatus = i.getIntExtra("sync_status", 0);

        // Kept so the alert's button callbacks can finish this activity.
        mContext = this;

        TextView textViewSupplierName = (TextView) findViewById(R.id.textViewName);
        textViewSupplierName.setText(strSupplierName);

        Button btnEdit = (Button) findViewById(R.id.btnEdit);
        Button btnDelete = (Button) findViewById(R.id.btnDelete);
        Button btnClose = (Button) findViewById(R.id.btnClose);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                Intent intent = new Intent(context, EditSupplierActivity.class);
                intent.putExtra("supplier_id",mIntSupplierId);
                context.startActivity(intent);
                // Closing here means Back from the editor returns to the screen that opened this
                // dialog, not to this dialog.
                finish();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only suppliers created locally and not yet synced may be deleted
                if (mIntSupplierId < 0 && mIntSyncStatus == 0) {
                    alertDialogDeleteItem("Alert from Captain", "Are you sure you want to delete this item?");
                }else{
                    Toast.makeText(DialogEditSupplierActivity.this, "Can not delete", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds and shows a confirmation with YES and CLOSE buttons; show returns at once, and the
     * work happens later in the button callbacks.
     */
    public void alertDialogDeleteItem(String strTitle, String strMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        // Cancelable lets Back or an outside tap dismiss only the alert; this activity stays open
        // then, since only the two buttons finish it.
        builder.setMessage(strMessage)
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The row is removed before the alert is dismissed and the screen closed,
                        // so the delete has run by the time the user is back on the previous
                        // screen.
                        SQLiteHelper.sqLiteHelper.delete_supplier(mIntSupplierId);
                        dialog.dismiss();
                        ((Activity) mContext).finish();
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                        ((Activity) mContext).finish();
                    }
                });

        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
