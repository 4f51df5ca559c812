/*
 * Robolectric tests that drive the purchase screen, the purchase bottom sheet and the backup
 * screen with clicks and faked Google Play broadcasts, then check snackbars, card backgrounds,
 * activity results and stored preferences. Each test starts from TestSupport.freshApp, which runs
 * before every test. The helper play builds a purchases-updated broadcast and drains the main
 * looper, so the app's response can be asserted at once. assertPlansSwitch and bgs compare the
 * plan cards by the drawable resource each background came from.
 */
package jalrotia.app.ui.purchase

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient.BillingResponseCode
import jalrotia.app.R
import jalrotia.app.TestSupport
import jalrotia.app.TestSupport.snack
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.backup.BackupPlantoesActivity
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
class PurchaseScreensTest {

    @Before fun setUp() { TestSupport.freshApp() }

    /** Job 12: the plan cards switch, continue warns that Google Play is missing, close ends the screen unpaid. */
    @Test fun purchaseScreen() {
        val a = Robolectric.buildActivity(PurchaseManagerActivity::class.java).setup().get()
        assertPlansSwitch(a.findViewById(R.id.planMonth), a.findViewById(R.id.planYear))
        a.findViewById<View>(R.id.btnNext).performClick()
        // The expected pair is the message with a color int resolved by color(), because that is
        // the form snack(a) is compared in.
        assertEquals("Google Play n\u00e3o esta dispon\u00edvel neste aparelho" to color(a, R.color.red), snack(a))
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
        // The close button must also set the slide-down exit animation, which is read from the
        // shadow's pending transition.
        assertEquals(R.anim.slide_out_down, shadowOf(a).pendingTransitionExitAnimationResourceId)
        assertFalse(PreferencesUtil.getUserIsSubscriber())
    }

    /** Job 19: the bottom sheet shows, its plan cards switch and close dismisses it. */
    @Test fun bottomSheet() {
        val host = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        val sheet = PurchasePrimeBottomSheet.newInstance(host, 1000, 100)
        sheet.show(host.supportFragmentManager, "PRIME")
        // The sheet is shown through the fragment manager, so the looper is idled before its
        // dialog and view are read.
        TestSupport.idle(3)
        assertTrue(sheet.dialog!!.isShowing)
        val v = sheet.requireView()
        assertPlansSwitch(v.findViewById(R.id.planMonth), v.findViewById(R.id.planYear))
        v.findViewById<View>(R.id.ivClose).performClick()
        TestSupport.idle(3)
        assertNull(host.supportFragmentManager.findFragmentByTag("PRIME"))
    }

    /** Only a purchase Google Play reports as purchased subscribes; it ends just the purchase screen and turns backup on. */
    @Test fun onlyConfirmedPurchaseSubscribes() {
        val b = Robolectric.buildActivity(BackupPlantoesActivity::class.java).setup().get()
        b.findViewById<View>(R.id.llAllowBackup).performClick()
        // The intent the backup screen started for a result is reused, so the purchase screen gets
        // the same extras it would in the app.
        val req = shadowOf(b).nextStartedActivityForResult
        val c = Robolectric.buildActivity(PurchaseManagerActivity::class.java, req.intent)
        // The calling activity is set before setup, so the result set when the purchase screen
        // finishes is tied to b.
        shadowOf(c.get()).setCallingActivity(b.componentName)
        val a = c.setup().get()
        // None of these three cases may subscribe or finish the screen: a cancel with no
        // purchases, OK with a purchase in state 4, and an error carrying a state-0 purchase. All
        // three run on the same activity a.
        for ((code, state) in listOf(BillingResponseCode.USER_CANCELED to null, BillingResponseCode.OK to 4,
                BillingResponseCode.ERROR to 0)) {
            play(a, code, state)
            assertFalse(PreferencesUtil.getUserIsSubscriber())
            assertFalse(a.isFinishing)
        }
        play(a, BillingResponseCode.OK, 0)
        assertTrue(PreferencesUtil.getUserIsSubscriber())
        assertTrue(a.isFinishing && !b.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(shadowOf(a).resultIntent.getBooleanExtra(Constants.EXTRA_SUBSCRIPTION_SUCCESS, false))
        // The result is handed to b by hand, replaying the request intent so b can match it to its
        // request.
        shadowOf(b).receiveResult(req.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent)
        assertTrue(PreferencesUtil.getBackupAllowed() && b.findViewById<CheckBox>(R.id.cb_permitirBakup).isChecked)
        assertEquals("Backup ativado com sucesso" to color(b, R.color.greenLight), snack(b))
    }

    /** Sends what Google Play broadcasts after a purchase flow: a response code and the purchases, if any. */
    private fun play(a: Activity, code: Int, state: Int?) {
        val i = Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code)
        if (state != null) {
            i.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(
                "{\"productId\":\"mensal\",\"purchaseToken\":\"tk\",\"purchaseState\":$state,\"acknowledged\":true}"))
            i.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("sig"))
        }
        a.sendBroadcast(i)
        // Idling the main looper lets the broadcast reach its receivers before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun assertPlansSwitch(month: View, year: View) {
        year.performClick()
        assertEquals(listOf(R.drawable.bg_button_round_unselected, R.drawable.bg_button_round_selected), bgs(month, year))
        month.performClick()
        assertEquals(listOf(R.drawable.bg_button_round_selected, R.drawable.bg_button_round_unselected), bgs(month, year))
    }

    /**
     * createdFromResId yields the drawable resource a background was loaded from, so the cards are
     * compared by id, not by pixels.
     */
    private fun bgs(vararg v: View) = v.map { shadowOf(it.background).createdFromResId }

    private fun color(a: Activity, id: Int) = ContextCompat.getColor(a, id)
}
