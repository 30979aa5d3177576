/*
 * Builds an older dashboard from four RecyclerViews, each filled from a pair of parallel arrays
 * holding drawable ids and string resources. onCreateView looks up the views, creates one empty
 * list per section, then calls the four load methods. Each of these sets a layout manager, wraps
 * every icon and name pair in a DashboardItem, appends it to its section's list and hands that
 * list to a section-specific adapter. This class registers no listeners on the list items; its
 * onClick reacts only to the video thumbnail, opened through an implicit view intent. The load
 * methods read the views and lists set in onCreateView, so they must run after it.
 */
package com.nornetix.app.android.captain.core.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.adapter.AdapterDashboardCoreServices;
import com.nornetix.app.android.captain.core.adapter.AdapterDashboardQuickSetting;
import com.nornetix.app.android.captain.core.adapter.AdapterDashboardReport;
import com.nornetix.app.android.captain.core.adapter.AdapterDashboardServices;
import com.nornetix.app.android.captain.core.model.DashboardItem;

import java.util.ArrayList;

public class FragmentDashboardOld extends Fragment implements View.OnClickListener{

    //Recycler Views
    private RecyclerView recyclerViewCore, recyclerViewServices, recyclerViewReports, recyclerViewSettings;

    //ArrayLists
    private ArrayList<DashboardItem> arrayListCore, arrayListServices, arrayListReports, arrayListSettings;

    /**
     * Only view in this class registered with the fragment as its click listener.
     */
    private ImageView mImageViewShowYouTubeView;

    //Constructor
    public FragmentDashboardOld() {}

    //Factory Method
    public static FragmentDashboardOld newInstance() {
        // No arguments Bundle is set, so every instance starts the same way.
        return new FragmentDashboardOld();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_dash_board_old, container, false);

        mImageViewShowYouTubeView = (ImageView) rootView.findViewById(R.id.imageViewShowYouTubeView);
        mImageViewShowYouTubeView.setOnClickListener(this);

        // Glide.with(this) binds the image load to this fragment's lifecycle, so it stops when the
        // fragment is destroyed.
        Glide.with(this).load("http://i3.ytimg.com/vi/ynzYdl6RHt0/maxresdefault.jpg").into(mImageViewShowYouTubeView);

        //Recycler Views
        recyclerViewCore = (RecyclerView) rootView.findViewById(R.id.recyclerViewCore);
        // Each RecyclerView id must exist in fragment_dash_board_old, or the load methods throw
        // NullPointerException when they set a layout manager.
        recyclerViewServices = (RecyclerView) rootView.findViewById(R.id.recyclerViewServices);
        recyclerViewReports = (RecyclerView) rootView.findViewById(R.id.recyclerViewReports);
        recyclerViewSettings = (RecyclerView) rootView.findViewById(R.id.recyclerViewSettings);

        //ArrayLists
        arrayListCore = new ArrayList<>();
        // Lists are recreated on every onCreateView; the load methods only append, so reusing old
        // lists after the view is rebuilt would show every tile twice.
        arrayListServices = new ArrayList<>();
        arrayListReports = new ArrayList<>();
        arrayListSettings = new ArrayList<>();

        // These calls must follow the view lookups and list creation above, since each method uses
        // both.
        loadCore();
        loadServices();
        loadReports();
        loadSettings();

