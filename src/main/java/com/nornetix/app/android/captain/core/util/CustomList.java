/*
 * Adapter for a list of rows. For each position it inflates a row from row_more and fills its text
 * with the label and its image with the resource id at the same index. The label array is also
 * passed to ArrayAdapter, so the row count comes from label, and imageId needs at least as many
 * entries.
 */
package com.nornetix.app.android.captain.core.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetix.app.android.captain.R;

public class CustomList extends ArrayAdapter<String>{

    private final Activity context;
    private final String[] label;
    private final Integer[] imageId;

    public CustomList(Activity context, String[] label, Integer[] imageId) {
        super(context, R.layout.row_more, label);
        this.context = context;
        this.label = label;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is ignored. With no
        // parent given, the inflated root view itself is returned.
        View rowView = inflater.inflate(R.layout.row_more, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
        txtTitle.setText(label[position]);
        imageView.setImageResource(imageId[position]);
        return rowView;
    }
}
