/*
 * Runs a two-way sync between the local SQLite store and a web service as soon as this screen
 * opens, and shows the progress of each data kind with a label and a tick icon. onCreate binds the
 * views, reads the last download time from the default shared preferences and copies connection
 * ids from GlobalData. It then starts eleven upload steps and five download steps, one after
 * another, without waiting for any reply. Each upload reads rows whose sync_status is 0, posts
 * them as one JSON body and, on a success reply, hands a sync flag or server ids back to
 * SQLiteHelper. Each download fetches records changed since the stored time and inserts or updates
 * local rows. isLastDownloadSynced stores a new sync time only when all five downloads of the run
 * have succeeded.
 */
package com.nornetix.app.android.captain.core.activity.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.MainActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the one button this screen listens to, the dashboard
 * button, routes its clicks to onClick near the end of the class.
 */
public class XtraSyncDataActivity extends AppCompatActivity implements View.OnClickListener {
    
    /**
     * Status labels for the eleven upload steps, one per step. Each step turns its label orange
     * with an "uploading..." text before it starts. It turns the label colorPrimary with the
     * step's counter in brackets when the server confirms success or when there is nothing to
     * send. A failed step leaves its label orange.
     */
    private TextView mTextViewUploadSettingsLabel, mTextViewUploadAccountHeadLabel, mTextViewUploadCustomerLabel, mTextViewUploadSupplierLabel, mTextViewUploadProductServiceLabel, mTextViewUploadCashRegisterLabel, mTextViewUploadExpenseLabel,
            mTextViewUploadCustomerDueBookLabel, mTextViewUploadSupplierDueBookLabel,
            mTextViewUploadStockEntryAndDetailsLabel, mTextViewUploadSalesEntryAndDetailsLabel;
    
    /**
     * Icons for the upload steps, in the same order as the labels above. A step sets its icon to
     * ic_icon_check_box_tick only on success or when its query finds no rows, so an icon that
     * never changes marks a step that did not finish.
     */
    private ImageView mImgViewUploadSettings, mImgViewUploadAccountHead, mImgViewUploadCustomer, mImgViewUploadSupplier, mImgViewUploadProductService, mImgViewUploadCashRegister, mImgViewUploadExpense,
            mImgViewUploadCustomerDueBook, mImgViewUploadSupplierDueBook, mImgViewUploadStockEntryAndDetails, mImgViewUploadSalesEntryAndDetails;
    
    /**
     * Labels for the five download steps, plus mTextViewStatus. Every step, upload or download,
     * writes server messages, exception text and error text into mTextViewStatus. Because all
     * sixteen steps share it and their replies can arrive in any order, it shows whichever message
     * was written last.
     */
    private TextView mTextViewDownloadSettingsLabel, mTextViewDownloadAccountHeadLabel, mTextViewDownloadCustomerLabel, mTextViewDownloadSupplierLabel, mTextViewDownloadProductServiceLabel, mTextViewStatus;
    /**
     * Icons for the five download steps; each gets the tick only after its reply has been handled
     * with success true.
     */
    private ImageView mImgViewDownloadSettings, mImgViewDownloadAccountHead, mImgViewDownloadCustomer, mImgViewDownloadSupplier, mImgViewDownloadProductService;
    /**
     * Base and sub URL copied from GlobalData by getGlobalData. The download steps build their
     * request URLs from these two fields, while the upload steps read GlobalData again each time,
     * so getGlobalData must run before any download method.
     */
    private String mStrBaseUrl, mStrSubUrl;
    /**
     * Ids copied by getGlobalData and appended to most download query strings. downloadAccountHead
     * does not use these fields; it reads the business id from GlobalData directly when it builds
     * its URL.
     */
    private int mIntBranchId, mIntBusinessId, mIntCompanyId;
    /**
     * Per-step counters shown in the labels. Each upload counter goes up once for each row put
     * into that step's JSON array, before the request is sent, so it counts rows sent rather than
     * rows the server accepted. Each download counter goes up once for each server item written
     * locally, whichever insert or update branch handles it. All start at 0 for a new activity
     * instance.
     */
    private int mIntNumberOfUploadedSettings = 0, mIntNumberOfUploadedAccountHead = 0, mIntNumberOfDownloadedAccountHead = 0, mIntNumberOfUploadedCustomer = 0, mIntNumberOfDownloadedCustomer = 0,
            mIntNumberOfUploadedSupplier = 0, mIntNumberOfDownloadedSupplier = 0, mIntNumberOfUploadedProductService = 0, mIntNumberOfDownloadedProductService = 0,
            mIntNumberOfUploadedCashRegister = 0, mIntNumberOfUploadedExpense = 0, mIntNumberOfUploadedCustomerDueBook = 0, mIntNumberOfUploadedSupplierDueBook = 0, mIntNumberOfUploadedStockEntry = 0,
            mIntNumberOfDownloadedSettings = 0, mIntNumberOfUploadedSalesEntry = 0;
    /**
     * Button that opens the dashboard. Only the sales upload step makes it visible, either after a
     * success reply or when there are no sales rows to send; its starting visibility comes from
     * the layout.
     */
    private Button mBtnGoToDashboard;
    /**
     * Time of the last completed download run, read from the preference key lastSyncDateAndTime,
     * or an empty string when the key is absent. It is appended unchanged as the lastUpdated query
     * value of every download request.
     */
    private String mStrLastSyncDateAndTime;
    /**
     * Number of download replies in the current run that reached a success branch. downloadAllData
     * resets it to 0, and each successful download handler raises it by one through
     * isLastDownloadSynced.
     */
    private int mIntDownloadsSynced;
    /**
     * lastSyncTime value taken from the first download reply of this run that succeeded. It is
     * null until then and is what gets saved to preferences once the run counts five successes.
     */
    private String mStrDownloadedSyncTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass call must come first so that the activity is set up before the layout and
        // views are touched.
        super.onCreate(savedInstanceState);
        
        // The layout has to be set before any findViewById call below, since those look the ids up
        // in this content view.
        setContentView(R.layout.xtra_sync);
    
        // Shows the up arrow in the action bar; tapping it is delivered as android.R.id.home to
        // onOptionsItemSelected, which treats it as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Each upload step owns one icon and one label, bound in pairs here in the same order that
        // uploadAllData runs the steps.
        mImgViewUploadSettings = findViewById(R.id.imgViewSyncDataUploadSettings);
        mTextViewUploadSettingsLabel = findViewById(R.id.textViewSyncDataUploadSettings);
        
        mImgViewUploadAccountHead = findViewById(R.id.imgViewSyncDataUploadAccountHead);
        mTextViewUploadAccountHeadLabel = findViewById(R.id.textViewSyncDataUploadAccountHead);

        mImgViewUploadCustomer = findViewById(R.id.imgViewSyncDataUploadCustomer);
        mTextViewUploadCustomerLabel = findViewById(R.id.textViewSyncDataUploadCustomer);

        mImgViewUploadSupplier = findViewById(R.id.imgViewSyncDataUploadSupplier);
        mTextViewUploadSupplierLabel = findViewById(R.id.textViewSyncDataUploadSupplier);

        mImgViewUploadProductService = findViewById(R.id.imgViewSyncDataUploadProductService);
        mTextViewUploadProductServiceLabel = findViewById(R.id.textViewSyncDataUploadProductService);

        mImgViewUploadCashRegister = findViewById(R.id.imgViewSyncDataUploadCashRegister);
        // The layout ids for the cash register and expense labels contain UploadUpload; they must
        // match the ids in the xtra_sync layout exactly as written.
        mTextViewUploadCashRegisterLabel = findViewById(R.id.textViewSyncDataUploadUploadCashRegister);

        mImgViewUploadExpense = findViewById(R.id.imgViewSyncDataUploadExpense);
        mTextViewUploadExpenseLabel = findViewById(R.id.textViewSyncDataUploadUploadExpense);

        mImgViewUploadCustomerDueBook = findViewById(R.id.imgViewSyncDataUploadCustomerDueBook);
        mTextViewUploadCustomerDueBookLabel = findViewById(R.id.textViewSyncDataUploadCustomerDueBook);

        mImgViewUploadSupplierDueBook = findViewById(R.id.imgViewSyncDataUploadSupplierDueBook);
        mTextViewUploadSupplierDueBookLabel = findViewById(R.id.textViewSyncDataUploadSupplierDueBook);

        mImgViewUploadStockEntryAndDetails = findViewById(R.id.imgViewSyncDataUploadStockEntryAndDetails);
        mTextViewUploadStockEntryAndDetailsLabel = findViewById(R.id.textViewSyncDataUploadStockEntryAndDetails);

        mImgViewUploadSalesEntryAndDetails = findViewById(R.id.imgViewSyncDataUploadSalesEntryAndDetails);
        mTextViewUploadSalesEntryAndDetailsLabel = findViewById(R.id.textViewSyncDataUploadSalesEntryAndDetails);

        // The five download steps also own one icon and one label each, bound in the order that
        // downloadAllData runs them.
        mImgViewDownloadSettings = findViewById(R.id.imgViewSyncDataDownloadSettings);
        mTextViewDownloadSettingsLabel = findViewById(R.id.textViewSyncDataDownloadSettings);

        mImgViewDownloadAccountHead = findViewById(R.id.imgViewSyncDataDownloadAccountHead);
        mTextViewDownloadAccountHeadLabel = findViewById(R.id.textViewSyncDataDownloadAccountHead);
        
        mImgViewDownloadCustomer = findViewById(R.id.imgViewSyncDataDownloadCustomer);
        mTextViewDownloadCustomerLabel = findViewById(R.id.textViewSyncDataDownloadCustomer);
        
        mImgViewDownloadSupplier = findViewById(R.id.imgViewSyncDataDownloadSupplier);
        mTextViewDownloadSupplierLabel = findViewById(R.id.textViewSyncDataDownloadSupplier);
        
        mImgViewDownloadProductService = findViewById(R.id.imgViewSyncDataDownloadProductService);
        mTextViewDownloadProductServiceLabel = findViewById(R.id.textViewSyncDataDownloadProductService);
        
        // Shared status line described at the field; any step may overwrite it.
        mTextViewStatus = findViewById(R.id.textViewSyncDataServerResponse);
        
        mBtnGoToDashboard = findViewById(R.id.btnSyncDataGoToDashboard);
        // This activity is the click listener, so onClick must compare the clicked view to tell
        // which button was used.
        mBtnGoToDashboard.setOnClickListener(this);
        
