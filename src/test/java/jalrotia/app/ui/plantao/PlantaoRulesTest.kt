/*
 * Rules of the shift form: required times, end not before start, the currency mask on the value
 * field, and repeating a shift over a date range. open starts the form on today's date. day builds
 * expected timestamps, and end gives the text the end field holds, "dd/MM/yy HH:mm", while the
 * start field takes "HH:mm". repeatRange changes the default time zone, so the zone read when the
 * test object is built is restored after each test. pick finds the day cell in the
 * MaterialDatePicker grids and taps it.
 */
package jalrotia.app.ui.plantao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import com.google.android.material.datepicker.MaterialDatePicker
import jalrotia.app.R
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.freshApp
import jalrotia.app.TestSupport.idle
import jalrotia.app.TestSupport.snack
import jalrotia.app.utils.PreferencesUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlantaoRulesTest {
    /**
     * Read when the test instance is built, before any test changes it; tearDown sets it back.
     */
    private val zone = TimeZone.getDefault()

    @Before fun setUp() { freshApp() }
    @After fun tearDown() { TimeZone.setDefault(zone) }

    private fun day(h: Int, days: Int = 0): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun end(h: Int, days: Int = 0) = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault()).format(day(h, days).time)

    private fun open(): NovoPlantaoActivity = Robolectric.buildActivity(NovoPlantaoActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), NovoPlantaoActivity::class.java)
            .putExtra("calendario", day(0).timeInMillis)).setup().get().also { idle() }

    private fun text(a: Activity, id: Int) = a.findViewById<EditText>(id)

    private fun save(a: Activity) { shadowOf(a).clickMenuItem(R.id.menuSave); idle() }

    private fun shifts() = background { db().plantaoDAO().findAllPlantao() }

    /** Form checks: both times required, an end before the start refused; an end equal to the start, an empty title and an empty value are accepted. */
    @Test fun validation() {
        val a = open()
        save(a)
        assertEquals(a.getString(R.string.dataInicioObrigatoriaError), text(a, R.id.txtHoraInicio).error)
        assertEquals(a.getString(R.string.dataFimObrigatoriaError), text(a, R.id.textHoraFim).error)
        assertEquals("Preencha os campos obrigatórios.", snack(a)?.first)

        text(a, R.id.txtHoraInicio).setText("10:00")
        // Start 10:00 and end 09:00 on the same day is refused with dataMenorError, and nothing is
        // stored.
        text(a, R.id.textHoraFim).setText(end(9))
        idle(30)
        save(a)
        assertEquals(a.getString(R.string.dataMenorError), text(a, R.id.textHoraFim).error)
        assertEquals(a.getString(R.string.dataMenorError), snack(a)?.first)
        assertTrue(shifts().isEmpty())
        assertFalse(a.isFinishing)

        // An end equal to the start is accepted, and the empty title and value are stored as ""
        // and 0.0.
        text(a, R.id.textHoraFim).setText(end(10))
        save(a)
        assertTrue(a.isFinishing)
        val p = shifts().single()
        assertEquals(listOf<Any?>("", day(10).timeInMillis, day(10).timeInMillis, 0.0),
            listOf(p.titulo, p.inicio, p.fim, p.valor))
    }

    /** Currency mask: each digit shifts by one cent, thousands get a dot, deleting shifts back, empty stays empty; the masked text is stored as its number. */
    @Test fun currencyMask() {
        val a = open()
        val v = text(a, R.id.txtVaorPlantao)
        // Appends one digit at a time and records each result, with non-breaking spaces from the
        // currency format turned into spaces. After "1" the field shows R$ 0,01, after "123" R$
        // 1,23, and after all six digits R$ 1.234,56.
        val shown = "123456".map { v.setText(v.text.toString() + it); v.text.toString().replace('\u00a0', ' ') }
        assertEquals(listOf("R$ 0,01", "R$ 1,23", "R$ 1.234,56"), listOf(shown[0], shown[2], shown[5]))
        // Dropping the last character shifts the digits back one place: R$ 1.234,5 becomes R$
        // 123,45.
        v.setText(v.text.toString().dropLast(1))
        assertEquals("R$ 123,45", v.text.toString().replace('\u00a0', ' '))
        v.setText("")
        assertEquals("", v.text.toString())
        "123456".forEach { v.setText(v.text.toString() + it) }
        text(a, R.id.txtHoraInicio).setText("08:00")
        text(a, R.id.textHoraFim).setText(end(9))
        save(a)
        // The masked text R$ 1.234,56 is stored as 1234.56.
        assertEquals(1234.56, shifts().single().valor!!, 0.0)
    }

    /** Repeat (paid user): a 3-day range adds one copy a day at the start time; copies of a 24 h shift end the next day at the end time, copies of a 12 h shift 12 h after their start. */
    @Test fun repeatRange() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"))
        // As a subscriber, the repeat button opens the date-range picker instead of starting the
        // purchase screen.
        PreferencesUtil.updateUserIsSubscriber(true)
        for (h in listOf(7, 19)) {
            // Clears every table so each round sees only its own shifts.
            background { db().clearAllTables() }
            val a = open()
            a.findViewById<View>(R.id.btnRepete).performClick(); idle()
            assertNull(shadowOf(a).nextStartedActivity)
            val picker = a.supportFragmentManager.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
            // Selects a range from tomorrow to three days ahead.
            for (d in listOf(1, 3)) pick(picker.requireView(), day(0, d))
            picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()
            text(a, R.id.txtHoraInicio).setText("%02d:00".format(h))
            // For h = 7 this is a 24 h shift and for h = 19 a 12 h one. Both expect four shifts,
            // on days 0 to 3, each ending at 07:00 on the following day; for h = 19 on day 2 that
            // is 19:00 on day 2 to 07:00 on day 3.
            text(a, R.id.textHoraFim).setText(end(7, 1))
            save(a)
            assertEquals((0..3).map { day(h, it).timeInMillis to day(7, it + 1).timeInMillis }, shifts().map { it.inicio to it.fim })
        }
    }

    private fun pick(root: View, d: Calendar) {
        // The picker's grid items are UTC midnights, so the local date's year, month and day are
        // rebuilt in UTC to match them.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear(); set(d[Calendar.YEAR], d[Calendar.MONTH], d[Calendar.DAY_OF_MONTH])
        }.timeInMillis
        idle()
        grids(root).forEach { g ->
            (0 until g.adapter.count).firstOrNull { g.adapter.getItem(it) == utc }?.let {
                // The return leaves pick after the first matching cell.
                g.performItemClick(null, it, 0); return
            }
        }
        // Reached only when no grid holds the requested day.
        throw AssertionError("day not shown")
    }

    /**
     * Walks the whole view tree and collects every GridView, since the picker may show more than
     * one month.
     */
    private fun grids(v: View): List<GridView> = when (v) {
        is GridView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { grids(v.getChildAt(it)) }
        else -> emptyList()
    }
}
