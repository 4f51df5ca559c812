/*
 * Form screen for creating or editing a shift (Plantao), with start day and time, end date and
 * time, value, paid flag, notes, colour, optional location and an optional range of daily copies.
 * Data enters through public members (setDataInicio, updatePlantao, atualizarLocal,
 * atualizarCorPlantao, removeAssociation) and through the dialog listeners wired in
 * setupListeners, all of which write shared fields such as dataInicioPlantao, dataFimPlantao,
 * currentColor, corSelecionada, local and clone. gravarPlantao then reads the text fields back,
 * validates them, builds the shift and any copies, and hands them to NovoPlantaoViewModel inside a
 * coroutine before calling back into NovoPlantaoActivity. The start calendar has to be set,
 * through setDataInicio or updatePlantao, before onActivityCreated runs, because the listeners and
 * the save path read it unconditionally.
 */
package jalrotia.app.ui.plantao

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import jalrotia.app.R
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.ui.BaseActivity
import jalrotia.app.utils.PreferencesUtil
import jalrotia.app.utils.Utils

import top.defaults.drawabletoolbox.DrawableBuilder

class NovoPlantaoFragment : Fragment() {
    /**
     * Range chosen in the date-range picker as a pair of epoch millis for the first and last
     * picked days. Null means no copies are made, and only the picker's positive button sets it.
     */
    var clone: Pair<Long, Long>? = null

    /**
     * Start day of the shift; gravarPlantao writes the hour and minute from the start field into
     * it. It is lateinit, so reading it before setDataInicio or popularTela throws.
     */
    lateinit var dataInicioPlantao: Calendar
    /**
     * Day shown in the end-time dialog. The arrows move it, and only its date part reaches the end
     * field when the dialog is confirmed.
     */
    lateinit var dataFimPlantao: Calendar
    /**
     * Copied from local at save and populate time; null or 0 counts as "no location" when the
     * colour is chosen.
     */
    var idLocal: Int? = null
    /**
     * Shift being edited. When it has an idPlantao, saving updates that row instead of inserting.
     */
    var plantao: Plantao? = null
    /**
     * Colour saved with the shift; atualizarLocal and the save-time priority rules write it.
     */
    var currentColor: String = ""
    /**
     * Last colour picked in the colour dialog or loaded by popularTela, and passed back to both
     * dialogs when they open.
     */
    var corSelecionada: String = ""
    /**
     * Last formatted currency text; the price watcher compares against it so its own setText does
     * not loop.
     */
    private var currentPrice: String = ""

    private lateinit var viewModel: NovoPlantaoViewModel

