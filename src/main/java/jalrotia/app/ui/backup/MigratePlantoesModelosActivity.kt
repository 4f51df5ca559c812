/*
 * Runs a one-time data fix behind the same full-screen loading layout used for the old-database
 * migration. onCreate creates both view models, shows the loading view and calls checkErrors,
 * which does all of its work inside one Main-dispatcher coroutine.
 */
package jalrotia.app.ui.backup

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import jalrotia.app.R
import jalrotia.app.extensions.visible
import jalrotia.app.ui.Main2Activity
import jalrotia.app.ui.modeloPlantao.ModeloPlantaoViewModel
import jalrotia.app.ui.plantao.NovoPlantaoViewModel
import jalrotia.app.utils.PreferencesUtil

/**
 * Deletes the plantoes that findModelosWithErrorDate reports, records the fix in preferences, then
 * opens Main2Activity.
 */
class MigratePlantoesModelosActivity : AppCompatActivity() {

    private lateinit var plantaoViewModel: NovoPlantaoViewModel
    private lateinit var modeloPlantaoViewModel: ModeloPlantaoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migrate_old_data_base)

        plantaoViewModel = ViewModelProvider(this).get(NovoPlantaoViewModel::class.java)
        modeloPlantaoViewModel = ViewModelProvider(this).get(ModeloPlantaoViewModel::class.java)

        val clFullLoading: ConstraintLayout = findViewById(R.id.clFullLoading)
        clFullLoading.visible()
        checkErrors()
    }

    private fun checkErrors() {
        GlobalScope.launch(Dispatchers.Main) {
            val errorsDate = modeloPlantaoViewModel.findModelosWithErrorDate()
            // Collects the idPlantao of each reported modelo; these are the ids passed to
            // deleteByIds.
            val listIds = ArrayList<Int>();
            if (errorsDate.isNotEmpty()) {
                errorsDate.forEach {
                    // return@forEach skips only this element, as continue would, so a null
                    // idPlantao is left out of the list.
                    if (it.idPlantao == null) return@forEach
                    listIds.add(it.idPlantao!!);
                }
            }

             // The delete is skipped when nothing was reported. If every reported entry had a null
             // idPlantao, deleteByIds still receives an empty list.
             if (errorsDate.isNotEmpty()) {
                 modeloPlantaoViewModel.deleteByIds(listIds)
             }

            // The flag is set even when the query returned nothing.
            PreferencesUtil.updateMigrationsFixes(true)
            startActivity(Intent(this@MigratePlantoesModelosActivity, Main2Activity::class.java))
            finish()
        }
    }

}
