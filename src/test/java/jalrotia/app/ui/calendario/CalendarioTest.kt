/*
 * Tests the home screen's calendar and shift list against shifts saved directly through the DAO
 * before the activity starts. Helpers build timestamps in the current month, save hour-long unpaid
 * shifts with a given colour, start Main2Activity and idle. Other helpers read the rendered state:
 * the colour tags of a day cell's marks, the adapter's titles and the month label. Further tests
 * cover multi-select actions on the list, the double-back exit window, the one-time update notice,
 * the review prompt rule and the inclusive bounds of the repository's range query.
 */
package jalrotia.app.ui.calendario

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import jalrotia.app.R
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.freshApp
import jalrotia.app.TestSupport.idle
import jalrotia.app.adapter.PlantaoAdapter
import jalrotia.app.component.CalendarView
import jalrotia.app.model.Plantao
import jalrotia.app.repository.PlantaoRepository
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.backup.BackupPlantoesActivity
import jalrotia.app.utils.Constants
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.utils.Utils
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home screen calendar: marks, day list, list selection, exit, update notice, review prompt. */
@RunWith(RobolectricTestRunner::class)
class CalendarioTest {

    private val today = Calendar.getInstance()[Calendar.DAY_OF_MONTH]

    @Before
    fun setUp() {
        freshApp()
    }

