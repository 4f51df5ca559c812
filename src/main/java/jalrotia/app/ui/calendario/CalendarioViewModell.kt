/*
 * Serves plantao data to the calendar screen through a PlantaoRepository built in init from the
 * database's DAO. A range query set with findByRange goes into a private LiveData, and switchMap
 * turns each new value into the repository's range result, exposed as plantoesNoPeriodo. Inserts,
 * removals and updates run as coroutines in viewModelScope, so they are cancelled with the
 * ViewModel.
 */
package jalrotia.app.ui.calendario

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal
import jalrotia.app.repository.PlantaoRepository

class CalendarioViewModell(application: Application) : AndroidViewModel(application) {

    private val query = MutableLiveData<Plantao>()
    var showFullLoading = MutableLiveData<Boolean>()
    lateinit var plantoes: LiveData<List<PlantaoWithLocal>>
    private val repository: PlantaoRepository

    // Reloads the range results each time a new query is set
    val plantoesNoPeriodo: LiveData<List<PlantaoWithLocal>> = Transformations.switchMap(
        query,
        ::findPlantoesInRange
    )

    /**
     * Called only by switchMap once query has a value, and that can only happen after init has
     * assigned repository.
     */
    private fun findPlantoesInRange(plantao: Plantao): LiveData<List<PlantaoWithLocal>> {
        return repository.findByRange(plantao)
    }

    init {
        showFullLoading.postValue(true)
        val plantaoDao =
            JalrotiaDataBase.getDatabase(application, CoroutineScope(Dispatchers.Main))
                .plantaoDAO()
        repository = PlantaoRepository(plantaoDao)
        plantoes = repository.plantoes
        showFullLoading.postValue(false)
    }

    val showAppReview = MutableLiveData<Boolean>()

    /**
     * Returns this so a caller can chain straight to plantoesNoPeriodo.
     */
    fun findByRange(plantao: Plantao): CalendarioViewModell {
        query.value = plantao
        return this
    }

    fun insert(plantao: Plantao): Job =
        viewModelScope.launch {
            repository.insert(plantao)
        }

    fun remove(plantao: Plantao) {
        viewModelScope.launch {
            // The plantao must already carry an id, because a null idPlantao throws here inside
            // the coroutine.
            repository.remove(plantao.idPlantao!!)
        }
    }

    fun update(plantao: Plantao) {
        viewModelScope.launch {
            repository.update(plantao)
        }
    }

    fun checkShowAppReview() {
        viewModelScope.launch {
            repository.getAllAsync()?.let {
                // Posts true only once five or more plantoes are stored, and nothing here ever
                // posts false.
                if (it.isNotEmpty() && it.size >= 5) {
                    showAppReview.postValue(true)
                }
            }
        }
    }

}
