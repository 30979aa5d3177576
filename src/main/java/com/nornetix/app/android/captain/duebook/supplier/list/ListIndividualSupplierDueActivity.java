/*
 * Shows one supplier's due ledger: the running balance passed in by the launching intent, a list
 * of ledger rows, buttons to record money given to or received from the supplier, and reminder
 * actions by SMS or chat apps. onCreate must read the language preference, then the intent extras,
 * then build the views, because initUi uses both the language and the amount. Ledger rows come
 * from the local account_balance table and, unless the supplier id is negative, from a server GET
 * as well. The server rows go after the local rows in the same list the adapter shows. The sign of
 * the amount extra sets the balance label and colour, the values stored in GlobalData for other
 * screens, and whether reminders may be sent.
 */
package com.nornetix.app.android.captain.duebook.supplier.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.supplier.activity.GetFromSupplierActivity;
import com.nornetix.app.android.captain.duebook.supplier.activity.GiveToSupplierActivity;
import com.nornetix.app.android.captain.duebook.supplier.adapter.AdapterIndividualSupplierDue;
import com.nornetix.app.android.captain.duebook.supplier.model.IndividualSupplierDue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this activity as its listener, and onClick tells them apart by
 * comparing view references.
 */
public class ListIndividualSupplierDueActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the "my_language" preference value, which initUi uses only to choose the localized
     * report and SMS icons.
     */
    private String mStrMyLanguage;

    /**
     * The source id selects local account_balance rows and is passed on to the give/get screens;
     * the supplier id is sent to the server, and a negative value skips the server call.
     */
    private int mIntSourceId, mIntSupplierId;
    private String mStrSupplierName, mStrSupplierPhoneNumber, mStrSupplierEmail, mStrSupplierAddress;
    /**
     * Sign convention used throughout: a negative value takes the "you will get" branch and
     * enables reminders, while zero or positive takes the "you will give" branch.
     */
    private double mDoubleAmount;
    private String mStrLedgerLabel;


    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;

    private TextView mTextViewLedgerLabel, mTextViewAmount;
    private Button mBtnYouGave, mBtnYouGot;
    private ImageView mImgViewSeeReport, mImgViewSendToSms, mImgViewNoDateFound, mImageViewSendMessageToWhatsApp, mImageViewSendMessageToImo;
    private RecyclerView mRecyclerView;

    /**
     * The adapter is given this same list object, so the loaders change rows by clearing and
     * adding to it and then notifying the adapter.
     */
    private ArrayList<IndividualSupplierDue> mArrayList = new ArrayList<>();
    private AdapterIndividualSupplierDue mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_individual_due_for_supplier);

        // The up arrow this shows is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ------------Load Bn/En Language------------
        loadLocale();

        // ------------Get from/to Supplier Due Fragment------------
        getData();

        // ------------Initiate UI Component------------
        initUi();

        // ------------Load Individual Supplier Due History------------
        if (mIntSupplierId<0) {
            // A negative supplier id loads local rows only; a missing supplier_id extra defaults
            // to 0, which takes the server path.
            getSupplierDueLedgerFromLocal();
        } else {
            getSupplierDueLedgerFromLocalAndServer();
        }
    }

    // --------------------Load Bn/En Language--------------------
    public void loadLocale() {
        try {
            // Defaults to an empty string when the preference was never saved, and initUi treats
            // that like any value other than bn or en.
            mStrMyLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("my_language", "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // --------------------Get from/to Supplier Due Fragment--------------------
    private void getData() {
        Intent intent = getIntent();
        // A missing id or amount extra reads as 0, and a missing string extra reads as null.
        mIntSourceId = intent.getIntExtra("source_id", 0);
        mIntSupplierId = intent.getIntExtra("supplier_id", 0);

        mStrSupplierName = intent.getStringExtra("supplier_name");
        getSupportActionBar().setTitle(mStrSupplierName);
        // The entry details screen shows this name, whichever screen opened the ledger.
        GlobalData.setDueLedgerCustomerName(mStrSupplierName);

        mStrSupplierPhoneNumber = intent.getStringExtra("supplier_phone");
        mStrSupplierEmail = intent.getStringExtra("supplier_email");
        mStrSupplierAddress = intent.getStringExtra("supplier_address");
        // Example: -250.0 means the "you will get" side, and 120.0 means the "you will give" side.
        mDoubleAmount = intent.getDoubleExtra("amount", 0);

        // get_ledger_label_from_previous_activity
        mStrLedgerLabel = intent.getStringExtra("ledger_label");
    }

    // --------------------Initiate UI Component--------------------
    private void initUi() {
        // ------------TextView------------
        mTextViewLedgerLabel = findViewById(R.id.textViewIndividualDueLedgerLabel);
        mTextViewAmount = findViewById(R.id.textViewIndividualDueLedgerAmount);

        // ------------ImageView------------
        mImgViewSeeReport = findViewById(R.id.imageViewSeeReport);
        mImgViewSendToSms = findViewById(R.id.imageViewSendToSms);
        mImageViewSendMessageToWhatsApp = findViewById(R.id.imageViewSendMessageToWhatsApp);
        mImageViewSendMessageToImo = findViewById(R.id.imageViewSendMessageToImo);

        // The match ignores case, so "EN" also selects the English icons; any other value falls
        // back to the bn icons.
        if (mStrMyLanguage.equalsIgnoreCase("bn")){
            mImgViewSeeReport.setBackgroundResource(R.drawable.ic_icon_see_report_bn);
            mImgViewSendToSms.setBackgroundResource(R.drawable.ic_icon_send_sms_bn);

        } else if (mStrMyLanguage.equalsIgnoreCase("en")){
            mImgViewSeeReport.setBackgroundResource(R.drawable.ic_icon_see_report_en);
            mImgViewSendToSms.setBackgroundResource(R.drawable.ic_icon_send_sms_en);

        } else {
            mImgViewSeeReport.setBackgroundResource(R.drawable.ic_icon_see_report_bn);
            mImgViewSendToSms.setBackgroundResource(R.drawable.ic_icon_send_sms_bn);
        }

        mImgViewSeeReport.setOnClickListener(this);
        mImgViewSendToSms.setOnClickListener(this);
        mImageViewSendMessageToWhatsApp.setOnClickListener(this);
        mImageViewSendMessageToImo.setOnClickListener(this);

        // ------------Button------------
        mBtnYouGave = findViewById(R.id.btnIndividualDueLedgerYouGave);
        mBtnYouGot = findViewById(R.id.btnIndividualDueLedgerYouGot);

        mBtnYouGave.setOnClickListener(this);
        mBtnYouGot.setOnClickListener(this);

        // ------------No Data Found ImageView------------
        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        // Starts hidden; only the local-only loader shows it, when the table has no rows for this
        // source.
        mImgViewNoDateFound.setVisibility(View.GONE);

        // ------------ProgressBar & TextView------------
        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutProgressBar);
        // The progress views start hidden and are shown only while the server request is pending.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mTextViewLoading = findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE);

        // ------------RecyclerView------------
        mRecyclerView = findViewById(R.id.recyclerViewIndividualDueLedger);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // This must be created before either loader runs, because both call mAdapter on every row.
        mAdapter = new AdapterIndividualSupplierDue(this, mArrayList);
        mRecyclerView.setAdapter(mAdapter);

        // ------------will get/will give parsing------------
        if (mDoubleAmount<0) {
            // You Will Get
            mTextViewLedgerLabel.setText(getString(R.string.you_will_get));
            // The absolute value is displayed, so -250.0 shows as 250.0. This text is later reused
            // as the amount in reminders and in the extras sent to the give/get screens.
            mTextViewAmount.setText(String.valueOf(mDoubleAmount * (-1)));

            GlobalData.setDueLedgerRunningBalance(String.valueOf(mDoubleAmount * (-1)));
            GlobalData.setDueLedgerRunningBalanceStatus(getString(R.string.you_ll_get));


            mTextViewLedgerLabel.setTextColor(Color.parseColor("#1CBA72"));
            mTextViewAmount.setTextColor(Color.parseColor("#1CBA72"));
        }
        else {
            // You Will Give
            mTextViewLedgerLabel.setText(getString(R.string.you_will_give));
            // Zero and positive amounts are shown unchanged; for example, 0.0 shows as 0.0 under
            // the "you will give" label.
            mTextViewAmount.setText(String.valueOf(mDoubleAmount));

            GlobalData.setDueLedgerRunningBalance(String.valueOf(mDoubleAmount));
            GlobalData.setDueLedgerRunningBalanceStatus(getString(R.string.you_ll_give));


            mTextViewLedgerLabel.setTextColor(Color.parseColor("#F78914"));
            mTextViewAmount.setTextColor(Color.parseColor("#F78914"));
        }
    }

    // --------------------Load Individual Supplier Due History--------------------
    public void getSupplierDueLedgerFromLocal() {
        // mIntSourceId is an int, so the concatenation inserts only digits; ORDER BY id DESC puts
        // the most recently inserted rows first.
        String queryDueLedger = "SELECT date, amount, note FROM account_balance WHERE source_type='supplier' AND source_id=" +mIntSourceId + " ORDER BY id DESC";
        Cursor dueLedgerCursor = SQLiteHelper.sqLiteHelper.getData(queryDueLedger);

        // Clearing first stops a repeated call from showing each row twice.
        mArrayList.clear();

        // With no rows, the no-data image appears and the adapter is told about the now-empty
        // list.
        if (dueLedgerCursor.getCount() <= 0) {
            mImgViewNoDateFound.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
            dueLedgerCursor.close();
        } else {
            mImgViewNoDateFound.setVisibility(View.GONE);

            while (dueLedgerCursor.moveToNext()) {
                String date = dueLedgerCursor.getString(0);
                double amount = dueLedgerCursor.getDouble(1);
                String note = dueLedgerCursor.getString(2);

                // ------------Set Value to the POJO Class------------
                IndividualSupplierDue individualSupplierDue = new IndividualSupplierDue(0,0, date, amount, note);

                // ------------Set value to ArrayList------------
                mArrayList.add(individualSupplierDue);

                // Notifying after each row gives the same final display as notifying once after
                // the loop.
                mAdapter.notifyDataSetChanged();
            }

            dueLedgerCursor.close();
            // Setting the same adapter again makes the RecyclerView rebind its rows from the
            // filled list.
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    // -------------------------Supplier Due Ledger From Local and Server-------------------------
    private void getSupplierDueLedgerFromLocalAndServer() {
        try {
            //Show the ProgressBar before response Start
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);

            // The list is emptied before both the local and the server rows are added, so the two
            // sources end up side by side in one list.
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();

            // ------------Due ledger from Local------------
            String queryDueLedger = "SELECT date, amount, note FROM account_balance WHERE source_type='supplier' AND source_id="+mIntSourceId+" ORDER BY id DESC";
            Cursor dueLedgerCursor = SQLiteHelper.sqLiteHelper.getData(queryDueLedger);

            // Unlike the local-only loader, this path never shows the no-data image, even when
            // both sources return nothing.
            if (dueLedgerCursor.getCount() <= 0) {
                mAdapter.notifyDataSetChanged();
                dueLedgerCursor.close();
            } else {
                while (dueLedgerCursor.moveToNext()) {
                    String date = dueLedgerCursor.getString(0);
                    double amount = dueLedgerCursor.getDouble(1);
                    String note = dueLedgerCursor.getString(2);

                    // ------------Set Value to the POJO Class------------
                    IndividualSupplierDue individualSupplierDue = new IndividualSupplierDue(0,0, date, amount, note);

                    // ------------Set value to ArrayList------------
                    mArrayList.add(individualSupplierDue);

                    mAdapter.notifyDataSetChanged();
                }

                dueLedgerCursor.close();
            }


            //////////////////////////// Server Start////////////////////////////
            RequestQueue queue = GlobalData.getRequestQueue(this);

            final String base_url = GlobalData.getBase_url();
            final String sub_url = GlobalData.getSub_url();
            final String method = GlobalData.getMethod_get_due_ledger_supplier();
            final String parameter = "?supplierId="+mIntSupplierId;
            // Example: supplier id 42 gives base_url + sub_url + method + "?supplierId=42".
            String api_url = base_url + sub_url + method + parameter;

            //(Method.GET/POST,URL,Response.Listener,Response.ErrorListener)
            StringRequest strRequest = new StringRequest(Request.Method.GET, api_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String stringResponse) {
                            try {
                                JSONObject response = new JSONObject(stringResponse);

                                // getString throws JSONException if any of these keys is missing.
                                // That exception is caught below, the list keeps only the local
                                // rows, and the progress views are hidden.
                                String id = response.getString("id");
                                String info = response.getString("info");
                                String items = response.getString("items");
                                String lastSyncTime = response.getString("lastSyncTime");
                                String message = response.getString("message");
                                String success = response.getString("success");
                                String warning = response.getString("warning");

                                // parseBoolean returns true only for "true" in any letter case;
                                // values such as "1" or "yes" take the failure branch.
                                boolean boolSuccess = Boolean.parseBoolean(success);

                                if (boolSuccess) {
                                    // getJSONObject and getJSONArray throw JSONException when the
                                    // key is missing, and that also ends in showLoadFailed.
                                    JSONObject model = response.getJSONObject("model");

                                    double ledgerBalance = model.optDouble("ledgerBalance",0);

                                    JSONArray ledgerList = model.getJSONArray("ledgerList");

                                    // An empty server list hides the progress views and returns
                                    // with no message, so only the local rows stay visible.
                                    if (ledgerList == null || ledgerList.length()<=0){
                                        // ------------Hide ProgressBar after response Done------------
                                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                                        mProgressBar.setVisibility(View.GONE);
                                        mTextViewLoading.setVisibility(View.GONE);

                                        return;
                                    }


                                    // ------------Hide ProgressBar after response Done------------
                                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                                    mProgressBar.setVisibility(View.GONE);
                                    mTextViewLoading.setVisibility(View.GONE);

                                    // ------------Hide ImageView after response Done------------
                                    mImgViewNoDateFound.setVisibility(View.GONE);


                                    // Server rows are appended after the local rows already in
                                    // mArrayList, keeping the server's order.
                                    for (int i=0; i<ledgerList.length(); i++) {
                                        JSONObject ledgerObject = ledgerList.getJSONObject(i);

                                        // ------------Get Data From JSON------------
                                        int gl_header_id = ledgerObject.optInt("gl_header_id",0);
                                        int gl_detail_id = ledgerObject.optInt("gl_detail_id",0);
                                        // optString returns "" for a missing key and "null" for a
                                        // JSON null; replace removes every occurrence of the text
                                        // null, so both cases become empty.
                                        String voucher_date = ledgerObject.optString("voucher_date").replace("null","");
                                        // A missing or non-numeric balance becomes 0.
                                        double balance = ledgerObject.optDouble("balance",0);
                                        String note = ledgerObject.optString("note").replace("null","");

                                        IndividualSupplierDue individualSupplierDue = new IndividualSupplierDue(gl_header_id, gl_detail_id, voucher_date, balance, note);

                                        // ------------Set value to ArrayList------------
                                        mArrayList.add(individualSupplierDue);

                                        mAdapter.notifyDataSetChanged();
                                    }

                                    // ------------Set Data to RecyclerView------------
                                    if (mArrayList != null) {
                                        mRecyclerView.setAdapter(mAdapter);
                                    }

                                } else {
                                    // A response whose success flag is not "true" is reported like
                                    // a network failure, and the local rows stay.
                                    showLoadFailed();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Connection errors, timeouts and HTTP error statuses all hide the
                            // progress views and show the same toast.
                            showLoadFailed();
                        }
                    });

            // Each attempt may wait 50000 ms. retry() rethrows the error, so a timed-out attempt
            // is not repeated. The count reported is 50000.
            strRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            // The request runs asynchronously and this method returns at once; the listeners later
            // update the views.
            queue.add(strRequest);
            //////////////////////////// Server End////////////////////////////

        } catch(Exception e){
            // Exceptions thrown before the request is queued are only printed, so no failure toast
            // appears for them.
            e.printStackTrace();
        }
    }

    /**
     * This is shared by the three server failure paths; it leaves mArrayList untouched, so any
     * local rows stay on screen.
     */
    private void showLoadFailed() {
        mLinearLayoutProgressBar.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mTextViewLoading.setVisibility(View.GONE);
        Toast.makeText(this, "Could not load supplier ledger", Toast.LENGTH_LONG).show();
    }

    // --------------------onClick Method--------------------
    @Override
    public void onClick(View v) {
        // Each if compares against a different view reference, so at most one block runs per
        // click.
        if (v == mImgViewSeeReport) {
            Toast.makeText(this, "Work in progress...", Toast.LENGTH_LONG).show();
        }

        if (v == mImgViewSendToSms) {
            // A reminder is allowed only when the supplier side is negative; zero or positive
            // amounts get the select_due_supplier toast instead.
            if (mDoubleAmount>=0){
                Toast.makeText(this,getString(R.string.select_due_supplier),Toast.LENGTH_LONG).show();
            } else if (mStrSupplierPhoneNumber==null || mStrSupplierPhoneNumber.isEmpty()){
                Toast.makeText(this, "Supplier has no Mobile Number", Toast.LENGTH_LONG).show();
            } else {
                // The message embeds the displayed amount, which is always non-negative, and the
                // business name from GlobalData.
                String messageText = "আপনার কাছে "+ mTextViewAmount.getText().toString().trim() +" টাকা পাওনা আছে। দয়া করে পরিশোধ করুন।\n--"+ GlobalData.getBusinessName() + "\nধন্যবাদ।";

                sendReminderViaSMS(mStrSupplierPhoneNumber, messageText);
            }
        }
        if (v == mImageViewSendMessageToWhatsApp){
            if(mDoubleAmount<0){
                sendReminderViaWhatsApp();
            }else{
                Toast.makeText(this,getString(R.string.select_due_supplier),Toast.LENGTH_LONG).show();
            }
        }
        if (v == mImageViewSendMessageToImo){
            if(mDoubleAmount<0){
                sendReminderViaImo();
            }else{
                Toast.makeText(this,getString(R.string.select_due_supplier),Toast.LENGTH_LONG).show();
            }

        }

        if (v == mBtnYouGave) {
            // The amount goes out as the displayed text, not the signed double. The give/get
            // screens get source_id for local rows and supplier_id for the server.
            Intent intent = new Intent(this, GiveToSupplierActivity.class);
            intent.putExtra("source_id", mIntSourceId);
            intent.putExtra("supplier_id", mIntSupplierId);
            intent.putExtra("source_type", "supplier");
            intent.putExtra("client_name", mStrSupplierName);

            intent.putExtra("transaction_type", "payment");

            intent.putExtra("get_give_status", "give");
            intent.putExtra("amount", mTextViewAmount.getText().toString());

            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }

        if (v == mBtnYouGot) {
            // This mirrors the give button, except it opens the receive screen with
            // transaction_type receive and status get.
            Intent intent = new Intent(this, GetFromSupplierActivity.class);
            intent.putExtra("source_id", mIntSourceId);
            intent.putExtra("supplier_id", mIntSupplierId);
            intent.putExtra("source_type", "supplier");
            intent.putExtra("client_name", mStrSupplierName);

            intent.putExtra("transaction_type", "receive");

            intent.putExtra("get_give_status", "get");
            intent.putExtra("amount", mTextViewAmount.getText().toString());

            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
        }
    }


    // ---------------Send Reminder Via SMS---------------
    private void sendReminderViaSMS(String phoneNo, String msg) {
        try {
            // An smsto: URI with ACTION_SENDTO opens a messaging app with the recipient filled in
            // and the text taken from sms_body; the user still presses send.
            Uri uri = Uri.parse("smsto:" + phoneNo);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", msg);
            startActivity(smsIntent);
        } catch (Exception e){
            // If no app can handle the intent, the exception is only printed and the user sees
            // nothing.
            e.printStackTrace();
        }
    }

    //---------------Send Reminder Via WhatsApp---------------
    public void sendReminderViaWhatsApp(){
        String messageText = "আপনার কাছে "+ mTextViewAmount.getText().toString().trim() +" টাকা পাওনা আছে। দয়া করে পরিশোধ করুন।\n--"+ GlobalData.getBusinessName() + "\nধন্যবাদ।";

        Intent intentWhatsApp = new Intent(Intent.ACTION_SEND);
        intentWhatsApp.setType("text/plain");
        // setPackage limits the intent to this one app. If that app is not installed,
        // startActivity throws ActivityNotFoundException and the app's store page is opened
        // instead.
        intentWhatsApp.setPackage("com.whatsapp");

        intentWhatsApp.putExtra(Intent.EXTRA_TEXT,messageText);

        try {
            startActivity(intentWhatsApp);
        }catch (ActivityNotFoundException ex){
            // This fallback startActivity sits outside any try block.
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    //---------------Send Reminder Via Imo---------------
    public void sendReminderViaImo(){
        String messageText = "আপনার কাছে "+ mTextViewAmount.getText().toString().trim() +" টাকা পাওনা আছে। দয়া করে পরিশোধ করুন।\n--"+ GlobalData.getBusinessName() + "\nধন্যবাদ।";

        Intent intentImo = new Intent(Intent.ACTION_SEND);
        intentImo.setType("text/plain");
        // This uses the same pattern as the previous method, aimed at a different app package and
        // its store page.
        intentImo.setPackage("com.imo.android.imoim");

        intentImo.putExtra(Intent.EXTRA_TEXT,messageText);

        try {
            startActivity(intentImo);
        }catch (ActivityNotFoundException ex){
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.imo.android.imoim")));
        }
    }

    // --------------------onResume Method--------------------
    @Override
    protected void onResume() {
        // Nothing is reloaded here; the ledger loads only in onCreate, so entries made in the
        // give/get screens appear only when this activity is created again.
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow goes through onBackPressed so both exits take the same navigation path.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Explicit Intent
        Intent goToListSupplierDueActivity = new Intent(this, ListSupplierDueActivity.class);
        startActivity(goToListSupplierDueActivity);

        finish();
    }
}
