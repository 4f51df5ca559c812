/*
 * Wraps ModeloPlantaoDAO for saving, updating and removing ModeloPlantao rows, and for bulk
 * removal. It can remove by id list or by matching start, end and price. It can also read models
 * the DAO flags for date errors. The list is exposed as LiveData obtained once at construction.
 */
package jalrotia.app.repository

import androidx.lifecycle.LiveData
import jalrotia.app.dao.ModeloPlantaoDAO
import jalrotia.app.model.ModeloPlantao

class ModeloPlantaoRepository(private val modeloPlantaoDAO: ModeloPlantaoDAO) {


    val modelos: LiveData<List<ModeloPlantao>> = modeloPlantaoDAO.findAll()

    suspend fun insert(modeloPlantao: ModeloPlantao) {
        modeloPlantaoDAO.save(modeloPlantao)
    }

    fun findAllModelos() = modeloPlantaoDAO.findAllModelos()

    /**
     * This is not a suspend function, unlike the other writes here. It hands the id array and the
     * start, end and price values to the DAO unchanged.
     */
    fun deleteDuplicatedModels(
        ids: Array<Int?>,
        start: Long,
        end: Long,
        price: Double
    ) {
        modeloPlantaoDAO.deleteDuplicatedModels(ids, start, end, price)
    }

    suspend fun deleteModelByIdList(ids: ArrayList<Int>) {
        modeloPlantaoDAO.deleteModelByIdList(ids)
    }

    suspend fun findModelosWithErrorDate() = modeloPlantaoDAO.findModelosWithErrorDate()

    suspend fun update(modelo: ModeloPlantao){
        modeloPlantaoDAO.update(modelo)
    }

    suspend fun remove(modelo: ModeloPlantao){
        modeloPlantaoDAO.delete(modelo)
    }

}
