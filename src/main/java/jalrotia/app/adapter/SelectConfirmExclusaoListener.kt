/*
 * Callbacks for a bottom-sheet deletion prompt, each handed that dialog.
 */
package jalrotia.app.adapter

import com.google.android.material.bottomsheet.BottomSheetDialog

interface SelectConfirmExclusaoListener {
    fun excluirTodos(dialog: BottomSheetDialog)
    fun manter(dialog: BottomSheetDialog)
    fun sair(dialog: BottomSheetDialog)
}
