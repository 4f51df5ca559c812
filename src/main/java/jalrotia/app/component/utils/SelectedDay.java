/*
 * Pairs a Calendar with an optional View, so a day can be matched by its date alone, whether or
 * not its View has been set.
 */
package jalrotia.app.component.utils;

import android.view.View;

import java.util.Calendar;

public class SelectedDay {
    private View mView;
    private Calendar mCalendar;
    
    public SelectedDay(Calendar calendar) {
        mCalendar = calendar;
    }

    public SelectedDay(View view, Calendar calendar) {
        mView = view;
        mCalendar = calendar;
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the Calendars and ignores the View; a bare Calendar is also accepted, and
        // any other object falls back to identity.
        if (obj instanceof SelectedDay) {
            return getCalendar().equals(((SelectedDay) obj).getCalendar());
        } else if (obj instanceof Calendar) {
            return getCalendar().equals(obj);
        }
        return super.equals(obj);
    }
}
