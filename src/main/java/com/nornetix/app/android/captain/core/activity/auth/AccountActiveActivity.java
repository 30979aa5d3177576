/*
 * Lets an account holder, whose business name and mobile number arrive in the launching intent,
 * either sign in with a PIN or start a PIN reset. Next checks the field and connectivity, then
 * doSignIn posts the PIN to the sign-in endpoint; on success the returned user model is written to
 * the local user table, the GlobalData setters and default preferences, and the main screen opens.
 * Forgot-password makes a four-digit code, sends it with the mobile number through getOtp, and on
 * success passes both to the reset screen. Both requests use GlobalData's shared Volley queue,
 * show the loading views while pending, and report failures in the status text.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.MainActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both clickable views, telling them apart by reference.
 */
public class AccountActiveActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTextViewStatus;
    private EditText mEditTextPassword;
    private TextView mTextViewForgotPassword;
    /**
     * Set on each forgot-password click, then read by getOtp for the URL and by goToNextStep for
     * the extra, so both carry the same code.
     */
    private String mStrOtp;
    private Button mButtonNext;
    private String mStrMobileNumber;
    private String mStrBusinessName;
    /**
     * Captured when doSignIn starts and read later by getParams and by the response handler, so
     * both use the same value even if the field changes while the request is pending.
     */
    private String mStrPassword;
    /**
     * Holds the user lookup made while a sign-in response is handled.
     */
    private Cursor mCursor;
    /**
     * These three loading views are always shown and hidden together.
     */
    private LinearLayout mLinearLayoutProgressBar;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_active);

        Intent intent = getIntent();
        // Both extras are read once; the mobile number becomes the username in both requests.
        mStrBusinessName=intent.getStringExtra("business_name");
        mStrMobileNumber=intent.getStringExtra("mobile_number");

        // Must follow setContentView, because every findViewById in initUi needs the inflated
        // layout.
        initUi();
    }

    private void initUi() {
        TextView textViewBusinessName=(TextView)findViewById(R.id.textViewBusinessName);
        textViewBusinessName.setText(mStrBusinessName);
        mTextViewStatus=(TextView)findViewById(R.id.textViewStatus);
        mEditTextPassword=(EditText)findViewById(R.id.editTextEnterPassword);
        mEditTextPassword.requestFocus();
        mTextViewForgotPassword=(TextView)findViewById(R.id.textViewForgotPassword);
        // OR-ing the flag adds underlining while keeping the view's other paint flags.
        mTextViewForgotPassword.setPaintFlags(mTextViewForgotPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTextViewForgotPassword.setOnClickListener(this);
        mButtonNext = (Button) findViewById(R.id.buttonNext);
        mButtonNext.setOnClickListener(this);

        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutProgressBar);
        // Loading views start hidden and are shown only while a request is pending.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE );

        mTextViewLoading = (TextView) findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE );
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, but a click comes from one view, so at most one branch
        // runs.
        if (v == mTextViewForgotPassword) {
            try {
                // four-digit code, sent to the server and handed on to the reset screen
                SecureRandom random=new SecureRandom();
                // nextInt(10000) gives 0 to 9999 and %04d pads to four digits, so 37 becomes 0037.
                mStrOtp=String.format("%04d",random.nextInt(10000));
                getOtp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (v == mButtonNext) {
            // Trimming first means a field of only spaces also counts as blank; the inline error
            // is shown and no request is sent.
            if (mEditTextPassword.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextPassword.setError("This field can not be blank");
            } else {
                // No request is attempted unless some network is reported active.
                if (isNetworkConnected()) {
                    doSignIn();
                } else {
                    mTextViewStatus.setText("No Internet Connection");
                    mEditTextPassword.setText("");
                    mEditTextPassword.requestFocus();
                }
            }
        }
    }

    private void getOtp() {
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE );
            mTextViewLoading.setVisibility(View.VISIBLE );

            RequestQueue requestQueue = GlobalData.getRequestQueue(AccountActiveActivity.this);
            // The mobile number and code are appended as query parameters; this request overrides
            // no getParams, so it sends no form body.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_get_otp() + "?username=" + mStrMobileNumber + "&otpCode=" + mStrOtp;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if success is absent, which lands in the catch below;
                        // any value other than true (any case) goes to the failure branch.
                        String status = jsonObject.getString("success");
                        if (status.equalsIgnoreCase("true")) {
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE );
                            mTextViewLoading.setVisibility(View.GONE );
                            goToNextStep();
                        } else {
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE );
                            mTextViewLoading.setVisibility(View.GONE );
                            // The server's message is shown; if it is absent, getString throws and
                            // the catch shows the exception text instead.
                            mTextViewStatus.setText(jsonObject.getString("message"));
                            mEditTextPassword.setText("");
                            mEditTextPassword.requestFocus();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE );
                        mTextViewLoading.setVisibility(View.GONE );
                        mTextViewStatus.setText(e.toString());
                        mEditTextPassword.setText("");
                        mEditTextPassword.requestFocus();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE );
                    mTextViewLoading.setVisibility(View.GONE );
                    mTextViewStatus.setText(error.toString());
                    mEditTextPassword.setText("");
                    mEditTextPassword.requestFocus();
                }
            });
            // The 50000 ms timeout applies to the single attempt; retry rethrows, so Volley makes
            // no second attempt and the first timeout or error reaches the error listener.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    // This count is only what the policy reports; whether to retry is decided by
                    // retry below.
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE );
            mTextViewLoading.setVisibility(View.GONE );
            mTextViewStatus.setText(e.toString());
            mEditTextPassword.setText("");
            mEditTextPassword.requestFocus();
        }
    }

    public void goToNextStep() {
        // This activity is not finished here, so going back from the reset screen returns to it.
        Intent intent = new Intent(AccountActiveActivity.this, ForgotPasswordActivity.class);
        intent.putExtra("mobile_number", mStrMobileNumber);
        intent.putExtra("otp", mStrOtp);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void doSignIn() {
        try {
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE );
            mTextViewLoading.setVisibility(View.VISIBLE );
            // Trimmed like the blank check, so leading or trailing spaces are never sent.
            mStrPassword = mEditTextPassword.getText().toString().trim();
            RequestQueue requestQueue = GlobalData.getRequestQueue(AccountActiveActivity.this);
            // Username and registration token go in the query string, while the PIN goes in the
            // form body from getParams.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_signin() + "?username=" + mStrMobileNumber + "&deviceId=" + GlobalData.getRegistrationToken();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns an empty string when success is missing, so a missing
                        // flag is treated as a failed sign-in rather than a parse error.
                        String status = jsonObject.optString("success");
                        if (status.equalsIgnoreCase("true")) {
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE );
                            mTextViewLoading.setVisibility(View.GONE );

                            // getJSONObject throws if model is absent, sending control to the
                            // JSONException catch, where the already hidden loading views stay
                            // hidden.
                            JSONObject userObject = jsonObject.getJSONObject("model");

                            // Missing numeric fields default to 0 instead of throwing.
                            int userId = userObject.optInt("id", 0);
                            int companyId = userObject.optInt("companyId", 0);
                            // A JSON null comes back from optString as the text null, and replace
                            // turns it into an empty string; it removes that text wherever it
                            // appears in the value.
                            String companyName = userObject.optString("companyName").replace("null", "");
                            String userName = userObject.optString("username").replace("null", "");
                            String fullName = userObject.optString("fullName").replace("null", "");
                            String email = userObject.optString("email").replace("null", "");
                            String phone = userObject.optString("phone").replace("null", "");
                            String businessType = userObject.optString("businessType").replace("null", "");
                            int businessId = userObject.optInt("businessId", 0);
                            String businessName = userObject.optString("businessName").replace("null", "");
                            String businessAddress = userObject.optString("businessAddress").replace("null", "");
                            int branchId = userObject.optInt("branchId", 0);
                            int warehouseId = userObject.optInt("warehouseId", 0);
                            String branchName = userObject.optString("branchName").replace("null", "");
                            String branchAddress = userObject.optString("branchAddress").replace("null", "");
                            String retailerCode = userObject.optString("retailerCode").replace("null", "");
                            // The PIN as the phone keeps it, in the user row and the "pin" preference alike.
                            String pinHash = GlobalData.hashPin(userName, mStrPassword);

                            // Only active rows with this user name count; sqlEscapeString quotes
                            // the name so it is matched as a literal.
                            mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM user WHERE active_status=1 AND user_name =" + DatabaseUtils.sqlEscapeString(userName));
                            int count = mCursor.getCount();
                            // No matching active row means a first sign-in on this device, so a
                            // new row is inserted; otherwise the existing row is refreshed.
                            if (count <= 0) {
                                mCursor.close();
                                // The hashed PIN goes into the row; columns the response does not
                                // supply are filled with empty strings.
                                SQLiteHelper.sqLiteHelper.insert_user(userId, userName, pinHash, fullName, phone, email, "", "", "", "", companyId, companyName, "", businessId, businessType, businessName, businessAddress, branchId, branchName, branchAddress, warehouseId, "", "", retailerCode, 1, "", DateAndTime.getCurrentDateAndTime(), "", "");

                                GlobalData.setUserId(userId);
                                GlobalData.setUserName(userName);
                                // GlobalData receives the plain PIN typed by the user, while the
                                // row and the pin preference receive the hash.
                                GlobalData.setPin(mStrPassword);
                                GlobalData.setFullName(fullName);
                                GlobalData.setPhone(phone);
                                GlobalData.setEmail(email);
                                GlobalData.setCompanyId(companyId);
                                GlobalData.setCompanyName(companyName);
                                GlobalData.setBusinessId(businessId);
                                GlobalData.setBusinessType(businessType);
                                GlobalData.setBusinessName(businessName);
                                GlobalData.setBusinessAddress(businessAddress);
                                GlobalData.setBranchId(branchId);
                                GlobalData.setBranchName(branchName);
                                GlobalData.setBranchAddress(branchAddress);
                                GlobalData.setWarehouseId(warehouseId);
                                GlobalData.setRetailerCode(retailerCode);

                                // A failure here is only logged and the user still reaches the
                                // dashboard, so the saved login may be missing on the next start.
                                try {
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AccountActiveActivity.this);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("isLogin", "1");
                                    editor.putString("account", mStrMobileNumber);
                                    editor.putString("pin", pinHash);
                                    editor.putString("registrationToken", GlobalData.getRegistrationToken());
                                    // apply writes in the background, so the dashboard may open
                                    // before the preferences reach disk.
                                    editor.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                goToDashBoard();
                            } else {
                                // update_user takes no PIN, so the hash is stored by the separate
                                // statement below, bound with parameters.
                                SQLiteHelper.sqLiteHelper.update_user(userId, userName, fullName, phone, email, companyId, companyName, businessId, businessType, businessName, businessAddress, branchId, branchName, branchAddress, retailerCode, DateAndTime.getCurrentDateAndTime());
                                // Matches on user_name alone, regardless of active_status.
                                SQLiteHelper.sqLiteHelper.getWritableDatabase().execSQL("UPDATE user SET pin=? WHERE user_name=?", new Object[]{pinHash, userName});

                                GlobalData.setUserId(userId);
                                GlobalData.setUserName(userName);
                                GlobalData.setPin(mStrPassword);
                                GlobalData.setFullName(fullName);
                                GlobalData.setPhone(phone);
                                GlobalData.setEmail(email);
                                GlobalData.setCompanyId(companyId);
                                GlobalData.setCompanyName(companyName);
                                GlobalData.setBusinessId(businessId);
                                GlobalData.setBusinessType(businessType);
                                GlobalData.setBusinessName(businessName);
                                GlobalData.setBusinessAddress(businessAddress);
                                GlobalData.setBranchId(branchId);
                                GlobalData.setBranchName(branchName);
                                GlobalData.setBranchAddress(branchAddress);
                                GlobalData.setWarehouseId(warehouseId);
                                GlobalData.setRetailerCode(retailerCode);

                                try {
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AccountActiveActivity.this);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("isLogin", "1");
                                    editor.putString("account", mStrMobileNumber);
                                    editor.putString("pin", pinHash);
                                    editor.putString("registrationToken", GlobalData.getRegistrationToken());
                                    editor.apply();
                                    // Only this branch clears the field before leaving; the
                                    // new-user branch leaves it as typed.
                                    mEditTextPassword.setText("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                goToDashBoard();
                            }
                        } else {
                            // A refused sign-in hides the loading views, clears the typed PIN and
                            // shows the server message, which is empty if absent.
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE );
                            mTextViewLoading.setVisibility(View.GONE );
                            mEditTextPassword.setText("");
                            mTextViewStatus.setText(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        // Also reached when model is missing after success; the typed PIN is kept.
                        e.printStackTrace();
                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE );
                        mTextViewLoading.setVisibility(View.GONE );
                        mTextViewStatus.setText(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or timeout error keeps the typed PIN so the user can press Next
                    // again.
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE );
                    mTextViewLoading.setVisibility(View.GONE );
                    mTextViewStatus.setText(error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pinNo", mStrPassword);
                    return params;
                }
            };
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
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE );
            mTextViewLoading.setVisibility(View.GONE );
            mTextViewStatus.setText(e.toString());
        }
    }

    /**
     * Finishing here removes this screen from the back stack, so back from the main screen does
     * not return to sign-in.
     */
    private void goToDashBoard() {
        Intent intent = new Intent(AccountActiveActivity.this, MainActivity.class);
        // The extra tells the main screen it was opened from sign-in.
        intent.putExtra("activity", "signin");
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    /**
     * True whenever any active network exists, without checking that the server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which finishes this screen.
        super.onBackPressed();
    }
}
