/*
 * Shows Local entries as rows with a name, an address or placeholder text, and an oval drawn in
 * the entry's color, and supports selecting several rows with checkboxes. selecionados maps each
 * selected position to the holder that last showed it. A long press adds the row to it and calls
 * onRemoveClick. While the map is non-empty a tap toggles a row's selection; when it is empty a
 * tap calls onEditClick instead. unselectAll resets the recorded holders and empties the map, and
 * updateListSetChange swaps in a new list while ignoring null.
 */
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
     * Keys are adapter positions. The map's size is what switches a tap from opening an edit to
     * toggling selection.
     */
    val selecionados = HashMap<Int, MyHolder>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_list_item, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return this.locais.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        if (this.locais.isNotEmpty()) {
            val item = this.locais.get(position)
            holder.tvNomeLocal.text = item.nome

            // A null or empty endereco falls back to a fixed placeholder text.
            if (item.endereco != null && !"".equals(item.endereco))
                holder.tvEnderecoLocal.text = item.endereco
            else
                holder.tvEnderecoLocal.text = "Endereço não informado"


            // An empty cor clears the background a recycled holder may still carry. A non-empty
            // cor must parse, or Color.parseColor throws.
            if (!"".equals(item.cor, true)) {
                val drawable = DrawableBuilder()
                        .oval()
                        .solidColor(Color.parseColor(item.cor))
                        .hairlineBordered()
                        .strokeColor(Color.parseColor(item.cor))
                        .build()
                holder.tvCorLocal.background = drawable

            } else holder.tvCorLocal.background = null
            // A rebound holder shows this row's own selection; a selected row's entry points at
            // the holder now showing it.
            if (selecionados.containsKey(position)) {
                // The entry is updated so that unselectAll later resets the holder that now shows
                // this row, not a recycled one.
                selecionados.put(position, holder)
                applySelectedItemStyle(holder)
            } else applyUnselectedItemStyle(holder)
            // Reports the position captured at bind time, not the holder's current adapter
            // position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.itemClicked(position)
                }
            })

            // Runs on every bind, so the long-press and click handlers capture this bind's
            // position and holder.
            setupListeners(holder, position)
        }

    }

    fun setupListeners(holder: MyHolder, position: Int) {

        // A long press always selects the row, whatever its current state, then asks the listener
        // to handle removal. Returning true consumes the event, so no click follows it.
        holder.container.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                selecionados.put(position, holder)
                applySelectedItemStyle(holder)
                listener?.onRemoveClick(position)
                return true
            }
        }
        )


        // While items are selected a click toggles selection; otherwise it opens editing
        holder.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The clicked view's checkbox decides whether the row is selected. If the view has
                // no chkLocal, an exception is thrown.
                val chk = v?.findViewById<CheckBox>(R.id.chkLocal)
                if (chk == null)
                    throw NullPointerException()
                // Worked case: if the row is unchecked and 2 other rows are selected, it becomes
                // the 3rd. If it is unchecked and nothing is selected, editing opens and no
                // selection is made.
                if (chk.isChecked) {
                    applyUnSelectedItemStyle(v!!)

                    selecionados.remove(position)
                } else {
                    if( selecionados.size > 0 ) {
                        applySelectedItemStyle(v!!)
                        selecionados.put(position, holder)
                    } else if( selecionados.size == 0 ) {
                        // This needs setMyListener to have been called, because the non-null
                        // assertion throws otherwise.
                        listener!!.onEditClick(position)
                    }

                }

                // Fires after every tap, whichever branch ran.
                listener?.itemClicked(position)
            }
        })
    }


    /**
     * This overload works from the holder's fields and is used during bind and long press.
     */
    fun applySelectedItemStyle(holder: MyHolder) {
        holder.chkLocal.visibility = View.VISIBLE
        holder.chkLocal.isChecked = true

    }

    /**
     * This overload looks up chkLocal inside a given view and is used from the click handler,
     * where the clicked view is at hand.
     */
    fun applySelectedItemStyle(container: View) {
        val chkItem = container.findViewById<CheckBox>(R.id.chkLocal)
        chkItem.visibility = View.VISIBLE
        chkItem.isChecked = true

    }


    /**
     * This is the view-based counterpart of applyUnselectedItemStyle. It hides the checkbox and
     * unchecks it.
     */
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

    /**
     * Null keeps the current list and display as they are. Otherwise the list is stored by
     * reference and every row is redrawn.
     */
    fun updateListSetChange(locals: List<Local>?) {
        if (locals == null) return

        this.locais = locals
        notifyDataSetChanged()
    }


    /**
     * Only holders recorded in the map are reset. clear then drops every entry, so the next tap
     * with nothing selected opens editing again.
     */
    fun unselectAll() {
        if( selecionados.size > 0 ){
            for( i in selecionados.entries){
                applyUnselectedItemStyle(i.value)
            }
        }
        selecionados.clear()
    }

    /**
     * Some views are looked up through com.jalrotia.android.R and others through jalrotia.app.R.
     * All of them must exist in local_list_item, or the lookups fail.
     */
    class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvNomeLocal: TextView = view.findViewById(com.jalrotia.android.R.id.titleLocal)
        val tvEnderecoLocal: TextView = view.findViewById(R.id.enderecoLocal)
        val tvCorLocal: View = view.findViewById(com.jalrotia.android.R.id.corLocal)

        val container: View = view.findViewById(R.id.container)
        val containerLocal: View = view.findViewById(R.id.containerLocal)
        val chkLocal: CheckBox = view.findViewById(R.id.chkLocal)
    }

    private fun abrirEdicaoLocal(localClicado: Local) {
    }
}
