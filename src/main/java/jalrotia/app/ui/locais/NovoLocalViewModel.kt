/*
 * Routes place inserts and updates from the form to a LocalRepository built on the database's
 * place DAO; each call launches in viewModelScope and returns its Job at once.
 */
package jalrotia.app.ui.locais

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.model.Local
import jalrotia.app.repository.LocalRepository

class NovoLocalViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: LocalRepository

    init {
        // The database is requested with a Main-dispatcher scope.
        val localDAO = JalrotiaDataBase.getDatabase(application, CoroutineScope(Dispatchers.Main)).localDAO()
        repository = LocalRepository(localDAO)
    }

    /**
     * viewModelScope cancels this job when the view model is cleared.
     */
    fun insert(local: Local) = viewModelScope.launch {
        repository.insert(local)
    }

    fun update(local: Local) = viewModelScope.launch {
        repository.update(local)
    }

}
