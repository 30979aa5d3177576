/*
 * Runs the sign-up screen for an account whose mobile number arrives as the "mobile_number" intent
 * extra and is shown read-only. The screen collects a company name, an optional email and a PIN.
 * onClick checks the fields and the terms checkbox in a fixed order, copies the trimmed values
 * into the mStr fields and only then calls doSignUp, because both the request URL and the POST
 * body read those fields. On a successful reply, the "model" object is written to the SQLite user
 * table, either updating an active row for that username or inserting a new one. It is also copied
 * into GlobalData and the default preferences, and the flow then moves on to
 * ChoosePackageActivity.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.AboutUsActivity;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.DateAndTime;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One OnClickListener instance serves every clickable widget, and onClick tells them apart by
 * comparing the view reference with each field.
 */
public class AccountNewActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mImageViewBack;
    private TextView mTextViewStatus;
    private EditText mEditTextMobileNumber,mEditTextCompanyOrBusinessName,mEditTextEmail,mEditTextPassword;
    private CheckBox mCheckBoxTermsAndCondition;
    private TextView mTextViewTermsAndConditions;
    private Button mButtonSignUp;
    private TextView mTextViewSignIn;
    /**
     * Holds the result of the query that looks for an active local row with the returned username,
     * and decides between update and insert.
     */
    private Cursor mCursor;
    /**
     * Starts as the intent extra, which also pre-fills the field, and is replaced by the trimmed
     * field text just before the request is sent.
     */
    private String mStrMobileNumber;
    private String mStrCompanyOrBusinessName;
    private String mStrEmail;
    private String mStrPassword;
    /**
     * Mirrors the checkbox as 1 or 0, and its default of 0 blocks sign-up until the box is ticked.
     */
    private int mIntIsChecked;
    private String mStrCurrentAppVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_new);

        // Catch intent extra data
        mStrMobileNumber = getIntent().getStringExtra("mobile_number");

        mStrCurrentAppVersionName = "1.0.85";


        initUi();
    }


    private void initUi()
    {
        /*Widget Initialization*/
        mImageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        mImageViewBack.setOnClickListener(this);

        mTextViewStatus = (TextView) findViewById(R.id.textViewSignUpStatus);
        mEditTextMobileNumber = (EditText) findViewById(R.id.editTextSignUpMobileNumber);
        // Shows the number passed in, and removing the key listener stops typing, so the user
        // cannot edit the number on this screen.
        mEditTextMobileNumber.setText(mStrMobileNumber);
        mEditTextMobileNumber.setKeyListener(null);
        mEditTextCompanyOrBusinessName = (EditText) findViewById(R.id.editTextSignUpCompanyOrBusinessName);
        mEditTextEmail = (EditText) findViewById(R.id.editTextSignUpEmail);
        mEditTextPassword = (EditText) findViewById(R.id.editTextSignUpPassword);
        mCheckBoxTermsAndCondition = (CheckBox) findViewById(R.id.checkBoxSignUpAcceptTermsAndCondition);
        mTextViewTermsAndConditions = (TextView) findViewById(R.id.textViewSignUpTermsAndConditions);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and only adds the
        // underline.
        mTextViewTermsAndConditions.setPaintFlags(mTextViewTermsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mButtonSignUp = (Button) findViewById(R.id.buttonSignUpSignUp);
        mTextViewSignIn = (TextView) findViewById(R.id.textViewSignUpSignIn);
        mTextViewSignIn.setPaintFlags(mTextViewSignIn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        /*Widget Click Event Listener*/
        mCheckBoxTermsAndCondition.setOnClickListener(this);
        mButtonSignUp.setOnClickListener(this);
        mTextViewTermsAndConditions.setOnClickListener(this);
        mTextViewSignIn.setOnClickListener(this);

        /*Widget Checked Change Event Listener*/
         mCheckBoxTermsAndCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Reads the checkbox itself rather than the isChecked argument, which gives the
                 // same value inside this callback.
                 if(mCheckBoxTermsAndCondition.isChecked())
                 {
                     mIntIsChecked = 1;
                 }
                 else
                 {
                     mIntIsChecked = 0;
                 }
             }
         });
    }

    @Override
    public void onClick(View view) {
        // Separate ifs rather than else-if, but a click comes from one view, so at most one branch
        // runs.
        if (view == mImageViewBack)
        {
            finish();
        }

        if (view == mButtonSignUp)
        {
            // The checks run in order and only the first failing one reports, so a blank number
            // hides any problem with the company name; email is never checked and may be empty.
            if (mEditTextMobileNumber.getText().toString().trim().equalsIgnoreCase("")) // for blank validation
            {
                mEditTextMobileNumber.setError("This field can not be blank");
            }
            else if (mEditTextMobileNumber.getText().toString().length() < 11) // for mobile number character check
            {
                // Measures the untrimmed text, so a 5-character entry such as "12345" fails while
                // 11 or more characters pass, with no upper limit.
                mEditTextMobileNumber.setError("Must be 11 characters in length");
            }
            else if (mEditTextCompanyOrBusinessName.getText().toString().trim().equalsIgnoreCase("")) // for blank validation
            {
                mEditTextCompanyOrBusinessName.setError("This field can not be blank");
            }
            else  if (mEditTextPassword.getText().toString().trim().equalsIgnoreCase("")) // for password blank validation
            {
                mEditTextPassword.setError("This field can not be blank");
            }
            else if(mIntIsChecked == 0)
            {
                // Reached only when every text check passed but the terms box has not been ticked.
                Toast.makeText(this,"accept terms & conditions",Toast.LENGTH_LONG).show();
            }
            else if (isNetworkConnected()) {
                // These assignments must come before doSignUp, because the URL is built from them
                // and getParams and the response callback read them later, after the request
                // completes.
                mStrMobileNumber = mEditTextMobileNumber.getText().toString().trim();
                mStrCompanyOrBusinessName = mEditTextCompanyOrBusinessName.getText().toString().trim();
                mStrEmail = mEditTextEmail.getText().toString().trim();
                mStrPassword = mEditTextPassword.getText().toString().trim();
                doSignUp();
            } else {
                // Offline path: it clears company and email, leaves the PIN field as typed and
                // puts back the last stored number.
                mTextViewStatus.setText("No Internet Connection");
                mEditTextCompanyOrBusinessName.setText("");
                mEditTextEmail.setText("");
                mEditTextMobileNumber.setText(mStrMobileNumber);
                mEditTextMobileNumber.requestFocus();
            }
        }

        if (view == mTextViewSignIn)
        {
            goToSignIn();
        }

        if (view == mTextViewTermsAndConditions)
        {
            goToTermsAndCondition();
        }
    }

    // Intent to AboutUsActivity, which shows the terms and conditions
    private void goToTermsAndCondition() {
        // Opens AboutUsActivity on top without finishing, so Back returns to the filled-in form.
        Intent intent = new Intent(this,AboutUsActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // Sends the sign-up request and stores the returned account on success
    private void doSignUp() {
        try {
            // Uses the queue supplied by GlobalData, so this request is queued with the app's
            // other Volley requests.
            RequestQueue queue = GlobalData.getRequestQueue(this);
            // Each user value is URL-encoded as UTF-8 into the query string, while the PIN is left
            // out of the URL and sent in the form body through getParams.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_signup()
                    +"?username="+URLEncoder.encode(mStrMobileNumber, "UTF-8")+"&companyName="+URLEncoder.encode(mStrCompanyOrBusinessName, "UTF-8")
                    +"&email="+URLEncoder.encode(mStrEmail, "UTF-8")
                    +"&deviceId="+GlobalData.getRegistrationToken();


            // Volley delivers this callback on the main thread, which is why it can update views
            // and start activities directly.
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject mainJsonObj = new JSONObject(response);
                        // optString turns a boolean true into the text "true", so either a JSON
                        // boolean or a string matches; anything else shows the server's "message".
                        if (mainJsonObj.optString("success").equalsIgnoreCase("true")) {
                            JSONObject jsonObject = mainJsonObj.getJSONObject("model");
                            // Missing numeric fields fall back to 0 instead of throwing.
                            int intUserId = jsonObject.optInt("id", 0);
                            int intCompanyId = jsonObject.optInt("companyId", 0);
                            // optString returns the text "null" for a JSON null, and the replace
                            // turns that into an empty string before it is stored.
                            String strCompanyName = jsonObject.optString("companyName").replace("null", "");
                            String strUsername = jsonObject.optString("username").replace("null", "");
                            String strFullName = jsonObject.optString("fullName").replace("null", "");
                            String strEmail = jsonObject.optString("email").replace("null", "");
                            String strPhoneNumber = jsonObject.optString("phone").replace("null", "");
                            String strBusinessType = jsonObject.optString("businessType").replace("null", "");
                            int intBusinessId = jsonObject.optInt("businessId", 0);
                            String strBusiness = jsonObject.optString("businessName").replace("null", "");
                            String strBusinessAddress = jsonObject.optString("businessAddress").replace("null", "");
                            int intBranchId = jsonObject.optInt("branchId", 0);
                            int intStockId = jsonObject.optInt("warehouseId", 0);
                            String strBranch = jsonObject.optString("branchName").replace("null", "");
                            String strBranchAddress = jsonObject.optString("branchAddress").replace("null", "");
                            String strRetailerCode = jsonObject.optString("retailerCode").replace("null", "");
                            // The PIN as the phone keeps it, in the user row and the "pin" preference alike.
                            String strPinHash = GlobalData.hashPin(strUsername, mStrPassword);

                            /* Preparing query for fetching  Information from DB for checking already sign in or not*/
                            mCursor = SQLiteHelper.sqLiteHelper.getData("SELECT * FROM user WHERE active_status=1 AND user_name ="+DatabaseUtils.sqlEscapeString(strUsername));
                            // With at least one matching row, the existing record is updated
                            // rather than a second one inserted.
                            if (mCursor.getCount() > 0 ) //If logged in before then have to update information from SQLite DB and Data Model
                            {
                                /*Database operation, Update user table data*/
                                SQLiteHelper.sqLiteHelper.update_user(intUserId,strUsername,strFullName,strPhoneNumber,strEmail,intCompanyId,strCompanyName,
                                        intBusinessId,strBusinessType,strBusiness,strBusinessAddress,intBranchId,strBranch,strBranchAddress,strRetailerCode,DateAndTime.getCurrentDateAndTime());
                                // update_user takes no PIN argument, so the pin column is set in a
                                // separate parameterised statement.
                                SQLiteHelper.sqLiteHelper.getWritableDatabase().execSQL("UPDATE user SET pin=? WHERE user_name=?", new Object[]{strPinHash, strUsername});

                                /*Data Model Filling*/
                                GlobalData.setUserId(intUserId);
                                // GlobalData gets the plain PIN in memory, while the database and
                                // preferences hold only the hash.
                                GlobalData.setUserName(strUsername);
                                GlobalData.setPin(mStrPassword);
                                GlobalData.setFullName(strFullName);
                                GlobalData.setPhone(strPhoneNumber);
                                GlobalData.setEmail(strEmail);
                                GlobalData.setCompanyId(intCompanyId);
                                GlobalData.setCompanyName(strCompanyName);
                                GlobalData.setBusinessId(intBusinessId);
                                GlobalData.setBusinessType(strBusinessType);
                                GlobalData.setBusinessName(strBusiness);
                                GlobalData.setBusinessAddress(strBusinessAddress);
                                GlobalData.setBranchId(intBranchId);
                                GlobalData.setBranchName(strBranch);
                                GlobalData.setBranchAddress(strBranchAddress);
                                GlobalData.setWarehouseId(intStockId);
                                GlobalData.setRetailerCode(strRetailerCode);

                                try {
                                    // apply writes asynchronously; "account" stores the number
                                    // entered, not the username returned by the server.
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AccountNewActivity.this).edit();
                                    editor.putString("isLogin","1");
                                    editor.putString("account",mStrMobileNumber);
                                    editor.putString("pin",strPinHash);
                                    editor.putString("registrationToken",GlobalData.getRegistrationToken());
                                    editor.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // Moves on only after the database, GlobalData and preferences are
                                // all filled, since the next screen may read any of them.
                                goToChoosePackage();
                            } else { /*--if logged in for first time then have to insert information to SQLite DB and Data Model--*/

                                // The empty cursor is closed before the insert because it is not
                                // needed on this path.
                                mCursor.close();

                                /*Database operation, insert user data to user table*/
                                SQLiteHelper.sqLiteHelper.insert_user(intUserId,strUsername,GlobalData.hashPin(strUsername, mEditTextPassword.getText().toString()),strFullName,strPhoneNumber,strEmail,
                                        "","","","",intCompanyId,strCompanyName,
                                        "",intBusinessId,strBusinessType, strBusiness,strBusinessAddress,intBranchId,strBranch,strBranchAddress,
                                        intStockId,"","",strRetailerCode,1,"",DateAndTime.getCurrentDateAndTime(),"","");

                                /* Fill the user data model to common global data Store*/
                                GlobalData.setUserId(intUserId);
                                GlobalData.setUserName(strUsername);
                                GlobalData.setPin(mStrPassword);
                                GlobalData.setFullName(strFullName);
                                GlobalData.setPhone(strPhoneNumber);
                                GlobalData.setEmail(strEmail);
                                GlobalData.setCompanyId(intCompanyId);
                                GlobalData.setCompanyName(strCompanyName);
                                GlobalData.setBusinessId(intBusinessId);
                                GlobalData.setBusinessType(strBusinessType);
                                GlobalData.setBusinessName(strBusiness);
                                GlobalData.setBusinessAddress(strBusinessAddress);
                                GlobalData.setBranchId(intBranchId);
                                GlobalData.setBranchName(strBranch);
                                GlobalData.setBranchAddress(strBranchAddress);
                                GlobalData.setWarehouseId(intStockId);
                                GlobalData.setRetailerCode(strRetailerCode);

                                try {
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AccountNewActivity.this).edit();
                                    editor.putString("isLogin","1");
                                    editor.putString("account",mStrMobileNumber);
                                    editor.putString("pin",strPinHash);
                                    editor.putString("registrationToken",GlobalData.getRegistrationToken());
                                    editor.apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                goToChoosePackage();
                            }
                        } else {
                            // A reply whose "success" is not "true" keeps the user on the form and
                            // shows the server's message as status.
                            mTextViewStatus.setText(mainJsonObj.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing "model" object ends up here, and the
                        // exception text is shown as status.
                        mTextViewStatus.setText(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //This indicates that the request has either timed out or there is no connection
                    mTextViewStatus.setText(error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley sends these entries form-encoded in the body of the POST.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pin", mStrPassword);
                    return params;
                }
            };

            // Replaces Volley's default policy with the custom one below.
            sr.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    // Each attempt waits up to 50000 ms, that is 50 seconds, before it times out.
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    // Rethrowing at once means a failed attempt is never repeated, so the error
                    // goes straight to the error listener whatever getCurrentRetryCount returns.
                    throw error;
                }
            });
            // Enqueuing returns at once, and the result arrives later in the listeners above.
            queue.add(sr);
        } catch (Exception err) {
            // Catches failures while the request is being built, such as an exception from
            // URLEncoder.encode, and shows them as status.
            err.printStackTrace();
            mTextViewStatus.setText(err.toString());
        }
    }

    private void goToChoosePackage() {
        Intent intent = new Intent(this,ChoosePackageActivity.class);
        // The "activity" extra set to "signup" tells the next screen which flow opened it.
        intent.putExtra("activity","signup");
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Finishing removes the sign-up form from the back stack, so Back from the package screen
        // does not return here.
        finish();
    }

    private void goToSignIn() {
        // Opens the status-check screen and closes this one, so the form and its input are
        // discarded.
        startActivity(new Intent(this,AccountStatusCheckActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    //This method helps you to get the Internet connection status.
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; actual reachability of the server is found out
        // only when the request runs.
        return cm.getActiveNetworkInfo() != null;
    }

    // it's overriding onBackPressed() function for back button click action.
    @Override
    public void onBackPressed() {
        // Keeps the default Back behaviour, which finishes the activity just as the back image
        // does.
        super.onBackPressed();
    }
}
