/*
 * Provides one click listener for three screens, with the constructor choosing which one. Index 0
 * closes the contact list, index 1 closes the country/club selection with result code 0 and an
 * empty Intent, and any other index forwards calendar-day clicks to the card's own listener. The
 * target is cast to the type that each branch expects.
 */
package com.solrolio.bringnt.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrolio.bringnt.CustomView.HRCalendarCard;

import java.util.Objects;

import app.model.ClubCategory;
import org.joda.time.LocalDate;
import app.utils.DateAvailability;

public final class NavigationClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                Activity activity = (ContactListActivity) this.target;
                int noValue = ContactListActivity.NO_VALUE;
                activity.finish();
                return;
            case 1:
                Activity activity2 = (SelectCountryClubActivity) this.target;
                ClubCategory selectedCity = SelectCountryClubActivity.selectedCity;
                Objects.requireNonNull(activity2);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller receives a
                // cancelled result.
                activity2.setResult(0, new Intent());
                activity2.finish();
                return;
            // Handles index 2 and any index other than 0 and 1.
            default:
                HRCalendarCard card = (HRCalendarCard) this.target;
                int initialIndex = HRCalendarCard.initialIndex;
                Objects.requireNonNull(card);
                // The card's listener is called only for dates that are not unavailable; clicks on
                // unavailable dates do nothing here. The view's tag must be something LocalDate
                // accepts.
                if (!DateAvailability.isDateUnavailable(new LocalDate(view.getTag()))) {
                    View.OnClickListener clickListener = card.clickListener;
                    // If the card has no listener set, the click is silently ignored.
                    if (clickListener != null) {
                        clickListener.onClick(view);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public NavigationClickListener(ContactListActivity contactListActivity) {
        this.caseIndex = 0;
        this.target = contactListActivity;
    }

    public NavigationClickListener(SelectCountryClubActivity selectCountryClubActivity) {
        this.caseIndex = 1;
        this.target = selectCountryClubActivity;
    }

    public NavigationClickListener(HRCalendarCard hRCalendarCard) {
        this.caseIndex = 2;
        this.target = hRCalendarCard;
    }
}
