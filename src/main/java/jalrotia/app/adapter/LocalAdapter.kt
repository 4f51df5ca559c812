package jalrotia.app.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.HashMap

import jalrotia.app.R
import jalrotia.app.model.Local

import top.defaults.drawabletoolbox.DrawableBuilder

class LocalAdapter(var c: Context) : RecyclerView.Adapter<LocalAdapter.MyHolder>() {
    var locais: List<Local> = emptyList()

    var listener: ListenerLocalAdapter? = null

    /**
     * Maps selected positions to their holders. While the map is non-empty, a click toggles
     * selection instead of opening editing.
     */
    val selecionados = HashMap<Int, MyHolder>()


    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): MyHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.local_list_item, p0, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.locais.size
    }

    override fun onBindViewHolder(p0: MyHolder, p1: Int) {
        if (this.locais.isNotEmpty()) {
            val item = this.locais.get(p1)
            p0.tvNomeLocal.text = item.nome

            // A null or empty address shows placeholder text instead.
            if (item.endereco != null && !"".equals(item.endereco))
                p0.tvEnderecoLocal.text = item.endereco
            else
                p0.tvEnderecoLocal.text = "Endereço não informado"


            // An empty cor clears the background a recycled holder may still carry. A non-empty
            // cor must parse, or Color.parseColor throws.
            if (!"".equals(item.cor, true)) {
                val drawable = DrawableBuilder()
                        .oval()
                        .solidColor(Color.parseColor(item.cor))
                        .hairlineBordered()
                        .strokeColor(Color.parseColor(item.cor))
                        .build()
                p0.tvCorLocal.background = drawable

            } else p0.tvCorLocal.background = null
            // A rebound holder shows this row's own selection; a selected row's entry points at
            // the holder now showing it.
            if (selecionados.containsKey(p1)) {
                selecionados.put(p1, p0)
                applySelectedItemStyle(p0)
            } else applyUnselectedItemStyle(p0)
            p0.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    listener?.itemClicked(p1)
                }
            })

            setupListeners(p0, p1)
        }

    }

    /**
     * Listeners capture the bind-time position. They stay valid because updateListSetChange
     * rebinds every row.
     */
    fun setupListeners(holder: MyHolder, position: Int) {

        holder.container.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                // A long press always selects the item, even one already selected, and then
                // reports it through onRemoveClick.
                selecionados.put(position, holder)
                applySelectedItemStyle(holder)
                listener?.onRemoveClick(position)
                return true
            }
        }
        )


        // While items are selected a click toggles selection; otherwise it opens editing
        holder.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The checkbox state, not the map, decides whether this click deselects.
                val chk = p0?.findViewById<CheckBox>(R.id.chkLocal)
                if (chk == null)
                    throw NullPointerException()
                if (chk!!.isChecked) {
                    applyUnSelectedItemStyle(p0!!)

                    selecionados.remove(position)
                } else {
                    // If other items are selected, the click adds this one. If none are, it opens
                    // editing, and the listener must then be set or !! throws.
                    if( selecionados.size > 0 ) {
                        applySelectedItemStyle(p0!!)
                        selecionados.put(position, holder)
                    } else if( selecionados.size == 0 ) {
                        listener!!.onEditClick(position)
                    }

                }

                // Reported after every click, whichever branch ran.
                listener?.itemClicked(position)
            }
        })
    }


    fun applySelectedItemStyle(holder: MyHolder) {
        holder.chkLocal.visibility = View.VISIBLE
        holder.chkLocal.isChecked = true

    }

    fun applySelectedItemStyle(container: View) {
        val chkItem = container.findViewById<CheckBox>(R.id.chkLocal)
        chkItem.visibility = View.VISIBLE
        chkItem.isChecked = true

    }


    fun applyUnSelectedItemStyle(container: View) {
        val chkItem = container.findViewById<CheckBox>(R.id.chkLocal)
        chkItem.visibility = View.GONE
        chkItem.isChecked = false
    }

    fun applyUnselectedItemStyle(holder: MyHolder) {

        holder.chkLocal.visibility = View.GONE
        holder.chkLocal.isChecked = false
    }


    fun setMyListener(listener: ListenerLocalAdapter) {
        this.listener = listener
    }

    fun updateListSetChange(locals: List<Local>?) {
        // A null list is ignored and the current rows stay.
        if (locals == null) return

        this.locais = locals!!
        notifyDataSetChanged()
    }


    /**
     * Unchecks every stored holder, then empties the map, which leaves selection mode.
     */
    fun unselectAll() {
        if( selecionados.size > 0 ){
            for( i in selecionados.entries){
                applyUnselectedItemStyle(i.value)
            }
        }
        selecionados.clear()
    }

    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNomeLocal: TextView = view.findViewById(com.jalrotia.android.R.id.titleLocal) as TextView
        val tvEnderecoLocal: TextView = view.findViewById(R.id.enderecoLocal) as TextView
        val tvCorLocal: View = view.findViewById(com.jalrotia.android.R.id.corLocal) as View

        val container = view.findViewById<View>(R.id.container) as View
        val containerLocal = view.findViewById<View>(R.id.containerLocal) as View
        val chkLocal = view.findViewById<CheckBox>(R.id.chkLocal) as CheckBox
    }

    private fun abrirEdicaoLocal(localClicado: Local) {
    }
}
