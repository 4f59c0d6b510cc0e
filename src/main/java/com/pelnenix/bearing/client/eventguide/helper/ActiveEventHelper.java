/*
 * Gives fragments and activities the event they show. Only a GuideActivity has one, and it is
 * whatever Event.getSelectedEvent reads at the time.
 */
package com.pelnenix.bearing.client.eventguide.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelnenix.bearing.client.model.Event;
import com.pelnenix.bearing.widget.GuideActivity;

public final class ActiveEventHelper {

    public static Event getActiveEvent(Fragment fragment) {
        // A fragment not attached to an activity returns null from getActivity, which fails the
        // instanceof check, so the result is null.
        return getActiveEvent(fragment.getActivity());
    }

    /**
     * @return the event open in the guide, or null outside the guide.
     */
    public static Event getActiveEvent(FragmentActivity activity) {
        return activity instanceof GuideActivity ? Event.getSelectedEvent() : null;
    }
}
