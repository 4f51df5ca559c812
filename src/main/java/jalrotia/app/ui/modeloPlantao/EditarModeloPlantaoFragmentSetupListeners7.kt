package jalrotia.app.ui.modeloPlantao

import android.view.View

/**
 * Opens the locals dialog, which receives the current corSelecionada.
 */
class EditarModeloPlantaoFragmentSetupListeners7(private val fragment: EditarModeloPlantaoFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.abrirDialogLocais()
    }
}
