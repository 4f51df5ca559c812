/*
 * Holds shared preference keys, intent extra names, menu values and request codes as compile-time
 * constants in a companion object, so callers read them as Constants.NAME without an instance.
 */
package jalrotia.app.utils

class Constants {
    companion object {
        //PREFS BACKUP
        const val PREFS_BACKUP_IS_ALLOWED = "PREFS_BACKUP_IS_ALLOWED"
        /**
         * These keys live in the SHARED_PREFS_JALROTIA file through PreferencesUtil; renaming
         * one drops the stored value.
         */
        const val PREFS_LAST_BACKUP = "PREFS_LAST_BACKUP"
        const val PREFS_PREFS_UPDATED_SHOWED = "PREFS_PREFS_UPDATED_SHOWED"
        /**
         * PreferencesUtil stores this key as a formatted date string, not as a number.
         */
        const val PREFS_LAST_DATE_SHOW_APP_REVIEW = "PREFS_LAST_DATE_SHOW_APP_REVIEW"


        //PREFS BILLING
        const val PREFS_SUBCRIBER_ACTIVATE = "PREFS_SUBCRIBER_ACTIVATE"

        //MENU
        const val MENU_FRAGMENT_CALENDAR = 1
        const val WHITOUT_MENU = -1

        //EXTRA
        const val EXTRA_MODELO_PLANTAO= "extra_modelo_plantao"
        const val EXTRA_SUBSCRIPTION_SUCCESS= "EXTRA_SUBSCRIPTION_SUCCESS"
        const val EXTRA_MESSAGE_SUCCESS = "extra_message_success"
        const val EXTRA_URL_WEBVIEW ="URL"
        const val EXTRA_TITLE_WEBVIEW ="TERMO"

        //REQUEST_CODE
        const val REQUEST_CODE_PURCHASE = 1011
        /**
         * The three request codes (1010, 1011, 1012) all differ, so a returned result can be
         * matched to its request by value.
         */
        const val REQUEST_CODE_PURCHASE_CLONE = 1012
        const val REQUEST_CODE_NOVO_PLANTAO = 1010

        /**
         * Equals the literal file name BackupPreferences opens; changing only one makes them open
         * different files.
         */
        const val PREFS_NAME = "ultimoBackup"
        const val PREFS_BACKUP_KEY = "prefs"
        const val FILES_BACKUP_KEY = "myfiles"

        const val PREFS_MIGRATIONS_DATA_BASE_OLD = "prefs_migrations_data_base_old"
        const val PREFS_MIGRATIONS_FIXES = "prefs_migrations_fixes"


        /**
         * Name of the private file PreferencesUtil opens for every read and write.
         */
        const val SHARED_PREFS_JALROTIA = "shared_prefs_jalrotia"
    }
}
