package com.nornetix.app.android.captain.duebook.customer.activity;

import com.nornetix.app.android.captain.duebook.supplier.activity.SupplierDueEntryDetailsActivity;

/**
 * The customer ledger's entry details: the same screen as the supplier's (same extras and
 * GlobalData values).
 */
public class CustomerDueEntryDetailsActivity extends SupplierDueEntryDetailsActivity {
}
