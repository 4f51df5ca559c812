/*
 * Copies the non-template ShiftEvent records from the old Realm database into the
 * NovoPlantaoViewModel store, then empties the Realm and opens Main2Activity. onCreate shows the
 * full-screen loading view and calls setupDataBaseOld, which sets Realm's default configuration
 * before loadEventsDatabaseOld reads from it. Each event becomes a Plantao and ModeloPlantao pair
 * through savePlantao, which returns a Job for that insert. One Main-dispatcher coroutine waits on
 * all those Jobs before it sets the done flag, deletes the Realm data and closes the instance.
 */
package jalrotia.app.ui.backup

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import jalrotia.app.R
import jalrotia.app.extensions.visible
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.model.ShiftEvent
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.plantao.NovoPlantaoViewModel
import jalrotia.app.utils.PreferencesUtil

class MigrateOldDataBaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any migration work starts, because the coroutines in savePlantao
     * call insert on it.
     */
    private lateinit var plantaoViewModel: NovoPlantaoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migrate_old_data_base)

        plantaoViewModel = ViewModelProvider(this).get(NovoPlantaoViewModel::class.java)

        val clFullLoading: ConstraintLayout = findViewById(R.id.clFullLoading)
        clFullLoading.visible()
        setupDataBaseOld()
    }

    /**
     * Making this configuration the default is what lets the getDefaultInstance call in
     * loadEventsDatabaseOld open it, so the order of these two steps matters.
     */
    private fun setupDataBaseOld() {
        // Custom configuration
        val config = RealmConfiguration.Builder()
            .schemaVersion(1)
            .build()
        // Use the config
        Realm.setDefaultConfiguration(config)
        loadEventsDatabaseOld()
    }

    private fun loadEventsDatabaseOld() {
        val plantoes = ArrayList<ShiftEvent>()
        Realm.getDefaultInstance()?.let { realm ->
            val shiftEvents = realm.where(ShiftEvent::class.java).equalTo("template", false).findAll()
            val inserts = ArrayList<Job>()

            // There is one Job per event. With no matching events, inserts is empty, joinAll
            // returns at once, and the flag is still set and the Realm emptied.
            shiftEvents.forEach {
                inserts.add(savePlantao(it))
                plantoes.add(it)
            }
            // Only once every insert has finished is the migration marked done and the old data
            // deleted. deleteAll empties every table in the default Realm. It runs on Main, the
            // thread that opened this Realm instance.
            GlobalScope.launch(Dispatchers.Main) {
                inserts.joinAll()
                PreferencesUtil.updateMigrationsOldDataBaseDone(true)
                realm.beginTransaction()
                realm.deleteAll()
                realm.commitTransaction()
                realm.close()

                startActivity(Intent(this@MigrateOldDataBaseActivity, Main2Activity::class.java))
                finish()
            }
        }
    }

    /**
     * Each call launches its own insert. It returns before that insert completes, with the Job
     * that completes with it.
     */
    private fun savePlantao(shiftEvent: ShiftEvent): Job {
        val dataStart: Long = shiftEvent.startDate.time
        val dataEnd: Long = shiftEvent.endDate.time
        // The ModeloPlantao below repeats this record's place, dates, price, paid flag and
        // observation, and leaves its two extra text fields as empty strings.
        val plantao = Plantao(null, null, shiftEvent.locationName, dataStart, dataEnd, shiftEvent.price, shiftEvent.isPaidCheck, shiftEvent.observation, getString(R.string.colorDefaultLabel))

        return GlobalScope.launch(Dispatchers.Main) {
            val modelo = ModeloPlantao(null, null, "", shiftEvent.locationName, dataStart, dataEnd, shiftEvent.price, shiftEvent.isPaidCheck, "", shiftEvent.observation, getString(R.string.colorDefaultLabel))
            // await keeps this coroutine, and so its Job, running until the insert result is
            // ready; without it, joinAll in loadEventsDatabaseOld could finish before the writes
            // do.
            plantaoViewModel.insert(plantao, modelo).await()
        }
    }
}
