/*
 * Routes Plantao access through PlantaoDAO. Reads return PlantaoWithLocal rows as LiveData, either
 * for all rows or for a start and end range, and writes run as suspend calls. findByRange picks
 * the query from whether its bounds are null. insertPlantao hands a Plantao together with a
 * ModeloPlantao to the DAO in one call.
 */
package jalrotia.app.repository

import androidx.lifecycle.LiveData
import jalrotia.app.dao.PlantaoDAO
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.model.PlantaoWithLocal

class PlantaoRepository(private val plantaoDAO: PlantaoDAO) {

    val plantoes: LiveData<List<PlantaoWithLocal>> = plantaoDAO.findAll()

    suspend fun insert(plantao: Plantao) {
        plantaoDAO.save(plantao)
    }

    suspend fun insertAll(plantaos: ArrayList<Plantao>) {
        // The spread operator turns the list into the vararg array that insertAll takes.
        plantaoDAO.insertAll(*plantaos.toTypedArray())
    }

    suspend fun remove(plantao: Plantao) {
        plantaoDAO.delete(plantao)
    }

    suspend fun remove(idPlantao: Int) {
        plantaoDAO.remove(idPlantao)
    }

    suspend fun update(plantao: Plantao) {
        plantaoDAO.update(plantao)
    }

    // Without a range, all shifts are returned
    fun findByRange(inicio: Long?, fim: Long?): LiveData<List<PlantaoWithLocal>> {
        // findAll is used only when both bounds are null. If exactly one is null, for example
        // inicio = 0 and fim = null, the `!!` throws NullPointerException.
        return if (inicio == null && fim == null) {
            plantaoDAO.findAll()
        } else {
            plantaoDAO.findByRange(inicio!!, fim!!)
        }
    }

    suspend fun getAllAsync() = plantaoDAO.getAllAsync()

    /**
     * Same choice as the other overload, using the plantao's inicio and fim; one null bound with
     * the other set throws at `!!`.
     */
    fun findByRange(plantao: Plantao): LiveData<List<PlantaoWithLocal>> {
        return if (plantao.inicio == null && plantao.fim == null) {
            plantaoDAO.findAll()
        } else {
            plantaoDAO.findByRange(plantao.inicio!!, plantao.fim!!)
        }
    }

    fun findByName(name: String): LiveData<List<PlantaoWithLocal>> {
        return plantaoDAO.findAll()
    }

    suspend fun removeByLocal(idLocal: Int) {
        plantaoDAO.removeByLocal(idLocal)
    }

    suspend fun insertPlantao(plantao: Plantao, modelo: ModeloPlantao) {
        plantaoDAO.insertPlantao(plantao, modelo)
    }

    fun findAllPlantao() = plantaoDAO.findAllPlantao()


}
