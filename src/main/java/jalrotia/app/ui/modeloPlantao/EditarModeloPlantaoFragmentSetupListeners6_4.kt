package jalrotia.app.ui.modeloPlantao

import android.view.View
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditarModeloPlantaoFragmentSetupListeners6_4(
    private val outer: EditarModeloPlantaoFragmentSetupListeners6,
    private val dataTextView: TextView
) : View.OnClickListener {
    /**
     * Moves the end day back. 1 March becomes 28 or 29 February, depending on the year.
     */
    override fun onClick(v: View) {
        outer.fragment.dataFimPlantao.add(Calendar.DATE, -1)
        val dtFormatterAll = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        dataTextView.text = dtFormatterAll.format(outer.fragment.dataFimPlantao.time)
    }
}
