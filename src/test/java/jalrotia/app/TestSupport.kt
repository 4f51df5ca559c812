package jalrotia.app

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import com.google.android.material.snackbar.Snackbar
import java.time.Duration
import java.util.Calendar
import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.utils.PreferencesUtil
import kotlinx.coroutines.GlobalScope
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shared by the tests: a fresh database and a started app state for each test. */
object TestSupport {

    /** Drops the database singleton left by an earlier test and marks the first-run screens done. */
    fun freshApp(): JalrotiaDataBase {
        JalrotiaDataBase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        PreferencesUtil.updateMigrationsOldDataBaseDone(true)
        PreferencesUtil.updateMigrationsFixes(true)
        PreferencesUtil.updateShowedPreferencesUpdated(true)
        return db()
    }

    fun db(): JalrotiaDataBase = JalrotiaDataBase.getDatabase(RuntimeEnvironment.getApplication(), GlobalScope)

    /** Runs the main looper while Room and the coroutines finish their background work. */
    fun idle(steps: Int = 20) {
        repeat(steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Runs blocking DAO calls off the main thread, as Room requires. */
    fun <T> background(block: () -> T): T {
        var result: T? = null
        val t = Thread { result = block() }
        t.start(); t.join()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** The activity's latest shown snackbar: its text and background colour. */
    fun snack(a: Activity): Pair<String, Int>? {
        shadowOf(Looper.getMainLooper()).idle()
        fun find(v: View): View? = if (v is Snackbar.SnackbarLayout && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (g.childCount - 1 downTo 0).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val s = find(a.window.decorView) ?: return null
        return s.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString() to (s.background as ColorDrawable).color
    }

    /** In a shift or template form: picks [day] in the date dialog. */
    fun pickDay(a: Activity, day: Calendar) {
        a.findViewById<View>(R.id.btnDataPlantao).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(day[Calendar.YEAR], day[Calendar.MONTH], day[Calendar.DAY_OF_MONTH])
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** In a shift or template form: [start] o'clock in the start-time dialog, then [end] o'clock in the end dialog, moved [nextDays] days on. */
    fun pickTimes(a: Activity, start: Int, end: Int, nextDays: Int = 0) {
        a.findViewById<View>(R.id.txtHoraInicio).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(start, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        a.findViewById<View>(R.id.textHoraFim).performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<TimePicker>(R.id.timePicker1).apply { hour = end; minute = 0 }
            repeat(nextDays) { findViewById<View>(R.id.next).performClick() }
            findViewById<View>(R.id.ok).performClick()
        }
    }
}
