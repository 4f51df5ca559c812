/*
 * Shows a bottom sheet with three buttons and passes each tap, along with the sheet's dialog, to
 * the public listener field. Unlike the template sheet, it never dismisses itself, so it stays
 * open until the listener closes the dialog. The field must be set before the sheet is shown, and
 * a recreated sheet has it null.
 */
package jalrotia.app.ui.locais

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jalrotia.app.R
import jalrotia.app.adapter.SelectConfirmExclusaoListener

/**
 * Asks whether the shifts of the selected places are removed with them. Each button hands this
 * sheet's dialog to the listener, which closes it.
 */
class DialogConfirmExclusaoFragment : BottomSheetDialogFragment() {

    /**
     * Assigned directly by the caller; while null, the buttons do nothing.
     */
    var listener: SelectConfirmExclusaoListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_confirm_exclusao, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnExcluirTodos).setOnClickListener {
            // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds while the
            // sheet is shown.
            listener?.excluirTodos(dialog as BottomSheetDialog)
        }
        view.findViewById<View>(R.id.btnManter).setOnClickListener {
            listener?.manter(dialog as BottomSheetDialog)
        }
        view.findViewById<View>(R.id.btnSair).setOnClickListener {
            listener?.sair(dialog as BottomSheetDialog)
        }
    }
}
