/*
 * Shows a list of mixed objects as image rows. Each row is inflated from image_item_view, and only
 * String entries are handed to Glide to load into the row's car_image view; other entries start no
 * load, so the row keeps whatever its view already shows.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Object> items;

    public ImageAdapter(Context context, List<Object> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        ImageViewHolder holder = (ImageViewHolder) h;
        Object accImage = items.get(position);
        if(accImage instanceof String) {
            Glide.with(context).load(accImage).into(holder.imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).
                inflate(R.layout.image_item_view, parent, false);
        return new ImageViewHolder(rowView);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; its size is the row count, and String and non-String entries
        // each take a row.
        return items.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain car_image, or imageView stays null and Glide gets no
            // target.
            imageView = itemView.findViewById(R.id.car_image);
        }
    }
}
