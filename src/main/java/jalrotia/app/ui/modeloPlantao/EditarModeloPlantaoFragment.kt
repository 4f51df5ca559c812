/*
 * Edits a saved shift template. It fills a form from a ModeloPlantao, tracks the chosen day,
 * times, price, colour and associated local, and writes an updated ModeloPlantao through
 * ModeloPlantaoViewModel. newInstance must set dataInicioPlantao before onActivityCreated runs.
 * onActivityCreated then wires the listeners, fills the screen through popularTela and asks the
 * view model for the template's local, and its observer feeds atualizarLocal. atualizarCorPlantao,
 * atualizarLocal and removeAssociation change the colour and local fields that gravarPlantao later
 * reads. gravarPlantao checks that both times are present and the end is not earlier than the
 * start, then saves only when the template has an id.
 */
package jalrotia.app.ui.modeloPlantao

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

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import jalrotia.app.R
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.plantao.RangeValidator
import jalrotia.app.utils.Utils

import top.defaults.drawabletoolbox.DrawableBuilder

class EditarModeloPlantaoFragment : Fragment() {

    /**
     * Created in onActivityCreated. Both the local observer and the update call in gravarPlantao
     * use this instance.
     */
    private lateinit var viewModel: ModeloPlantaoViewModel
    /**
     * Whenever local is set, gravarPlantao and popularTela copy its id into idLocal, and
     * removeAssociation clears both together.
     */
    var local: Local? = null
    var idLocal: Int? = null
    /**
     * Holds the shift day and is lateinit: newInstance must assign it before onActivityCreated
     * reads it. popularTela replaces it with the template's start, and gravarPlantao overwrites
     * its hour and minute.
     */
    lateinit var dataInicioPlantao: Calendar
    /**
     * Holds the day shown in the end-time dialog, which next and back move one day at a time. It
     * is set in popularTela, or copied from the start day for a new template and whenever a new
     * day is picked.
     */
    lateinit var dataFimPlantao: Calendar
    /**
     * Holds the colour that is saved. atualizarLocal sets it from the local's colour, popularTela
     * may set it to the default label, and gravarPlantao resolves it before building the model.
     */
    var currentColor: String = ""
    /**
     * Last formatted price text. The price watcher compares against it so that its own setText
     * call does not trigger another reformat.
     */
    private var currentPrice: String = ""
    /**
     * Colour chosen through atualizarCorPlantao. It is passed to the colour and local dialogs and
     * wins over currentColor when no local colour applies.
     */
    var corSelecionada: String = ""
    var modeloPlantao: ModeloPlantao? = null
    /**
     * Filled only by the positive button of the range picker in setupRangePickerDialog.
     */
    var clone: Pair<Long, Long>? = null


    companion object {

        /**
         * Stores the template and start day as plain fields, not as fragment arguments.
         */
        fun newInstance(
            modeloPlantao: ModeloPlantao,
            startDate: Calendar
        ): EditarModeloPlantaoFragment {
            val fragment = EditarModeloPlantaoFragment()
            fragment.modeloPlantao = modeloPlantao
            fragment.dataInicioPlantao = startDate
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_editar_modelo, container, false)
    }

