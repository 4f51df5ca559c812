/*
 * Reads and writes app flags as key/value pairs: migration status, subscriber state, backup
 * settings, the preferences-updated notice and when the review prompt was last shown. Each call
 * looks the file up again through JalrotiaApplication.instance, which must already exist. Writers
 * use apply(), so later reads see the new value at once while the disk write runs in the
 * background.
 */
package jalrotia.app.utils

import android.content.Context
import android.content.SharedPreferences

import java.text.SimpleDateFormat
import java.util.Date

import jalrotia.app.ui.JalrotiaApplication

/**
 * Every value lives in the private SHARED_PREFS_JALROTIA file; missing keys read as false, 0
 * or null.
 */
object PreferencesUtil {

    fun updateMigrationsOldDataBaseDone(isDone: Boolean){
        try {
            val prefs = JalrotiaApplication.instance
                .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            // Any exception while opening or editing is printed and swallowed, so the caller gets
            // no signal that the flag was not saved.
            prefs.edit()
                .putBoolean(Constants.PREFS_MIGRATIONS_DATA_BASE_OLD, isDone )
                .apply()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun getMigrationsOldDataBaseDone(): Boolean{
        val prefs = JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
        return prefs.getBoolean(Constants.PREFS_MIGRATIONS_DATA_BASE_OLD, false)
    }

    fun getMigrationsFixes(): Boolean{
        val prefs = JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
        return prefs.getBoolean(Constants.PREFS_MIGRATIONS_FIXES, false)
    }

    fun updateMigrationsFixes(isDone: Boolean){
        try {
            val prefs = JalrotiaApplication.instance
                .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            prefs.edit()
                .putBoolean(Constants.PREFS_MIGRATIONS_FIXES, isDone )
                .apply()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    fun updateUserIsSubscriber(isSubscriber: Boolean){
        try {
            val prefs = JalrotiaApplication.instance
                .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            prefs.edit()
                .putBoolean(Constants.PREFS_SUBCRIBER_ACTIVATE, isSubscriber)
                .apply()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun getUserIsSubscriber(): Boolean{
        val prefs = JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
        return prefs.getBoolean(Constants.PREFS_SUBCRIBER_ACTIVATE, false)
    }

    /**
     * The caller supplies the timestamp; getLastBackup returns 0 when nothing was saved, so a
     * stored 0 reads the same as no backup.
     */
    fun updateLastBackup(date: Long){
        val editor = getPrefs().edit()
        editor.putLong(Constants.PREFS_LAST_BACKUP, date)
        editor.apply()

    }

    fun updateBackupAllowed(isAllowed: Boolean){
        val editor = getPrefs().edit()
        editor.putBoolean(Constants.PREFS_BACKUP_IS_ALLOWED, isAllowed)
        editor.apply()
    }

    fun getBackupAllowed(): Boolean{
        return getPrefs().getBoolean(Constants.PREFS_BACKUP_IS_ALLOWED, false)
    }

    fun getLastBackup(): Long{
        return getPrefs().getLong(Constants.PREFS_LAST_BACKUP,0L)
    }

    /**
     * The backup methods use this helper while the others repeat the same lookup inline; both
     * paths reach the same file.
     */
    private fun getPrefs(): SharedPreferences{
        return JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
    }

    fun updateShowedPreferencesUpdated(isShowed: Boolean){
        try {
            val prefs = JalrotiaApplication.instance
                    .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            prefs.edit()
                    .putBoolean(Constants.PREFS_PREFS_UPDATED_SHOWED, isShowed)
                    .apply()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun loadShowedPreferencesUpdated(): Boolean{
        val prefs = JalrotiaApplication.instance
                .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
        return prefs.getBoolean(Constants.PREFS_PREFS_UPDATED_SHOWED, false)
    }

    fun updateLastDateShowAppReview(){
        try {
            val prefs = JalrotiaApplication.instance
                .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
            // DateFormat.getInstance() uses the locale's short date and short time styles, so the
            // stored text has no seconds and its layout depends on the locale at save time.
            val str = SimpleDateFormat.getInstance().format(Date())
            // Only non-empty text is written; otherwise any earlier value is left as it was.
            if(str.isNotEmpty()) {
                prefs.edit()
                    .putString(Constants.PREFS_LAST_DATE_SHOW_APP_REVIEW, str)
                    .apply()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    fun loadLastDateShowAppReview(): Date?{
        val prefs = JalrotiaApplication.instance
            .applicationContext.getSharedPreferences(Constants.SHARED_PREFS_JALROTIA, Context.MODE_PRIVATE)
        val str = prefs.getString(Constants.PREFS_LAST_DATE_SHOW_APP_REVIEW,null)
        // An absent or empty entry returns null without parsing.
        return if (str.isNullOrEmpty()) null else {
            try {
                // Parsing uses the current locale's short format. Text saved under another locale
                // can throw here, and that is caught and returned as null, the same result as
                // never shown. The Date that comes back is accurate only to the minute.
                SimpleDateFormat.getInstance().parse(str)
            }catch (e: Exception){
                null
            }
        }

    }
}
