/*
 * Handles the backup notice's button: it opens the backup screen through the activity, then
 * records that the notice was shown.
 */
package jalrotia.app.ui

import android.content.DialogInterface

import jalrotia.app.utils.PreferencesUtil

internal class UpdateDialogClickListener(private val activity: Main2Activity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startBackupPlantoes()
        PreferencesUtil.updateShowedPreferencesUpdated(true)
    }
}
