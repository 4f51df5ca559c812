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
    var locais = ArrayList<Cor>()

    var listener : SelectCorListener? = null

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): MyHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.cor_list_item, p0, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.locais.size
    }

    override fun onBindViewHolder(p0: MyHolder, p1: Int) {
        val item = this.locais.get(p1)
        p0.tvNomeCor.text = item.nome

        // Both branches are needed because a recycled holder keeps the previous item's check
        // visibility. Only a selected Cor shows the check.
        if( item.selecionado ){
            p0.check.setVisibility(View.VISIBLE)
        } else {
            p0.check.setVisibility(View.GONE)
        }


        // Color.parseColor throws IllegalArgumentException on a malformed value, so every Cor
        // needs a valid colour string such as "#FF0000". Fill and border use the same colour, and
        // all four corners get radius 10.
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
        p0.containerCor.background = drawable
        p0.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.itemClicked(item)
            }
        })
    }

    class MyHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvNomeCor = view.findViewById(R.id.nomeCor) as TextView
        val containerCor = view.findViewById(R.id.containerCor) as View
        val check = view.findViewById(R.id.check) as ImageView
    }

    /**
     * Keeps the given list by reference and rebinds all rows, so selection marks are redrawn from
     * each Cor's selecionado.
     */
    fun updateListSetChange(assets: ArrayList<Cor>) {
        this.locais = assets
        notifyDataSetChanged()
    }


    fun setMyListener(listener : SelectCorListener) {
        this.listener = listener
    }

}
