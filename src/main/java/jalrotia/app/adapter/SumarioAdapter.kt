/*
 * Shows a list of PlantaoWithLocal records as RecyclerView rows. Each row shows the start–end
 * range, the title, a currency value, the address or a no-place label, a paid or unpaid badge and
 * a colored side bar. onCreateViewHolder inflates plantao_list_item into a MyHolder, and
 * onBindViewHolder fills it from plantoes[position] and then calls setupListeners. A row click
 * reaches listener only while selecionados is empty, so unselectAll is what lets clicks through
 * again. updateListSetChange replaces the whole list and rebinds every row.
 */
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

import com.daimajia.swipe.SwipeLayout

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

import jalrotia.app.R
import jalrotia.app.model.PlantaoWithLocal

import top.defaults.drawabletoolbox.DrawableBuilder

class SumarioAdapter(var c: Context, var plantoes: List<PlantaoWithLocal>) :
    RecyclerView.Adapter<SumarioAdapter.MyHolder>() {

    /**
     * When no listener has been set, row clicks are dropped, because the call goes through a safe
     * call.
     */
    var listener: ListenerPlantaoAdapter? = null
    private var selectedItem: MyHolder? = null
    private var swipeOpened: SwipeLayout? = null
    /**
     * Holders keyed by an Int; unselectAll unchecks each holder's checkbox and then empties the
     * map, and any entry here blocks row clicks in setupListeners.
     */
    val selecionados = hashMapOf<Int, MyHolder>()

    /**
     * Holds the same object as c; getDrawable and getColor in onBindViewHolder resolve resources
     * through it.
     */
    val context: Context = c
    private var positionOpened = -1

    /**
     * Finds each row view by id once per inflated row, so rebinding a recycled row reuses these
     * references instead of searching the layout again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDataPlantao: TextView = itemView.findViewById(R.id.dataPlantao)
        val tvNomeLocal: TextView = itemView.findViewById(R.id.nomeLocal)
        val tvEnderecoLocal: TextView = itemView.findViewById(R.id.enderecoLocal)
        val tvSemLocal: TextView = itemView.findViewById(R.id.semLocal)
        val tvValor: TextView = itemView.findViewById(R.id.valor)
        val btnPago: TextView = itemView.findViewById(R.id.btnpago)
        val vwcor: View = itemView.findViewById(R.id.vwcor)

        val swipeContainer: ConstraintLayout =
            itemView.findViewById(R.id.swipeContainer)
        val container: ConstraintLayout =
            itemView.findViewById(R.id.container)
        val chk: CheckBox =
            itemView.findViewById(R.id.chk)

    }

    fun setMyListener(listener: ListenerPlantaoAdapter) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.plantao_list_item, parent, false)
        return MyHolder(view)

    }

    override fun getItemCount(): Int {
        return plantoes.size
    }

    /**
     * inicio, fim and pago are asserted non-null, so a null throws NullPointerException, and
     * corPlantao must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        if (plantoes.size > 0) {

            val item = plantoes[position]


            // Day/month/two-digit year plus 24-hour time, rendered in the device's default time
            // zone, giving text like "dd/MM/yy HH:mm a dd/MM/yy HH:mm".
            val formato = SimpleDateFormat("dd/MM/yy HH:mm")
            val inicio = formato.format(Date(item.plantao.inicio!!))
            val fim = formato.format(Date(item.plantao.fim!!))
            holder.tvDataPlantao.text = "$inicio a $fim"
            holder.tvNomeLocal.text = item.plantao.titulo
            // Formats valor with the currency symbol and separators of the default locale.
            val formatValor = NumberFormat.getCurrencyInstance().format(item.plantao.valor)
            holder.tvValor.text = formatValor

            if (item.plantao.idLocal != null){
                // INVISIBLE keeps the address line's space in the layout, while GONE drops the
                // "no place" label's space.
                holder.tvEnderecoLocal.visibility = View.VISIBLE
                holder.tvEnderecoLocal.text = item.endereco
                holder.tvSemLocal.visibility = View.GONE
            } else {
                holder.tvEnderecoLocal.visibility = View.INVISIBLE
                holder.tvSemLocal.visibility = View.VISIBLE
                // This text lands on a view just made INVISIBLE, so only tvSemLocal's label is
                // seen.
                holder.tvEnderecoLocal.text = "Nenhum local associado"

            }


            if (item.plantao.pago!!) {
                holder.btnPago.background = ContextCompat.getDrawable(context, R.drawable.bg_button_round_stroke_green)
                holder.btnPago.text = "Pago"
                holder.btnPago.setTextColor(ContextCompat.getColor(context, R.color.greenLight))

            } else {
                holder.btnPago.background = ContextCompat.getDrawable(context, R.drawable.bg_button_round_stroke_red)
                holder.btnPago.text = "Não Pago"
                holder.btnPago.setTextColor(ContextCompat.getColor(context, R.color.red))
            }

            //Set barra lateral de cor
            val drawable = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor(item.plantao.corPlantao))
                .hairlineBordered()
                .strokeColor(Color.parseColor(item.plantao.corPlantao))
                .topLeftRadius(16)
                .bottomLeftRadius(16)
                .build()

            holder.vwcor.background = drawable

            // The listener captures this bind-time position, and each rebind replaces it.
            setupListeners(holder, position)

        }
    }

    /**
     * Marks a row as selected using the holder's cached checkbox; the View overload below looks
     * the checkbox up by id instead.
     */
    fun applySelectedItemStyle(holder: MyHolder) {
        holder.chk.visibility = View.VISIBLE
        holder.chk.isChecked = true
    }

    fun applySelectedItemStyle(container: View) {
        container.findViewById<CheckBox>(R.id.chk).visibility = View.VISIBLE
        container.findViewById<CheckBox>(R.id.chk).isChecked = true
    }

    fun applyUnSelectedItemStyle(container: View) {
        container.findViewById<CheckBox>(R.id.chk).visibility = View.GONE
        container.findViewById<CheckBox>(R.id.chk).isChecked = false
    }

    /**
     * Only hides the checkbox and leaves its checked state as it is, unlike
     * applyUnSelectedItemStyle(View), which also unchecks it.
     */
    fun applyUnselectedItemStyle(holder: MyHolder) {
        holder.chk.visibility = View.GONE
    }

    /**
     * A null list is ignored; otherwise notifyDataSetChanged rebinds all visible rows against the
     * new list.
     */
    fun updateListSetChange(newList: List<PlantaoWithLocal>?) {
        newList?.let {
            this.plantoes = it
            notifyDataSetChanged()
        }
    }

    fun unselectAll() {
        selecionados.forEach {
            it.value.chk.isChecked = false
        }
        selecionados.clear()
    }

    /**
     * Clicks go to swipeContainer rather than the row root, and report the adapter position
     * captured when the row was bound.
     */
    fun setupListeners(holder: MyHolder, position: Int) {


        holder.swipeContainer.setOnClickListener {

            if (selecionados.isEmpty()) {
                listener?.itemClicked(position)
            }

        }
    }


}