    /**
     * Reads title, paid switch and notes, resolves the colour, validates both time fields and
     * parses them into millis. It then builds a ModeloPlantao with the parsed price and, for an
     * existing id, updates it through the view model before returning to the activity.
     */
    fun gravarPlantao() {
        val plantaoTitulo = requireView().findViewById<EditText>(R.id.txtNomePlantao)
        val tituloPlantao = plantaoTitulo.text.toString()
        val switchPago = requireView().findViewById<Switch>(R.id.swpago)
        val isPago = switchPago.isChecked

        val anotacoes = requireView().findViewById<EditText>(R.id.anotacoes)
        val anotacoesPlantao = anotacoes.text.toString()

        // Refreshes idLocal from the currently held local, so a local picked after loading is the
        // one saved.
        this.local?.let { this.idLocal = it.idLocal }

        // Colour order: with no colour at all, use the default label. With no local (id null or
        // 0, or a local without a colour), prefer corSelecionada over currentColor. Otherwise the
        // local's colour always wins.
        this.currentColor = if ("" == this.currentColor && "" == corSelecionada) {
            getString(R.string.colorDefaultLabel)
        } else {
            if (this.idLocal == null || this.idLocal == 0 || this.local?.cor.isNullOrEmpty()) {
                if ("" != corSelecionada) {
                    corSelecionada.also { this.currentColor = it }
                } else {
                    this.currentColor
                }
            } else {
                local!!.cor.toString()
            }
        }

        // The start field holds only "HH:mm", as written by the start picker. The end field holds
        // a date and a time separated by a space.
        val txtHoraInicio = requireView().findViewById<EditText>(R.id.txtHoraInicio)
        val txtHoraFim = requireView().findViewById<EditText>(R.id.textHoraFim)
        val textDataInicioPlantao = txtHoraInicio.text.toString()
        val textDataFimPlantao = txtHoraFim.text.toString()
        // Parses the end field. Its "yy" reads two-digit years, and under SimpleDateFormat's
        // parsing rules a four-digit year is taken literally.
        val dateFormat = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())
        var validateData = true
        // Both emptiness checks run before returning, so each empty field shows its own error.
        if (textDataInicioPlantao.isEmpty()) {
            requireView().findViewById<EditText>(R.id.txtHoraInicio)
                .error = getString(R.string.dataInicioObrigatoriaError)
            validateData = false
        }
        if (textDataFimPlantao.isEmpty()) {
            requireView().findViewById<EditText>(R.id.textHoraFim).error =
                getString(R.string.dataFimObrigatoriaError)
            validateData = false
        }

        if (!validateData) {
            showWarningMessage("Preencha os campos obrigatórios.")
        } else {

            // Splits the start text into hour and minute; for example "07:30" gives 7 and 30.
            val hi = textDataInicioPlantao.split(":")[0]
            val mi = textDataInicioPlantao.split(":")[1]

            // The day comes from dataInicioPlantao; seconds and milliseconds are left as they were.
            this.dataInicioPlantao[Calendar.HOUR_OF_DAY] = hi.toInt()
            this.dataInicioPlantao[Calendar.MINUTE] = mi.toInt()

            val dataInicio: Date = this.dataInicioPlantao.time
            val dataFim = dateFormat.parse(textDataFimPlantao)


            // Only an end strictly earlier than the start is rejected, so equal times pass. For
            // example, a start at 22:00 with an end of 21:59 on the same day fails, while an end
            // of 06:00 on the next day passes.
            if (dataFim!!.time < dataInicio.time) {
                val dataMenorError = this.getString(R.string.dataMenorError)
                requireView().findViewById<EditText>(R.id.textHoraFim).error =
                    dataMenorError
                showWarningMessage(dataMenorError)

            } else {
                // Price text such as "R$ 1.234,56" loses "R$", is trimmed, drops the thousands
                // dots and turns the comma into a dot, giving "1234.56" → 1234.56. Text that still
                // does not parse becomes 0.0.
                val valorPlatao = requireView().findViewById<EditText>(R.id.txtVaorPlantao)
                    .text.toString()
                    .replace("R$", "")

                val valor = valorPlatao.trim()
                    .replace(".", "")
                    .replace(",", ".")

                val idPlantao = this.modeloPlantao?.idPlantao
                // With no local, or a local without an address, the saved address is the fixed
                // "Sem Local associado" text.
                val endereco =
                    if (this.local == null || this.local!!.endereco == null) "Sem Local associado" else this.local!!.endereco!!

                val modeloPlantaoToSave = ModeloPlantao(
                    idPlantao,
                    this.idLocal,
                    endereco,
                    tituloPlantao,
                    dataInicio.time,
                    dataFim.time,
                    valor.toDoubleOrNull() ?: 0.0,
                    isPago,
                    null,
                    anotacoesPlantao,
                    this.currentColor
                )

                // Only a template that has an id goes through update. With a null id, the method
                // ends here without saving or showing a message.
                if (modeloPlantaoToSave.idPlantao != null) {

                    // Runs on the main dispatcher. voltar is reached after update returns or
                    // throws, and it needs the host to be an EditarModeloPlantaoActivity.
                    GlobalScope.launch(Dispatchers.Main) {
                        try {
                            viewModel.update(modeloPlantaoToSave)
                        } catch (e: Exception) {
                            e.toString()
                        }

                        val calendar = Calendar.getInstance()
                        calendar.time = dataInicio

                        (activity as EditarModeloPlantaoActivity).voltar("Plantão atualizado com sucesso.")
                    }
                }

            }
        }
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise the activity is cast to
     * BaseActivity, which shows the message.
     */
    private fun showWarningMessage(msgError: String) {
        activity?.let { (it as BaseActivity).showWarningMessage(msgError) }
    }

