/*
 * End-to-end tests of the shift form NovoPlantaoActivity. They cover creating a shift from the
 * calendar through the templates screen, the colour and place sheets, the purchase screen for paid
 * features, changing the day, recreating the form while a sheet is open, and editing a shift from
 * the calendar list and from the summary. Robolectric does not run started activities or deliver
 * their results. So the tests build each next activity from its recorded intent and pass results
 * back by hand with receiveResult, in the order form → templates → calendar. row and sheet idle
 * first so pending work finishes before views are looked up, and form returns the single
 * NovoPlantaoFragment whose state the checks read.
 */
package jalrotia.app.ui.plantao

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import jalrotia.app.R
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.freshApp
import jalrotia.app.TestSupport.idle
import jalrotia.app.TestSupport.pickDay
import jalrotia.app.TestSupport.pickTimes
import jalrotia.app.TestSupport.snack
import jalrotia.app.model.Local
import jalrotia.app.model.Plantao
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.locais.DialogCorFragment
import jalrotia.app.ui.modeloPlantao.ModeloPlantaoActivity
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlantaoJobsTest {

    @Before fun setUp() { freshApp() }

    /**
     * Today shifted by days, at h:m with seconds and milliseconds zeroed, matching the precision
     * of the picked times.
     */
    private fun today(h: Int, m: Int = 0, days: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun row(rv: RecyclerView, pos: Int): View {
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, hence the idle
        // first.
        idle(); return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun sheet(a: NovoPlantaoActivity, tag: String): View {
        // Sheets are found by tag: "DIALOG_ENDERECO" is the colour sheet and "DIALOG_LOCAIS" is
        // the place sheet.
        idle(); return (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    private fun form(a: NovoPlantaoActivity) =
        a.supportFragmentManager.fragments.filterIsInstance<NovoPlantaoFragment>().single()

    private fun open(intent: android.content.Intent) =
        Robolectric.buildActivity(NovoPlantaoActivity::class.java, intent).setup().get().also { idle() }

    /** Job 3: calendar add → templates → new form filled (19:00 to 07:00 next day) → saved, shift and template stored, success shown. */
    @Test fun newShiftFromCalendar() {
        val main = Robolectric.buildActivity(Main2Activity::class.java).setup().get(); idle()
        main.findViewById<View>(R.id.calendarAddButton).performClick()
        // The activity is read as started for result, so its intent can be matched when the result
        // is handed back.
        val toModelos = shadowOf(main).nextStartedActivityForResult
        val modelos = Robolectric.buildActivity(ModeloPlantaoActivity::class.java, toModelos.intent).setup().get()
        idle()
        modelos.findViewById<View>(R.id.btnNovoPlantao).performClick()
        val toNovo = shadowOf(modelos).nextStartedActivityForResult
        val novo = open(toNovo.intent)
        novo.findViewById<EditText>(R.id.txtNomePlantao).setText("Noturno")
        // From 19:00 today to 07:00 the next day, an overnight shift.
        pickTimes(novo, 19, 7, nextDays = 1)
        // Typed through the currency mask, "15000" becomes 150,00, which is stored as 150.0.
        novo.findViewById<EditText>(R.id.txtVaorPlantao).setText("15000")
        // Toggles paid from its default, and the stored value is true.
        novo.findViewById<View>(R.id.swpago).performClick()
        shadowOf(novo).clickMenuItem(R.id.menuSave); idle()

        assertTrue(novo.isFinishing)
        // The templates screen must finish once it receives the form's OK result. Its own result
        // then goes to the calendar, which shows the success snackbar.
        shadowOf(modelos).receiveResult(toNovo.intent, Activity.RESULT_OK, shadowOf(novo).resultIntent)
        assertTrue(modelos.isFinishing)
        shadowOf(main).receiveResult(toModelos.intent, Activity.RESULT_OK, shadowOf(modelos).resultIntent)
        idle()
        assertEquals("Plantão criado com sucesso.", snack(main)?.first)
        val p = background { db().plantaoDAO().findAllPlantao() }.single()
        val m = background { db().modeloPlantaoDAO().findAllModelos() }.single()
        assertEquals(listOf<Any?>("Noturno", today(19), today(7, days = 1), 150.0, true),
            listOf(p.titulo, p.inicio, p.fim, p.valor, p.pago))
        // Saving a new shift also stores a template with the same title, times, value and paid
        // flag.
        assertEquals(listOf<Any?>("Noturno", today(19), today(7, days = 1), 150.0, true),
            listOf(m.titulo, m.horaInicio, m.horaFim, m.valor, m.pago))
    }

    /** Job 4: a free colour applies, a premium one while unpaid opens the purchase screen, a place is picked and removed, repeat while unpaid opens the purchase screen. */
    @Test fun formOptions() {
        background { db().localDAO().saveNow(Local(null, "Hospital Sul", "#8E24AA", "Rua A, 1")) }
        val novo = open(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            NovoPlantaoActivity::class.java).putExtra("calendario", today(0)))
        val cores = { sheet(novo, "DIALOG_ENDERECO").findViewById<RecyclerView>(R.id.rvCores) }
        novo.findViewById<View>(R.id.btnCorPlantao).performClick()
        // The colour at position 1 is "#43A047" and applies directly; the indicator view becomes
        // visible.
        row(cores(), 1).performClick(); idle()
        assertEquals("#43A047", form(novo).corSelecionada)
        assertEquals(View.VISIBLE, novo.findViewById<View>(R.id.corPlantaoVw).visibility)

        novo.findViewById<View>(R.id.btnCorPlantao).performClick()
        // The colour at position 3 is premium: without a subscription it opens the purchase screen
        // and leaves the chosen colour unchanged.
        row(cores(), 3).performClick(); idle()
        val purchase = shadowOf(novo).nextStartedActivityForResult
        assertEquals(PurchaseManagerActivity::class.java.name, purchase.intent.component!!.className)
        // The colour path uses request code 1011 and the repeat path 1012, which keeps the two
        // purchase results apart.
        assertEquals(1011, purchase.requestCode)
        assertEquals("#43A047", form(novo).corSelecionada)

        novo.findViewById<View>(R.id.btnLocal).performClick()
        row(sheet(novo, "DIALOG_LOCAIS").findViewById(R.id.rvLocais), 0).performClick(); idle()
        assertEquals("Hospital Sul", novo.findViewById<TextView>(R.id.titleLocal).text.toString())
        assertEquals("Rua A, 1", novo.findViewById<TextView>(R.id.enderecoLocalPlantao).text.toString())
        novo.findViewById<View>(R.id.btnLocal).performClick()
        // Removing the link clears the form's place and restores the placeholder label.
        sheet(novo, "DIALOG_LOCAIS").findViewById<View>(R.id.removerAssociacao).performClick(); idle()
        assertNull(form(novo).local)
        assertEquals("Associar com local (opcional)", novo.findViewById<TextView>(R.id.titleLocal).text.toString())

        novo.findViewById<View>(R.id.btnRepete).performClick()
        val repeat = shadowOf(novo).nextStartedActivityForResult
        assertEquals(PurchaseManagerActivity::class.java.name, repeat.intent.component!!.className)
        assertEquals(1012, repeat.requestCode)
    }

    /** Form: a new day moves the end dialog's day with it; a place without a colour keeps the picked colour. */
    @Test fun newDayAndColourlessPlace() {
        // A place whose colour string is empty.
        background { db().localDAO().saveNow(Local(null, "Sem cor", "", "")) }
        val novo = open(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
            NovoPlantaoActivity::class.java).putExtra("calendario", today(0)))
        // The day is moved two days ahead before the times are set, and both the start and the end
        // must land on that new day.
        pickDay(novo, Calendar.getInstance().apply { timeInMillis = today(0, days = 2) })
        pickTimes(novo, 19, 21)
        novo.findViewById<View>(R.id.btnCorPlantao).performClick()
        row(sheet(novo, "DIALOG_ENDERECO").findViewById(R.id.rvCores), 1).performClick(); idle()
        novo.findViewById<View>(R.id.btnLocal).performClick()
        // The colourless place is picked after the colour, and the stored colour stays the picked
        // "#43A047".
        row(sheet(novo, "DIALOG_LOCAIS").findViewById(R.id.rvLocais), 0).performClick(); idle()
        shadowOf(novo).clickMenuItem(R.id.menuSave); idle()
        val p = background { db().plantaoDAO().findAllPlantao() }.single()
        assertEquals(listOf<Any?>(today(19, days = 2), today(21, days = 2), "#43A047"), listOf(p.inicio, p.fim, p.corPlantao))
    }

    /** Form: an open place or colour sheet that the system rebuilds closes instead of crashing; the rebuilt form still takes a place. */
    @Test fun sheetsRebuiltCloseCleanly() {
        background { db().localDAO().saveNow(Local(null, "Hospital", "#8E24AA", "")) }
        val c = Robolectric.buildActivity(NovoPlantaoActivity::class.java, android.content.Intent(
            org.robolectric.RuntimeEnvironment.getApplication(), NovoPlantaoActivity::class.java).putExtra("calendario", today(0))).setup()
        idle()
        for (button in listOf(R.id.btnLocal, R.id.btnCorPlantao)) {
            c.get().findViewById<View>(button).performClick(); idle()
            // recreate replaces the activity instance, so c.get() is called again after it; any
            // open place or colour sheet must be gone.
            c.recreate(); idle()
            assertTrue(c.get().supportFragmentManager.fragments.none { it is DialogLocaisFragment || it is DialogCorFragment })
        }
        // The rebuilt form must still open the place sheet and accept a choice.
        c.get().findViewById<View>(R.id.btnLocal).performClick()
        row(sheet(c.get(), "DIALOG_LOCAIS").findViewById(R.id.rvLocais), 0).performClick(); idle()
        assertEquals("Hospital", c.get().findViewById<TextView>(R.id.titleLocal).text.toString())
    }

    private fun editAndSave(main: Main2Activity, title: String) {
        val novo = open(shadowOf(main).nextStartedActivity)
        // This title shows the form opened in edit mode for an existing shift.
        assertEquals("Editar plantão", novo.supportActionBar!!.title)
        novo.findViewById<EditText>(R.id.txtNomePlantao).setText(title)
        // Each edit flips paid: false to true from the calendar, then true back to false from the
        // summary.
        novo.findViewById<View>(R.id.swpago).performClick()
        shadowOf(novo).clickMenuItem(R.id.menuSave); idle()
        assertTrue(novo.isFinishing)
    }

    /** Job 6: a shift opened from the calendar list and then from the summary is edited and saved. */
    @Test fun editShiftFromCalendarAndSummary() {
        background { db().plantaoDAO().saveNow(Plantao(null, null, "Dia", today(8), today(18), 300.0, false, "", "#43A047")) }
        val main = Robolectric.buildActivity(Main2Activity::class.java).setup().get(); idle()
        // A tap on the row's swipe container opens the edit form.
        row(main.findViewById(R.id.recyclePlantoes), 0).findViewById<View>(R.id.swipeContainer).performClick()
        editAndSave(main, "Dia editado")
        var p = background { db().plantaoDAO().findAllPlantao() }.single()
        assertEquals(listOf<Any?>("Dia editado", true, today(8), today(18), 300.0),
            listOf(p.titulo, p.pago, p.inicio, p.fim, p.valor))

        // Switches to the summary on the same Main2Activity, which then starts the next form.
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
            .menu.performIdentifierAction(R.id.nav_sumario, 0); idle()
        row(main.findViewById(R.id.recyclePlantoesSumario), 0).findViewById<View>(R.id.swipeContainer).performClick()
        editAndSave(main, "Dia do sumário")
        p = background { db().plantaoDAO().findAllPlantao() }.single()
        assertEquals(listOf<Any?>("Dia do sumário", false), listOf(p.titulo, p.pago))
    }
}
