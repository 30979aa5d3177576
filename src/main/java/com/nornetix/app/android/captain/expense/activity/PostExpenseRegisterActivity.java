package com.nornetix.app.android.captain.expense.activity;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;

/**
 * Posts one expense entry: the cash register's posting screen with transaction_type "buy", the
 * expense heads (AddExpenseRegisterActivity) and no customer.
 */
public class PostExpenseRegisterActivity extends PostCashRegisterActivity {

    /**
     * Only these four fields differ from the cash register posting, and they are set here so they
     * are in place before the parent's onCreate runs.
     */
    public PostExpenseRegisterActivity() {
        mStrTransactionType = "buy";
        mIntTitle = R.string.expense;
        mClassHeadPicker = AddExpenseRegisterActivity.class;
        mClassRegister = ExpenseRegisterActivity.class;
    }
}
