package jalrotia.app.ui.modeloPlantao

import android.app.Dialog
import android.view.View

/**
 * Cancel button: only closes the dialog. Day changes made with next or back stay in
 * dataFimPlantao.
 */
class EditarModeloPlantaoFragmentSetupListeners6_2(private val dialog: Dialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
