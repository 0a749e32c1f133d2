package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.Activity.SelectCountryClubActivity;
import com.solrolio.bringnt.R;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.Club;

/**
 * Golf club names for SelectCountryClubActivity. The row of SelectCountryClubActivity.selectedClub is
 * highlighted; a tap reports the club and its bind-time position to the listener.
 */
public class ClubAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Club> clubs;
    public ItemClickListener listener;

    public ClubAdapter(Context context, List<Club> clubs, ItemClickListener listener) {
        this.context = context;
        this.clubs = clubs;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brand_item_view, parent, false);
        view.findViewById(R.id.car_brand_icon).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Club item = clubs.get(position);
        ((TextView) holder.itemView.findViewById(R.id.brand_name)).setText(item.getName());
        holder.itemView.setBackgroundResource(SelectCountryClubActivity.selectedClub == item ? R.color.grey_dark_fofo : R.color.pure_white);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }
}
