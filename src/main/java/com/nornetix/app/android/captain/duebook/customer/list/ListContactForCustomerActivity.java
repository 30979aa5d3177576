/*
 * Shows the device's phone contacts as candidates for a new customer, narrowed by the search box.
 * Each onResume calls loadContacts. Without READ_CONTACTS it asks for the permission once per
 * activity instance; when allowed, it queries the phone rows sorted by display name and hands the
 * cursor to LoadContact, whose result replaces the adapter's list. The add button opens
 * AddCustomerActivity instead. onContactSelected is left empty, so this screen reacts to no
 * contact selection itself.
 */
package com.nornetix.app.android.captain.duebook.customer.list;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.add.AddCustomerActivity;
import com.nornetix.app.android.captain.duebook.Contact;
import com.nornetix.app.android.captain.duebook.customer.adapter.AdapterContactForCustomer;
import com.nornetix.app.android.captain.duebook.supplier.adapter.AdapterContactForSupplier;

import java.util.ArrayList;

/**
 * Lists phone contacts as candidates for a new customer (twin of ListContactForSupplierActivity),
 * with a button to add one by hand.
 */
public class ListContactForCustomerActivity extends AppCompatActivity implements View.OnClickListener, AdapterContactForSupplier.AdapterListener {
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    /**
     * Stops each resume from asking again. After a refusal the list stays empty until the activity
     * is recreated.
     */
    private boolean mContactsPermissionRequested = false;
    /**
     * Given to the adapter once. LoadContact refills this same list in place rather than replacing
     * it.
     */
    private ArrayList<Contact> mArrayList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private AdapterContactForCustomer mAdapter;
    private Button mBtnAddNewCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_contact_for_customer);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.duebook_add_new_customer));

        mBtnAddNewCustomer = findViewById(R.id.btnAddNewCustomer);
        mBtnAddNewCustomer.setOnClickListener(this);

        mAdapter = new AdapterContactForCustomer(mArrayList, this, this);
        mRecyclerView = findViewById(R.id.listContactForCustomer);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadContacts() {
        // Below Android M the permission is granted at install, so the query runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!mContactsPermissionRequested) {
                mContactsPermissionRequested = true;
                // When the permission dialog closes, onResume runs again and loadContacts retries.
                // If the permission was granted, the query runs then.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            // The query itself runs on the main thread; only walking the cursor happens in the
            // background. A null cursor yields an empty list.
            new LoadContact().execute(getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnAddNewCustomer) {
            startActivity(new Intent(this, AddCustomerActivity.class));
        }
    }

    @Override
    public void onContactSelected(Contact contact) { }

    /**
     * Reads the phone rows off the main thread; numbers shorter than 11 characters are skipped, and
     * names that are blank or purely numeric go to the end.
     */
    class LoadContact extends AsyncTask<Cursor, Void, ArrayList<Contact>> {

        @Override
        protected ArrayList<Contact> doInBackground(Cursor... cursors) {
            ArrayList<Contact> named = new ArrayList<>(), unnamed = new ArrayList<>();
            Cursor cursor = cursors[0];
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                // Length counts every character of the stored number, including spaces or symbols.
                // A formatted number can therefore pass while an unformatted 10-digit one cannot.
                if (phone != null && phone.length() >= 11) {
                    Contact contact = new Contact(name, phone);
                    // Names such as 123 or 12.5, null names and whitespace-only names go to the
                    // unnamed group.
                    if (name != null && !name.matches("\\d+(?:\\.\\d+)?") && name.trim().length() != 0) {
                        named.add(contact);
                    } else {
                        unnamed.add(contact);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Named contacts come first, then unnamed ones, and each group keeps the query's
            // ascending name order.
            named.addAll(unnamed);
            return named;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> contacts) {
            // Runs on the main thread, so the shared list is swapped and the adapter notified
            // without racing the UI.
            mArrayList.clear();
            mArrayList.addAll(contacts);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up the outcome of the permission request.
        loadContacts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the default submit handling to the SearchView.
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters on every keystroke as well as on submit.
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }
}