        return rootView;
    }

    //Methods
    private void loadCore() {
        //Images
        int[] iconID = {R.drawable.ic_icon_dashboard_sell_from_stock, R.drawable.ic_icon_dashboard_sell_without_stock,
                R.drawable.ic_icon_dashboard_giving_due_to_customer, R.drawable.ic_icon_dashboard_expense,
                R.drawable.ic_icon_dashboard_purchase, R.drawable.ic_icon_dashboard_add_new_product,
                R.drawable.ic_icon_dashboard_supplier_due_book, R.drawable.ic_icon_dashboard_todays_sell};

        //Names
        String[] name = new String[8];
        // Each name index pairs with the same iconID index, e.g. name[3] with the expense icon.
        // The loop runs to iconID.length, so an icon with no name throws
        // ArrayIndexOutOfBoundsException, while an extra name is never shown.
        name[0] = getString(R.string.sell_from_stock);
        name[1] = getString(R.string.sell_without_stock);
        name[2] = getString(R.string.due_to_customer);
        name[3] = getString(R.string.expense);
        name[4] = getString(R.string.purchase);
        name[5] = getString(R.string.add_new_product);
        name[6] = getString(R.string.supplier_due_book);
        name[7] = getString(R.string.todays_sell);

        //Layout Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        // A span count of 4 lays the eight core tiles out as two rows of four.
        recyclerViewCore.setLayoutManager(gridLayoutManager);
        recyclerViewCore.setItemAnimator(new DefaultItemAnimator());

        //Adding Data
        for (int i=0 ; i<iconID.length ; i++) {
            // Each DashboardItem carries only a drawable id and a label.
            DashboardItem dashboardItem = new DashboardItem();
            dashboardItem.setImage(iconID[i]);
            dashboardItem.setName(name[i]);
            arrayListCore.add(dashboardItem);
        }

        //Setting Adapter
        AdapterDashboardCoreServices adapterDashboardCoreServices = new AdapterDashboardCoreServices(getActivity(), arrayListCore);
        // The adapter receives the host Activity as context and the list just filled.
        recyclerViewCore.setAdapter(adapterDashboardCoreServices);
    }

    private void loadServices() {

        //Images
        int[] iconID = {R.drawable.ic_icon_dashboard_shop_way, R.drawable.ic_icon_dashboard_digital_indent};

        //Names
        String[] name = new String[2];
        // Index 0 pairs with the online order icon and index 1 with the digital indent icon.
        name[0] = getString(R.string.online_order);
        name[1] = getString(R.string.digital_indent);

        //Layout Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // A span count of 2 with two entries puts both services side by side in a single row.
        recyclerViewServices.setLayoutManager(gridLayoutManager);
        recyclerViewServices.setItemAnimator(new DefaultItemAnimator());

        //Adding Data
        for (int i=0 ; i<iconID.length ; i++) {
            DashboardItem dashboardItem = new DashboardItem();
            dashboardItem.setImage(iconID[i]);
            dashboardItem.setName(name[i]);
            // Appends to the list built in onCreateView, so calling this twice on one view would
            // duplicate both tiles.
            arrayListServices.add(dashboardItem);
        }

        //Setting Adapter
        AdapterDashboardServices adapterDashboardServices = new AdapterDashboardServices(getActivity(), arrayListServices);
        recyclerViewServices.setAdapter(adapterDashboardServices);
    }

    private void loadReports() {
        //Images
        int[] iconID = {R.drawable.ic_icon_report_sales_product_wise, R.drawable.ic_icon_report_sales_invoice_wise,
                R.drawable.ic_icon_report_current_stock, R.drawable.ic_icon_report_expense,
                R.drawable.ic_icon_report_profit_loss};

        //Names
        String[] name = new String[5];
        // Five labels match the five report icons by position, index 4 being profit and loss.
        name[0] = getString(R.string.report_sales_product_wise);
        name[1] = getString(R.string.report_sales_invoice_wise);
        name[2] = getString(R.string.report_current_stock);
        name[3] = getString(R.string.report_expenses);
        name[4] = getString(R.string.report_profit_loss);

        //Layout Manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // A horizontal LinearLayoutManager keeps the five reports in one row that scrolls sideways
        // instead of wrapping.
        recyclerViewReports.setLayoutManager(linearLayoutManager);
        recyclerViewReports.setItemAnimator(new DefaultItemAnimator());

        //Adding Data
        for (int i=0 ; i<iconID.length ; i++) {
            DashboardItem dashboardItem = new DashboardItem();
            dashboardItem.setImage(iconID[i]);
            dashboardItem.setName(name[i]);
            arrayListReports.add(dashboardItem);
        }

        //Setting Adapter
        AdapterDashboardReport adapterDashboardReport = new AdapterDashboardReport(getActivity(), arrayListReports);
        // Reports use their own adapter class, separate from the core and services ones.
        recyclerViewReports.setAdapter(adapterDashboardReport);
    }

    private void loadSettings() {
        //Images
        int[] iconID = {R.drawable.ic_icon_dashboard_product_list, R.drawable.ic_icon_dashboard_service_list,
                R.drawable.ic_icon_dashboard_customer_list, R.drawable.ic_icon_dashboard_supplier_list,
                R.drawable.ic_icon_dashboard_account_head_list, R.drawable.ic_icon_product_category,
                R.drawable.ic_icon_product_company, R.drawable.measure_unit};

        //Names
        String[] name = new String[8];
        // Eight labels pair with the eight icons by position, from product at 0 to measure unit at
        // 7; both arrays must keep the same length.
        name[0] = getString(R.string.product);
        name[1] = getString(R.string.service);
        name[2] = getString(R.string.customer);
        name[3] = getString(R.string.supplier);
        name[4] = getString(R.string.account_head);
        name[5] = getString(R.string.product_category);
        name[6] = getString(R.string.product_company);
        name[7] = getString(R.string.measure_unit);


        //Layout Manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        // Like the reports row, these eight entries scroll sideways in a single line.
        recyclerViewSettings.setLayoutManager(linearLayoutManager);
        recyclerViewSettings.setItemAnimator(new DefaultItemAnimator());

        //Adding Data
        for (int i=0 ; i<iconID.length ; i++) {
            DashboardItem dashboardItem = new DashboardItem();
            dashboardItem.setImage(iconID[i]);
            dashboardItem.setName(name[i]);
            arrayListSettings.add(dashboardItem);
        }

        //Setting Adapter
        AdapterDashboardQuickSetting adapterDashboardQuickSetting = new AdapterDashboardQuickSetting(getActivity(), arrayListSettings);
        // The quick setting adapter gets the same context and list pattern as the other sections.
        recyclerViewSettings.setAdapter(adapterDashboardQuickSetting);
    }

    @Override
    public void onClick(View view) {

        // Any view other than the thumbnail falls through and does nothing.
        if (view == mImageViewShowYouTubeView) {
            // ACTION_VIEW with a web URI leaves the choice of app to the system.
            Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=ynzYdl6RHt0&feature=youtu.be"));
            view.getContext().startActivity(videoIntent);
        }
    }

}
