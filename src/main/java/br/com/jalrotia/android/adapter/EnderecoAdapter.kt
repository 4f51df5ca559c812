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

/**
 * Shows Endereco entries. A tap passes the bound Endereco object itself to the listener, not its
 * position.
 */
class EnderecoAdapter : RecyclerView.Adapter<EnderecoAdapter.MyHolder>() {
    var locais = ArrayList<Endereco>()

    var listener : SelectEnderecoListener? = null

    fun setMyListener(listener : SelectEnderecoListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): MyHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.endereco_list_item, p0, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.locais.size
    }

    override fun onBindViewHolder(p0: MyHolder, p1: Int) {
        val item = this.locais.get(p1)
        p0.tvNomeLocal.text = item.nomeLocal
        p0.tvEnderecoLocal.text = item.endereco

        // The listener is read at click time, so one set after binding still gets taps. With no
        // listener, taps do nothing.
        p0.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.itemClicked(item)
            }
        })
    }

    class MyHolder(view: View): RecyclerView.ViewHolder(view) {
        val tvNomeLocal = view.findViewById(com.jalrotia.android.R.id.titleLocal) as TextView
        val tvEnderecoLocal = view.findViewById(R.id.enderecoLocal) as TextView
    }

    fun updateListSetChange(assets: ArrayList<Endereco>) {
        // Keeps the given list by reference and redraws every row.
        this.locais = assets
        notifyDataSetChanged()
    }
}
