/*
 * Shows a bottom sheet of colours and reports the one picked. newInstance stores the current
 * colour and the screen and toolbar heights. onCreate applies the sheet theme, onCreateDialog
 * sizes the sheet each time it is shown, and onCreateView fills the list through CorAdapter. A
 * click passes from the adapter's own listener to the one given to setListener, and then the sheet
 * closes. If setListener was never called, a pick only closes the sheet.
 */
package jalrotia.app.ui.locais

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jalrotia.app.R
import jalrotia.app.adapter.CorAdapter
import jalrotia.app.adapter.SelectCorListener
import jalrotia.app.model.Cor

/**
 * Bottom sheet listing colours, the current one checked. Picking one hands that Cor to the
 * listener and closes the sheet; the listener decides what a premium colour needs.
 */
class DialogCorFragment : BottomSheetDialogFragment() {

    private var listener: SelectCorListener? = null

    fun setListener(listener: SelectCorListener) {
        this.listener = listener
    }

    /**
     * Set only through newInstance. A sheet the system rebuilds without it, and without the
     * listener, closes in onCreateView.
     */
    private lateinit var currentColor: String
    /**
     * Both stay null unless set through newInstance, and then the sheet keeps its default peek
     * height.
     */
    private var screenHeight: Int? = null
    private var toolbarHeight: Int? = null

    companion object {
        @JvmStatic
        fun newInstance(cor: String, screenHeight: Int, toolbarHeight: Int) =
            DialogCorFragment().apply {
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
        // The cast holds because BottomSheetDialogFragment builds its dialog as a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // This runs on every show, so the peek height and the collapsed state are set again each
        // time the sheet appears.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            // The !! throws if the dialog's layout has no view with the id design_bottom_sheet.
            val behaviour = BottomSheetBehavior.from(parentLayout!!)

            // For example, a 1920 px screen with a 168 px toolbar gives a peek height of 1752 px.
            if (screenHeight != null && toolbarHeight != null) {
                // Peek height is the screen minus the toolbar, so the sheet opens just below it.
                behaviour.peekHeight = screenHeight!!.minus(toolbarHeight!!)
            }

            // The collapsed state opens the sheet at its peek height instead of fully expanded.
            behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!this::currentColor.isInitialized) {
            dismiss()
            return null
        }
        val view: View = inflater.inflate(R.layout.bottom_sheet_cor, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvCores)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())

        val corAdapter = CorAdapter()
        recyclerView.adapter = corAdapter
        // The adapter gets its own listener so the sheet can close itself after forwarding the
        // pick.
        corAdapter.setMyListener(object : SelectCorListener {
            override fun itemClicked(cor: Cor) {
                listener?.itemClicked(cor)
                dismiss()
            }
        })
        // The list is rebuilt on each onCreateView, so the check mark follows currentColor rather
        // than any earlier pick.
        corAdapter.updateListSetChange(cores())
        return view
    }

    /**
     * The default colour and two others are free; the rest need a subscription.
     */
    private fun cores(): ArrayList<Cor> {
        val cores = arrayListOf(
            Cor("Padrão", getString(R.string.colorDefaultLabel), false, false),
            Cor("Verde", "#43A047", false, false),
            Cor("Vermelho", "#E53935", false, false),
            Cor("Laranja", "#FB8C00", false, true),
            Cor("Amarelo", "#FDD835", false, true),
            Cor("Roxo", "#8E24AA", false, true),
            Cor("Rosa", "#D81B60", false, true),
            Cor("Ciano", "#00ACC1", false, true),
            Cor("Verde-azulado", "#00897B", false, true),
            Cor("Índigo", "#3949AB", false, true),
            Cor("Marrom", "#6D4C41", false, true),
            Cor("Cinza", "#757575", false, true)
        )
        // The match ignores case, so "#43a047" still checks Verde. A value that matches no entry
        // leaves nothing checked.
        cores.forEach { it.selecionado = it.hexadecimal.equals(currentColor, ignoreCase = true) }
        return cores
    }
}
