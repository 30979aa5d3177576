/*
 * Shows one customer's balance and ledger and launches reminders and new entries. onCreate reads
 * the extras, sets the title and the GlobalData name, then initUi wires the views and chooses
 * icons from the my_language preference. The balance comes from the amount extra. The list is
 * filled first from account_balance, synchronously; only for a customer_id of zero or more are
 * server rows then appended by a Volley GET. onClick builds a reminder from the shown amount and
 * sends it by SMS or a messaging app, or opens GetGiveCustomerActivity. Back always leads to
 * ListCustomerDueActivity.
 */
package com.nornetix.app.android.captain.duebook.customer.list;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;
import com.nornetix.app.android.captain.duebook.customer.activity.GetGiveCustomerActivity;
import com.nornetix.app.android.captain.duebook.customer.adapter.AdapterIndividualCustomerDue;
import com.nornetix.app.android.captain.duebook.customer.model.IndividualCustomerDue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The customer twin of ListIndividualSupplierDueActivity: one customer's due ledger, from the
 * local account_balance rows followed, for a customer the server knows, by customerLedgerHistory;
 * reminders, and the "You Gave" / "You Got" entries.
 */
public class ListIndividualCustomerDueActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * source_id is the local customer row id used for the account_balance query. customer_id is
     * the id sent to the server, and it is negative for customers created on the device.
     */
    private int mIntSourceId, mIntCustomerId;
    private String mStrCustomerName, mStrCustomerPhoneNumber;
    /**
     * The due passed in by the caller, never re-read from the database here. The label, the shown
     * amount and the messaging-app check all rest on it.
     */
    private double mDoubleAmount;

    private View mLinearLayoutProgressBar, mProgressBar, mTextViewLoading;
    private TextView mTextViewLedgerLabel, mTextViewAmount;
    private Button mBtnYouGave, mBtnYouGot;
    private ImageView mImgViewSeeReport, mImgViewSendToSms, mImgViewNoDateFound, mImageViewSendMessageToWhatsApp, mImageViewSendMessageToImo;

    private ArrayList<IndividualCustomerDue> mArrayList = new ArrayList<>();
    private AdapterIndividualCustomerDue mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_individual_due_for_supplier);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        mIntSourceId = intent.getIntExtra("source_id", 0);
        mIntCustomerId = intent.getIntExtra("customer_id", 0);
        mStrCustomerName = intent.getStringExtra("customer_name");
        mStrCustomerPhoneNumber = intent.getStringExtra("customer_phone");
        mDoubleAmount = intent.getDoubleExtra("amount", 0);
        getSupportActionBar().setTitle(mStrCustomerName);
        GlobalData.setDueLedgerCustomerName(mStrCustomerName);

        initUi();
        getCustomerDueLedgerFromLocal();
        // Customers added on the device get negative ids and have no server history, so only ids
        // of zero or more are fetched.
        if (mIntCustomerId >= 0) {
            getCustomerDueLedgerFromServer();
        }
    }

    private void initUi() {
        mTextViewLedgerLabel = findViewById(R.id.textViewIndividualDueLedgerLabel);
        mTextViewAmount = findViewById(R.id.textViewIndividualDueLedgerAmount);
        mImgViewSeeReport = findViewById(R.id.imageViewSeeReport);
        mImgViewSendToSms = findViewById(R.id.imageViewSendToSms);
        mImageViewSendMessageToWhatsApp = findViewById(R.id.imageViewSendMessageToWhatsApp);
        mImageViewSendMessageToImo = findViewById(R.id.imageViewSendMessageToImo);
        // Only a stored value of en, in any case, selects the _en icons. A missing preference
        // gives the _bn ones.
        boolean en = "en".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(this).getString("my_language", ""));
        mImgViewSeeReport.setBackgroundResource(en ? R.drawable.ic_icon_see_report_en : R.drawable.ic_icon_see_report_bn);
        mImgViewSendToSms.setBackgroundResource(en ? R.drawable.ic_icon_send_sms_en : R.drawable.ic_icon_send_sms_bn);
        mImgViewSeeReport.setOnClickListener(this);
        mImgViewSendToSms.setOnClickListener(this);
        mImageViewSendMessageToWhatsApp.setOnClickListener(this);
        mImageViewSendMessageToImo.setOnClickListener(this);

        mBtnYouGave = findViewById(R.id.btnIndividualDueLedgerYouGave);
        mBtnYouGot = findViewById(R.id.btnIndividualDueLedgerYouGot);
        mBtnYouGave.setOnClickListener(this);
        mBtnYouGot.setOnClickListener(this);

        mImgViewNoDateFound = findViewById(R.id.imageViewNoDataFound);
        mLinearLayoutProgressBar = findViewById(R.id.linearLayoutProgressBar);
        mProgressBar = findViewById(R.id.progressBar);
        mTextViewLoading = findViewById(R.id.textViewLoading);
        // Hidden until the server request starts.
        showProgress(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerViewIndividualDueLedger);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares mArrayList, so both loaders change that list in place and then just
        // notify.
        mAdapter = new AdapterIndividualCustomerDue(this, mArrayList);
        recyclerView.setAdapter(mAdapter);

        // A negative due is what the customer owes: "You will get".
        boolean get = mDoubleAmount < 0;
        mTextViewLedgerLabel.setText(get ? R.string.you_will_get : R.string.you_will_give);
        // The sign is dropped for display, so -300.0 shows as 300.0 under You will get.
        // String.valueOf gives the double's default text, not a fixed two decimals.
        mTextViewAmount.setText(String.valueOf(Math.abs(mDoubleAmount)));
        // Stored in GlobalData in the same absolute form, together with the matching status text.
        GlobalData.setDueLedgerRunningBalance(String.valueOf(Math.abs(mDoubleAmount)));
        GlobalData.setDueLedgerRunningBalanceStatus(getString(get ? R.string.you_ll_get : R.string.you_ll_give));
        int colour = Color.parseColor(get ? "#1CBA72" : "#F78914");
        mTextViewLedgerLabel.setTextColor(colour);
        mTextViewAmount.setTextColor(colour);
    }

    private void showProgress(int visibility) {
        mLinearLayoutProgressBar.setVisibility(visibility);
        mProgressBar.setVisibility(visibility);
        mTextViewLoading.setVisibility(visibility);
    }

    private void getCustomerDueLedgerFromLocal() {
        // Newest rows come first by id. Amounts are the account_balance values written by
        // GetGiveCustomerActivity, opposite in sign to the due change.
        Cursor cursor = SQLiteHelper.sqLiteHelper.getReadableDatabase().rawQuery(
                "SELECT date, amount, note FROM account_balance WHERE source_type='customer' AND source_id=? ORDER BY id DESC",
                new String[]{String.valueOf(mIntSourceId)});
        // Clearing first stops a reload from duplicating local rows.
        mArrayList.clear();
        while (cursor.moveToNext()) {
            // Local rows carry no header or detail ids, so both are 0.
            mArrayList.add(new IndividualCustomerDue(0, 0, cursor.getString(0), cursor.getDouble(1), cursor.getString(2)));
        }
        cursor.close();
        // Shown now only when there are no local rows. The server response can hide it later but
        // never shows it.
        mImgViewNoDateFound.setVisibility(mArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    /** Appends the server's ledger rows (GET customerLedgerHistory) after the local ones. */
    private void getCustomerDueLedgerFromServer() {
        showProgress(View.VISIBLE);
        // Only customerId goes in the query string. The base, sub-path and method name come from
        // GlobalData.
        String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_get_due_ledger_customer()
                + "?customerId=" + mIntCustomerId;
        GlobalData.getRequestQueue(this).add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String stringResponse) {
                showProgress(View.GONE);
                try {
                    JSONObject response = new JSONObject(stringResponse);
                    // success is read as a string and counts only if it says true, ignoring case.
                    // Otherwise the response is dropped and the list stays as it was.
                    if (Boolean.parseBoolean(response.getString("success"))) {
                        JSONArray ledgerList = response.getJSONObject("model").getJSONArray("ledgerList");
                        for (int i = 0; i < ledgerList.length(); i++) {
                            JSONObject o = ledgerList.getJSONObject(i);
                            // optString turns a JSON null into the text null, which replace
                            // strips, so a missing date or note shows empty. Missing ids and
                            // balance default to 0.
                            mArrayList.add(new IndividualCustomerDue(o.optInt("gl_header_id", 0), o.optInt("gl_detail_id", 0),
                                    o.optString("voucher_date").replace("null", ""), o.optDouble("balance", 0),
                                    o.optString("note").replace("null", "")));
                        }
                        if (!mArrayList.isEmpty()) {
                            mImgViewNoDateFound.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP error only the spinner is hidden, and the local rows
                // remain.
                showProgress(View.GONE);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Built on every click from the amount text currently shown and the business name from
        // GlobalData.
        String message = "আপনার কাছে " + mTextViewAmount.getText().toString().trim() + " টাকা পাওনা আছে। দয়া করে পরিশোধ করুন।\n--"
                + GlobalData.getBusinessName() + "\nধন্যবাদ।";
        if (v == mImgViewSeeReport) {
            // The report button only shows a toast.
            Toast.makeText(this, "Work in progress...", Toast.LENGTH_LONG).show();
        }
        if (v == mImgViewSendToSms) {
            // A null or empty phone extra stops the SMS. Otherwise the SMS app opens with the
            // message prefilled.
            if (mStrCustomerPhoneNumber == null || mStrCustomerPhoneNumber.isEmpty()) {
                Toast.makeText(this, "Customer has no Mobile Number", Toast.LENGTH_LONG).show();
            } else {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mStrCustomerPhoneNumber));
                smsIntent.putExtra("sms_body", message);
                startActivity(smsIntent);
            }
        }
        if (v == mImageViewSendMessageToWhatsApp || v == mImageViewSendMessageToImo) {
            // Messaging-app reminders go only to a customer who owes money, that is, one whose
            // amount extra is negative. SMS has no such check.
            if (mDoubleAmount < 0) {
                sendReminder(v == mImageViewSendMessageToWhatsApp ? "com.whatsapp" : "com.imo.android.imoim", message);
            } else {
                Toast.makeText(this, getString(R.string.duebook_select_due_customer), Toast.LENGTH_LONG).show();
            }
        }
        if (v == mBtnYouGave || v == mBtnYouGot) {
            Intent intent = new Intent(this, GetGiveCustomerActivity.class);
            intent.putExtra("source_id", mIntSourceId);
            intent.putExtra("customer_id", mIntCustomerId);
            intent.putExtra("source_type", "customer");
            intent.putExtra("client_name", mStrCustomerName);
            // You Got maps to receive/get and You Gave to payment/give. This is the pair
            // GetGiveCustomerActivity reads to choose its layout and sign.
            intent.putExtra("transaction_type", v == mBtnYouGot ? "receive" : "payment");
            intent.putExtra("get_give_status", v == mBtnYouGot ? "get" : "give");
            intent.putExtra("amount", mTextViewAmount.getText().toString());
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /** Shares the reminder with one messaging app, or opens that app's store page. */
    private void sendReminder(String packageName, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Limiting the send to one package means an app that is not installed throws
        // ActivityNotFoundException instead of a chooser appearing.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Falls back to the store page for that package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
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
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, then a fresh ListCustomerDueActivity is
        // started. Back, and the Up button which calls this, therefore always land on the due book
        // list, whichever screen opened the ledger.
        startActivity(new Intent(this, ListCustomerDueActivity.class));
        finish();
    }
}
