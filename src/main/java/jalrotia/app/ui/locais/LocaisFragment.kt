/*
 * Shows the stored places in a list and lets the user create, edit or delete them through the host
 * Main2Activity. onActivityCreated must run first: it obtains the LocaisViewModel, clears the
 * host's edit flags and builds the LocalAdapter, whose list is replaced on each LiveData change.
 * Adapter callbacks switch the host's local-edit flag and redraw its options menu. The host then
 * drives deletion: removeItens asks it to show the confirmation dialog, and it calls manter,
 * excluirTodos or sair with that dialog.
 */
package jalrotia.app.ui.locais

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton

import jalrotia.app.R
import jalrotia.app.adapter.ListenerLocalAdapter
import jalrotia.app.adapter.LocalAdapter
import jalrotia.app.model.Local
import jalrotia.app.ui.Main2Activity

class LocaisFragment : Fragment() {
    /**
     * Assigned only in setupRecycleView, and only when the activity is attached, so the public
     * delete and cancel methods below must not run before onActivityCreated or they throw on the
     * uninitialized property.
     */
    private lateinit var adapter: LocalAdapter;
    private lateinit var locaisViewModel: LocaisViewModel
    private var test: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_locais, container, false)
    }

    /**
     * Resets both edit flags and rebuilds the menu each time the view is created, so the screen
     * starts outside edit mode.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the observed list and the delete calls go through the same
        // ViewModel instance.
        locaisViewModel = ViewModelProvider(this).get(LocaisViewModel::class.java)
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).setEdit(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        //Botao abrir nova tela para cadastrar um local
        val btnNovoLocal: FloatingActionButton = requireView().findViewById(R.id.btnNovoLocal)
        btnNovoLocal.setOnClickListener {

            abrirNovoLocal()
        }
        setupRecycleView()
    }

    private fun abrirDialogConfirmExclusao() {
        (activity as Main2Activity).showDialogConfirmExclusao()
    }

    private fun setupRecycleView() {
        activity?.let {
            requireView().findViewById<RecyclerView>(R.id.recycleLocais).layoutManager =
                LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.recycleLocais).layoutManager =
                LinearLayoutManager(it)

            adapter = LocalAdapter(it)
            // Callbacks from the adapter; each one that changes the local-edit flag also
            // invalidates the menu so the host redraws it from the new flag.
            adapter.setMyListener(object : ListenerLocalAdapter {
                override fun onUnselectItem() {
                    (activity as Main2Activity).setEditLocal(false)
                    (activity as Main2Activity).invalidateOptionsMenu()
                }

                override fun itemClicked(position: Int) {
                    if (adapter.selecionados.size > 0) {

                    }
                }

                override fun onselectItem() {
                    Toast.makeText(getContext(), "Long click detected", Toast.LENGTH_SHORT)
                        .show()
                }

                // With nothing selected, edit mode is left before the editor opens; a non-empty
                // selection keeps its current mode.
                override fun onEditClick(position: Int) {
                    if (adapter.selecionados.size == 0) {
                        (activity as Main2Activity).setEditLocal(false)
                        (activity as Main2Activity).invalidateOptionsMenu()
                    }
                    // The position indexes the adapter's current list, e.g. position 2 opens the
                    // third place.
                    val local = adapter.locais.get(position)
                    abrirEditLocal(local)
                }

                // Puts the host into local-edit mode so its menu can offer the delete action.
                override fun onRemoveClick(position: Int) {
                    (activity as Main2Activity).setEditLocal(true)
                    (activity as Main2Activity).invalidateOptionsMenu()
                }
            })

            requireView().findViewById<RecyclerView>(R.id.recycleLocais).adapter = adapter

            // Tied to the view's lifecycle. Each emission replaces the adapter's list, and null
            // emissions are ignored.
            locaisViewModel.getLocais().observe(viewLifecycleOwner, object : Observer<List<Local>> {
                override fun onChanged(locais: List<Local>?) {
                    locais?.let { adapter.updateListSetChange(locais) }
                }
            })
        }
    }

    fun abrirNovoLocal() {
        // Starts the form with no extras, unlike abrirEditLocal.
        val intent = Intent(activity, NovoLocalActivity::class.java)
        startActivity(intent)
    }

    fun abrirEditLocal(local: Local) {
        val intent = Intent(activity, NovoLocalActivity::class.java)
        // Sends the place's id, colour, address and name under these four keys so the form can be
        // filled with them.
        intent.putExtra("idLocal", local.idLocal);
        intent.putExtra("corLocal", local.cor);
        intent.putExtra("enderecoLocal", local.endereco);
        intent.putExtra("nomeLocal", local.nome);
        startActivity(intent)
    }

    /**
     * Each selection key is used as a list position, e.g. keys {0, 3} delete locais[0] and
     * locais[3]. The deletes are launched, not awaited, and the selection is cleared only after
     * the loop has read every key. Edit mode is reset and the dialog dismissed even when nothing
     * was selected.
     */
    fun removeItemSetNull(dialog: BottomSheetDialog?) {
        if (adapter.selecionados.size > 0) {
            for (entry in adapter.selecionados) {
                val local = adapter.locais.get(entry.key)
                locaisViewModel.delete(local)
            }
            adapter.unselectAll()
        }
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        dialog?.dismiss()
    }

    /**
     * Same walk over the selection as removeItemSetNull, but for each place it only removes the
     * plantões linked to it; this method does not call delete on the Local itself.
     */
    fun removeItemCascade(dialog: BottomSheetDialog?) {
        if (adapter.selecionados.size > 0) {
            for (entry in adapter.selecionados) {
                val local = adapter.locais.get(entry.key)
                locaisViewModel.deletePlantoesByLocal(local)
            }
            adapter.unselectAll()
        }
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        dialog?.dismiss()
    }

    /**
     * Cancel path: closes the dialog, drops the selection and leaves edit mode without deleting
     * anything.
     */
    fun sair(dialog: BottomSheetDialog?) {
        dialog?.dismiss()
        adapter.unselectAll()
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).invalidateOptionsMenu()
    }

    /**
     * Takes the plantão-removal path through removeItemCascade.
     */
    fun excluirTodos(dialog: BottomSheetDialog?) {
        (activity as Main2Activity).setEditLocal(false)
        (activity as Main2Activity).invalidateOptionsMenu()
        removeItemCascade(dialog)
    }

    /**
     * Takes the path that deletes the selected places through the ViewModel.
     */
    fun manter(dialog: BottomSheetDialog?) {
        removeItemSetNull(dialog)
    }

    /**
     * Only asks the host to show its confirmation dialog; nothing is removed until the host calls
     * manter, excluirTodos or sair.
     */
    fun removeItens() {
        abrirDialogConfirmExclusao()
    }
}
