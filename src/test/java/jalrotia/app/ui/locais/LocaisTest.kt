/*
 * Tests for the places screen: creating a place in NovoLocalActivity, editing it, selecting places
 * with a long press and deleting them through a confirmation sheet with three buttons, and
 * selection state when a row holder is rebound. openLocais stores the activity controller in a
 * field, and deleteWith later uses it to stop and restart that same activity, so openLocais must
 * run first in every test that deletes. Places and their shifts are seeded and read back through
 * the DAOs inside TestSupport.background, and UI work is followed by idle().
 */
package jalrotia.app.ui.locais

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import jalrotia.app.R
import jalrotia.app.TestSupport
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.idle
import jalrotia.app.adapter.LocalAdapter
import jalrotia.app.model.Local
import jalrotia.app.model.Plantao
import jalrotia.app.ui.Main2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LocaisTest {

    @Before
    fun setUp() {
        TestSupport.freshApp()
    }

    /**
     * Set by openLocais and reused by deleteWith for the lifecycle cycle.
     */
    private lateinit var controller: ActivityController<Main2Activity>

    private fun openLocais(): Main2Activity {
        controller = Robolectric.buildActivity(Main2Activity::class.java).setup()
        val a = controller.get()
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_locais, 0)
        idle()
        return a
    }

    private fun locais() = background { db().localDAO().findAllLocais() }
    /**
     * Returns a set, so the checks ignore order and duplicate titles.
     */
    private fun shiftTitles() = background { db().plantaoDAO().findAllPlantao().map { it.titulo } }.toSet()

    /** Stores a place with one shift named after it; returns the place's id. */
    private fun placeWithShift(nome: String): Int = background {
        db().localDAO().saveNow(Local(null, nome, "#43A047", ""))
        // The new id is looked up by name after saving, so the names given to placeWithShift must
        // be unique within a test.
        val id = db().localDAO().findAllLocais().first { it.nome == nome }.idLocal!!
        // Each seeded shift is titled "shift <name>" so the checks can tell whose shifts survive a
        // delete.
        db().plantaoDAO().saveNow(Plantao(null, id, "shift $nome", 1L, 2L, 10.0, false, "", "#43A047"))
        id
    }

    private fun row(a: Main2Activity, nome: String): View {
        val rv = a.findViewById<RecyclerView>(R.id.recycleLocais)
        // Only rows currently attached to the RecyclerView are searched, and first throws if no
        // row has the name.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.titleLocal).text == nome }
    }

    /**
     * Long-presses the places, taps Remove in the toolbar and taps [button] in the confirmation sheet;
     * the sheet stays gone after the activity is stopped and started again (another screen on top).
     */
    private fun deleteWith(a: Main2Activity, button: Int, vararg nomes: String) {
        nomes.forEach { row(a, it).performLongClick() }
        idle(2)
        assertNotNull(a.toolbar!!.menu.findItem(R.id.btnRemoverLocal))
        // The remove action must be in the toolbar once at least one place is selected.
        shadowOf(a).clickMenuItem(R.id.btnRemoverLocal)
        idle(2)
        // Takes the newest confirmation sheet in the fragment list.
        val sheet = a.supportFragmentManager.fragments.filterIsInstance<DialogConfirmExclusaoFragment>().last()
        sheet.requireView().findViewById<View>(button).performClick()
        idle()
        // Stops and restarts the same activity, as if another screen had covered it, to check that
        // the dismissed sheet does not come back.
        controller.pause().stop().restart().start().resume()
        idle()
        assertTrue(a.supportFragmentManager.fragments.none { it is DialogConfirmExclusaoFragment })
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun save(novo: NovoLocalActivity) {
        shadowOf(novo).clickMenuItem(R.id.menuSave)
        idle()
    }

    /** New place (empty name refused first), edit it, then select two places and delete them with their shifts. */
    @Test
    fun newEditAndDeletePlaces() {
        val a = openLocais()
        a.findViewById<View>(R.id.btnNovoLocal).performClick()
        // Robolectric does not launch started activities, so the form is built from the intent
        // that Main2Activity started.
        val novo = Robolectric.buildActivity(NovoLocalActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // The first save has an empty name: it must set the name error and leave the form open.
        save(novo)
        val nome = novo.findViewById<EditText>(R.id.txtNomeLocalTexto)
        assertEquals(novo.getString(R.string.nomeLocalError), nome.error)
        assertFalse(novo.isFinishing)
        nome.setText("Hospital Norte")
        save(novo)
        assertTrue(novo.isFinishing)
        val id = locais().single { it.nome == "Hospital Norte" }.idLocal

        row(a, "Hospital Norte").performClick()
        val edit = Robolectric.buildActivity(NovoLocalActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val nomeEdit = edit.findViewById<EditText>(R.id.txtNomeLocalTexto)
        assertEquals("Hospital Norte", nomeEdit.text.toString())
        nomeEdit.setText("Hospital Sul")
        save(edit)
        // Editing keeps the id and replaces the name; the stored colour is the form's own
        // "#1E88E5", not the "#43A047" used for seeded places.
        assertEquals(listOf(Local(id, "Hospital Sul", "#1E88E5", "")), locais())

        // Gives the edited place a shift too, so the delete below can show that "delete all" also
        // removes the shifts of every selected place.
        background { db().plantaoDAO().saveNow(Plantao(null, id, "shift Sul", 1L, 2L, 10.0, false, "", "#43A047")) }
        placeWithShift("Clinica")
        placeWithShift("Outro")
        idle()
        deleteWith(a, R.id.btnExcluirTodos, "Hospital Sul", "Clinica")
        assertEquals(listOf("Outro"), locais().map { it.nome })
        assertEquals(setOf("shift Outro"), shiftTitles())
        assertEquals(1, a.findViewById<RecyclerView>(R.id.recycleLocais).adapter!!.itemCount)
    }

    /** Delete paths: "keep shifts" removes only the place; "leave" removes nothing and clears the selection. */
    @Test
    fun deletePaths() {
        placeWithShift("A")
        placeWithShift("B")
        val a = openLocais()
        // The "keep" button removes place A but leaves both shifts in the database.
        deleteWith(a, R.id.btnManter, "A")
        assertEquals(listOf("B"), locais().map { it.nome })
        assertEquals(setOf("shift A", "shift B"), shiftTitles())

        // The "leave" button deletes nothing, unchecks the row and removes the delete action from
        // the toolbar.
        deleteWith(a, R.id.btnSair, "B")
        assertEquals(listOf("B"), locais().map { it.nome })
        assertEquals(setOf("shift A", "shift B"), shiftTitles())
        assertFalse(row(a, "B").findViewById<CheckBox>(R.id.chkLocal).isChecked)
        assertNull(a.toolbar!!.menu.findItem(R.id.btnRemoverLocal))
    }

    /** A holder rebound to another place shows that place unselected, so a tap there adds it to the selection. */
    @Test
    fun reboundRowShowsItsOwnSelection() {
        placeWithShift("A")
        placeWithShift("B")
        val a = openLocais()
        val rv = a.findViewById<RecyclerView>(R.id.recycleLocais)
        val adapter = rv.adapter as LocalAdapter
        // A holder made outside the layout is bound to position 0 and selected with a long press,
        // then rebound to position 1. Its checkbox must show position 1 as unchecked, and a tap
        // must add position 1, giving selected keys {0, 1}.
        val h = adapter.createViewHolder(rv, 0)
        adapter.bindViewHolder(h, 0)
        h.container.performLongClick()
        adapter.bindViewHolder(h, 1)
        assertFalse(h.chkLocal.isChecked)
        h.container.performClick()
        assertEquals(setOf(0, 1), adapter.selecionados.keys)
    }
}
