/*
 * Defines a Room database over the Plantao, Local and ModeloPlantao tables, with one DAO accessor
 * per table and a single shared instance kept in the companion object. getDatabase returns the
 * cached instance when it is set, and otherwise builds it under a lock with a second check, so
 * concurrent first calls still produce one instance. The builder attaches an open callback bound
 * to the caller's coroutine scope and allows destructive fallback on schema changes. A separate
 * 8-to-9 migration object empties the shift and location tables and inserts fixed sample rows.
 */
package jalrotia.app.dao

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import jalrotia.app.model.Local
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.model.Plantao

/**
 * Room checks the on-disk database against version 9 when it opens it, and a mismatch with no
 * migration path goes to the destructive fallback set in getDatabase.
 */
@Database(entities = [Plantao::class, Local::class, ModeloPlantao::class], version = 9)
abstract class JalrotiaDataBase : RoomDatabase() {
    abstract fun plantaoDAO(): PlantaoDAO
    abstract fun localDAO(): LocalDAO
    abstract fun modeloPlantaoDAO(): ModeloPlantaoDAO

    companion object {
        /**
         * Volatile makes the instance assigned inside the lock visible to threads that read it on
         * the lock-free fast path in getDatabase.
         */
        @Volatile
        private var INSTANCE: JalrotiaDataBase? = null
        /**
         * Migrates from 8 to 9 by deleting every row from TB_PLANTAO and TB_LOCAL, then inserting
         * location 1 and nine shifts that all point to idLocal 1. Because the tables are emptied
         * first, the explicit ids 1 to 9 start from an empty table.
         */
        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DELETE FROM TB_PLANTAO")
                database.execSQL("DELETE FROM TB_LOCAL")

                database.execSQL(
                    """INSERT INTO TB_LOCAL (idLocal, nome, cor,endereco)
values( 1, 'Hospital Santa Clara', '#7B84C5','Av. Vasconcelos Costa, 962 - Martins, Uberlândia - MG, 38400-448')"""
                )
                // This reads the current epoch time in milliseconds once, so shifts 1 to 5 share
                // the same inicio and fim.
                val tempo: Long = Date().time
                // Built from a fixed literal and not from tempo, so shifts 6 to 9 get identical
                // timestamps no matter when the migration runs.
                val proximoMes: Long = 1573332541103 + 86400000

                // The Long values are interpolated straight into the SQL text, and trimIndent only
                // strips the layout whitespace. Every row uses valor 850.5, pago 1, repete 1 and
                // an empty observacao.
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 1, 1,'Santa Clara',$tempo, $tempo,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 2, 1,'Santa Clara',$tempo, $tempo,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 3, 1,'Santa Clara',$tempo, $tempo,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 4, 1,'Santa Clara',$tempo, $tempo,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 5, 1,'Santa Clara',$tempo, $tempo,850.5,1,1,'')
                    """.trimIndent()
                )
                // Rows 6 to 9 differ from 1 to 5 only in their ids and in using proximoMes for
                // both inicio and fim.
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 6, 1,'Santa Clara',$proximoMes, $proximoMes,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 7, 1,'Santa Clara',$proximoMes, $proximoMes,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 8, 1,'Santa Clara',$proximoMes, $proximoMes,850.5,1,1,'')
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    INSERT INTO TB_PLANTAO (idPlantao, idLocal, titulo,inicio,fim,valor,pago,repete,observacao)
                    values( 9, 1,'Santa Clara',$proximoMes, $proximoMes,850.5,1,1,'')
                    """.trimIndent()
                )
            }
        }

        /**
         * Holds the scope passed to getDatabase. Room calls onOpen each time it opens the
         * underlying database.
         */
        private class JalrotiaDatabaseCallback(
            private val scope: CoroutineScope
        ) : RoomDatabase.Callback() {

            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                INSTANCE?.let {
                    scope.launch {}
                }
            }
        }

        /**
         * Callers must pass a scope that outlives the database work, because only the first
         * successful call's scope is captured by the callback. Later calls return the cached
         * instance and ignore their context and scope.
         */
        fun getDatabase(
            context: Context,
            scope: CoroutineScope
        ): JalrotiaDataBase {
            //A Instancia vai ser nula ate momento, que voce faz a requisicao para ela
            val tempInstance = INSTANCE
            // This is the fast path with no locking, used once INSTANCE has been published.
            if (tempInstance != null) {
                return tempInstance
            }
            // Locks on the companion object, so at most one thread builds at a time.
            synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // applicationContext keeps the long-lived singleton from holding onto a
                // shorter-lived context such as an Activity. fallbackToDestructiveMigration lets
                // Room drop and recreate tables, losing their rows, when it finds no migration for
                // a version change.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    JalrotiaDataBase::class.java, "jalrotia_database"
                )//Esse eh o nome da base
                    .addCallback(JalrotiaDatabaseCallback(scope))
                    .fallbackToDestructiveMigration()
                    .build()

                //Precisa estar depois do .build() para dar tempo de transformar ele em uma instancia
                INSTANCE = instance
                return instance
            }
        }
    }
}