    var local: Local? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_novo_plantao, container, false)
    }

    fun setDataInicio(dataInicio: Calendar) {
        this.dataInicioPlantao = dataInicio
    }

    fun gravarPlantao() {


        val nome = requireView().findViewById<EditText>(R.id.txtNomePlantao).text.toString()
        val pago = requireView().findViewById<Switch>(R.id.swpago).isChecked

        val anotacoes = requireView().findViewById<EditText>(R.id.anotacoes).text.toString()

        if (local != null) {
            idLocal = local!!.idLocal
        }
        // Colour priority: with no colour at all, the default label is used. A location with a
        // non-zero id and a colour supplies it. Otherwise the colour picked in the dialog wins.
        if ((currentColor == "") && (corSelecionada == "")) {
            currentColor = getString(R.string.colorDefaultLabel)
        } else if (idLocal != null && idLocal != 0 && !local?.cor.isNullOrEmpty()) {
            currentColor = local!!.cor.toString()
        } else {
            // When a colour is already set but no colour was picked and the location gives none,
            // currentColor keeps its existing value, for example one written earlier by
            // atualizarLocal.
            if ("" != corSelecionada) {
                currentColor = corSelecionada
            }
        }
        // The start field holds only "HH:mm", but the end field holds a full "date HH:mm" string,
        // so the two are read differently below.
        val hourInicio = requireView().findViewById<EditText>(R.id.txtHoraInicio).text.toString()
        val hourFim = requireView().findViewById<EditText>(R.id.textHoraFim).text.toString()

        // Parsing with a "yy" pattern takes a two-digit year from the end dialog within the
        // default century window, and a four-digit year, as written by the start-time listener,
        // literally. Both end-field forms therefore parse.
        val frmt = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())

        // Both fields are checked before returning, so the user sees both errors at once.
        var is_validated = true
        if (hourInicio.isEmpty()) {
            requireView().findViewById<EditText>(R.id.txtHoraInicio)
                .error = getString(R.string.dataInicioObrigatoriaError)
            is_validated = false
        }
        if (hourFim.isEmpty()) {
            requireView().findViewById<EditText>(R.id.textHoraFim).error =
                getString(R.string.dataFimObrigatoriaError)
            is_validated = false
        }
        if (!is_validated) {
            showWarningMessage("Preencha os campos obrigatórios.")
            return
        }
        // Relies on the "HH:mm" text written by the start time picker; both parts become integers
        // for the calendar.
        val hourI = hourInicio.split(":").get(0)
        val minuteI = hourInicio.split(":").get(1)
        // This mutates the shared start calendar, so the start dialogs opened later also see the
        // saved hour and minute.
        this.dataInicioPlantao.set(Calendar.HOUR_OF_DAY, hourI.toInt())
        this.dataInicioPlantao.set(Calendar.MINUTE, minuteI.toInt())
        val dataInicio = this.dataInicioPlantao.time
        // The end text carries its own day, so an end on a later day than the start is compared
        // correctly.
        val dataFim = frmt.parse(hourFim)

        // Only a strictly earlier end is rejected; an equal end passes. Example: start at 22:00 on
        // the 10th with end at 21:00 on the 10th fails, while end at 06:00 on the 11th passes.
        if (dataFim != null && dataFim.time < dataInicio.time) {
            val msgDataMenor = getString(R.string.dataMenorError)
            requireView().findViewById<EditText>(R.id.textHoraFim).error = msgDataMenor
            showWarningMessage(msgDataMenor)
            return
        }

        // Example: "R$ 1.234,56" loses "R$", is trimmed, drops the thousands dot to give
        // "1234,56", turns the comma into a dot and parses as 1234.56. Text that still fails to
        // parse is saved as 0.0.
        val valor =
            requireView().findViewById<EditText>(R.id.txtVaorPlantao).text.toString().replace("R$", "").trim()
                .replace(".", "").replace(" ", "").replace(",", ".").replace(" ", "").toDoubleOrNull() ?: 0.0

        // Non-null only when an already stored shift is being edited.
        var idPlantao: Int? = null
        if (plantao?.idPlantao != null)
            idPlantao = plantao?.idPlantao

        val newPlantao = Plantao(
            idPlantao, idLocal, nome, dataInicio.time,
            dataFim!!.time, valor, pago, anotacoes, currentColor
        )
        // Used only by the template built on the insert branch.
        val endereco = if (local?.endereco != null) local?.endereco!! else "Sem Local associado"

        val listaPlantao = ArrayList<Plantao>()
        // Copies are built only after a range was confirmed in setupRangePickerDialog; the insert
        // branch below is the one that passes listaPlantao to the view model.
        if (clone != null) {
            val inicio = clone!!.first
            val fim = clone!!.second
            val cInicio = Calendar.getInstance()
            cInicio.timeInMillis = inicio!!
            // The copies' days come from these shifted instants read in the default time zone; the
            // loop overwrites only hour and minute.
            cInicio.add(Calendar.DAY_OF_MONTH, 1)

            val cFim = Calendar.getInstance()
            cFim.timeInMillis = fim!!
            cFim.add(Calendar.DAY_OF_MONTH, 1)
            // Number of copies: the whole days between the two picked dates, plus one, so both
            // ends are counted. Rounding absorbs a 23- or 25-hour day around a daylight-saving
            // change. Example: picking the 10th to the 12th gives 2 days apart, so numCopias = 3.
            // Both ends were moved forward one day above, so the gap is unchanged.
            val numCopias = Math.round((cFim.timeInMillis - cInicio.timeInMillis) / 86400000.0).toInt() + 1

            // One copy of the shift for each day of the selected range
            if (numCopias >= 1) {
                var n = 1
                // Runs exactly numCopias times. n counts the copies made so far, and the loop stops
                // after copy number numCopias.
                while (true) {
                    // Keeps the day of the current copy and puts the edited start clock time on
                    // it.
                    cInicio[Calendar.HOUR_OF_DAY] = hourI.toInt()
                    cInicio[Calendar.MINUTE] = minuteI.toInt()
                    // The end is worked out on a separate Calendar, so cInicio, which drives the
                    // loop, does not move.
                    val cClone: Calendar = cInicio.clone() as Calendar
                    val inicioParse = this.dataInicioPlantao.time
                    // Whole days between the edited start and end, truncated by integer division.
                    // A 22:00 to 06:00 shift gives 0, and 20:00 to 20:00 the next day gives 1.
                    val duration = (dataFim.time - inicioParse.time) / 1000 / 60 / 60 / 24
                    var date_end: Calendar

                    // Taken only when that day count is exactly 1, meaning 24 hours up to just
                    // under 48. The copy then ends on the next day at the end field's clock time.
                    // Example: 08:00 on day one to 10:00 on day two, copied onto the 15th, ends at
                    // 10:00 on the 16th.
                    if (!(duration.toInt() != 1)) {
                        cClone.add(Calendar.DAY_OF_MONTH, 1)
                        val sTime = SimpleDateFormat("HH:mm", Locale.getDefault())

                        val parsedTime = sTime.format(dataFim)
                        val hourE = parsedTime.split(":").get(0)
                        val minuteE = parsedTime.split(":").get(1)

                        cClone[Calendar.HOUR_OF_DAY] = hourE.toInt()
                        cClone[Calendar.MINUTE] = minuteE.toInt()
                        date_end = cClone
                    } else {
                        // For any other duration, the copy ends as long after its own start as
                        // the edited shift does.
                        date_end = cInicio.clone() as Calendar
                        // Example: an edited shift from 22:00 to 06:00 the next day is 8 hours
                        // long, so a copy starting at 22:00 on the 15th ends at 06:00 on the 16th.
                        date_end.timeInMillis += dataFim.time - inicioParse.time
                    }

                    // The null id makes each copy a new row.
                    val pClone = Plantao(
                        null,
                        idLocal,
                        nome,
                        cInicio.time.time,
                        date_end.time.time,
                        valor,
                        pago,
                        anotacoes,
                        currentColor
                    )
                    listaPlantao.add(pClone)
                    // Moves to the next day; the hour and minute are set again at the top of the
                    // loop.
                    cInicio.add(Calendar.DAY_OF_MONTH, 1)
                    if (n == numCopias) break
                    n = n + 1
                }
            }
        }

        // Edit branch: only newPlantao is passed to the view model here.
        if (newPlantao.idPlantao != null) {
            // Runs on the main dispatcher. Any exception thrown by update is caught and dropped,
            // so voltar is still called afterwards.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    viewModel.update(newPlantao)
                } catch (ex: Exception) {
                    ex.toString()
                }

                val c = Calendar.getInstance()
                c.time = dataInicio

                (activity as NovoPlantaoActivity).voltar("Plantão atualizado com sucesso.")
            }
        } else {
            // New shifts are also saved as a ModeloPlantao carrying the location address or the
            // fallback text built above.
            val newModelo =
                ModeloPlantao(
                    null,
                    idLocal,
                    endereco,
                    nome,
                    dataInicio.time,
                    dataFim.time,
                    valor,
                    pago,
                    "",
                    anotacoes,
                    currentColor
                )

            GlobalScope.launch(Dispatchers.Main) {
                // Each await finishes before the next step starts, so the copies are stored first,
                // then the shift and template, and voltar runs only after both. With no range
                // chosen, listaPlantao is empty.
                viewModel.insertAll(listaPlantao).await()
                viewModel.insert(newPlantao, newModelo).await()

                val cur = Calendar.getInstance()
                cur.time = dataInicio

                (activity as NovoPlantaoActivity).voltar("Plantão criado com sucesso.")
            }
        }
    }

    /**
     * Does nothing when the fragment is detached; otherwise the host must be a BaseActivity.
     */
    private fun showWarningMessage(msgError: String) {
        if (activity != null)
            (activity as BaseActivity).showWarningMessage(msgError)
    }

    /**
     * Fills the form from a stored shift and resets both calendars from its millis. The start
     * field gets only "HH:mm" and the end field the full date and time, the formats gravarPlantao
     * reads back. pago, fim and inicio must be non-null or the !! throws.
     */
    private fun popularTela(plantao: Plantao) {
        requireView().findViewById<EditText>(R.id.txtNomePlantao).setText(plantao.titulo)
        // currentPrice is set before setText, so the watcher sees equal text and leaves the value
        // as it is.
        currentPrice = getValueFormatted(plantao.valor)
        requireView().findViewById<EditText>(R.id.txtVaorPlantao).setText(currentPrice)
        requireView().findViewById<EditText>(R.id.txtVaorPlantao)
            .setSelection(currentPrice.length)

        requireView().findViewById<Switch>(R.id.swpago).setChecked(plantao.pago!!)
        (requireView().findViewById<EditText>(R.id.anotacoes)).setText(plantao.observacao)

        if (local != null) {
            idLocal = local!!.idLocal
        }
        val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())

        val dftHourI = SimpleDateFormat("HH:mm", Locale.getDefault())

        dataFimPlantao = Calendar.getInstance()
        dataFimPlantao.timeInMillis = plantao.fim!!

        dataInicioPlantao = Calendar.getInstance()
        dataInicioPlantao.timeInMillis = plantao.inicio!!

        val fim = dateFormat.format(plantao.fim)
        requireView().findViewById<EditText>(R.id.textHoraFim).setText(fim)
        val inicio = dftHourI.format(plantao.inicio)
        requireView().findViewById<EditText>(R.id.txtHoraInicio).setText(inicio)

        // An empty stored colour falls back to the default label resource. atualizarCorPlantao
        // passes it to Color.parseColor, so that resource must hold a colour string.
        if (plantao.corPlantao == "") {
            currentColor = getString(R.string.colorDefaultLabel)
            atualizarCorPlantao(Cor("", currentColor, true, false))
        } else {
            atualizarCorPlantao(Cor("", plantao.corPlantao!!, true, false))
        }

        // Runs after the colour step, so a location with its own colour overwrites currentColor.
        if (local != null) {
            atualizarLocal(local!!)
        }
    }

    /**
     * Hands the current choice to the dialog so it can show it.
     */
    private fun abrirDialogCor() {
        (activity as NovoPlantaoActivity)
            .showDialogCorPlantaoFragment(corSelecionada)
    }

    /**
     * The view model is created before setupListeners, which may call popularTela. For a new
     * shift, the date label is filled only when setDataInicio was called beforehand.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Utils.setupUI(
            requireView().findViewById<ConstraintLayout>(R.id.paiNovoPlantao),
            requireActivity()
        )
        viewModel = ViewModelProvider(this).get(NovoPlantaoViewModel::class.java)
        setupListeners()
        if (plantao == null && this::dataInicioPlantao.isInitialized) {
            // The end dialog starts on the same day as the start.
            dataFimPlantao = dataInicioPlantao.clone() as Calendar
            val mDay = dataInicioPlantao.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
            )
            val mDatePlantao = SimpleDateFormat(
                "dd MMMM yyyy",
                Locale.getDefault()
            ).format(dataInicioPlantao.time)
            requireView().findViewById<TextView>(R.id.lblDataPlantao)
                .setText("$mDay $mDatePlantao")
        }
    }

    private fun setupListeners() {
        // Subscribers get the range picker that feeds clone; others go into the activity's
        // purchase flow.
        requireView().findViewById<ConstraintLayout>(R.id.btnRepete).setOnClickListener {
            if (PreferencesUtil.getUserIsSubscriber()) {
                setupRangePickerDialog()
            } else {
                if (activity != null && requireActivity() is NovoPlantaoActivity) {
                    (activity as NovoPlantaoActivity).startClonePurchaseFlow()
                }
            }
        }

        requireView().findViewById<EditText>(R.id.txtVaorPlantao)
            .addTextChangedListener(object : TextWatcher {

                // Treats the typed digits as cents and reformats them through getValueFormatted.
                // setText fires this method again, but the text then equals currentPrice, so the
                // recursion stops. An empty field is left alone.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.toString() != currentPrice && s.toString().isNotEmpty()) {
                        try {
                            currentPrice = getValueFormatted(s.toString())
                            requireView().findViewById<EditText>(R.id.txtVaorPlantao)
                                .setText(currentPrice)
                            requireView().findViewById<EditText>(R.id.txtVaorPlantao)
                                .setSelection(currentPrice.length)
                        } catch (ex: Exception) {
                            // A parse failure leaves the text exactly as typed.
                            ex.printStackTrace()
                        }
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {

                }
            })

        // Runs after the watcher is attached; popularTela sets currentPrice first, so the watcher
        // leaves the filled value as it is.
        if (plantao != null)
            popularTela(plantao!!)

        requireView().findViewById<ConstraintLayout>(R.id.btnCorPlantao)
            .setOnClickListener { abrirDialogCor() }

        // Changes only year, month and day of the shared start calendar; the hour and minute are
        // overwritten at save time.
        val mDataInicioSetListener = object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
                dataInicioPlantao.set(Calendar.YEAR, year)
                dataInicioPlantao.set(Calendar.MONTH, month)
                dataInicioPlantao.set(Calendar.DAY_OF_MONTH, day)
                val mDay = dataInicioPlantao
                    .getDisplayName(
                        Calendar.DAY_OF_WEEK,
                        Calendar.LONG, Locale.getDefault()
                    )

                val mDatePlantao =
                    SimpleDateFormat(
                        "dd MMMM yyyy",
                        Locale.getDefault()
                    ).format(dataInicioPlantao.time)
                requireView().findViewById<TextView>(R.id.lblDataPlantao)
                    .setText("$mDay $mDatePlantao")

                // The end field stores a full date, so both times are cleared whenever the start
                // day changes, and the end dialog's day moves to the new start day.
                dataFimPlantao = dataInicioPlantao.clone() as Calendar
                requireView().findViewById<EditText>(R.id.txtHoraInicio).setText("")
                requireView().findViewById<EditText>(R.id.textHoraFim).setText("")
            }
        }

        // Opens on the current start date, so dataInicioPlantao must already be initialized.
        requireView().findViewById<ConstraintLayout>(R.id.btnDataPlantao)
            .setOnClickListener {
                val dialog =
                    DatePickerDialog(
                        requireActivity(),
                        mDataInicioSetListener,
                        dataInicioPlantao.get(Calendar.YEAR),
                        dataInicioPlantao.get(Calendar.MONTH),
                        dataInicioPlantao.get(Calendar.DAY_OF_MONTH)
                    )
                dialog.show()
            }

        requireView().findViewById<EditText>(R.id.txtHoraInicio)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Defaults to the calendar's time unless the field already holds "HH:mm",
                    // which it then parses.
                    var hour = dataInicioPlantao[Calendar.HOUR_OF_DAY]
                    var minute = dataInicioPlantao[Calendar.MINUTE]
                    if ("" != requireView().findViewById<EditText>(R.id.txtHoraInicio).text.toString()) {
                        val tDate =
                            requireView().findViewById<EditText>(R.id.txtHoraInicio).text.toString()
                                .split(":")
                        hour = tDate.get(0).toInt()
                        minute = tDate.get(1).toInt()
                    }
                    val mTimePicker = TimePickerDialog(
                        activity,
                        object : TimePickerDialog.OnTimeSetListener {
                            override fun onTimeSet(
                                view: TimePicker,
                                hourOfDay: Int,
                                minunte: Int
                            ) {
                                // Zero-pads to two digits, for example 9 becomes "09", to keep the
                                // "HH:mm" form that gravarPlantao splits.
                                var h =
                                    hourOfDay.toString()
                                if (h.length < 2) {
                                    h = "0$h"
                                }

                                var m = minunte.toString()

                                if (m.length < 2) {
                                    m = "0$m"
                                }
                                requireView().findViewById<EditText>(R.id.txtHoraInicio)
                                    .setText("$h:$m")
                                requireView().findViewById<EditText>(R.id.txtHoraInicio).error =
                                    null

                                val frmt = SimpleDateFormat(
                                    "dd/MM/yyyy HH:mm",
                                    Locale.getDefault()
                                )

                                // Proposes an end one hour after the chosen start, with a
                                // four-digit year. Example: 23:30 rolls to 00:30 on the next day.
                                // dataFimPlantao is left unchanged, so the end dialog keeps its
                                // own day.
                                val cal1 =
                                    dataInicioPlantao.clone() as Calendar
                                cal1[Calendar.HOUR_OF_DAY] = hourOfDay
                                cal1[Calendar.MINUTE] = minunte
                                cal1.add(Calendar.HOUR_OF_DAY, 1)
                                requireView().findViewById<EditText>(R.id.textHoraFim)
                                    .setText(frmt.format(cal1.time))
                                requireView().findViewById<EditText>(R.id.textHoraFim).error =
                                    null
                            }
                        }, hour, minute, true
                    )//Yes 24 hour time
                    mTimePicker.setTitle("Selecione Hora Inicio")
                    mTimePicker.show()
                }
            })
        requireView().findViewById<EditText>(R.id.textHoraFim)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Custom dialog: a day label with previous and next arrows over a 24-hour time
                    // picker.
                    val dialog = Dialog(requireActivity())
                    dialog.setContentView(R.layout.datetimepicker)
                    dialog.setTitle("Termino Plantao")
                    val mFlatDate = SimpleDateFormat(
                        "dd MMMM yyyy",
                        Locale.getDefault()
                    ).format(dataFimPlantao.time)

                    val txtBigDay: TextView = dialog.findViewById(com.jalrotia.android.R.id.dataCp)
                    val txtButtonH: TextView = dialog.findViewById(R.id.ok)
                    val txtButtonC: TextView = dialog.findViewById(R.id.cancel)
                    val imgNxtD: ImageView = dialog.findViewById(com.jalrotia.android.R.id.next)
                    val imgPrvD: ImageView = dialog.findViewById(com.jalrotia.android.R.id.back)
                    val timePicker1: TimePicker = dialog.findViewById(R.id.timePicker1)
                    timePicker1.setIs24HourView(true)
                    // Prefills the picker from the time part after the space in "date HH:mm".
                    if ("" != requireView().findViewById<EditText>(R.id.textHoraFim).text.toString()
                    ) {
                        val tDate =
                            requireView().findViewById<EditText>(R.id.textHoraFim).text.toString()
                                .split(" ").get(1).split(":")
                        val hour = tDate.get(0)
                        val minute = tDate.get(1)
                        // API 23 added the hour and minute properties; older versions use the
                        // deprecated currentHour and currentMinute.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            timePicker1.hour = hour.toInt()
                            timePicker1.minute = minute.toInt()
                        } else {
                            timePicker1.setCurrentHour(hour.toInt())
                            timePicker1.setCurrentMinute(minute.toInt())
                        }
                    }
                    txtButtonH.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Date from dataFimPlantao, as moved by the arrows, with a two-digit
                            // year; the time comes from the picker.
                            val mDate = SimpleDateFormat(
                                "dd/MM/yy",
                                Locale.getDefault()
                            ).format(dataFimPlantao.time)
                            var endText: String
                            if (Build
                                    .VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ) {
                                val currentHour =
                                    timePicker1.hour
                                val currentMinute =
                                    timePicker1.minute
                                endText = "$currentHour:$currentMinute"
                            } else {
                                val currentHour =
                                    timePicker1.currentHour
                                val currentMinute =
                                    timePicker1.currentMinute
                                endText = "$currentHour:$currentMinute"
                            }

                            val tDate =
                                endText.split(":")
                            val h = tDate.get(0)
                            val m = tDate.get(1)
                            var hourWithTwoDidgit = h
                            var minuteWithTwoDidgit = m
                            // Pads both parts, so 7 and 5 give "07:05", and the text reads
                            // "dd/MM/yy 07:05".
                            if (h.length < 2) hourWithTwoDidgit =
                                "0$h"
                            if (m.length < 2) minuteWithTwoDidgit =
                                "0$m"

                            endText = "$mDate $hourWithTwoDidgit:$minuteWithTwoDidgit"
                            requireView().findViewById<EditText> (R.id.textHoraFim).setText(endText)
                            requireView().findViewById<EditText> (R.id.textHoraFim).error = null
                            dialog.dismiss()
                        }
                    })
                    txtButtonC.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dialog.dismiss()
                        }
                    })

                    imgNxtD.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // The arrows change dataFimPlantao at once; cancelling does not undo
                            // it, and the new day is kept for the next opening.
                            dataFimPlantao.add(Calendar.DAY_OF_MONTH, 1)
                            val mFlatDate1 =
                                SimpleDateFormat(
                                    "dd MMMM yyyy",
                                    Locale.getDefault()
                                ).format(dataFimPlantao.time)
                            txtBigDay.text = mFlatDate1
                        }
                    })

                    imgPrvD.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            dataFimPlantao.add(Calendar.DAY_OF_MONTH, -1)
                            val mFlatDate2 =
                                SimpleDateFormat(
                                    "dd MMMM yyyy",
                                    Locale.getDefault()
                                ).format(dataFimPlantao.time)
                            txtBigDay.text = mFlatDate2
                        }
                    })
                    txtBigDay.text = mFlatDate
                    dialog.show()
                }
            })

        requireView().findViewById<ConstraintLayout>(R.id.btnLocal)
            .setOnClickListener { abrirDialogLocais() }
    }

    private fun getValueFormatted(str: String): String {
        val brLocale = Locale("pt", "BR")
        val replaceable = "[R\$,.]"
        val cleanString = str.replace(replaceable.toRegex(), "")
        val parsed = cleanString.trim().toDouble()
        return NumberFormat.getCurrencyInstance(brLocale).format(parsed / 100)
    }

    /**
     * A null value formats as zero in Brazilian real; for example 150.5 becomes R$ 150,50.
     */
    private fun getValueFormatted(value: Double?): String {
        var v = if (value == null) 0.0 else value
        val brLocale = Locale("pt", "BR")
        return NumberFormat.getCurrencyInstance(brLocale).format(v)
    }

    /**
     * Passes the current colour choice to the locations dialog.
     */
    private fun abrirDialogLocais() {
        (activity as NovoPlantaoActivity)
            .showDialogLocaisFragment(corSelecionada)
    }

    /**
     * Stores the chosen location and shows its name. An empty address hides the address line.
     */
    fun atualizarLocal(local: Local) {
        this.local = local
        if (local.nome != null) {
            requireView().findViewById<TextView>(R.id.titleLocal).text = local.nome
        }

        if ("" == local.endereco) {
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).text = local.endereco
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).visibility =
                View.VISIBLE
        }

        // A location colour replaces currentColor and paints both swatches; corSelecionada stays
        // as it was. Color.parseColor throws IllegalArgumentException on text it cannot parse.
        if (local.cor != null && "" != local.cor) {
            currentColor = local.cor!!

            val drawable: Drawable =
                DrawableBuilder()
                    .rectangle()
                    .solidColor(Color.parseColor(currentColor))
                    .hairlineBordered().strokeColor(
                        Color.parseColor(currentColor)
                    )
                    .topRightRadius(8)
                    .bottomRightRadius(8)
                    .topLeftRadius(8)
                    .bottomLeftRadius(8)
                    .build()
            requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.VISIBLE

            requireView().findViewById<View> (R.id.corPlantaoVw).background = drawable
            requireView().findViewById<View> (R.id.corPlantao).background = drawable
            requireView().findViewById<View> (R.id.corPlantao).visibility = View.VISIBLE

        }
    }

    /**
     * Sets corSelecionada only; gravarPlantao copies it into currentColor unless a location colour
     * takes priority.
     */
    fun atualizarCorPlantao(cor: Cor) {
        requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.VISIBLE
        corSelecionada = cor.hexadecimal

        val drawable: Drawable =
            DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor(cor.hexadecimal))
                .hairlineBordered().strokeColor(
                    Color.parseColor(cor.hexadecimal)
                )
                .topRightRadius(8)
                .bottomRightRadius(8)
                .topLeftRadius(8)
                .bottomLeftRadius(8)
                .build()
        requireView().findViewById<View>(R.id.corPlantaoVw).background = drawable
    }

    /**
     * Clears the location and both colour fields, so a save with no new pick falls back to the
     * default colour label.
     */
    fun removeAssociation() {
        idLocal = null
        local = null
        requireView().findViewById<TextView>(R.id.titleLocal).text =
            "Associar com local (opcional)"
        requireView().findViewById<View>(R.id.corPlantao).background = null
        requireView().findViewById<View>(R.id.corPlantao).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).visibility = View.GONE

        requireView().findViewById<View>(R.id.corPlantaoVw).background = null
        requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.GONE

        currentColor = ""
        corSelecionada = ""
    }

    /**
     * Takes effect on the form only if called before onActivityCreated, since popularTela runs
     * only from setupListeners.
     */
    fun updatePlantao(plantao: Plantao) {
        this.plantao = plantao
    }

    /**
     * Nothing changes until the positive button is pressed; then the selection is kept in clone
     * for the next save.
     */
    fun setupRangePickerDialog() {
        val dateRange = MaterialDatePicker.Builder.dateRangePicker()
        dateRange.setTitleText("Selecione o Período")
        val limitRange = limitRange()
        dateRange.setCalendarConstraints(limitRange.build())
        val dateRangePicker = dateRange.build()
        dateRangePicker.show(
            (activity as NovoPlantaoActivity)
                .supportFragmentManager, dateRangePicker.toString()
        )
        dateRangePicker.addOnPositiveButtonClickListener(
            object : MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>?> {
                override fun onPositiveButtonClick(
                    selection: Pair<Long, Long>?
                ) {
                    // Reads the picker's stored selection rather than the callback argument; the
                    // cast discards nullability.
                    clone = dateRangePicker.selection as Pair<Long, Long>
                }
            })
    }

    /**
     * Allows days from yesterday up to one year ahead of now, with RangeValidator built from the
     * same bounds.
     */
    private fun limitRange(): CalendarConstraints.Builder {
        val constraintsBuilderRange = CalendarConstraints.Builder()
        val calendarStart: Calendar = Calendar.getInstance()

        calendarStart.add(Calendar.DATE, -1)
        val calendarEnd: Calendar = Calendar.getInstance()
        calendarEnd.add(Calendar.YEAR, 1)
        val min = calendarStart.timeInMillis
        val max = calendarEnd.timeInMillis

        constraintsBuilderRange.setStart(min)
        constraintsBuilderRange.setEnd(max)
        constraintsBuilderRange.setValidator(RangeValidator(min, max))
        return constraintsBuilderRange
    }
}
