package com.nornetix.app.android.captain.duebook.supplier.list;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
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
import com.nornetix.app.android.captain.duebook.Contact;
import com.nornetix.app.android.captain.duebook.supplier.activity.AddSupplierForDueLedgerActivity;
import com.nornetix.app.android.captain.duebook.supplier.adapter.AdapterContactForSupplier;

import java.util.ArrayList;

/**
 * Lists phone contacts as candidates for a new supplier, with a button to add one by hand.
 */
public class ListContactForSupplierActivity extends AppCompatActivity implements View.OnClickListener, AdapterContactForSupplier.AdapterListener {
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private boolean mPermissionRequested;
    private Cursor cursor;
    private ArrayList<Contact> mArrayList;
    private RecyclerView mRecyclerView;
    private AdapterContactForSupplier mAdapter;
    private Button mBtnAddNewSupplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_contact_for_supplier);

        //set action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_new_supplier));

        mBtnAddNewSupplier = findViewById(R.id.btnAddNewSupplier);
        mBtnAddNewSupplier.setOnClickListener(this);

        mArrayList = new ArrayList<>();
        // The adapter gets this list object, so reloads refill it in place.
        mAdapter = new AdapterContactForSupplier(mArrayList, getApplicationContext(), this, this);

        mRecyclerView = findViewById(R.id.listContactForSupplier);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * Without the permission this only asks for it, once per screen; there is no permission result handler, so the
     * list fills on the next resume once the permission has been granted.
     */
    private void loadContacts () {
        // Check the SDK version and whether the permission is already granted or not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!mPermissionRequested) {
                mPermissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        } else {
            // Each call opens a new cursor into the shared field, and each row is one phone entry,
            // so a contact with two numbers shows twice.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            cursor = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            new LoadContact().execute();
        }




    }


    @Override
    public void onClick(View view) {
            if (view == mBtnAddNewSupplier) {
                    startActivity(new Intent(this, AddSupplierForDueLedgerActivity.class));
            }
    }

    @Override
    public void onContactSelected(Contact contact) { }

    /**
     * Reads the cursor off the main thread into its own list; onPostExecute then fills
     * mArrayList, which the adapter is displaying, on the main thread.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        private final Cursor mCursor = cursor;
        private final ArrayList<Contact> mLoaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (mCursor != null && mCursor.getCount() != 0) {
                while (mCursor.moveToNext()) {
                    String name = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phone = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));



                    // allow only valid phone number it greater then 10
                    if (phone.length() >= 11 ) {
                        Contact contact = new Contact(name, phone); // custom object for store the data

                        mLoaded.add(contact);
                    }
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //split numbers from names
            ArrayList<Contact> splittedArrays = new ArrayList<>();
            ArrayList<Contact> filteredArrays = new ArrayList<>();

            // Names that are blank or purely numeric, like "123" or "4.5", go to the end while
            // order inside each group is kept.
            for (int i = 0; i < mLoaded.size(); i++) {
                Contact contact = mLoaded.get(i);

                if (!contact.getName().matches("\\d+(?:\\.\\d+)?") && contact.getName().trim().length() != 0) {

                    filteredArrays.add(contact);
                }
                else {
                    splittedArrays.add(contact);
                }
            }

            filteredArrays.addAll(splittedArrays);
            mArrayList.clear();
            mArrayList.addAll(filteredArrays);
            mAdapter.notifyDataSetChanged();
            // attach the adapter to the recycler view
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads so contacts added outside the app show up; this is also the first load.
        loadContacts(); //loading contacts who have added new
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        //For searching
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                searchQuery(query);
                // Returning false leaves the SearchView's default handling in place after
                // filtering.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                searchQuery(query);
                return false;
            }
        });

        return true;


    }

    /**
     * Filtering is done by the adapter's filter on the list it holds.
     */
    public void searchQuery(String query) {
        mAdapter.getFilter().filter(query);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
