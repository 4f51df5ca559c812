/*
 * Shows a month calendar of shifts (Plantao) with colored markers on each day that has shifts, and
 * below it a list of the shifts for the chosen day. In onActivityCreated the fragment gets
 * CalendarioViewModell, registers observers, sets up the CalendarView listeners and asks the view
 * model, through findByRange, for a one-day range: the intent's "dataInicio" day, or else today.
 * Each time showFullLoading turns false, the fragment hides the overlay and subscribes again to
 * plantoes, which feeds the calendar markers, and to plantoesNoPeriodo, which feeds the
 * RecyclerView. Actions on the selected items read adapter.selecionados, push changes through the
 * view model and reset Main2Activity's edit flags and options menu.
 */
package jalrotia.app.ui.calendario

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import jalrotia.app.R
import jalrotia.app.adapter.ListenerPlantaoAdapter
import jalrotia.app.adapter.PlantaoAdapter
import jalrotia.app.component.CalendarView
import jalrotia.app.component.EventDay
import jalrotia.app.component.listeners.OnDayClickListener
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.Main2Activity
import jalrotia.app.utils.Utils

class CalendarioFragment : Fragment() {
    /**
     * The one list handed to PlantaoAdapter. Each emission of plantoesNoPeriodo clears and refills
     * it in place, so the adapter keeps reading the same object.
     */
    private val listRecycle: MutableList<PlantaoWithLocal> = ArrayList()
    private lateinit var plantaoViewModel: CalendarioViewModell
    private lateinit var adapter: PlantaoAdapter
    /**
     * Holds -1 when no item is flagged. onRemoveClick sets it to a position and onUnselectItem
     * resets it.
     */
    private var lastPosition = -1
    /**
     * Filled from the intent extra in onActivityCreated. When it is not null, it picks the first
     * day shown and queried instead of today.
     */
    var dataSelecionada: Calendar? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_calendario, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Utils only gates the request. The view model then decides, and its answer arrives
        // through showAppReview, which setupObservers observes.
        if (Utils.checkToShowAppReview()){
            plantaoViewModel.checkShowAppReview()
        }
    }

    fun initPontosCalendario() {
        // Runs on each false loading flag, so the earlier observer goes first.
        plantaoViewModel.plantoes.removeObservers(this)
        plantaoViewModel.plantoes.observe(this, object : Observer<List<PlantaoWithLocal?>?> {
            override fun onChanged(plantoes: List<PlantaoWithLocal?>?) {
                val events: MutableList<EventDay> =
                    ArrayList()
                val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
                // Builds one EventDay per shift, dated at the start of that shift's day. For
                // example, shifts A (red) and B (blue) that start on the same day give two
                // EventDay entries for that day, and each one carries [red, blue].
                for (x in plantoes!!) {
                    val calendar1: Calendar = Calendar.getInstance()
                    calendar1.setTime(Date(x!!.plantao.inicio!!))
                    calendar1[Calendar.HOUR_OF_DAY] = 0
                    calendar1[Calendar.MINUTE] = 0
                    calendar1[Calendar.SECOND] = 0
                    val calendar2: Calendar = Calendar.getInstance()
                    calendar2.setTime(Date(x.plantao.inicio!!))
                    calendar2[Calendar.HOUR_OF_DAY] = 23
                    calendar2[Calendar.MINUTE] = 59
                    calendar2[Calendar.SECOND] = 59
                    val day1: Long = calendar1.getTime().getTime()
                    val day2: Long = calendar2.getTime().getTime()
                    // The bounds are inclusive, so any shift whose inicio falls from 00:00:00 to
                    // 23:59:59 of that day counts. Every shift is checked against the whole list.
                    val plantoesDoDia: List<PlantaoWithLocal?> =
                        plantoes.filter { outro: PlantaoWithLocal? ->
                         day1 <= outro!!.plantao.inicio!! && day2 >= outro.plantao.inicio!!}

                    val colors: MutableList<String> =
                        ArrayList()
                    for (xp in plantoesDoDia) {
                        // The colors follow the order of the emitted list. A null corPlantao
                        // throws here.
                        colors.add(xp!!.plantao.corPlantao!!)
                    }
                    events.add(
                        EventDay(
                            calendar1,
                            colors
                        )
                    )
                }

                // Replaces all markers on the calendar with the list rebuilt from this emission.
                calendar.setEvents(events)
            }
        })
    }

    private fun setupObservers() {
        // This observer uses the fragment itself as its owner, unlike the loading observer below,
        // which uses viewLifecycleOwner.
        plantaoViewModel.showAppReview.observe(this, Observer<Boolean> { shouldShowAppReview ->
            if (shouldShowAppReview) {
                 // The fragment may already be detached, in which case activity is null and the
                 // review is skipped.
                 val activity = activity
                    if (activity != null) {
                        (activity as BaseActivity).showAppReview()
                    }
                }
        })

        // The calendar markers and the shift list are wired only when loading reports false. They
        // are wired again each time it does, replacing the earlier observers.
        plantaoViewModel.showFullLoading.observe(viewLifecycleOwner,Observer<Boolean>  {shouldShowFullLoading ->
                if (shouldShowFullLoading){
                    val clFullLoadingLayout = requireView().findViewById<ConstraintLayout>(R.id.clFullLoading)
                    clFullLoadingLayout.visibility = View.VISIBLE
                } else{
                    val clFullLoadingLayout = requireView().findViewById<ConstraintLayout>(R.id.clFullLoading)
                    clFullLoadingLayout.visibility = View.GONE
                    // Rewires the markers first and then the list. Both read LiveData from the
                    // same view model.
                    initPontosCalendario()
                    setupRecycleView()
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // the fragment itself.
        plantaoViewModel = ViewModelProvider(this).get(CalendarioViewModell::class.java)
        setHasOptionsMenu(true)
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        // Observers are registered before any findByRange call below.
        setupObservers()

        val extras = requireActivity().intent
        // A value of 0 stands for "no extra", so a start time of exactly 0 ms is treated as no
        // date.
        val dataHoraInicio = extras.getLongExtra("dataInicio", 0)
        if (dataHoraInicio != 0L) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(Date(dataHoraInicio))
            dataSelecionada = calendar
        }

        val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
        calendar.navigationVisibility = View.VISIBLE
        // These are color resource ids, passed as they are rather than resolved colors.
        calendar.headerColor = R.color.colorWhite
        calendar.headerLabelColor = R.color.colorBlack
        // The today button moves the calendar to today and queries today's range.
        calendar.setOnHojeEventClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val calendar1: Calendar = Calendar.getInstance()
                val calendar2: Calendar = Calendar.getInstance()
                calendar1[Calendar.HOUR_OF_DAY] = 0
                calendar1[Calendar.MINUTE] = 0
                calendar1[Calendar.SECOND] = 0
                calendar1[Calendar.MILLISECOND] = 0
                calendar2[Calendar.HOUR_OF_DAY] = 23
                calendar2[Calendar.MINUTE] = 59
                calendar2[Calendar.SECOND] = 59
                calendar.setDate(calendar1.getTime())
                // Plantao here only carries the range: the fourth and fifth arguments are the
                // start and end in millis, and the other arguments are the same fixed values in
                // every query in this file. For example, a tap at 10:15:30.500 gives a range from
                // 00:00:00.000 to 23:59:59.500.
                val plantao = Plantao(
                    null, 1, "",
                    calendar1.timeInMillis, calendar2.timeInMillis, 0.0, false, "", ""
                )
                plantaoViewModel.findByRange(plantao)
            }
        })
        calendar.setOnAddEventClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Adding a shift needs a selected day. Only the first selected date is used.
                if (calendar.getSelectedDates().size > 0) {
                    (activity as Main2Activity)
                        .showModelosPlantao(calendar.getSelectedDates().get(0))
                }
            }
        })

        calendar.setOnDayClickListener(object : OnDayClickListener {
            override fun onDayClick(eventDay: EventDay?) {
                // A null eventDay throws here.
                val clickedDayCalendar: Calendar = eventDay!!.getCalendar()
                // Cloning keeps the calendar's own Calendar object unchanged while the hours are
                // rewritten. The milliseconds are not cleared, so they carry over from the clicked
                // value.
                val calendar1 = clickedDayCalendar.clone() as Calendar
                val calendar2 = clickedDayCalendar.clone() as Calendar
                calendar1[Calendar.HOUR_OF_DAY] = 0
                calendar1[Calendar.MINUTE] = 0
                calendar1[Calendar.SECOND] = 0
                calendar2[Calendar.HOUR_OF_DAY] = 23
                calendar2[Calendar.MINUTE] = 59
                calendar2[Calendar.SECOND] = 59
                val plantao = Plantao(
                    null, 1, "",
                    calendar1.timeInMillis, calendar2.timeInMillis, 0.0, false, "", ""
                )
                plantaoViewModel.findByRange(plantao)
            }
        })

        // Starting query: the day passed in the intent if there is one, otherwise today. Either
        // one selects the day and loads its list.
        if (dataSelecionada != null) {
            calendar.setDate(dataSelecionada!!)
            val calendar1: Calendar = dataSelecionada!!.clone() as Calendar
            val calendar2: Calendar = dataSelecionada!!.clone() as Calendar
            calendar1[Calendar.HOUR_OF_DAY] = 0
            calendar1[Calendar.MINUTE] = 0
            calendar1[Calendar.SECOND] = 0
            calendar1[Calendar.MILLISECOND] = 0
            calendar2[Calendar.HOUR_OF_DAY] = 23
            calendar2[Calendar.MINUTE] = 59
            calendar2[Calendar.SECOND] = 59
            val plantao = Plantao(
                null, 1, "",
                calendar1.timeInMillis, calendar2.timeInMillis, 0.0, false, "", ""
            )
            plantaoViewModel.findByRange(plantao)
        } else {
            val hoje: Calendar = Calendar.getInstance()
            val calendar1 = hoje.clone() as Calendar
            val calendar2 = hoje.clone() as Calendar
            calendar1[Calendar.HOUR_OF_DAY] = 0
            calendar1[Calendar.MINUTE] = 0
            calendar1[Calendar.SECOND] = 0
            calendar1[Calendar.MILLISECOND] = 0
            calendar2[Calendar.HOUR_OF_DAY] = 23
            calendar2[Calendar.MINUTE] = 59
            calendar2[Calendar.SECOND] = 59
            val plantao = Plantao(
                null, 1, "",
                calendar1.timeInMillis, calendar2.timeInMillis, 0.0, false, "", ""
            )
            plantaoViewModel.findByRange(plantao)
        }
    }

    /**
     * Does the same work as the today button handler and is public, so the host can call it.
     */
    fun irParaDataAtual() {
        val calendar3: Calendar = Calendar.getInstance()
        calendar3[Calendar.HOUR_OF_DAY] = 0
        calendar3[Calendar.MINUTE] = 0
        calendar3[Calendar.SECOND] = 0
        calendar3[Calendar.MILLISECOND] = 0
        val calendar4: Calendar = Calendar.getInstance()
        calendar4[Calendar.HOUR_OF_DAY] = 23
        calendar4[Calendar.MINUTE] = 59
        calendar4[Calendar.SECOND] = 59
        val calendar = requireView().findViewById<CalendarView>(R.id.calendarView)
        calendar.setDate(calendar3.time)
        val plantao = Plantao(
            null, 1, "",
            calendar3.timeInMillis, calendar4.timeInMillis, 0.0, false, "", ""
        )
        plantaoViewModel.findByRange(plantao)
    }

    private fun setupRecycleView() {
        // Returns without doing anything when the fragment is not attached.
        val context: Context = activity ?: return
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclePlantoes)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Each call creates a new adapter over the same listRecycle, which replaces the earlier
        // adapter and its listener.
        adapter = PlantaoAdapter(context, listRecycle)
        adapter.setMyListener(object : ListenerPlantaoAdapter {
            override fun onselectItem() {
            }

            // Leaving selection mode clears the flagged position and turns edit mode off in the
            // host's menu.
            override fun onUnselectItem() {
                lastPosition = -1
                (activity as Main2Activity).setEdit(false)
                (activity as Main2Activity).invalidateOptionsMenu()
            }

            override fun itemClicked(position: Int) {
                abrirEdicao(position)
            }

            // Flips pago for that row and saves it. A null pago throws. The list refreshes only
            // through the view model's LiveData.
            override fun onEditClick(position: Int) {
                val plantao = adapter.plantoes[position]
                plantao.plantao.pago = !(plantao.plantao.pago!!)
                plantaoViewModel.update(plantao.plantao)
            }

            // Records the position and switches the host into edit mode so the menu can offer the
            // actions on the selection.
            override fun onRemoveClick(position: Int) {
                lastPosition = position
                (activity as Main2Activity).setEdit(true)
                (activity as Main2Activity).invalidateOptionsMenu()
            }

            override fun onModCadastro() {
                (activity as Main2Activity).setEdit(false)
                (activity as Main2Activity).invalidateOptionsMenu()
            }

            override fun onModEdicao() {
                (activity as Main2Activity).setEdit(true)
                (activity as Main2Activity).invalidateOptionsMenu()
            }
        })
        val recyclerPlantoes = requireView().findViewById<RecyclerView>(R.id.recyclePlantoes)
        recyclerPlantoes.adapter = adapter
        // Only observers owned by this fragment are removed. This stops repeated calls from
        // stacking list updates.
        plantaoViewModel.plantoesNoPeriodo.removeObservers(this)
        plantaoViewModel.plantoesNoPeriodo.observe(this, object : Observer<List<PlantaoWithLocal?>?> {
            override fun onChanged(list: List<PlantaoWithLocal?>?) {
                if (listRecycle.isNotEmpty()) {
                    listRecycle.clear()
                }
                // Null entries are dropped. A null list throws.
                listRecycle.addAll(list!!.filterNotNull())
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * posicao indexes adapter.plantoes, which is the adapter's view of listRecycle.
     */
    fun abrirEdicao(posicao: Int) {
        val plantao = adapter.plantoes[posicao]
        (activity as Main2Activity)
            .showEditPlantao(plantao)
    }

    fun removeItem() {
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        // selecionados maps a list position to its view holder. Nothing happens when it is empty,
        // apart from the menu reset above.
        if (adapter.selecionados.size > 0) {
            for ((key, _) in adapter.selecionados) {
                // Positions are read before any removal takes effect, because the list only
                // changes when the view model emits again.
                plantaoViewModel.remove(adapter.plantoes[key].plantao)
            }

            // Removal clears the selection through unselectAll, while the pay actions below
            // restyle each holder and then clear the map.
            adapter.unselectAll()
            adapter.esconderTodosChecksBox()
        }
    }

    fun marcarComoPago() {
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        if (adapter.selecionados.size > 0) {
            // Each entry gives the row position and its holder. The holder is restyled as
            // unselected right after the update is sent.
            for ((key, holder) in adapter.selecionados) {
                val plantao = adapter.plantoes[key]
                plantao.plantao.pago = (true)
                plantaoViewModel.update(plantao.plantao)
                adapter.applyUnselectedItemStyle(holder)
            }

            // The map is cleared only after the loop, so it is never changed while it is being
            // iterated.
            adapter.selecionados.clear()
            adapter.esconderTodosChecksBox()
        }
    }

    fun marcarComoNaoPago() {
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        if (adapter.selecionados.size > 0) {
            for ((key, holder) in adapter.selecionados) {
                val plantao = adapter.plantoes[key]
                plantao.plantao.pago = (false)
                plantaoViewModel.update(plantao.plantao)
                adapter.applyUnselectedItemStyle(holder)
            }

            adapter.selecionados.clear()
            adapter.esconderTodosChecksBox()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main2, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * requireView throws if the view is gone. The result is null only when the layout has no
     * calendarView, and an empty selection throws at get(0).
     */
    val selectedDates: Calendar?
        get() = if (requireView().findViewById<CalendarView?>(R.id.calendarView) != null) requireView().findViewById<CalendarView>(
            R.id.calendarView
        ).getSelectedDates().get(0) else null
}
