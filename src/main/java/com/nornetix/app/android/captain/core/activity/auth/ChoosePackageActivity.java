package com.nornetix.app.android.captain.core.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.MainActivity;

/**
 * Package choice shown after sign-up, offering three tiles: free, light and desktop. This screen
 * stays on the back stack under each target.
 */
public class ChoosePackageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mImageViewFreeApp, mImageViewLightApp, mImageViewDesktopApp;
    private String mStrFromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_package);

        // "signup" when opened from AccountNewActivity; null if the extra is absent. It is
        // forwarded unchanged to MainActivity only.
        mStrFromActivity = getIntent().getStringExtra("activity");

        initUi();
    }

    /*Init ui method and widget assignment*/
    private void initUi() {
        mImageViewFreeApp = (ImageView) findViewById(R.id.imageViewFreeApp);
        mImageViewLightApp = (ImageView) findViewById(R.id.imageViewLightApp);
        mImageViewDesktopApp = (ImageView) findViewById(R.id.imageViewDesktopApp);
        mImageViewFreeApp.setOnClickListener(this);
        mImageViewLightApp.setOnClickListener(this);
        mImageViewDesktopApp.setOnClickListener(this);
    }

    /*Click Event Control section for three package 1.Free App , 2.Light App, and 3.Desktop App*/
    @Override
    public void onClick(View view) {
        if (view == mImageViewFreeApp) {
            goToDashBoard();
        }
        if (view == mImageViewLightApp) {
            goToLightApp();
        }
        if (view == mImageViewDesktopApp) {
            goToDesktopApp();
        }
    }

    /*Go to a dashboard for free application package*/
    private void goToDashBoard() {
        // The origin extra is forwarded so MainActivity can tell a fresh sign-up from other
        // entries.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("activity",mStrFromActivity);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /*Go to a light app page for light app package*/
    private void goToLightApp() {
        Intent intent = new Intent(this, LightAppActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /*Go to a desktop app page for desktop app package*/
    private void goToDesktopApp() {
        Intent intent = new Intent(this, DesktopAppActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /*Override on back press*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
