/*
 * Shows a list of Cor as rows, each with its name, a rounded swatch drawn from its hexadecimal
 * color and a check mark. Taps pass the Cor itself to a SelectCorListener. The selection is kept
 * on the Cor objects through selecionado and is read only while a row is bound. So a changed
 * selection shows only after a rebind, for example through updateListSetChange, which swaps in the
 * new list and redraws all rows.
 */
package jalrotia.app.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jalrotia.app.R
import jalrotia.app.model.Cor

import top.defaults.drawabletoolbox.DrawableBuilder

class CorAdapter : RecyclerView.Adapter<CorAdapter.MyHolder>() {
    var cores = ArrayList<Cor>()

    /**
     * Nullable, so taps are ignored until setMyListener is called.
     */
    var listener : SelectCorListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cor_list_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.cores.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = this.cores.get(position)
        holder.tvNomeCor.text = item.nome

        // Both branches are needed, because a recycled holder keeps the check visibility of the
        // row it showed before.
        if( item.selecionado ){
            holder.check.setVisibility(View.VISIBLE)
        } else {
            holder.check.setVisibility(View.GONE)
        }


        // hexadecimal must be a string Color.parseColor accepts, such as "#RRGGBB", or binding
        // throws. Fill and stroke use the same color, and every corner has radius 10.
        val drawable = DrawableBuilder()
                .rectangle()
                .solidColor(Color.parseColor(item.hexadecimal))
                .hairlineBordered()
                .strokeColor(Color.parseColor(item.hexadecimal))
                .topRightRadius(10)
                .bottomRightRadius(10)
                .topLeftRadius(10)
                .bottomLeftRadius(10)
                .build()
        holder.containerCor.background = drawable
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.itemClicked(item)
            }
        })
    }

    class MyHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvNomeCor: TextView = view.findViewById(R.id.nomeCor)
        val containerCor: View = view.findViewById(R.id.containerCor)
        val check: ImageView = view.findViewById(R.id.check)
    }

    /**
     * Stores the given list by reference and redraws every row, since the adapter keeps no record
     * of which items changed.
     */
    fun updateListSetChange(cores: ArrayList<Cor>) {
        this.cores = cores
        notifyDataSetChanged()
    }


    fun setMyListener(listener : SelectCorListener) {
        this.listener = listener
    }

}
