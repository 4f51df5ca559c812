/*
 * Passes Local reads and writes through to LocalDAO. The suspend methods change data, and the list
 * is exposed as LiveData taken once when the repository is built. Deletion is by id and swallows
 * any error.
 */
package jalrotia.app.repository

import androidx.lifecycle.LiveData
import jalrotia.app.dao.LocalDAO
import jalrotia.app.model.Local

class LocalRepository(private val localDAO: LocalDAO) {

    val locais: LiveData<List<Local>> = localDAO.findAll()

    suspend fun insert(local: Local) {
        localDAO.save(local)
    }

    suspend fun delete(local: Local) {
        // If idLocal is null, the `!!` throws inside the try, so it is caught like a DAO error;
        // the message is printed and the caller sees no failure.
        try {
            localDAO.delete2(local.idLocal!!)
        } catch (e: Exception) {
            System.out.print(e.message)
        }
    }

    suspend fun update(local: Local) {
            localDAO.update(local)
    }

    fun findAllLocais() = localDAO.findAllLocais()

    suspend fun getLocalByIdAsync(idLocal: Int) = localDAO.getLocalByIdAsync(idLocal)


}
