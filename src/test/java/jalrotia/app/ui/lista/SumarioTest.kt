/*
 * Tests for the summary screen. Each test stores shifts straight through the DAO, opens the
 * summary from the navigation drawer of Main2Activity, and checks what is shown for one month: the
 * caption, the paid and unpaid totals and the number of rows. monthStart builds timestamps
 * relative to the current month, and shift stores a six-hour shift at such a time. assertShown
 * builds the expected strings with the default locale's formats, so expectations follow the device
 * locale. Every click and navigation step is followed by TestSupport.idle() before anything is
 * read.
 */
package jalrotia.app.ui.lista

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import jalrotia.app.R
import jalrotia.app.TestSupport
import jalrotia.app.model.Plantao
import jalrotia.app.ui.Main2Activity
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SumarioTest {

    @Before
    fun setUp() {
        TestSupport.freshApp()
    }

    /** First moment (ms 0) of the month [offset] months from now. */
    private fun monthStart(offset: Int, day: Int = 1, hour: Int = 0): Long = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        // The calendar is first set to midnight on day 1 and only then moved, so adding months
        // never starts from a day the target month lacks. For example, monthStart(0, 10, 8) is day
        // 10 at 08:00 of this month.
        add(Calendar.MONTH, offset); add(Calendar.DAY_OF_MONTH, day - 1); add(Calendar.HOUR_OF_DAY, hour)
    }.timeInMillis

    private fun shift(start: Long, valor: Double, pago: Boolean) = TestSupport.background {
        // The shift has no id, no place and the title "P", and it ends 6 × 3,600,000 ms, that is
        // six hours, after it starts.
        TestSupport.db().plantaoDAO().saveNow(Plantao(null, null, "P", start, start + 6 * 3600_000, valor, pago, "", "#43A047"))
    }

    private fun openSumario(): Main2Activity {
        val activity = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        // Acts as a tap on the drawer item, then idles so the month's data is loaded before the
        // caller asserts.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_sumario, 0)
        TestSupport.idle()
        return activity
    }

    private fun assertShown(a: Main2Activity, monthOffset: Int, pago: Double, naoPago: Double, rows: Int) {
        val fmt = NumberFormat.getCurrencyInstance()
        val month = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(monthStart(monthOffset))
        // The expected caption is the "MMMM yyyy" text of the month with only its first letter
        // upper-cased.
        assertEquals(month.replaceFirstChar { it.uppercase() }, a.findViewById<TextView>(R.id.dataCp).text.toString())
        assertEquals("Total Pago: ${fmt.format(pago)}", a.findViewById<TextView>(R.id.lblTotalPago).text.toString())
        assertEquals("Não Pago: ${fmt.format(naoPago)}", a.findViewById<TextView>(R.id.lblTotalNaoPago).text.toString())
        assertEquals(rows, a.findViewById<RecyclerView>(R.id.recyclePlantoesSumario).adapter!!.itemCount)
    }

    private fun click(a: Main2Activity, id: Int) {
        a.findViewById<android.view.View>(id).performClick()
        TestSupport.idle()
    }

    /** Summary of this month with paid and unpaid totals, then the next and the previous months. */
    @Test
    fun summaryTotalsPerMonth() {
        // This month gets one paid and one unpaid shift, next month one paid shift, and last month
        // one unpaid shift, so each month shows a different pair of totals.
        shift(monthStart(0, 10, 8), 850.5, true)
        shift(monthStart(0, 12, 19), 300.0, false)
        shift(monthStart(1, 5, 7), 1000.0, true)
        shift(monthStart(-1, 20, 7), 120.0, false)
        val a = openSumario()
        assertEquals("Sumário", a.toolbar!!.title)
        assertShown(a, 0, 850.5, 300.0, 2)
        click(a, R.id.next)
        assertShown(a, 1, 1000.0, 0.0, 1)
        // Two back taps are needed to go from next month to last month.
        click(a, R.id.back)
        click(a, R.id.back)
        assertShown(a, -1, 0.0, 120.0, 1)
    }

    /** Month bounds: shifts starting on its first and last moment count, those just outside don't. */
    @Test
    fun monthBounds() {
        shift(monthStart(0), 100.0, true)
        // Starts one second before next month begins, which is still inside this month. The next
        // line's shift starts one second before this month, and the shift after it starts exactly
        // when next month begins, so neither is counted.
        shift(monthStart(1) - 1000, 200.0, true)
        shift(monthStart(0) - 1000, 1000.0, false)
        shift(monthStart(1), 2000.0, false)
        val a = openSumario()
        assertShown(a, 0, 300.0, 0.0, 2)
        click(a, R.id.next)
        // Leaving the month and returning must rebuild the same totals and rows, not add to them.
        click(a, R.id.back)
        assertShown(a, 0, 300.0, 0.0, 2)
    }
}
