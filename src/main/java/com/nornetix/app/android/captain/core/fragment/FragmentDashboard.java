/*
 * Shows the main dashboard as a set of tappable tiles plus a video thumbnail, and turns each tap
 * into a screen launch. onCreateView inflates the layout, stores each tile view in a field and
 * registers the fragment itself as their click listener. onClick then compares the tapped view by
 * reference against those fields to pick the activity to start. The digital order tile gets its
 * own lambda listener instead, and the thumbnail opens a video page through an implicit view
 * intent. The fields are set only in onCreateView, so onClick depends on it having run first.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.PostCashRegisterActivity;
import com.nornetix.app.android.captain.core.QuickSettingsActivity;
import com.nornetix.app.android.captain.digitalorder.activity.ListDigitalOrderActivity;
import com.nornetix.app.android.captain.duebook.customer.list.ListCustomerDueActivity;
import com.nornetix.app.android.captain.duebook.supplier.list.ListSupplierDueActivity;
import com.nornetix.app.android.captain.expense.activity.PostExpenseRegisterActivity;
import com.nornetix.app.android.captain.indent.list.ListIndentHistoryActivity;
import com.nornetix.app.android.captain.purchase.list.ListStockItemActivity;
import com.nornetix.app.android.captain.report.list.ReportActivity;
import com.nornetix.app.android.captain.sales.list.ListSalesItemActivity;

public class FragmentDashboard extends Fragment implements View.OnClickListener{

    //RelativeLayouts
    private RelativeLayout mSaleFromStock, mSaleWithoutStock, mDueToCustomer, mDueToSupplier, mExpense, mReport, mQuickSettings, mPurchase, mOnlineIndent;

    /**
     * Thumbnail that both shows a remote preview image and opens the video when tapped.
     */
    private ImageView mImageViewShowYouTubeView;

    //Constructor
    public FragmentDashboard() {}

    //Factory Method
    public static FragmentDashboard newInstance() {
        // No arguments Bundle is set, so every instance starts the same way.
        return new FragmentDashboard();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_dash_board, container, false);

        mImageViewShowYouTubeView = (ImageView) rootView.findViewById(R.id.imageViewShowYouTubeView);
        mImageViewShowYouTubeView.setOnClickListener(this);

        // Glide.with(this) ties the image request to this fragment's lifecycle, so the load is
        // dropped when the fragment goes away.
        Glide.with(this).load("http://i3.ytimg.com/vi/ynzYdl6RHt0/maxresdefault.jpg").into(mImageViewShowYouTubeView);

        //RelativeLayouts
        mSaleFromStock = (RelativeLayout) rootView.findViewById(R.id.sellFromStock);
        mSaleWithoutStock = (RelativeLayout) rootView.findViewById(R.id.sellWithoutStock);
        mDueToCustomer = (RelativeLayout) rootView.findViewById(R.id.dueToCustomer);
        mPurchase = (RelativeLayout) rootView.findViewById(R.id.purchase);
        mOnlineIndent = (RelativeLayout) rootView.findViewById(R.id.onlineIndent);
        mDueToSupplier = (RelativeLayout) rootView.findViewById(R.id.dueToSupplier);
        mExpense = (RelativeLayout) rootView.findViewById(R.id.expense);
        mQuickSettings = (RelativeLayout) rootView.findViewById(R.id.quickSettings);
        mReport = (RelativeLayout) rootView.findViewById(R.id.report);

        // Every id looked up above must exist in fragment_dash_board; findViewById returns null
        // otherwise and these calls would throw NullPointerException.
        mSaleFromStock.setOnClickListener(this);
        mSaleWithoutStock.setOnClickListener(this);
        mDueToCustomer.setOnClickListener(this);
        mPurchase.setOnClickListener(this);
        mOnlineIndent.setOnClickListener(this);
        mDueToSupplier.setOnClickListener(this);
        mExpense.setOnClickListener(this);
        mQuickSettings.setOnClickListener(this);
        mReport.setOnClickListener(this);
        // digital orders (the old dashboard's "online order" tile)
        rootView.findViewById(R.id.onlineOrder).setOnClickListener(v -> startActivity(new Intent(getActivity(), ListDigitalOrderActivity.class)));

        // The digital order tile is not stored in a field, so onClick never sees it; its lambda
        // handles it alone.
        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Each check is a separate if, not else-if, so all are tested; with a distinct view in
        // each field, one tap starts one activity.
        if (view == mSaleWithoutStock) {
            // An explicit intent built with the host Activity as its Context, naming the target
            // screen class directly.
            Intent intent = new Intent(getActivity(), PostCashRegisterActivity.class);
            startActivity(intent);
        }

        if (view == mDueToCustomer) {
            Intent intent = new Intent(getActivity(), ListCustomerDueActivity.class);
            startActivity(intent);
        }

        if (view == mSaleFromStock) {
            Intent intent = new Intent(getActivity(), ListSalesItemActivity.class);
            startActivity(intent);
        }

        if (view == mPurchase) {
            Intent intent = new Intent(getActivity(), ListStockItemActivity.class);
            startActivity(intent);
        }

        if (view == mOnlineIndent) {
            Intent intent = new Intent(getActivity(), ListIndentHistoryActivity.class);
            startActivity(intent);
        }

        if (view == mDueToSupplier) {
            Intent intent = new Intent(getActivity(), ListSupplierDueActivity.class);
            startActivity(intent);
        }

        if (view == mExpense) {
            Intent intent = new Intent(getActivity(), PostExpenseRegisterActivity.class);
            startActivity(intent);
        }

        if (view == mQuickSettings) {
            Intent intent = new Intent(getActivity(), QuickSettingsActivity.class);
            startActivity(intent);
        }

        if (view == mReport) {
            Intent intent = new Intent(getActivity(), ReportActivity.class);
            startActivity(intent);
        }

        // The thumbnail is the only branch that leaves the app's own screens.
        if (view == mImageViewShowYouTubeView) {
            // ACTION_VIEW with a web URI lets the system pick whichever installed app handles that
            // address.
            Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=ynzYdl6RHt0&feature=youtu.be"));
            // The tapped view's own Context starts the activity here, where the other branches use
            // the fragment's startActivity.
            view.getContext().startActivity(videoIntent);
        }
    }

}
