/*
 * Shows whether backup is allowed and when the last backup ran, and lets the user turn backup on
 * or off. The allowed flag is stored through PreferencesUtil. Turning backup off, or turning it on
 * for a subscriber, is stored at once. Anyone else is sent to PurchaseManagerActivity with request
 * code 1011, and onActivityResult stores the outcome. shouldOpenUpDown is true only while that
 * purchase screen is being launched.
 */
package jalrotia.app.ui.backup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import java.util.Date

import kotlinx.android.synthetic.main.activity_backup_plantoes.*

import jalrotia.app.R
import jalrotia.app.ui.BaseActivity
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import jalrotia.app.utils.DateUtils
import jalrotia.app.utils.PreferencesUtil

class BackupPlantoesActivity : BaseActivity() {
    /**
     * Set to true only just before the purchase screen is started, and set back to false in every
     * onResume.
     */
    override var shouldOpenUpDown: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_plantoes)
        setupToolbar()
        initBillingClient()
        setupListeners()
        showData()
    }

    override fun onResume() {
        super.onResume()
        shouldOpenUpDown = false
    }

    private fun setupListeners() {

        llAllowBackup.setOnClickListener {

            // The new value inverts the stored preference, not the checkbox. The box is ticked at
            // once, even for a non-subscriber who has not yet bought anything.
            val value = !PreferencesUtil.getBackupAllowed()
            cb_permitirBakup.isChecked = value
            if (value) {
                if (PreferencesUtil.getUserIsSubscriber()) {
                    cb_permitirBakup.isChecked = true
                    PreferencesUtil.updateBackupAllowed(true)
                } else {
                    // Backup requires a subscription, so the purchase screen is opened first
                    shouldOpenUpDown = true
                    // This request code must match the check in onActivityResult.
                    startActivityForResult(Intent(this, PurchaseManagerActivity::class.java), 1011)
                }
            } else {
                PreferencesUtil.updateBackupAllowed(false)
                cb_permitirBakup.isChecked = false
            }
        }
    }


    private fun showData() {
        // The box is ticked only when both flags are true. A stored true with the subscriber flag
        // false shows it unticked.
        val isAllowed = (PreferencesUtil.getBackupAllowed() && PreferencesUtil.getUserIsSubscriber())
        cb_permitirBakup.isChecked = isAllowed
        val backupTime = PreferencesUtil.getLastBackup()
        // A stored 0 means no backup has been recorded, so the no_last_backup text is shown
        // instead of a time.
        if (backupTime != 0L) {
            val date = DateUtils.toSimpleStringHHMM(Date(backupTime))
            dataUltimoBackup.text = date
        } else {
            dataUltimoBackup.text = getString(R.string.no_last_backup)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Backup de Plantões")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts as Back, and every item is reported as handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1011) {
            // A cancel stores false and unticks the box, undoing the tick made on the click.
            if (resultCode == Activity.RESULT_CANCELED) {
                PreferencesUtil.updateBackupAllowed(false)
                cb_permitirBakup.isChecked = false
                return
            }
            
            // A non-cancel result with null data changes nothing here, so the box keeps the state
            // set by the click.
            if (data != null) {
                // A missing extra counts as false.
                val isAllowedToBackup = data.getBooleanExtra("EXTRA_SUBSCRIPTION_SUCCESS", false)
                if (isAllowedToBackup) {
                    PreferencesUtil.updateBackupAllowed(true)
                    cb_permitirBakup.isChecked = true
                    showAlertSuccess("Backup ativado com sucesso")
                } else {
                    PreferencesUtil.updateBackupAllowed(false)
                    cb_permitirBakup.isChecked = false
                    showWarningMessage("Sua assinatura não foi confirmada. Por favor, tente novamente.")
                }
            }
        }
    }

}
