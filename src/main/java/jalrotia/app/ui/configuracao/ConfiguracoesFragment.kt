/*
 * Inflates the settings layout and sends a tap on its backup row to the hosting activity.
 */
package jalrotia.app.ui.configuracao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import jalrotia.app.R
import jalrotia.app.ui.Main2Activity

/**
 * The drawer's settings screen; its one entry opens the backup screen.
 */
class ConfiguracoesFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_configuracoes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be Main2Activity; in any other activity, the cast throws
        // ClassCastException on the tap.
        view.findViewById<View>(R.id.llBackup).setOnClickListener {
            (activity as Main2Activity).startBackupPlantoes()
        }
    }
}
