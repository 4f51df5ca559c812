/*
 * Backs the shift-template screens by building three repositories from one database and running
 * every write in viewModelScope. It exposes templates as LiveData and reports finished writes
 * through createdSuccess and removeSuccess. A looked-up Local is delivered through mLocal.
 * criarPlantao turns a template plus a chosen day into a new Plantao and stores it.
 */
package jalrotia.app.ui.modeloPlantao

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import jalrotia.app.dao.JalrotiaDataBase
import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.repository.LocalRepository
import jalrotia.app.repository.ModeloPlantaoRepository
import jalrotia.app.repository.PlantaoRepository

class ModeloPlantaoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ModeloPlantaoRepository
    private val plantaoRepository: PlantaoRepository
    private val localRepository: LocalRepository

    init {
        val scope = CoroutineScope(Dispatchers.Main)
        val modeloPlantaoDAO = JalrotiaDataBase.getDatabase(application, scope).modeloPlantaoDAO()
        val plantaoDAO = JalrotiaDataBase.getDatabase(application, scope).plantaoDAO()
        val localDAO = JalrotiaDataBase.getDatabase(application, scope).localDAO()
        repository = ModeloPlantaoRepository(modeloPlantaoDAO)
        plantaoRepository = PlantaoRepository(plantaoDAO)
        localRepository = LocalRepository(localDAO)
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this must stay below
     * the init block that assigns repository.
     */
    var modelos : LiveData<List<ModeloPlantao>> = repository.modelos

    /**
     * Posted true only after the insert in criarPlantao completes and never reset to false here.
     */
    var createdSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    var removeSuccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val mLocal : MutableLiveData<Local?> = MutableLiveData<Local?>()

     /**
      * Returns the launched Job so a caller can join it to wait for the insert.
      */
     fun insert(modelo: ModeloPlantao): Job = viewModelScope.launch {
        repository.insert(modelo)
     }

    fun criarPlantao(newDate: Calendar, modelo: ModeloPlantao) {
        val horaInicioCalendar = Calendar.getInstance()
        horaInicioCalendar.timeInMillis = modelo.horaInicio
        // The clone keeps newDate's seconds, milliseconds and time zone, so only the fields set
        // below change.
        val inicioUptaded: Calendar = newDate.clone() as Calendar
        inicioUptaded[Calendar.DAY_OF_MONTH] = newDate[Calendar.DAY_OF_MONTH]
        inicioUptaded[Calendar.MONTH] = newDate[Calendar.MONTH]
        inicioUptaded[Calendar.YEAR] = newDate[Calendar.YEAR]
        // Only the hour and minute of horaInicio are used, read in the default time zone, so the
        // template's stored date is ignored.
        inicioUptaded[Calendar.HOUR_OF_DAY] = horaInicioCalendar[Calendar.HOUR_OF_DAY]
        inicioUptaded[Calendar.MINUTE] = horaInicioCalendar[Calendar.MINUTE]
        val horaFimCalendar = Calendar.getInstance()
        horaFimCalendar.timeInMillis = modelo.horaFim

        val fimUptaded: Calendar = newDate.clone() as Calendar
        fimUptaded[Calendar.DAY_OF_MONTH] = newDate[Calendar.DAY_OF_MONTH]
        fimUptaded[Calendar.MONTH] = newDate[Calendar.MONTH]
        fimUptaded[Calendar.YEAR] = newDate[Calendar.YEAR]
        fimUptaded[Calendar.HOUR_OF_DAY] = horaFimCalendar[Calendar.HOUR_OF_DAY]
        fimUptaded[Calendar.MINUTE] = horaFimCalendar[Calendar.MINUTE]

        // Handles a shift that crosses midnight: a 22:00 start and 06:00 end on the 10th becomes
        // an end at 06:00 on the 11th. Equal times stay on the same day because before() is
        // strict.
        if(fimUptaded.before(inicioUptaded)){
            fimUptaded.add(Calendar.DAY_OF_MONTH,1)
        }

        val plantao = Plantao(
            null,
            modelo.idLocal,
            modelo.titulo,
            inicioUptaded.timeInMillis,
            fimUptaded.timeInMillis,
            modelo.valor,
            modelo.pago,
            modelo.observacao,
            modelo.corModeloPlantao
        )
        // The insert runs asynchronously, so criarPlantao returns before the Plantao is stored.
        viewModelScope.launch {
            plantaoRepository.insert(plantao)
            createdSuccess.postValue(true)
        }
    }

    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun findModelosWithErrorDate(): List<ModeloPlantao> {
        return repository.findModelosWithErrorDate()
    }

    suspend fun deleteByIds(idsDelete: ArrayList<Int>) {
        repository.deleteModelByIdList(idsDelete)
    }

    fun update(modelo: ModeloPlantao) {
        viewModelScope.launch {
            // A local id of 0 is stored as no local
            if(modelo.idLocal!=null && modelo.idLocal==0){
                modelo.idLocal = null
            }
            repository.update(modelo)
        }
    }

    fun getLocalById(idLocal: Int) {
        viewModelScope.launch {
            val localAsynchro = localRepository.getLocalByIdAsync(idLocal)
            // A null or empty result leaves mLocal unchanged, so observers keep the previous
            // value. With several matches, only the first is posted.
            if(localAsynchro!=null && localAsynchro.isNotEmpty()){
                mLocal.postValue(localAsynchro[0])
            }
        }
    }

    fun getMLocal(): MutableLiveData<Local?> {
        return mLocal
    }

    fun removeModelo(modelo: ModeloPlantao) {
        viewModelScope.launch {
            repository.remove(modelo)
            // Posted only after remove returns.
            removeSuccess.postValue(true)
        }
    }


}
