package com.nornetix.app.android.captain.core;

/**
 * The settings screen is the quick settings screen.
 */
public class SettingsActivity extends QuickSettingsActivity {
}
