package com.nornetix.app.android.captain.core;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;

/**
 * About the app and the terms of its use (the sign-up screen's terms link opens it too). The
 * terms of use and the package screens are the same text screen with their own title and text.
 */
public class AboutUsActivity extends AppCompatActivity {

    /**
     * Subclasses replace these string resources in an instance initializer, which runs before
     * onCreate reads them.
     */
    protected int mIntTitle = R.string.about_us, mIntText = R.string.text_about_us;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(mIntTitle));
        ((TextView) findViewById(R.id.textViewInfo)).setText(mIntText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as back, returning to whichever screen opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
