package jalrotia.app.ui.modeloPlantao

import android.view.View
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditarModeloPlantaoFragmentSetupListeners6_3(
    private val outer: EditarModeloPlantaoFragmentSetupListeners6,
    private val dataTextView: TextView
) : View.OnClickListener {
    /**
     * Moves the end day forward. Calendar.add rolls month and year, so 31 January becomes 1
     * February.
     */
    override fun onClick(v: View) {
        outer.fragment.dataFimPlantao.add(Calendar.DATE, 1)
        val dtFormatterAll = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        dataTextView.text = dtFormatterAll.format(outer.fragment.dataFimPlantao.time)
    }
}
