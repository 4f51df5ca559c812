/*
 * Walks the two data migrations that the home screen starts. Old records in a JSON file under
 * filesDir become shifts and templates, and a fix pass then deletes templates whose end equals
 * their start. The run helper builds an activity from an intent, idles and returns the intent it
 * started. The test uses it to follow home → old-database migration → fix migration → home. A Room
 * transaction held on another thread lets the test watch the migration screen while its inserts
 * are blocked, showing the done flag is stored only after the saves.
 */
package jalrotia.app.ui.backup

import android.app.Activity
import android.content.Intent
import jalrotia.app.TestSupport
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.TestSupport.idle
import jalrotia.app.model.Plantao
import jalrotia.app.ui.Main2Activity
import jalrotia.app.utils.PreferencesUtil
import java.io.File
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MigrationsTest {

    @Before
    fun setUp() {
        TestSupport.freshApp()
    }

    /**
     * Builds one old record as JSON by string interpolation; name is inserted unescaped, so it
     * must not contain quotes.
     */
    private fun event(start: Long, end: Long, name: String, price: Double, paid: Boolean, template: Boolean) =
        """{"class":"jalrotia.app.model.ShiftEvent","fields":{"startDate":$start,"endDate":$end,"locationName":"$name",""" +
            """"observation":"","price":$price,"isPaidCheck":$paid,"template":$template}}"""

    /** Runs the activity [intent] names and returns the next one it starts. */
    private fun run(intent: Intent): Intent {
        val a = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        idle()
        return shadowOf(a).nextStartedActivity
    }

    /** Old Realm shifts become shifts and templates (Realm templates skipped), marked done only once saved; the fix then deletes templates ending at their start. */
    @Test
    fun oldDatabaseMigratedThenFixed() {
        // 07:00 today; seconds and milliseconds keep the current clock's values, which cancel out
        // since only differences and equality are checked.
        val start = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0) }.timeInMillis
        // 12 × 3,600,000 = 43,200,000 ms, so the shift ends at 19:00 the same day.
        val end = start + 12 * 3600_000
        val realm = File(RuntimeEnvironment.getApplication().filesDir, "default.realm")
        // Three records: a normal shift, one ending at its own start, and one flagged as a
        // template, which the assertions show is not imported.
        realm.writeText("[" + listOf(
            event(start, end, "Santa Clara", 850.5, true, false),
            event(start, start, "Zero", 100.0, false, false),
            event(start, end, "Modelo", 50.0, true, true)).joinToString(",") + "]")
        // Both flags cleared so the home screen starts the migration chain instead of settling.
        PreferencesUtil.updateMigrationsOldDataBaseDone(false)
        PreferencesUtil.updateMigrationsFixes(false)

        var next = run(Intent(RuntimeEnvironment.getApplication(), Main2Activity::class.java))
        assertEquals(MigrateOldDataBaseActivity::class.java.name, next.component!!.className)
        // A transaction held open on another thread keeps the inserts waiting while the screen starts.
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // runInTransaction holds Room's write lock until release is counted down, so the
        // migration's inserts must wait.
        Thread { db().runInTransaction { held.countDown(); release.await() } }.start()
        // Waits until the transaction is really open; starting the screen earlier would let the
        // inserts slip through.
        held.await()
        val migrate = Robolectric.buildActivity(MigrateOldDataBaseActivity::class.java, next).setup().get()
        idle(3)
        // While the inserts are blocked, the done flag must not be stored and the screen must not
        // finish.
        assertFalse(PreferencesUtil.getMigrationsOldDataBaseDone() || migrate.isFinishing)
        release.countDown()
        idle()
        next = shadowOf(migrate).nextStartedActivity
        // After the import the old file is rewritten as an empty array.
        assertEquals("[]", realm.readText().trim())
        // Imported shifts get no place, an empty note and the colour #1E88E5; ids are stripped and
        // rows sorted by title so the comparison ignores generated ids and order.
        val expected = listOf(
            Plantao(null, null, "Santa Clara", start, end, 850.5, true, "", "#1E88E5"),
            Plantao(null, null, "Zero", start, start, 100.0, false, "", "#1E88E5"))
        assertEquals(expected, background { db().plantaoDAO().findAllPlantao() }.map { it.copy(idPlantao = null) }.sortedBy { it.titulo })
        // Each imported shift also yields a template with its title, including the zero-length
        // one.
        assertEquals(setOf("Santa Clara", "Zero"), background { db().modeloPlantaoDAO().findAllModelos() }.map { it.titulo }.toSet())

        next = run(next)
        assertEquals(MigratePlantoesModelosActivity::class.java.name, next.component!!.className)
        next = run(next)
        assertEquals(Main2Activity::class.java.name, next.component!!.className)
        assertTrue(PreferencesUtil.getMigrationsOldDataBaseDone() && PreferencesUtil.getMigrationsFixes())
        val modelos = background { db().modeloPlantaoDAO().findAllModelos() }
        // The Zero template ended at its start and is deleted by the fix; only Santa Clara
        // remains, ending at 19:00.
        assertEquals(listOf("Santa Clara" to end), modelos.map { it.titulo to it.horaFim })
        // The fix touches templates only; both shifts are still stored.
        assertEquals(2, background { db().plantaoDAO().findAllPlantao() }.size)
    }
}
