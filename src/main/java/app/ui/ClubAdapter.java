/*
 * Specialises CityAdapter for Club items. Names come from Club.getName, and the highlight follows
 * SelectCountryClubActivity.selectedClub.
 */
package app.ui;

import android.content.Context;

import com.solrolio.bringnt.Activity.SelectCountryClubActivity;

import java.util.List;

import app.listener.ItemClickListener;
import app.model.Club;

/** Golf club names for SelectCountryClubActivity; the row of SelectCountryClubActivity.selectedClub is highlighted. */
public class ClubAdapter extends CityAdapter<Club> {
    public ClubAdapter(Context context, List<Club> clubs, ItemClickListener listener) {
        super(context, clubs, listener);
    }

    @Override
    public String nameOf(Club item) {
        return item.getName();
    }

    @Override
    public boolean isSelected(Club item) {
        // A reference comparison, like the base class, so only the same Club object is
        // highlighted.
        return SelectCountryClubActivity.selectedClub == item;
    }
}
