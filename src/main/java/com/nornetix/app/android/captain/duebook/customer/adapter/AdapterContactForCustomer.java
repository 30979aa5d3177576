/*
 * Adds a phone contact as a local customer. addNewSupplier rejects a phone number already held by
 * an active customer. Otherwise it inserts a customer with the next negative id and opens that
 * customer's ledger with a zero due.
 */
package com.nornetix.app.android.captain.duebook.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.Contact;
import com.nornetix.app.android.captain.duebook.customer.list.ListIndividualCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.adapter.AdapterContactForSupplier;

import java.util.ArrayList;

/**
 * The customer twin of AdapterContactForSupplier: same rows, filter and number check, but a tapped
 * contact becomes a new local customer (negative customer_id) and its ledger opens.
 */
public class AdapterContactForCustomer extends AdapterContactForSupplier {

    public AdapterContactForCustomer(ArrayList<Contact> list, Context context, AdapterListener listener) {
        super(list, context, listener, null);
    }

    @Override
    public void addNewSupplier(View view, String customer_name, String customer_phone) {
        // Exact string match on phone_number. The same number stored with different spacing or a
        // prefix does not count as a duplicate.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery(
                "SELECT id FROM customer WHERE active_status=1 AND phone_number=? LIMIT 1", new String[]{customer_phone});
        boolean present = cursor.getCount() > 0;
        cursor.close();
        if (present) {
            Toast.makeText(view.getContext(), "Duplicate Customer...", Toast.LENGTH_LONG).show();
            return;
        }
        int min_id_customer = SQLiteHelper.sqLiteHelper.min_id_customer();
        // New local ids count down below zero: a smallest id of -3 gives -4, while 0 or any
        // positive smallest id gives -1. A negative customer_id stops the ledger screen from
        // querying the server.
        int customer_id = min_id_customer <= 0 ? min_id_customer - 1 : -1;
        SQLiteHelper.sqLiteHelper.insert_customer(customer_id, customer_name, customer_phone, "", "", 0,
                GlobalData.getUserId(), GlobalData.getBranchId(), "app", 0, 1, GlobalData.getUserName(),
                DateAndTime.getCurrentDateAndTime(), "", "");

        Intent intent = new Intent(view.getContext(), ListIndividualCustomerDueActivity.class);
        intent.putExtra("source_id", SQLiteHelper.sqLiteHelper.max_customer_id());
        intent.putExtra("customer_id", customer_id);
        intent.putExtra("customer_name", customer_name);
        intent.putExtra("customer_phone", customer_phone);
        intent.putExtra("customer_email", "");
        intent.putExtra("customer_address", "");
        // A new customer starts with a zero due, which the ledger shows under You will give.
        intent.putExtra("amount", 0d);
        intent.putExtra("ledger_label", "You will give");
        view.getContext().startActivity(intent);
    }
}
