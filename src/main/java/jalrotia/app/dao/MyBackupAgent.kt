/*
 * Backs up and restores the app's shifts (plantões), templates and places through Android's
 * key/value backup. onBackup runs only when one of two preference flags is set. It reads all three
 * tables through the repositories, turns each list into Gson JSON and writes it under its own key
 * as a run of writeUTF pieces. onRestore reads those keys back under Main2Activity.sDataLock,
 * joins each run of pieces into one JSON string and hands the strings to the gravar methods. Those
 * methods insert only rows whose id is not stored yet. Both sides must use the same three keys and
 * the same piece encoding.
 */
package jalrotia.app.dao

import android.app.backup.BackupAgent
import android.app.backup.BackupDataInput
import android.app.backup.BackupDataOutput
import android.os.ParcelFileDescriptor

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao
import jalrotia.app.repository.LocalRepository
import jalrotia.app.repository.ModeloPlantaoRepository
import jalrotia.app.repository.PlantaoRepository
import jalrotia.app.ui.Main2Activity
import jalrotia.app.utils.PreferencesUtil

class MyBackupAgent : BackupAgent() {

    override fun onQuotaExceeded(backupDataBytes: Long, quotaBytes: Long) {
        super.onQuotaExceeded(backupDataBytes, quotaBytes)
    }

    override fun onRestoreFinished() {
        super.onRestoreFinished()
    }

