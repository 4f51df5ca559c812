/*
 * Drives three screens through Robolectric: the drawer's settings entry, the in-app web view and
 * the new-shift form's paid options. Each test starts from freshApp and builds its activity with
 * setup(). It idles the main looper where the screen works asynchronously. Navigation is checked
 * through the shadow activity's record of started intents rather than by launching the next
 * screen. Purchase screens are answered by injecting results with receiveResult, so no purchase
 * flow actually runs.
 */
package jalrotia.app.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.navigation.NavigationView
import jalrotia.app.R
import jalrotia.app.TestSupport
import jalrotia.app.ui.backup.BackupPlantoesActivity
import jalrotia.app.ui.locais.DialogCorFragment
import jalrotia.app.ui.plantao.NovoPlantaoActivity
import jalrotia.app.ui.plantao.NovoPlantaoFragment
import jalrotia.app.utils.Constants
import jalrotia.app.utils.PreferencesUtil
import java.util.Calendar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsWebGatesTest {

    @Before fun setUp() { TestSupport.freshApp() }

    /** Job 10: the drawer's Settings entry shows the settings screen, whose entry opens the backup screen. */
    @Test fun settingsOpensBackup() {
        val a = Robolectric.buildActivity(Main2Activity::class.java).setup().get()
        // performIdentifierAction fires the drawer item as a tap would, without the drawer being
        // opened.
        a.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_configuracoes, 0)
        // The short idle lets the fragment switch commit before the toolbar title is read.
        TestSupport.idle(5)
        assertEquals("Configurações", a.toolbar!!.title)
        a.findViewById<View>(R.id.llBackup).performClick()
        assertEquals(BackupPlantoesActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** Job 18: the web screen loads the given URL under the given title; back walks the page history, then closes. */
    @Test fun webView() {
        val intent = WebViewActivity.getStartIntent(RuntimeEnvironment.getApplication(), "https://example.com/a", "Termos")
        val a = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = a.findViewById<WebView>(R.id.mWebview)
        assertEquals("https://example.com/a", shadowOf(web).lastLoadedUrl)
        assertEquals("Termos", a.supportActionBar!!.title)
        // The shadow WebView records history only when told, so entries are pushed by hand to give
        // the back presses pages to walk.
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        // Returning true means the activity handles the link itself; the next assertion shows it
        // loaded the link into the same view.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, "https://example.com/b"))
        assertEquals("https://example.com/b", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        // With two history entries the first back returns one page instead of finishing; the
        // second, with one entry left, finishes the activity.
        a.onBackPressed()
        assertEquals("https://example.com/a", web.url)
        assertFalse(a.isFinishing)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    /** A new shift's repeat and premium-colour gates stay closed when the purchase returns unconfirmed or cancelled. */
    @Test fun newShiftGatesStayClosed() {
        val a = Robolectric.buildActivity(NovoPlantaoActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            NovoPlantaoActivity::class.java).putExtra("calendario", Calendar.getInstance().timeInMillis)).setup().get()
        TestSupport.idle(3)
        val fm = a.supportFragmentManager
        // Two purchase returns: cancelled with no data, then OK with an intent lacking the
        // subscription flag. Neither may let the repeat date picker appear, and the button must
        // send request code 1012 each time.
        for (result in listOf(Activity.RESULT_CANCELED to null, Activity.RESULT_OK to Intent())) {
            a.findViewById<View>(R.id.btnRepete).performClick()
            val req = shadowOf(a).nextStartedActivityForResult
            assertEquals(1012, req.requestCode)
            shadowOf(a).receiveResult(req.intent, result.first, result.second)
            TestSupport.idle(3)
            // MaterialDatePicker is a DialogFragment, so its absence from the fragment list shows
            // the repeat gate stayed shut.
            assertTrue(fm.fragments.none { it is MaterialDatePicker<*> })
        }
        val f = fm.fragments.filterIsInstance<NovoPlantaoFragment>().single()
        // Captured before the attempt, so the later check can show the selection did not change.
        val color = f.corSelecionada
        a.findViewById<View>(R.id.btnCorPlantao).performClick()
        TestSupport.idle(3)
        // The colour dialog is registered under the tag DIALOG_ENDERECO.
        val rv = (fm.findFragmentByTag("DIALOG_ENDERECO") as DialogCorFragment).requireView().findViewById<RecyclerView>(R.id.rvCores)
        // The fourth swatch must start a purchase request; otherwise nextStartedActivityForResult
        // is null and the request-code check fails.
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val req = shadowOf(a).nextStartedActivityForResult
        assertEquals(1011, req.requestCode)
        // OK with EXTRA_SUBSCRIPTION_SUCCESS set to false counts as unconfirmed: the colour stays
        // and no subscriber flag is stored.
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().putExtra(Constants.EXTRA_SUBSCRIPTION_SUCCESS, false))
        assertEquals(color, f.corSelecionada)
        assertFalse(PreferencesUtil.getUserIsSubscriber())
    }
}