    /**
     * Copies the template into the widgets and calendars. The start time is shown as "HH:mm" and
     * the end as "dd/MM/yy HH:mm", the formats gravarPlantao parses back.
     */
    private fun popularTela(modeloPlantao: ModeloPlantao) {
        val plantaoTitulo = requireView().findViewById<EditText>(R.id.txtNomePlantao)
        plantaoTitulo.setText(modeloPlantao.titulo)
        // currentPrice is set before setText, so the already attached watcher sees equal text and
        // leaves the field alone.
        this.currentPrice = getValueFormatted(modeloPlantao.valor)

        val valorPlantao = requireView().findViewById<EditText>(R.id.txtVaorPlantao)
        valorPlantao.setText(this.currentPrice)
        // Places the cursor after the last character so typing continues at the end.
        valorPlantao.setSelection(this.currentPrice.length)

        val switchPago = requireView().findViewById<Switch>(R.id.swpago)
        switchPago.isChecked = modeloPlantao.pago

        val anotacoes = requireView().findViewById<EditText>(R.id.anotacoes)
        anotacoes.setText(modeloPlantao.observacao)
        this.local?.let { this.idLocal = it.idLocal }

        val dtFormatterAll =
            SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())
        val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

        // Both calendars are replaced by the template's stored millis, which overrides the start
        // day passed to newInstance.
        this.dataFimPlantao = Calendar.getInstance()
        this.dataFimPlantao.timeInMillis = modeloPlantao.horaFim

        this.dataInicioPlantao = Calendar.getInstance()
        this.dataInicioPlantao.timeInMillis = modeloPlantao.horaInicio

        val dataFim = dtFormatterAll.format(modeloPlantao.horaFim)
        requireView().findViewById<EditText>(R.id.textHoraFim).setText(dataFim)

        val dataInicio = simpleDateFormat.format(modeloPlantao.horaInicio)
        requireView().findViewById<EditText>(R.id.txtHoraInicio).setText(dataInicio)

        // An empty stored colour falls back to the default label and also stores that label in
        // currentColor.
        val corPlantao = if (modeloPlantao.corModeloPlantao == "") {
            this.getString(R.string.colorDefaultLabel)
                .also { this.currentColor = it }
        } else {
            modeloPlantao.corModeloPlantao!!
        }
        // atualizarCorPlantao paints the swatch and sets corSelecionada from this Cor's
        // hexadecimal.
        val cor = Cor("", corPlantao, true, false)
        this.atualizarCorPlantao(cor)

