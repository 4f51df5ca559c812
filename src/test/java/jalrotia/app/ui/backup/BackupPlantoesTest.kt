/*
 * Checks the backup screen's allow-backup toggle against the subscriber flag kept in preferences.
 * For a non-subscriber, a tap starts the purchase screen for a result. The tests answer it either
 * by running that screen and closing it, or by injecting results. Either way, the checkbox and the
 * stored backup preference must both stay off. For a subscriber, a tap flips both directly and
 * starts no activity.
 */
package jalrotia.app.ui.backup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import jalrotia.app.R
import jalrotia.app.TestSupport
import jalrotia.app.TestSupport.snack
import jalrotia.app.ui.purchase.PurchaseManagerActivity
import jalrotia.app.utils.Constants
import jalrotia.app.utils.PreferencesUtil
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackupPlantoesTest {

    @Before fun setUp() { TestSupport.freshApp() }

    private fun open() = Robolectric.buildActivity(BackupPlantoesActivity::class.java).setup().get()
    private fun box(a: Activity) = a.findViewById<CheckBox>(R.id.cb_permitirBakup)

    /** Job 11: no backup shows the no-backup text; the toggle while unpaid opens the purchase screen and stays off when it is closed. */
    @Test fun backupScreen() {
        val a = open()
        // A fresh app has no backup date, so the label falls back to the no-backup string.
        assertEquals(a.getString(R.string.no_last_backup), a.findViewById<TextView>(R.id.dataUltimoBackup).text.toString())
        assertFalse(box(a).isChecked)
        a.findViewById<View>(R.id.llAllowBackup).performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(PurchaseManagerActivity::class.java.name, req.intent.component!!.className)
        // The purchase screen is built from the exact intent the backup screen sent, so its close
        // button yields the real result code and data passed back below.
        val p = Robolectric.buildActivity(PurchaseManagerActivity::class.java, req.intent).setup().get()
        p.findViewById<View>(R.id.ivClose).performClick()
        shadowOf(a).receiveResult(req.intent, shadowOf(p).resultCode, shadowOf(p).resultIntent)
        assertFalse(box(a).isChecked)
        assertFalse(PreferencesUtil.getBackupAllowed())
        assertFalse(PreferencesUtil.getUserIsSubscriber())
    }

    /** The backup gate opens only for a subscriber: unconfirmed returns leave it off with a warning. */
    @Test fun backupGate() {
        val a = open()
        // Both an empty result and one whose success flag is false must count as unconfirmed,
        // leave the toggle off and show the red warning snackbar.
        for (data in listOf(Intent(), Intent().putExtra(Constants.EXTRA_SUBSCRIPTION_SUCCESS, false))) {
            a.findViewById<View>(R.id.llAllowBackup).performClick()
            val req = shadowOf(a).nextStartedActivityForResult
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data)
            assertFalse(box(a).isChecked)
            assertFalse(PreferencesUtil.getBackupAllowed())
            // snack returns the visible snackbar's text and background colour, compared here with
            // the resolved red resource.
            assertEquals("Sua assinatura não foi confirmada. Por favor, tente novamente." to color(a, R.color.red), snack(a))
        }
        assertFalse(PreferencesUtil.getUserIsSubscriber())

        // A stored allowed flag alone does not check the box for a non-subscriber when the screen
        // opens.
        PreferencesUtil.updateBackupAllowed(true)
        assertFalse(box(open()).isChecked)
        // Reset so the subscriber case starts from off.
        PreferencesUtil.updateBackupAllowed(false)

        PreferencesUtil.updateUserIsSubscriber(true)
        val paid = open()
        paid.findViewById<View>(R.id.llAllowBackup).performClick()
        // A subscriber's tap starts nothing, so no result request is recorded.
        assertNull(shadowOf(paid).nextStartedActivityForResult)
        assertTrue(box(paid).isChecked && PreferencesUtil.getBackupAllowed())
        // A second tap turns both the checkbox and the preference off again.
        paid.findViewById<View>(R.id.llAllowBackup).performClick()
        assertFalse(box(paid).isChecked || PreferencesUtil.getBackupAllowed())
    }

    private fun color(a: Activity, id: Int) = ContextCompat.getColor(a, id)
}
