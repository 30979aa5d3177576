package com.nornetix.app.android.captain.core.activity.auth;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;

/**
 * The Desktop package: what it offers and how to get it. Nothing is sold or granted here.
 */
public class DesktopAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.desktop_app));
        ((TextView) findViewById(R.id.textViewInfo)).setText(R.string.text_desktop_app);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