        // Repaints the local section only when a local is already held. Otherwise the observer
        // from setupObservers fills it in when the view model answers.
        this.local?.let { atualizarLocal(it)
        }
    }

    /**
     * Hands the current selection to the host's colour dialog, and the cast requires that host
     * type.
     */
    private fun abrirDialogCor() {
        (activity as EditarModeloPlantaoActivity).showDialogCorPlantaoFragment(this.corSelecionada)
    }


    /**
     * setupListeners calls popularTela, which replaces dataInicioPlantao. Because of that order,
     * the date label built below shows the template's day.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val parentLayout = requireView().findViewById<ConstraintLayout>(R.id.paiNovoPlantao)
        Utils.setupUI(parentLayout, requireActivity())


        viewModel = ViewModelProvider(this).get(ModeloPlantaoViewModel::class.java)

        setupListeners()
        setupObservers()

        // A new template starts the end calendar on the same day as the start, so the end dialog
        // opens there.
        if (modeloPlantao == null) {
            this.dataFimPlantao = this.dataInicioPlantao.clone() as Calendar
        }

        val day = this.dataInicioPlantao.getDisplayName(
            Calendar.DAY_OF_WEEK,
            Calendar.LONG,
            Locale.getDefault()
        )

        val dtFormatterAll =
            SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        val currentDate = dtFormatterAll.format(dataInicioPlantao.time)

        val textView = requireView().findViewById<TextView>(R.id.lblDataPlantao)
        // The label reads the long weekday name followed by the "dd MMMM yyyy" date in the default
        // locale.
        textView.text = "$day $currentDate"


        // Inside apply, this is the template, so idLocal here is the template's field and not the
        // fragment's. Only positive ids are looked up.
        modeloPlantao?.apply {
            if (this.idLocal != null && this.idLocal!! > 0) {
                viewModel.getLocalById(this.idLocal!!)
            }
        }
    }

    private fun setupObservers() {
        // Observes with the fragment as owner. Each local the view model publishes replaces the
        // held local and repaints its section.
        viewModel.getMLocal().observe(this, { local -> atualizarLocal(local!!) })
    }

    private fun setupListeners() {
        val txtVaorPlantao = requireView().findViewById<EditText>(R.id.txtVaorPlantao)

        txtVaorPlantao.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // setText inside this callback re-enters it; the second pass sees text equal to
                // currentPrice and stops. Empty text is skipped, so clearing the field leaves it
                // empty. Example: typing 5 after "R$ 1,23" gives digits 1235 → 12.35 → "R$ 12,35".
                if (s.toString() != currentPrice && s.toString().isNotEmpty()) {
                    try {
                        currentPrice = getValueFormatted(s.toString())

                        val valorPlantao =
                            requireView().findViewById<EditText>(R.id.txtVaorPlantao)
                        valorPlantao.setText(currentPrice)
                        valorPlantao.setSelection(currentPrice.length)
                    } catch (e: Exception) {
                        // Text that leaves no parsable digits makes getValueFormatted throw. The
                        // field then keeps the typed text.
                        e.printStackTrace()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        // Runs after the watcher is attached, which is why popularTela presets currentPrice.
        this.modeloPlantao?.apply {
            popularTela(this)
        }

        requireView().findViewById<ConstraintLayout>(R.id.btnCorPlantao).setOnClickListener {
            abrirDialogCor()
        }

        // A new day clears both time fields, so both times must be picked again for that day, and
        // the end dialog's day moves to it.
        val dateSetListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                dataInicioPlantao.set(Calendar.YEAR, year)
                dataInicioPlantao.set(Calendar.MONTH, monthOfYear)
                dataInicioPlantao.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                dataFimPlantao = dataInicioPlantao.clone() as Calendar

                val day = dataInicioPlantao.getDisplayName(
                    Calendar.DAY_OF_WEEK,
                    Calendar.LONG,
                    Locale.getDefault()
                )

                val dtFormatterAll =
                    SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                val currentDate = dtFormatterAll.format(dataInicioPlantao.time)

                val textView = requireView().findViewById<TextView>(R.id.lblDataPlantao)
                textView.text = "$day $currentDate"

                requireView().findViewById<EditText>(R.id.txtHoraInicio).setText("")
                requireView().findViewById<EditText>(R.id.textHoraFim).setText("")

            }

        // The date dialog opens on the current start day, and its result goes to dateSetListener.
        requireView().findViewById<ConstraintLayout>(R.id.btnDataPlantao).setOnClickListener {
            val dialog = DatePickerDialog(
                requireActivity(),
                dateSetListener,
                this.dataInicioPlantao[Calendar.YEAR],
                this.dataInicioPlantao[Calendar.MONTH],
                this.dataInicioPlantao[Calendar.DAY_OF_MONTH]
            )
            dialog.show()
        }

        // Presets the picker from the start field when it has text, and otherwise from the start
        // calendar's hour and minute.
        requireView().findViewById<View>(R.id.txtHoraInicio).setOnClickListener {

            var hours = this.dataInicioPlantao[Calendar.HOUR_OF_DAY]
            var minutes = this.dataInicioPlantao[Calendar.MINUTE]

            if ("" != requireView().findViewById<EditText>(R.id.txtHoraInicio)
                    .text.toString()
            ) {
                val dtInicio =
                    requireView().findViewById<EditText>(R.id.txtHoraInicio)
                        .text.toString()
                hours = dtInicio.split(":")[0].toInt()
                minutes = dtInicio.split(":")[1].toInt()
            }

            val mTimePicker = TimePickerDialog(
                activity,
                { _, selectedHour, selectedMinute ->

                    val hour = selectedHour.toString()
                    // Pads to two digits, so 7 becomes "07" and 5 minutes become "05".
                    val correctHour = if (hour.length < 2) {
                        "0$hour"
                    } else {
                        hour
                    }

                    val min = selectedMinute.toString()
                    val correctMin = if (min.length < 2) {
                        "0$min"
                    } else {
                        min
                    }

                    requireView().findViewById<EditText>(R.id.txtHoraInicio)
                        .setText("$correctHour:$correctMin")
                    requireView().findViewById<EditText>(R.id.txtHoraInicio).error = null

                    val dateFormat = SimpleDateFormat(
                        "dd/MM/yyyy HH:mm",
                        Locale.getDefault()
                    )
                    // Sets the end field to the start plus one hour on a copy, so
                    // dataInicioPlantao itself is unchanged. The add rolls the day: a start of
                    // 23:30 gives an end of 00:30 on the next day.
                    val cloneCalendar = this.dataInicioPlantao.clone() as Calendar
                    cloneCalendar[Calendar.HOUR_OF_DAY] = selectedHour
                    cloneCalendar[Calendar.MINUTE] = selectedMinute
                    cloneCalendar.add(Calendar.HOUR_OF_DAY, 1)

                    val timestamp: Date = cloneCalendar.time
                    requireView().findViewById<EditText>(R.id.textHoraFim)
                        .setText(dateFormat.format(timestamp))
                    requireView().findViewById<EditText>(R.id.textHoraFim).error   = null

                },
                hours,
                minutes,
                true
            )
            mTimePicker.setTitle("Selecione Hora Inicio")
            mTimePicker.show()
        }

        // Builds a custom dialog whose day comes from dataFimPlantao and whose time picker runs in
        // 24-hour view.
        requireView().findViewById<View>(R.id.textHoraFim).setOnClickListener {

            val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
            val dialog = Dialog(requireActivity())
            dialog.setContentView(R.layout.datetimepicker)
            dialog.setTitle("Termino Plantao")
            val currentDate = dateFormat.format(this.dataFimPlantao.time)
            val dataTextView = dialog.findViewById<TextView>(com.jalrotia.android.R.id.dataCp)
            val okButton = dialog.findViewById<TextView>(R.id.ok)
            val cancelButton = dialog.findViewById<TextView>(R.id.cancel)
            val next = dialog.findViewById<ImageView>(com.jalrotia.android.R.id.next)
            val back = dialog.findViewById<ImageView>(com.jalrotia.android.R.id.back)

            val timePicker = dialog.findViewById<TimePicker>(R.id.timePicker1)
            timePicker.setIs24HourView(true)

            if ("" != requireView().findViewById<EditText>(R.id.textHoraFim).text.toString()) {
                // Takes the time part after the space in the end field. Both "dd/MM/yy HH:mm" and
                // "dd/MM/yyyy HH:mm" split the same way.
                val horaFim =
                    requireView().findViewById<EditText>(R.id.textHoraFim).text.toString()
                        .split(" ")[1]
                val hf = horaFim.split(":")[0]
                val mf = horaFim.split(":")[1]
                // From API 23 the picker exposes hour and minute. Older levels use currentHour and
                // currentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.hour = hf.toInt()
                    timePicker.minute = mf.toInt()
                } else {
                    timePicker.currentHour = hf.toInt()
                    timePicker.currentMinute = mf.toInt()
                }
            }
            // Writes the dialog's day as "dd/MM/yy" followed by the padded time. For example, 9 h
            // and 5 min give "... 09:05".
            okButton.setOnClickListener {

                val dataFim = dataFimPlantao.time
                val formatter =
                    SimpleDateFormat("dd/MM/yy", Locale.getDefault())
                val currentDate = formatter.format(dataFim)

                val hour: String
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.hour.toString() + ":" + timePicker.minute
                } else {
                    hour = (timePicker.currentHour.toString() + ":"
                            + timePicker.currentMinute)
                }

                val h = hour.split(":")[0]
                val m = hour.split(":")[1]
                val correctHour = if (h.length < 2) {
                    "0$h"
                } else {
                    h
                }

                val correctMin = if (m.length < 2) {
                    "0$m"
                } else {
                    m
                }


                requireView().findViewById<EditText>(R.id.textHoraFim).setText(
                    "$currentDate $correctHour:$correctMin"
                )
                requireView().findViewById<EditText>(R.id.textHoraFim).error = null
                dialog.dismiss()
            }

            // Cancel leaves the field unchanged, but any day stepping done with next or back stays
            // in dataFimPlantao.
            cancelButton.setOnClickListener {
                dialog.dismiss()
            }

            // Calendar.add rolls month and year: next turns 31 January into 1 February, and back
            // turns 1 March into 28 or 29 February, depending on the year.
            next.setOnClickListener{
                dataFimPlantao.add(Calendar.DATE, 1)
                val dtFormatterAll =
                    SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                dataTextView.text = dtFormatterAll.format(dataFimPlantao.time)
            }

            back.setOnClickListener{
                dataFimPlantao.add(Calendar.DATE, -1)
                val dtFormatterAll =
                    SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
                dataTextView.text = dtFormatterAll.format(dataFimPlantao.time)
            }
            // Shows the end day as it was when the dialog opened.
            dataTextView.text = currentDate
            dialog.show()

        }

        // Opens the host's local dialog with the current colour selection.
        requireView().findViewById<ConstraintLayout>(R.id.btnLocal)
            .setOnClickListener{ abrirDialogLocais() }
    }

    private fun getValueFormatted(value: String): String {
        val br = Locale("pt", "BR")
        var parsed = value.replace("[R$,.]".toRegex(), "")
        parsed = parsed.trim()
        return NumberFormat.getCurrencyInstance(br).format(parsed.toDouble() / 100)
    }

    /**
     * Formats a stored amount in pt-BR currency, and a null amount shows as zero.
     */
    private fun getValueFormatted(value: Double?): String {
        val parsed = value ?: 0.0
        return NumberFormat.getCurrencyInstance(Locale("pt", "BR")).format(parsed)
    }


    fun abrirDialogLocais() {
        val act = activity as EditarModeloPlantaoActivity
        act.showDialogLocaisFragment(corSelecionada)
    }

    /**
     * Stores the local and sets its title only when the name is non-null. The address row is
     * hidden for an empty string and shown otherwise. A non-empty local colour becomes
     * currentColor and paints both swatches.
     */
    fun atualizarLocal(local: Local) {
        this.local = local
        if (local.nome != null) {
            requireView().findViewById<TextView>(R.id.titleLocal).text = local.nome
        }
        if (("" == local.endereco)) {
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).text =
                local.endereco
            requireView().findViewById<TextView>(R.id.enderecoLocalPlantao).visibility =
                View.VISIBLE
        }
        if (local.cor != null && local.cor != ("")) {
            this.currentColor = local.cor!!
            // Color.parseColor throws IllegalArgumentException for text it cannot read as a
            // colour.
            val drawableCor: Drawable = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor(this.currentColor))
                .hairlineBordered()
                .strokeColor(Color.parseColor(currentColor))
                .topRightRadius(8)
                .bottomRightRadius(8)
                .topLeftRadius(8)
                .bottomLeftRadius(8)
                .build()
            requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.corPlantaoVw).background = drawableCor
            requireView().findViewById<View>(R.id.corPlantao).background = drawableCor
            requireView().findViewById<View>(R.id.corPlantao).visibility = View.VISIBLE
        }
    }

    /**
     * Sets corSelecionada and paints only corPlantaoVw. currentColor is left as it is, and
     * gravarPlantao decides between the two.
     */
    fun atualizarCorPlantao(cor: Cor) {
        requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.VISIBLE
        this.corSelecionada = cor.hexadecimal
        val drawableCor: Drawable = DrawableBuilder()
            .rectangle()
            .solidColor(Color.parseColor(cor.hexadecimal))
            .hairlineBordered()
            .strokeColor(Color.parseColor(cor.hexadecimal))
            .topRightRadius(8)
            .bottomRightRadius(8)
            .topLeftRadius(8)
            .bottomLeftRadius(8)
            .build()
        requireView().findViewById<View>(R.id.corPlantaoVw).background = drawableCor
    }

    /**
     * Clears the local and both colour fields. Unless a colour or local is chosen again,
     * gravarPlantao then saves the default label and a null idLocal.
     */
    fun removeAssociation() {
        this.idLocal = null
        this.local = null
        requireView().findViewById<TextView>(R.id.titleLocal)
            .text = "Associar com local (opcional)"
        requireView().findViewById<View>(R.id.corPlantao).background = null
        requireView().findViewById<View>(R.id.corPlantao).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.enderecoLocalPlantao)
            .visibility = View.GONE
        requireView().findViewById<View>(R.id.corPlantaoVw).background = null
        requireView().findViewById<View>(R.id.corPlantaoVw).visibility = View.GONE
        this.currentColor = ""
        this.corSelecionada = ""
    }

    /**
     * The picker is shown before its listener is added. Its range is limited by limitRange, and a
     * confirmed selection is stored in clone.
     */
    fun setupRangePickerDialog() {

        val builder =
            MaterialDatePicker.Builder.dateRangePicker()
                .setTitleText("Selecione o Período")
        builder.setCalendarConstraints(this.limitRange().build())
        val picker = builder.build()
        (activity as EditarModeloPlantaoActivity).supportFragmentManager
            .let { fragmentManager ->
                picker.show(
                    fragmentManager,
                    picker.toString()
                )
            }


        picker.addOnPositiveButtonClickListener { selection: Pair<Long, Long>? ->
            this.clone = picker.selection as Pair<Long, Long>
        }

    }

    /**
     * Allows dates from one day before now to one year after now. The same two bounds go to
     * setStart, setEnd and the RangeValidator.
     */
    private fun limitRange(): CalendarConstraints.Builder {
        val constraintsBuilderRange = CalendarConstraints.Builder()
        val calendarStart = Calendar.getInstance()
        calendarStart.add(Calendar.DATE, -1)
        val calendarEnd = Calendar.getInstance()
        calendarEnd.add(Calendar.YEAR, 1)
        val start = calendarStart.timeInMillis
        val end = calendarEnd.timeInMillis
        constraintsBuilderRange.setStart(start)
        constraintsBuilderRange.setEnd(end)
        constraintsBuilderRange.setValidator(RangeValidator(start, end))
        return constraintsBuilderRange
    }
}
