/*
 * CalendarView passes the tapped day's EventDay here, never null.
 */
package jalrotia.app.component.listeners;

import jalrotia.app.component.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
