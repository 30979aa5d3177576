/*
 * Asks for a phone number, checks it locally, then POSTs it to a status endpoint and opens one of
 * four account screens based on the returned accountStatus. Clicking Next runs onClick, which
 * validates the text and checks connectivity before checkAccountStatus builds and queues a Volley
 * request. The response listener then parses the JSON and calls one of the navigation methods. The
 * phone number and business name are kept in fields so those methods can pass them as intent
 * extras after the asynchronous reply arrives. The progress container, bar and loading label are
 * shown together before the request and hidden together on every failure path and on a successful
 * reply.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Implements OnClickListener itself so initUi can register the activity as the Next button's
 * handler; onClick tells buttons apart by comparing the clicked view to mButtonNext.
 */
public class AccountStatusCheckActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEditTextPhoneNumber;
    private Button mButtonNext;
    private TextView mTextViewStatus;
    private ProgressBar mProgressBar;
    private TextView mTextViewLoading;
    private LinearLayout mLinearLayoutProgressBar;
    /**
     * Trimmed number captured when the request is built; doSignUp and doSignIn read it later as
     * the mobile_number extra.
     */
    private String mStrPhoneNumber;
    /**
     * Filled from the reply's model only on success, then passed to the active-account screen; it
     * is empty if the server sent null.
     */
    private String mStrBusinessName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_account_status);
        // initUi must run after setContentView, since every findViewById there depends on the
        // inflated layout.
        initUi();
    }

    // in this activity here single textedit item for checking current state of this mobile number. if this mobile number is new then goto signup ,if exit then goto signin page
    /*Widget Initialization  process*/
    private void initUi()
    {
        mEditTextPhoneNumber = (EditText) findViewById(R.id.editTextPhoneNumber);
        mEditTextPhoneNumber.requestFocus();
        mButtonNext = (Button) findViewById(R.id.buttonNext);
        mTextViewStatus = (TextView) findViewById(R.id.textViewStatus);
        mButtonNext.setOnClickListener(this);

        mLinearLayoutProgressBar = (LinearLayout) findViewById(R.id.linearLayoutProgressBar);
        // The progress container, bar and label start hidden and are shown only while a status
        // request is in flight.
        mLinearLayoutProgressBar.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);

        mTextViewLoading = (TextView) findViewById(R.id.textViewLoading);
        mTextViewLoading.setVisibility(View.GONE);
    }
    /*Override for click event listener*/
    @Override
    public void onClick(View view) {
        if (view == mButtonNext) {
            if (mEditTextPhoneNumber.getText().toString().trim().equalsIgnoreCase("")) // for blank validation
            {
                mEditTextPhoneNumber.setError("This field can not be blank");
            } else if (mEditTextPhoneNumber.getText().toString().length() < 11) // for mobile number character check
            {
                // The length check uses the untrimmed text while the blank check trims, so
                // surrounding spaces count toward the 11; for example "0171234567" has 10
                // characters and is rejected here, while any longer text passes.
                mEditTextPhoneNumber.setError("Must be 11 characters in length");
            } else if (isNetworkConnected()) {
                checkAccountStatus();
            } else {
                // Connectivity is checked only at this point; when no active network exists the
                // field is cleared and refocused so the user starts again.
                mTextViewStatus.setText("No Internet Connection");
                mEditTextPhoneNumber.setText("");
                mEditTextPhoneNumber.requestFocus();
            }
        }
    }

    // for checking current state of this mobile number . actually checking here...
    private void checkAccountStatus() {
        try {

            // Shown before any work starts; the catch at the end and both listeners each hide all
            // three again.
            mLinearLayoutProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTextViewLoading.setVisibility(View.VISIBLE);
            mStrPhoneNumber = mEditTextPhoneNumber.getText().toString().trim();
            RequestQueue queue = GlobalData.getRequestQueue(this);
            // The phone number travels as a URL-encoded username query parameter even though the
            // request is a POST; encode can throw, which lands in the catch at the end.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_check_account_status()+"?username="+URLEncoder.encode(mStrPhoneNumber, "UTF-8");



            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject mainJsonObj = new JSONObject(response);
                        // optString returns an empty string when success is absent, so anything
                        // other than a case-insensitive "true" takes the else branch.
                        if (mainJsonObj.optString("success").equalsIgnoreCase("true")) {
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            // getJSONObject throws if model is missing, and the JSONException
                            // handler then shows that exception in the status text.
                            JSONObject jsonObject = mainJsonObj.getJSONObject("model");
                            // replace removes every occurrence of the substring "null", so a JSON
                            // null read as the text "null" becomes an empty string.
                            String strUsername = jsonObject.optString("username").replace("null", "");
                            String strAccountStatus = jsonObject.optString("accountStatus").replace("null", "");
                            mStrBusinessName = jsonObject.optString("businessName").replace("null", "");

                            mEditTextPhoneNumber.setText("");

                            // Matching is case-insensitive; a status outside these four values
                            // leaves the user here with the progress hidden and the field cleared.
                            if(strAccountStatus.equalsIgnoreCase("New"))
                            {
                                doSignUp();
                            }else if(strAccountStatus.equalsIgnoreCase("Working"))
                            {
                                doSignIn();
                            }else if(strAccountStatus.equalsIgnoreCase("Expired"))
                            {
                                goToExpiredAccount();
                            }else if(strAccountStatus.equalsIgnoreCase("Disabled"))
                            {
                                goToDisabledAccount();
                            }

                        } else {
                            // On an unsuccessful reply the screen resets for another attempt
                            // without writing anything to the status text.
                            mLinearLayoutProgressBar.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                            mTextViewLoading.setVisibility(View.GONE);
                            mEditTextPhoneNumber.setText("");
                            mEditTextPhoneNumber.requestFocus();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mLinearLayoutProgressBar.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTextViewLoading.setVisibility(View.GONE);
                        mTextViewStatus.setText(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //This indicates that the request has either timed out or there is no connection
                    mLinearLayoutProgressBar.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewLoading.setVisibility(View.GONE);
                    mTextViewStatus.setText(error.toString());
                }
            });

            // Volley reads the timeout in milliseconds, so each attempt may wait 50 seconds; retry
            // rethrows at once, so a failed attempt is not repeated and goes straight to the error
            // listener.
            sr.setRetryPolicy(new RetryPolicy() {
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
            // Only this line queues the request; the listeners above run later when the reply or
            // error arrives.
            queue.add(sr);
        } catch (Exception err) {
            err.printStackTrace();
            mLinearLayoutProgressBar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mTextViewLoading.setVisibility(View.GONE);
            mTextViewStatus.setText(err.toString());
        }
    }

    // for sign up activity
    private void doSignUp() {
        // Unlike the other three routes this one does not call finish, so pressing back on the
        // new-account screen returns here.
        Intent intent = new Intent(this,AccountNewActivity.class);
        intent.putExtra("mobile_number",mStrPhoneNumber);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // for account active page
    private void doSignIn() {
        Intent intent = new Intent(this,AccountActiveActivity.class);
        // business_name comes from the reply's model and mobile_number from the text typed before
        // the request.
        intent.putExtra("business_name",mStrBusinessName);
        intent.putExtra("mobile_number",mStrPhoneNumber);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    // for goto expired activity
    private void goToExpiredAccount() {
        startActivity(new Intent(this, AccountExpiredActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    // for goto disabled account activity
    private void goToDisabledAccount() {
        startActivity(new Intent(this, AccountInactiveActivity.class));
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    //This method helps you to get the Internet connection status.
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the presence of an active network is tested, not whether the server is reachable;
        // failures of that kind reach onErrorResponse instead.
        return cm.getActiveNetworkInfo() != null;
    }

    // it's overriding onBackPressed() method for handle back button behavior  in this activity
    @Override
    public void onBackPressed() {
        // Only runs the default behaviour, which closes this screen.
        super.onBackPressed();
    }
}
