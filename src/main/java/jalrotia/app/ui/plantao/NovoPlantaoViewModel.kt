/*
 * Exposes the repository's LiveData of PlantaoWithLocal records and forwards removals, updates and
 * inserts of Plantao and ModeloPlantao to the two repositories. Removals, updates and modelo
 * inserts run in viewModelScope and stop when the ViewModel is cleared, while insert and insertAll
 * run in GlobalScope and return a Deferred the caller can await.
 */
package jalrotia.app.ui.plantao

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal
import jalrotia.app.repository.ModeloPlantaoRepository
import jalrotia.app.repository.PlantaoRepository

class NovoPlantaoViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * Taken as-is from the repository, so the list shows whatever the repository's LiveData emits.
     */
    var plantoes: LiveData<List<PlantaoWithLocal>>

    private val repository: PlantaoRepository
    private val repositoryModelo: ModeloPlantaoRepository

    init {
        val scope = CoroutineScope(Dispatchers.Main)
        val plantaoDAO = JalrotiaDataBase.getDatabase(application, scope).plantaoDAO()
        val modeloDAO = JalrotiaDataBase.getDatabase(application, scope).modeloPlantaoDAO()
        repository = PlantaoRepository(plantaoDAO)
        repositoryModelo = ModeloPlantaoRepository(modeloDAO)
        plantoes = repository.plantoes


    }

    fun remove(plantao: Plantao) {
        viewModelScope.launch {
            // idPlantao must be set, because a null id throws before the repository is called.
            repository.remove(plantao.idPlantao!!)
        }
    }

    fun update(plantao: Plantao) {
        viewModelScope.launch {
            // An idLocal of 0 is saved as null, so a Plantao with idLocal 0 is stored with no
            // local.
            if(plantao.idLocal == 0){
                plantao.idLocal = null
            }
            repository.update(plantao)
        }
    }

    fun insertModelo(modelo: ModeloPlantao) {
        viewModelScope.launch {
            repositoryModelo.insert(modelo)
        }
    }

    /**
     * The caller can await the Deferred to know that insertPlantao finished, and Unit drops its
     * result.
     */
    suspend fun insert(plantao: Plantao, modelo: ModeloPlantao): Deferred<Unit> = GlobalScope.async{
        repository.insertPlantao(plantao, modelo)
        Unit
    }

    suspend fun insertAll(novosPlantoes: ArrayList<Plantao>): Deferred<Unit> = GlobalScope.async{
        repository.insertAll(novosPlantoes)
        Unit
    }
}
