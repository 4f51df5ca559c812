/*
 * Builds a fixed six-by-seven grid of day cells once, in the constructor, and never adds or
 * removes cells after that. refresh then rewrites every cell for the month held in mShownMonth
 * whenever the month, the selection or the events change. The selection is a single day: setDate
 * and a tap on a day each replace it. Each time a cell is bound, its day is looked up in mEvents,
 * and a tap hands the listener that EventDay or an empty one.
 */
package jalrotia.app.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jalrotia.app.R;
import jalrotia.app.component.listeners.OnDayClickListener;
import jalrotia.app.component.utils.SelectedDay;

/**
 * A month calendar: a header (month and year, previous/next arrows, today and add buttons), the
 * week-day names and a grid of the shown month's days. Each day cell has the day of month as its
 * tag and number, and one small dot per colour of its EventDay.
 */
public class CalendarView extends LinearLayout {
    /**
     * Six rows fit any month. A 31-day month that starts on a Saturday takes positions 6 to 36,
     * which ends inside the sixth row of seven.
     */
    private static final int WEEKS = 6;
    private static final int DAYS_IN_WEEK = 7;

    private LinearLayout mHeader;
    private TextView mMonthLabel;
    private TextView mPrevious;
    private TextView mNext;
    private TextView mHojeButton;
    private TextView mAddButton;
    private LinearLayout mGrid;

    /**
     * setDate leaves this on day 1 at midnight, and showMonth only adds whole months, so it stays
     * on day 1; refresh relies on that for its first column.
     */
    private final Calendar mShownMonth = Calendar.getInstance();
    /**
     * setDate and onDayClick both clear this list before adding, so it holds at most one day.
     */
    private final List<SelectedDay> mSelectedDays = new ArrayList<>();
    /**
     * The list passed to setEvents is kept as it is, so later changes to it show only on the next
     * refresh.
     */
    private List<EventDay> mEvents = new ArrayList<>();
    private OnDayClickListener mOnDayClickListener;
    private int mNavigationVisibility = View.VISIBLE;
    /**
     * This holds a colour resource id. The constructor only stores the default and does not paint
     * it; the header keeps the layout's own background until setHeaderColor runs.
     */
    private int mHeaderColor = R.color.calendar_header_background;
    private int mHeaderLabelColor = R.color.calendar_header_label;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With this view as root, the layout's children are attached here, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.calendar_view, this);

        mHeader = findViewById(R.id.calendarHeader);
        mMonthLabel = findViewById(R.id.calendarMonthLabel);
        mPrevious = findViewById(R.id.calendarPrevious);
        mNext = findViewById(R.id.calendarNext);
        mHojeButton = findViewById(R.id.calendarHojeButton);
        mAddButton = findViewById(R.id.calendarAddButton);
        mGrid = findViewById(R.id.calendarGrid);

        // The arrows move the shown month by one without touching the selection.
        mPrevious.setOnClickListener(v -> showMonth(-1));
        mNext.setOnClickListener(v -> showMonth(1));
        // This step must come before setDate, because refresh reads rows and cells from mGrid;
        // with no children, getChildAt returns null and refresh would throw.
        buildWeekDays();
        buildGrid();

        // Today is selected until the user taps a day or a date is set.
        setDate(Calendar.getInstance());
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    public void setOnHojeEventClickListener(View.OnClickListener listener) {
        mHojeButton.setOnClickListener(listener);
    }

    public void setOnAddEventClickListener(View.OnClickListener listener) {
        mAddButton.setOnClickListener(listener);
    }

    public int getNavigationVisibility() {
        return mNavigationVisibility;
    }

    /**
     * Shows or hides the previous and next month arrows (View.VISIBLE, View.INVISIBLE, View.GONE).
     */
    public void setNavigationVisibility(int visibility) {
        mNavigationVisibility = visibility;
        mPrevious.setVisibility(visibility);
        mNext.setVisibility(visibility);
    }

