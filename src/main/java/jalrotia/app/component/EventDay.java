package jalrotia.app.component;

import java.util.Calendar;
import java.util.List;

/**
 * A day marked on the CalendarView, with the colours (#RRGGBB) of the shifts that start on it.
 */
public class EventDay {
    private Calendar mCalendar;
    private List<String> mColors;

    public EventDay(Calendar calendar, List<String> colors) {
        mCalendar = calendar;
        mColors = colors;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public List<String> getColors() {
        return mColors;
    }
}
