/*
 * Gives the places screen its data: on construction it opens the app database with a
 * main-dispatcher scope, wraps the place and plantão DAOs in repositories and keeps the
 * repository's LiveData list. Writes are launched in viewModelScope, so any still running are
 * cancelled when the ViewModel is cleared.
 */
package jalrotia.app.ui.locais

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import jalrotia.app.dao.LocalDAO
import jalrotia.app.dao.PlantaoDAO
import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.model.Local
import jalrotia.app.repository.LocalRepository
import jalrotia.app.repository.PlantaoRepository

class LocaisViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: LocalRepository

    private val plantaoRepository: PlantaoRepository
    private val locais: LiveData<List<Local>>

    init {
        val scope = CoroutineScope(Dispatchers.Main)

        // getDatabase is called once per DAO, both times with the same application and scope.
        val localDAO: LocalDAO =
            JalrotiaDataBase.getDatabase(application, scope)
                .localDAO()

        val plantaoDAO: PlantaoDAO =
            JalrotiaDataBase.getDatabase(application, scope)
                .plantaoDAO()

        repository = LocalRepository(localDAO)
        plantaoRepository = PlantaoRepository(plantaoDAO)

        // getLocais hands out this one instance, so every observer sees the same stream.
        locais = repository.locais;
    }

    fun getLocais(): LiveData<List<Local>> {
        return locais;
    }

    fun insert(local: Local): Job = viewModelScope.launch {
        repository.insert(local)
    }

    fun delete(local: Local): Job = viewModelScope.launch {
        repository.delete(local)
    }

    /**
     * Unlike insert and delete, this returns no Job. idLocal must be non-null, or the !! throws
     * inside the launched coroutine.
     */
    fun deletePlantoesByLocal(local: Local) {
        viewModelScope.launch {
            plantaoRepository.removeByLocal(local.idLocal!!)
        }
    }

}