    public int getHeaderColor() {
        return mHeaderColor;
    }

    /**
     * @param color a colour resource id for the header's background
     */
    public void setHeaderColor(int color) {
        mHeaderColor = color;
        // ContextCompat.getColor resolves the id to an ARGB value. A raw colour value passed here
        // is not a resource id, and Resources.NotFoundException is thrown.
        mHeader.setBackgroundColor(ContextCompat.getColor(getContext(), color));
    }

    public int getHeaderLabelColor() {
        return mHeaderLabelColor;
    }

    /**
     * @param color a colour resource id for the header's texts
     */
    public void setHeaderLabelColor(int color) {
        mHeaderLabelColor = color;
        // The colour is resolved once and applied to all five header texts.
        int value = ContextCompat.getColor(getContext(), color);
        mMonthLabel.setTextColor(value);
        mPrevious.setTextColor(value);
        mNext.setTextColor(value);
        mHojeButton.setTextColor(value);
        mAddButton.setTextColor(value);
    }

    public void setEvents(List<EventDay> events) {
        mEvents = events;
        // refresh rebinds every visible cell, so the dots follow the new list.
        refresh();
    }

    /**
     * The selected days, the latest first.
     */
    public List<Calendar> getSelectedDates() {
        // A new list is built on each call, so changing it leaves the selection alone.
        List<Calendar> dates = new ArrayList<>();
        for (SelectedDay selectedDay : mSelectedDays) {
            dates.add(selectedDay.getCalendar());
        }
        return dates;
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The Date is read in the default time zone before delegating.
        calendar.setTime(date);
        setDate(calendar);
    }

    /**
     * Shows the month of the given day and selects that day.
     */
    public void setDate(Calendar date) {
        // startOfDay works on a clone, so the caller's Calendar is not changed. For example, 17
        // March 2024 14:30 selects 17 March at 00:00 and shows 1 March 2024.
        Calendar day = startOfDay(date);
        mSelectedDays.clear();
        mSelectedDays.add(new SelectedDay(day));
        mShownMonth.setTime(day.getTime());
        // Day 1 is needed because refresh takes the grid's first column from this date's weekday.
        mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private void showMonth(int offset) {
        // Calendar.add carries into the year, so December plus one becomes January of the next
        // year. Since the day is always 1, no month-end clamping happens.
        mShownMonth.add(Calendar.MONTH, offset);
        refresh();
    }

    private void buildWeekDays() {
        LinearLayout weekDays = findViewById(R.id.calendarWeekDays);
        // Each name gets width 0 and weight 1, so the labels share the row equally. The array must
        // start on Sunday, because refresh puts Sunday in column 0.
        for (String name : getResources().getStringArray(R.array.calendar_week_days)) {
            TextView label = new TextView(getContext());
            label.setText(name);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.calendar_week_day_text));
            weekDays.addView(label, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void buildGrid() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                // The cell is inflated against the row but not attached, so it takes the row's
                // layout params from its own root attributes before addView.
                row.addView(inflater.inflate(R.layout.calendar_day, row, false));
            }
            mGrid.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Redraws the header label and every day cell of the shown month.
     */
    private void refresh() {
        // The label is always formatted in Brazilian Portuguese, whatever the device locale. Month
        // names come out lowercase, such as "março 2024", and the next line capitalises the first
        // letter.
        String label = new SimpleDateFormat("MMMM yyyy", new Locale("pt", "BR"))
                .format(mShownMonth.getTime());
        mMonthLabel.setText(label.substring(0, 1).toUpperCase() + label.substring(1));

        Calendar today = Calendar.getInstance();
        // This is the column of day 1, from 0 for Sunday to 6 for Saturday. For March 2024, day 1
        // falls on a Friday, so DAY_OF_WEEK is 6, firstColumn is 5 and daysInMonth is 31.
        int firstColumn = mShownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = mShownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int position = 0; position < WEEKS * DAYS_IN_WEEK; position++) {
            LinearLayout row = (LinearLayout) mGrid.getChildAt(position / DAYS_IN_WEEK);
            View cell = row.getChildAt(position % DAYS_IN_WEEK);
            // For March 2024, position 5 gives day 1 and position 35 gives day 31. Positions 0 to
            // 4 and 36 to 41 fall outside 1..31 and are blanked.
            int dayOfMonth = position - firstColumn + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                // A reused cell may still carry an earlier month's day and handler, so both are
                // cleared. INVISIBLE keeps the cell's space so the columns stay aligned.
                cell.setTag(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                cell.setVisibility(INVISIBLE);
                continue;
            }
            // Each cell gets its own clone because its click handler captures this Calendar, while
            // mShownMonth keeps changing.
            Calendar day = (Calendar) mShownMonth.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            bindDay(cell, day, isSameDay(day, today));
        }
    }