        // Preference read is guarded; if it throws, mStrLastSyncDateAndTime stays null and string
        // concatenation in the download URLs then appends the four letters null as the lastUpdated
        // value.
        try {
            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Same key that the download handlers write after a complete run, so each run only
            // asks for changes since the previous complete run.
            mStrLastSyncDateAndTime = getPrefs.getString("lastSyncDateAndTime", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Must run before downloadAllData, because the download methods read mStrBaseUrl,
        // mStrSubUrl and the three id fields that this call fills in.
        getGlobalData();
        
        // Uploads are started before downloads, but each step only queues its request and returns,
        // so download requests are queued before any upload reply arrives and the server may
        // handle them in any order.
        uploadAllData();
        downloadAllData();
    }
    
    /**
     * Starts the eleven upload steps in a fixed order. Each step has its own try/catch for
     * JSONException and its own queued request, so a JSON error while building one step's body is
     * shown on the status line and the next step still runs.
     */
    private void uploadAllData() {
        uploadSettings();
        uploadAccountHead();
        uploadCustomer();
        uploadSupplier();
        uploadProductService();
        uploadCashRegister();
        uploadExpense();
        uploadCustomerDueBook();
        uploadSupplierDueBook();
        uploadStockEntryAndDetails();
        uploadSalesEntryAndDetails();
    }
    
    /**
     * Resets the run state that isLastDownloadSynced relies on, then starts the five download
     * steps. The number of steps started here must stay equal to the 5 that isLastDownloadSynced
     * compares against, or the new sync time would never, or too early, be stored.
     */
    private void downloadAllData() {
        // Counting restarts for this run, so successes from an earlier run cannot add up to five.
        mIntDownloadsSynced = 0;
        // Cleared so the first successful reply of this run supplies the time to store.
        mStrDownloadedSyncTime = null;
        downloadSettings();
        downloadAccountHead();
        downloadCustomer();
        downloadSupplier();
        downloadProductService();
    }

    /**
     * Uploads active settings rows that have not been synced. It sends keyType, keyName and
     * activeStatus for each row in one POST and, when the server answers success, calls
     * update_settings_sync_status with 1. With no such rows it ticks the step at once and sends
     * nothing.
     */
    private void uploadSettings() {

        // Collects one JSON object per settings row; it becomes the listProductKey value of the
        // request body.
        JSONArray jsonSettningsArray = new JSONArray();
        // All steps take their queue from GlobalData, so requests from every step go through the
        // queue that GlobalData provides for this context.
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

        try {
            // Orange text marks the step as running until a reply or the empty case turns it
            // colorPrimary.
            mTextViewUploadSettingsLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadSettingsLabel.setText("Settings uploading...");

            // SELECT * means the column indexes read below follow the settings table's own column
            // order; adding or moving a column in that table shifts every index.
            Cursor cursorSettings = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM settings WHERE active_status=1 AND sync_status=0");
            // Nothing pending: the counter is still 0 here, so the label reads Settings
            // uploaded(0), and the method returns before any request is built.
            if (cursorSettings.getCount() <= 0) {
                cursorSettings.close();

                mImgViewUploadSettings.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadSettingsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadSettingsLabel.setText("Settings uploaded(" + mIntNumberOfUploadedSettings + ")");

                return;
            }

            // Of the fourteen columns read per row, only keyType, keyName and activeStatus are put
            // into the JSON object.
            while (cursorSettings.moveToNext()) {
                int id = cursorSettings.getInt(0);
                int keyId = cursorSettings.getInt(1);
                String keyType = cursorSettings.getString(2);
                String keyName = cursorSettings.getString(3);
                int userId = cursorSettings.getInt(4);
                int businessId = cursorSettings.getInt(5);
                int syncStatus = cursorSettings.getInt(6);
                String SourceType = cursorSettings.getString(7);
                int id1 = cursorSettings.getInt(8);
                int activeStatus = cursorSettings.getInt(9);
                String createdBy = cursorSettings.getString(10);
                String dateCreated = cursorSettings.getString(11);
                String lastUpdated = cursorSettings.getString(12);
                String updatedBy = cursorSettings.getString(13);

                JSONObject jsonSettningsObj = new JSONObject();
                jsonSettningsObj.put("keyType", keyType);
                jsonSettningsObj.put("keyName", keyName);
                jsonSettningsObj.put("activeStatus", activeStatus);

                jsonSettningsArray.put(jsonSettningsObj);

                // Counts rows added to the array; the success label shows this number, so with
                // three pending rows it reads Settings uploaded(3).
                mIntNumberOfUploadedSettings = mIntNumberOfUploadedSettings + 1;
            }
            // The cursor can be closed before the request because every value needed has already
            // been copied into the JSON array.
            cursorSettings.close();

            // Request body: the user name as createdBy, the business id and the array under
            // listProductKey, all from GlobalData at the moment of sending.
            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("listProductKey", jsonSettningsArray);

            // Logs the whole body under the tag jsonCategoryObj at debug level.
            Log.d("jsonCategoryObj", jsonParamObj.toString());
            // Endpoint URL is base plus sub URL plus the method path that GlobalData returns for
            // this step; replaceAll then turns each space into %20, so a path part "a b" is sent
            // as a%20b.
            String url_upload_product_category = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product_category();
            // JsonObjectRequest sends jsonParamObj as the POST body and parses the reply body into
            // the JSONObject passed to onResponse.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_product_category.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        // getString throws JSONException when success or message
                                        // is missing, which lands in the catch below with a
                                        // generic retry text.
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        // Matching is case-insensitive on the string form, so both
                                        // a JSON boolean true and the text TRUE count as success.
                                        if (success.equalsIgnoreCase("true")) {
                                            mImgViewUploadSettings.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadSettingsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadSettingsLabel.setText("Settings uploaded(" + mIntNumberOfUploadedSettings + ")");

                                            // Passes 1 as the new sync status; the upload query
                                            // only picks rows whose sync_status is 0.
                                            SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);
                                        } else {
                                            // Any other success value keeps the label orange,
                                            // leaves the icon unticked and shows the server's
                                            // message on the shared status line.
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors, timeouts and error status codes land here; the label
                            // stays orange and the error text goes to the status line.
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            // Timeout in milliseconds for each attempt, so 50000 means 50 seconds.
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            // Custom policy handed to Volley for this request: getCurrentTimeout gives the 50
            // second socket timeout, and retry rethrows the error it is given.
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    // Rethrowing ends the request after its first failed attempt, so Volley makes
                    // no second try and calls the error listener.
                    throw error;
                }
            };

            // The policy must be set before the request is queued so that the first attempt
            // already uses the 50 second timeout.
            jsonObjectRequest.setRetryPolicy(retryPolicy);
            // add only queues the request and returns, so uploadAllData moves on to the next step
            // at once.
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Uploads account head rows with sync_status 0. Each row is sent with its local id and its
     * stored server id; on success the reply's items list pairs local ids with server ids, and
     * each pair is written back with update_account_head_by_id and a sync status of 1.
     */
    private void uploadAccountHead() {
        
        JSONArray jsonAccountHeadArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadAccountHeadLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadAccountHeadLabel.setText("Account Head uploading...");

            // Unlike the other upload queries, this one has no active_status filter, so every
            // unsynced account head row is sent, active or not.
            Cursor cursorAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM account_head WHERE sync_status=0");
            if (cursorAccountHead.getCount() <= 0) {
                cursorAccountHead.close();

                mImgViewUploadAccountHead.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadAccountHeadLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadAccountHeadLabel.setText("Account Head uploaded(" + mIntNumberOfUploadedAccountHead + ")");

                return;
            }

            while (cursorAccountHead.moveToNext()) {
                // Only the first five columns of the account_head table are read; their meaning
                // rests on the table's column order because of SELECT *.
                int id = cursorAccountHead.getInt(0);
                int accountHeadId = cursorAccountHead.getInt(1);
                String code = cursorAccountHead.getString(2);
                String nameAccountHead = cursorAccountHead.getString(3);
                String accTypeAccountHead = cursorAccountHead.getString(4);

                JSONObject jsonAccountHeadObj = new JSONObject();
                // The local id travels with the row so the server can echo it back in items and
                // the reply handler can find the matching local row.
                jsonAccountHeadObj.put("id", id);
                jsonAccountHeadObj.put("accountId", accountHeadId);
                // The code column is read as text and sent as a number, so it must hold a whole
                // number in int range; the text 12 is sent as 12.
                jsonAccountHeadObj.put("code", Integer.parseInt(code));
                jsonAccountHeadObj.put("name", nameAccountHead);
                jsonAccountHeadObj.put("accType", accTypeAccountHead);

                jsonAccountHeadArray.put(jsonAccountHeadObj);

                // One count per row placed in the array; the success label shows it.
                mIntNumberOfUploadedAccountHead = mIntNumberOfUploadedAccountHead + 1;
            }
            cursorAccountHead.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            // This body also carries the company id, which the settings body does not.
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("listAccountHead", jsonAccountHeadArray);

            Log.d("jsonAccountHeadObj", jsonParamObj.toString());
            String url_upload_account_head = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_account_head();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_account_head.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            mImgViewUploadAccountHead.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadAccountHeadLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadAccountHeadLabel.setText("Account Head uploaded(" + mIntNumberOfUploadedAccountHead + ")");

                                            // items holds one object per saved head; getJSONArray
                                            // throws if the key is absent, which ends in the catch
                                            // below after the label was already ticked.
                                            JSONArray jsonArray = response.getJSONArray("items");

                                            if (jsonArray != null && jsonArray.length() > 0) {

                                                // Each entry links the local row id to the id the
                                                // server assigned.
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject cobjitem = jsonArray.getJSONObject(j);

                                                    int id = cobjitem.optInt("id", 0);
                                                    // The server id is read from the key AccountHeadId,
                                                    // not from accountId as sent; optInt yields 0 when
                                                    // the key is missing or not a number.
                                                    int accountHeadId = cobjitem.optInt("AccountHeadId", 0);

                                                    // Three-argument call with local id, server id and
                                                    // sync status 1; downloadAccountHead uses a
                                                    // different five-argument call with the same name.
                                                    SQLiteHelper.sqLiteHelper.update_account_head_by_id(id, accountHeadId, 1);
                                                }
                                            }
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Uploads active customer rows with sync_status 0, sending all sixteen table columns per row.
     * On success each entry in the reply's items list gives a local id and a server customerId,
     * which is written back with sync status 1 through update_customer_by_id.
     */
    private void uploadCustomer() {

        JSONArray jsonCustomerArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        try {
            mTextViewUploadCustomerLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadCustomerLabel.setText("Customer uploading...");

            // Indexes 0 to 15 below follow the customer table's column order because of SELECT *;
            // for example index 6 is taken as the due amount and index 11 as the active status.
            Cursor cursorCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM customer WHERE active_status=1 AND sync_status=0");
            if (cursorCustomer.getCount() <= 0) {
                cursorCustomer.close();

                mImgViewUploadCustomer.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadCustomerLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadCustomerLabel.setText("Customer uploaded(" + mIntNumberOfUploadedCustomer + ")");

                return;
            }

            while (cursorCustomer.moveToNext()) {
                int id = cursorCustomer.getInt(0);
                int customerId = cursorCustomer.getInt(1);
                String customerName = cursorCustomer.getString(2);
                String phoneNumber = cursorCustomer.getString(3);
                String email = cursorCustomer.getString(4);
                String address = cursorCustomer.getString(5);
                // Read as a boxed Double and put into the JSON object as a number.
                Double due = cursorCustomer.getDouble(6);
                int userId = cursorCustomer.getInt(7);
                int branchId = cursorCustomer.getInt(8);
                String sourceType = cursorCustomer.getString(9);
                int syncStatus = cursorCustomer.getInt(10);
                int activeStatus = cursorCustomer.getInt(11);
                String createdBy = cursorCustomer.getString(12);
                String dateCreated = cursorCustomer.getString(13);
                String lastUpdated = cursorCustomer.getString(14);
                String updatedBy = cursorCustomer.getString(15);

                // Every column is sent under its own key, including the local id and the current
                // sync status, which is always 0 here because of the query filter.
                JSONObject jsonCustomerObj = new JSONObject();
                jsonCustomerObj.put("id", id);
                jsonCustomerObj.put("customerId", customerId);
                jsonCustomerObj.put("customerName", customerName);
                jsonCustomerObj.put("phoneNumber", phoneNumber);
                jsonCustomerObj.put("email", email);
                jsonCustomerObj.put("address", address);
                jsonCustomerObj.put("due", due);
                jsonCustomerObj.put("userId", userId);
                jsonCustomerObj.put("branchId", branchId);
                jsonCustomerObj.put("SourceType", sourceType);
                jsonCustomerObj.put("syncStatus", syncStatus);
                jsonCustomerObj.put("activeStatus", activeStatus);
                jsonCustomerObj.put("createdBy", createdBy);
                jsonCustomerObj.put("dateCreated", dateCreated);
                jsonCustomerObj.put("lastUpdated", lastUpdated);
                jsonCustomerObj.put("updatedBy", updatedBy);

                jsonCustomerArray.put(jsonCustomerObj);

                mIntNumberOfUploadedCustomer = mIntNumberOfUploadedCustomer + 1;
            }
            cursorCustomer.close();

            // Body for customers, suppliers, products, stock and sales carries the same six
            // envelope fields from GlobalData: createdBy and userName both hold the user name,
            // then warehouse, branch, business and company ids.
            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("userName", GlobalData.getUserName());
            jsonParamObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("listCustomer", jsonCustomerArray);

            Log.d("jsonCustomerObj", jsonParamObj.toString());
            String url_upload_customer = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_customer.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");
                                        if (success.equalsIgnoreCase("true")) {
                                            mImgViewUploadCustomer.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadCustomerLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadCustomerLabel.setText("Customer uploaded(" + mIntNumberOfUploadedCustomer + ")");

                                            // items maps local ids to server customer ids; a
                                            // missing key throws into the catch below.
                                            JSONArray jsonArray = response.getJSONArray("items");

                                            if (jsonArray != null && jsonArray.length() > 0) {

                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject cobjitem = jsonArray.getJSONObject(j);

                                                    int id = cobjitem.optInt("id", 0);
                                                    // optInt gives 0 when customerId is absent, and that
                                                    // 0 is then passed to the helper as the server id.
                                                    int customerId = cobjitem.optInt("customerId", 0);

                                                    // Three-argument form with local id, server id and
                                                    // 1; the download step calls a longer form with the
                                                    // same name.
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id(id, customerId, 1);
                                                }
                                            }
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Uploads active supplier rows with sync_status 0 in the same way as customers, with all
     * sixteen columns per row, and writes the server supplierId from each items entry back to the
     * local row with sync status 1.
     */
    private void uploadSupplier() {

        JSONArray jsonSupplierArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        try {
            mTextViewUploadSupplierLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadSupplierLabel.setText("Supplier uploading...");

            // The supplier table's column order differs from customer's: source type is read at
            // index 7, sync status at 8, user id at 9 and branch id at 10, so the two read loops
            // cannot be shared without changing these indexes.
            Cursor cursorSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM supplier WHERE active_status=1 AND sync_status=0");
            if (cursorSupplier.getCount() <= 0) {
                cursorSupplier.close();

                mImgViewUploadSupplier.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadSupplierLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadSupplierLabel.setText("Supplier uploaded(" + mIntNumberOfUploadedSupplier + ")");

                return;
            }

            while (cursorSupplier.moveToNext()) {
                int id = cursorSupplier.getInt(0);
                int supplierId = cursorSupplier.getInt(1);
                String supplierName = cursorSupplier.getString(2);
                String phoneNumber = cursorSupplier.getString(3);
                String email = cursorSupplier.getString(4);
                String address = cursorSupplier.getString(5);
                Double due = cursorSupplier.getDouble(6);
                String sourceType = cursorSupplier.getString(7);
                int syncStatus = cursorSupplier.getInt(8);
                int userId = cursorSupplier.getInt(9);
                int branchId = cursorSupplier.getInt(10);
                int activeStatus = cursorSupplier.getInt(11);
                String createdBy = cursorSupplier.getString(12);
                String dateCreated = cursorSupplier.getString(13);
                String lastUpdated = cursorSupplier.getString(14);
                String updatedBy = cursorSupplier.getString(15);

                JSONObject jsonSupplierObj = new JSONObject();
                jsonSupplierObj.put("id", id);
                jsonSupplierObj.put("supplierId", supplierId);
                jsonSupplierObj.put("supplierName", supplierName);
                jsonSupplierObj.put("phoneNumber", phoneNumber);
                jsonSupplierObj.put("email", email);
                jsonSupplierObj.put("address", address);
                jsonSupplierObj.put("due", due);
                jsonSupplierObj.put("SourceType", sourceType);
                jsonSupplierObj.put("syncStatus", syncStatus);
                jsonSupplierObj.put("userId", userId);
                jsonSupplierObj.put("branchId", branchId);
                jsonSupplierObj.put("activeStatus", activeStatus);
                jsonSupplierObj.put("createdBy", createdBy);
                jsonSupplierObj.put("dateCreated", dateCreated);
                jsonSupplierObj.put("lastUpdated", lastUpdated);
                jsonSupplierObj.put("updatedBy", updatedBy);

                // Each row's JSON object joins the array that becomes listSupplier in the request
                // body.
                jsonSupplierArray.put(jsonSupplierObj);

                mIntNumberOfUploadedSupplier = mIntNumberOfUploadedSupplier + 1;
            }
            cursorSupplier.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("userName", GlobalData.getUserName());
            jsonParamObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("listSupplier", jsonSupplierArray);

            Log.d("jsonSupplierObj", jsonParamObj.toString());
            String url_upload_supplier = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_supplier.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            mImgViewUploadSupplier.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadSupplierLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadSupplierLabel.setText("Supplier uploaded(" + mIntNumberOfUploadedSupplier + ")");

                                            // items pairs local ids with server supplier ids;
                                            // getJSONArray throws when it is absent.
                                            JSONArray jsonArray = response.getJSONArray("items");

                                            if (jsonArray != null && jsonArray.length() > 0) {

                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject cobjitem = jsonArray.getJSONObject(j);

                                                    int id = cobjitem.optInt("id", 0);
                                                    int supplierId = cobjitem.optInt("supplierId", 0);

                                                    // Writes the server id and sync status 1 for the
                                                    // local row found by id.
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id(id, supplierId, 1);
                                                }
                                            }
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Uploads active product and service rows with sync_status 0. The explicit column list fixes
     * the cursor indexes, so they depend on this query rather than on the table's column order. On
     * success the reply's items list maps each local id to a server productId, written back with
     * sync status 1.
     */
    private void uploadProductService() {
        
        JSONArray jsonPrdouctServiceArray = new JSONArray();
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadProductServiceLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadProductServiceLabel.setText("Product/Service uploading...");

            // Twenty-seven columns are selected; the getter index for each one below is its
            // position in this list, starting at 0 with p.id.
            String query = "SELECT\n" +
                    " p.id, p.product_id, \n" +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage, \n" +
                    " p.category, \n" +
                    " p.company, \n" +
                    " p.user_id, p.branch_id, \n" +
                    " p.source_type, p.sync_status, \n" +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by, \n" +
                    " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                    " FROM product p\n" +
                    " WHERE p.active_status = 1 AND p.sync_status=0";
            Cursor cursorProduct = SQLiteHelper.sqLiteHelper.getData(query);
            if (cursorProduct.getCount() <= 0) {
                cursorProduct.close();

                mImgViewUploadProductService.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadProductServiceLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadProductServiceLabel.setText("Product/Service uploaded(" + mIntNumberOfUploadedProductService + ")");

                return;
            }

            while (cursorProduct.moveToNext()) {
                int id = cursorProduct.getInt(0);
                int productId = cursorProduct.getInt(1);
                String productCode = cursorProduct.getString(2);
                String productName = cursorProduct.getString(3);
                String productBrandName = cursorProduct.getString(4);
                String productDescription = cursorProduct.getString(5);
                String productVariant = cursorProduct.getString(6);
                double buyPrice = cursorProduct.getDouble(7);
                double sellPrice = cursorProduct.getDouble(8);
                double sellVatPercentage = cursorProduct.getDouble(9);
                String categoryName = cursorProduct.getString(10);
                String companyName = cursorProduct.getString(11);
                int userId = cursorProduct.getInt(12);
                int branchId = cursorProduct.getInt(13);
                String sourceType = cursorProduct.getString(14);
                int syncStatus = cursorProduct.getInt(15);
                int activeStatus = cursorProduct.getInt(16);
                String createdBy = cursorProduct.getString(17);
                String dateCreated = cursorProduct.getString(18);
                String lastUpdated = cursorProduct.getString(19);
                String updatedBy = cursorProduct.getString(20);
                String itemType = cursorProduct.getString(21);
                String isNotForSale = cursorProduct.getString(22);
                String isSellVatIncluded = cursorProduct.getString(23);
                String measureUnit = cursorProduct.getString(24);
                String barcode = cursorProduct.getString(25);
                double discount = cursorProduct.getDouble(26);

                // Mapping between local columns and JSON keys is not one-to-one by name: the key
                // name carries the brand name column and productName carries the product name.
                // downloadProductService reads name back into the brand name, so both directions
                // agree.
                JSONObject jsonProductServiceObj = new JSONObject();
                jsonProductServiceObj.put("id", id);
                jsonProductServiceObj.put("productId", productId);
                jsonProductServiceObj.put("code", productCode);
                jsonProductServiceObj.put("name", productBrandName);
                jsonProductServiceObj.put("description", productDescription);
                jsonProductServiceObj.put("variant", productVariant);
                jsonProductServiceObj.put("productName", productName);
                jsonProductServiceObj.put("buyPrice", buyPrice);
                jsonProductServiceObj.put("sellPrice", sellPrice);
                // sell_vat_percentage is sent under the key sellVat, the same key the download
                // reads into the VAT value.
                jsonProductServiceObj.put("sellVat", sellVatPercentage);
                jsonProductServiceObj.put("prodCategoryName", categoryName);
                jsonProductServiceObj.put("prodCompanyName", companyName);
                jsonProductServiceObj.put("userId", userId);
                jsonProductServiceObj.put("branchId", branchId);
                // businessType comes from GlobalData for every row, not from the product table.
                jsonProductServiceObj.put("businessType", GlobalData.getBusinessType());
                jsonProductServiceObj.put("sourceType", sourceType);
                jsonProductServiceObj.put("syncStatus", syncStatus);
                jsonProductServiceObj.put("activeStatus", activeStatus);
                jsonProductServiceObj.put("createdBy", createdBy);
                jsonProductServiceObj.put("dateCreated", dateCreated);
                jsonProductServiceObj.put("lastUpdated", lastUpdated);
                jsonProductServiceObj.put("updatedBy", updatedBy);

                jsonProductServiceObj.put("itemType", itemType);
                // isNotForSale and the VAT-included flag are read with getString and sent as
                // strings, whatever storage class the columns use.
                jsonProductServiceObj.put("isNotForSale", isNotForSale);
                jsonProductServiceObj.put("saleVatIncluded", isSellVatIncluded);
                jsonProductServiceObj.put("measureUnit", measureUnit);
                jsonProductServiceObj.put("barcode", barcode);
                // discount is the last selected column, index 26.
                jsonProductServiceObj.put("discount", discount);

                jsonPrdouctServiceArray.put(jsonProductServiceObj);

                mIntNumberOfUploadedProductService = mIntNumberOfUploadedProductService + 1;
            }
            cursorProduct.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("userName", GlobalData.getUserName());
            jsonParamObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            // The product array goes under listProduct in the envelope.
            jsonParamObj.put("listProduct", jsonPrdouctServiceArray);

            Log.d("jsonProductOrServiceObj", jsonParamObj.toString());
            String url_upload_product_or_service = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_product_or_service.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            mImgViewUploadProductService.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadProductServiceLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadProductServiceLabel.setText("Product/Service uploaded(" + mIntNumberOfUploadedProductService + ")");

                                            // items maps local ids to server product ids.
                                            JSONArray jsonArray = response.getJSONArray("items");

                                            if (jsonArray != null && jsonArray.length() > 0) {

                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject cobjitem = jsonArray.getJSONObject(j);

                                                    int id = cobjitem.optInt("id", 0);
                                                    int productId = cobjitem.optInt("productId", 0);

                                                    // Three-argument form with local id, server id and
                                                    // 1, distinct from the long update_product_by_id
                                                    // call in the download step.
                                                    SQLiteHelper.sqLiteHelper.update_product_by_id(id, productId, 1);
                                                }
                                            }
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }
    
    /**
     * Uploads active, unsynced cash register rows whose transaction type is sell, each joined to
     * its account head for name and code. On success it calls
     * update_cash_register_sync_status_for_sell with 1; no server ids are read back for this step.
     */
    private void uploadCashRegister() {

        JSONArray jsonCashRegisterArray = new JSONArray();

        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadCashRegisterLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadCashRegisterLabel.setText("Cash Register uploading...");

            // LEFT JOIN keeps a cash register row even when no account head has its
            // account_head_id, in which case name and code come from NULL columns.
            Cursor cursorCashRegister = SQLiteHelper.sqLiteHelper.getData("SELECT c.cash_register_id, c.date, c.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note\n" +
                    " FROM cash_register c\n" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                    " WHERE c.active_status=1 AND c.sync_status=0 AND c.transaction_type='sell'");
            if (cursorCashRegister.getCount() <= 0) {
                cursorCashRegister.close();

                mImgViewUploadCashRegister.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadCashRegisterLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadCashRegisterLabel.setText("Cash Register uploaded(" + mIntNumberOfUploadedCashRegister + ")");

                return;
            }

            while (cursorCashRegister.moveToNext()) {
                int id = cursorCashRegister.getInt(0);
                String date = cursorCashRegister.getString(1);
                int accountHeadId = cursorCashRegister.getInt(2);
                String accountHeadName = cursorCashRegister.getString(3);
                // Code is read as an int here, while uploadAccountHead reads the same kind of code
                // as text and parses it.
                int code = cursorCashRegister.getInt(4);
                double totalAmount = cursorCashRegister.getDouble(5);
                double paidAmount = cursorCashRegister.getDouble(6);
                double dueAmount = cursorCashRegister.getDouble(7);
                int sourceId = cursorCashRegister.getInt(8);
                String sourceType = cursorCashRegister.getString(9);
                String note = cursorCashRegister.getString(10);


                // Only ten fields are sent per row; the date read from index 1 is not among them,
                // and the body carries a voucherDate instead.
                JSONObject jsonCashRegisterObj = new JSONObject();
                jsonCashRegisterObj.put("id", id);
                jsonCashRegisterObj.put("accountHeadId", accountHeadId);
                jsonCashRegisterObj.put("accountHeadName", accountHeadName);
                jsonCashRegisterObj.put("code", code);
                jsonCashRegisterObj.put("totalAmount", totalAmount);
                jsonCashRegisterObj.put("paidAmount", paidAmount);
                jsonCashRegisterObj.put("dueAmount", dueAmount);
                jsonCashRegisterObj.put("sourceId", sourceId);
                jsonCashRegisterObj.put("sourceType", sourceType);
                jsonCashRegisterObj.put("note", note);

                jsonCashRegisterArray.put(jsonCashRegisterObj);

                mIntNumberOfUploadedCashRegister = mIntNumberOfUploadedCashRegister + 1;
            }
            cursorCashRegister.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            // One voucher date, the current date from DateAndTime, applies to every row in this
            // body.
            jsonParamObj.put("voucherDate", DateAndTime.getCurrentDate());
            // The body names its transaction type, because uploadExpense posts to the same
            // endpoint with the value buy.
            jsonParamObj.put("transactionType", "sell");
            jsonParamObj.put("listCashRegister", jsonCashRegisterArray);

            Log.d("CashRegisterObj", jsonParamObj.toString());
            String url_upload_cash_register = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_cash_register.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            // Success is also logged at error level under the tag
                                            // Success, as the failure branch does.
                                            Log.e("Success", response.toString());

                                            mImgViewUploadCashRegister.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadCashRegisterLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadCashRegisterLabel.setText("Cash Register uploaded(" + mIntNumberOfUploadedCashRegister + ")");

                                            // Passes 1 to the sell-specific update, which pairs
                                            // with the transaction_type filter of this query.
                                            SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_sell(1);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }
    
    /**
     * Uploads active, unsynced cash register rows whose transaction type is buy, using the same
     * query shape, JSON fields and endpoint as uploadCashRegister. It differs only in the filter
     * value, the transactionType field, its own label and counter, and the helper called on
     * success.
     */
    private void uploadExpense() {

        JSONArray jsonExpenseArray = new JSONArray();
        
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadExpenseLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadExpenseLabel.setText("Expense uploading...");
            
            // Same columns and join as the sell query, so the same indexes apply; the
            // transaction_type condition is written without the c. prefix.
            Cursor cursorExpense = SQLiteHelper.sqLiteHelper.getData("SELECT c.cash_register_id, c.date, c.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note\n" +
                    " FROM cash_register c\n" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                    " WHERE c.active_status=1 AND c.sync_status=0 AND transaction_type='buy'");
            if (cursorExpense.getCount() <= 0) {
                cursorExpense.close();

                mImgViewUploadExpense.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadExpenseLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadExpenseLabel.setText("Expense uploaded(" + mIntNumberOfUploadedExpense + ")");

                return;
            }

            while (cursorExpense.moveToNext()) {
                int id = cursorExpense.getInt(0);
                String date = cursorExpense.getString(1);
                int accountHeadId = cursorExpense.getInt(2);
                String accountHeadName = cursorExpense.getString(3);
                int code = cursorExpense.getInt(4);
                double totalAmount = cursorExpense.getDouble(5);
                double paidAmount = cursorExpense.getDouble(6);
                double dueAmount = cursorExpense.getDouble(7);
                int sourceId = cursorExpense.getInt(8);
                String sourceType = cursorExpense.getString(9);
                String note = cursorExpense.getString(10);


                JSONObject jsonExpenseObj = new JSONObject();
                jsonExpenseObj.put("id", id);
                jsonExpenseObj.put("accountHeadId", accountHeadId);
                jsonExpenseObj.put("accountHeadName", accountHeadName);
                jsonExpenseObj.put("code", code);
                jsonExpenseObj.put("totalAmount", totalAmount);
                jsonExpenseObj.put("paidAmount", paidAmount);
                jsonExpenseObj.put("dueAmount", dueAmount);
                jsonExpenseObj.put("sourceId", sourceId);
                jsonExpenseObj.put("sourceType", sourceType);
                jsonExpenseObj.put("note", note);

                jsonExpenseArray.put(jsonExpenseObj);

                mIntNumberOfUploadedExpense = mIntNumberOfUploadedExpense + 1;
            }
            cursorExpense.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("voucherDate", DateAndTime.getCurrentDate());
            // buy here is what separates these rows from sell rows on the shared endpoint.
            jsonParamObj.put("transactionType", "buy");
            jsonParamObj.put("listCashRegister", jsonExpenseArray);

            Log.d("CashRegisterObj", jsonParamObj.toString());
            String url_upload_cash_register = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_cash_register.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            Log.e("Success", response.toString());

                                            mImgViewUploadExpense.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadExpenseLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadExpenseLabel.setText("Expense uploaded(" + mIntNumberOfUploadedExpense + ")");

                                            // Passes 1 to the buy-specific update after a success
                                            // reply.
                                            SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_buy(1);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }
    
    /**
     * Uploads active, unsynced due_book rows whose source type is customer. Each entry carries the
     * row's id from column 1, its transaction type, a signed amount, the source id and a note. On
     * success it calls update_customer_due_book_sync_status with 1.
     */
    private void uploadCustomerDueBook() {
        
        JSONArray jsonCustomerDueBookArray = new JSONArray();
        
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadCustomerDueBookLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadCustomerDueBookLabel.setText("Customer Due Book uploading...");

            // SELECT * again ties the indexes read below, 1, 3, 4, 5 and 7, to the due_book
            // table's column order.
            Cursor cursorCustomerDueBook = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM due_book WHERE source_type='customer' AND active_status=1 AND sync_status=0");
            
            if (cursorCustomerDueBook.getCount() <= 0) {
    
                cursorCustomerDueBook.close();

                mImgViewUploadCustomerDueBook.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadCustomerDueBookLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadCustomerDueBookLabel.setText("Customer Due Book uploaded(" + mIntNumberOfUploadedCustomerDueBook + ")");

                return;
            }

            while (cursorCustomerDueBook.moveToNext()) {

                // Column 1, not the first column, is what is sent as id.
                int dueBookId = cursorCustomerDueBook.getInt(1);
                String transactionType = cursorCustomerDueBook.getString(3);
                double changeDue = cursorCustomerDueBook.getDouble(4);
                int sourceId = cursorCustomerDueBook.getInt(5);

                // A receive entry is sent as a negative amount, so a stored 250 becomes -250;
                // every other transaction type keeps the stored sign. The match ignores case, so
                // Receive also counts.
                if (transactionType.equalsIgnoreCase("receive")) {
                    changeDue = -1 * changeDue;
                }

                // Note is read from column 7; column 6 is skipped.
                String note = cursorCustomerDueBook.getString(7);

                JSONObject jsonCustomerDueBookObj = new JSONObject();
                jsonCustomerDueBookObj.put("id", dueBookId);
                jsonCustomerDueBookObj.put("transactionType", transactionType);
                jsonCustomerDueBookObj.put("amount", changeDue);
                jsonCustomerDueBookObj.put("sourceId", sourceId);
                jsonCustomerDueBookObj.put("note", note);

                jsonCustomerDueBookArray.put(jsonCustomerDueBookObj);

                // Counts due book entries sent.
                mIntNumberOfUploadedCustomerDueBook = mIntNumberOfUploadedCustomerDueBook + 1;
            }

            cursorCustomerDueBook.close();

            JSONObject jsonParamObj = new JSONObject();

            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("voucherDate", DateAndTime.getCurrentDate());
            // sourceType customer tells the shared due-book format which party these entries
            // belong to; the supplier step sends supplier.
            jsonParamObj.put("sourceType", "customer");
            jsonParamObj.put("listDueBook", jsonCustomerDueBookArray);

            Log.d("CustomerDueBookObj", jsonParamObj.toString());
            String url_upload_customer_due_book= GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer_due_book();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_customer_due_book.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            Log.e("Success", response.toString());

                                            mImgViewUploadCustomerDueBook.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadCustomerDueBookLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadCustomerDueBookLabel.setText("Customer Due Book uploaded(" + mIntNumberOfUploadedCustomerDueBook + ")");

                                            // Passes 1 to the customer-specific update on success.
                                            SQLiteHelper.sqLiteHelper.update_customer_due_book_sync_status(1);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
        
    }
    
    /**
     * Uploads active, unsynced due_book rows whose source type is supplier, in the same format as
     * the customer due book. Here payment entries are the ones sent with a negative amount. On
     * success it calls update_supplier_due_book_sync_status with 1.
     */
    private void uploadSupplierDueBook() {
        
        JSONArray jsonSupplierDueBookArray = new JSONArray();
        
        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadSupplierDueBookLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadSupplierDueBookLabel.setText("Supplier Due Book uploading...");

            // Same table as the customer due book, split only by source_type, so the two steps
            // never send the same row.
            Cursor cursorSupplierDueBook = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM due_book WHERE source_type='supplier' AND active_status=1 AND sync_status=0");
            
            if (cursorSupplierDueBook.getCount() <= 0) {
                cursorSupplierDueBook.close();

                mImgViewUploadSupplierDueBook.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadSupplierDueBookLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadSupplierDueBookLabel.setText("Supplier Due Book uploaded(" + mIntNumberOfUploadedSupplierDueBook + ")");

                return;
            }

            while (cursorSupplierDueBook.moveToNext()) {

                int id = cursorSupplierDueBook.getInt(0);
                // As in the customer step, column 1 is what the JSON id carries.
                int dueBookId = cursorSupplierDueBook.getInt(1);
                String transactionType = cursorSupplierDueBook.getString(3);
                double changeDue = cursorSupplierDueBook.getDouble(4);

                // A payment of 400 is sent as -400; any other type, compared ignoring case, is
                // sent as stored.
                if (transactionType.equalsIgnoreCase("payment")) {
                    changeDue = -1 * changeDue;
                }

                int sourceId = cursorSupplierDueBook.getInt(5);

                String note = cursorSupplierDueBook.getString(7);

                JSONObject jsonSupplierDueBookObj = new JSONObject();
                jsonSupplierDueBookObj.put("id", dueBookId);
                jsonSupplierDueBookObj.put("transactionType", transactionType);
                jsonSupplierDueBookObj.put("amount", changeDue);
                jsonSupplierDueBookObj.put("sourceId", sourceId);
                jsonSupplierDueBookObj.put("note", note);

                jsonSupplierDueBookArray.put(jsonSupplierDueBookObj);

                mIntNumberOfUploadedSupplierDueBook = mIntNumberOfUploadedSupplierDueBook + 1;
            }

            cursorSupplierDueBook.close();

            JSONObject jsonParamObj = new JSONObject();

            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("voucherDate", DateAndTime.getCurrentDate());
            // sourceType supplier marks these entries for the shared due-book format.
            jsonParamObj.put("sourceType", "supplier");
            jsonParamObj.put("listDueBook", jsonSupplierDueBookArray);

            Log.d("SupplierDueBookObj", jsonParamObj.toString());
            String url_upload_supplier_due_book= GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier_due_book();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_upload_supplier_due_book.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            Log.e("Success", response.toString());

                                            mImgViewUploadSupplierDueBook.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadSupplierDueBookLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadSupplierDueBookLabel.setText("Supplier Due Book uploaded(" + mIntNumberOfUploadedSupplierDueBook + ")");

                                            // Passes 1 to the supplier-specific update on success.
                                            SQLiteHelper.sqLiteHelper.update_supplier_due_book_sync_status(1);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }
    
    /**
     * Uploads each active, unsynced stock entry together with its detail lines. For every header
     * row a second query loads the active details whose stock_entry_id equals the header's invoice
     * number, and those lines are nested in the header's listStockDetail. All headers go in one
     * POST, and on success update_stock_entry_sync_status is called with 1.
     */
    private void uploadStockEntryAndDetails() {
        
        JSONArray jsonStockEntryAndDetailsArray = new JSONArray();

        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadStockEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadStockEntryAndDetailsLabel.setText("Stock Entry/Details uploading...");
            
            // LEFT JOIN keeps stock entries whose supplier is not found, in which case supplier
            // name and phone come from NULL columns; indexes 0 to 28 below follow this select
            // list.
            String queryStockEntry = "SELECT se.id, se.invoice_number, se.invoice_date,\n" +
                    "se.supplier_id, c.supplier_name, c.phone_number,\n" +
                    "se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type,\n" +
                    "se.sync_status,\n" +
                    "se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    "se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    "FROM stock_entry se\n" +
                    "LEFT JOIN supplier c on se.supplier_id=c.supplier_id\n" +
                    "WHERE se.active_status=1 AND se.sync_status=0";
            
            Cursor cursorStockEntry = SQLiteHelper.sqLiteHelper.getData(queryStockEntry);
            if (cursorStockEntry.getCount() <= 0) {
                cursorStockEntry.close();

                mImgViewUploadStockEntryAndDetails.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadStockEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadStockEntryAndDetailsLabel.setText("Stock Entry/Details uploaded(" + mIntNumberOfUploadedStockEntry + ")");

                return;
            }

            while (cursorStockEntry.moveToNext()) {
                int id = cursorStockEntry.getInt(0);
                String invoiceNo = cursorStockEntry.getString(1);
                String invoiceDate = cursorStockEntry.getString(2);
                int supplierId = cursorStockEntry.getInt(3);
                String supplierName = cursorStockEntry.getString(4);
                String supplierPhone = cursorStockEntry.getString(5);
                
                // A supplier id of 0 is treated as no supplier, so name and phone are sent as
                // empty strings. Putting a null value into an org.json JSONObject removes the key,
                // so blanking also keeps both keys in the JSON.
                if (supplierId == 0) {
                    supplierName = "";
                    supplierPhone = "";
                }
                
                double totalPrice = cursorStockEntry.getDouble(6);
                double totalVat = cursorStockEntry.getDouble(7);
                double netTotalPrice = cursorStockEntry.getDouble(8);
                double totalDiscountPrice = cursorStockEntry.getDouble(9);
                double netPayable = cursorStockEntry.getDouble(10);
                double previousDueAmount = cursorStockEntry.getDouble(11);
                double payable = cursorStockEntry.getDouble(12);
                // paid_amount, index 13, is held as withAdvancedAmount and later sent under
                // paidAmount.
                double withAdvancedAmount = cursorStockEntry.getDouble(13);
                double dueAmount = cursorStockEntry.getDouble(14);
                double changeAmount = cursorStockEntry.getDouble(15);
                double advanceAmount = cursorStockEntry.getDouble(16);
                String paymentMethod = cursorStockEntry.getString(17);
                int syncStatus = cursorStockEntry.getInt(18);
                int userId = cursorStockEntry.getInt(19);
                int branchId = cursorStockEntry.getInt(20);
                int companyId = cursorStockEntry.getInt(21);
                int businessId = cursorStockEntry.getInt(22);
                int warehouseId = cursorStockEntry.getInt(23);
                int activeStatus = cursorStockEntry.getInt(24);
                String createdBy = cursorStockEntry.getString(25);
                String dateCreated = cursorStockEntry.getString(26);
                String lastUpdated = cursorStockEntry.getString(27);
                String updatedBy = cursorStockEntry.getString(28);
                
                // Fresh array per header, so details never leak between entries; it stays empty
                // when the header has no active details.
                JSONArray jsonStockDetailArray = new JSONArray();
                
                // Details are linked to a header by comparing stock_entry_id with the header's
                // invoice number as a quoted text value, not with the header's id.
                String queryStockDetail = "SELECT sd.id, sd.product_id, p.product_name, p.item_type,\n" +
                        "sd.stock_entry_id,\n" +
                        "sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit,\n" +
                        "sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason,\n" +
                        "sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                        "sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                        "FROM stock_detail sd\n" +
                        "LEFT JOIN product p on sd.product_id=p.product_id\n" +
                        "WHERE sd.active_status=1 AND sd.stock_entry_id='"+ invoiceNo +"'";
                Cursor cursorStockDetails = SQLiteHelper.sqLiteHelper.getData(queryStockDetail);
                // No details: the header is still sent, with an empty listStockDetail.
                if (cursorStockDetails.getCount() <= 0) {
                    cursorStockDetails.close();
                } else {
                    while (cursorStockDetails.moveToNext()) {
                        int stockDetailId = cursorStockDetails.getInt(0);
                        int productId = cursorStockDetails.getInt(1);
                        String productName = cursorStockDetails.getString(2);
                        
                        // A product id of 0 is treated as no product, so the name joined from
                        // product is replaced with an empty string.
                        if (productId == 0) {
                            productName = "";
                        }
                        String itemType = cursorStockDetails.getString(3);
                        String invoiceNoo = cursorStockDetails.getString(4);
                        double quantity = cursorStockDetails.getDouble(5);
                        double unitPrice = cursorStockDetails.getDouble(6);
                        String serialNo = cursorStockDetails.getString(7);
                        String entry = cursorStockDetails.getString(8);
                        double discount = cursorStockDetails.getDouble(9);
                        double totalPacket = cursorStockDetails.getDouble(10);
                        double unitQuantity = cursorStockDetails.getDouble(11);
                        double freeQuantity = cursorStockDetails.getDouble(12);
                        double packetQuantity = cursorStockDetails.getDouble(13);
                        String reason = cursorStockDetails.getString(14);

                        // The detail row's own user, branch, company, business and warehouse ids
                        // are sent, which can differ from the header's values and from the
                        // envelope's GlobalData values.
                        int userIdd = cursorStockDetails.getInt(15);
                        int branchIdd = cursorStockDetails.getInt(16);
                        int companyIdd = cursorStockDetails.getInt(17);
                        int businessIdd = cursorStockDetails.getInt(18);
                        int warehouseIdd = cursorStockDetails.getInt(19);

                        int activeStatuss = cursorStockDetails.getInt(20);
                        String createdByy = cursorStockDetails.getString(21);
                        String dateCreatedd = cursorStockDetails.getString(22);
                        String lastUpdatedd = cursorStockDetails.getString(23);
                        String updatedByy = cursorStockDetails.getString(24);

                        // One JSON object per detail line; the header object built after the loop
                        // reuses this variable name in the outer scope.
                        JSONObject jsonStockEntryAndDetailObj = new JSONObject();
                        jsonStockEntryAndDetailObj.put("id", stockDetailId);
                        jsonStockEntryAndDetailObj.put("productId", productId);
                        jsonStockEntryAndDetailObj.put("productName", productName);
                        jsonStockEntryAndDetailObj.put("itemType", itemType);
                        jsonStockEntryAndDetailObj.put("stockEntryId", invoiceNoo);
                        jsonStockEntryAndDetailObj.put("quantity", quantity);
                        jsonStockEntryAndDetailObj.put("unitPrice", unitPrice);
                        jsonStockEntryAndDetailObj.put("serialNumber", serialNo);
                        jsonStockEntryAndDetailObj.put("entryType", entry);
                        jsonStockEntryAndDetailObj.put("discountPerUnit", discount);
                        jsonStockEntryAndDetailObj.put("totalPacket", totalPacket);
                        jsonStockEntryAndDetailObj.put("unitQuantity", unitQuantity);
                        jsonStockEntryAndDetailObj.put("freeQuantity", freeQuantity);
                        jsonStockEntryAndDetailObj.put("packetQuantity", packetQuantity);
                        jsonStockEntryAndDetailObj.put("reason", reason);
                        
                        jsonStockEntryAndDetailObj.put("userId", userIdd);
                        jsonStockEntryAndDetailObj.put("branchId", branchIdd);
                        jsonStockEntryAndDetailObj.put("companyId", companyIdd);
                        jsonStockEntryAndDetailObj.put("businessId", businessIdd);
                        jsonStockEntryAndDetailObj.put("warehouseId", warehouseIdd);
                        
                        jsonStockEntryAndDetailObj.put("activeStatus", activeStatuss);
                        jsonStockEntryAndDetailObj.put("createdBy", createdByy);
                        jsonStockEntryAndDetailObj.put("dateCreated", dateCreatedd);
                        jsonStockEntryAndDetailObj.put("lastUpdated", lastUpdatedd);
                        jsonStockEntryAndDetailObj.put("updatedBy", updatedByy);
                        
                        jsonStockDetailArray.put(jsonStockEntryAndDetailObj);
                    }
                    cursorStockDetails.close();
                }

                // Header object; its invoiceNo is the same value used above to find the detail
                // lines.
                JSONObject jsonStockEntryAndDetailObj = new JSONObject();
                jsonStockEntryAndDetailObj.put("id", id);
                jsonStockEntryAndDetailObj.put("invoiceNo", invoiceNo);
                jsonStockEntryAndDetailObj.put("invoiceDate", invoiceDate);
                jsonStockEntryAndDetailObj.put("supplierId", supplierId);
                jsonStockEntryAndDetailObj.put("supplierName", supplierName);

                jsonStockEntryAndDetailObj.put("supplierPhone", supplierPhone);
                jsonStockEntryAndDetailObj.put("totalAmount", totalPrice);
                jsonStockEntryAndDetailObj.put("vatAmount", totalVat);
                jsonStockEntryAndDetailObj.put("netAmount", netTotalPrice);
                jsonStockEntryAndDetailObj.put("discount", totalDiscountPrice);

                jsonStockEntryAndDetailObj.put("netPayAmount", netPayable);
                // previous_due_amount is sent as previousPayable and supplier_pay_amount as
                // supplierPayAmount.
                jsonStockEntryAndDetailObj.put("previousPayable", previousDueAmount);
                
                jsonStockEntryAndDetailObj.put("supplierPayAmount", payable);
                jsonStockEntryAndDetailObj.put("paidAmount", withAdvancedAmount);
                jsonStockEntryAndDetailObj.put("dueAmount", dueAmount);
                jsonStockEntryAndDetailObj.put("changeAmount", changeAmount);
                jsonStockEntryAndDetailObj.put("advanceAmount", advanceAmount);

                jsonStockEntryAndDetailObj.put("paymentType", paymentMethod);
                jsonStockEntryAndDetailObj.put("syncStatus", syncStatus);
                jsonStockEntryAndDetailObj.put("userId", userId);
                jsonStockEntryAndDetailObj.put("branchId", branchId);
                jsonStockEntryAndDetailObj.put("companyId", companyId);

                jsonStockEntryAndDetailObj.put("businessId", businessId);
                jsonStockEntryAndDetailObj.put("warehouseId", warehouseId);
                jsonStockEntryAndDetailObj.put("activeStatus", activeStatus);
                jsonStockEntryAndDetailObj.put("createdBy", createdBy);
                jsonStockEntryAndDetailObj.put("dateCreated", dateCreated);

                jsonStockEntryAndDetailObj.put("lastUpdated", lastUpdated);
                jsonStockEntryAndDetailObj.put("updatedBy", updatedBy);
                // Detail lines are nested inside their header, so the server gets each stock entry
                // with its items in a single object.
                jsonStockEntryAndDetailObj.put("listStockDetail", jsonStockDetailArray);

                jsonStockEntryAndDetailsArray.put(jsonStockEntryAndDetailObj);

                // Counts headers, not detail lines; a run with two entries of five lines each
                // shows 2.
                mIntNumberOfUploadedStockEntry = mIntNumberOfUploadedStockEntry + 1;
            }
            cursorStockEntry.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("userName", GlobalData.getUserName());
            jsonParamObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("listStockEntry", jsonStockEntryAndDetailsArray);

            Log.d("jsonEntryDetailsObj", jsonParamObj.toString());
            String url_stock_entry_and_details = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_stock_entry_and_details();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_stock_entry_and_details.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            Log.e("Success", response.toString());

                                            mImgViewUploadStockEntryAndDetails.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadStockEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadStockEntryAndDetailsLabel.setText("Stock Entry/Details uploaded(" + mIntNumberOfUploadedStockEntry + ")");

                                            // Only the stock entry helper is called on success;
                                            // detail lines are not passed to any update call here.
                                            SQLiteHelper.sqLiteHelper.update_stock_entry_sync_status(1);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }
    
    /**
     * Uploads each active, unsynced sales entry with its detail lines, in the same nested form as
     * stock entries, and calls update_sell_entry_sync_status with 1 on success. It is also the
     * only step that writes Synchronization Successful and shows the dashboard button, both when
     * it has nothing to send and after its success reply.
     */
    private void uploadSalesEntryAndDetails() {
        
        JSONArray jsonSalesEntryAndDetailsArray = new JSONArray();

        RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);
        
        try {
            mTextViewUploadSalesEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewUploadSalesEntryAndDetailsLabel.setText("Sales Entry/Details uploading...");
            
            // LEFT JOIN on customer keeps walk-in sales whose customer is not found; indexes 0 to
            // 29 below follow this select list, with total_included_vat at index 8.
            String querySalesEntry = "SELECT se.id, se.invoice_number, se.date,\n" +
                    "se.customer_id, c.customer_name, c.phone_number,\n" +
                    "se.total_amount, se.total_vat, se.total_included_vat,\n" +
                    "se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type,\n" +
                    "se.sync_status, \n" +
                    "se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    "se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    "FROM sell_entry se\n" +
                    "LEFT JOIN customer c on se.customer_id=c.customer_id\n" +
                    "WHERE se.active_status=1 AND se.sync_status=0";
            
            Cursor cursorSalesEntry = SQLiteHelper.sqLiteHelper.getData(querySalesEntry);
            if (cursorSalesEntry.getCount() <= 0) {
                cursorSalesEntry.close();

                mImgViewUploadSalesEntryAndDetails.setImageResource(R.drawable.ic_icon_check_box_tick);
                mTextViewUploadSalesEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                mTextViewUploadSalesEntryAndDetailsLabel.setText("Sales Entry/Details uploaded(" + mIntNumberOfUploadedSalesEntry + ")");
    
                // This text depends only on the sales step; other steps may still be waiting for
                // replies and can overwrite the status line afterwards.
                mTextViewStatus.setText("Synchronization Successful");
    
                // Showing the button here lets the user leave even when no sales were pending.
                mBtnGoToDashboard.setVisibility(View.VISIBLE);

                return;
            }

            while (cursorSalesEntry.moveToNext()) {
                int id = cursorSalesEntry.getInt(0);
                String invoiceNo = cursorSalesEntry.getString(1);
                String invoiceDate = cursorSalesEntry.getString(2);
                int customerId = cursorSalesEntry.getInt(3);
                String customerName = cursorSalesEntry.getString(4);
                String customerPhone = cursorSalesEntry.getString(5);
                
                // Customer id 0 is treated as no customer, so name and phone are sent as empty
                // strings and both keys stay in the JSON.
                if (customerId == 0) {
                    customerName = "";
                    customerPhone = "";
                }
                
                double totalPrice = cursorSalesEntry.getDouble(6);
                double totalVat = cursorSalesEntry.getDouble(7);

                double totalIncludedVat = cursorSalesEntry.getDouble(8);

                double netTotalPrice = cursorSalesEntry.getDouble(9);
                double totalDiscountPrice = cursorSalesEntry.getDouble(10);
                double netPayable = cursorSalesEntry.getDouble(11);

                double previousDue = cursorSalesEntry.getDouble(12);
                double payable = cursorSalesEntry.getDouble(13);

                // paid_amount, index 14, is what goes out under paidAmount.
                double withAdvancedAmount = cursorSalesEntry.getDouble(14);
                double dueAmount = cursorSalesEntry.getDouble(15);

                double changeAmount = cursorSalesEntry.getDouble(16);
                double advanceAmount = cursorSalesEntry.getDouble(17);
                String paymentMethod = cursorSalesEntry.getString(18);
                int syncStatus = cursorSalesEntry.getInt(19);
                int userId = cursorSalesEntry.getInt(20);
                int branchId = cursorSalesEntry.getInt(21);
                int companyId = cursorSalesEntry.getInt(22);
                int businessId = cursorSalesEntry.getInt(23);
                int warehouseId = cursorSalesEntry.getInt(24);
                int activeStatus = cursorSalesEntry.getInt(25);
                String createdBy = cursorSalesEntry.getString(26);
                String dateCreated = cursorSalesEntry.getString(27);
                String lastUpdated = cursorSalesEntry.getString(28);
                String updatedBy = cursorSalesEntry.getString(29);
                
                // Fresh detail array per sales entry; left empty when no active detail rows match.
                JSONArray jsonSalesDetailArray = new JSONArray();
                
                // Details are matched by sell_entry_id equal to the entry's invoice number as
                // quoted text; indexes 0 to 21 follow this select list.
                String querySalesDetail = "SELECT sd.id, sd.sell_entry_id, sd.product_id, p.product_name, p.item_type,\n" +
                        "sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit,\n" +
                        "sd.unit_sell_vat_percentage, sd.is_sell_vat_included,\n" +
                        "sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                        "sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                        "FROM sell_detail sd\n" +
                        "LEFT JOIN product p on sd.product_id=p.product_id\n" +
                        "WHERE sd.active_status=1 AND sd.sell_entry_id='"+ invoiceNo +"'";
                Cursor cursorSalesDetails = SQLiteHelper.sqLiteHelper.getData(querySalesDetail);
                if (cursorSalesDetails.getCount() <= 0) {
                    cursorSalesDetails.close();
                } else {
                    while (cursorSalesDetails.moveToNext()) {
                        int productSellEntryDetailId = cursorSalesDetails.getInt(0);
                        String invoiceNumber = cursorSalesDetails.getString(1);
                        int productId = cursorSalesDetails.getInt(2);
                        String productName = cursorSalesDetails.getString(3);
                        
                        // Product id 0 means no product, so the joined name is sent as an empty
                        // string.
                        if (productId == 0) {
                            productName = "";
                        }
                        
                        String itemType = cursorSalesDetails.getString(4);
                        double quantity = cursorSalesDetails.getDouble(5);
                        double sellPrice = cursorSalesDetails.getDouble(6);
                        double buyPrice = cursorSalesDetails.getDouble(7);
                        double discountSell = cursorSalesDetails.getDouble(8);
                        double vatPercentage = cursorSalesDetails.getDouble(9);

                        // The VAT-included flag is stored as text and sent as a boolean word.
                        String vatIncluded = cursorSalesDetails.getString(10);
                        String hasVatIncluded;
                        // Only the text 1 becomes true; 0, an empty string or any other value
                        // becomes false.
                        if (vatIncluded.equalsIgnoreCase("1"))
                        {
                            hasVatIncluded = "true";
                        } else {
                            hasVatIncluded = "false";
                        }

                        int servedBy = cursorSalesDetails.getInt(11);
                        int userIdd = cursorSalesDetails.getInt(12);
                        int branchIdd = cursorSalesDetails.getInt(13);
                        int companyIdd = cursorSalesDetails.getInt(14);
                        int businessIdd = cursorSalesDetails.getInt(15);
                        int warehouseIdd = cursorSalesDetails.getInt(16);
                        int activeStatuss = cursorSalesDetails.getInt(17);
                        String createdByy = cursorSalesDetails.getString(18);
                        String dateCreatedd = cursorSalesDetails.getString(19);
                        String lastUpdatedd = cursorSalesDetails.getString(20);
                        String updatedByy = cursorSalesDetails.getString(21);

                        JSONObject jsonSalesEntryAndDetailObj = new JSONObject();
                        jsonSalesEntryAndDetailObj.put("id", productSellEntryDetailId);
                        // salesEntryId carries the detail row's own sell_entry_id, which equals
                        // the header's invoice number because of the query filter.
                        jsonSalesEntryAndDetailObj.put("salesEntryId", invoiceNumber);
                        jsonSalesEntryAndDetailObj.put("productId", productId);
                        jsonSalesEntryAndDetailObj.put("productName", productName);
                        jsonSalesEntryAndDetailObj.put("itemType", itemType);
                        jsonSalesEntryAndDetailObj.put("quantity", quantity);
                        jsonSalesEntryAndDetailObj.put("unitSellPrice", sellPrice);
                        jsonSalesEntryAndDetailObj.put("unitBuyPrice", buyPrice);
                        jsonSalesEntryAndDetailObj.put("discountPerUnit", discountSell);
                        jsonSalesEntryAndDetailObj.put("sellVatPercentage", vatPercentage);
                        // Sent as the string true or false, not as a JSON boolean.
                        jsonSalesEntryAndDetailObj.put("isSellVatIncluded", hasVatIncluded);
                        jsonSalesEntryAndDetailObj.put("servedBy", servedBy);

                        jsonSalesEntryAndDetailObj.put("userId", userIdd);
                        jsonSalesEntryAndDetailObj.put("companyId", companyIdd);
                        jsonSalesEntryAndDetailObj.put("businessId", businessIdd);
                        jsonSalesEntryAndDetailObj.put("warehouseId", warehouseIdd);
                        jsonSalesEntryAndDetailObj.put("branchId", branchIdd);

                        jsonSalesEntryAndDetailObj.put("activeStatus", activeStatuss);
                        jsonSalesEntryAndDetailObj.put("createdBy", createdByy);
                        jsonSalesEntryAndDetailObj.put("dateCreated", dateCreatedd);
                        jsonSalesEntryAndDetailObj.put("lastUpdated", lastUpdatedd);
                        jsonSalesEntryAndDetailObj.put("updatedBy", updatedByy);

                        jsonSalesDetailArray.put(jsonSalesEntryAndDetailObj);
                    }
                    cursorSalesDetails.close();
                }

                // Header object for this sales entry; listSalesDetail below nests its lines.
                JSONObject jsonSalesEntryAndDetailObj = new JSONObject();
                jsonSalesEntryAndDetailObj.put("id", id);
                jsonSalesEntryAndDetailObj.put("invoiceNo", invoiceNo);
                jsonSalesEntryAndDetailObj.put("date", invoiceDate);
                jsonSalesEntryAndDetailObj.put("customerId", customerId);
                jsonSalesEntryAndDetailObj.put("customerName", customerName);

                jsonSalesEntryAndDetailObj.put("customerPhone", customerPhone);
                jsonSalesEntryAndDetailObj.put("totalAmount", totalPrice);
                jsonSalesEntryAndDetailObj.put("totalVat", totalVat);
                jsonSalesEntryAndDetailObj.put("totalIncludedVat", totalIncludedVat);
                jsonSalesEntryAndDetailObj.put("netAmount", netTotalPrice);

                jsonSalesEntryAndDetailObj.put("discount", totalDiscountPrice);
                jsonSalesEntryAndDetailObj.put("netPayAmount", netPayable);
                jsonSalesEntryAndDetailObj.put("previousDue", previousDue);

                jsonSalesEntryAndDetailObj.put("paidAmount", withAdvancedAmount);
                jsonSalesEntryAndDetailObj.put("dueAmount", dueAmount);
                jsonSalesEntryAndDetailObj.put("changeAmount", changeAmount);

                jsonSalesEntryAndDetailObj.put("paymentType", paymentMethod);
                jsonSalesEntryAndDetailObj.put("syncStatus", syncStatus);
                jsonSalesEntryAndDetailObj.put("userId", userId);
                jsonSalesEntryAndDetailObj.put("branchId", branchId);
                jsonSalesEntryAndDetailObj.put("companyId", companyId);

                jsonSalesEntryAndDetailObj.put("businessId", businessId);
                jsonSalesEntryAndDetailObj.put("warehouseId", warehouseId);
                jsonSalesEntryAndDetailObj.put("activeStatus", activeStatus);
                jsonSalesEntryAndDetailObj.put("createdBy", createdBy);
                jsonSalesEntryAndDetailObj.put("dateCreated", dateCreated);

                jsonSalesEntryAndDetailObj.put("lastUpdated", lastUpdated);
                jsonSalesEntryAndDetailObj.put("updatedBy", updatedBy);
                jsonSalesEntryAndDetailObj.put("listSalesDetail", jsonSalesDetailArray);

                jsonSalesEntryAndDetailsArray.put(jsonSalesEntryAndDetailObj);

                // Counts sales entries, not detail lines.
                mIntNumberOfUploadedSalesEntry = mIntNumberOfUploadedSalesEntry + 1;
            }
            cursorSalesEntry.close();

            JSONObject jsonParamObj = new JSONObject();
            jsonParamObj.put("createdBy", GlobalData.getUserName());
            jsonParamObj.put("userName", GlobalData.getUserName());
            jsonParamObj.put("warehouseId", GlobalData.getWarehouseId());
            jsonParamObj.put("branchId", GlobalData.getBranchId());
            jsonParamObj.put("businessId", GlobalData.getBusinessId());
            jsonParamObj.put("companyId", GlobalData.getCompanyId());
            jsonParamObj.put("listSalesEntry", jsonSalesEntryAndDetailsArray);

            Log.d("jsonEntryDetailsObj", jsonParamObj.toString());
            String url_sales_entry_and_details = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_sales_entry_and_details();
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                    (Request.Method.POST, url_sales_entry_and_details.replaceAll(" ", "%20"), jsonParamObj,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    try {
                                        String success = response.getString("success");
                                        String message = response.getString("message");

                                        if (success.equalsIgnoreCase("true")) {
                                            Log.e("Success", response.toString());

                                            mImgViewUploadSalesEntryAndDetails.setImageResource(R.drawable.ic_icon_check_box_tick);
                                            mTextViewUploadSalesEntryAndDetailsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                            mTextViewUploadSalesEntryAndDetailsLabel.setText("Sales Entry/Details uploaded(" + mIntNumberOfUploadedSalesEntry + ")");

                                            // Passes 1 to the sell entry update after a success
                                            // reply.
                                            SQLiteHelper.sqLiteHelper.update_sell_entry_sync_status(1);

                                            // Written only when this step's reply has success
                                            // true; later replies from other steps can still
                                            // replace it.
                                            mTextViewStatus.setText("Synchronization Successful");

                                            // Button becomes visible only from this step, so a
                                            // failed sales upload keeps the user on this screen
                                            // unless they press Back.
                                            mBtnGoToDashboard.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("Success", response.toString());
                                            mTextViewStatus.setText(message);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        mTextViewStatus.setText("Error! Please Try Again");
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("Fail", error.toString());
                            mTextViewStatus.setText(error.toString());
                        }
                    });
            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    Log.d("Retry", error.toString());
                    throw error;
                }
            };

            jsonObjectRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Downloads settings changed since the stored sync time and writes them locally by name. A
     * settings row with the same name is updated, otherwise a new one is inserted, each time with
     * source web, sync status 1 and the server's active status. After a success reply, empty or
     * not, it reports to isLastDownloadSynced.
     */
    private void downloadSettings() {
        try {
            mTextViewDownloadSettingsLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewDownloadSettingsLabel.setText("Settings downloading...");
    
            // Same shared queue as the uploads.
            RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

            // Query values are appended as they are; only spaces are encoded by replaceAll below,
            // so a lastUpdated value containing a space reaches the server with %20 in its place.
            String url_product_category = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category()
                    + "?branchId=" + mIntBranchId
                    + "&businessId=" + mIntBusinessId
                    + "&companyId=" + mIntCompanyId
                    + "&lastUpdated=" + mStrLastSyncDateAndTime;
            // StringRequest hands the raw body to onResponse, which parses it into a JSONObject
            // itself.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_product_category.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj;
                                // A body that is not a JSON object throws JSONException here and
                                // is reported on the status line.
                                jObj = new JSONObject(response);

                                // getString throws when a key is absent, so a reply must contain
                                // all seven of these keys, including id, info, items and warning,
                                // or it ends in the catch below.
                                String id = jObj.getString("id");
                                String info = jObj.getString("info");
                                String items = jObj.getString("items");
                                // Kept as text and handed to isLastDownloadSynced, which may store
                                // it as the next lastUpdated value.
                                String lastSyncTime = jObj.getString("lastSyncTime");
                                String message = jObj.getString("message");
                                String success = jObj.getString("success");
                                String warning = jObj.getString("warning");

                                if (success.equalsIgnoreCase("true")) {
                                    // model holds the changed settings; getJSONArray throws if it
                                    // is absent.
                                    JSONArray jsonArray = jObj.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject cobjitem = jsonArray.getJSONObject(i);

                                            int activeStatus = cobjitem.optInt("activeStatus", 0);
                                            // optString returns the text null for a JSON null, and
                                            // replace turns that into an empty string; a missing
                                            // key already gives an empty string.
                                            String name = cobjitem.optString("name").replace("null", "");
                                            String keyType = cobjitem.optString("keyType").replace("null", "");

                                            // Single quotes in the name are doubled so the SQL
                                            // text literal stays closed, for example it's becomes
                                            // it''s.
                                            Cursor cursorSettings = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name ='" + name.replace("'", "''") + "'");
                                            if (cursorSettings.getCount() <= 0) {
                                                cursorSettings.close();
                                                // New settings row: source web, sync status 1 so the
                                                // upload step does not send it back, the server's
                                                // active status and empty audit fields.
                                                SQLiteHelper.sqLiteHelper.insert_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(),
                                                        "web", 1, activeStatus, "", "", "", "");

                                                // Both branches count, so the label shows items
                                                // written, whether inserted or updated.
                                                mIntNumberOfDownloadedSettings = mIntNumberOfDownloadedSettings + 1;
                                            } else {
                                                cursorSettings.close();
                                                // Existing row with this name: updated with the same
                                                // values that an insert would use.
                                                SQLiteHelper.sqLiteHelper.update_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(),
                                                        "web", 1, activeStatus, "", "", "", "");

                                                mIntNumberOfDownloadedSettings = mIntNumberOfDownloadedSettings + 1;
                                            }
                                        }

                                        mImgViewDownloadSettings.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadSettingsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadSettingsLabel.setText("Settings downloaded(" + mIntNumberOfDownloadedSettings + ")");

                                        try {
                                            // apply writes the preference asynchronously; when
                                            // isLastDownloadSynced returns false the editor is
                                            // applied with no change.
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            // Only the handler that makes the fifth successful
                                            // call writes the time, and it writes the first time
                                            // received in this run, held in
                                            // mStrDownloadedSyncTime.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }  else {
                                        // Empty model array: nothing is written locally, but the
                                        // step is ticked and still counts toward the five
                                        // successes.
                                        mImgViewDownloadSettings.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadSettingsLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadSettingsLabel.setText("Settings downloaded(" + mIntNumberOfDownloadedSettings + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // success other than true: no tick and no call to
                                    // isLastDownloadSynced, so this run can never reach five and
                                    // the stored sync time is left as it was.
                                    mTextViewStatus.setText(message);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                mTextViewStatus.setText(ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failure also skips isLastDownloadSynced, with the same effect on the
                    // stored time.
                    mTextViewStatus.setText(error.toString());
                }
            });

            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing means one attempt only; the error listener above then runs.
                    throw error;
                }
            };

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTextViewStatus.setText(ex.toString());
        }
    }
    
    /**
     * Downloads account heads changed since the stored sync time and matches each against local
     * rows in four stages: same id and name, same name, same id, or none. The first match decides
     * between three update calls and one insert. A success reply, with items or without, then
     * counts toward the five that isLastDownloadSynced needs.
     */
    private void downloadAccountHead() {
        try {
            mTextViewDownloadAccountHeadLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewDownloadAccountHeadLabel.setText("Account Head downloading...");


            RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

            // This request sends only businessId and lastUpdated, and it reads the business id
            // from GlobalData here rather than from mIntBusinessId.
            String url_account_head = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head()
                    + "?businessId=" + GlobalData.getBusinessId() + "&lastUpdated=" + mStrLastSyncDateAndTime;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_account_head.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj;
                                jObj = new JSONObject(response);

                                String id = jObj.getString("id");
                                String info = jObj.getString("info");
                                String items = jObj.getString("items");
                                // Needed by both success branches below; the same seven keys must
                                // be present as in the other download replies.
                                String lastSyncTime = jObj.getString("lastSyncTime");
                                String message = jObj.getString("message");
                                String success = jObj.getString("success");
                                String warning = jObj.getString("warning");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jObj.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject cobjitem = jsonArray.getJSONObject(i);

                                            int accountHeadId = cobjitem.optInt("id", 0);
                                            // The server's accountId, not its id, is what the
                                            // lookups and writes use as the local account_head_id.
                                            int acHeadId = cobjitem.optInt("accountId", 0);
                                            String acHeadName = cobjitem.optString("name").replace("null", "");
                                            // optInt gives 0 when code is absent or not a number.
                                            int acHeadCode = cobjitem.optInt("code", 0);
                                            String acHeadAccType = cobjitem.optString("accType").replace("null", "");

                                            Cursor cursorAccountHead;

                                            /*check if same account head type exist or not by id & name*/
                                            cursorAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id, name FROM account_head WHERE account_head_id =" + acHeadId + " AND name='" + acHeadName.replace("'", "''") + "'");
                                            // Example of the stages: for an item with accountId 7
                                            // named Rent, a local row (7, Rent) gets
                                            // update_account_head_by_id_and_name; else a row named
                                            // Rent with another id gets
                                            // update_account_head_by_name; else a row with id 7
                                            // under another name gets update_account_head_by_id;
                                            // else a new row is inserted.
                                            if (cursorAccountHead.getCount() <= 0) {
                                                cursorAccountHead.close();

                                                /*check if same account head type exist or not by name*/
                                                cursorAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name='" + acHeadName.replace("'", "''") + "'");
                                                // Only the row count matters in each lookup, so the
                                                // columns selected make no difference to the branch
                                                // taken.
                                                if (cursorAccountHead.getCount() <= 0) {
                                                    cursorAccountHead.close();

                                                    /*If not exist then check if same id not exist*/
                                                    cursorAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id =" + acHeadId);
                                                    // The id-only check runs only after no row matched
                                                    // by name.
                                                    if (cursorAccountHead.getCount() <= 0) {
                                                        cursorAccountHead.close();

                                                        /*execute insert queries*/
                                                        SQLiteHelper.sqLiteHelper.insert_account_head(acHeadId, acHeadCode, acHeadName, acHeadAccType,
                                                                GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "","","");

                                                        // Insert uses source web, sync status 1 and active
                                                        // status 1, with empty audit fields; the server's
                                                        // active status is not read for account heads.
                                                        mIntNumberOfDownloadedAccountHead = mIntNumberOfDownloadedAccountHead + 1;
                                                    } else { /*If same id exists then update by id*/
                                                        cursorAccountHead.close();

                                                        /*execute update queries*/
                                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(acHeadId, acHeadCode, acHeadName, acHeadAccType, 1);

                                                        // Every branch adds one, so the label counts items
                                                        // handled.
                                                        mIntNumberOfDownloadedAccountHead = mIntNumberOfDownloadedAccountHead + 1;
                                                    }
                                                } else {
                                                    cursorAccountHead.close();

                                                    /*execute update queries*/
                                                    SQLiteHelper.sqLiteHelper.update_account_head_by_name(acHeadId, acHeadCode, acHeadName, acHeadAccType, 1);

                                                    mIntNumberOfDownloadedAccountHead = mIntNumberOfDownloadedAccountHead + 1;
                                                }
                                            } else {
                                                cursorAccountHead.close();

                                                /*execute update queries*/
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(acHeadId, acHeadCode, acHeadName, acHeadAccType, 1);

                                                mIntNumberOfDownloadedAccountHead = mIntNumberOfDownloadedAccountHead + 1;
                                            }
                                        }

                                        // Ticked after the loop has handled every item.
                                        mImgViewDownloadAccountHead.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadAccountHeadLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadAccountHeadLabel.setText("Account Head downloaded(" + mIntNumberOfDownloadedAccountHead + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            // Counts this reply as one of the five successes and
                                            // writes the stored time only on the fifth.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // Empty model: nothing written, but still a success for
                                        // the count.
                                        mImgViewDownloadAccountHead.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadAccountHeadLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadAccountHeadLabel.setText("Account Head downloaded(" + mIntNumberOfDownloadedAccountHead + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // No call to isLastDownloadSynced here, so the run cannot
                                    // store a new time.
                                    mTextViewStatus.setText(message);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                mTextViewStatus.setText(ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTextViewStatus.setText(error.toString());
                }
            });

            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            };

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTextViewStatus.setText(ex.toString());
        }
    }
    
    /**
     * Downloads customers changed since the stored sync time and matches each by id and name, then
     * by name, then by id, choosing one of three update calls or an insert. Server audit fields
     * and due balance are passed through; source web and sync status 1 mark the rows as coming
     * from the server.
     */
    private void downloadCustomer() {
        try {
            mTextViewDownloadCustomerLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewDownloadCustomerLabel.setText("Customer downloading...");


            RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

            // branchId, businessId and companyId come from the fields set in getGlobalData, and
            // lastUpdated from the stored preference.
            String url_customer = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer()
                    + "?branchId=" + mIntBranchId
                    + "&businessId=" + mIntBusinessId
                    + "&companyId=" + mIntCompanyId
                    + "&lastUpdated=" + mStrLastSyncDateAndTime;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_customer.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj;
                                jObj = new JSONObject(response);

                                String id = jObj.getString("id");
                                String info = jObj.getString("info");
                                String items = jObj.getString("items");
                                String lastSyncTime = jObj.getString("lastSyncTime");
                                String message = jObj.getString("message");
                                String success = jObj.getString("success");
                                String warning = jObj.getString("warning");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jObj.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject cobjitem = jsonArray.getJSONObject(i);

                                            // The server id becomes the local customer_id in all
                                            // lookups and writes.
                                            int customerId = cobjitem.optInt("id", 0);
                                            int activeStatus = cobjitem.optInt("activeStatus", 0);

                                            // optDouble gives 0 when dueBalance is absent or not a
                                            // number.
                                            double dueBallance = cobjitem.optDouble("dueBalance", 0);

                                            // Each optString gives the text null for a JSON null,
                                            // which replace turns into an empty string.
                                            String name = cobjitem.optString("name").replace("null", "");
                                            String mobile = cobjitem.optString("mobile").replace("null", "");
                                            String email = cobjitem.optString("email").replace("null", "");
                                            String address = cobjitem.optString("address").replace("null", "");
                                            String createdBy = cobjitem.optString("createdBy").replace("null", "");
                                            String dateCreated = cobjitem.optString("dateCreated").replace("null", "");
                                            String updatedBy = cobjitem.optString("updatedBy").replace("null", "");
                                            String lastUpdated = cobjitem.optString("lastUpdated").replace("null", "");

                                            Cursor cursorCustomer;

                                            /*check if same customer exist or not by id & name*/
                                            cursorCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id, customer_name FROM customer WHERE customer_id =" + customerId + " AND customer_name='" + name.replace("'", "''") + "'");
                                            // Example of the stages: for an item with id 12 named
                                            // Ana, a row (12, Ana) is updated by id and name; else
                                            // a row named Ana is updated by name; else a row with
                                            // id 12 is updated by id; else a new customer is
                                            // inserted.
                                            if (cursorCustomer.getCount() <= 0) {
                                                cursorCustomer.close();

                                                /*check if same customer exist or not by name*/
                                                cursorCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name='" + name.replace("'", "''") + "'");
                                                if (cursorCustomer.getCount() <= 0) {
                                                    cursorCustomer.close();

                                                    /*check if same customer id not exist*/
                                                    cursorCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id =" + customerId);
                                                    // Last check before inserting, so a row that holds
                                                    // this id under another name is updated rather than
                                                    // duplicated.
                                                    if (cursorCustomer.getCount() <= 0) {
                                                        cursorCustomer.close();

                                                        /*execute insert queries*/
                                                        SQLiteHelper.sqLiteHelper.insert_customer(customerId, name, mobile, email, address, dueBallance, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                                "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                        // Each item adds one in whichever branch handles it.
                                                        mIntNumberOfDownloadedCustomer = mIntNumberOfDownloadedCustomer + 1;
                                                    } else {
                                                        cursorCustomer.close();

                                                        /*execute update queries*/
                                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(customerId, name, mobile, email, address, dueBallance, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                                "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                        mIntNumberOfDownloadedCustomer = mIntNumberOfDownloadedCustomer + 1;
                                                    }
                                                } else {
                                                    cursorCustomer.close();

                                                    /*execute update queries*/
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_name(customerId, name, mobile, email, address, dueBallance, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                            "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                    mIntNumberOfDownloadedCustomer = mIntNumberOfDownloadedCustomer + 1;
                                                }
                                            } else {
                                                cursorCustomer.close();

                                                /*execute update queries*/
                                                SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(customerId, name, mobile, email, address, dueBallance, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                        "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                mIntNumberOfDownloadedCustomer = mIntNumberOfDownloadedCustomer + 1;
                                            }
                                        }
                                        
                                        // Ticked only after all items have been written.
                                        mImgViewDownloadCustomer.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadCustomerLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadCustomerLabel.setText("Customer downloaded(" + mIntNumberOfDownloadedCustomer + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            // Fifth successful download of the run writes the
                                            // first received time; earlier ones only apply an
                                            // unchanged editor.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }  else {
                                        // Empty model still counts toward the five successes.
                                        mImgViewDownloadCustomer.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadCustomerLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadCustomerLabel.setText("Customer downloaded(" + mIntNumberOfDownloadedCustomer + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // success other than true keeps the stored sync time unchanged
                                    // for this run.
                                    mTextViewStatus.setText(message);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                mTextViewStatus.setText(ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTextViewStatus.setText(error.toString());
                }
            });

            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            };

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTextViewStatus.setText(ex.toString());
        }
    }
    
    /**
     * Downloads suppliers changed since the stored sync time and writes each one through the same
     * four-stage match as customers: id and name, name, id, then insert. Of the many fields read
     * from each item, the database calls receive the id, name, mobile, email, address, due
     * balance, active status and the four audit fields.
     */
    private void downloadSupplier() {
        try {
            mTextViewDownloadSupplierLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewDownloadSupplierLabel.setText("Supplier downloading...");


            RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

            // Same query shape as customers: three ids from getGlobalData and lastUpdated from the
            // stored preference.
            String url_supplier = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier()
                    + "?branchId=" + mIntBranchId
                    + "&businessId=" + mIntBusinessId
                    + "&companyId=" + mIntCompanyId
                    + "&lastUpdated=" + mStrLastSyncDateAndTime;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_supplier.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj;
                                jObj = new JSONObject(response);

                                String id = jObj.getString("id");
                                String info = jObj.getString("info");
                                String items = jObj.getString("items");
                                String lastSyncTime = jObj.getString("lastSyncTime");
                                String message = jObj.getString("message");
                                String success = jObj.getString("success");
                                String warning = jObj.getString("warning");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jObj.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject cobjitem = jsonArray.getJSONObject(i);

                                            // The server id is used as the local supplier_id.
                                            int supplierId = cobjitem.optInt("id", 0);
                                            int companyId = cobjitem.optInt("companyId", 0);
                                            String supplierMotherName = cobjitem.optString("motherName").replace("null", "");
                                            String supplierIsReminderOn = cobjitem.optString("isReminderOn").replace("null", "");
                                            String supplierCpPhoneNumber = cobjitem.optString("cpPhoneNumber").replace("null", "");
                                            String supplierSupplierType = cobjitem.optString("supplierType").replace("null", "");
                                            String supplierInterest = cobjitem.optString("interest").replace("null", "");
                                            String supplierDateCreated = cobjitem.optString("dateCreated").replace("null", "");
                                            String supplierCode = cobjitem.optString("code").replace("null", "");
                                            String supplierAddress2 = cobjitem.optString("address2").replace("null", "");
                                            int supplierActiveStatus = cobjitem.optInt("activeStatus", 0);

                                            // optDouble gives 0 when dueBalance is absent or not a
                                            // number.
                                            double supplierDueBallance = cobjitem.optDouble("dueBalance", 0);
                                            String supplierLastUpdated = cobjitem.optString("lastUpdated").replace("null", "");

                                            String supplierExtra1 = cobjitem.optString("extra1").replace("null", "");
                                            String supplierUpdatedBy = cobjitem.optString("updatedBy").replace("null", "");
                                            String supplierMonthlyIncome = cobjitem.optString("monthlyIncome").replace("null", "");
                                            String supplierDateOfBirth = cobjitem.optString("dateOfBirth").replace("null", "");
                                            String supplierDesignation = cobjitem.optString("designation").replace("null", "");
                                            String supplierFatherName = cobjitem.optString("fatherName").replace("null", "");

                                            String supplierExtra2 = cobjitem.optString("extra2").replace("null", "");
                                            String supplierMobile = cobjitem.optString("mobile").replace("null", "");
                                            String supplierAddress = cobjitem.optString("address").replace("null", "");
                                            int supplierBranchId = cobjitem.optInt("branchId", 0);
                                            // The supplier name drives the name-based lookups
                                            // below.
                                            String suppName = cobjitem.optString("name").replace("null", "");

                                            String supplierContactPerson = cobjitem.optString("contactPerson").replace("null", "");
                                            String supplierReminderNotes = cobjitem.optString("reminderNotes").replace("null", "");
                                            String supplierProfession = cobjitem.optString("profession").replace("null", "");
                                            String supplierCreatedBy = cobjitem.optString("createdBy").replace("null", "");
                                            int supplierBusinessId = cobjitem.optInt("businessId", 0);

                                            String supplierDateOfEntry = cobjitem.optString("dateOfEntry").replace("null", "");
                                            String supplierSpouseName = cobjitem.optString("spouseName").replace("null", "");
                                            String supplierReferBy = cobjitem.optString("referBy").replace("null", "");
                                            String supplierEmail = cobjitem.optString("email").replace("null", "");
                                            String supplierCategoryId = cobjitem.optString("categoryId").replace("null", "");
                                            double supplierPartyCommissionRate = cobjitem.optDouble("partyCommissionRate", 0);

                                            Cursor cursorSupplier;

                                            /*check if same supplier exist or not by id & name*/
                                            cursorSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id =" + supplierId + " AND supplier_name='" + suppName.replace("'", "''") + "'");
                                            // Example of the stages: for an item with id 5 named
                                            // Acme, a row (5, Acme) is updated by id and name;
                                            // else a row named Acme by name; else a row with id 5
                                            // by id; else the supplier is inserted.
                                            if (cursorSupplier.getCount() <= 0) {
                                                cursorSupplier.close();

                                                /*check if same supplier exist or not by name*/
                                                cursorSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name='" + suppName.replace("'", "''") + "'");
                                                if (cursorSupplier.getCount() <= 0) {
                                                    cursorSupplier.close();

                                                    /*check if same supplier id not exist*/
                                                    cursorSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id =" + supplierId);
                                                    if (cursorSupplier.getCount() <= 0) {
                                                        cursorSupplier.close();

                                                        /*execute insert queries*/
                                                        SQLiteHelper.sqLiteHelper.insert_supplier(supplierId, suppName, supplierMobile, supplierEmail, supplierAddress, supplierDueBallance,
                                                                "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), supplierActiveStatus, supplierCreatedBy, supplierDateCreated,
                                                                supplierLastUpdated, supplierUpdatedBy);

                                                        // One count per item, whichever branch ran.
                                                        mIntNumberOfDownloadedSupplier = mIntNumberOfDownloadedSupplier + 1;
                                                    } else {
                                                        cursorSupplier.close();

                                                        /*execute update queries*/
                                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(supplierId, suppName, supplierMobile, supplierEmail, supplierAddress, supplierDueBallance,
                                                                "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), supplierActiveStatus, supplierCreatedBy, supplierDateCreated,
                                                                supplierLastUpdated, supplierUpdatedBy);

                                                        mIntNumberOfDownloadedSupplier = mIntNumberOfDownloadedSupplier + 1;
                                                    }
                                                } else {
                                                    cursorSupplier.close();

                                                    /*execute update queries*/
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_name(supplierId, suppName, supplierMobile, supplierEmail, supplierAddress, supplierDueBallance,
                                                            "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), supplierActiveStatus, supplierCreatedBy, supplierDateCreated,
                                                            supplierLastUpdated, supplierUpdatedBy);

                                                    mIntNumberOfDownloadedSupplier = mIntNumberOfDownloadedSupplier + 1;
                                                }
                                            } else {
                                                cursorSupplier.close();

                                                /*execute update queries*/
                                                SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(supplierId, suppName, supplierMobile, supplierEmail, supplierAddress, supplierDueBallance,
                                                        "web", 1, GlobalData.getUserId(), GlobalData.getBranchId(), supplierActiveStatus, supplierCreatedBy, supplierDateCreated,
                                                        supplierLastUpdated, supplierUpdatedBy);

                                                mIntNumberOfDownloadedSupplier = mIntNumberOfDownloadedSupplier + 1;
                                            }
                                        }
                                        
                                        // Ticked after every item was handled.
                                        mImgViewDownloadSupplier.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadSupplierLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadSupplierLabel.setText("Supplier downloaded(" + mIntNumberOfDownloadedSupplier + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            // Counts this success; only the fifth success of the
                                            // run stores the time.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }  else {
                                        // An empty model array is still a success for the count.
                                        mImgViewDownloadSupplier.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadSupplierLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadSupplierLabel.setText("Supplier downloaded(" + mIntNumberOfDownloadedSupplier + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A reply without success true blocks the stored time from
                                    // changing in this run.
                                    mTextViewStatus.setText(message);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                mTextViewStatus.setText(ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTextViewStatus.setText(error.toString());
                }
            });

            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            };

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTextViewStatus.setText(ex.toString());
        }
    }

    /**
     * Downloads products and services changed since the stored sync time. Each item is normalised
     * first: buy price by item type, quotes in the product name rewritten, and the VAT-included
     * flag turned into 1 or 0. It is then matched by id and name, name, then id, or inserted. Its
     * fixedId becomes the local product_id.
     */
    private void downloadProductService() {
        try {
            mTextViewDownloadProductServiceLabel.setTextColor(getResources().getColor(R.color.orange));
            mTextViewDownloadProductServiceLabel.setText("Product/Service downloading...");

            RequestQueue requestQueue = GlobalData.getRequestQueue(XtraSyncDataActivity.this);

            // Same query shape as the other downloads, with lastUpdated from the stored
            // preference.
            String url_product_service = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product()
                    + "?branchId=" + mIntBranchId
                    + "&businessId=" + mIntBusinessId
                    + "&companyId=" + mIntCompanyId
                    + "&lastUpdated=" + mStrLastSyncDateAndTime;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_product_service.replaceAll(" ", "%20"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jObj;
                                jObj = new JSONObject(response);

                                String id = jObj.getString("id");
                                String info = jObj.getString("info");
                                String items = jObj.getString("items");
                                String lastSyncTime = jObj.getString("lastSyncTime");
                                String message = jObj.getString("message");
                                String success = jObj.getString("success");
                                String warning = jObj.getString("warning");

                                if (success.equalsIgnoreCase("true")) {
                                    JSONArray jsonArray = jObj.getJSONArray("model");

                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject cobjitem = jsonArray.getJSONObject(i);

                                            // An absent or null itemType becomes an empty string,
                                            // which matches neither branch below.
                                            String itemType = cobjitem.optString("itemType").replace("null", "");

                                            // Buy price is taken from the server only for
                                            // products; a service, or any other item type, is
                                            // stored with 0.
                                            double buyPrice = 0;
                                            if (itemType.equalsIgnoreCase("product")) {
                                                buyPrice = cobjitem.optDouble("buyPrice", 0);
                                            } else if (itemType.equalsIgnoreCase("service")) {
                                                buyPrice = 0;
                                            }

                                            // fixedId, not id, is the value stored and looked up
                                            // as product_id.
                                            int productId = cobjitem.optInt("fixedId", 0);
                                            int activeStatus = cobjitem.optInt("activeStatus", 0);

                                            double sellPrice = cobjitem.optDouble("sellPrice", 0);
                                            double sellVat = cobjitem.optDouble("sellVat", 0);
                                            // sellDisPercentage is passed as the last argument of
                                            // every insert and update, the discount value that
                                            // uploadProductService sends back as discount.
                                            double sellDisPercentage = cobjitem.optDouble("sellDisPercentage", 0);

                                            // The server's name goes to the brand name, the
                                            // reverse of the upload mapping.
                                            String productBrandName = cobjitem.optString("name").replace("null", "");
                                            String productCode = cobjitem.optString("productCode").replace("null", "");
                                            String productDescription = cobjitem.optString("description").replace("null", "");
                                            String productVarient = cobjitem.optString("varient").replace("null", "");
                                            String productName = cobjitem.optString("productName").replace("null", "");
                                            // Double quotes become the word inch and single quotes
                                            // are dropped, so 24" LED becomes 24 inch LED and It's
                                            // becomes Its. The name is stored in this changed
                                            // form, which keeps the double-quoted lookups below
                                            // well formed without escaping.
                                            productName = productName.replaceAll("\"", " inch");
                                            productName = productName.replaceAll("'", "");

                                            String isSellVatIncluded = cobjitem.optString("sellVatIncluded").replace("null", "");
                                            String isSellVatIncluded1 = "0";
                                            // Only the text true, in any case, becomes 1; false,
                                            // empty or any other value becomes 0, which is the
                                            // form the sales upload later turns back into true or
                                            // false.
                                            if (isSellVatIncluded.equalsIgnoreCase("true"))
                                            {
                                                isSellVatIncluded1 = "1";
                                            }

                                            String prodCategoryName = cobjitem.optString("categoryName").replace("null", "");
                                            String prodSubCategoryName = cobjitem.optString("subCategoryName").replace("null", "");
                                            String prodCompanyName = cobjitem.optString("companyName").replace("null", "");
                                            String measureUnit = cobjitem.optString("measureUnit").replace("null", "");
                                            String barCode = cobjitem.optString("barCode").replace("null", "");
                                            String isNotForSale = cobjitem.optString("isNotForSale").replace("null", "");
                                            String createdBy = cobjitem.optString("createdBy").replace("null", "");
                                            String dateCreated = cobjitem.optString("dateCreated").replace("null", "");
                                            String lastUpdated = cobjitem.optString("lastUpdated").replace("null", "");
                                            String updatedBy = cobjitem.optString("updatedBy").replace("null", "");


                                            Cursor cursorProduct;

                                            /*check if same product exist or not by id & name*/
                                            cursorProduct = SQLiteHelper.sqLiteHelper.getData("SELECT product_id, product_name FROM product WHERE product_id =" + productId + " AND product_name=\"" + productName + "\"");
                                            if (cursorProduct.getCount() <= 0) {
                                                cursorProduct.close();

                                                /*check if same product exist or not by name*/
                                                cursorProduct = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name =\"" + productName + "\"");
                                                // Name-only check, reached only when no row has both
                                                // this id and this name.
                                                if (cursorProduct.getCount() <= 0) {
                                                    cursorProduct.close();

                                                    /*check if same product id not exist*/
                                                    cursorProduct = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id =" + productId);
                                                    // Id-only check before inserting, so an existing id
                                                    // with a different name is updated instead of
                                                    // duplicated.
                                                    if (cursorProduct.getCount() <= 0) {
                                                        cursorProduct.close();

                                                        /*execute insert queries*/
                                                        SQLiteHelper.sqLiteHelper.insert_product(productId, productCode, productName, productBrandName, productDescription, productVarient,
                                                                buyPrice, sellPrice, sellVat,  prodCategoryName, prodCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                                "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy, itemType, isNotForSale,
                                                                isSellVatIncluded1, measureUnit, barCode, sellDisPercentage);

                                                        // Every item adds one, whichever branch ran.
                                                        mIntNumberOfDownloadedProductService = mIntNumberOfDownloadedProductService + 1;
                                                    } else {
                                                        cursorProduct.close();

                                                        /*execute update queries*/
                                                        SQLiteHelper.sqLiteHelper.update_product_by_id(productId, productCode, productName, productBrandName, productDescription, productVarient,
                                                                buyPrice, sellPrice, sellVat, prodCategoryName, prodCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                                "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale,
                                                                isSellVatIncluded1, measureUnit, barCode, sellDisPercentage);

                                                        mIntNumberOfDownloadedProductService = mIntNumberOfDownloadedProductService + 1;
                                                    }
                                                } else {
                                                    cursorProduct.close();

                                                    /*execute update queries*/
                                                    SQLiteHelper.sqLiteHelper.update_product_by_name(productId, productCode, productName, productBrandName, productDescription, productVarient,
                                                            buyPrice, sellPrice, sellVat, prodCategoryName, prodCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                            "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale,
                                                            isSellVatIncluded1, measureUnit, barCode, sellDisPercentage);

                                                    mIntNumberOfDownloadedProductService = mIntNumberOfDownloadedProductService + 1;
                                                }
                                            } else {
                                                cursorProduct.close();

                                                /*execute update queries*/
                                                SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(productId, productCode, productName, productBrandName, productDescription, productVarient,
                                                        buyPrice, sellPrice, sellVat, prodCategoryName, prodCompanyName, GlobalData.getUserId(), GlobalData.getBranchId(),
                                                        "web", 1, activeStatus, lastUpdated, updatedBy, itemType, isNotForSale,
                                                        isSellVatIncluded1, measureUnit, barCode, sellDisPercentage);

                                                mIntNumberOfDownloadedProductService = mIntNumberOfDownloadedProductService + 1;
                                            }
                                        }
                                        
                                        // Ticked after all items are written.
                                        mImgViewDownloadProductService.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadProductServiceLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadProductServiceLabel.setText("Product/Service downloaded(" + mIntNumberOfDownloadedProductService + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            // Counts this success toward five; the fifth writes
                                            // the first received time.
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // Empty model array counts as a success too.
                                        mImgViewDownloadProductService.setImageResource(R.drawable.ic_icon_check_box_tick);
                                        mTextViewDownloadProductServiceLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        mTextViewDownloadProductServiceLabel.setText("Product/Service downloaded(" + mIntNumberOfDownloadedProductService + ")");

                                        try {
                                            SharedPreferences.Editor myEdit
                                                    = PreferenceManager.getDefaultSharedPreferences(XtraSyncDataActivity.this).edit();
                                            if(isLastDownloadSynced(lastSyncTime)){
                                                myEdit.putString("lastSyncDateAndTime", mStrDownloadedSyncTime);
                                            }
                                            myEdit.apply();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    // Without success true this run cannot reach five, so the
                                    // stored time is kept.
                                    mTextViewStatus.setText(message);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                mTextViewStatus.setText(ex.toString());
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mTextViewStatus.setText(error.toString());
                }
            });

            int socketTimeOut = 50000;// u can change this .. here it is 50 seconds
            RetryPolicy retryPolicy = new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return socketTimeOut;
                }

                @Override
                public int getCurrentRetryCount() {
                    return socketTimeOut;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            };

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
            mTextViewStatus.setText(ex.toString());
        }
    }
    
    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and is handled like the Back
     * key; returning true tells the framework the item was consumed. Any other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onClick(View v) {
    
        // Reference comparison works because mBtnGoToDashboard is the view bound and registered in
        // onCreate.
        if (v == mBtnGoToDashboard) {
            // Opens MainActivity without waiting for pending sync replies.
            startActivity(new Intent(XtraSyncDataActivity.this, MainActivity.class));
            // Replaces the default transition with the platform slide animations.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            // finish removes this screen from the back stack, so Back from the dashboard does not
            // return to the sync screen.
            finish();
        }
        
    }

    @Override
    public void onBackPressed() {
        
        // Only delegates to the default handling, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Copies connection settings from GlobalData into fields once per onCreate. The download URLs
     * are built from these copies, so a change made to GlobalData after this call does not reach
     * those requests.
     */
    private void getGlobalData() {
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();

        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();
    }

    /**
     * Example run: replies succeed in the order customer with time T1, product with T2, settings,
     * supplier, then account head. The first call stores T1 and returns false, the next three
     * return false, and the fifth returns true, so the account head handler writes T1. If any
     * download fails the count stops short of five and nothing is written. Must be preceded by
     * downloadAllData's reset; a sixth call in one run would return false.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            // Later replies' times are ignored, so the stored time is the first one the server
            // reported in this run.
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // Exact comparison with 5, the number of download steps downloadAllData starts.
        return mIntDownloadsSynced == 5;
    }
}