    override fun onRestore(data: BackupDataInput, appVersionCode: Int, newState: ParcelFileDescriptor) {
        try {
            // The whole restore runs while holding the lock shared with Main2Activity, so code
            // that takes the same lock waits until all three tables are written.
            synchronized(Main2Activity.sDataLock) {
                // These four flags are set before any entity is read, so they stay set even when
                // parsing or a database write later throws.
                PreferencesUtil.updateBackupAllowed(true)
                PreferencesUtil.updateUserIsSubscriber(true)
                PreferencesUtil.updateMigrationsOldDataBaseDone(true)
                PreferencesUtil.updateMigrationsFixes(true)

                var jsonPlantoes = ""
                var modelos = ""
                var locais = ""

                // Each entity is read fully in one readEntityData call sized by its dataSize, and
                // keys other than the three known ones are skipped.
                while (data.readNextHeader()) {
                    when (data.key) {
                        "plantoes" -> {
                            val dataBuf = ByteArray(data.dataSize)
                            data.readEntityData(dataBuf, 0, data.dataSize)
                            val baStream = ByteArrayInputStream(dataBuf)
                            val inStream = DataInputStream(baStream)
                            // Pieces are joined in order, so a 50,000-char list written as pieces
                            // of 21845, 21845 and 6310 chars comes back as the same single string.
                            while (inStream.available() > 0) jsonPlantoes += inStream.readUTF()
                        }
                        "modelos" -> {
                            val dataBuf = ByteArray(data.dataSize)
                            data.readEntityData(dataBuf, 0, data.dataSize)
                            val baStream = ByteArrayInputStream(dataBuf)
                            val inStream = DataInputStream(baStream)
                            while (inStream.available() > 0) modelos += inStream.readUTF()
                        }
                        "locais" -> {
                            val dataBuf = ByteArray(data.dataSize)
                            data.readEntityData(dataBuf, 0, data.dataSize)
                            val baStream = ByteArrayInputStream(dataBuf)
                            val inStream = DataInputStream(baStream)
                            while (inStream.available() > 0) locais += inStream.readUTF()
                        }
                        else -> data.skipEntityData()
                    }
                }
                // Places go in before shifts and templates, whose tables carry a local column.
                gravarLocais(locais)
                gravarPlantoes(jsonPlantoes)
                gravarModelos(modelos)
                // The restored shift JSON is written to newState in the same piece format that
                // onBackup produces.
                val outputStream = FileOutputStream(newState.fileDescriptor)
                val out = DataOutputStream(outputStream)
                jsonPlantoes.chunked(21845).forEach { out.writeUTF(it) }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Rethrown so the backup service sees the restore fail.
            throw ex
        }
    }

    /**
     * Inserts each restored shift through the blocking saveNow on the calling thread; the
     * TypeToken keeps the List<Plantao> element type for Gson to parse into.
     */
    private fun gravarPlantoes(jsonPlantoes: String) {
        val mScope = CoroutineScope(Dispatchers.Default)
        val db = JalrotiaDataBase.getDatabase(applicationContext, mScope)
        val plantaoDAO = db.plantaoDAO()

        val gson = Gson()
        val listType = object : TypeToken<List<Plantao>>() {

        }.type

        val plantoes = gson.fromJson<List<Plantao>>(jsonPlantoes, listType)

        // Only entries with an id that is not yet stored are saved
        // A missing entry parses to null and restores nothing.
        for (plantao in plantoes.orEmpty()) {
            val idPlantao = plantao.idPlantao
            if (idPlantao != null) {
                // getPlantaoById returns a list, so an empty result means the id is free; an entry
                // with a null id is dropped.
                val results = plantaoDAO.getPlantaoById(idPlantao)
                if (results == null || results.isEmpty()) {
                    plantaoDAO.saveNow(plantao)
                }
            }
        }
    }

    /**
     * Same steps as gravarPlantoes for templates, but each template is looked up by its idPlantao
     * field through getModeloById.
     */
    private fun gravarModelos(jsonModelos: String) {
        val mScope = CoroutineScope(Dispatchers.Default)
        val db = JalrotiaDataBase.getDatabase(applicationContext, mScope)
        val modeloPlantaoDAO = db.modeloPlantaoDAO()

        val gson = Gson()
        val listType = object : TypeToken<List<ModeloPlantao>>() {

        }.type

        val modelos = gson.fromJson<List<ModeloPlantao>>(jsonModelos, listType)

        for (modelo in modelos.orEmpty()) {
            val idPlantao = modelo.idPlantao
            if (idPlantao != null) {
                val results = modeloPlantaoDAO.getModeloById(idPlantao)
                if (results == null || results.isEmpty()) {
                    modeloPlantaoDAO.saveNow(modelo)
                }
            }
        }
    }

    /**
     * Same steps for places, keyed by idLocal.
     */
    private fun gravarLocais(jsonLocais: String) {
        val mScope = CoroutineScope(Dispatchers.Default)
        val db = JalrotiaDataBase.getDatabase(applicationContext, mScope)
        val localDAO = db.localDAO()

        val gson = Gson()
        val listType = object : TypeToken<List<Local>>() {

        }.type

        val locais = gson.fromJson<List<Local>>(jsonLocais, listType)

        for (local in locais.orEmpty()) {
            val idLocal = local.idLocal
            if (idLocal != null) {
                val results = localDAO.getLocalById(idLocal)
                if (results == null || results.isEmpty()) {
                    localDAO.saveNow(local)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun onBackup(oldState: ParcelFileDescriptor?, data: BackupDataOutput?,
                          newState: ParcelFileDescriptor?) {
        // With both flags false nothing is written, so this run sends no entities.
        if(PreferencesUtil.getBackupAllowed() || PreferencesUtil.getUserIsSubscriber()) {
            // The time stamp is stored in epoch milliseconds before any data is read, so it
            // records the attempt even if a later step throws.
            PreferencesUtil.updateLastBackup(Date().time)
            val mScope = CoroutineScope(Dispatchers.Default)
            val plantaoDAO = JalrotiaDataBase.getDatabase(applicationContext, mScope).plantaoDAO()
            val localDAO = JalrotiaDataBase.getDatabase(applicationContext, mScope).localDAO()
            val modeloPlantaoDAO = JalrotiaDataBase.getDatabase(applicationContext, mScope).modeloPlantaoDAO()
            val pRepository = PlantaoRepository(plantaoDAO)
            val lRepository = LocalRepository(localDAO)
            val mRepository = ModeloPlantaoRepository(modeloPlantaoDAO)
            // Full lists are read every time and oldState is never compared, so each backup
            // resends all three tables.
            val listLocais = lRepository.findAllLocais()
            val listModelos = mRepository.findAllModelos()
            var listPlantoes = pRepository.findAllPlantao()

            val gson = Gson()
            val jsonPlantoes = gson.toJson(listPlantoes)
            val jsonModelos = gson.toJson(listModelos)
            val jsonLocais = gson.toJson(listLocais)

            val baStream = ByteArrayOutputStream()
            val outStream = DataOutputStream(baStream)
            // writeUTF takes at most 65535 bytes, three per char at worst, so a longer list goes
            // as several pieces that onRestore joins again.
            jsonPlantoes.chunked(21845).forEach { outStream.writeUTF(it) }
            val buffer = baStream.toByteArray()
            val len = buffer.size
            // The header length must be the full byte count: each writeUTF adds a 2-byte length
            // before its modified UTF-8 bytes, so an empty list, "[]", takes 4 bytes.
            data!!.writeEntityHeader("plantoes", len)
            data.writeEntityData(buffer, len)


            // Keys are written here as plantoes, locais, modelos; onRestore matches them by name,
            // so their order does not matter.
            var baStream2 = ByteArrayOutputStream()
            var outStream2 = DataOutputStream(baStream2)
            jsonLocais.chunked(21845).forEach { outStream2.writeUTF(it) }
            val buffer2 = baStream2.toByteArray()
            val len2 = buffer2.size
            data.writeEntityHeader("locais", len2)
            data.writeEntityData(buffer2, len2)

            var baStream3 = ByteArrayOutputStream()
            var outStream3 = DataOutputStream(baStream3)
            jsonModelos.chunked(21845).forEach { outStream3.writeUTF(it) }
            val buffer3 = baStream3.toByteArray()
            val len3 = buffer3.size
            data.writeEntityHeader("modelos", len3)
            data.writeEntityData(buffer3, len3)
        }
    }
}
