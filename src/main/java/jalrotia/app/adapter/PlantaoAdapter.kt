package jalrotia.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jalrotia.app.R
import jalrotia.app.model.PlantaoWithLocal

import top.defaults.drawabletoolbox.DrawableBuilder

class PlantaoAdapter(var c: Context, var plantoes: List<PlantaoWithLocal>) :
    RecyclerView.Adapter<PlantaoAdapter.MyHolder>() {
    var listener: ListenerPlantaoAdapter? = null
    private var selectedItem: MyHolder? = null
    /**
     * Maps an adapter position to the holder showing it. An empty map means selection mode is off,
     * and both onBindViewHolder and the tap listener rely on that.
     */
    val selecionados: HashMap<Int, MyHolder> = hashMapOf()
    val context: Context = c

    /**
     * Each bind appends its holder, even one already present, so a holder can appear several
     * times; the show and hide methods iterate this list to reach bound rows.
     */
    private var todosHolders: ArrayList<MyHolder> = arrayListOf()

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDataPlantao: TextView = view.findViewById(R.id.dataPlantao)
        val tvNomeLocal: TextView = view.findViewById(R.id.nomeLocal)
        val tvEnderecoLocal: TextView = view.findViewById(R.id.enderecoLocal)
        val tvSemLocal: TextView = view.findViewById(R.id.semLocal)
        val tvValor: TextView = view.findViewById(R.id.valor)
        val btnPago: TextView = view.findViewById(R.id.btnpago)
        val vwcor: View = view.findViewById(R.id.vwcor)
        val swipeContainer: ConstraintLayout = itemView.findViewById(R.id.swipeContainer)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)
        val chk: CheckBox = itemView.findViewById(R.id.chk)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.plantao_list_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return plantoes.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (plantoes.isNotEmpty()) {
            plantoes[position].apply {
                // Dates have a two-digit year, rendered as "dd/MM/yy HH:mm a dd/MM/yy HH:mm".
                // inicio and fim are read as epoch milliseconds, and the !! throws
                // NullPointerException if either is null.
                val sdf = SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault())
                val dataInicio = sdf.format(Date(plantao.inicio!!))
                val dataFim = sdf.format(Date(plantao.fim!!))

                //SETTING DATA DO PLANTAO
                holder.tvDataPlantao.text = "$dataInicio a $dataFim"

                //SETTING LOCAL DO PLANTAO
                holder.tvNomeLocal.text = plantao.titulo
                //SETTING VALOR DO PLANTAO
                val valorFinal = NumberFormat.getCurrencyInstance().format(plantao.valor)

                holder.tvValor.text = valorFinal

                // Same rule as the template list: an address when a place is linked, otherwise the
                // semLocal label in the space the address view keeps.
                if (plantao.idLocal != null) {
                    holder.tvEnderecoLocal.visibility = View.VISIBLE
                    holder.tvEnderecoLocal.text = endereco
                    holder.tvSemLocal.visibility = View.INVISIBLE
                } else {
                    holder.tvEnderecoLocal.visibility = View.INVISIBLE
                    holder.tvSemLocal.visibility = View.VISIBLE
                    holder.tvEnderecoLocal.text = "Nenhum local associado"
                }

                // pago is force-unwrapped, so a null value throws. Both branches set background,
                // text and text colour, so a recycled row never keeps the other state.
                if (plantao.pago!!) {
                    holder.btnPago.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_button_round_stroke_green)
                    holder.btnPago.text = "Pago"
                    holder.btnPago.setTextColor(ContextCompat.getColor(context, R.color.greenLight))
                } else {
                    holder.btnPago.background =
                        ContextCompat.getDrawable(context, R.drawable.bg_button_round_stroke_red)
                    holder.btnPago.text = "Não Pago"
                    holder.btnPago.setTextColor(ContextCompat.getColor(context, R.color.red))
                }

                // The colour is parsed with no empty check, so corPlantao must be a string
                // Color.parseColor accepts, or binding throws.
                val drawable: Drawable = DrawableBuilder()
                    .rectangle()
                    .solidColor(Color.parseColor(plantao.corPlantao))
                    .hairlineBordered()
                    .strokeColor(Color.parseColor(plantao.corPlantao))
                    .topLeftRadius(16)
                    .bottomLeftRadius(16)
                    .build()
                holder.vwcor.background = drawable

                // A rebound holder shows this row's own selection, and its check box only in
                // selection mode; a selected row's entry points at the holder now showing it.
                holder.chk.visibility = if (selecionados.isEmpty()) View.GONE else View.VISIBLE
                holder.chk.isChecked = selecionados.containsKey(position)
                if (holder.chk.isChecked) selecionados[position] = holder
                todosHolders.add(holder)

                // Listeners are replaced on each bind, so they use this bind's position.
                setupListeners(holder, position)

            }
        }
    }

    /**
     * Each lambda captures position as it was at bind time, and those captured values become the
     * keys in selecionados.
     */
    fun setupListeners(holder: MyHolder, position: Int) {
        // Returning true consumes the long press, so no tap is delivered after it.
        holder.swipeContainer.setOnLongClickListener {
            selectedItem = holder
            selecionados[position] = holder
            applySelectedItemStyle(holder)
            // onRemoveClick is sent on every long press, even on a row that is already selected.
            listener?.onRemoveClick(position)
            mostrarTodosCheckBox()
            true
        }

        // A plain tap opens the item only outside selection mode.
        holder.swipeContainer.setOnClickListener {
            if (selecionados.isEmpty()) {
                listener?.itemClicked(position)
            }
        }

        holder.chk.setOnClickListener {
            // it is the check box itself, so findViewById returns that same view, and isChecked
            // already holds the state after the tap.
            val chk: CheckBox = it.findViewById(R.id.chk)

            if (chk.isChecked) {
                selecionados[position] = holder
            } else {
                selecionados.remove(position)
                // Removing the last selection leaves selection mode.
                if (selecionados.size == 0) {
                    esconderTodosChecksBox()
                }
            }
        }
    }

    fun mostrarTodosCheckBox() {
        todosHolders.forEach {
            it.chk.visibility = View.VISIBLE
        }
        listener?.onModEdicao()
    }

    /**
     * Also unchecks every box, so the views match an empty selecionados.
     */
    fun esconderTodosChecksBox() {
        todosHolders.forEach {
            it.chk.visibility = View.GONE
            it.chk.isChecked = false
        }
        listener?.onModCadastro()
    }

    fun applySelectedItemStyle(holder: MyHolder) {
        holder.chk.visibility = View.VISIBLE
        holder.chk.isChecked = true
    }

    /**
     * Hides the box without changing its checked state.
     */
    fun applyUnselectedItemStyle(holder: MyHolder) {
        holder.chk.visibility = View.GONE
    }

    fun setMyListener(listener: ListenerPlantaoAdapter) {
        this.listener = listener
    }

    /**
     * A null list is ignored. Otherwise all rows rebind with the new list, while selecionados
     * keeps its old position keys.
     */
    fun updateListSetChange(plantoes: List<PlantaoWithLocal>?) {
        if (plantoes != null) {
            this.plantoes = plantoes
            notifyDataSetChanged()
        }
    }

    /**
     * Unchecks the boxes of selected holders and empties the map. Unlike esconderTodosChecksBox,
     * it leaves the boxes visible and calls no listener.
     */
    fun unselectAll() {
        for ((_, value) in selecionados) {
            value.chk.isChecked = false
        }
        selecionados.clear()
    }

}
