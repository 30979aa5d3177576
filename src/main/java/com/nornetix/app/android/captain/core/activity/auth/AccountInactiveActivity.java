/*
 * Shows an inactive-account screen with an exit button and a status text view. Tapping exit
 * finishes the activity and then ends the whole process; the views are looked up in onCreate after
 * the layout is inflated.
 */
package com.nornetix.app.android.captain.core.activity.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;

public class AccountInactiveActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mButtonExit;
    private String mStrStatus;
    private TextView mTextViewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_inactive);
        initUi();
    }

    private void initUi() {
        mButtonExit = (Button) findViewById(R.id.buttonExit);
        mTextViewStatus = (TextView) findViewById(R.id.textViewStatus);
        mButtonExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A reference check is enough because this activity is registered as the click listener
        // only on this button.
        if (v == mButtonExit) {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back keeps the default behavior, closing this screen without calling System.exit.
        super.onBackPressed();
    }
}
