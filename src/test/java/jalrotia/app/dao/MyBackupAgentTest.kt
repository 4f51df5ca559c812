/*
 * Exercises the app's backup agent through Robolectric's backup shadows. onBackup writes into a
 * shadow output whose recorded entities are read back, and those entities are replayed through
 * onRestore into a database the test has emptied. Every DAO and agent call goes through
 * background, because Room rejects blocking queries on the main thread. The first test checks key
 * order and that restore keeps a row already stored under the same id. The second checks a shifts
 * payload over 64 KB restored on its own.
 */
package jalrotia.app.dao

import android.os.ParcelFileDescriptor
import jalrotia.app.TestSupport
import jalrotia.app.TestSupport.background
import jalrotia.app.TestSupport.db
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.utils.PreferencesUtil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.BackupAgentController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.BackupDataEntity
import org.robolectric.shadows.BackupDataInputBuilder
import org.robolectric.shadows.BackupDataOutputFactory
import org.robolectric.shadows.ShadowBackupDataOutput

@RunWith(RobolectricTestRunner::class)
class MyBackupAgentTest {

    @Before
    fun setUp() {
        TestSupport.freshApp()
    }

    /**
     * The agent gets null old and new state descriptors. The shadow output records entities in
     * write order, which the key-order assertion depends on.
     */
    private fun backup(agent: MyBackupAgent): List<BackupDataEntity> {
        val out = BackupDataOutputFactory.newInstance()
        background { agent.onBackup(null, out, null) }
        return Shadow.extract<ShadowBackupDataOutput>(out).entities
    }

    private fun shifts() = background { db().plantaoDAO().findAllPlantao() }

    /** Backs up places, shifts and templates, then restores them into an emptied database, keeping ids already there. */
    @Test
    fun backupThenRestore() {
        // create() runs the agent's onCreate; the same instance then serves every backup and the
        // restore.
        val agent = BackupAgentController.of(MyBackupAgent()).create().get()
        assertEquals(emptyList<BackupDataEntity>(), backup(agent))

        background {
            db().localDAO().saveNow(Local(null, "Hospital", "#43A047", "Rua A"))
            // single() throws unless exactly one place exists, so this relies on the database
            // starting empty.
            val idLocal = db().localDAO().findAllLocais().single().idLocal
            // A null first argument lets Room assign the id; both shifts point at the saved place.
            db().plantaoDAO().saveNow(Plantao(null, idLocal, "Dia", 1000L, 2000L, 850.5, true, "obs", "#43A047"))
            db().plantaoDAO().saveNow(Plantao(null, idLocal, "Noite", 3000L, 4000L, 300.0, false, "", "#43A047"))
            db().modeloPlantaoDAO().saveNow(ModeloPlantao(null, idLocal, "Rua A", "Dia", 1000L, 2000L, 850.5, true, null, "obs", "#43A047"))
        }
        // Snapshots are read after the saves, so they carry the generated ids that the restored
        // rows must match.
        val locais = background { db().localDAO().findAllLocais() }
        val plantoes = shifts()
        val modelos = background { db().modeloPlantaoDAO().findAllModelos() }
        PreferencesUtil.updateBackupAllowed(true)
        val entities = backup(agent)
        assertEquals(listOf("plantoes", "locais", "modelos"), entities.map { it.key() })

        background { db().clearAllTables() }
        // Same id as the first backed-up shift but a different title, so the final check shows
        // whether restore kept the stored row or overwrote it.
        val kept = plantoes[0].copy(titulo = "already stored")
        background { db().plantaoDAO().saveNow(kept) }
        val input = BackupDataInputBuilder.newBuilder().apply { entities.forEach { addEntity(it) } }.build()
        val state = File(RuntimeEnvironment.getApplication().filesDir, "backup-state")
        val fd = ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
        // Restore receives app version 1 and a writable new-state descriptor; the state file is
        // created in filesDir if missing.
        background { agent.onRestore(input, 1, fd) }

        assertEquals(locais, background { db().localDAO().findAllLocais() })
        // The pre-stored row survives unchanged while the second shift comes back with its
        // original id.
        assertEquals(listOf(kept, plantoes[1]), shifts())
        assertEquals(modelos, background { db().modeloPlantaoDAO().findAllModelos() })
    }

    /** Shifts whose list is over 64 KB are backed up whole, and restore from a backup that holds only the shifts. */
    @Test
    fun largeBackupRestoredWithoutOtherEntries() {
        val agent = BackupAgentController.of(MyBackupAgent()).create().get()
        // The notes alone total 300 × 200 = 60,000 characters, so with the other fields the
        // serialized list passes 65,535 bytes. The place is null, so no place row is needed.
        background { repeat(300) { db().plantaoDAO().saveNow(Plantao(null, null, "Dia $it", 1000L, 2000L, 10.0, false, "x".repeat(200), "#43A047")) } }
        val plantoes = shifts()
        PreferencesUtil.updateBackupAllowed(true)
        // Only the shifts entity is kept, so the restore below sees no places or templates
        // entries.
        val entity = backup(agent).first { it.key() == "plantoes" }
        assertTrue(entity.dataSize() > 65535)

        background { db().clearAllTables() }
        val state = File(RuntimeEnvironment.getApplication().filesDir, "backup-state")
        val fd = ParcelFileDescriptor.open(state, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
        background { agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(entity).build(), 1, fd) }
        assertEquals(plantoes, shifts())
    }
}