    /**
     * Cells are reused across months, so every property a previous bind could have set is set
     * again here.
     */
    private void bindDay(View cell, Calendar day, boolean isToday) {
        cell.setVisibility(VISIBLE);
        // The tag is the Integer day of month.
        cell.setTag(day.get(Calendar.DAY_OF_MONTH));
        cell.setOnClickListener(v -> onDayClick(day));
        cell.setBackgroundColor(isSelected(day)
                ? ContextCompat.getColor(getContext(), R.color.calendar_selected_day)
                : Color.TRANSPARENT);

        TextView number = cell.findViewById(R.id.calendarDayNumber);
        number.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        number.setTypeface(null, isToday ? Typeface.BOLD : Typeface.NORMAL);
        number.setTextColor(ContextCompat.getColor(getContext(),
                isToday ? R.color.calendar_today_text : R.color.calendar_day_text));

        LinearLayout marks = cell.findViewById(R.id.calendarDayMarks);
        // Dots from the previous bind are removed first; otherwise they would pile up on each
        // refresh.
        marks.removeAllViews();
        EventDay eventDay = findEventDay(day);
        if (eventDay != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.calendar_mark_size);
            int margin = getResources().getDimensionPixelSize(R.dimen.calendar_mark_margin);
            for (String color : eventDay.getColors()) {
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                // Color.parseColor accepts forms such as #RRGGBB; any other string throws
                // IllegalArgumentException during refresh.
                dot.setColor(Color.parseColor(color));
                View mark = new View(getContext());
                mark.setBackground(dot);
                // One dot is added per list entry, so a colour listed twice shows twice.
                mark.setTag(color);
                LayoutParams params = new LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                marks.addView(mark, params);
            }
        }
    }

    /**
     * The tapped day replaces the selection and refresh repaints the highlight before the listener
     * runs.
     */
    private void onDayClick(Calendar day) {
        mSelectedDays.clear();
        mSelectedDays.add(new SelectedDay(day));
        refresh();
        if (mOnDayClickListener != null) {
            EventDay eventDay = findEventDay(day);
            mOnDayClickListener.onDayClick(
                    eventDay != null ? eventDay : new EventDay(day, new ArrayList<>()));
        }
    }

    /**
     * The first EventDay on the given day, or null. Each of a day's EventDays holds the colours
     * of all of that day's shifts.
     */
    private EventDay findEventDay(Calendar day) {
        // This is a linear scan where the first match wins, run once per shown day on each
        // refresh.
        for (EventDay eventDay : mEvents) {
            if (isSameDay(eventDay.getCalendar(), day)) {
                return eventDay;
            }
        }
        return null;
    }

    private boolean isSelected(Calendar day) {
        for (SelectedDay selectedDay : mSelectedDays) {
            if (isSameDay(selectedDay.getCalendar(), day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the year and the day of year are compared, so the time of day is ignored. For example,
     * 17 March 10:00 matches 17 March 00:00; each field is read in its own Calendar's time zone.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A clone is returned, so the input Calendar keeps its time.
     */
    private static Calendar startOfDay(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
