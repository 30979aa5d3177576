/*
 * Lists cash register entries in a RecyclerView, each row showing an attached image from the app's
 * private "captain" directory next to the id, date, account head, note and amount.
 * onBindViewHolder reads the image file named after the entry, fills the text fields, and sets a
 * click listener that opens DialogCashRegisterDetailsActivity with the same fields plus the
 * directory path and file name. The list is held by reference, and pContext must be non-null
 * because it resolves the image directory on every bind and every click.
 */
package com.nornetix.app.android.captain.cashregister.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.cashregister.activity.DialogCashRegisterDetailsActivity;
import com.nornetix.app.android.captain.cashregister.model.CashRegisterEntryToday;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class AdapterCashRegisterEntryToday extends RecyclerView.Adapter<AdapterCashRegisterEntryToday.ViewHolder> {

    private Context pContext;
    /**
     * Rows are read by position on bind and again at click time, so the list must not change
     * without notifying the adapter.
     */
    private ArrayList<CashRegisterEntryToday> list;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgViewAttachFile;
        private TextView textViewCashRegisterId, textViewDate, textViewAccountHeadCode, textViewAccountHeadName,
            textViewNote, textViewAmount;
        private LinearLayout list_item;

        public ViewHolder(View view) {
            super(view);
            list_item = view.findViewById(R.id.row_cash_register_entry);
            imgViewAttachFile = view.findViewById(R.id.imageViewAttachFile);
            textViewCashRegisterId = view.findViewById(R.id.textViewCashRegisterId);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewAccountHeadCode = view.findViewById(R.id.textViewAccountHeadCode);
            textViewAccountHeadName = view.findViewById(R.id.textViewAccountHeadName);
            textViewNote = view.findViewById(R.id.textViewNote);
            textViewAmount = view.findViewById(R.id.textViewAmount);
        }
    }

    public AdapterCashRegisterEntryToday(ArrayList<CashRegisterEntryToday> list, Context pContext) {
        this.pContext = pContext;
        this.list = list;
    }

    @Override
    public AdapterCashRegisterEntryToday.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cash_register_entry_today, parent, false);
        return new AdapterCashRegisterEntryToday.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AdapterCashRegisterEntryToday.ViewHolder viewHolder, int position) {

        // The image is read from the folder ImageProcessor writes to, using the entry's file name plus
        // ".jpg"; a missing file only logs and leaves the image view empty.
        viewHolder.imgViewAttachFile.setImageBitmap(null);
        // Only FileNotFoundException is caught; an entry whose file name is "abc" loads abc.jpg
        // from the directory returned by getDir("captain").
        try {
            File f = new File(pContext.getDir("captain", Context.MODE_PRIVATE),
                list.get(position).getStrFileName() + ".jpg");
            // decodeStream returns null for content it cannot decode, which leaves the view empty
            // just as a missing file does.
            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(f));
            // The image view is cleared before the file is read, so a recycled holder never keeps
            // the previous row's bitmap.
            viewHolder.imgViewAttachFile.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // String.valueOf is needed because a numeric argument to setText would be taken as a
        // string resource id.
        viewHolder.textViewCashRegisterId.setText(String.valueOf(list.get(position).getIntCashRegisterId()));
        viewHolder.textViewAccountHeadCode.setText(list.get(position).getStrAccountHeadCode());
        viewHolder.textViewAccountHeadName.setText(list.get(position).getStrAccountHeadName());
        viewHolder.textViewDate.setText(list.get(position).getStrDate());
        viewHolder.textViewNote.setText(list.get(position).getStrNote());
        // The amount is rounded to two decimals in the default locale, so 99.999 shows as
        // "100.00".
        viewHolder.textViewAmount.setText(String.format("%.2f", list.get(position).getDoubleAmount()));

        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time, because the bind-time position can be
                // stale and NO_POSITION means the holder is being removed.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(view.getContext(), DialogCashRegisterDetailsActivity.class);
                intent.putExtra("cash_register_id", list.get(position).getIntCashRegisterId());
                intent.putExtra("date", list.get(position).getStrDate());
                intent.putExtra("amount", list.get(position).getDoubleAmount());
                intent.putExtra("account_head_code", list.get(position).getStrAccountHeadCode());
                intent.putExtra("account_head_name", list.get(position).getStrAccountHeadName());
                intent.putExtra("note", list.get(position).getStrNote());
                // The dialog receives the directory path and the bare file name without ".jpg",
                // not the image itself, so locating the file there needs the same suffix used in
                // binding.
                intent.putExtra("image_path", pContext.getDir("captain", Context.MODE_PRIVATE).getAbsolutePath());
                intent.putExtra("file_name", list.get(position).getStrFileName());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the RecyclerView shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }
}
