/*
 * Lets a user set a new PIN after a one-time code. onCreate reads the phone number and the
 * expected code from the launching intent. onClick checks the typed code and the PIN on the
 * device, and only then does resetPassword post the new PIN and the code to the server. On a
 * success reply the local user row for that phone number gets the hashed PIN before the screen
 * closes. Any other outcome leaves the row as it was and puts the server message or the error text
 * in the status view.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.db.SQLiteHelper;
import com.nornetix.app.android.captain.core.util.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Forgot PIN: the user types the code that forgotPassword sent and a new PIN; resetPassword sets
 * it on the server and the user row keeps its hash. Back on the sign-in screen the new PIN signs in.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEditTextOtp, mEditTextNewPin;
    private Button mButtonNext;
    private TextView mTextViewStatus;
    private ProgressBar mProgressBar;
    /**
     * Phone number from the "mobile_number" extra. It is the username query parameter, the first
     * argument of hashPin and the user_name key of the row updated on success.
     */
    private String mStrMobileNumber;
    /**
     * The code passed as the "otp" extra. onClick compares the trimmed input against it with
     * exact, case-sensitive equality.
     */
    private String mStrOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        // Both extras are read once. If "otp" is absent the field is null and the code check fails
        // for any input. If "mobile_number" is absent, URLEncoder.encode throws and the catch in
        // resetPassword shows the exception.
        mStrMobileNumber = getIntent().getStringExtra("mobile_number");
        mStrOtp = getIntent().getStringExtra("otp");

        mEditTextOtp = (EditText) findViewById(R.id.editTextOtp);
        mEditTextNewPin = (EditText) findViewById(R.id.editTextNewPin);
        mTextViewStatus = (TextView) findViewById(R.id.textViewStatus);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mButtonNext = (Button) findViewById(R.id.buttonNext);
        mButtonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonNext) {
            // The code is checked before the PIN, so a wrong code is reported even when the PIN is
            // also blank. For example, expected "4821" and typed " 4821 " passes after trimming.
            if (!mEditTextOtp.getText().toString().trim().equals(mStrOtp)) {
                mEditTextOtp.setError(getString(R.string.error_wrong_otp));
            } else if (mEditTextNewPin.getText().toString().trim().equalsIgnoreCase("")) {
                mEditTextNewPin.setError("This field can not be blank");
            } else {
                // Only the trimmed PIN is passed in. The code is read from its field again when
                // the request body is built.
                resetPassword(mEditTextNewPin.getText().toString().trim());
            }
        }
    }

    private void resetPassword(final String pin) {
        try {
            // The spinner is shown first, and each exit below hides it again: a reply, a network
            // error, or an exception while building the request.
            mProgressBar.setVisibility(View.VISIBLE);
            // Only the username goes in the query string, percent-encoded as UTF-8. The PIN and
            // the code travel in the POST body through getParams.
            String url = GlobalData.getBase_url() + GlobalData.getSub_url() + GlobalData.getMethod_reset_password()
                    + "?username=" + URLEncoder.encode(mStrMobileNumber, "UTF-8");
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mProgressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString gives an empty string when "success" is missing, so only a
                        // value whose text is true, in any case, counts. A JSON boolean true also
                        // matches, because it renders as "true".
                        if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                            // The local row changes only after the server accepts. If no row has
                            // this user_name, the UPDATE changes nothing and the screen still
                            // finishes.
                            SQLiteHelper.sqLiteHelper.getWritableDatabase().execSQL("UPDATE user SET pin=? WHERE user_name=?", new Object[]{GlobalData.hashPin(mStrMobileNumber, pin), mStrMobileNumber});
                            Toast.makeText(ForgotPasswordActivity.this, R.string.pin_changed, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A refusal keeps the screen open for another try. The text is empty
                            // when the reply has no "message".
                            mTextViewStatus.setText(jsonObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not a JSON object ends here, and its exception text is
                        // shown.
                        mTextViewStatus.setText(e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mProgressBar.setVisibility(View.GONE);
                    mTextViewStatus.setText(error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley form-encodes these pairs into the POST body. The code is read from
                    // the field at that moment rather than passed in like the PIN.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("pin", pin);
                    params.put("otpCode", mEditTextOtp.getText().toString().trim());
                    return params;
                }
            };
            // Adding to the shared queue returns at once, and the listeners above run later on the
            // main thread.
            GlobalData.getRequestQueue(this).add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
            mTextViewStatus.setText(e.toString());
        }
    }
}
