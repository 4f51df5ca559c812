/*
 * Shows the shifts of one calendar month as a list, with paid and unpaid currency totals, and lets
 * the user step one month forward or back. onActivityCreated gets the CalendarioViewModell, wires
 * the RecyclerView and its observer, then packs the current month's start and end millis into a
 * Plantao for findByRange. next and back shift mesSelecionado and call filtrar, which builds the
 * range the same way. Each emission of plantoesNoPeriodo replaces listRecycle, recomputes the
 * totals and refreshes the adapter, and tapping a row hands that item to Main2Activity for
 * editing.
 */
package jalrotia.app.ui.lista

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import jalrotia.app.R
import jalrotia.app.adapter.ListenerPlantaoAdapter
import jalrotia.app.adapter.SumarioAdapter
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.calendario.CalendarioViewModell

class ListaFragment : Fragment() {

    private var lastPosition = -1

    // recycleview
    private val listRecycle: MutableList<PlantaoWithLocal> = mutableListOf()
    private lateinit var adapter: SumarioAdapter

    private lateinit var plantaoViewModel: CalendarioViewModell

    /**
     * The month being shown, set to day 1 of the current month in onActivityCreated; next and back
     * do nothing while it is null.
     */
    var mesSelecionado: Calendar? = null

    val pattern = "MMMM yyyy"
    /**
     * Default-locale month name and year; callers capitalize the result because some locales give
     * the month name in lowercase.
     */
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_lista, container, false)

    }

    fun abrirEdicao(posicao: Int) {
        // posicao comes from the adapter's click callback, and the cast below requires the host
        // activity to be Main2Activity.
        val plantao = adapter.plantoes[posicao]
        (activity as Main2Activity).showEditPlantao(plantao)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        plantaoViewModel = ViewModelProvider(this).get(CalendarioViewModell::class.java)
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()

        // The observer on plantoesNoPeriodo is attached here, so this must run before findByRange is
        // called.
        setupRecycleView()
        // Both start as now; dataInicial becomes the first instant of this month and dataFinal its
        // last second.
        var dataInicial = Calendar.getInstance()
        var dataFinal = Calendar.getInstance()
        dataInicial.set(Calendar.DAY_OF_MONTH, 1)
        val formatted: String = sdf.format(dataInicial.time)
        mesSelecionado = dataInicial

        requireView().findViewById<TextView>(R.id.dataCp).text = formatted.capitalize()

        dataInicial.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        dataFinal.apply {
            set(Calendar.DAY_OF_MONTH, dataFinal.getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }

        if (dataFinal.get(Calendar.DAY_OF_MONTH) < 28) {
            dataFinal.add(Calendar.DAY_OF_MONTH, -1)
        }

        requireView().findViewById<ImageView>(R.id.next).setOnClickListener {
            next()
        }

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            back()
        }

        // The range reaches findByRange inside a Plantao whose start and end are the two
        // timestamps.
        val plantao = Plantao(
                null, 1, "", dataInicial.timeInMillis, dataFinal.timeInMillis, 0.0, false,
                "", ""
        )

        // Results arrive later through plantoesNoPeriodo, whose observer setupRecycleView has
        // already attached.
        plantaoViewModel.findByRange(plantao)
    }

    /**
     * Calendar.add clamps the day, so January 31 plus one month becomes the last day of February,
     * and filtrar then resets it to day 1.
     */
    fun next() {
        if (mesSelecionado != null) {
            mesSelecionado?.add(Calendar.MONTH, 1)
            val formatted: String = sdf.format(mesSelecionado!!.time)
            requireView().findViewById<TextView>(R.id.dataCp).text = formatted.capitalize()
            filtrar()
        }
    }

    fun filtrar() {
        // The clones let start and end be adjusted apart; the cast throws if mesSelecionado is
        // null, so only call this with a month set.
        val dataInicial = mesSelecionado?.clone() as Calendar
        val dataFinal = mesSelecionado?.clone() as Calendar


        dataInicial.set(Calendar.DAY_OF_MONTH, 1)


        val formatted: String = sdf.format(dataInicial.time)
        // mesSelecionado is now the same object as dataInicial, so the time-of-day changes below
        // also apply to it.
        mesSelecionado = dataInicial
        requireView().findViewById<TextView>(R.id.dataCp).text = formatted.capitalize()

        dataInicial.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }
        // dataFinal is a clone taken before the day reset, but setting the day to the month's
        // maximum gives, for example, the 30th in a 30-day month.
        dataFinal.apply {
            set(Calendar.DAY_OF_MONTH, dataFinal.getActualMaximum(Calendar.DAY_OF_MONTH))
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }

        if (dataFinal.get(Calendar.DAY_OF_MONTH) < 28) {
            dataFinal.add(Calendar.DAY_OF_MONTH, -1)
        }


        val plantao = Plantao(
                null, 1, "", dataInicial.timeInMillis, dataFinal.timeInMillis, 0.0, false,
                "", ""
        )

        plantaoViewModel.findByRange(plantao)
    }


    fun back() {
        if (mesSelecionado != null) {
            mesSelecionado?.add(Calendar.MONTH, -1)
            val formatted: String = sdf.format(mesSelecionado!!.time)
            requireView().findViewById<TextView>(R.id.dataCp).text = formatted.capitalize()
            filtrar()
        }
    }

    private fun setupRecycleView() {
        // Nothing is wired while the fragment has no activity, and adapter then stays
        // uninitialized.
        activity?.let {
            requireView().findViewById<RecyclerView>(R.id.recyclePlantoesSumario).layoutManager =
                    LinearLayoutManager(it)

            requireView().findViewById<RecyclerView>(R.id.recyclePlantoesSumario).layoutManager =
                    LinearLayoutManager(it)
            adapter = SumarioAdapter(it, listRecycle)
            adapter.setMyListener(object : ListenerPlantaoAdapter {
                override fun onselectItem() {}

                override fun onUnselectItem() {}

                override fun onRemoveClick(position: Int) {}

                override fun onModEdicao() {}

                override fun onModCadastro() {}

                override fun onEditClick(position: Int) {}


                // This is the only callback that acts: a row tap opens that item for editing.
                override fun itemClicked(position: Int) {
                    abrirEdicao(position)
                }
            })

            requireView().findViewById<RecyclerView>(R.id.recyclePlantoesSumario).adapter = adapter


            // Results are tied to this view's lifecycle. Each emission replaces the whole
            // list, and a null emission throws at the `!!` below.
            plantaoViewModel.plantoesNoPeriodo.observe(viewLifecycleOwner, Observer { plantoes ->
                if (listRecycle.isNotEmpty()) {
                    listRecycle.clear()
                }
                listRecycle.addAll(plantoes!!)
                recalcularTotais(plantoes)

                adapter.notifyDataSetChanged()
            })
        }
    }

    /**
     * Sums valor by pago. For example, 100 paid and 50 unpaid show as 100 under Total Pago and 50
     * under Não Pago. A null list gives zero totals, and a null pago or valor throws.
     */
    private fun recalcularTotais(plantoes: List<PlantaoWithLocal>?) {
        var totalPagos = 0.0
        var totalNaoPagos = 0.0

        if (plantoes != null) {
            plantoes.forEach {
                if (it.plantao.pago!!) {
                    totalPagos += it.plantao.valor!!
                } else {
                    totalNaoPagos += it.plantao.valor!!
                }
            }
        }



        // Uses the default locale's currency symbol and decimal rules.
        val totalPgFmt = NumberFormat.getCurrencyInstance().format(totalPagos)
        val totalNPgFmt = NumberFormat.getCurrencyInstance().format(totalNaoPagos)

        requireView().findViewById<TextView>(R.id.lblTotalPago).text = "Total Pago: ${totalPgFmt}"
        requireView().findViewById<TextView>(R.id.lblTotalNaoPago).text = "Não Pago: ${totalNPgFmt}"

    }


}
