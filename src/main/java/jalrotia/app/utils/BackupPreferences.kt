package jalrotia.app.utils

import android.content.Context
import android.content.SharedPreferences

import jalrotia.app.ui.JalrotiaApplication

object BackupPreferences {
    private var PREFS_NAME = "ultimoBackup"
    /**
     * Built on first access of this object, so JalrotiaApplication.instance must already
     * exist; the file name matches Constants.PREFS_NAME.
     */
    val sharedPref: SharedPreferences = JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
