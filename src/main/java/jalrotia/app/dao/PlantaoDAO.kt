/*
 * Declares the Room queries for the shift table tb_Plantoes, plus deletes that reach the template
 * and place tables, and two default methods that chain generated calls in a fixed order. The
 * non-suspend findAllPlantao, getPlantaoById and saveNow block the calling thread, which is how
 * the backup agent uses them.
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
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal

@Dao
interface PlantaoDAO {

    /**
     * Both queries sort by dataInicial; this one is observed as LiveData of PlantaoWithLocal,
     * while the next returns plain Plantao rows at once.
     */
    @Query("SELECT * FROM tb_Plantoes ORDER BY dataInicial")
    fun findAll(): LiveData<List<PlantaoWithLocal>>

    @Query("SELECT * FROM tb_Plantoes ORDER BY dataInicial")
    fun findAllPlantao(): List<Plantao>

    /**
     * Returns an empty list, not null, when no row has that id.
     */
    @Query("SELECT * FROM tb_Plantoes WHERE idPlantao = :idPlantao")
    fun getPlantaoById(idPlantao: Int): List<Plantao>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun save(plantao: Plantao)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun saveModelo(modelo: ModeloPlantao)

    /**
     * With IGNORE, a row whose key already exists is left as it is and the insert is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun saveNow(plantao: Plantao)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg plantoes: Plantao)

    /**
     * Finds shifts that overlap the range, both ends inclusive: a shift from 10 to 20 matches a
     * range of 15 to 30 because 20 >= 15 and 10 <= 30.
     */
    @Query("SELECT * FROM tb_Plantoes WHERE dataFinal >= :inicio AND dataInicial <= :fim ORDER BY dataInicial")
    fun findByRange(inicio: Long, fim: Long): LiveData<List<PlantaoWithLocal>>

    @Query("SELECT * FROM tb_Plantoes WHERE dataFinal >= :start AND dataInicial <= :end ORDER BY dataInicial")
    suspend fun findByRangeAsync(start: Long, end: Long): List<Plantao>

    @Query("SELECT * FROM tb_Plantoes ORDER BY dataInicial")
    suspend fun getAllAsync(): List<Plantao>

    @Query("DELETE FROM tb_ModeloPlantao WHERE local = :idLocal")
    fun deleteModeloPlantoesLocal(idLocal:Int)

    @Query("DELETE FROM tb_Plantoes WHERE local = :idLocal")
    fun deletePlantoesLocal(idLocal:Int)

    @Query("DELETE FROM tb_Locais WHERE idLocal = :idLocal")
    suspend fun deleteLocal(idLocal:Int)

    /**
     * Saves the shift first, then its template; if saveModelo throws, the shift stays saved.
     */
    suspend fun insertPlantao(plantao: Plantao, modelo: ModeloPlantao) {
        save(plantao)
        saveModelo(modelo)
    }

    /**
     * Deletes shifts, then templates, then the place; an exception is printed and swallowed, so
     * the remaining deletes are skipped and the caller sees no failure.
     */
    suspend fun removeByLocal(idLocal: Int) {
        try {
            deletePlantoesLocal(idLocal)
            deleteModeloPlantoesLocal(idLocal)
            deleteLocal(idLocal)
        } catch (ex: Exception) {
            print(ex.message)
        }
    }

    @Query("DELETE FROM tb_Plantoes WHERE idPlantao = :idPlantao")
    suspend fun remove(idPlantao: Int)

    @Query("DELETE FROM tb_Plantoes")
    suspend fun deleteAll()

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun update(plantao: Plantao)

    @Delete
    suspend fun delete(plantao: Plantao)
}
