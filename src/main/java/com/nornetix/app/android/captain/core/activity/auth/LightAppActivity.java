package com.nornetix.app.android.captain.core.activity.auth;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.AboutUsActivity;

/**
 * The Light package: what it offers and how to get it. Nothing is sold or granted here.
 */
public class LightAppActivity extends AboutUsActivity {

    {
        // Set before onCreate, which reads them for the title and the text.
        mIntTitle = R.string.light_app;
        mIntText = R.string.text_light_app;
    }
}
