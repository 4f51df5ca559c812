/*
 * Shows a bottom sheet listing the saved places from LocaisViewModel and reports the user's choice
 * through a SelectLocalListener. newInstance fills the color and size fields, and setListener must
 * be called before show. onCreateDialog sizes the sheet once it appears. onCreateView builds the
 * list, whose observer keeps locals and the adapter in step so that a clicked row position maps
 * back to a Local. onViewCreated wires the remove-association row, and each choice calls the
 * listener and then dismisses the sheet.
 */
package jalrotia.app.ui.plantao

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jalrotia.app.R
import jalrotia.app.adapter.ListenerLocalAdapter
import jalrotia.app.adapter.LocalAdapter
import jalrotia.app.adapter.SelectLocalListener
import jalrotia.app.model.Local
import jalrotia.app.ui.locais.LocaisViewModel

class DialogLocaisFragment : BottomSheetDialogFragment() {

    /**
     * Every callback goes through ?., so with no listener set a click only dismisses the sheet.
     */
    private var listener: SelectLocalListener? = null
    private lateinit var locaisViewModel: LocaisViewModel
    /**
     * itemClicked indexes into this list by adapter position, so it must hold the same list the
     * adapter is showing; the observer replaces both together.
     */
    var locals = arrayListOf<Local>()

    fun setListener(listener: SelectLocalListener) {
        this.listener = listener
    }

    /**
     * Set only through newInstance. A sheet the system rebuilds without it, and without the
     * listener, closes in onCreateView.
     */
    private lateinit var currentColor: String
    /**
     * Both heights are nullable, so the peek height is left at the library default unless both
     * were passed to newInstance.
     */
    private var screenHeight: Int? = null
    private var toolbarHeight: Int? = null

    companion object {
        @JvmStatic
        fun newInstance(cor: String, screenHeight: Int, toolbarHeight: Int) =
            DialogLocaisFragment().apply {
                this.currentColor = cor
                this.screenHeight = screenHeight
                this.toolbarHeight = toolbarHeight
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // The listener runs once the dialog is shown, when the design_bottom_sheet frame can be
        // looked up and its behavior adjusted.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from(parentLayout!!)

            // Calculate and set the peek height dynamically
            if (screenHeight!= null && toolbarHeight!=null) {
                // The sheet peeks at the screen height minus the toolbar height; for example, 2000
                // and 160 give a peek height of 1840.
                val peekHeight = screenHeight!!.minus(toolbarHeight!!)
                behaviour.peekHeight = peekHeight
            }

            // Start collapsed at the peek height
            behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null here also means onViewCreated is not called, so currentColor is never
        // read uninitialized.
        if (!this::currentColor.isInitialized) {
            dismiss()
            return null
        }
        // The ViewModel is scoped to this fragment, so each new sheet gets its own instance.
        locaisViewModel = ViewModelProvider(this)[LocaisViewModel::class.java]
        val mView: View = inflater.inflate(R.layout.bottom_sheet_local, container, false)
        setupRecycleView(mView)
        return mView
    }

    private fun setupRecycleView(mView: View) {
        // If the fragment has no activity, the list gets neither an adapter nor an observer.
        activity?.let { activity ->
            val rvLocais = mView.findViewById<RecyclerView>(R.id.rvLocais)
            rvLocais.layoutManager = LinearLayoutManager(activity)

            val recyclerView = mView.findViewById<RecyclerView>(R.id.rvLocais)
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())

            val localAdapter = LocalAdapter(activity)
            recyclerView.adapter = localAdapter
            localAdapter.setMyListener(object : ListenerLocalAdapter {
                override fun itemClicked(posicao: Int) {
                    listener?.itemClicked(locals[posicao])
                    dismiss()
                }

                override fun onEditClick(position: Int) {
                }

                override fun onRemoveClick(position: Int) {
                }

                override fun onselectItem() {
                }

                override fun onUnselectItem() {
                }

            })

            // A null or empty emission only shows tvEmptyList and keeps the previous locals and
            // adapter contents.
            locaisViewModel.getLocais().observe(this, Observer {

                if (it!=null && it.isNotEmpty()){
                    // The cast needs the emitted list to be an ArrayList; any other List type
                    // throws ClassCastException.
                    locals = it as ArrayList<Local>
                    localAdapter.updateListSetChange(it)

                    val tvEmptyList = requireView().findViewById<TextView>(R.id.tvEmptyList)
                    tvEmptyList.visibility = View.GONE
                } else {
                    val tvEmptyList = requireView().findViewById<TextView>(R.id.tvEmptyList)
                    tvEmptyList.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty color hides the remove-association row, and any other value shows it.
        if("" == currentColor) {
            val tvRemoveAssociation = requireView().findViewById<TextView>(R.id.removerAssociacao)
            tvRemoveAssociation.visibility = View.GONE
        } else {
            val tvRemoveAssociation = requireView().findViewById<TextView>(R.id.removerAssociacao)
            tvRemoveAssociation.visibility = View.VISIBLE
        }
        val tvRemoveAssociation = requireView().findViewById<TextView>(R.id.removerAssociacao)
        // The listener is told first, then the sheet closes.
        tvRemoveAssociation.setOnClickListener {
            listener?.removeAssociation()
            dismiss()
        }
    }
}
