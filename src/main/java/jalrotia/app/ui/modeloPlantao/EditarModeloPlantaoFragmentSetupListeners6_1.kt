package jalrotia.app.ui.modeloPlantao

import android.app.Dialog
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Locale

import jalrotia.app.R

/**
 * OK button of the end-time dialog. Joins the day held in dataFimPlantao with the picked time as
 * "dd/MM/yy HH:mm", which gravarPlantao parses.
 */
class EditarModeloPlantaoFragmentSetupListeners6_1(
    private val outer: EditarModeloPlantaoFragmentSetupListeners6,
    private val timePicker: TimePicker,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        val formatter = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
        val formatDate: String = formatter.format(outer.fragment.dataFimPlantao.time)

        var date: String
        // API 23 and later use hour and minute; older versions use currentHour and currentMinute.
        date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.hour.toString() + ":" + timePicker.minute
        } else {
            (timePicker.currentHour.toString() + ":" +
                    timePicker.currentMinute)
        }
        val h = date.split(":").toTypedArray()[0]
        val m = date.split(":").toTypedArray()[1]
        // Pads single digits, so 9:5 becomes "09:05".
        val correctHour = if (h.length < 2) {
            "0$h"
        } else {
            h
        }
        val correctMin = if (m.length < 2) {
            "0$m"
        } else {
            m
        }
        (outer.fragment.requireView()
            .findViewById<View>(R.id.textHoraFim) as EditText).setText("$formatDate $correctHour:$correctMin")
        (outer.fragment.requireView()
            .findViewById<View>(R.id.textHoraFim) as EditText).error = null
        dialog.dismiss()
    }
}
