/*
 * Shows a bottom-sheet dialog fragment with month and year plan tiles and a close icon.
 * newInstance keeps the screen height, toolbar height and a Context in plain fields.
 * onCreateDialog reads the two heights once the dialog is shown to set the sheet's collapsed
 * height. The tile handlers use the Context to swap backgrounds. If these fields are null, the
 * peek height keeps the behavior's default and tile taps change nothing. Tapping a tile here only
 * changes backgrounds and records no plan choice.
 */
package jalrotia.app.ui.purchase

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import jalrotia.app.R
import jalrotia.app.adapter.SelectCorListener

class PurchasePrimeBottomSheet : BottomSheetDialogFragment() {

    private var screenHeight: Int? = null
    private var toolbarHeight: Int? = null
    private var listener: SelectCorListener? = null
    private var mContext: Context? = null

    companion object {
        @JvmStatic
        fun newInstance(context: Context, screenHeight: Int, toolbarHeight: Int): PurchasePrimeBottomSheet {
            val fragment = PurchasePrimeBottomSheet()
            fragment.screenHeight = screenHeight
            fragment.toolbarHeight = toolbarHeight
            fragment.mContext = context
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so the custom theme is set before onCreateDialog builds the dialog from
        // it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener { di: DialogInterface ->

            val bottomSheetDialog = di as BottomSheetDialog

            // design_bottom_sheet is the Material container that holds the sheet content, and the
            // !! below expects it to be present once the dialog is showing.
            val bottomSheet: FrameLayout? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)

            val bottomSheetBehavior = BottomSheetBehavior.from<View>(bottomSheet!!)

            if (screenHeight != null && toolbarHeight != null) {
                // Peek height is the screen height minus the toolbar height. For example, 2000 and
                // 200 give 1800, so when collapsed the sheet leaves a strip the size of the
                // toolbar uncovered at the top.
                bottomSheetBehavior.peekHeight =  screenHeight!! - toolbarHeight!!
            }

            // Setting the collapsed state makes the sheet open at the peek height set above.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ConstraintLayout>(R.id.planMonth).setOnClickListener {
            // The backgrounds change only when newInstance supplied a Context.
            mContext?.let { mContext ->
                requireView().findViewById<ConstraintLayout>(R.id.planYear).background = ContextCompat.getDrawable(mContext, R.drawable.bg_button_round_unselected)
                requireView().findViewById<ConstraintLayout>(R.id.planMonth).background = ContextCompat.getDrawable(mContext, R.drawable.bg_button_round_selected)
            }
        }

        requireView().findViewById<ConstraintLayout>(R.id.planYear).setOnClickListener {
            mContext?.let { mContext ->
                requireView().findViewById<ConstraintLayout>(R.id.planMonth).background = ContextCompat.getDrawable(mContext, R.drawable.bg_button_round_unselected)
                requireView().findViewById<ConstraintLayout>(R.id.planYear).background = ContextCompat.getDrawable(mContext, R.drawable.bg_button_round_selected)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the dialog fragment adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.bottom_sheet_purchase_prime, container, false)
    }

    fun setListener(listener: SelectCorListener) {
        this.listener = listener
    }
}
