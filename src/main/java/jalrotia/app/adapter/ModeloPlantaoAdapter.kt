/*
 * Shows a list of ModeloPlantao entries in a RecyclerView, one modelo_plantao_item row per entry,
 * and reports the entry of a tapped row to a SelectModeloListener. The list starts empty and is
 * only replaced as a whole by updateListSetChange, which triggers a full rebind. onBindViewHolder
 * then fills each row from its entry: the time range, title, currency value, colour strip and
 * address or the no-place label.
 */
package jalrotia.app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jalrotia.app.R
import jalrotia.app.model.ModeloPlantao

import top.defaults.drawabletoolbox.DrawableBuilder

class ModeloPlantaoAdapter(var c: Context) :
    RecyclerView.Adapter<ModeloPlantaoAdapter.MyHolder>() {
    var listener: SelectModeloListener? = null

    /**
     * Starts empty, so getItemCount returns 0 until updateListSetChange supplies a non-null list.
     */
    private var modelos = emptyList<ModeloPlantao>()

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDataPlantao: TextView = view.findViewById(R.id.dataPlantao)
        val tvNomeLocal: TextView = view.findViewById(R.id.nomeLocal)
        val tvEnderecoLocal: TextView = view.findViewById(R.id.enderecoLocal)
        val tvValor: TextView = view.findViewById(R.id.valor)
        val vwcor: View = view.findViewById(R.id.vwcor)
        val tvSemLocal: TextView = view.findViewById(R.id.semLocal)
        val container: ConstraintLayout = itemView.findViewById(R.id.container)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.modelo_plantao_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return modelos.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (modelos.size > 0) {
            modelos[position].apply {
                // Only hour and minute are shown, and horaInicio and horaFim are passed to Date as
                // epoch milliseconds, so a start at 08:00 and an end at 20:00 render as "08:00 -
                // 20:00" in the device time zone.
                val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
                var horarioInicio = sdf.format(Date(horaInicio))
                var horarioFim = sdf.format(Date(horaFim))

                //SETTING HORARIO DO MODELO
                holder.tvDataPlantao.text = "$horarioInicio - $horarioFim"

                holder.tvNomeLocal.text = titulo

                // Uses the default locale's currency format, so in a pt-BR locale 1500.0 becomes
                // something like "R$ 1.500,00".
                val valorFinal = NumberFormat.getCurrencyInstance().format(valor)
                holder.tvValor.text = valorFinal

                // An empty title removes the name view from the layout; the else branch restores
                // VISIBLE because a recycled row may have been hidden by an earlier entry.
                if ("" == titulo) {
                    holder.tvNomeLocal.visibility = View.GONE
                } else {
                    holder.tvNomeLocal.visibility = View.VISIBLE
                }
                // A strip is built only for a non-empty colour. Color.parseColor accepts forms
                // such as "#RRGGBB" and throws on text it cannot parse. Only the left corners are
                // rounded.
                if ("" != corModeloPlantao) {
                    val drawable: Drawable = DrawableBuilder()
                        .rectangle()
                        .solidColor(Color.parseColor(corModeloPlantao))
                        .hairlineBordered()
                        .strokeColor(Color.parseColor(corModeloPlantao))
                        .topLeftRadius(16)
                        .bottomLeftRadius(16)
                        .build()
                    holder.vwcor.background = drawable
                }
                // A row with a linked place shows its address. Without one, the address view turns
                // INVISIBLE, which keeps its space, and the semLocal label is shown there instead.
                if (idLocal != null) {
                    holder.tvEnderecoLocal.visibility = View.VISIBLE
                    holder.tvEnderecoLocal.text = enderecoPlantao
                    holder.tvSemLocal.visibility = View.INVISIBLE
                } else {
                    holder.tvEnderecoLocal.visibility = View.INVISIBLE
                    holder.tvSemLocal.visibility = View.VISIBLE
                    holder.tvEnderecoLocal.text = "Nenhum local associado"
                }

                // The lambda captures the entry through apply's receiver, so the click reports the
                // ModeloPlantao bound at that time; with no listener set, the click does nothing.
                holder.itemView.setOnClickListener {
                    listener?.itemClicked(this)
                }


            }
        }
    }

    fun setMyListener(listener: SelectModeloListener) {
        this.listener = listener
    }

    /**
     * A null list is ignored and the current rows stay; any other list replaces the reference and
     * redraws every row.
     */
    fun updateListSetChange(modelos: List<ModeloPlantao>?) {
        if (modelos != null) {
            this.modelos = modelos
            notifyDataSetChanged()
        }
    }

}
