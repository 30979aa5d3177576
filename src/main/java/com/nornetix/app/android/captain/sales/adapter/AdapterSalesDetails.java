/*
 * Shows the line items of one sale in a RecyclerView using the row_sales_detail layout. For each
 * SalesDetailFull it computes the line total as unit price times quantity, then fills in quantity,
 * prices, the VAT percentage, discount and the record's status, creator, dates and updater. The
 * holder resolves every text view of the row once, when the row is inflated.
 */
package com.nornetix.app.android.captain.sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.sales.activity.details.SalesDetailsActivity;
import com.nornetix.app.android.captain.sales.model.SalesDetailFull;

import java.util.ArrayList;

public class AdapterSalesDetails extends RecyclerView.Adapter<AdapterSalesDetails.ViewHolder>{

    /**
     * Line items behind the rows, indexed by position in onBindViewHolder.
     */
    private ArrayList<SalesDetailFull> list;
    private Context pContext;

    /**
     * Keeps the list and context for binding.
     */
    public AdapterSalesDetails(ArrayList<SalesDetailFull> list, Context pContext, SalesDetailsActivity pActivity) {
        this.list = list;
        this.pContext = pContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sales_detail,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The line total is computed here from unit price and quantity, with no discount or VAT
        // applied; a price of 12.5 and a quantity of 3 give 37.5.
        Double totalPriceDouble = (list.get(position).getUnit_sell_price()*list.get(position).getQuantity());
        // Two decimals in the default locale, so 37.5 shows as 37.50.
        String totalPrice = String.format("%.2f",totalPriceDouble);

        // String.valueOf gives the text form of the quantity, as the model stores it.
        holder.textViewQuantity.setText(String.valueOf(list.get(position).getQuantity()));
        holder.textViewUnitSellPrice.setText(String.format("%.2f",list.get(position).getUnit_sell_price()));
        holder.textViewTotalPrice.setText(totalPrice);

        holder.textViewSellEntryId.setText(list.get(position).getSell_entry_id());
        // This is the VAT percentage, not an amount, so 15 is shown as 15.00.
        holder.textViewUnitSellVat.setText(String.format("%.2f",list.get(position).getUnit_sell_vat_percentage()));
        // The discount is shown with two decimals, as stored, without being multiplied by the
        // quantity.
        holder.textViewDiscount.setText(String.format("%.2f",list.get(position).getDiscount()));
        // String.valueOf turns the status into text before it is shown.
        holder.textViewActiveStatus.setText(String.valueOf(list.get(position).getActive_status()));
        holder.textViewCreatedBy.setText(list.get(position).getCreated_by());
        holder.textViewDateCreated.setText(list.get(position).getDate_created());
        holder.textViewLastUpdated.setText(list.get(position).getLast_updated());
        holder.textViewUpdatedBy.setText(list.get(position).getUpdated_by());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size.
        return list.size();
    }

    /**
     * Each field maps to an id in row_sales_detail; findViewById returns null for any id the
     * layout lacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //views

        private TextView textViewProductName;
        private TextView textViewQuantity;
        private TextView textViewUnitSellPrice;
        private TextView textViewTotalPrice;
        private TextView textViewId;
        private TextView textViewProductCode;
        private TextView textViewMeasureUnit;
        private TextView textViewCompanyName;
        private TextView textViewSellEntryId;
        private TextView textViewUnitSellVat;
        private TextView textViewCategory;
        private TextView textViewDiscountType;
        private TextView textViewDiscount;
        private TextView textViewActiveStatus;
        private TextView textViewCreatedBy;
        private TextView textViewDateCreated;
        private TextView textViewLastUpdated;
        private TextView textViewUpdatedBy;

        //initializing views
        public ViewHolder(View itemView) {
            super(itemView);

            textViewProductName = (TextView) itemView.findViewById(R.id.textViewSalesDetailsProductName);
            textViewQuantity = (TextView) itemView.findViewById(R.id.textViewSalesDetailsQuantity);
            textViewUnitSellPrice = (TextView) itemView.findViewById(R.id.textViewSalesDetailsUnitSellPrice);
            textViewTotalPrice = (TextView) itemView.findViewById(R.id.textViewSalesDetailsTotalPrice);
            textViewId = (TextView) itemView.findViewById(R.id.textViewSalesDetailsId);
            textViewProductCode = (TextView) itemView.findViewById(R.id.textViewSalesDetailsProductCode);
            textViewMeasureUnit = (TextView) itemView.findViewById(R.id.textViewSalesDetailsMeasureUnit);
            textViewCompanyName = (TextView) itemView.findViewById(R.id.textViewSalesDetailsCompanyName);
            textViewSellEntryId = (TextView) itemView.findViewById(R.id.textViewSalesDetailsSellEntryId);
            textViewUnitSellVat = (TextView) itemView.findViewById(R.id.textViewSalesDetailsUnitSellVat);
            textViewCategory = (TextView) itemView.findViewById(R.id.textViewSalesDetailsCategory);
            textViewDiscountType = (TextView) itemView.findViewById(R.id.textViewSalesDetailsDiscountType);
            textViewDiscount = (TextView) itemView.findViewById(R.id.textViewSalesDetailsDiscount);
            textViewActiveStatus = (TextView) itemView.findViewById(R.id.textViewSalesDetailsActiveStatus);
            textViewCreatedBy = (TextView) itemView.findViewById(R.id.textViewSalesDetailsCreatedBy);
            textViewDateCreated = (TextView) itemView.findViewById(R.id.textViewSalesDetailsDateCreated);
            textViewLastUpdated = (TextView) itemView.findViewById(R.id.textViewSalesDetailsLastUpdated);
            textViewUpdatedBy = (TextView) itemView.findViewById(R.id.textViewSalesDetailsUpdatedBy);
        }
    }

}
