/*
 * Runs the signed-in main screen: a bottom bar swaps three fragments in one frame, and the menu,
 * the back key and dialogs lead to sync, logout or exit. Upload methods read unsynced rows from
 * SQLite, post them as JSON batches through Volley and flag them synced on a success reply.
 * Download methods fetch server lists using the stored sync time and insert or update local rows.
 * Three timer chains run these steps in a fixed order, each step waiting on
 * GlobalData.awaitReplies while a progress dialog shows the current step. The five downloads share
 * a counter, via isLastDownloadSynced, that decides when the next sync time is saved.
 */
package com.nornetix.app.android.captain.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.fragment.FragmentDashboard;
import com.nornetix.app.android.captain.core.fragment.FragmentHelp;
import com.nornetix.app.android.captain.core.fragment.FragmentMore;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Besides the usual UI callbacks, the upload and download methods here are called from Timer
 * threads inside the sync chains. They build cursors and JSON on whichever timer thread calls them
 * and only queue requests, while progress text goes back to the screen through runOnUiThread.
 * Reply listeners write to SQLite and to the default shared preferences.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Read from GlobalData once in getGlobalData. All five download methods build their URLs from
     * this field and mStrSubUrl, while every upload method asks GlobalData for its URL parts at
     * call time.
     */
    private String mStrBaseUrl;
    /**
     * Path part placed after mStrBaseUrl and before the per-endpoint method name, so a download
     * URL is base plus sub plus method name plus a hand-built query string.
     */
    private String mStrSubUrl;
    /**
     * Installed version as plain text, set in compareAppVersionVersion just before
     * GetLatestVersion starts. onPostExecute compares it with the store text without parsing any
     * version numbers.
     */
    private String mStrCurrentVersionInDevice;
    /**
     * Written by GetLatestVersion on its background thread and read in onPostExecute. It stays
     * null when the page fetch or the element lookup throws, and a null or empty value means no
     * update dialog is shown.
     */
    private String mStrLatestVersionInGooglePlayStore;
    /**
     * Value of the "activity" extra from the starting intent. onCreate matches it, ignoring case,
     * against signin and signup (full download plus version check) or settings and digital_indent
     * (version check only). Any other value starts neither.
     */
    private String mStrFromActivity;
    /**
     * Loaded once in onCreate from the lastSyncDateAndTime key of the default preferences. Every
     * download sends it as lastUpdated, so a newer time saved during this session is only used
     * after onCreate runs again.
     */
    private String mStrLastSyncDateAndTime;
    /**
     * Number of successful download replies in the current sync. downloadAllData and syncAllData
     * reset it to 0, isLastDownloadSynced raises it, and reaching 5 triggers saving the sync time.
     */
    private int mIntDownloadsSynced;
    /**
     * First lastSyncTime received from the server in the current sync. Null means none has arrived
     * yet. This value, not later ones, is what gets stored once the fifth download succeeds.
     */
    private String mStrDownloadedSyncTime;
    /**
     * Branch id cached from GlobalData. It limits every upload query to this branch's rows. It
     * also goes into four of the five download URLs as branchId; the account head download does
     * not send it.
     */
    private int mIntBranchId;
    /**
     * Business id cached from GlobalData for the download URLs. downloadAccountHead reads
     * GlobalData.getBusinessId directly instead, and the uploads also take it from GlobalData.
     */
    private int mIntBusinessId;
    /**
     * Company id cached from GlobalData. It is used only as the companyId parameter of the
     * settings, customer, supplier and product download URLs.
     */
    private int mIntCompanyId;

    /**
     * Bottom bar holding the home, tutorial and more items. onBackPressed and setHomeItem look the
     * view up again by id instead of using this field.
     */
    private BottomNavigationView mBottomNavigationView;
    /**
     * Support action bar, so the activity theme must supply one. Tab changes reset its title,
     * while the subtitle set in onCreate stays for as long as this activity lives.
     */
    private ActionBar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main layout must hold R.id.navigation and R.id.frame_layout, because the bottom bar
        // lookup and every fragment transaction below find them by those ids.
        setContentView(R.layout.main);

        // Read first because the sync decision at the end of onCreate depends on it. The extra is
        // only compared when a network is available.
        mStrFromActivity = getIntent().getStringExtra("activity");

        // get global data
        getGlobalData();

        // set toolbar
        String strBranchAndUserName = GlobalData.getBranchName() + " | " + GlobalData.getUserName();

        // Global values must already be loaded at this point. The title uses the business name,
        // and the subtitle joins branch and user names with a bar; for example, branch Central and
        // user admin give "Central | admin".
        toolbar = getSupportActionBar();
        toolbar.setTitle(GlobalData.getBusinessName());
        toolbar.setSubtitle(strBranchAndUserName);

        //get last Sync DateTime
        try {
            // The same default preferences are written by logout, showUpdateDialog and the
            // download reply handlers. A missing key yields an empty string here, and that value
            // is what the download URLs then carry as lastUpdated.
            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            mStrLastSyncDateAndTime = prf.getString("lastSyncDateAndTime","");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Icons keep their own colours because tinting is switched off right after this lookup.
        // The listener set next handles all tab switching from taps.
        mBottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);

        // show the icons in their own colors
        mBottomNavigationView.setItemIconTintList(null);

        // bottomNavigationView item click
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each case creates a new fragment instance, so switching back to a tab rebuilds
                // it instead of reusing the earlier one.
                Fragment fragment = null;

                switch(item.getItemId()){
                    // Home restores the business name as the title, the same text onCreate set at
                    // start.
                    case R.id.action_home:
                        mBottomNavigationView.setVisibility(View.VISIBLE);
                        toolbar.setTitle(GlobalData.getBusinessName());
                        fragment = FragmentDashboard.newInstance();
                        break;

                    // Tutorial and More take their titles from string resources, while the home
                    // title is data taken from GlobalData.
                    case R.id.action_tutorial:
                        mBottomNavigationView.setVisibility(View.VISIBLE);
                        toolbar.setTitle(R.string.tutorial);
                        fragment = FragmentHelp.newInstance();
                        break;

                    case R.id.action_more:
                        mBottomNavigationView.setVisibility(View.VISIBLE);
                        toolbar.setTitle(R.string.more);
                        fragment = FragmentMore.newInstance();
                        break;
                }

                // replace drops whatever fragment sits in frame_layout and adds no back stack
                // entry. The back key therefore never pops fragments, and onBackPressed handles
                // navigation between tabs instead.
                final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                // commit schedules the change for the main thread's next pass, so the new fragment
                // is not yet attached when this listener returns.
                transaction.commit();

                // Returning true tells the bar to mark the tapped item as selected. False would
                // leave the old item highlighted even though the fragment had changed.
                return true;
            }
        });

        // by default fragment home shows
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The dashboard is put in place directly instead of selecting action_home, so the listener
        // does not run here. On a configuration change onCreate runs again and repeats this
        // replace over any restored fragment.
        transaction.replace(R.id.frame_layout, FragmentDashboard.newInstance());
        transaction.commit();

        // if user is connected to internet
        if (isNetworkConnected()){

            // check previous activity status, If previous activity was SignIn or Signup Activity then download all data
            if (mStrFromActivity.equalsIgnoreCase("signin") || mStrFromActivity.equalsIgnoreCase("signup")){
                // if user comes from signin or signup page it sync all data

                downloadAllData();

                // compare app version
                compareAppVersionVersion();

            }

            // check previous activity status, If previous activity was SettingsActivity then compare app version
            else if (mStrFromActivity.equalsIgnoreCase("settings")){
                // compare app version
                compareAppVersionVersion();

            }

            // check previous activity status, If previous activity was digital indent then compare app version
            else if (mStrFromActivity.equalsIgnoreCase("digital_indent")){
                // compare app version
                compareAppVersionVersion();
            }

        }
    }

    /**
     * Copies URL parts and ids from GlobalData into fields. onCreate calls it before anything
     * else, and the download URLs are built from these copies, so a later change in GlobalData
     * during this activity's life is not seen by them.
     */
    private void getGlobalData(){
        // get stored local data
        mStrBaseUrl = GlobalData.getBase_url();
        mStrSubUrl = GlobalData.getSub_url();
        mIntBranchId = GlobalData.getBranchId();
        mIntBusinessId = GlobalData.getBusinessId();
        mIntCompanyId = GlobalData.getCompanyId();

    }

    /**
     * Brings the five server lists into SQLite in the order settings, account heads, customers,
     * suppliers, products. Each step runs on its own timer, while a progress dialog that cannot be
     * cancelled names the step whose reply is awaited.
     */
    private void downloadAllData(){
        // Both sync-time trackers are cleared here, so that isLastDownloadSynced counts only
        // replies from this run and keeps this run's first server time.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;
        // Created and shown on the calling thread, which is the UI thread because onCreate calls
        // this. The timer steps later change its text only through runOnUiThread.
        final ProgressDialog pd = new ProgressDialog(MainActivity.this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it. Only the last timer step dismisses it,
        // after the product reply is in.
        pd.setCancelable(false);
        pd.show();

        // delay for 1 second
        Timer timer = new Timer();
        // Each step starts one second after the one before, once the replies to the earlier steps
        // have been handled (GlobalData.awaitReplies); the dialog closes once the last reply is in.
        timer.schedule(new TimerTask() {
            // With immediate replies the dialog stays up about six seconds: five download steps
            // plus a dismiss step, each started 1000 ms after the step before.
            @Override
            public void run() {
                // Runs on the first Timer's own thread, so waiting here does not freeze the
                // screen. No request has been queued yet in this run, so there is nothing earlier
                // to wait for.
                GlobalData.awaitReplies();

                // call method
                downloadSettings();

                // show progress msg
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text is updated after the request is queued, so the message names
                        // the step whose reply is being awaited.
                        pd.setMessage("Settings downloading...");
                    }
                });

                // delay for 1 second
                Timer timer2 = new Timer();
                // Each step schedules the next from inside its own run, so steps never overlap. A
                // new Timer, and with it a new thread, is created for every step.
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Holds the account head step until the settings reply has been handled.
                        GlobalData.awaitReplies();

                        // call method
                        downloadAccountHead();

                        // show progress msg
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head downloading...");
                            }
                        });

                        // delay for 1 second
                        Timer timer3 = new Timer();
                        // Customers follow account heads. The one-second delay counts from the
                        // moment the account head request was queued, not from its reply; the wait
                        // inside the next step covers the reply.
                        timer3.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The account head reply must be handled before customers are
                                // requested.
                                GlobalData.awaitReplies();

                                // call method
                                downloadCustomer();

                                // show progress msg
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer downloading...");
                                    }
                                });

                                // delay for 1 second
                                Timer timer4 = new Timer();
                                timer4.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Suppliers are requested only after the customer reply
                                        // has been handled.
                                        GlobalData.awaitReplies();

                                        // call method
                                        downloadSupplier();

                                        // show progress msg
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier downloading...");
                                            }
                                        });

                                        // delay for 1 second
                                        Timer timer5 = new Timer();
                                        timer5.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // The product request is the fifth and last
                                                // download. Its reply makes the fifth call to
                                                // isLastDownloadSynced, and if the four earlier
                                                // replies were successes, that call saves the sync
                                                // time.
                                                GlobalData.awaitReplies();

                                                // call method
                                                downloadProductService();

                                                // show progress msg
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The dismiss timer is started from the UI thread
                                                        // once the product download is queued; it closes the
                                                        // dialog once that download's reply is in.
                                                        pd.setMessage("Product downloading...");

                                                        // delay for 1 second
                                                        Timer timer6 = new Timer();
                                                        // This timer is created on the UI thread inside the
                                                        // runnable, so its delay counts from when the
                                                        // message was shown rather than from when the
                                                        // product request was queued.
                                                        timer6.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                // Runs on the dismiss timer's thread and waits for
                                                                // the product reply, so the dialog never closes
                                                                // before the last download has been stored.
                                                                GlobalData.awaitReplies();
                                                                // The dismiss is posted back to the UI thread, the
                                                                // thread that created and showed the dialog.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.dismiss();
                                                                    }
                                                                });
                                                            }
                                                        }, 1000);
                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }
                                }, 1000);
                            }
                        }, 1000);
                    }
                }, 1000);
            }
        }, 1000);
    }

    /**
     * Sends every kind of pending local data in a fixed order, product categories first and sales
     * last, then closes the dialog and logs out. It is reached from the YES button of the
     * unsynced-data prompt.
     */
    private void uploadAllData(){
        // Same dialog setup as the other chains. Here the final step closes it just before logout
        // starts the account screen.
        final ProgressDialog pd = new ProgressDialog(MainActivity.this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();

        // delay for 500 ms
        Timer timer = new Timer();
        // The same chain as syncAllData, but with uploads only, followed by logout. Each step
        // starts 500 ms after the one before, once the replies to the earlier steps have been
        // handled, so the dialog closes and the logout runs only after the last upload's reply.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Nothing has been queued yet in this chain, so this first wait has no earlier
                // reply to hold for.
                GlobalData.awaitReplies();

                // call method
                uploadProductCategory();

                // show progress msg
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Product Category uploading...");
                    }
                });

                // delay for 500 ms
                Timer timer2 = new Timer();
                // Account heads go second. The cash register and expense steps later join the
                // account_head table to send account names and codes.
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Waits until the product category reply has been handled, so the account
                        // head step starts only after the previous step's reply.
                        GlobalData.awaitReplies();

                        // call method
                        uploadAccountHead();

                        // show progress msg
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head uploading...");
                            }
                        });

                        // delay for 500 ms
                        Timer timer5 = new Timer();
                        // Customers go before the cash register, due book and sales steps, whose
                        // queries join customer rows to send the customer_id column instead of the
                        // local id.
                        timer5.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The customer reply handler passes each server customerId with
                                // its local id to update_customer_by_id. Waiting here lets those
                                // updates land before the later joins read them.
                                GlobalData.awaitReplies();

                                // call method
                                uploadCustomer();

                                // show progress msg
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer uploading...");
                                    }
                                });

                                // delay for 500 ms
                                Timer timer6 = new Timer();
                                // Suppliers are uploaded before the supplier due book and stock
                                // steps, whose queries join the supplier table for supplier_id.
                                timer6.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Holds until the customer reply has been handled before
                                        // supplier rows are read.
                                        GlobalData.awaitReplies();

                                        // call method
                                        uploadSupplier();

                                        // show progress msg
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier uploading...");
                                            }
                                        });

                                        // delay for 500 ms
                                        Timer timer10 = new Timer();
                                        // Products are uploaded before the stock and sales steps,
                                        // whose detail queries join product rows to send
                                        // product_id.
                                        timer10.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // The supplier reply is handled first, so supplier
                                                // ids are in place before the product and stock
                                                // steps read them.
                                                GlobalData.awaitReplies();

                                                // call method
                                                uploadProductService();

                                                // show progress msg
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // From this step on, the next timer is scheduled
                                                        // inside the UI runnable, so each 500 ms delay
                                                        // starts when the message is shown rather than when
                                                        // the request was queued.
                                                        pd.setMessage("Product uploading...");

                                                        // delay for 500 ms
                                                        Timer timer11 = new Timer();
                                                        // The cash register step sends only sell-type rows.
                                                        // Buy-type rows go in the expense step right after
                                                        // it.
                                                        timer11.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                // Waits for the product reply before cash register
                                                                // rows are read.
                                                                GlobalData.awaitReplies();

                                                                // call method
                                                                uploadCashRegister();

                                                                // show progress msg
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.setMessage("Cash Register uploading...");

                                                                        // delay for 500 ms
                                                                        Timer timer12 = new Timer();
                                                                        // The expense step sends the buy rows of the cash
                                                                        // register table, posted to the same endpoint with
                                                                        // transactionType buy.
                                                                        timer12.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The sell reply must be handled first. Its handler
                                                                                // flags sell rows only, so the buy rows are still
                                                                                // pending for this step.
                                                                                GlobalData.awaitReplies();

                                                                                // call method
                                                                                uploadExpense();

                                                                                // show progress msg
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        pd.setMessage("Expense uploading...");

                                                                                        // delay for 500 ms
                                                                                        Timer timer13 = new Timer();
                                                                                        // The customer due book step relies on customer_id
                                                                                        // values written by the customer reply handler
                                                                                        // earlier in this chain.
                                                                                        timer13.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                // Waits for the expense reply before due book rows
                                                                                                // are read.
                                                                                                GlobalData.awaitReplies();

                                                                                                // call method
                                                                                                uploadCustomerDueBook();

                                                                                                // show progress msg
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        pd.setMessage("Customer DueBook uploading...");

                                                                                                        // delay for 500 ms
                                                                                                        Timer timer14 = new Timer();
                                                                                                        // Supplier due book entries follow the customer ones
                                                                                                        // and use the supplier join instead of the customer
                                                                                                        // join.
                                                                                                        timer14.schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                // Waits for the customer due book reply before the
                                                                                                                // supplier due book is read.
                                                                                                                GlobalData.awaitReplies();

                                                                                                                // call method
                                                                                                                uploadSupplierDueBook();

                                                                                                                // show progress msg
                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        pd.setMessage("Supplier DueBook uploading...");

                                                                                                                        // delay for 500 ms
                                                                                                                        Timer timer15 = new Timer();
                                                                                                                        // Stock entries carry their detail rows nested
                                                                                                                        // inside each entry, so one request sends both
                                                                                                                        // tables.
                                                                                                                        timer15.schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                // Waits for the supplier due book reply before stock
                                                                                                                                // entries are read.
                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                // call method
                                                                                                                                uploadStockEntryAndDetails();

                                                                                                                                // show progress msg
                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        pd.setMessage("Stock uploading...");

                                                                                                                                        // delay for 500 ms
                                                                                                                                        Timer timer16 = new Timer();
                                                                                                                                        // Sales are the last upload. After queuing them,
                                                                                                                                        // this step also clears the local account balance.
                                                                                                                                        timer16.schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                // Waits for the stock reply. The sales request is
                                                                                                                                                // then queued, and
                                                                                                                                                // SQLiteHelper.delete_account_balance runs on this
                                                                                                                                                // same timer thread right after, without waiting for
                                                                                                                                                // the sales reply.
                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                // call method
                                                                                                                                                uploadSalesEntryAndDetails();

                                                                                                                                                // delete account balance after upload all sales data
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();

                                                                                                                                                // show progress msg
                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        pd.setMessage("Sales uploading...");

                                                                                                                                                        // delay for 500 ms
                                                                                                                                                        Timer timer17 = new Timer();
                                                                                                                                                        // Final step of the chain: 500 ms after the sales
                                                                                                                                                        // message, it waits for the sales reply, then closes
                                                                                                                                                        // the dialog and logs out.
                                                                                                                                                        timer17.schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                // Logout starts only after the last upload reply has
                                                                                                                                                                // been handled. Rows whose upload failed keep
                                                                                                                                                                // sync_status 0 in SQLite, because logout clears
                                                                                                                                                                // only the stored login values.
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                pd.dismiss();

                                                                                                                                                                // Logout
                                                                                                                                                                logout();

                                                                                                                                                            }
                                                                                                                                                        }, 500);
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                            }
                                                                                                                                        }, 500);
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        }, 500);
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        }, 500);
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        }, 500);
                                                                                    }
                                                                                });
                                                                            }
                                                                        }, 500);
                                                                    }
                                                                });
                                                            }
                                                        }, 500);
                                                    }
                                                });
                                            }
                                        }, 500);
                                    }
                                }, 500);
                            }
                        }, 500);
                    }
                }, 500);
            }
        }, 500);
    }

    /**
     * Inflates the dashboard menu and hooks its sync item to syncAllData. The menu resource must
     * contain R.id.action_sync, since the listener is set directly on the looked-up item.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        MenuItem menuItemSync = menu.findItem(R.id.action_sync);

        // A per-item click listener runs before onOptionsItemSelected, which this class does not
        // override.
        menuItemSync.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // sync all data
                syncAllData();

                // Returning false leaves the click unconsumed, so the usual menu dispatch still
                // runs. syncAllData has only scheduled its first timer by then, so this returns at
                // once.
                return false;
            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Checks nine local tables for rows with sync_status 0. If any are pending it asks the user
     * whether to upload before logout; otherwise it logs out directly.
     */
    public void isUnSyncDataAvailable(){
        // check data sync status
        Cursor cssSettings = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM settings WHERE sync_status=0");
        Cursor cssAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM account_head WHERE sync_status=0");
        Cursor cssCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM customer WHERE sync_status=0");
        Cursor cssSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM supplier WHERE sync_status=0");
        Cursor cssProduct = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM product WHERE sync_status=0");
        Cursor cssCashRegister = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM cash_register WHERE sync_status=0");
        Cursor cssDueBook = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM due_book WHERE sync_status=0");
        Cursor cssStockEntry = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM stock_entry WHERE sync_status=0");
        Cursor cssSalesEntry = SQLiteHelper.sqLiteHelper.getData("SELECT sync_status FROM sell_entry WHERE sync_status=0");

        // One table with a pending row is enough. For example, one unsynced customer and nothing
        // else gives a customer count of 1 and shows the prompt.
        if (cssSettings.getCount() > 0 || cssAccountHead.getCount() > 0 || cssCustomer.getCount() > 0 || cssSupplier.getCount() > 0
                || cssProduct.getCount() > 0 || cssCashRegister.getCount() > 0 || cssDueBook.getCount() >0 ||
                cssStockEntry.getCount()>0 || cssSalesEntry.getCount()>0) {

            // All nine cursors are closed before the dialog opens, because only their counts were
            // needed.
            cssSettings.close();
            cssAccountHead.close();
            cssCustomer.close();
            cssSupplier.close();
            cssProduct.close();
            cssCashRegister.close();
            cssDueBook.close();
            cssStockEntry.close();
            cssSalesEntry.close();

            // show dialog
            show_dialog_with_double_button("Alert!!!", "There are some unsync data. Do you want to sync and logout???");
        }

        else{
            // Nothing is pending, so the cursors are closed and logout happens without a prompt.
            cssSupplier.close();
            cssSettings.close();
            cssAccountHead.close();
            cssCustomer.close();
            cssProduct.close();
            cssCashRegister.close();
            cssDueBook.close();
            cssStockEntry.close();
            cssSalesEntry.close();
            // Logout
            logout();
        }
    }

    /**
     * Signs the user out by overwriting the stored login values, then replaces this screen with
     * AccountStatusCheckActivity. SQLite data is left untouched.
     */
    public void logout(){

        SharedPreferences.Editor editor = null;

        try{
            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            editor = prf.edit();
            // isLogin becomes "0", and account, pin and registrationToken become empty strings.
            // The keys are overwritten, not removed.
            editor.putString("isLogin","0");
            editor.putString("account","");
            editor.putString("pin","");
            editor.putString("registrationToken","");
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next activity reading these keys already sees the cleared values.
            editor.apply();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // open the accountStatusCheckActivity class
        Intent intent = new Intent(MainActivity.this, AccountStatusCheckActivity.class);
        // The account screen is started before finish, so it takes this screen's place.
        startActivity(intent);

        // exit this activity from the user can't come this page without login
        finish();
    }

    /**
     * Builds a two-button prompt. YES closes it and runs uploadAllData, which ends in logout;
     * CLOSE or the back key only close it, and the user stays signed in.
     */
    public void show_dialog_with_double_button(String title, String message){
        // define alert dialog instance
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // set dialog title
        alert.setTitle(title);

        // display a alert dialog message
        alert.setMessage(message)
                .setCancelable(true)
                // positive button or yes button
                .setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    // The prompt is closed before the upload chain opens its own progress dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog
                        dialog.dismiss();

                        // upload all data, then logout
                        uploadAllData();

                    }
                })
                // negative button or no button
                .setNegativeButton("CLOSE",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // close the dialog
                        dialog.dismiss();
                        return;

                    }
                });

        // show the alert dialog
        alert.show();
    }

    /**
     * On the tutorial or more tab, back returns to the home tab. On home, it asks before ending
     * the app.
     */
    @Override
    public void onBackPressed() {
        // if dashboard home is not selected then select dashboard home
        if (R.id.action_home != ((BottomNavigationView) findViewById(R.id.navigation)).getSelectedItemId()){
            // setHomeItem selects action_home, which runs the navigation listener and puts a new
            // dashboard in the frame.
            setHomeItem(MainActivity.this);

        } else {

            // One listener serves both buttons and tells them apart by the which value.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Ends the whole process instead of finishing the activity. Lifecycle
                            // callbacks do not run, and any timer chain or queued request in this
                            // process stops with it.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            break;
                        // No leaves the app open; the dialog closes on its own after the click.
                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Want to exit from Captain?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        }
    }

    //Select bottom navigation view Home item
    public static void setHomeItem(Activity activity)
    {
        // Static and driven by the view id, so any caller holding the activity can switch tabs
        // without a MainActivity reference. The activity's layout must contain R.id.navigation.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) activity.findViewById(R.id.navigation);
        // Selecting by id triggers the item-selected listener, the same path as a tap.
        bottomNavigationView.setSelectedItemId(R.id.action_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // method for network connectivity checker
    private boolean isNetworkConnected() {
        // Returns true whenever the system reports an active network, without checking whether the
        // server can be reached. Only onCreate consults it, so the menu sync runs without this
        // check.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Sets the installed version text and starts GetLatestVersion. The comparison is on text, so
     * 1.0.85 against a store value of either 1.0.86 or 1.0.9 shows the update dialog, while an
     * identical string shows nothing.
     */
    private void compareAppVersionVersion() {

        try {
            // the installed version is fixed here
            mStrCurrentVersionInDevice = "1.0.85";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // call async class
        new GetLatestVersion().execute();

    }

    /**
     * Offers the store update. Update signs the user out exactly as logout does, finishes this
     * screen and opens the store page; Cancel closes the dialog and changes nothing.
     */
    private void showUpdateDialog() {
        // Uses the platform AlertDialog with R.style.DialogTheme, not the AppCompat builder used
        // by the other dialogs in this class.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this, R.style.DialogTheme);
        builder.setTitle(getString(R.string.new_update_available_title));
        builder.setMessage(getString(R.string.new_update_available_body));

        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Logout
                SharedPreferences.Editor editor = null;

                // Same four preference writes as logout, repeated inline here.
                try{
                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                    editor = prf.edit();
                    editor.putString("isLogin","0");
                    editor.putString("account","");
                    editor.putString("pin","");
                    editor.putString("registrationToken","");
                    editor.apply();
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }


                // open the accountStatusCheckActivity class
                Intent intent = new Intent(MainActivity.this, AccountStatusCheckActivity.class);
                // The account screen is started first and the store page after it, so the store
                // page ends up on top and leaving it lands on the account screen.
                startActivity(intent);

                // exit this activity from the user can't come this page without login
                finish();

                // open play store page
                final Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.nornetix.app.android.captain"));

                // ACTION_VIEW with the store URL lets whichever app handles such links open the
                // listing.
                startActivity(viewIntent);

                // remove dialog
                dialog.dismiss();

            }
        });

        // Cancel leaves the session and this screen untouched. The version check runs again the
        // next time onCreate makes it.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Started by the menu sync item. It first uploads the eleven kinds of pending data in the same
     * order as uploadAllData, then runs the five downloads. Each step starts 500 ms after the one
     * before and waits on GlobalData.awaitReplies.
     */
    private void syncAllData(){
        // Reset here as in downloadAllData, because the download half of this chain makes its own
        // five calls to isLastDownloadSynced.
        mIntDownloadsSynced = 0;
        mStrDownloadedSyncTime = null;
        final ProgressDialog pd = new ProgressDialog(MainActivity.this);
        pd.setTitle("Sync Data...");
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        // With immediate replies the dialog lasts about eight seconds: sixteen steps, each started
        // 500 ms after the one before.
        pd.show();

        // delay for 500 ms
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The upload half starts after the first delay; there is nothing earlier to wait
                // for yet.
                GlobalData.awaitReplies();

                // call method
                uploadProductCategory();

                // show progress msg
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setMessage("Product Category uploading...");
                    }
                });

                // delay for 500 ms
                Timer timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Because uploads come first, pending local rows are sent before
                        // downloaded records update the same tables.
                        GlobalData.awaitReplies();

                        // call method
                        uploadAccountHead();

                        // show progress msg
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setMessage("Account Head uploading...");
                            }
                        });

                        // delay for 500 ms
                        Timer timer5 = new Timer();
                        timer5.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Waits for the account head reply before customers are read.
                                GlobalData.awaitReplies();

                                // call method
                                uploadCustomer();

                                // show progress msg
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pd.setMessage("Customer uploading...");
                                    }
                                });

                                // delay for 500 ms
                                Timer timer6 = new Timer();
                                timer6.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // Waits for the customer reply; the supplier upload
                                        // follows.
                                        GlobalData.awaitReplies();

                                        // call method
                                        uploadSupplier();

                                        // show progress msg
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pd.setMessage("Supplier uploading...");
                                            }
                                        });

                                        // delay for 500 ms
                                        Timer timer10 = new Timer();
                                        timer10.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                // Products follow suppliers, as in uploadAllData, so
                                                // the stock and sales joins later find supplier and
                                                // product ids.
                                                GlobalData.awaitReplies();

                                                // call method
                                                uploadProductService();

                                                // show progress msg
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // As in uploadAllData, the later timers in this
                                                        // chain are scheduled from the UI thread.
                                                        pd.setMessage("Product uploading...");

                                                        // delay for 500 ms
                                                        Timer timer11 = new Timer();
                                                        timer11.schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                // Waits for the product reply before the sell rows
                                                                // of the cash register are read.
                                                                GlobalData.awaitReplies();

                                                                // call method
                                                                uploadCashRegister();

                                                                // show progress msg
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        pd.setMessage("Cash Register uploading...");

                                                                        // delay for 500 ms
                                                                        Timer timer12 = new Timer();
                                                                        timer12.schedule(new TimerTask() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Waits for the cash register reply before the buy
                                                                                // rows go out as expenses.
                                                                                GlobalData.awaitReplies();

                                                                                // call method
                                                                                uploadExpense();

                                                                                // show progress msg
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        pd.setMessage("Expense uploading...");

                                                                                        // delay for 500 ms
                                                                                        Timer timer13 = new Timer();
                                                                                        timer13.schedule(new TimerTask() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                // Customer due book rows go after expenses.
                                                                                                GlobalData.awaitReplies();

                                                                                                // call method
                                                                                                uploadCustomerDueBook();

                                                                                                // show progress msg
                                                                                                runOnUiThread(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        pd.setMessage("Customer DueBook uploading...");

                                                                                                        // delay for 500 ms
                                                                                                        Timer timer14 = new Timer();
                                                                                                        timer14.schedule(new TimerTask() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                GlobalData.awaitReplies();

                                                                                                                // call method
                                                                                                                uploadSupplierDueBook();

                                                                                                                // show progress msg
                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                    @Override
                                                                                                                    public void run() {
                                                                                                                        pd.setMessage("Supplier DueBook uploading...");

                                                                                                                        // delay for 500 ms
                                                                                                                        Timer timer15 = new Timer();
                                                                                                                        timer15.schedule(new TimerTask() {
                                                                                                                            @Override
                                                                                                                            public void run() {
                                                                                                                                // Stock entries with their nested details follow the
                                                                                                                                // due books.
                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                // call method
                                                                                                                                uploadStockEntryAndDetails();

                                                                                                                                // show progress msg
                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                    @Override
                                                                                                                                    public void run() {
                                                                                                                                        pd.setMessage("Stock uploading...");

                                                                                                                                        // delay for 500 ms
                                                                                                                                        Timer timer16 = new Timer();
                                                                                                                                        timer16.schedule(new TimerTask() {
                                                                                                                                            @Override
                                                                                                                                            public void run() {
                                                                                                                                                // Waits for the stock reply. Sales are then queued,
                                                                                                                                                // and the account balance is deleted on this thread
                                                                                                                                                // right after, as in uploadAllData.
                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                // call method
                                                                                                                                                uploadSalesEntryAndDetails();

                                                                                                                                                // delete account balance after upload all sales data
                                                                                                                                                SQLiteHelper.sqLiteHelper.delete_account_balance();

                                                                                                                                                // show progress msg
                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                    @Override
                                                                                                                                                    public void run() {
                                                                                                                                                        pd.setMessage("Sales uploading...");

                                                                                                                                                        // delay for 500 ms
                                                                                                                                                        Timer timer17 = new Timer();
                                                                                                                                                        // The download half begins on the next step. Unlike
                                                                                                                                                        // uploadAllData, this chain ends in downloads and
                                                                                                                                                        // does not log out.
                                                                                                                                                        timer17.schedule(new TimerTask() {
                                                                                                                                                            @Override
                                                                                                                                                            public void run() {
                                                                                                                                                                // Waits for the sales reply, then starts the
                                                                                                                                                                // downloads with settings. Every download here sends
                                                                                                                                                                // the sync time read in onCreate.
                                                                                                                                                                GlobalData.awaitReplies();
                                                                                                                                                                // download All Data
                                                                                                                                                                // call method
                                                                                                                                                                downloadSettings();

                                                                                                                                                                // show progress msg
                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                    @Override
                                                                                                                                                                    public void run() {
                                                                                                                                                                        pd.setMessage("Settings downloading...");

                                                                                                                                                                        // delay for 500 ms
                                                                                                                                                                        Timer timer18 = new Timer();
                                                                                                                                                                        timer18.schedule(new TimerTask() {
                                                                                                                                                                            @Override
                                                                                                                                                                            public void run() {
                                                                                                                                                                                // Waits for the settings reply before account heads
                                                                                                                                                                                // are requested.
                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                // call method
                                                                                                                                                                                downloadAccountHead();

                                                                                                                                                                                // show progress msg
                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                    @Override
                                                                                                                                                                                    public void run() {
                                                                                                                                                                                        pd.setMessage("Account Head downloading...");

                                                                                                                                                                                        // delay for 500 ms
                                                                                                                                                                                        Timer timer19 = new Timer();
                                                                                                                                                                                        timer19.schedule(new TimerTask() {
                                                                                                                                                                                            @Override
                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                // call method
                                                                                                                                                                                                downloadCustomer();

                                                                                                                                                                                                // show progress msg
                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                    @Override
                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                        pd.setMessage("Customer downloading...");

                                                                                                                                                                                                        // delay for 500 ms
                                                                                                                                                                                                        Timer timer20 = new Timer();
                                                                                                                                                                                                        timer20.schedule(new TimerTask() {
                                                                                                                                                                                                            @Override
                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                // Suppliers are requested after the customer reply
                                                                                                                                                                                                                // is handled.
                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                // call method
                                                                                                                                                                                                                downloadSupplier();

                                                                                                                                                                                                                // show progress msg
                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                        pd.setMessage("Supplier downloading...");

                                                                                                                                                                                                                        // delay for 500 ms
                                                                                                                                                                                                                        Timer timer21 = new Timer();
                                                                                                                                                                                                                        timer21.schedule(new TimerTask() {
                                                                                                                                                                                                                            @Override
                                                                                                                                                                                                                            public void run() {
                                                                                                                                                                                                                                // Last step: products are requested and then waited
                                                                                                                                                                                                                                // for right here, with no separate dismiss timer.
                                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                                // call method
                                                                                                                                                                                                                                downloadProductService();
                                                                                                                                                                                                                                // This second wait holds the timer thread until the
                                                                                                                                                                                                                                // product reply is handled, so the dismiss posted
                                                                                                                                                                                                                                // next comes after the last reply.
                                                                                                                                                                                                                                GlobalData.awaitReplies();

                                                                                                                                                                                                                                // show progress msg
                                                                                                                                                                                                                                runOnUiThread(new Runnable() {
                                                                                                                                                                                                                                    @Override
                                                                                                                                                                                                                                    public void run() {
                                                                                                                                                                                                                                        // The product message is set and the dialog closed
                                                                                                                                                                                                                                        // in the same runnable, so that text shows only
                                                                                                                                                                                                                                        // briefly, if at all.
                                                                                                                                                                                                                                        pd.setMessage("Product downloading...");

                                                                                                                                                                                                                                        // dismiss dialog
                                                                                                                                                                                                                                        pd.dismiss();

                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                });
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }, 500);
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                });
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }, 500);
                                                                                                                                                                                                    }
                                                                                                                                                                                                });
                                                                                                                                                                                            }
                                                                                                                                                                                        }, 500);
                                                                                                                                                                                    }
                                                                                                                                                                                });
                                                                                                                                                                            }
                                                                                                                                                                        }, 500);
                                                                                                                                                                    }
                                                                                                                                                                });
                                                                                                                                                            }
                                                                                                                                                        }, 500);
                                                                                                                                                    }
                                                                                                                                                });
                                                                                                                                            }
                                                                                                                                        }, 500);
                                                                                                                                    }
                                                                                                                                });
                                                                                                                            }
                                                                                                                        }, 500);
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        }, 500);
                                                                                                    }
                                                                                                });
                                                                                            }
                                                                                        }, 500);
                                                                                    }
                                                                                });
                                                                            }
                                                                        }, 500);
                                                                    }
                                                                });
                                                            }
                                                        }, 500);
                                                    }
                                                });
                                            }
                                        }, 500);
                                    }
                                }, 500);
                            }
                        }, 500);
                    }
                }, 500);
            }
        }, 500);


    }

    /**
     * Sends the active, unsynced rows of the settings table for this branch as product keys. When
     * the cursor is empty, no request is made, so the chain's next wait has nothing from this
     * step.
     */
    private void uploadProductCategory(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonCategoryObj = null;
        JsonObjectRequest objectRequest = null;

        // Every upload and download goes through the one Volley queue that GlobalData keeps.
        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        // JSONObject.put throws JSONException for a null name or a non-finite number. If that
        // happens, nothing is queued and the rows stay unsynced.
        try {
            // 1 and 0 are the active and unsynced flag values the query matches. They are
            // concatenated into the SQL as plain numbers.
            int isActive = 1;
            int isSynced = 0;
            String keyType = "";
            String keyName = "";
            int activeStatus = 0;

            // check data
            String query = "SELECT key_type, name, active_status FROM settings" +
                    " WHERE active_status="+ isActive +
                    " AND sync_status="+ isSynced +
                    " AND branch_id="+ mIntBranchId;

            // The cursor is read on the calling timer thread. SQLiteHelper.sqLiteHelper is the
            // static instance that the reply handlers also use to write flags.
            Cursor cProductCategory = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cProductCategory.getCount() > 0) {

                // moveToNext starts before the first row, so every row is visited once. For
                // example, a row named Drinks with active status 1 becomes keyName Drinks and
                // activeStatus 1 in the list.
                while(cProductCategory.moveToNext()) {

                    keyType = cProductCategory.getString(0);
                    keyName = cProductCategory.getString(1);
                    activeStatus = cProductCategory.getInt(2);

                    JSONObject objPrCat = new JSONObject();

                    objPrCat.put("keyType", keyType);
                    objPrCat.put("keyName", keyName);
                    objPrCat.put("activeStatus", activeStatus);

                    jArray.put(objPrCat);
                }

                // Closed once all rows are copied into jArray; the empty branch below closes its
                // own cursor.
                cProductCategory.close();

                // define new JSONObject instance
                jsonCategoryObj = new JSONObject();

                // Only createdBy and businessId go with the list; no branch id is sent with this
                // upload.
                jsonCategoryObj.put("createdBy", GlobalData.getUserName());
                jsonCategoryObj.put("businessId", GlobalData.getBusinessId());
                jsonCategoryObj.put("listProductKey", jArray);

                // The full payload is written to the debug log before sending. Spaces in the URL
                // built next are replaced by %20, and no other encoding is applied.
                Log.d("jsonCategoryObj", jsonCategoryObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product_category();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonCategoryObj, new Response.Listener<JSONObject>() {
                    // Runs when the server answers with JSON. The sync flag changes only if
                    // success reads as true.
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            // getString also returns text for a JSON boolean, so "success": true
                            // and "success": "true" both pass. A missing key throws and leaves the
                            // rows unsynced.
                            strSuccess = response.getString("success");

                            // On success, SQLiteHelper.update_settings_sync_status(1) sets the
                            // flag. Which rows it covers is decided there, not by the keys sent.
                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                SQLiteHelper.sqLiteHelper.update_settings_sync_status(1);
                            }else {
                                // A reply whose success is anything other than true is logged at
                                // error level, and the rows keep sync_status 0 for the next
                                // upload.
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only logged. The rows stay unsynced and
                        // are picked up by the next upload.
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
                    @Override
                    public int getCurrentTimeout() {
                        // Each attempt may take up to 50 000 ms before Volley reports a timeout.
                        return 50000;
                    }

                    @Override
                    public int getCurrentRetryCount() {
                        return 50000;
                    }

                    @Override
                    public void retry(VolleyError error) throws VolleyError {
                        // The failure is logged and rethrown so the request ends.
                        Log.d("Retry", error.toString());
                        // Rethrowing from retry makes Volley stop after the first failure and
                        // deliver it to the error listener above.
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                // Nothing is pending: the cursor is closed and no request is added.
                cProductCategory.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced account heads of this branch. From the reply's items, it writes each
     * server AccountHeadId back to the local row by local id.
     */
    private void uploadAccountHead(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonAccountHeadObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int isActive = 1;
            int isSynced = 0;

            int id = 0;
            int accountId = 0;
            String code = "";
            String name = "";
            String accountType = "";

            // check data
            String query = "SELECT * FROM account_head WHERE active_status="+ isActive + " AND sync_status="+ isSynced + " AND branch_id="+ mIntBranchId;

            // SELECT * ties the reads below to the table's column order. Id, account id, code,
            // name and account type must be the first five columns.
            Cursor cAccountHead = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cAccountHead.getCount() > 0) {

                while(cAccountHead.moveToNext()) {

                    // Column 0 is the local row id. It is sent as id so that the reply can point
                    // back at this row.
                    id = cAccountHead.getInt(0);
                    accountId = cAccountHead.getInt(1);
                    code = cAccountHead.getString(2);
                    name = cAccountHead.getString(3);
                    accountType = cAccountHead.getString(4);

                    JSONObject objAH = new JSONObject();

                    objAH.put("id", id);
                    objAH.put("accountId", accountId);
                    // The code column is read as text and sent as a number, so it must hold only
                    // digits. For example, "1001" is sent as 1001.
                    objAH.put("code", Integer.parseInt(code));
                    objAH.put("name", name);
                    // The account type is sent under the key accType.
                    objAH.put("accType", accountType);


                    jArray.put(objAH);
                }

                cAccountHead.close();

                // define new JSONObject instance
                jsonAccountHeadObj = new JSONObject();

                jsonAccountHeadObj.put("createdBy", GlobalData.getUserName());
                jsonAccountHeadObj.put("businessId", GlobalData.getBusinessId());
                // Unlike the product key upload, the company id is sent too.
                jsonAccountHeadObj.put("companyId", GlobalData.getCompanyId());
                jsonAccountHeadObj.put("listAccountHead", jArray);

                Log.d("jsonAccountHeadObj", jsonAccountHeadObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_account_head();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonAccountHeadObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                JSONArray jItems = response.getJSONArray("items");

                                // getJSONArray throws when items is missing, and the catch below
                                // handles that. An empty array leaves every row unsynced.
                                if (jItems != null && jItems.length() >0) {

                                    for (int i=0; i<jItems.length(); i++){

                                        JSONObject jModelItem = jItems.getJSONObject(i);

                                        // optInt falls back to 0 when a key is missing or not
                                        // numeric. For example, {"id": 7, "AccountHeadId": 42}
                                        // updates local row 7 with account id 42.
                                        int localId = jModelItem.optInt("id",0);
                                        // The server id is read from AccountHeadId, with a capital
                                        // A. It is passed to the three-argument
                                        // update_account_head_by_id, a different overload from the
                                        // five-argument one used by downloadAccountHead.
                                        int newId = jModelItem.optInt("AccountHeadId", 0);

                                        // update table
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id(localId, newId, 1);
                                    }
                                }
                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cAccountHead.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced customers of this branch, with user and location ids in the envelope,
     * and maps each returned customerId back to its local row.
     */
    private void uploadCustomer(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonCustomerObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            // active_status and sync_status here are the filter values 1 and 0. The camel-case
            // syncStatus and activeStatus below hold each row's own columns.
            int active_status = 1;
            int sync_status = 0;

            int id = 0;
            int customerId = 0;
            String customerName = "";
            String phoneNumber = "";
            String email = "";
            String address = "";
            // due is a boxed Double. Cursor.getDouble always returns a value, reading SQL NULL as
            // 0.0.
            Double due = 0.0;
            int userId = 0;
            int branchId = 0;
            String sourceType = "";
            int syncStatus = 0;
            int activeStatus = 0;
            String createdBy = "";
            String dateCreated = "";
            String lastUpdated = "";
            String updatedBy = "";

            // check data
            String query = "SELECT * FROM customer WHERE active_status="+ active_status + " AND sync_status="+ sync_status + " AND branch_id="+ mIntBranchId;

            // SELECT * again fixes the column order. The sixteen reads below follow id,
            // customer_id, name, phone, email, address, due, user_id, branch_id, source_type,
            // sync_status, active_status, created_by, date_created, last_updated, updated_by.
            Cursor cCustomer = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cCustomer.getCount() > 0) {

                while(cCustomer.moveToNext()) {

                    id = cCustomer.getInt(0);
                    customerId = cCustomer.getInt(1);
                    customerName = cCustomer.getString(2);
                    phoneNumber = cCustomer.getString(3);
                    email = cCustomer.getString(4);
                    address = cCustomer.getString(5);
                    due = cCustomer.getDouble(6);
                    userId = cCustomer.getInt(7);
                    branchId = cCustomer.getInt(8);
                    sourceType = cCustomer.getString(9);
                    syncStatus = cCustomer.getInt(10);
                    activeStatus = cCustomer.getInt(11);
                    createdBy = cCustomer.getString(12);
                    dateCreated = cCustomer.getString(13);
                    lastUpdated = cCustomer.getString(14);
                    updatedBy = cCustomer.getString(15);

                    JSONObject objCustomer = new JSONObject();

                    // A NULL text column reads as null, and putting null drops that key from the
                    // row's JSON object instead of sending a JSON null.
                    objCustomer.put("id", id);
                    objCustomer.put("customerId", customerId);
                    objCustomer.put("customerName", customerName);
                    objCustomer.put("phoneNumber", phoneNumber);
                    objCustomer.put("email", email);
                    objCustomer.put("address", address);
                    objCustomer.put("due", due);
                    objCustomer.put("userId", userId);
                    objCustomer.put("branchId", branchId);
                    // The source type goes under SourceType, with a capital S.
                    objCustomer.put("SourceType", sourceType);
                    // syncStatus is always 0 here, because the query only selects unsynced rows.
                    objCustomer.put("syncStatus", syncStatus);
                    objCustomer.put("activeStatus", activeStatus);
                    objCustomer.put("createdBy", createdBy);
                    objCustomer.put("dateCreated", dateCreated);
                    objCustomer.put("lastUpdated", lastUpdated);
                    objCustomer.put("updatedBy", updatedBy);


                    jArray.put(objCustomer);
                }

                cCustomer.close();

                // define new JSONObject instance
                jsonCustomerObj = new JSONObject();

                jsonCustomerObj.put("createdBy", GlobalData.getUserName());
                jsonCustomerObj.put("userName", GlobalData.getUserName());
                // The envelope repeats the user, warehouse, branch, business and company ids from
                // GlobalData; the per-row ids come from the table itself.
                jsonCustomerObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonCustomerObj.put("branchId", GlobalData.getBranchId());
                jsonCustomerObj.put("businessId", GlobalData.getBusinessId());
                jsonCustomerObj.put("companyId", GlobalData.getCompanyId());
                jsonCustomerObj.put("listCustomer", jArray);

                Log.d("jsonCustomerObj", jsonCustomerObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonCustomerObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                JSONArray jItems = response.getJSONArray("items");

                                // Each item pairs the local id with the server customerId. For
                                // example, {"id": 3, "customerId": 815} passes 3, 815 and flag 1
                                // to update_customer_by_id.
                                if (jItems != null && jItems.length() >0) {

                                    for (int i=0; i<jItems.length(); i++){

                                        JSONObject jModelItem = jItems.getJSONObject(i);

                                        int localId = jModelItem.optInt("id", 0);
                                        // This is the server id that the later cash register, due
                                        // book and sales joins expect to find in the customer_id
                                        // column.
                                        int customerId = jModelItem.optInt("customerId", 0);

                                        // update table
                                        SQLiteHelper.sqLiteHelper.update_customer_by_id(localId, customerId, 1);
                                    }
                                }

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                // When no customer is pending, the cursor is closed and no request goes out.
                cCustomer.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Mirrors uploadCustomer for the supplier table, and maps each returned supplierId back to its
     * local row.
     */
    private void uploadSupplier(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonSupplierObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int active_status = 1;
            int sync_status = 0;

            int id = 0;
            int supplierId = 0;
            String supplierName = "";
            String phoneNumber = "";
            String email = "";
            String address = "";
            Double due = 0.0;
            int userId = 0;
            int branchId = 0;
            String sourceType = "";
            int syncStatus = 0;
            int activeStatus = 0;
            String createdBy = "";
            String dateCreated = "";
            String lastUpdated = "";
            String updatedBy = "";

            // check data
            String query = "SELECT * FROM supplier WHERE active_status="+ active_status + " AND sync_status="+ sync_status + " AND branch_id="+ mIntBranchId;

            // The supplier table's column order differs from customer's. source_type and
            // sync_status sit at 7 and 8, before user_id and branch_id at 9 and 10, and the reads
            // below follow that order.
            Cursor cSupplier = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cSupplier.getCount() > 0) {

                while(cSupplier.moveToNext()) {

                    id = cSupplier.getInt(0);
                    supplierId = cSupplier.getInt(1);
                    supplierName = cSupplier.getString(2);
                    phoneNumber = cSupplier.getString(3);
                    email = cSupplier.getString(4);
                    address = cSupplier.getString(5);
                    due = cSupplier.getDouble(6);
                    sourceType = cSupplier.getString(7);
                    syncStatus = cSupplier.getInt(8);
                    userId = cSupplier.getInt(9);
                    branchId = cSupplier.getInt(10);
                    activeStatus = cSupplier.getInt(11);
                    createdBy = cSupplier.getString(12);
                    dateCreated = cSupplier.getString(13);
                    lastUpdated = cSupplier.getString(14);
                    updatedBy = cSupplier.getString(15);


                    JSONObject objSupplier = new JSONObject();

                    objSupplier.put("id", id);
                    objSupplier.put("supplierId", supplierId);
                    objSupplier.put("supplierName", supplierName);
                    objSupplier.put("phoneNumber", phoneNumber);
                    objSupplier.put("email", email);
                    objSupplier.put("address", address);
                    objSupplier.put("due", due);
                    // SourceType again has a capital S, matching the customer upload.
                    objSupplier.put("SourceType", sourceType);
                    objSupplier.put("syncStatus", syncStatus);
                    objSupplier.put("userId", userId);
                    objSupplier.put("branchId", branchId);
                    objSupplier.put("activeStatus", activeStatus);
                    objSupplier.put("createdBy", createdBy);
                    objSupplier.put("dateCreated", dateCreated);
                    objSupplier.put("lastUpdated", lastUpdated);
                    objSupplier.put("updatedBy", updatedBy);


                    jArray.put(objSupplier);
                }

                cSupplier.close();

                // define new JSONObject instance
                jsonSupplierObj = new JSONObject();

                jsonSupplierObj.put("createdBy", GlobalData.getUserName());
                jsonSupplierObj.put("userName", GlobalData.getUserName());
                jsonSupplierObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonSupplierObj.put("branchId", GlobalData.getBranchId());
                jsonSupplierObj.put("businessId", GlobalData.getBusinessId());
                jsonSupplierObj.put("companyId", GlobalData.getCompanyId());
                // The list goes under listSupplier; the other envelope fields match the customer
                // upload.
                jsonSupplierObj.put("listSupplier", jArray);

                Log.d("jsonSupplierObj", jsonSupplierObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonSupplierObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                JSONArray jItems = response.getJSONArray("items");

                                if (jItems != null && jItems.length() >0) {

                                    for (int i=0; i<jItems.length(); i++){

                                        JSONObject jModelItem = jItems.getJSONObject(i);

                                        int localId = jModelItem.optInt("id", 0);
                                        // Reply items carry id and supplierId. For example, {"id":
                                        // 5, "supplierId": 90} passes 5, 90 and flag 1 to
                                        // update_supplier_by_id.
                                        int supplierId = jModelItem.optInt("supplierId", 0);

                                        // update table
                                        SQLiteHelper.sqLiteHelper.update_supplier_by_id(localId, supplierId, 1);
                                    }
                                }

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cSupplier.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced products of this branch with names, prices, tax and flags, and maps
     * each returned productId back to its local row.
     */
    private void uploadProductService(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonProductOrServiceObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int isActive = 1;
            int isSynced = 0;

            int id = 0;
            int fixed_id = 0;
            String code = "";
            String prodName = "";
            String prodBrandName = "";
            String prodDescription = "";
            String variant = "";
            double buyPrice = 0.0;
            double sellPrice = 0.0;
            double sellVatPercentage = 0.0;
            String prodCategoryName = "";
            String prodCompanyName = "";

            int userId = 0;
            int branchId = 0;
            String sourceType = "";
            int syncStatus = 0;
            int activeStatus = 0;
            String createdBy = "";
            String dateCreated = "";
            String lastUpdated = "";
            String updatedBy = "";
            String itemType = "";
            String isNotForSale = "";
            String saleVatIncluded = "";
            String measureUnit = "";
            String barcode = "";
            double discount = 0.0;


            // check data
            String query = "SELECT p.id, p.product_id,\n" +
                    " p.product_code, p.product_name, p.product_brand_name, p.product_description, p.product_variant,\n" +
                    " p.buy_price, p.sell_price, p.sell_vat_percentage,\n" +
                    " p.category,\n" +
                    " p.company,\n" +
                    " p.user_id, p.branch_id,\n" +
                    " p.source_type, p.sync_status,\n" +
                    " p.active_status, p.created_by, p.date_created, p.last_updated, p.updated_by,\n" +
                    " p.item_type, p.is_not_for_sale, p.is_sell_vat_included, p.measure_unit, p.barcode, p.discount\n" +
                    " FROM product p\n" +
                    " WHERE p.active_status="+ isActive + " AND p.sync_status="+ isSynced + " AND p.branch_id="+ mIntBranchId;

            // This query lists its 27 columns by name, so the reads below use fixed indexes 0 to
            // 26 that must follow that list, not the table order.
            Cursor cProductOrService = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cProductOrService.getCount() > 0) {

                while(cProductOrService.moveToNext()) {

                    id = cProductOrService.getInt(0);
                    // product_id from column 1 is sent as fixedId, while the local id goes as id.
                    fixed_id = cProductOrService.getInt(1);

                    code = cProductOrService.getString(2);
                    prodName = cProductOrService.getString(3);
                    prodBrandName = cProductOrService.getString(4);
                    prodDescription = cProductOrService.getString(5);
                    variant = cProductOrService.getString(6);
                    buyPrice = cProductOrService.getDouble(7);
                    sellPrice = cProductOrService.getDouble(8);
                    sellVatPercentage = cProductOrService.getDouble(9);

                    prodCategoryName = cProductOrService.getString(10);
                    prodCompanyName = cProductOrService.getString(11);

                    userId = cProductOrService.getInt(12);
                    branchId = cProductOrService.getInt(13);
                    sourceType = cProductOrService.getString(14);
                    syncStatus = cProductOrService.getInt(15);
                    activeStatus = cProductOrService.getInt(16);
                    createdBy = cProductOrService.getString(17);
                    dateCreated = cProductOrService.getString(18);
                    lastUpdated = cProductOrService.getString(19);
                    updatedBy = cProductOrService.getString(20);
                    itemType = cProductOrService.getString(21);

                    isNotForSale = cProductOrService.getString(22);
                    saleVatIncluded = cProductOrService.getString(23);
                    measureUnit = cProductOrService.getString(24);
                    barcode = cProductOrService.getString(25);
                    discount = cProductOrService.getDouble(26);


                    JSONObject objProdAndService = new JSONObject();

                    objProdAndService.put("id", id);
                    objProdAndService.put("fixedId", fixed_id);

                    objProdAndService.put("code", code);
                    // The key name receives the brand name; the product name goes under
                    // productName.
                    objProdAndService.put("name", prodBrandName);
                    objProdAndService.put("description", prodDescription);
                    objProdAndService.put("variant", variant);
                    objProdAndService.put("productName", prodName);
                    objProdAndService.put("buyPrice", buyPrice);
                    objProdAndService.put("sellPrice", sellPrice);
                    // sell_vat_percentage is sent as sellVat.
                    objProdAndService.put("sellVat", sellVatPercentage);

                    objProdAndService.put("prodCategoryName", prodCategoryName);
                    objProdAndService.put("prodCompanyName", prodCompanyName);

                    objProdAndService.put("userId", userId);
                    objProdAndService.put("branchId", branchId);
                    // businessType is added to every product from GlobalData rather than read from
                    // the row.
                    objProdAndService.put("businessType", GlobalData.getBusinessType());
                    objProdAndService.put("sourceType", sourceType);
                    objProdAndService.put("syncStatus", syncStatus);
                    objProdAndService.put("activeStatus", activeStatus);
                    objProdAndService.put("createdBy", createdBy);
                    objProdAndService.put("dateCreated", dateCreated);
                    objProdAndService.put("lastUpdated", lastUpdated);
                    objProdAndService.put("updatedBy", updatedBy);
                    objProdAndService.put("itemType", itemType);

                    // isNotForSale and saleVatIncluded are sent as the text stored in the table,
                    // not converted to booleans.
                    objProdAndService.put("isNotForSale", isNotForSale);
                    objProdAndService.put("saleVatIncluded", saleVatIncluded);
                    objProdAndService.put("measureUnit", measureUnit);
                    objProdAndService.put("barcode", barcode);
                    // put throws JSONException for a NaN or infinite double, which would stop the
                    // whole batch. Finite prices pass unchanged.
                    objProdAndService.put("discount", discount);


                    jArray.put(objProdAndService);
                }

                cProductOrService.close();

                // define new JSONObject instance
                jsonProductOrServiceObj = new JSONObject();

                jsonProductOrServiceObj.put("createdBy", GlobalData.getUserName());
                jsonProductOrServiceObj.put("userName", GlobalData.getUserName());
                jsonProductOrServiceObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonProductOrServiceObj.put("branchId", GlobalData.getBranchId());
                jsonProductOrServiceObj.put("businessId", GlobalData.getBusinessId());
                jsonProductOrServiceObj.put("companyId", GlobalData.getCompanyId());
                jsonProductOrServiceObj.put("listProduct", jArray);

                Log.d("jsonProductOrServiceObj", jsonProductOrServiceObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_product();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonProductOrServiceObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");
                            // a response without a message is treated as invalid
                            response.getString("message");

                            // Only success true leads to the items loop. A missing items array
                            // throws, and all products stay unsynced.
                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                JSONArray jItems = response.getJSONArray("items");

                                if (jItems != null && jItems.length() >0) {

                                    for (int i=0; i<jItems.length(); i++){

                                        JSONObject jModelItem = jItems.getJSONObject(i);

                                        int localId = jModelItem.optInt("id", 0);
                                        // For example, {"id": 11, "productId": 300} passes 11, 300
                                        // and flag 1 to the three-argument update_product_by_id.
                                        int productId = jModelItem.optInt("productId", 0);

                                        // update table
                                        SQLiteHelper.sqLiteHelper.update_product_by_id(localId, productId, 1);
                                    }
                                }

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cProductOrService.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced sell rows of the cash register for this branch, with the account head
     * name and code and the customer's server id, then flags sell rows synced on success.
     */
    private void uploadCashRegister(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonCashRegisterObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int active_status = 1;
            int sync_status = 0;

            int id = 0;
            int accountHeadId = 0;
            String accountHeadName = "";
            int code = 0;
            double totalAmount = 0.0;
            double paidAmount = 0.0;
            double dueAmount = 0.0;
            int sourceId = 0;
            String sourceType = "";
            String note = "";

            // check data
            String query = "SELECT cr.cash_register_id, cr.account_head_id, a.name, a.code, cr.total_amount, cr.paid_amount, cr.due_amount, c.customer_id, cr.source_type, cr.note\n" +
                    " FROM cash_register cr\n" +
                    " LEFT JOIN account_head a on cr.account_head_id=a.account_head_id\n" +
                    " LEFT JOIN customer c on cr.source_id=c.id\n" +
                    " WHERE cr.active_status="+ active_status + " AND cr.sync_status="+ sync_status + " AND cr.transaction_type='sell' AND cr.branch_id="+ mIntBranchId;

            // Both joins are LEFT joins, so a row without a matching account head or customer is
            // still sent, with NULL in the joined columns.
            Cursor cCashRegister = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cCashRegister.getCount() > 0) {

                while(cCashRegister.moveToNext()) {

                    id = cCashRegister.getInt(0);
                    accountHeadId = cCashRegister.getInt(1);
                    accountHeadName = cCashRegister.getString(2);
                    // A NULL code reads as 0. A NULL name reads as null, and putting null drops
                    // the accountHeadName key from that row's object.
                    code = cCashRegister.getInt(3);
                    totalAmount = cCashRegister.getDouble(4);
                    paidAmount = cCashRegister.getDouble(5);
                    dueAmount = cCashRegister.getDouble(6);
                    // Column 7 is c.customer_id from the join, so sourceId is the customer's
                    // server id. A row with no matching customer sends 0.
                    sourceId = cCashRegister.getInt(7);
                    sourceType = cCashRegister.getString(8);
                    note = cCashRegister.getString(9);

                    JSONObject objCashRegister = new JSONObject();

                    objCashRegister.put("id", id);
                    objCashRegister.put("accountHeadId", accountHeadId);
                    objCashRegister.put("accountHeadName", accountHeadName);
                    objCashRegister.put("code", code);
                    objCashRegister.put("totalAmount", totalAmount);
                    objCashRegister.put("paidAmount", paidAmount);
                    objCashRegister.put("dueAmount", dueAmount);
                    objCashRegister.put("sourceId", sourceId);
                    objCashRegister.put("sourceType", sourceType);
                    objCashRegister.put("note", note);


                    jArray.put(objCashRegister);
                }

                cCashRegister.close();

                // define new JSONObject instance
                jsonCashRegisterObj = new JSONObject();

                jsonCashRegisterObj.put("createdBy", GlobalData.getUserName());
                jsonCashRegisterObj.put("branchId", GlobalData.getBranchId());
                jsonCashRegisterObj.put("businessId", GlobalData.getBusinessId());
                jsonCashRegisterObj.put("companyId", GlobalData.getCompanyId());
                // voucherDate is the device's current date at upload time, not a date taken from
                // the rows.
                jsonCashRegisterObj.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType is the field that marks this batch as sells; uploadExpense posts
                // buy rows to the same URL.
                jsonCashRegisterObj.put("transactionType", "sell");
                jsonCashRegisterObj.put("listCashRegister", jArray);

                Log.d("CashRegisterObj", jsonCashRegisterObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonCashRegisterObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");
                            // a response without a message is treated as invalid
                            response.getString("message");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                // update_cash_register_sync_status_for_sell(1) flags sell rows
                                // only, so buy rows stay pending for uploadExpense.
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_sell(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cCashRegister.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced buy rows of the cash register for this branch to the same endpoint as
     * uploadCashRegister, and flags buy rows synced on success.
     */
    private void uploadExpense(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonCashRegisterObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int active_status = 1;
            int sync_status = 0;

            int id = 0;
            int accountHeadId = 0;
            String accountHeadName = "";
            int code = 0;
            double totalAmount = 0.0;
            double paidAmount = 0.0;
            double dueAmount = 0.0;
            int sourceId = 0;
            String sourceType = "";
            String note = "";

            // check data
            String query = "SELECT c.cash_register_id, a.account_head_id, a.name, a.code, c.total_amount, c.paid_amount, c.due_amount, c.source_id, c.source_type, c.note\n" +
                    " FROM cash_register c\n" +
                    " LEFT JOIN account_head a on c.account_head_id=a.account_head_id\n" +
                    " WHERE c.active_status="+ active_status + " AND c.sync_status="+ sync_status + " AND c.transaction_type='buy' AND c.branch_id="+ mIntBranchId;

            // Only account_head is joined. The account head id comes from the joined row, so it
            // reads as 0 when no head matches.
            Cursor cCashRegister = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cCashRegister.getCount() > 0) {

                while(cCashRegister.moveToNext()) {

                    id = cCashRegister.getInt(0);
                    accountHeadId = cCashRegister.getInt(1);
                    accountHeadName = cCashRegister.getString(2);
                    code = cCashRegister.getInt(3);
                    totalAmount = cCashRegister.getDouble(4);
                    paidAmount = cCashRegister.getDouble(5);
                    dueAmount = cCashRegister.getDouble(6);
                    // source_id is sent as stored, without a join to the customer or supplier
                    // table.
                    sourceId = cCashRegister.getInt(7);
                    sourceType = cCashRegister.getString(8);
                    note = cCashRegister.getString(9);

                    JSONObject objCashRegister = new JSONObject();

                    objCashRegister.put("id", id);
                    objCashRegister.put("accountHeadId", accountHeadId);
                    objCashRegister.put("accountHeadName", accountHeadName);
                    objCashRegister.put("code", code);
                    objCashRegister.put("totalAmount", totalAmount);
                    objCashRegister.put("paidAmount", paidAmount);
                    objCashRegister.put("dueAmount", dueAmount);
                    objCashRegister.put("sourceId", sourceId);
                    objCashRegister.put("sourceType", sourceType);
                    objCashRegister.put("note", note);


                    jArray.put(objCashRegister);
                }

                cCashRegister.close();

                // define new JSONObject instance
                jsonCashRegisterObj = new JSONObject();

                jsonCashRegisterObj.put("createdBy", GlobalData.getUserName());
                jsonCashRegisterObj.put("branchId", GlobalData.getBranchId());
                jsonCashRegisterObj.put("businessId", GlobalData.getBusinessId());
                jsonCashRegisterObj.put("companyId", GlobalData.getCompanyId());
                jsonCashRegisterObj.put("voucherDate", DateAndTime.getCurrentDate());
                // transactionType buy is the one field that tells this batch apart from the sell
                // batch, since both use the same URL.
                jsonCashRegisterObj.put("transactionType", "buy");
                jsonCashRegisterObj.put("listCashRegister", jArray);

                Log.d("CashRegisterObj", jsonCashRegisterObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_cash_register();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonCashRegisterObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");
                            // a response without a message is treated as invalid
                            response.getString("message");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                // Only buy rows are flagged here.
                                SQLiteHelper.sqLiteHelper.update_cash_register_sync_status_for_buy(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cCashRegister.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced due book rows whose source is a customer, with signed amounts and the
     * customer's server id.
     */
    private void uploadCustomerDueBook(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonCustomerDueBookObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int active_status = 1;
            int sync_status = 0;

            int dueBookId= 0;
            String transactionType = "";
            double amount = 0.0;
            int sourceId= 0;
            String note = "";

            // check data
            String query = "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, c.customer_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN customer c on c.id=d.source_id\n" +
                    " WHERE d.active_status="+ active_status + " AND d.sync_status="+ sync_status + " AND d.source_type='customer' AND d.branch_id="+ mIntBranchId;

            // The query returns 19 columns, but only due_book_id, transaction_type, amount,
            // customer_id and note (columns 1, 3, 4, 5 and 6) are used.
            Cursor cDueBook = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cDueBook.getCount() > 0) {

                while(cDueBook.moveToNext()) {

                    // The id sent is due_book_id from column 1, not the local id in column 0.
                    dueBookId = cDueBook.getInt(1);
                    transactionType = cDueBook.getString(3);
                    amount = cDueBook.getDouble(4);

                    // receive rows are sent as negative amounts, and every other type as stored.
                    // For example, a receive of 250.0 goes out as -250.0, while 250.0 of any other
                    // type stays 250.0.
                    if (transactionType.equalsIgnoreCase("receive")){
                        amount = amount * (-1);
                    }

                    // Column 5 is customer_id from the join; it is 0 when the customer row is
                    // missing.
                    sourceId = cDueBook.getInt(5);
                    note = cDueBook.getString(6);

                    JSONObject objDueBook = new JSONObject();

                    objDueBook.put("id", dueBookId);
                    objDueBook.put("transactionType", transactionType);
                    objDueBook.put("amount", amount);
                    objDueBook.put("sourceId", sourceId);
                    objDueBook.put("note", note);

                    jArray.put(objDueBook);
                }

                cDueBook.close();

                // define new JSONObject instance
                jsonCustomerDueBookObj = new JSONObject();

                jsonCustomerDueBookObj.put("branchId", GlobalData.getBranchId());
                jsonCustomerDueBookObj.put("businessId", GlobalData.getBusinessId());
                jsonCustomerDueBookObj.put("companyId", GlobalData.getCompanyId());
                jsonCustomerDueBookObj.put("createdBy", GlobalData.getUserName());
                jsonCustomerDueBookObj.put("voucherDate", DateAndTime.getCurrentDate());
                // sourceType customer marks this batch; the supplier due book posts sourceType
                // supplier to its own URL.
                jsonCustomerDueBookObj.put("sourceType", "customer");
                jsonCustomerDueBookObj.put("listDueBook", jArray);

                Log.d("CustomerDueBookObj", jsonCustomerDueBookObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_customer_due_book();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonCustomerDueBookObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");
                            // a response without a message is treated as invalid
                            response.getString("message");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                // update_customer_due_book_sync_status(1) flags the customer due
                                // book rows after a successful reply.
                                SQLiteHelper.sqLiteHelper.update_customer_due_book_sync_status(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cDueBook.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Same as uploadCustomerDueBook but for supplier rows, joined to the supplier table for the
     * supplier's server id.
     */
    private void uploadSupplierDueBook(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonSupplierDueBookObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int active_status = 1;
            int sync_status = 0;

            int dueBookId= 0;
            String transactionType = "";
            double amount = 0.0;
            int sourceId= 0;
            String note = "";

            // check data
            String query = "SELECT d.id, d.due_book_id, d.date, d.transaction_type, d.amount, s.supplier_id, d.note, d.is_send_sms, d.sync_status, d.user_id, d.branch_id, d.business_id, d.warehouse_id, d.company_id, d.active_status, d.created_by, d.date_created, d.last_updated, d.updated_by\n" +
                    " FROM due_book d\n" +
                    " LEFT JOIN supplier s on s.id=d.source_id\n" +
                    " WHERE d.active_status="+ active_status + " AND d.sync_status="+ sync_status + " AND d.source_type='supplier' AND d.branch_id="+ mIntBranchId;

            Cursor cDueBook = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cDueBook.getCount() > 0) {

                while(cDueBook.moveToNext()) {

                    dueBookId = cDueBook.getInt(1);
                    transactionType = cDueBook.getString(3);
                    amount = cDueBook.getDouble(4);

                    // Here payment rows are negated. For example, a payment of 400.0 is sent as
                    // -400.0, and other types keep their sign.
                    if (transactionType.equalsIgnoreCase("payment")){
                        amount = amount * (-1);
                    }

                    // Column 5 is supplier_id from the join.
                    sourceId = cDueBook.getInt(5);
                    note = cDueBook.getString(6);

                    JSONObject objDueBook = new JSONObject();

                    objDueBook.put("id", dueBookId);
                    objDueBook.put("transactionType", transactionType);
                    objDueBook.put("amount", amount);
                    objDueBook.put("sourceId", sourceId);
                    objDueBook.put("note", note);

                    jArray.put(objDueBook);
                }

                cDueBook.close();

                // define new JSONObject instance
                jsonSupplierDueBookObj = new JSONObject();

                jsonSupplierDueBookObj.put("branchId", GlobalData.getBranchId());
                jsonSupplierDueBookObj.put("businessId", GlobalData.getBusinessId());
                jsonSupplierDueBookObj.put("companyId", GlobalData.getCompanyId());
                jsonSupplierDueBookObj.put("createdBy", GlobalData.getUserName());
                jsonSupplierDueBookObj.put("voucherDate", DateAndTime.getCurrentDate());
                jsonSupplierDueBookObj.put("sourceType", "supplier");
                jsonSupplierDueBookObj.put("listDueBook", jArray);

                Log.d("SupplierDueBookObj", jsonSupplierDueBookObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_supplier_due_book();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonSupplierDueBookObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            // This reply check reads only success; unlike the customer due book
                            // upload, it does not require a message key.
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                SQLiteHelper.sqLiteHelper.update_supplier_due_book_sync_status(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cDueBook.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced stock entries of this branch, each with its active detail rows
     * nested, as one listStockEntry batch. Success flags the stock entries synced.
     */
    private void uploadStockEntryAndDetails(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonEntryDetailsObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int isActive = 1;
            int isSynced = 0;

            int id = 0;
            String invoiceNo = "";
            String invoiceDate = "";
            int supplierId = 0;
            String supplierName = "";
            String supplierPhone = "";

            double totalAmount = 0.0;
            double vatAmount = 0.0;
            double netAmount = 0.0;
            double discount = 0.0;
            double netPayAmount = 0.0;

            double previousDueAmount = 0.0;
            double supplierPayAmount = 0.0;
            double paidAmount = 0.0;
            double dueAmount = 0.0;
            double changeAmount = 0.0;
            double advanceAmount = 0.0;
            String paymentType = "";

            int syncStatus = 0;
            int userId = 0;
            int branchId = 0;
            int companyId = 0;
            int businessId = 0;
            int warehouseId = 0;
            int activeStatus = 0;
            String createdBy = "";
            String dateCreated = "";
            String lastUpdated = "";
            String updatedBy = "";


            // check data
            String query = "SELECT se.id, se.invoice_number, se.invoice_date,\n" +
                    " s.supplier_id, s.supplier_name, s.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.net_amount, se.total_discount, se.net_pay_amount, se.previous_due_amount, se.supplier_pay_amount, se.paid_amount, se.due_amount, se.change_amount, se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n" +
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM stock_entry se\n" +
                    " LEFT JOIN supplier s on se.supplier_id=s.id\n" +
                    " WHERE se.active_status="+ isActive + " AND se.sync_status="+ isSynced + " AND se.branch_id="+ mIntBranchId;

            // The entry query has 29 columns, read by index 0 to 28 below. The supplier join
            // supplies the supplier's server id, name and phone.
            Cursor cEntryDetails = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cEntryDetails.getCount() > 0) {

                while(cEntryDetails.moveToNext()) {

                    id = cEntryDetails.getInt(0);

                    invoiceNo = cEntryDetails.getString(1);
                    invoiceDate = cEntryDetails.getString(2);

                    supplierId = cEntryDetails.getInt(3);
                    supplierName = cEntryDetails.getString(4);
                    supplierPhone = cEntryDetails.getString(5);

                    // A missing supplier reads as id 0 with NULL name and phone. These are
                    // replaced by empty strings so that the keys stay in the JSON.
                    if (supplierId == 0){
                        supplierName = "";
                        supplierPhone = "";
                    }

                    totalAmount = cEntryDetails.getDouble(6);
                    vatAmount = cEntryDetails.getDouble(7);
                    netAmount = cEntryDetails.getDouble(8);
                    discount = cEntryDetails.getDouble(9);
                    netPayAmount = cEntryDetails.getDouble(10);

                    previousDueAmount = cEntryDetails.getDouble(11);
                    supplierPayAmount = cEntryDetails.getDouble(12);
                    paidAmount = cEntryDetails.getDouble(13);
                    dueAmount = cEntryDetails.getDouble(14);
                    changeAmount = cEntryDetails.getDouble(15);
                    advanceAmount = cEntryDetails.getDouble(16);
                    paymentType = cEntryDetails.getString(17);

                    syncStatus = cEntryDetails.getInt(18);
                    userId = cEntryDetails.getInt(19);
                    branchId = cEntryDetails.getInt(20);
                    companyId = cEntryDetails.getInt(21);
                    businessId = cEntryDetails.getInt(22);
                    warehouseId = cEntryDetails.getInt(23);
                    activeStatus = cEntryDetails.getInt(24);
                    createdBy = cEntryDetails.getString(25);
                    dateCreated = cEntryDetails.getString(26);
                    lastUpdated = cEntryDetails.getString(27);
                    updatedBy = cEntryDetails.getString(28);


                    // get stock details data by invoice number
                    JSONArray arrayDetails = new JSONArray();

                    // Details are matched by sd.stock_entry_id equal to the entry's invoice
                    // number, escaped as an SQL string literal, not by the entry's id.
                    String queryDetails = "SELECT sd.id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.stock_entry_id,\n" +
                            " sd.quantity, sd.unit_price, sd.serial_number, sd.entry_type, sd.discount_per_unit,\n" +
                            " sd.total_packet, sd.unit_quantity, sd.free_quantity, sd.packet_quantity, sd.reason,\n" +
                            " sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM stock_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status="+ isActive + " AND sd.stock_entry_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(invoiceNo));

                    // One detail query runs per entry, all on the calling timer thread.
                    Cursor cStockDetail = SQLiteHelper.sqLiteHelper.getData(queryDetails);

                    // check whether table is empty or not
                    if (cStockDetail.getCount() > 0) {

                        while(cStockDetail.moveToNext()) {

                            int subId = 0;
                            int productId = 0;
                            String productName = "";
                            String productItemType = "";

                            String entryId = "";

                            double quantity = 0.0;
                            double unitPrice = 0.0;
                            String serialNumber = "";
                            String entryType = "";
                            double discountPerUnit = 0.0;
                            double totalPacket = 0.0;
                            double unitQuantity = 0.0;
                            double freeQuantity = 0.0;
                            double packetQuantity = 0.0;
                            String reason= "";
                            int detailUserId = 0;
                            int detailBranchId = 0;
                            int detailCompanyId = 0;
                            int detailBusinessId = 0;
                            int detailWarehouseId = 0;
                            int detailActiveStatus = 0;
                            String detailCreatedBy = "";
                            String detailDateCreated = "";
                            String detailLastUpdated = "";
                            String detailUpdatedBy = "";

                            subId = cStockDetail.getInt(0);

                            productId = cStockDetail.getInt(1);
                            productName = cStockDetail.getString(2);

                            // A detail whose product does not match any row gets product id 0 and
                            // an empty name.
                            if (productId == 0){
                                productName = "";
                            }

                            productItemType = cStockDetail.getString(3);
                            // stockEntryId is read as text: the invoice number the details were
                            // matched on.
                            entryId = cStockDetail.getString(4);
                            quantity = cStockDetail.getDouble(5);
                            unitPrice = cStockDetail.getDouble(6);
                            serialNumber = cStockDetail.getString(7);
                            entryType = cStockDetail.getString(8);
                            discountPerUnit = cStockDetail.getDouble(9);
                            totalPacket = cStockDetail.getDouble(10);
                            unitQuantity = cStockDetail.getDouble(11);
                            freeQuantity = cStockDetail.getDouble(12);
                            packetQuantity = cStockDetail.getDouble(13);
                            reason= cStockDetail.getString(14);
                            detailUserId = cStockDetail.getInt(15);
                            detailBranchId = cStockDetail.getInt(16);
                            detailCompanyId = cStockDetail.getInt(17);
                            detailBusinessId = cStockDetail.getInt(18);
                            detailWarehouseId = cStockDetail.getInt(19);
                            detailActiveStatus = cStockDetail.getInt(20);
                            detailCreatedBy = cStockDetail.getString(21);
                            detailDateCreated = cStockDetail.getString(22);
                            detailLastUpdated = cStockDetail.getString(23);
                            detailUpdatedBy = cStockDetail.getString(24);



                            JSONObject objDetail = new JSONObject();

                            objDetail.put("id", subId);
                            objDetail.put("productId", productId);
                            objDetail.put("productName", productName);
                            objDetail.put("itemType", productItemType);

                            objDetail.put("stockEntryId", entryId);
                            objDetail.put("quantity", quantity);
                            objDetail.put("unitPrice", unitPrice);
                            objDetail.put("serialNumber", serialNumber);
                            objDetail.put("entryType", entryType);
                            objDetail.put("discountPerUnit", discountPerUnit);
                            objDetail.put("totalPacket", totalPacket);
                            objDetail.put("unitQuantity", unitQuantity);
                            objDetail.put("freeQuantity", freeQuantity);
                            objDetail.put("packetQuantity", packetQuantity);
                            objDetail.put("reason", reason);
                            objDetail.put("userId", detailUserId);
                            objDetail.put("branchId", detailBranchId);
                            objDetail.put("companyId", detailCompanyId);
                            objDetail.put("businessId", detailBusinessId);
                            objDetail.put("warehouseId", detailWarehouseId);
                            objDetail.put("activeStatus", detailActiveStatus);
                            objDetail.put("createdBy", detailCreatedBy);
                            objDetail.put("dateCreated", detailDateCreated);
                            objDetail.put("lastUpdated", detailLastUpdated);
                            objDetail.put("updatedBy", detailUpdatedBy);


                            arrayDetails.put(objDetail);
                        }

                        cStockDetail.close();
                    }

                    // An entry with no active details is still sent, with an empty
                    // listStockDetail.
                    JSONObject objEntryDetails = new JSONObject();

                    objEntryDetails.put("id", id);
                    objEntryDetails.put("invoiceNo", invoiceNo);
                    objEntryDetails.put("invoiceDate", invoiceDate);
                    objEntryDetails.put("supplierId", supplierId);
                    objEntryDetails.put("supplierName", supplierName);
                    objEntryDetails.put("supplierPhone", supplierPhone);

                    objEntryDetails.put("totalAmount", totalAmount);
                    objEntryDetails.put("vatAmount", vatAmount);
                    objEntryDetails.put("netAmount", netAmount);
                    objEntryDetails.put("discount", discount);
                    objEntryDetails.put("netPayAmount", netPayAmount);

                    // previous_due_amount goes out under the key previousPayable.
                    objEntryDetails.put("previousPayable", previousDueAmount);
                    objEntryDetails.put("supplierPayAmount", supplierPayAmount);
                    objEntryDetails.put("paidAmount", paidAmount);
                    objEntryDetails.put("dueAmount", dueAmount);
                    objEntryDetails.put("changeAmount", changeAmount);
                    objEntryDetails.put("advanceAmount", advanceAmount);
                    objEntryDetails.put("paymentType", paymentType);

                    objEntryDetails.put("syncStatus", syncStatus);

                    objEntryDetails.put("userId", userId);
                    objEntryDetails.put("branchId", branchId);
                    objEntryDetails.put("companyId", companyId);
                    objEntryDetails.put("businessId", businessId);
                    objEntryDetails.put("warehouseId", warehouseId);
                    objEntryDetails.put("activeStatus", activeStatus);
                    objEntryDetails.put("createdBy", createdBy);
                    objEntryDetails.put("dateCreated", dateCreated);
                    objEntryDetails.put("lastUpdated", lastUpdated);
                    objEntryDetails.put("updatedBy", updatedBy);
                    // The nested array is attached under listStockDetail inside each entry.
                    objEntryDetails.put("listStockDetail", arrayDetails);


                    jArray.put(objEntryDetails);

                }

                cEntryDetails.close();

                // define new JSONObject instance
                jsonEntryDetailsObj = new JSONObject();

                jsonEntryDetailsObj.put("createdBy", GlobalData.getUserName());
                jsonEntryDetailsObj.put("userName", GlobalData.getUserName());
                jsonEntryDetailsObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonEntryDetailsObj.put("branchId", GlobalData.getBranchId());
                jsonEntryDetailsObj.put("businessId", GlobalData.getBusinessId());
                jsonEntryDetailsObj.put("companyId", GlobalData.getCompanyId());
                jsonEntryDetailsObj.put("listStockEntry", jArray);

                Log.d("jsonEntryDetailsObj", jsonEntryDetailsObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_stock_entry_and_details();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonEntryDetailsObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                // update_stock_entry_sync_status(1) flags stock entries after
                                // success. This method sets no separate flag for the details.
                                SQLiteHelper.sqLiteHelper.update_stock_entry_sync_status(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cEntryDetails.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Sends active, unsynced sales entries of this branch with their active sell_detail rows
     * nested, and flags sell entries synced when the reply reports success.
     */
    private void uploadSalesEntryAndDetails(){
        final JSONArray jArray = new JSONArray();
        JSONObject jsonEntryDetailsObj = null;
        JsonObjectRequest objectRequest = null;

        RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

        try {
            int isActive = 1;
            int isSynced = 0;

            int id = 0;
            String invoiceNo = "";
            String date = "";
            int customerId= 0;
            String customerName = "";
            String customerPhone = "";

            double totalAmount = 0.0;
            double totalVat = 0.0;
            double totalIncludedVat = 0.0;
            double netAmount = 0.0;
            double discount = 0.0;
            double netPayAmount= 0.0;

            double previousDue= 0.0;
            double paidAmount= 0.0;
            double dueAmount= 0.0;
            double changeAmount= 0.0;
            String paymentType = "";

            int syncStatus = 0;
            int userId = 0;
            int branchId = 0;
            int companyId = 0;
            int businessId = 0;
            int warehouseId = 0;
            int activeStatus = 0;
            String createdBy = "";
            String dateCreated = "";
            String lastUpdated = "";
            String updatedBy = "";


            // check data
            String query = "SELECT se.id, se.invoice_number, se.date,\n" +
                    " c.customer_id, c.customer_name, c.phone_number,\n" +
                    " se.total_amount, se.total_vat, se.total_included_vat,\n" +
                    " se.net_amount, se.discount, se.net_pay_amount, se.previous_due, se.customer_pay_amount, se.paid_amount, se.due_amount, se.change_amount,se.advance_amount, se.payment_type,\n" +
                    " se.sync_status,\n"+
                    " se.user_id, se.branch_id, se.company_id, se.business_id, se.warehouse_id,\n" +
                    " se.active_status, se.created_by, se.date_created, se.last_updated, se.updated_by\n" +
                    " FROM sell_entry se\n" +
                    " LEFT JOIN customer c on se.customer_id=c.id\n" +
                    " WHERE se.active_status="+ isActive + " AND se.sync_status="+ isSynced + " AND se.branch_id="+ mIntBranchId;

            // The entry query selects 30 columns. customer_pay_amount (13) and advance_amount (17)
            // are selected but not read, so the indexes below skip them.
            Cursor cEntryDetails = SQLiteHelper.sqLiteHelper.getData(query);

            // check whether table is empty or not
            if (cEntryDetails.getCount() > 0) {

                while(cEntryDetails.moveToNext()) {

                    id = cEntryDetails.getInt(0);

                    invoiceNo = cEntryDetails.getString(1);
                    date = cEntryDetails.getString(2);

                    customerId = cEntryDetails.getInt(3);
                    customerName = cEntryDetails.getString(4);
                    customerPhone = cEntryDetails.getString(5);

                    // A sale without a matching customer sends customerId 0 with empty name and
                    // phone.
                    if (customerId == 0){
                        customerName = "";
                        customerPhone = "";
                    }

                    totalAmount = cEntryDetails.getDouble(6);
                    totalVat = cEntryDetails.getDouble(7);
                    totalIncludedVat = cEntryDetails.getDouble(8);
                    netAmount = cEntryDetails.getDouble(9);
                    discount = cEntryDetails.getDouble(10);

                    netPayAmount = cEntryDetails.getDouble(11);
                    previousDue = cEntryDetails.getDouble(12);
                    // Index 14 is paid_amount; index 13 is not read.
                    paidAmount = cEntryDetails.getDouble(14);
                    dueAmount = cEntryDetails.getDouble(15);

                    changeAmount = cEntryDetails.getDouble(16);
                    // Index 18 is payment_type, after the unread advance amount at 17.
                    paymentType = cEntryDetails.getString(18);

                    syncStatus = cEntryDetails.getInt(19);
                    userId = cEntryDetails.getInt(20);
                    branchId = cEntryDetails.getInt(21);
                    companyId = cEntryDetails.getInt(22);
                    businessId = cEntryDetails.getInt(23);
                    warehouseId = cEntryDetails.getInt(24);
                    activeStatus = cEntryDetails.getInt(25);
                    createdBy = cEntryDetails.getString(26);
                    dateCreated = cEntryDetails.getString(27);
                    lastUpdated = cEntryDetails.getString(28);
                    updatedBy = cEntryDetails.getString(29);


                    // get sales details data by invoice number
                    JSONArray arrayDetails = new JSONArray();

                    // Details are matched on sd.sell_entry_id against the escaped invoice number,
                    // and the product join supplies the server product_id.
                    String queryDetails = "SELECT sd.id, sd.sell_entry_id, p.product_id, p.product_name, p.item_type,\n" +
                            " sd.quantity, sd.unit_sell_price, sd.unit_buy_price, sd.discount_per_unit,\n" +
                            " sd.unit_sell_vat_percentage, sd.is_sell_vat_included,\n" +
                            " sd.served_by, sd.user_id, sd.branch_id, sd.company_id, sd.business_id, sd.warehouse_id,\n" +
                            " sd.active_status, sd.created_by, sd.date_created, sd.last_updated, sd.updated_by\n" +
                            " FROM sell_detail sd\n" +
                            " LEFT JOIN product p on sd.product_id=p.id\n" +
                            " WHERE sd.active_status="+ isActive + " AND sd.sell_entry_id="+ DatabaseUtils.sqlEscapeString(String.valueOf(invoiceNo));

                    Cursor cSalesDetail = SQLiteHelper.sqLiteHelper.getData(queryDetails);

                    // check whether table is empty or not
                    if (cSalesDetail.getCount() > 0) {

                        while(cSalesDetail.moveToNext()) {

                            int subId = 0;
                            String salesEntryId = "";
                            int productId = 0;
                            String productName = "";
                            String productItemType = "";

                            double quantity = 0.0;
                            double unitSellPrice = 0.0;
                            double unitBuyPrice = 0.0;
                            double discountPerUnit = 0.0;
                            double sellVatPercentage = 0.0;
                            String isSellVatIncluded = "";
                            int servedBy= 0;
                            int detailUserId = 0;
                            int detailBranchId = 0;
                            int detailCompanyId = 0;
                            int detailBusinessId = 0;
                            int detailWarehouseId = 0;
                            int detailActiveStatus = 0;
                            String detailCreatedBy = "";
                            String detailDateCreated = "";
                            String detailLastUpdated = "";
                            String detailUpdatedBy = "";

                            subId = cSalesDetail.getInt(0);
                            // sell_entry_id is sent back as salesEntryId text.
                            salesEntryId = cSalesDetail.getString(1);
                            productId = cSalesDetail.getInt(2);
                            productName = cSalesDetail.getString(3);

                            if (productId == 0){
                                productName = "";
                            }

                            productItemType = cSalesDetail.getString(4);
                            quantity = cSalesDetail.getDouble(5);
                            unitSellPrice = cSalesDetail.getDouble(6);
                            unitBuyPrice = cSalesDetail.getDouble(7);
                            discountPerUnit = cSalesDetail.getDouble(8);
                            sellVatPercentage = cSalesDetail.getDouble(9);

                            isSellVatIncluded = cSalesDetail.getString(10);
                            // The stored flag becomes the text true only for "1". For example, "1"
                            // gives true, while "0" or any other value gives false.
                            if (isSellVatIncluded.equalsIgnoreCase("1")) {
                                isSellVatIncluded = "true";
                            } else {
                                isSellVatIncluded = "false";
                            }

                            // served_by is read as an int id.
                            servedBy = cSalesDetail.getInt(11);
                            detailUserId = cSalesDetail.getInt(12);
                            detailBranchId = cSalesDetail.getInt(13);
                            detailCompanyId = cSalesDetail.getInt(14);
                            detailBusinessId = cSalesDetail.getInt(15);
                            detailWarehouseId = cSalesDetail.getInt(16);
                            detailActiveStatus = cSalesDetail.getInt(17);
                            detailCreatedBy = cSalesDetail.getString(18);
                            detailDateCreated = cSalesDetail.getString(19);
                            detailLastUpdated = cSalesDetail.getString(20);
                            detailUpdatedBy = cSalesDetail.getString(21);


                            JSONObject objDetail = new JSONObject();

                            objDetail.put("id", subId);
                            objDetail.put("salesEntryId", salesEntryId);
                            objDetail.put("productId", productId);
                            objDetail.put("productName", productName);
                            objDetail.put("itemType", productItemType);

                            objDetail.put("quantity", quantity);
                            objDetail.put("unitSellPrice", unitSellPrice);
                            objDetail.put("unitBuyPrice", unitBuyPrice);
                            objDetail.put("discountPerUnit", discountPerUnit);
                            objDetail.put("sellVatPercentage", sellVatPercentage);

                            objDetail.put("isSellVatIncluded", isSellVatIncluded);

                            objDetail.put("servedBy", servedBy);
                            objDetail.put("userId", detailUserId);
                            objDetail.put("companyId", detailCompanyId);
                            objDetail.put("businessId", detailBusinessId);
                            objDetail.put("warehouseId", detailWarehouseId);
                            objDetail.put("branchId", detailBranchId);
                            objDetail.put("activeStatus", detailActiveStatus);
                            objDetail.put("createdBy", detailCreatedBy);
                            objDetail.put("dateCreated", detailDateCreated);
                            objDetail.put("lastUpdated", detailLastUpdated);
                            objDetail.put("updatedBy", detailUpdatedBy);


                            arrayDetails.put(objDetail);
                        }

                        cSalesDetail.close();
                    }

                    JSONObject objEntryDetails = new JSONObject();

                    objEntryDetails.put("id", id);
                    objEntryDetails.put("invoiceNo", invoiceNo);
                    objEntryDetails.put("date", date);
                    objEntryDetails.put("customerId", customerId);
                    objEntryDetails.put("customerName", customerName);
                    objEntryDetails.put("customerPhone", customerPhone);

                    objEntryDetails.put("totalAmount", totalAmount);
                    objEntryDetails.put("totalVat", totalVat);
                    objEntryDetails.put("totalIncludedVat", totalIncludedVat);
                    objEntryDetails.put("netAmount", netAmount);
                    objEntryDetails.put("discount", discount);

                    objEntryDetails.put("netPayAmount", netPayAmount);
                    objEntryDetails.put("previousDue", previousDue);
                    objEntryDetails.put("paidAmount", paidAmount);
                    objEntryDetails.put("dueAmount", dueAmount);
                    objEntryDetails.put("changeAmount", changeAmount);
                    objEntryDetails.put("paymentType", paymentType);

                    objEntryDetails.put("syncStatus", syncStatus);

                    objEntryDetails.put("userId", userId);
                    objEntryDetails.put("branchId", branchId);
                    objEntryDetails.put("companyId", companyId);
                    objEntryDetails.put("businessId", businessId);
                    objEntryDetails.put("warehouseId", warehouseId);
                    objEntryDetails.put("activeStatus", activeStatus);
                    objEntryDetails.put("createdBy", createdBy);
                    objEntryDetails.put("dateCreated", dateCreated);
                    objEntryDetails.put("lastUpdated", lastUpdated);
                    objEntryDetails.put("updatedBy", updatedBy);
                    // The details are nested under listSalesDetail in each entry; the envelope key
                    // for the entries is listSalesEntry.
                    objEntryDetails.put("listSalesDetail", arrayDetails);


                    jArray.put(objEntryDetails);

                }

                cEntryDetails.close();

                // define new JSONObject instance
                jsonEntryDetailsObj = new JSONObject();

                jsonEntryDetailsObj.put("createdBy", GlobalData.getUserName());
                jsonEntryDetailsObj.put("userName", GlobalData.getUserName());
                jsonEntryDetailsObj.put("warehouseId", GlobalData.getWarehouseId());
                jsonEntryDetailsObj.put("branchId", GlobalData.getBranchId());
                jsonEntryDetailsObj.put("businessId", GlobalData.getBusinessId());
                jsonEntryDetailsObj.put("companyId", GlobalData.getCompanyId());
                jsonEntryDetailsObj.put("listSalesEntry", jArray);

                Log.d("jsonEntryDetailsObj", jsonEntryDetailsObj.toString());

                // url
                String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_upload_sales_entry_and_details();

                // new request
                objectRequest = new JsonObjectRequest(Request.Method.POST, url.replaceAll(" ", "%20"), jsonEntryDetailsObj, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String strSuccess = "";

                        try {
                            strSuccess = response.getString("success");

                            if (strSuccess.equalsIgnoreCase("true")){
                                // update sync status
                                Log.e("Success", response.toString());
                                // update_sell_entry_sync_status(1) flags the sell entries after
                                // success.
                                SQLiteHelper.sqLiteHelper.update_sell_entry_sync_status(1);

                            }else {
                                Log.e("Success", response.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Fail", error.toString());
                    }
                });

                // 50 second timeout; a failure is logged and not retried
                objectRequest.setRetryPolicy(new RetryPolicy() {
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
                        Log.d("Retry", error.toString());
                        throw error;
                    }
                });

                // make server call
                queue.add(objectRequest);
            }

            else {
                cEntryDetails.close();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Fetches product keys for this branch using the stored sync time, and stores the active ones
     * in the settings table by name. A reply with success true also counts towards saving the next
     * sync time.
     */
    private void downloadSettings(){
        try {
            // define volley instance
            RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

            // define url
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product_category();
            // The query string is joined by hand. For example, branch 2, business 5, company 9 and
            // stored time T give ?branchId=2&businessId=5&companyId=9&lastUpdated=T, with any
            // spaces turned into %20 below.
            url = url+"?branchId="+ mIntBranchId +"&businessId="+ mIntBusinessId +"&companyId="+ mIntCompanyId +"&lastUpdated="+mStrLastSyncDateAndTime;

            // define string request
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    int activeStatus = 0;

                    String name = "";
                    String keyType = "";
                    String strSuccess = "";
                    String lastSyncTime = "";


                    try {
                        // define new JSONObject instance
                        JSONObject jsonObject = new JSONObject(response);

                        // get last sync time
                        lastSyncTime = jsonObject.getString("lastSyncTime");

                        // lastSyncTime is read before success, so a reply missing it throws, skips
                        // the whole handler and does not count towards the five.
                        strSuccess = jsonObject.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")){

                            // getJSONArray throws when model is missing, with the same effect.
                            JSONArray jsonModel =jsonObject.getJSONArray("model");

                            if (jsonModel != null && jsonModel.length() >0){

                                for (int i=0; i<jsonModel.length(); i++){

                                    JSONObject jModelItem =jsonModel.getJSONObject(i);

                                    activeStatus = jModelItem.optInt("activeStatus", 0);
                                    // replace removes every occurrence of the text null, which
                                    // turns optString's "null" for a JSON null into an empty
                                    // string. A double quote becomes " inch" and single quotes are
                                    // dropped, so Screen 24" becomes Screen 24 inch.
                                    name = jModelItem.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'","");
                                    keyType = jModelItem.optString("keyType").replace("null", "");

                                    // Items whose activeStatus is not 1 are skipped; nothing local
                                    // is deleted or deactivated for them.
                                    if (activeStatus == 1) {
                                        // check is it exist or not
                                        Cursor csPrCategory = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM settings WHERE name ="+DatabaseUtils.sqlEscapeString(name));
                                        // Matching is by name only: an unknown name is inserted,
                                        // and a known one is updated with the server's key type.
                                        if (csPrCategory.getCount()<=0){
                                            // New rows are passed source web and 1, together with
                                            // the current user, branch and business from
                                            // GlobalData.
                                            csPrCategory.close();

                                            // insert data
                                            SQLiteHelper.sqLiteHelper.insert_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                        }
                                        else {
                                            csPrCategory.close();

                                            // update existing data
                                            SQLiteHelper.sqLiteHelper.update_settings_by_name(keyType, name, GlobalData.getUserId(), GlobalData.getBranchId(), GlobalData.getBusinessId(), "web", 1, activeStatus, "", "", "", "");
                                        }
                                    }
                                }

                                // The sync time returned by the server is saved for the next
                                // session, once all five downloads of this sync have succeeded;
                                // the first time received is kept.
                                try{
                                    // Both the non-empty and the empty model branches run this
                                    // same counting step, so a successful reply with no items
                                    // still counts.
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    // True only on the fifth successful download of this sync,
                                    // when the first server time received is stored. apply still
                                    // runs, with no change, when it is false.
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            else {
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // A failed settings request never reaches isLastDownloadSynced, so the count
                // cannot reach five in this sync and the stored time stays as it was.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });


            // 50 second timeout; a failure is logged and not retried
            stringRequest.setRetryPolicy(new RetryPolicy() {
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
                    // No retry: the error goes straight to the listener above.
                    throw error;
                }
            });

            // make queue
            queue.add(stringRequest);
        } catch (Exception e) {
            // Any exception while building or queuing the request is printed, and this step adds
            // nothing to the queue.
            e.printStackTrace();
        }
    }

    /**
     * Fetches account heads for the business using the stored sync time. It matches them to local
     * rows first by id and name, then by name, then by id, and inserts when none match.
     */
    private void downloadAccountHead(){
        try {
            // define volley instance
            RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

            // define url
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_sync_data_from_cloud_account_head();
            // Only businessId and lastUpdated are sent; branch and company are not part of this
            // query.
            url = url+"?businessId="+ GlobalData.getBusinessId() +"&lastUpdated="+mStrLastSyncDateAndTime;

            // define string request
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    int accountId = 0;
                    String name = "";
                    int code = 0;
                    String accountType = "";

                    String strSuccess = "";
                    String lastSyncTime = "";


                    try {
                        // define new JSONObject instance
                        JSONObject jsonObject = new JSONObject(response);

                        // get last sync time
                        lastSyncTime = jsonObject.getString("lastSyncTime");

                        strSuccess = jsonObject.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")){

                            JSONArray jsonModel =jsonObject.getJSONArray("model");

                            if (jsonModel != null && jsonModel.length() >0){

                                for (int i=0; i<jsonModel.length(); i++){

                                    JSONObject jModelItem =jsonModel.getJSONObject(i);

                                    // accountId and code default to 0 when missing, and accType
                                    // gets the same null stripping as the name.
                                    accountId = jModelItem.optInt("accountId", 0);
                                    name = jModelItem.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'","");
                                    code = jModelItem.optInt("code", 0);
                                    accountType = jModelItem.optString("accType").replace("null", "");

                                    // check is it exist or not
                                    Cursor csAccountHead = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id, name FROM account_head WHERE account_head_id ="+accountId+" AND name="+DatabaseUtils.sqlEscapeString(name));
                                    // Cascade example: server head 12 named Rent updates the row
                                    // with id 12 and name Rent if there is one. Otherwise a row
                                    // named Rent is updated by name; otherwise a row with id 12 is
                                    // updated by id; otherwise a new row is inserted.
                                    if (csAccountHead.getCount()<=0){
                                        csAccountHead.close();

                                        // check is it exist or not
                                        Cursor csAccountHeadName = SQLiteHelper.sqLiteHelper.getData("SELECT name FROM account_head WHERE name="+DatabaseUtils.sqlEscapeString(name));
                                        // No row has this name either, so the id alone decides
                                        // between update and insert.
                                        if (csAccountHeadName.getCount()<=0){
                                            csAccountHeadName.close();

                                            // check is it exist or not
                                            Cursor csAccountHeadId = SQLiteHelper.sqLiteHelper.getData("SELECT account_head_id FROM account_head WHERE account_head_id ="+accountId);
                                            if (csAccountHeadId.getCount()<=0){
                                                // This download reads no activeStatus, so every
                                                // returned head is stored. New heads are inserted
                                                // with source web and 1 for both status arguments.
                                                csAccountHeadId.close();

                                                // insert data
                                                SQLiteHelper.sqLiteHelper.insert_account_head(accountId, code, name, accountType, GlobalData.getUserId(), GlobalData.getBranchId(), "web", 1, 1, "", "", "", "");

                                            }
                                            else {
                                                // Id match only: the five-argument
                                                // update_account_head_by_id overwrites code, name
                                                // and type for that id.
                                                csAccountHeadId.close();

                                                // update data
                                                SQLiteHelper.sqLiteHelper.update_account_head_by_id(accountId, code, name, accountType, 1);

                                            }

                                        }
                                        else {
                                            // A row with this name exists under another id:
                                            // update_account_head_by_name writes the server id and
                                            // code onto it.
                                            csAccountHeadName.close();

                                            // update data
                                            SQLiteHelper.sqLiteHelper.update_account_head_by_name(accountId, code, name, accountType, 1);

                                        }

                                    }
                                    else {
                                        // Both id and name match, so the row is refreshed through
                                        // update_account_head_by_id_and_name.
                                        csAccountHead.close();

                                        // update data
                                        SQLiteHelper.sqLiteHelper.update_account_head_by_id_and_name(accountId, code, name, accountType, 1);

                                    }

                                }

                                // Counts towards the five downloads exactly as in
                                // downloadSettings.
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }

                            }
                            else {
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // A failed request leaves this step uncounted.
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });


            // 50 second timeout; a failure is logged and not retried
            stringRequest.setRetryPolicy(new RetryPolicy() {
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

            // make queue
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches customers of this branch using the stored sync time, and stores the active ones
     * through the same id-and-name, name, id cascade used for account heads.
     */
    private void downloadCustomer(){
        try {
            // define volley instance
            RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

            // define url
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_customer();
            // The query parameters match the settings download: branch, business, company and the
            // stored sync time.
            url = url+"?branchId="+ mIntBranchId +"&businessId="+ mIntBusinessId +"&companyId="+ mIntCompanyId +"&lastUpdated="+mStrLastSyncDateAndTime;

            // define string request
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    int id = 0;
                    String name = "";
                    String mobile = "";
                    String email = "";
                    String address = "";
                    int activeStatus = 0;
                    int branchId = 0;
                    double dueBalance = 0.0;
                    String createdBy = "";
                    String dateCreated = "";
                    String updatedBy = "";
                    String lastUpdated = "";

                    String strSuccess = "";
                    String lastSyncTime = "";


                    try {
                        // define new JSONObject instance
                        JSONObject jsonObject = new JSONObject(response);

                        // get last sync time
                        lastSyncTime = jsonObject.getString("lastSyncTime");

                        strSuccess = jsonObject.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")){

                            JSONArray jsonModel =jsonObject.getJSONArray("model");

                            if (jsonModel != null && jsonModel.length() >0){

                                for (int i=0; i<jsonModel.length(); i++){

                                    JSONObject jModelItem =jsonModel.getJSONObject(i);

                                    id = jModelItem.optInt("id", 0);
                                    activeStatus = jModelItem.optInt("activeStatus", 0);
                                    branchId = jModelItem.optInt("branchId", 0);
                                    // dueBalance defaults to 0.0 when missing and is stored as the
                                    // customer's due.
                                    dueBalance = jModelItem.optDouble("dueBalance", 0.0);

                                    // Only the name has its quotes rewritten; mobile, email,
                                    // address and the audit fields just lose the text null.
                                    name = jModelItem.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'","");
                                    mobile = jModelItem.optString("mobile").replace("null", "");
                                    email = jModelItem.optString("email").replace("null", "");
                                    address = jModelItem.optString("address").replace("null", "");
                                    createdBy = jModelItem.optString("createdBy").replace("null", "");
                                    dateCreated = jModelItem.optString("dateCreated").replace("null", "");
                                    updatedBy = jModelItem.optString("updatedBy").replace("null", "");
                                    lastUpdated = jModelItem.optString("lastUpdated").replace("null", "");

                                    // Inactive customers from the server are skipped, leaving any
                                    // local copy unchanged.
                                    if (activeStatus == 1) {

                                        // check is it exist or not
                                        Cursor csCustomer = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id, customer_name FROM customer WHERE customer_id ="+id+" AND customer_name="+DatabaseUtils.sqlEscapeString(name));
                                        // No row has both this customer_id and this name, so the
                                        // next checks fall back to the name alone and then to the
                                        // id alone.
                                        if (csCustomer.getCount()<=0){
                                            csCustomer.close();

                                            // check is it exist or not
                                            Cursor csCustomerName = SQLiteHelper.sqLiteHelper.getData("SELECT customer_name FROM customer WHERE customer_name="+DatabaseUtils.sqlEscapeString(name));
                                            if (csCustomerName.getCount()<=0){
                                                csCustomerName.close();

                                                // check is it exist or not
                                                Cursor csCustomerId = SQLiteHelper.sqLiteHelper.getData("SELECT customer_id FROM customer WHERE customer_id ="+id);
                                                if (csCustomerId.getCount()<=0){
                                                    // Neither the name nor the id is known: a new
                                                    // customer is inserted with source web, 1, the
                                                    // server's branch and audit fields, and the current
                                                    // user id.
                                                    csCustomerId.close();

                                                    // insert data
                                                    SQLiteHelper.sqLiteHelper.insert_customer(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), branchId, "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                }
                                                else {
                                                    // Id known under another name: the row is updated by
                                                    // id and takes the server's name.
                                                    csCustomerId.close();

                                                    // update data
                                                    SQLiteHelper.sqLiteHelper.update_customer_by_id(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), branchId, "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                }
                                            }
                                            else {
                                                // Name known under another id: the row found by name
                                                // receives the server id.
                                                csCustomerName.close();

                                                // update data
                                                SQLiteHelper.sqLiteHelper.update_customer_by_name(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), branchId, "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                            }
                                        }
                                        else {
                                            // Both id and name match, so the row is refreshed
                                            // through update_customer_by_id_and_name.
                                            csCustomer.close();

                                            // update data
                                            SQLiteHelper.sqLiteHelper.update_customer_by_id_and_name(id, name, mobile, email, address, dueBalance, GlobalData.getUserId(), branchId, "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                        }
                                    }

                                }

                                // Counted like the other downloads; an empty model list also
                                // counts.
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            else {
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });


            // 50 second timeout; a failure is logged and not retried
            stringRequest.setRetryPolicy(new RetryPolicy() {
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

            // make queue
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches suppliers of this branch using the stored sync time, and stores the active ones,
     * ending in a name check, an id check and an insert.
     */
    private void downloadSupplier(){
        try {
            // define volley instance
            RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

            // define url
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_supplier();
            // Same parameter set as the customer download, sent to the supplier method.
            url = url+"?branchId="+ mIntBranchId +"&businessId="+ mIntBusinessId +"&companyId="+ mIntCompanyId +"&lastUpdated="+mStrLastSyncDateAndTime;

            // define string request
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    int id = 0;
                    String name = "";
                    String mobile = "";
                    String email = "";
                    String address = "";
                    int activeStatus = 0;
                    int branchId = 0;
                    double dueBalance = 0.0;
                    String createdBy = "";
                    String dateCreated = "";
                    String updatedBy = "";
                    String lastUpdated = "";
                    String spouseName = "";

                    String strSuccess = "";
                    String lastSyncTime = "";


                    try {
                        // define new JSONObject instance
                        JSONObject jsonObject = new JSONObject(response);

                        // get last sync time
                        lastSyncTime = jsonObject.getString("lastSyncTime");

                        strSuccess = jsonObject.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")){

                            JSONArray jsonModel =jsonObject.getJSONArray("model");

                            if (jsonModel != null && jsonModel.length() >0){

                                for (int i=0; i<jsonModel.length(); i++){

                                    JSONObject jModelItem =jsonModel.getJSONObject(i);

                                    id = jModelItem.optInt("id", 0);
                                    activeStatus = jModelItem.optInt("activeStatus", 0);
                                    branchId = jModelItem.optInt("branchId", 0);
                                    // dateCreated, lastUpdated and updatedBy are stored as sent,
                                    // minus the text null.
                                    dateCreated = jModelItem.optString("dateCreated").replace("null", "");
                                    dueBalance = jModelItem.optDouble("dueBalance", 0.0);
                                    lastUpdated = jModelItem.optString("lastUpdated").replace("null", "");
                                    updatedBy = jModelItem.optString("updatedBy").replace("null", "");

                                    mobile = jModelItem.optString("mobile").replace("null", "");
                                    address = jModelItem.optString("address").replace("null", "");

                                    // The supplier name gets the same quote rewriting as customer
                                    // names, so the local lookups compare the rewritten text.
                                    name = jModelItem.optString("name").replace("null", "").replaceAll("\"", " inch").replaceAll("'","");
                                    createdBy = jModelItem.optString("createdBy").replace("null", "");
                                    spouseName = jModelItem.optString("spouseName").replace("null", "");
                                    email = jModelItem.optString("email").replace("null", "");

                                    if (activeStatus == 1) {

                                        // check is it exist or not
                                        Cursor csSupplier = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id, supplier_name FROM supplier WHERE supplier_id ="+id+" AND supplier_name="+DatabaseUtils.sqlEscapeString(spouseName));
                                        if (csSupplier.getCount()<=0){
                                            csSupplier.close();

                                            // check is it exist or not
                                            Cursor csSupplierName = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_name="+DatabaseUtils.sqlEscapeString(name));
                                            // A row with the same supplier name is updated by name
                                            // with the server id. Failing that, a row with the
                                            // same supplier id is updated by id; otherwise a new
                                            // supplier is inserted.
                                            if (csSupplierName.getCount()<=0){
                                                csSupplierName.close();

                                                // check is it exist or not
                                                Cursor csSupplierId = SQLiteHelper.sqLiteHelper.getData("SELECT supplier_id FROM supplier WHERE supplier_id ="+id);
                                                if (csSupplierId.getCount()<=0){
                                                    // Supplier calls pass source web and 1 before the
                                                    // user and branch ids, the reverse of the customer
                                                    // calls, in line with the supplier column order read
                                                    // in uploadSupplier.
                                                    csSupplierId.close();

                                                    // insert data
                                                    SQLiteHelper.sqLiteHelper.insert_supplier(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), branchId, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                }
                                                else {
                                                    // Id found under another name: update_supplier_by_id
                                                    // rewrites that row with the server's fields.
                                                    csSupplierId.close();

                                                    // update data
                                                    SQLiteHelper.sqLiteHelper.update_supplier_by_id(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), branchId, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                                }
                                            }
                                            else {
                                                // Name found under another id:
                                                // update_supplier_by_name writes the server id onto
                                                // that row.
                                                csSupplierName.close();

                                                // update data
                                                SQLiteHelper.sqLiteHelper.update_supplier_by_name(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), branchId, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                            }
                                        }
                                        else {
                                            csSupplier.close();

                                            // update data
                                            SQLiteHelper.sqLiteHelper.update_supplier_by_id_and_name(id, name, mobile, email, address, dueBalance, "web", 1, GlobalData.getUserId(), branchId, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy);

                                        }

                                    }

                                }

                                // Counted towards the five downloads, as elsewhere.
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            else {
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });


            // 50 second timeout; a failure is logged and not retried
            stringRequest.setRetryPolicy(new RetryPolicy() {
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

            // make queue
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches products of this branch using the stored sync time, normalises prices and flags, and
     * stores the active ones through the fixedId-and-name, name, fixedId cascade.
     */
    private void downloadProductService(){
        try {
            // define volley instance
            RequestQueue queue = GlobalData.getRequestQueue(MainActivity.this);

            // define url
            String url = mStrBaseUrl + mStrSubUrl + GlobalData.getMethod_download_product();
            url = url+"?branchId="+ mIntBranchId +"&businessId="+ mIntBusinessId +"&companyId="+ mIntCompanyId +"&lastUpdated="+mStrLastSyncDateAndTime;

            // define string request
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url.replaceAll(" ", "%20"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    int fixedId = 0;
                    int activeStatus = 0;
                    int branchId = 0;
                    double buyPrice = 0.0;
                    double sellPrice = 0.0;
                    double sellVatPercentage = 0.0;
                    double sellDisPercentage = 0.0;

                    String createdBy = "";
                    String dateCreated = "";
                    String updatedBy = "";
                    String lastUpdated = "";

                    String name = "";
                    String productCode = "";
                    String variant = "";
                    String productName = "";
                    String description = "";
                    String categoryName = "";
                    String companyName = "";

                    String barCode = "";
                    String isNotForSale = "";
                    String sellVatIncluded = "";
                    String itemType = "";
                    String measureUnit = "";

                    String strSuccess = "";
                    String lastSyncTime = "";


                    try {
                        // define new JSONObject instance
                        JSONObject jsonObject = new JSONObject(response);

                        // get last sync time
                        lastSyncTime = jsonObject.getString("lastSyncTime");

                        strSuccess = jsonObject.getString("success");
                        if (strSuccess.equalsIgnoreCase("true")){

                            JSONArray jsonModel =jsonObject.getJSONArray("model");

                            if (jsonModel != null && jsonModel.length() >0){

                                for (int i=0; i<jsonModel.length(); i++){

                                    JSONObject jModelItem =jsonModel.getJSONObject(i);

                                    // only products have a buy price
                                    itemType = jModelItem.optString("itemType").replace("null", "");
                                    // Only items whose itemType is product keep the server buy
                                    // price; any other type is stored with buy price 0.
                                    if (itemType.equalsIgnoreCase("product")) {
                                        buyPrice = jModelItem.optDouble("buyPrice", 0.0);
                                    } else {
                                        buyPrice = 0;
                                    }

                                    fixedId = jModelItem.optInt("fixedId", 0);
                                    activeStatus = jModelItem.optInt("activeStatus", 0);
                                    branchId = jModelItem.optInt("branchId", 0);

                                    // An item with branchId 0 or no branchId is stored under the
                                    // current branch from GlobalData, so the row matches this
                                    // branch's branch_id filters.
                                    if (branchId == 0)
                                        branchId = GlobalData.getBranchId();

                                    sellPrice = jModelItem.optDouble("sellPrice", 0.0);
                                    sellVatPercentage = jModelItem.optDouble("sellVatPercentage", 0.0);
                                    // sellDisPercentage is passed last to the insert and update
                                    // calls.
                                    sellDisPercentage = jModelItem.optDouble("sellDisPercentage", 0.0);

                                    name = jModelItem.optString("name").replace("null", "");
                                    productCode = jModelItem.optString("productCode").replace("null", "");
                                    description = jModelItem.optString("description").replace("null", "");
                                    // The variant is read from the key varient, as the server
                                    // spells it.
                                    variant = jModelItem.optString("varient").replace("null", "");
                                    // Only productName has its quotes rewritten, and it is also
                                    // the name used in the local lookups.
                                    productName = jModelItem.optString("productName").replace("null", "").replaceAll("\"", " inch").replaceAll("'","");
                                    sellVatIncluded = jModelItem.optString("sellVatIncluded").replace("null", "");

                                    if (sellVatIncluded != null){
                                        // The server flag becomes the text "1" for true and "0"
                                        // for anything else, including a missing key. For example,
                                        // true gives 1, while false or an empty value gives 0.
                                        if (sellVatIncluded.equalsIgnoreCase("true")){
                                            sellVatIncluded = "1";
                                        } else {
                                            sellVatIncluded = "0";
                                        }
                                    }

                                    categoryName = jModelItem.optString("categoryName").replace("null", "");
                                    companyName = jModelItem.optString("companyName").replace("null", "");
                                    measureUnit = jModelItem.optString("measureUnit").replace("null", "");
                                    barCode = jModelItem.optString("barCode").replace("null", "");

                                    isNotForSale = jModelItem.optString("isNotForSale").replace("null", "");
                                    if (isNotForSale != null){
                                        // isNotForSale follows the same conversion: true becomes
                                        // 1, anything else 0.
                                        if (isNotForSale.equalsIgnoreCase("true")){
                                            isNotForSale = "1";
                                        } else {
                                            isNotForSale = "0";
                                        }
                                    }

                                    createdBy = jModelItem.optString("createdBy").replace("null", "");
                                    dateCreated = jModelItem.optString("dateCreated").replace("null", "");
                                    lastUpdated = jModelItem.optString("lastUpdated").replace("null", "");
                                    updatedBy = jModelItem.optString("updatedBy").replace("null", "");



                                    // Only active products are stored, and the name lookups below
                                    // compare against the rewritten productName.
                                    if (activeStatus == 1) {
                                        // check is it exist or not
                                        Cursor csProducts = SQLiteHelper.sqLiteHelper.getData("SELECT product_id, product_name FROM product WHERE product_id ="+fixedId+" AND product_name="+DatabaseUtils.sqlEscapeString(productName));
                                        // The first check needs both product_id equal to fixedId
                                        // and the same name; a hit updates that row through
                                        // update_product_by_id_and_name.
                                        if (csProducts.getCount()<=0){
                                            csProducts.close();

                                            // check is it exist or not
                                            Cursor csProductName = SQLiteHelper.sqLiteHelper.getData("SELECT product_name FROM product WHERE product_name ="+DatabaseUtils.sqlEscapeString(productName));
                                            if (csProductName.getCount()<=0){
                                                csProductName.close();

                                                // check is it exist or not
                                                Cursor csProductId = SQLiteHelper.sqLiteHelper.getData("SELECT product_id FROM product WHERE product_id ="+fixedId);
                                                // Neither the name nor the id is known locally, so
                                                // the product is inserted together with the server's
                                                // createdBy and dateCreated.
                                                if (csProductId.getCount()<=0){
                                                    csProductId.close();

                                                    // insert data
                                                    SQLiteHelper.sqLiteHelper.insert_product(fixedId, productCode, productName,
                                                            name, description, variant, buyPrice, sellPrice, sellVatPercentage, categoryName, companyName,
                                                            GlobalData.getUserId(), branchId, "web", 1, activeStatus, createdBy, dateCreated, lastUpdated, updatedBy,
                                                            itemType, isNotForSale, sellVatIncluded, measureUnit, barCode, sellDisPercentage);

                                                }
                                                else {

                                                    // Id found under a different name: the row is
                                                    // updated by id. Like the other update calls, this
                                                    // passes lastUpdated and updatedBy but not createdBy
                                                    // or dateCreated.
                                                    csProductId.close();

                                                    // update data
                                                    SQLiteHelper.sqLiteHelper.update_product_by_id(fixedId, productCode, productName,
                                                            name, description, variant, buyPrice, sellPrice, sellVatPercentage, categoryName, companyName,
                                                            GlobalData.getUserId(), branchId, "web", 1, activeStatus, lastUpdated, updatedBy,
                                                            itemType, isNotForSale, sellVatIncluded, measureUnit, barCode, sellDisPercentage);

                                                }
                                            }
                                            else {

                                                // Name found under a different id: the row found by
                                                // name receives the server fixedId.
                                                csProductName.close();

                                                // update data
                                                SQLiteHelper.sqLiteHelper.update_product_by_name(fixedId, productCode, productName,
                                                        name, description, variant, buyPrice, sellPrice, sellVatPercentage, categoryName, companyName,
                                                        GlobalData.getUserId(), branchId, "web", 1, activeStatus, lastUpdated, updatedBy,
                                                        itemType, isNotForSale, sellVatIncluded, measureUnit, barCode, sellDisPercentage);

                                            }


                                        }
                                        else {

                                            // Both fixedId and name match, so the row is refreshed
                                            // in place.
                                            csProducts.close();

                                            // update data
                                            SQLiteHelper.sqLiteHelper.update_product_by_id_and_name(fixedId, productCode, productName,
                                                    name, description, variant, buyPrice, sellPrice, sellVatPercentage, categoryName, companyName,
                                                    GlobalData.getUserId(), branchId, "web", 1, activeStatus, lastUpdated, updatedBy,
                                                    itemType, isNotForSale, sellVatIncluded, measureUnit, barCode, sellDisPercentage);

                                        }

                                    }

                                }

                                // This is the product reply that the final dismiss waits for; it
                                // also counts towards the five.
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                            else {
                                try{
                                    SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
                                    SharedPreferences.Editor editor = prf.edit();
                                    if(isLastDownloadSynced(lastSyncTime)){
                                        editor.putString("lastSyncDateAndTime",mStrDownloadedSyncTime);
                                    }
                                    editor.apply();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // errors are ignored
                }
            });


            // 50 second timeout; a failure is logged and not retried
            stringRequest.setRetryPolicy(new RetryPolicy() {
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

            // make queue
            queue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the store listing page in doInBackground and, on the UI thread, compares the text
     * found with the installed version. Only the version field carries data between the two steps.
     */
    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {
                // The page URL can be replaced through the captain.store_url system property;
                // without it, the public listing URL is used. Jsoup's get does network I/O, which
                // is why this runs in doInBackground.
                Document document = Jsoup.connect(System.getProperty("captain.store_url", "https://play.google.com/store/apps/details?id=com.nornetix.app.android.captain")).get();

                // The version is taken as the text of the element at index 6 among those with this
                // class. A page with fewer matches throws, the catch prints it, and the field
                // stays null.
                Elements eUpdate = document.getElementsByClass("htlgb");
                mStrLatestVersionInGooglePlayStore = eUpdate.get(6).text();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The returned object is empty and onPostExecute ignores it; the result travels in
            // mStrLatestVersionInGooglePlayStore instead.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // An update is offered only when a non-empty store text was found and it differs,
            // ignoring case, from the installed version.
            if ((mStrLatestVersionInGooglePlayStore != null && !mStrLatestVersionInGooglePlayStore.isEmpty())
                    && !mStrCurrentVersionInDevice.equalsIgnoreCase(mStrLatestVersionInGooglePlayStore)) {

                if (!isFinishing()) { // avoid showing a dialog on a finishing activity
                    // show dialog
                    showUpdateDialog();
                }
            }
        }
    }

    /**
     * Called only from a download's success path. For example, times T1 to T5 arriving in that
     * order leave T1 stored on the fifth call. If any one download fails, the count stops at four
     * and nothing is stored for this sync.
     */
    private boolean isLastDownloadSynced(String lastSyncTime) {
        // Keeps the first time received; true once all five downloads of this sync succeeded.
        if (mStrDownloadedSyncTime == null) {
            // Later replies in the same sync do not overwrite this value, because it is set only
            // while still null.
            mStrDownloadedSyncTime = lastSyncTime;
        }
        mIntDownloadsSynced++;
        // 5 equals the number of download methods, so adding or removing a download step means
        // changing it. A sixth call in the same sync returns false.
        return mIntDownloadsSynced == 5;
    }
}
