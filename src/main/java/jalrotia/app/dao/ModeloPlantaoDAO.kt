/*
 * Room data access for modelo_table. findAll streams rows ordered by _id as LiveData, while
 * findAllModelos returns a one-off list ordered by titulo. Inserts replace conflicting rows.
 */
package jalrotia.app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import jalrotia.app.model.ModeloPlantao

@Dao
interface ModeloPlantaoDAO {

    /**FIND*/
    @Query("SELECT * FROM modelo_table ORDER BY _id ASC")
    fun findAll(): LiveData<List<ModeloPlantao>>

    @Query("SELECT * FROM modelo_table ORDER BY titulo ASC")
    fun findAllModelos(): List<ModeloPlantao>

    /**SAVE*/
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(modelo: ModeloPlantao)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNow(modelo: ModeloPlantao)

    /**UPDATE*/
    @Update
    suspend fun update(modeloPlantao: ModeloPlantao)

    /**DELETE*/
    @Query("DELETE FROM modelo_table")
    suspend fun deleteAll()

    @Delete
    suspend fun delete(modelo: ModeloPlantao)

    /**
     * Removes every row whose _id is in ids; an empty list deletes nothing.
     */
    @Query("DELETE FROM modelo_table WHERE _id IN (:ids)")
    suspend fun deleteModelByIdList(ids: ArrayList<Int>)

    /**
     * Keeps the ids given and deletes other rows with the same inicio, fim and valor; for example,
     * with ids [3] and rows 3, 7 and 9 sharing those values, rows 7 and 9 go. It is not suspend,
     * so it blocks its caller.
     */
    @Query("DELETE FROM modelo_table WHERE _id NOT IN (:ids) AND inicio = :start AND fim = :end AND valor = :price")
    fun deleteDuplicatedModels(ids: Array<Int?>, start: Long, end: Long, price: Double)


    /**
     * Finds rows whose end time is earlier than their start time.
     */
    @Query("SELECT * FROM modelo_table WHERE fim < inicio")
    suspend fun findModelosWithErrorDate(): List<ModeloPlantao>

    /**GET*/
    @Query("SELECT * FROM modelo_table WHERE _id = :idPlantao")
    fun getModeloById(idPlantao: Int): List<ModeloPlantao>

}
