/*
 * Room data access for local_table. It offers reads sorted by nomeLocal, inserts that replace a
 * row with the same key, updates, and deletes or lookups by idLocal. Suspend methods run in
 * coroutines, while plain non-LiveData methods block their caller.
 */
package jalrotia.app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import jalrotia.app.model.Local

@Dao
interface LocalDAO {

    /**FIND*/
    @Query("SELECT * FROM local_table ORDER BY nomeLocal ASC")
    fun findAll(): LiveData<List<Local>>

    /**
     * Unlike findAll, this leaves out the row with idLocal 0.
     */
    @Query("SELECT * FROM local_table WHERE idLocal != 0 ORDER BY nomeLocal ASC")
    fun findAllLocais(): List<Local>

    /**SAVE*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(local: Local)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNow(local: Local)

    /**UPDATE*/
    @Update
    suspend fun update(local: Local)

    /**DELETE*/
    @Query("DELETE FROM local_table where idLocal = :idLocal")
    suspend fun delete2(idLocal: Int)

    @Delete
    suspend fun delete(local: Local)

    /**
     * Keeps the row with idLocal 0, so it survives a full delete.
     */
    @Query("DELETE FROM local_table WHERE idLocal != 0")
    suspend fun deleteAll()

    /**GET*/
    @Query("SELECT * FROM local_table WHERE idLocal = :idLocal")
    fun getLocalById(idLocal: Int): List<Local>

    /**
     * Returns a list, which is empty when no row has that id.
     */
    @Query("SELECT * FROM local_table WHERE idLocal = :idLocal")
    suspend fun getLocalByIdAsync(idLocal: Int): List<Local>
}
