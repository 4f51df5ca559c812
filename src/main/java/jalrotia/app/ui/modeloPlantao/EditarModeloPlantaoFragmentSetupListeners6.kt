package jalrotia.app.ui.modeloPlantao

import android.app.Dialog
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Locale

import jalrotia.app.R

/**
 * Opens the end date and time dialog. OK, cancel, next day and previous day are
 * EditarModeloPlantaoFragmentSetupListeners6_1 to 6_4, which read the fragment through this one.
 */
class EditarModeloPlantaoFragmentSetupListeners6(val fragment: EditarModeloPlantaoFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
        val dialog = Dialog(fragment.requireActivity())
        dialog.setContentView(R.layout.datetimepicker)
        dialog.setTitle("Termino Plantao")
        val dataTextView = dialog.findViewById<TextView>(com.jalrotia.android.R.id.dataCp)
        val timePicker = dialog.findViewById<TimePicker>(R.id.timePicker1)
        timePicker.setIs24HourView(true)

        // The field holds "dd/MM/yy HH:mm", so the part after the space is the time.
        val textHoraFim = (fragment.requireView().findViewById<View>(R.id.textHoraFim) as EditText).text.toString()
        if ("" != textHoraFim) {
            val horaFim = textHoraFim.split(" ")[1]
            val hf = horaFim.split(":")[0]
            val mf = horaFim.split(":")[1]
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.hour = hf.toInt()
                timePicker.minute = mf.toInt()
            } else {
                timePicker.currentHour = hf.toInt()
                timePicker.currentMinute = mf.toInt()
            }
        }

        dialog.findViewById<TextView>(R.id.ok)
            .setOnClickListener(EditarModeloPlantaoFragmentSetupListeners6_1(this, timePicker, dialog))
        dialog.findViewById<TextView>(R.id.cancel)
            .setOnClickListener(EditarModeloPlantaoFragmentSetupListeners6_2(dialog))
        dialog.findViewById<ImageView>(com.jalrotia.android.R.id.next)
            .setOnClickListener(EditarModeloPlantaoFragmentSetupListeners6_3(this, dataTextView))
        dialog.findViewById<ImageView>(com.jalrotia.android.R.id.back)
            .setOnClickListener(EditarModeloPlantaoFragmentSetupListeners6_4(this, dataTextView))
        dataTextView.text = dateFormat.format(fragment.dataFimPlantao.time)
        dialog.show()
    }
}
