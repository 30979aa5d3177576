/*
 * Reuses the about screen with the terms' own title and text, set before onCreate reads them.
 */
package com.nornetix.app.android.captain.core;

import com.nornetix.app.android.captain.R;

/**
 * The terms of use.
 */
public class TermsOfUseActivity extends AboutUsActivity {

    {
        mIntTitle = R.string.terms_of_use;
        mIntText = R.string.text_terms_of_use;
    }
}
