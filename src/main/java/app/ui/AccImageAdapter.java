/*
 * Backs a RecyclerView of photo thumbnails followed by an add-picture tile. The constructor
 * appends the "Add" marker to the caller's list. onBindViewHolder turns that marker into the add
 * tile and every other entry into a Glide image. Each row's click goes to an
 * app.ui.ItemClickListener built from the adapter, the entry and its position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ItemClickListener;
import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class AccImageAdapter extends RecyclerView.Adapter<AccImageAdapter.AccImageViewHolder> {
    public Context context;
    /**
     * This is the same list object the caller passed in, not a copy, so the caller also sees the
     * "Add" entry the constructor appends.
     */
    public List<String> paths;
    public ItemClickListener listener;


    @Override
    public void onBindViewHolder(@NonNull AccImageViewHolder holder, int position) {
        String imagePath = paths.get(position);
        // equalsIgnoreCase lets the constructor's "Add" and any lower-case "add" entry both show
        // the add tile instead of an image.
        if (imagePath.equalsIgnoreCase("add")) {
            holder.addLayout.setVisibility(View.VISIBLE);
        } else {
            holder.addLayout.setVisibility(View.GONE);

            // The paths are the uploaded photos' addresses (s3FilePath), loaded as Glide loads any URL.
            Glide.with(context)
                    .load(imagePath)
                    .centerCrop()
                    .into(holder.image);
        }

        // The class is written fully qualified because the simple name ItemClickListener in this
        // file means the imported app.listener interface.
        holder.itemView.setOnClickListener(new app.ui.ItemClickListener(this, imagePath, position));
    }

    @NonNull
    @Override
    public AccImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.acc_image_item_view, parent, false);
        return new AccImageViewHolder(view);
    }

    public AccImageAdapter(Context context, List<String> paths, ItemClickListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;

        // placeholder entry shown as the add-picture tile
        if (!this.paths.contains("Add")) {
            this.paths.add("Add");
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class AccImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout addLayout;

        public AccImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_view);
            addLayout = itemView.findViewById(R.id.add_pic_layout);
        }
    }
}
