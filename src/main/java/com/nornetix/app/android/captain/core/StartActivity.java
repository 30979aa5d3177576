/*
 * Acts as the launch screen: it applies the saved language, requests a messaging registration
 * token when a network exists, runs the local table statements, then sends the user to
 * MainActivity or AccountStatusCheckActivity. Login flag, account name and pin are read from
 * default shared preferences into fields before DBCreate and isLoggedIn run. isLoggedIn queries
 * through the static SQLiteHelper.sqLiteHelper that DBCreate assigns, so DBCreate must run first.
 * When the stored user matches, every column of that user row is copied into GlobalData for later
 * screens. Each of the two routes calls finish, so this screen is not left on the back stack.
 */
package com.nornetix.app.android.captain.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.auth.AccountStatusCheckActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.db.SQLiteTables;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.util.Locale;

public class StartActivity extends Activity {
    String TAG = "captain";
    /**
     * Receives the handle returned by openOrCreateDatabase in DBCreate; queries in this class go
     * through SQLiteHelper instead.
     */
    SQLiteDatabase SQLITEDATABASE;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * These three fields hold "" when the matching preference key was never written.
     */
    private String mStrLoginStatusFromSharedPref;
    private String mStrUserNameFromSharedPref;
    private String mStrPinFromSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout is inflated with the resources of the chosen
        // language.
        loadLocale();
        setContentView(R.layout.start);
        // With no active network the token request is skipped entirely, leaving whatever
        // GlobalData already holds.
        if (isNetworkConnected()){
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            // The completion callback arrives asynchronously and may come after isLoggedIn has
            // already routed away, which is why the token goes into GlobalData rather than into
            // this activity.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // On failure the error is logged and the token is not stored.
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "REGISTRATION TOKEN FAIL", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    // Logs only that a token arrived, not the token itself.
                    Log.e("REGISTRATION TOKEN", "received");
                    GlobalData.setRegistrationToken(token);
                }
            });
        }
        try{
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            mStrLoginStatusFromSharedPref = preferences.getString("isLogin","");
            mStrUserNameFromSharedPref = preferences.getString("account","");
            mStrPinFromSharedPref = preferences.getString("pin","");
        }catch (Exception e){e.printStackTrace();}
        // Must come before isLoggedIn, which uses the helper this assigns.
        DBCreate();
        isLoggedIn();
    }

    public void loadLocale() {
        try{
            // Gives "" on a first launch; setLocale turns that into bn.
            String language = PreferenceManager.getDefaultSharedPreferences(this).getString("my_language","");
            setLocale(language);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setLocale(String lang) {
        // Both an empty code and the literal text null fall back to bn, so a fresh install starts
        // in Bangla. Example: "" becomes bn and is then saved.
        if(lang.isEmpty()||lang.equals("null")){
            Log.e("localName status","empty");
            lang="bn";
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // Amounts are formatted with String.format and parsed back with Double.parseDouble, so
        // formatting keeps Latin digits whatever the language.
        Locale.setDefault(Locale.Category.FORMAT, Locale.US);
        // Same configuration update as in QuickSettingsActivity, applied to this activity's base
        // context.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        try{
            // Persists the resolved code, so after the fallback the next launch reads bn instead
            // of "".
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(this).edit();
            preferences.putString("my_language",lang);
            preferences.apply();
        }catch (Exception e){e.printStackTrace();}
    }

    public void DBCreate() {

        // Each field of SQLiteTables is handed to queryData in turn, one per table name listed
        // below.
        SQLiteTables sqLiteTables = new SQLiteTables();

        // Create Database start
        SQLITEDATABASE = openOrCreateDatabase("captain.db", Context.MODE_PRIVATE, null);

        // Create All table
        SQLiteHelper.sqLiteHelper = new SQLiteHelper(StartActivity.this,"captain.db",null,1);

        // The helper is kept in a static field that isLoggedIn reads. These statements run on
        // every launch, not only the first, so each one meets a database that may already hold its
        // table.
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.account_balance);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.account_head);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.cart);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.cart_digital_order);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.cash_register);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.customer);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.dealer_settings);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.due_book);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.indent_cart);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.indent_detail);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.indent_entry);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.product);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.sell_detail);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.sell_entry);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.settings);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.stock_cart);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.stock_detail);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.stock_entry);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.supplier);
        SQLiteHelper.sqLiteHelper.queryData(sqLiteTables.user);

    }


    /**
     * Only a login flag of "1" leads to the database check; the account name goes through
     * sqlEscapeString, which quotes it and doubles inner quotes, so O'Neil becomes 'O''Neil'. Any
     * exception is printed and no navigation happens.
     */
    private void isLoggedIn(){
        try{
            if (mStrLoginStatusFromSharedPref.equalsIgnoreCase("1")){
                Cursor cursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM user WHERE user_name="+DatabaseUtils.sqlEscapeString(String.valueOf(mStrUserNameFromSharedPref)));

                // If no row matches, the saved login is of no use: sign in again.
                if (cursor.getCount()<=0){
                    cursor.close();
                    goToSignIn();
                }else{
                    // Columns are read by position, so this depends on the user table's column
                    // order. Column 0 is read and discarded, and user_id starts at 1.
                    while (cursor.moveToNext()){
                        cursor.getInt(0);
                        int user_id = cursor.getInt(1);
                        String user_name = cursor.getString(2);
                        String pin = cursor.getString(3);
                        String full_name = cursor.getString(4);
                        String phone = cursor.getString(5);
                        String email = cursor.getString(6);
                        String address = cursor.getString(7);
                        String gender = cursor.getString(8);
                        String date_of_birth = cursor.getString(9);
                        String vat_reg_no = cursor.getString(10);
                        int company_id = cursor.getInt(11);
                        String company_name = cursor.getString(12);
                        String company_address = cursor.getString(13);
                        int business_id = cursor.getInt(14);
                        String business_type = cursor.getString(15);
                        String business_name = cursor.getString(16);
                        String business_address = cursor.getString(17);
                        int branch_id = cursor.getInt(18);
                        String branch_name = cursor.getString(19);
                        String branch_address = cursor.getString(20);
                        int warehouse_id = cursor.getInt(21);
                        String warehouse_name = cursor.getString(22);
                        String warehouse_address = cursor.getString(23);
                        String retailer_code = cursor.getString(24);
                        int active_status = cursor.getInt(25);
                        String created_by = cursor.getString(26);
                        String date_created = cursor.getString(27);
                        String last_updated = cursor.getString(28);
                        String updated_by = cursor.getString(29);

                        // The literal text "null" is replaced with a placeholder for display. A
                        // real SQL NULL, which getString returns as null, gets the same
                        // placeholder.
                        if (full_name == null || full_name.equalsIgnoreCase("null")){
                            full_name = "Full Name";
                        }

                        // Both the name and the pin are compared without regard to case against
                        // the saved preferences; a mismatch sends the user to sign-in instead of
                        // filling GlobalData.
                        if (mStrUserNameFromSharedPref.equalsIgnoreCase(user_name) && mStrPinFromSharedPref.equalsIgnoreCase(pin)){

                            // These setters copy the row into GlobalData, where the rest of the
                            // app reads the logged-in user's details.
                            GlobalData.setUserId(user_id);
                            GlobalData.setUserName(user_name);
                            GlobalData.setPin(pin);
                            GlobalData.setFullName(full_name);
                            GlobalData.setPhone(phone);
                            GlobalData.setEmail(email);
                            GlobalData.setAddress(address);
                            GlobalData.setGender(gender);
                            GlobalData.setDateOfBirth(date_of_birth);
                            GlobalData.setVatRegNo(vat_reg_no);
                            GlobalData.setCompanyId(company_id);
                            GlobalData.setCompanyName(company_name);
                            GlobalData.setCompanyAddress(company_address);
                            GlobalData.setBusinessId(business_id);
                            GlobalData.setBusinessType(business_type);
                            GlobalData.setBusinessName(business_name);
                            GlobalData.setBusinessAddress(business_address);
                            GlobalData.setBranchId(branch_id);
                            GlobalData.setBranchName(branch_name);
                            GlobalData.setBranchAddress(branch_address);
                            GlobalData.setWarehouseId(warehouse_id);
                            GlobalData.setWarehouseName(warehouse_name);
                            GlobalData.setWarehouseAddress(warehouse_address);
                            GlobalData.setRetailerCode(retailer_code);
                            GlobalData.setActiveStatus(active_status);
                            GlobalData.setCreatedBy(created_by);
                            GlobalData.setDateCreated(date_created);
                            GlobalData.setLastUpdated(last_updated);
                            GlobalData.setUpdatedBy(updated_by);

                            goToDashBoard();
                        }else {
                            goToSignIn();
                        }
                    }
                    // finish does not leave this method, so the cursor is still closed after the
                    // loop.
                    cursor.close();

                }
            }else{
                // Covers any flag other than "1", including the "" of a fresh install.
                goToSignIn();
            }
        }catch (Exception e){e.printStackTrace();}
    }

    private void goToDashBoard(){
        //CHECKED WITH VALID PIN NUMBER
        Intent intent = new Intent(this, MainActivity.class);
        // The extra activity=start tells MainActivity it was opened from launch, while
        // QuickSettingsActivity passes settings.
        intent.putExtra("activity","start");
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * Opens the sign-in path with no extras and finishes this screen so back does not return here.
     */
    private void goToSignIn(){
        Intent intent = new Intent(this, AccountStatusCheckActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * Checks only that getActiveNetworkInfo returns a network object; this result decides whether
     * the token request is made.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
