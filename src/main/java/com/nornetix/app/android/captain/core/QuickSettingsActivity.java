/*
 * Shows a quick settings screen where each row opens the list screen for one kind of record, plus
 * a row that switches the interface language between English and Bangla. initUi finds the rows and
 * sets this activity as the click listener for all of them. onClick then tells the rows apart by
 * comparing view identity. The saved language code is read once from default shared preferences
 * under "my_language" and used to preselect a choice in the dialog. Picking a language writes the
 * code back under the same key, which StartActivity reads on the next launch, then recreates the
 * screen and restarts into MainActivity.
 */
package com.nornetix.app.android.captain.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.activity.list.ListAccountHeadActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCategoryActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCompanyActivity;
import com.nornetix.app.android.captain.core.activity.list.ListCustomerActivity;
import com.nornetix.app.android.captain.core.activity.list.ListMeasureUnitActivity;
import com.nornetix.app.android.captain.core.activity.list.ListProductActivity;
import com.nornetix.app.android.captain.core.activity.list.ListServiceActivity;
import com.nornetix.app.android.captain.core.activity.list.ListSupplierActivity;

import java.util.Locale;

/**
 * Implements View.OnClickListener itself so one onClick serves all nine rows instead of one
 * listener object per row.
 */
public class QuickSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each row is kept as a field because onClick matches the clicked view against these
     * references with ==, not by id.
     */
    private RelativeLayout mLanguage, mProduct, mService, mCustomer, mSupplier, mAccountHead;
    private RelativeLayout mProductCategory, mProductCompany, mMeasureUnit;

    /**
     * Holds "" when no language was ever saved, in which case the dialog opens with nothing
     * preselected.
     */
    private String mStrMyLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_quick_settings);
        // The up arrow this shows is handled in onOptionsItemSelected, which routes it to back
        // navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.quick_settings));

        initUi();
    }

    private void initUi() {
        mLanguage = findViewById(R.id.quickSettingsLanguage);
        mProduct = findViewById(R.id.quickSettingsProduct);
        mService = findViewById(R.id.quickSettingsService);
        mCustomer = findViewById(R.id.quickSettingsCustomer);
        mSupplier = findViewById(R.id.quickSettingsSupplier);
        mAccountHead = findViewById(R.id.quickSettingsAccountHead);
        mProductCategory = findViewById(R.id.quickSettingsProductCategory);
        mProductCompany = findViewById(R.id.quickSettingsProductCompany);
        mMeasureUnit = findViewById(R.id.quickSettingsMeasureUnit);

        mLanguage.setOnClickListener(this);
        mProduct.setOnClickListener(this);
        mService.setOnClickListener(this);
        mCustomer.setOnClickListener(this);
        mSupplier.setOnClickListener(this);
        mAccountHead.setOnClickListener(this);
        mProductCategory.setOnClickListener(this);
        mProductCompany.setOnClickListener(this);
        mMeasureUnit.setOnClickListener(this);

        // Read here so showLanguageDialog has the code ready before the first tap; it is not read
        // again until the activity is rebuilt.
        getMyLanguage();
    }

    public void getMyLanguage(){
        try{
            mStrMyLanguage = PreferenceManager.getDefaultSharedPreferences(this).getString("my_language","");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The ifs are tested one after another rather than as an else chain; a view equals at most
        // one row field, so only one branch acts per click.
        if (view==mLanguage)showLanguageDialog();

        if (view==mProduct) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListProductActivity.class);
            startActivity(intent);
            // Called right after startActivity so the slide animation applies to the transition
            // just started; every list branch below repeats this pair.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mService) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListServiceActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mCustomer) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListCustomerActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mSupplier) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListSupplierActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mAccountHead) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListAccountHeadActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mProductCategory) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListCategoryActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mProductCompany) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListCompanyActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        if (view==mMeasureUnit) {
            Intent intent = new Intent(QuickSettingsActivity.this, ListMeasureUnitActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    private void showLanguageDialog() {
        // -1 tells setSingleChoiceItems to check nothing. Any code other than en or bn, including
        // "", keeps -1. Matching ignores case, so a saved "BN" still gives 1.
        int checkedItem = -1;
        if (mStrMyLanguage.equalsIgnoreCase("en")) checkedItem = 0;
        else if (mStrMyLanguage.equalsIgnoreCase("bn")) checkedItem = 1;

        // The order here must match the indices tested in the listener and the checkedItem values
        // above: 0 is en, 1 is bn.
        final String[] languages = {"English", "বাংলা"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Choose Language");
        builder.setSingleChoiceItems(languages, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A tap applies the choice at once, with no confirm button. setLocale persists the
                // code before recreate, then MainActivity is started with extra activity=settings
                // and this screen is finished.
                if (i==0){
                    setLocale("en");
                    recreate();
                    Intent intent = new Intent(QuickSettingsActivity.this, MainActivity.class);
                    intent.putExtra("activity","settings");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }
                else if (i==1){
                    setLocale("bn");
                    recreate();
                    Intent intent = new Intent(QuickSettingsActivity.this, MainActivity.class);
                    intent.putExtra("activity","settings");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                }
                // Runs for any index, so a tap that matches neither branch still closes the dialog
                // without changing anything.
                dialogInterface.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        // Outside touches no longer close the dialog, but it stays cancelable, so the back key
        // still dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void setLocale(String lang) {
        // Locale.setDefault changes the process-wide default. Formatting keeps Latin digits, since
        // amounts formatted with String.format are parsed back with Double.parseDouble.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Locale.setDefault(Locale.Category.FORMAT, Locale.US);
        // A fresh Configuration carrying only the locale is pushed into the base context's
        // resources, so strings loaded afterwards, as by recreate, come from the chosen language.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        try{
            // apply writes asynchronously. The same key is read by getMyLanguage here and by
            // StartActivity.loadLocale on launch.
            SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(QuickSettingsActivity.this).edit();
            preferences.putString("my_language",lang);
            preferences.apply();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, so it behaves like the back key;
        // other items fall through to the superclass.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back simply finishes this screen.
        super.onBackPressed();
    }

}
