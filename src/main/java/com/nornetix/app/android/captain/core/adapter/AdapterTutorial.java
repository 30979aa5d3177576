/*
 * Shows a list of tutorials, each row giving an id, title, description and URL. Tapping the row
 * layout, the video icon or the title opens that URL through an ACTION_VIEW intent. All three taps
 * read the tutorial from the holder's current adapter position at click time and hand its URL to
 * whichever installed app handles it.
 */
package com.nornetix.app.android.captain.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.model.Tutorial;

import java.util.ArrayList;

public class AdapterTutorial extends RecyclerView.Adapter<AdapterTutorial.ViewHolder> {

    /**
     * Used as given rather than copied, so the owner's changes to this list show once the adapter
     * is notified.
     */
    private ArrayList<Tutorial> list;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewId, textViewTitle, textViewDescription, textViewUrl;
        private LinearLayout list_item;
        private ImageView imgViewYouTube;

        public ViewHolder(View view) {
            super(view);
            list_item = view.findViewById(R.id.row_help);
            imgViewYouTube = view.findViewById(R.id.imageViewYouTube);
            textViewId = view.findViewById(R.id.textViewId);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewDescription = view.findViewById(R.id.textViewDescription);
            textViewUrl = view.findViewById(R.id.textViewYouTubeUrl);
        }
    }

    public AdapterTutorial(ArrayList<Tutorial> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public AdapterTutorial.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_help, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTutorial.ViewHolder viewHolder, final int position) {
        viewHolder.textViewId.setText(String.valueOf(list.get(position).getId()));
        viewHolder.textViewTitle.setText(list.get(position).getTitle());
        viewHolder.textViewDescription.setText(list.get(position).getDescription());
        viewHolder.textViewUrl.setText(list.get(position).getUrl());

        // Listeners are set on every bind, replacing those from the previous bind of this recycled
        // holder. The position is therefore read again inside each click rather than taken from
        // the bind argument.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // If no installed app can handle the parsed URI, startActivity throws
                // ActivityNotFoundException.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getUrl())));
            }
        });

        viewHolder.imgViewYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getUrl())));
            }
        });

        viewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getUrl())));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return (null != list ? list.size() : 0);
    }
}
