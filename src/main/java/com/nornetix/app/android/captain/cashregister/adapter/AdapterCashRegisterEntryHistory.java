/*
 * Displays entry history rows in a RecyclerView, binding each CashRegisterEntryHistory's header
 * id, detail id, voucher date, note and balance to a row inflated from
 * row_cash_register_entry_history. The list given to the constructor is kept by reference and read
 * on every bind, so changes to it appear only after the caller notifies the adapter.
 */
package com.nornetix.app.android.captain.cashregister.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.model.CashRegisterEntryHistory;

import java.util.ArrayList;

public class AdapterCashRegisterEntryHistory extends RecyclerView.Adapter<AdapterCashRegisterEntryHistory.ViewHolder> {

    private Context pContext;
    /**
     * Shared with the caller rather than copied; getItemCount treats null as an empty list.
     */
    private ArrayList<CashRegisterEntryHistory> list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGlHeaderId, tvGlDetailId, tvVoucherDate, tvNote, tvBalance;
        private LinearLayout list_item;

        public ViewHolder(View view) {
            super(view);
            list_item = view.findViewById(R.id.row_cash_register_entry_history);
            tvGlHeaderId = view.findViewById(R.id.textViewGlHeaderId);
            tvGlDetailId = view.findViewById(R.id.textViewGlDetailId);
            tvVoucherDate = view.findViewById(R.id.textViewVoucherDate);
            tvNote = view.findViewById(R.id.textViewNote);
            tvBalance = view.findViewById(R.id.textViewBalance);
        }
    }

    public AdapterCashRegisterEntryHistory(ArrayList<CashRegisterEntryHistory> list, Context pContext) {
        this.pContext = pContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cash_register_entry_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        viewHolder.tvGlHeaderId.setText(String.valueOf(list.get(position).getIntGlHeaderId()));
        viewHolder.tvGlDetailId.setText(String.valueOf(list.get(position).getIntGlDetailId()));
        viewHolder.tvVoucherDate.setText(list.get(position).getStrVoucherDate());
        // String.valueOf turns a null note into the text "null" rather than leaving the view
        // blank.
        viewHolder.tvNote.setText(String.valueOf(list.get(position).getStrNote()));
        // The balance is shown with two decimals in the default locale, so 250.0 becomes "250.00".
        viewHolder.tvBalance.setText(String.format("%.2f", list.get(position).getDoubleBalance()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView stays empty instead of failing.
        return list == null ? 0 : list.size();
    }
}
