/*
 * Shows three template actions in a bottom sheet and forwards each tap to the listener given
 * through setup. The listener lives only in a field, not in the arguments or the saved state. So
 * setup must be called on the instance that is shown, and a sheet the system recreates has no
 * listener.
 */
package jalrotia.app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jalrotia.app.R

/**
 * Options for a shift template: create a shift from it, edit it or remove it. Each option calls
 * the listener and closes the sheet.
 */
class ModeloOptionsModal : BottomSheetDialogFragment() {

    interface ModeloOptionsListener {
        fun onCreate()
        fun onEdit()
        fun onRemove()
    }

    /**
     * This stays null until setup runs; with no listener, a tap only closes the sheet.
     */
    private var listener: ModeloOptionsListener? = null

    fun setup(listener: ModeloOptionsListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_modelo_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.optionCreate).setOnClickListener {
            // The listener runs before dismiss, while the sheet is still attached.
            listener?.onCreate()
            dismiss()
        }
        view.findViewById<View>(R.id.optionEdit).setOnClickListener {
            listener?.onEdit()
            dismiss()
        }
        view.findViewById<View>(R.id.optionRemove).setOnClickListener {
            listener?.onRemove()
            dismiss()
        }
    }
}
