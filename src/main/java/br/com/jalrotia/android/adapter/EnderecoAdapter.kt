/*
 * Shows a list of Endereco as rows with the place name and address, and reports the tapped row's
 * Endereco to a SelectEnderecoListener. The list is only replaced as a whole through
 * updateListSetChange, which redraws every row. Each click reads the listener when it happens, so
 * setMyListener may be called before or after binding.
 */
package br.com.jalrotia.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import jalrotia.app.R
import jalrotia.app.adapter.SelectEnderecoListener
import jalrotia.app.model.Endereco

class EnderecoAdapter : RecyclerView.Adapter<EnderecoAdapter.MyHolder>() {
    /**
     * Held by reference: updateListSetChange stores the caller's list itself, so later edits to it
     * show only after another notify.
     */
    var enderecos = ArrayList<Endereco>()

    /**
     * With no listener set, the safe call in the click handler ignores taps.
     */
    var listener : SelectEnderecoListener? = null

    fun setMyListener(listener : SelectEnderecoListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.endereco_list_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.enderecos.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = this.enderecos.get(position)
        holder.tvNomeLocal.text = item.nomeLocal
        holder.tvEnderecoLocal.text = item.endereco

        // The handler captures the bound item rather than the position, so a tap reports the
        // Endereco this holder showed when it was last bound; each rebind replaces the handler.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.itemClicked(item)
            }
        })
    }

    class MyHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvNomeLocal: TextView = view.findViewById(com.jalrotia.android.R.id.titleLocal)
        val tvEnderecoLocal: TextView = view.findViewById(R.id.enderecoLocal)
    }

    fun updateListSetChange(enderecos: ArrayList<Endereco>) {
        this.enderecos = enderecos
        notifyDataSetChanged()
    }
}
