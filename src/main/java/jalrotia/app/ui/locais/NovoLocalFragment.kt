/*
 * Manages the place form: name, address and a color swatch. It holds two pieces of state. local is
 * set by the activity before attach and decides between update and insert. currentColor is a hex
 * string that stays "" until a color is chosen or loaded. onActivityCreated wires the view model
 * and the color button, and fills the form when editing. gravarLocal validates the name, defaults
 * the color, saves through the view model and closes the host.
 */
package jalrotia.app.ui.locais

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import jalrotia.app.R
import jalrotia.app.model.Cor
import jalrotia.app.model.Local
import jalrotia.app.utils.Utils
import top.defaults.drawabletoolbox.DrawableBuilder

class NovoLocalFragment : Fragment() {

    private lateinit var viewModel: NovoLocalViewModel
    /**
     * null means a new place; non-null means editing and supplies the idLocal kept on update.
     */
    private var local: Local? = null
    /**
     * Empty means no color chosen; gravarLocal then substitutes the colorDefaultLabel string.
     */
    private var currentColor: String = ""

    /**
     * Only read in onActivityCreated and gravarLocal, so calling it after the view exists changes
     * the save target but does not refill the form.
     */
    fun setLocal(local: Local){
        this.local = local
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.novo_local_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, so the view model lives as long as the fragment.
        viewModel = ViewModelProvider(this).get(NovoLocalViewModel::class.java)

        Utils.setupUI(
            requireView().findViewById(R.id.clContentLocal),
            requireActivity()
        )

        // The dialog is opened through the host, which must be a NovoLocalActivity or the cast
        // throws.
        requireView().findViewById<ConstraintLayout>(R.id.btnCor).setOnClickListener {
            abrirDialogCor()
        }

        if(local != null) {
            popularTela(local!!)
        }
    }

    fun gravarLocal() {
        var nome = requireView().findViewById<EditText>(R.id.txtNomeLocalTexto).text.toString()
        // An empty name sets a field error and returns without saving or closing; a name of only
        // spaces passes this check.
        if ("" == nome) {
            requireView().findViewById<EditText>(R.id.txtNomeLocalTexto).error =
                getString(R.string.nomeLocalError)
        } else {
            val endereco = requireView().findViewById<EditText>(R.id.txtEndereco).text.toString()
            if (currentColor == "") {
                currentColor = getString(R.string.colorDefaultLabel)
            }
            val corLocal: String = currentColor
            // The insert or update is only launched in the view model's scope; onBackPressed
            // follows immediately without waiting for the write.
            if (local != null) {
                val localEditado = Local(local!!.idLocal, nome, corLocal, endereco)
                viewModel.update(localEditado)
                (activity as NovoLocalActivity).onBackPressed()
            } else {
                // A null id means the new row takes no id from the form.
                val novoLocal = Local(null, nome, corLocal, endereco)
                viewModel.insert(novoLocal)
                (activity as NovoLocalActivity).onBackPressed()
            }
        }
    }

    private fun abrirDialogCor() {
        val novoLocalActivity: NovoLocalActivity = activity as NovoLocalActivity
        novoLocalActivity.showDialogCorFragment(currentColor)
    }

    /**
     * Called by the activity after the dialog picks a color. It stores the hex for gravarLocal and
     * paints the swatch. Color.parseColor throws IllegalArgumentException on an unparseable
     * string. Example: "#FF0000" gives a red fill and a red border with 8-unit corners.
     */
    fun atualizarCor(cor: Cor) {
        currentColor = cor.hexadecimal

        val rectShape: Drawable = DrawableBuilder()
            .rectangle()
            .solidColor(Color.parseColor(cor.hexadecimal))
            .hairlineBordered()
            .strokeColor(Color.parseColor(cor.hexadecimal))
            .topRightRadius(8)
            .bottomRightRadius(8)
            .topLeftRadius(8)
            .bottomLeftRadius(8)
            .build()
        requireView().findViewById<View>(R.id.corLocal)
            .background = rectShape
    }

    /**
     * Runs only when local is set. local.cor!! throws if the stored color is null, and the swatch
     * is drawn exactly as in atualizarCor.
     */
    fun popularTela(local: Local) {
        requireView().findViewById<EditText>(R.id.txtNomeLocalTexto).setText(local.nome)
        requireView().findViewById<EditText>(R.id.txtEndereco).setText(local.endereco)

        currentColor = local.cor!!

        val rectShape: Drawable = DrawableBuilder()
            .rectangle()
            .solidColor(Color.parseColor(local.cor))
            .hairlineBordered()
            .strokeColor(Color.parseColor(local.cor))
            .topRightRadius(8)
            .bottomRightRadius(8)
            .topLeftRadius(8)
            .bottomLeftRadius(8)
            .build()
        requireView().findViewById<View>(R.id.corLocal)
            .background = rectShape
    }

}
