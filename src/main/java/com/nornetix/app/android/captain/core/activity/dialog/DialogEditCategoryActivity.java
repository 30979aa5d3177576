/*
 * Shows a small screen for one named settings entry with three actions. Edit opens the edit screen
 * with the name, delete asks for confirmation and removes the entry by key type, name and branch,
 * and close finishes. The protected fields choose the edit screen, the extra under which it
 * receives the name, and the key type to delete. Subclasses set them in instance initializers,
 * which run before onCreate uses them. Delete is offered only when the sync status is 0.
 */
package com.nornetix.app.android.captain.core.activity.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.edit.EditCategoryActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

/**
 * Dialog-style screen with edit, delete and close actions for one category, identified by the
 * extras "name" and "sync_status". The company and measure unit dialogs are the same screen with
 * their own edit screen, extra and key type.
 */
public class DialogEditCategoryActivity extends Activity {

    protected Class<?> mEditScreen = EditCategoryActivity.class;
    /**
     * mStrNameExtra names the extra the edit screen receives; the incoming name is always read
     * from "name".
     */
    protected String mStrNameExtra = "category_name", mStrKeyType = "category";

    private String mStrName;
    /**
     * 0 means not yet synced. It is also the default when the extra is missing, so such a screen
     * allows delete.
     */
    private int mIntSyncStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_delete_close);

        Intent i = getIntent();
        mStrName = i.getStringExtra("name");
        mIntSyncStatus = i.getIntExtra("sync_status", 0);

        ((TextView) findViewById(R.id.textViewName)).setText(mStrName);
        Button btnEdit = findViewById(R.id.btnEdit);
        Button btnDelete = findViewById(R.id.btnDelete);
        Button btnClose = findViewById(R.id.btnClose);

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DialogEditCategoryActivity.this, mEditScreen);
                // Each edit screen reads the key it expects, e.g. "company_name" for companies.
                intent.putExtra(mStrNameExtra, mStrName);
                startActivity(intent);
                // Finishes so that returning from the edit screen skips this dialog.
                finish();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows created locally and not yet synced may be deleted
                if (mIntSyncStatus == 0) {
                    alertDialogDeleteItem("Alert from Captain", "Are you sure you want to delete this item?");
                } else {
                    Toast.makeText(DialogEditCategoryActivity.this, "Can not delete", Toast.LENGTH_LONG).show();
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
     * Deletes the row only after the user confirms. Either button also closes this screen.
     */
    public void alertDialogDeleteItem(String strTitle, String strMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage)
                .setCancelable(true)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The entry is identified by key type, name and the current branch rather
                        // than by an id.
                        SQLiteHelper.sqLiteHelper.delete_settings(mStrKeyType, mStrName, GlobalData.getBranchId());
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("CLOSE", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        // Closing without deleting also finishes, so the user goes back to the
                        // list rather than to this dialog.
                        finish();
                    }
                });
        builder.show();
    }
}
