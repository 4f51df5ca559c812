package jalrotia.app.ui.modeloPlantao

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import jalrotia.app.R
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.freshApp
import jalrotia.app.TestSupport.idle
import jalrotia.app.TestSupport.pickDay
import jalrotia.app.TestSupport.pickTimes
import jalrotia.app.adapter.ModeloPlantaoAdapter
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.ui.dialogs.ModeloOptionsModal
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModeloPlantaoTest {

    @Before fun setUp() { freshApp() }

    private fun at(h: Int, days: Int = 0): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun modelo(from: Int, to: Int) =
        ModeloPlantao(null, null, "Sem Local associado", "Clínica", at(from), at(to), 150.0, true, "", "", "#43A047")

    private fun modelos() = background { db().modeloPlantaoDAO().findAllModelos() }

    private fun shifts() = background { db().plantaoDAO().findAllPlantao() }

    /** Opens the templates screen for the day two days ahead and taps an option of the first template. */
    private fun option(id: Int): ModeloPlantaoActivity {
        background { db().modeloPlantaoDAO().saveNow(modelo(8, 18)) }
        val a = Robolectric.buildActivity(ModeloPlantaoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ModeloPlantaoActivity::class.java)
                .putExtra("calendario", at(0, 2))).setup().get()
        idle()
        a.findViewById<RecyclerView>(R.id.recycleModelos).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        a.supportFragmentManager.fragments.filterIsInstance<ModeloOptionsModal>().single()
            .requireView().findViewById<View>(id).performClick()
        idle()
        return a
    }

    /** Job 5: creating a shift from a template puts it on the chosen day at the template's times and closes with the success message. */
    @Test fun createFromTemplate() {
        val a = option(R.id.optionCreate)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("Plantão criado com sucesso.", shadowOf(a).resultIntent.getStringExtra("extra_message_success"))
        val p = shifts().single()
        assertEquals(listOf<Any?>("Clínica", at(8, 2), at(18, 2), 150.0, true, "#43A047"),
            listOf(p.titulo, p.inicio, p.fim, p.valor, p.pago, p.corPlantao))
    }

    /** Job 5: editing a template's title and day and saving updates it; a cleared value is kept as zero; the end dialog takes the new day. */
    @Test fun editTemplate() {
        val a = option(R.id.optionEdit)
        val edit = Robolectric.buildActivity(EditarModeloPlantaoActivity::class.java,
            shadowOf(a).nextStartedActivity).setup().get()
        idle()
        edit.findViewById<EditText>(R.id.txtNomePlantao).setText("Clínica Norte")
        edit.findViewById<EditText>(R.id.txtVaorPlantao).setText("")
        pickDay(edit, Calendar.getInstance().apply { timeInMillis = at(0, 1) })
        pickTimes(edit, 19, 21)
        shadowOf(edit).clickMenuItem(R.id.menuSave); idle()
        assertTrue(edit.isFinishing)
        val m = modelos().single()
        assertEquals(listOf<Any?>("Clínica Norte", at(19, 1), at(21, 1), 0.0, true),
            listOf(m.titulo, m.horaInicio, m.horaFim, m.valor, m.pago))
    }

    /** Editor: a place without a colour keeps the template's colour; opened without a template, the screen just closes. */
    @Test fun editorColourAndMissingTemplate() {
        val idLocal = background {
            db().localDAO().saveNow(Local(null, "Sem cor", "", "Rua B"))
            db().localDAO().findAllLocais().single().idLocal
        }
        background { db().modeloPlantaoDAO().saveNow(modelo(8, 18).copy(idLocal = idLocal)) }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditarModeloPlantaoActivity::class.java)
            .putExtra("calendario", at(0)).putExtra("extra_modelo_plantao", modelos().single())
        val edit = Robolectric.buildActivity(EditarModeloPlantaoActivity::class.java, intent).setup().get()
        idle()
        shadowOf(edit).clickMenuItem(R.id.menuSave); idle()
        assertTrue(edit.isFinishing)
        assertEquals("#43A047", modelos().single().corModeloPlantao)

        assertTrue(Robolectric.buildActivity(EditarModeloPlantaoActivity::class.java).setup().get().isFinishing)
    }

    /** Template list: a row rebound from a template without a title shows the next template's title. */
    @Test fun reboundRowShowsTitle() {
        background {
            db().modeloPlantaoDAO().saveNow(modelo(8, 18).copy(titulo = ""))
            db().modeloPlantaoDAO().saveNow(modelo(8, 18))
        }
        val a = Robolectric.buildActivity(ModeloPlantaoActivity::class.java).setup().get()
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.recycleModelos)
        val h = rv.adapter!!.createViewHolder(rv, 0) as ModeloPlantaoAdapter.MyHolder
        for (i in 0..1) (rv.adapter as ModeloPlantaoAdapter).bindViewHolder(h, i)
        assertEquals("Clínica", h.tvNomeLocal.text.toString())
        assertEquals(View.VISIBLE, h.tvNomeLocal.visibility)
    }

    /** Job 5: removing a template deletes it and empties the list. */
    @Test fun removeTemplate() {
        val a = option(R.id.optionRemove)
        assertTrue(modelos().isEmpty())
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recycleModelos).adapter!!.itemCount)
        assertTrue(shifts().isEmpty())
    }

    /** Template to shift: an end earlier than the start moves to the next day; an end equal to the start stays on the same day. */
    @Test fun templateAcrossMidnight() {
        val vm = ModeloPlantaoViewModel(RuntimeEnvironment.getApplication())
        val day = Calendar.getInstance().apply { timeInMillis = at(0, 3) }
        vm.criarPlantao(day, modelo(19, 7)); idle()
        vm.criarPlantao(day, modelo(8, 8)); idle()
        assertEquals(listOf(at(8, 3) to at(8, 3), at(19, 3) to at(7, 4)), shifts().map { it.inicio to it.fim })
    }
}