    /**
     * Timestamp in the current month and year at the given day and time, with milliseconds zeroed.
     * Calendar is lenient by default, so a day past the month's end rolls into the next month.
     */
    private fun at(day: Int, h: Int, m: Int = 0, s: Int = 0): Long = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, day); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
        set(Calendar.SECOND, s); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Each shift lasts exactly 3,600,000 ms, costs 100.0, is unpaid and has no place; only the
     * title, start and colour vary.
     */
    private fun save(vararg p: Triple<String, Long, String>) = background {
        p.forEach { db().plantaoDAO().saveNow(Plantao(null, null, it.first, it.second, it.second + 3600000, 100.0, false, "", it.third)) }
    }

    /**
     * The idle lets the database queries deliver their results before the screen is read.
     */
    private fun start(): Main2Activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get().also { idle() }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclePlantoes)
    private fun Activity.titles() = (list().adapter as PlantaoAdapter).plantoes.map { it.plantao.titulo }
    /**
     * Day cells are found by a tag equal to the day number; marks below are read as their
     * children's tags, the colour strings in display order.
     */
    private fun Activity.day(d: Int) = findViewById<CalendarView>(R.id.calendarView).findViewWithTag<View>(d)
    private fun Activity.marks(d: Int) = day(d).findViewById<ViewGroup>(R.id.calendarDayMarks)
        .let { g -> (0 until g.childCount).map { g.getChildAt(it).tag } }
    private fun Activity.label() = findViewById<TextView>(R.id.calendarMonthLabel).text.toString()
    private fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** Job 2: shifts on two days mark those days; tapping a day lists its shifts; arrows and today button. */
    @Test
    fun calendarMarksDaysAndListsTappedDay() {
        // If today is 11 or later the other day is 3, otherwise 25. Either way other and other + 1
        // (4 or 26) differ from today and exist in every month.
        val other = if (today > 10) 3 else 25
        save(Triple("A", at(other, 8), "#FF0000"), Triple("B", at(other, 20), "#00FF00"), Triple("T", at(today, 7), "#0000FF"))
        val a = start()
        // Marks follow start time: A at 08:00 before B at 20:00.
        assertEquals(listOf("#FF0000", "#00FF00"), a.marks(other))
        assertEquals(listOf("#0000FF"), a.marks(today))
        assertEquals(emptyList<Any>(), a.marks(other + 1))
        // Before any tap the list shows today's shifts.
        assertEquals(listOf("T"), a.titles())

        a.day(other).performClick(); idle()
        assertEquals(listOf("A", "B"), a.titles())

        val month = a.label()
        a.click(R.id.calendarNext)
        // A different label and an empty mark list show the next month was drawn, not the same
        // one.
        assertTrue(month != a.label())
        assertEquals(emptyList<Any>(), a.marks(other))
        a.click(R.id.calendarPrevious)
        assertEquals(month, a.label())
        assertEquals(2, a.marks(other).size)

        a.click(R.id.calendarNext)
        // The today button returns to the current month and reselects today, so the list shows T
        // again.
        a.click(R.id.calendarHojeButton)
        assertEquals(month, a.label())
        assertEquals(listOf("T"), a.titles())
    }

    /** Job 7: long-pressed shifts are marked paid, then unpaid, then removed through the edit menu. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    fun listSelectionMarksPaidUnpaidAndRemoves() {
        save(Triple("A", at(today, 7), "#FF0000"), Triple("B", at(today, 19), "#00FF00"))
        val a = start()
        val menu = shadowOf(a)
        fun selectBoth() {
            // A long press on each row's swipe container selects it; the first one also enters
            // edit mode.
            for (i in 0..1) a.list().findViewHolderForAdapterPosition(i)!!.itemView
                .findViewById<View>(R.id.swipeContainer).performLongClick()
            assertTrue(a.isEdit)
        }
        fun paid() = background { db().plantaoDAO().findAllPlantao().map { it.pago } }

        // Each menu action applies to both selected shifts and then leaves edit mode, so the rows
        // are selected again before every action.
        selectBoth(); menu.clickMenuItem(R.id.btnMarcarPago); idle()
        assertEquals(listOf(true, true), paid())
        assertFalse(a.isEdit)
        selectBoth(); menu.clickMenuItem(R.id.btnMarcarNaoPago); idle()
        assertEquals(listOf(false, false), paid())
        selectBoth(); menu.clickMenuItem(R.id.btnRemoverPlantao); idle()
        assertEquals(emptyList<Boolean?>(), paid())
        assertEquals(0, a.list().adapter!!.itemCount)
    }

    /** Job 7: a holder rebound to another row shows that row's selection, and a selected row shows its own again. */
    @Test
    fun reboundRowsShowTheirOwnSelection() {
        save(Triple("A", at(today, 7), "#FF0000"), Triple("B", at(today, 19), "#00FF00"))
        val a = start()
        val adapter = a.list().adapter as PlantaoAdapter
        // This holder is created apart from the list's own, so binding it to another position
        // simulates a recycled row.
        val h = adapter.createViewHolder(a.list(), 0)
        adapter.bindViewHolder(h, 0)
        h.swipeContainer.performLongClick()
        adapter.bindViewHolder(h, 1)
        // Rebound to the unselected row 1, the checkbox stays visible because edit mode is on, but
        // unchecked.
        assertEquals(listOf(View.VISIBLE, false), listOf(h.chk.visibility, h.chk.isChecked))
        val h0 = adapter.createViewHolder(a.list(), 0)
        adapter.bindViewHolder(h0, 0)
        assertEquals(listOf(View.VISIBLE, true), listOf(h0.chk.visibility, h0.chk.isChecked))
        // Unchecking the only selected row empties the selection, and edit mode ends with it.
        h0.chk.performClick()
        assertTrue(adapter.selecionados.isEmpty())
        assertFalse(a.isEdit)
    }

    /** Job 15: one back press warns, a second within five seconds closes; after five seconds it warns again, each time. */
    @Test
    fun backTwiceWithinFiveSecondsExits() {
        val a = start()
        a.onBackPressed()
        assertEquals(a.getString(R.string.msg_confirm_exit_app), ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // Each press after 5.1 s counts as a first press again and only warns, so two spaced
        // presses never finish.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100))
            a.onBackPressed()
            assertFalse(a.isFinishing)
        }
        // Pressed immediately after the last warning, within five seconds, so it finishes.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    /** Job 16: the update notice opens the backup screen and is not shown on the next start. */
    @Test
    fun updateNoticeOpensBackupOnce() {
        // Cleared so this start shows the notice.
        PreferencesUtil.updateShowedPreferencesUpdated(false)
        val a = start()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertFalse(d.isShowing)
        assertEquals(BackupPlantoesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The second start stores nothing new; shown dialogs still hold only the first notice.
        start()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    /** Job 17: with five shifts stored the calendar asks for a review, once. */
    @Test
    fun fiveShiftsAskForReviewOnce() {
        // Five shifts today at 01:00 to 05:00; freshApp has marked the update notice shown, so the
        // only dialog is the review prompt.
        save(*(1..5).map { Triple("P$it", at(today, it), "#FF0000") }.toTypedArray())
        start()
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        assertTrue(d.findViewById<TextView>(android.R.id.message)!!.text.contains("avaliação"))
        // Showing the prompt stores its date, which blocks it on the next start.
        assertTrue(PreferencesUtil.loadLastDateShowAppReview() != null)
        d.dismiss()
        start()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    /** Rule: the review needs five shifts and waits 30 days after it was shown. */
    @Test
    fun reviewNeedsFiveShiftsAndThirtyDaysPause() {
        // Four shifts, one short of the threshold, so no dialog appears.
        save(*(1..4).map { Triple("P$it", at(today, it), "#FF0000") }.toTypedArray())
        start()
        assertEquals(0, ShadowDialog.getShownDialogs().size)
        // With no stored date this check returns true despite only four shifts, so the shift count
        // is not part of it.
        assertTrue(Utils.checkToShowAppReview())
        PreferencesUtil.updateLastDateShowAppReview()
        assertFalse(Utils.checkToShowAppReview())
        // A date 31 days back, written in SimpleDateFormat's default format, is one day past the
        // 30-day pause.
        val old = SimpleDateFormat.getInstance().format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)))
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            .edit().putString(Constants.PREFS_LAST_DATE_SHOW_APP_REVIEW, old).commit()
        assertTrue(Utils.checkToShowAppReview())
    }

    /** Rule: the range query keeps shifts starting exactly on either bound and drops those 1 ms outside. */
    @Test
    fun rangeQueryBounds() {
        // Day 10 from 00:00:00.000 to 23:59:59.000 of the current month.
        val s = at(10, 0); val e = at(10, 23, 59, 59)
        // before is s − 1 ms and after is e + 1 ms, so exactly two shifts sit on the bounds.
        save(Triple("before", s - 1, "#FF0000"), Triple("start", s, "#FF0000"), Triple("end", e, "#FF0000"), Triple("after", e + 1, "#FF0000"))
        val repo = PlantaoRepository(db().plantaoDAO())
        var got: List<String?>? = null
        // Only the Plantao's start and end bound the query; place id 1 does not filter, since the
        // saved shifts have no place and still match.
        repo.findByRange(Plantao(null, 1, "", s, e, 0.0, false, "", "")).observeForever { l -> got = l.map { it.plantao.titulo } }
        var all = 0
        // Null bounds return every shift, all four.
        repo.findByRange(null, null).observeForever { all = it.size }
        // observeForever receives its values only once the looper and the query threads have run.
        idle()
        assertEquals(listOf("start", "end"), got)
        assertEquals(4, all)
    }
}
