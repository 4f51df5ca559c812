/*
 * Maps shift rows of TB_PLANTAO to and from Plantao objects, writes ModeloPlantao rows to
 * TB_MODELO_PLANTAO, and also deletes rows of TB_LOCAL by id. The constructor builds reusable
 * statement objects, each of which binds entity fields to positional SQL parameters. Write methods
 * reuse those statements inside a database transaction. Methods taking a Continuation run on
 * Room's coroutine executors, and methods without one run on the caller's thread. Two reads return
 * LiveData that re-runs its join query whenever TB_PLANTAO or TB_LOCAL changes. The other reads
 * decode cursor rows field by field into new Plantao objects.
 */
package jalrotia.app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import jalrotia.app.model.ModeloPlantao;
import jalrotia.app.model.Plantao;
import jalrotia.app.model.PlantaoWithLocal;

/**
 * Implements PlantaoDAO over one RoomDatabase. Every statement and adapter here is bound to that
 * database at construction and is reused across calls, so the instance is meant to live as long as
 * the database does.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlantaoDAO_Impl implements PlantaoDAO {
  // Database that owns every statement below. Each write brackets its work with this database's
  // beginTransaction, setTransactionSuccessful and endTransaction calls.
  private final RoomDatabase __db;

  // Plain insert used by save and saveNow. Its OR ABORT clause makes a constraint conflict, such
  // as a duplicate key, throw instead of overwriting the existing row.
  private final EntityInsertionAdapter<Plantao> __insertionAdapterOfPlantao;

  // Same columns and bindings as the adapter above, but with OR REPLACE. insertAll uses it so that
  // a row whose key already exists is overwritten rather than rejected.
  private final EntityInsertionAdapter<Plantao> __insertionAdapterOfPlantao_1;

  // Insert for template rows in TB_MODELO_PLANTAO. Its column list differs from TB_PLANTAO: it
  // adds enderecoPlantao and repete, and it stores corModeloPlantao instead of corPlantao.
  private final EntityInsertionAdapter<ModeloPlantao> __insertionAdapterOfModeloPlantao;

  // Deletes one Plantao by its idPlantao only. The other fields of the passed object are ignored.
  private final EntityDeletionOrUpdateAdapter<Plantao> __deletionAdapterOfPlantao;

  // Rewrites every column of the row whose key matches the object's idPlantao.
  private final EntityDeletionOrUpdateAdapter<Plantao> __updateAdapterOfPlantao;

  // Statement for the unconditional delete of all shifts. Like the next four statements, it is
  // acquired for a single call and released in that call's finally block so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  // Deletes every shift that points at one local. Used by the synchronous deletePlantoesLocal.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlantoesLocal;

  // Deletes every template that points at one local. Used by the synchronous
  // deleteModeloPlantoesLocal.
  private final SharedSQLiteStatement __preparedStmtOfDeleteModeloPlantoesLocal;

  // Works on TB_LOCAL, not on TB_PLANTAO. Shifts that reference the deleted local stay in place
  // unless they are removed separately.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLocal;

  // Builds every adapter and shared statement once, up front. Each createQuery fixes the SQL text
  // and each bind fixes the parameter order, so the column list in a query and the index numbers
  // in its bind must be changed together.
  public PlantaoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlantao = new EntityInsertionAdapter<Plantao>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are filled by bind below, in the column order listed here:
        // idPlantao is 1 and corPlantao is 9.
        return "INSERT OR ABORT INTO `TB_PLANTAO` (`idPlantao`,`idLocal`,`titulo`,`inicio`,`fim`,`valor`,`pago`,`observacao`,`corPlantao`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plantao value) {
        // Each nullable field goes through the same null check, which binds SQL NULL instead of
        // unboxing a null wrapper. Unboxing a null would throw a NullPointerException.
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
        if (value.getIdLocal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIdLocal());
        }
        if (value.getTitulo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitulo());
        }
        if (value.getInicio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInicio());
        }
        if (value.getFim() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFim());
        }
        if (value.getValor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getValor());
        }
        // The nullable Boolean pago is stored as an integer. true is bound as 1, false as 0, and
        // null stays NULL, so the three states survive the round trip.
        final Integer _tmp;
        if (value.getPago() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPago() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getObservacao() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getObservacao());
        }
        if (value.getCorPlantao() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCorPlantao());
        }
      }
    };
    this.__insertionAdapterOfPlantao_1 = new EntityInsertionAdapter<Plantao>(__db) {
      @Override
      public String createQuery() {
        // Apart from OR REPLACE, this query and its bind are identical to the ABORT adapter. A
        // change to the TB_PLANTAO columns has to be repeated in both.
        return "INSERT OR REPLACE INTO `TB_PLANTAO` (`idPlantao`,`idLocal`,`titulo`,`inicio`,`fim`,`valor`,`pago`,`observacao`,`corPlantao`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plantao value) {
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
        if (value.getIdLocal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIdLocal());
        }
        if (value.getTitulo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitulo());
        }
        if (value.getInicio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInicio());
        }
        if (value.getFim() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFim());
        }
        if (value.getValor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getValor());
        }
        final Integer _tmp;
        if (value.getPago() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPago() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getObservacao() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getObservacao());
        }
        if (value.getCorPlantao() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCorPlantao());
        }
      }
    };
    this.__insertionAdapterOfModeloPlantao = new EntityInsertionAdapter<ModeloPlantao>(__db) {
      @Override
      public String createQuery() {
        // Eleven parameters in this order: ids, address, title, start, end, value, paid, repeat
        // rule, note and colour.
        return "INSERT OR ABORT INTO `TB_MODELO_PLANTAO` (`idPlantao`,`idLocal`,`enderecoPlantao`,`titulo`,`inicio`,`fim`,`valor`,`pago`,`repete`,`observacao`,`corModeloPlantao`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModeloPlantao value) {
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
        if (value.getIdLocal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIdLocal());
        }
        if (value.getEnderecoPlantao() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnderecoPlantao());
        }
        if (value.getTitulo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitulo());
        }
        // Columns inicio and fim are filled from getHoraInicio and getHoraFim. These two, together
        // with valor and pago, are bound with no null check, so those four getters must return
        // values.
        stmt.bindLong(5, value.getHoraInicio());
        stmt.bindLong(6, value.getHoraFim());
        stmt.bindDouble(7, value.getValor());
        final int _tmp;
        // A null Boolean here would throw while unboxing, because pago has no NULL branch for
        // templates, unlike Plantao.
        _tmp = value.getPago() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getRepete() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRepete());
        }
        if (value.getObservacao() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getObservacao());
        }
        if (value.getCorModeloPlantao() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCorModeloPlantao());
        }
      }
    };
    this.__deletionAdapterOfPlantao = new EntityDeletionOrUpdateAdapter<Plantao>(__db) {
      @Override
      public String createQuery() {
        // The key is bound from getIdPlantao. When it is null, the comparison idPlantao = NULL is
        // never true in SQL, so nothing is deleted.
        return "DELETE FROM `TB_PLANTAO` WHERE `idPlantao` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plantao value) {
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
      }
    };
    this.__updateAdapterOfPlantao = new EntityDeletionOrUpdateAdapter<Plantao>(__db) {
      @Override
      public String createQuery() {
        // Ten parameters: nine SET values plus the key in the WHERE clause. The row is found by
        // the object's current idPlantao and keeps that same id.
        return "UPDATE OR ABORT `TB_PLANTAO` SET `idPlantao` = ?,`idLocal` = ?,`titulo` = ?,`inicio` = ?,`fim` = ?,`valor` = ?,`pago` = ?,`observacao` = ?,`corPlantao` = ? WHERE `idPlantao` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plantao value) {
        // Parameter 1 is the new idPlantao in the SET list. Parameter 10, bound at the end, is the
        // same value used to find the row.
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
        if (value.getIdLocal() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getIdLocal());
        }
        if (value.getTitulo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitulo());
        }
        if (value.getInicio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getInicio());
        }
        if (value.getFim() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFim());
        }
        if (value.getValor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getValor());
        }
        final Integer _tmp;
        if (value.getPago() == null) {
          _tmp = null;
        } else {
          _tmp = value.getPago() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        if (value.getObservacao() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getObservacao());
        }
        if (value.getCorPlantao() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCorPlantao());
        }
        // The WHERE key is bound from the same getter as parameter 1. An object with a null id
        // therefore matches no row and updates nothing.
        if (value.getIdPlantao() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getIdPlantao());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row of TB_PLANTAO. TB_MODELO_PLANTAO and TB_LOCAL are not touched.
        final String _query = "DELETE FROM TB_PLANTAO";
        return _query;
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes one shift by id. Its single parameter is bound in remove.
        final String _query = "DELETE FROM TB_PLANTAO WHERE idPlantao = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlantoesLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every shift whose idLocal matches the parameter. Shifts with a NULL idLocal
        // never match.
        final String _query = "DELETE FROM TB_PLANTAO where idLocal = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteModeloPlantoesLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same filter as the shift delete above, but on the template table.
        final String _query = "DELETE FROM TB_MODELO_PLANTAO where idLocal = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the local row itself. It has no check against shifts that still reference it.
        final String _query = "DELETE FROM TB_LOCAL where idLocal = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final Plantao plantao, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
        // insert back and the exception reaches the caller.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlantao.insert(plantao);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void saveNow(final Plantao plantao) {
    // Throws if a coroutine transaction is active on this database. That case would need a
    // suspending call instead.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlantao.insert(plantao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAll(final Plantao[] users, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlantao_1.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveModelo(final ModeloPlantao modelo, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfModeloPlantao.insert(modelo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final Plantao plantao, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPlantao.handle(plantao);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final Plantao plantao, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPlantao.handle(plantao);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object removeByLocal(final int idLocal, Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PlantaoDAO.DefaultImpls.removeByLocal(PlantaoDAO_Impl.this, idLocal, __cont), continuation);
  }

  @Override
  public Object insertPlantao(final Plantao plantao, final ModeloPlantao modelo,
      Continuation<? super Unit> continuation) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PlantaoDAO.DefaultImpls.insertPlantao(PlantaoDAO_Impl.this, plantao, modelo, __cont), continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction opens, and it is released in
        // finally after endTransaction. The release happens even when the delete throws, so later
        // calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object remove(final int idPlantao, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
        int _argIndex = 1;
        // Binding happens before beginTransaction. The statement is private to this call until it
        // is released in finally.
        _stmt.bindLong(_argIndex, idPlantao);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRemove.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void deletePlantoesLocal(final int idLocal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlantoesLocal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idLocal);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlantoesLocal.release(_stmt);
    }
  }

  @Override
  public void deleteModeloPlantoesLocal(final int idLocal) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModeloPlantoesLocal.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idLocal);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteModeloPlantoesLocal.release(_stmt);
    }
  }

  @Override
  public Object deleteLocal(final int idLocal, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLocal.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, idLocal);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteLocal.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<Plantao> getPlantaoById(final int idPlantao) {
    final String _sql = "SELECT plantao.* FROM TB_PLANTAO as plantao WHERE plantao.idPlantao = ?";
    // Acquires a query with one argument slot. It is released in finally once the cursor has been
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPlantao);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, before the loop. The lookup throws if the
      // result set lacks a column that Plantao needs.
      final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
      final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
      // Sized from the cursor's row count, so the list does not grow while rows are added.
      final List<Plantao> _result = new ArrayList<Plantao>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Plantao _item;
        final Integer _tmpIdPlantao;
        // Numeric columns are tested with isNull first, because getInt on a NULL column would
        // yield 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
          _tmpIdPlantao = null;
        } else {
          _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
        }
        final Integer _tmpIdLocal;
        if (_cursor.isNull(_cursorIndexOfIdLocal)) {
          _tmpIdLocal = null;
        } else {
          _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
        }
        final String _tmpTitulo;
        // Text columns skip the isNull test. Cursor.getString already returns null for a NULL
        // column.
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final Long _tmpInicio;
        if (_cursor.isNull(_cursorIndexOfInicio)) {
          _tmpInicio = null;
        } else {
          _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
        }
        final Long _tmpFim;
        if (_cursor.isNull(_cursorIndexOfFim)) {
          _tmpFim = null;
        } else {
          _tmpFim = _cursor.getLong(_cursorIndexOfFim);
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        final Boolean _tmpPago;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPago)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPago);
        }
        // Decodes the stored integer back to a Boolean: NULL gives null, 0 gives false, and any
        // other value, for example 1 or 5, gives true.
        _tmpPago = _tmp == null ? null : _tmp != 0;
        final String _tmpObservacao;
        _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
        final String _tmpCorPlantao;
        _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
        // Constructor arguments follow the table column order, the same order used when binding
        // inserts.
        _item = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool. This happens even when
      // decoding throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PlantaoWithLocal>> findAll() {
    // The LEFT JOIN keeps shifts that have no matching local, and for those rows nome, cor and
    // endereco come back NULL. Ascending order by inicio puts rows with a NULL start first, as
    // SQLite does.
    final String _sql = "SELECT plantao.*, local.* FROM TB_PLANTAO as plantao LEFT JOIN TB_LOCAL as local ON plantao.idLocal = local.idLocal order by plantao.inicio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table names listed here decide which writes trigger a refresh. Adding a joined table to
    // the SQL also means adding it to this array, or the list will go stale.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TB_PLANTAO","TB_LOCAL"}, false, new Callable<List<PlantaoWithLocal>>() {
      @Override
      public List<PlantaoWithLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
          // Both joined tables have an idLocal column. This second lookup uses the same name, so
          // it resolves to a column chosen by CursorUtil's name lookup.
          final int _cursorIndexOfIdLocal_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
          final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
          final List<PlantaoWithLocal> _result = new ArrayList<PlantaoWithLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlantaoWithLocal _item;
            final Plantao _tmpPlantao;
            // the embedded Plantao is null only when all of its columns are null
            if (! (_cursor.isNull(_cursorIndexOfIdPlantao) && _cursor.isNull(_cursorIndexOfIdLocal) && _cursor.isNull(_cursorIndexOfTitulo) && _cursor.isNull(_cursorIndexOfInicio) && _cursor.isNull(_cursorIndexOfFim) && _cursor.isNull(_cursorIndexOfValor) && _cursor.isNull(_cursorIndexOfPago) && _cursor.isNull(_cursorIndexOfObservacao) && _cursor.isNull(_cursorIndexOfCorPlantao) && _cursor.isNull(_cursorIndexOfIdLocal))) {
              final Integer _tmpIdPlantao;
              if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
                _tmpIdPlantao = null;
              } else {
                _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
              }
              final Integer _tmpIdLocal;
              if (_cursor.isNull(_cursorIndexOfIdLocal)) {
                _tmpIdLocal = null;
              } else {
                _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
              }
              final String _tmpTitulo;
              _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
              final Long _tmpInicio;
              if (_cursor.isNull(_cursorIndexOfInicio)) {
                _tmpInicio = null;
              } else {
                _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
              }
              final Long _tmpFim;
              if (_cursor.isNull(_cursorIndexOfFim)) {
                _tmpFim = null;
              } else {
                _tmpFim = _cursor.getLong(_cursorIndexOfFim);
              }
              final Double _tmpValor;
              if (_cursor.isNull(_cursorIndexOfValor)) {
                _tmpValor = null;
              } else {
                _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
              }
              final Boolean _tmpPago;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfPago)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfPago);
              }
              _tmpPago = _tmp == null ? null : _tmp != 0;
              final String _tmpObservacao;
              _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
              final String _tmpCorPlantao;
              _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
              final Integer _tmpIdLocal_1;
              if (_cursor.isNull(_cursorIndexOfIdLocal_1)) {
                _tmpIdLocal_1 = null;
              } else {
                _tmpIdLocal_1 = _cursor.getInt(_cursorIndexOfIdLocal_1);
              }
              _tmpPlantao = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
            } else {
              _tmpPlantao = null;
            }
            // The local's fields are read for every row, including rows where the shift part came
            // back null. With no matching local they are null.
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            final String _tmpCor;
            _tmpCor = _cursor.getString(_cursorIndexOfCor);
            final String _tmpEndereco;
            _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
            // Argument order is nome, endereco, cor, which differs from the order in which the
            // cursor columns are read above. A maintainer editing either side must keep the two
            // aligned.
            _item = new PlantaoWithLocal(_tmpPlantao,_tmpNome,_tmpEndereco,_tmpCor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query object is kept because the LiveData may
          // run the query again on every change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Plantao> findAllPlantao() {
    // SELECT * depends on TB_PLANTAO having the columns named in the lookups below. A missing
    // column makes getColumnIndexOrThrow throw.
    final String _sql = "SELECT * FROM TB_PLANTAO order by inicio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
      final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
      final List<Plantao> _result = new ArrayList<Plantao>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Plantao _item;
        final Integer _tmpIdPlantao;
        if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
          _tmpIdPlantao = null;
        } else {
          _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
        }
        final Integer _tmpIdLocal;
        if (_cursor.isNull(_cursorIndexOfIdLocal)) {
          _tmpIdLocal = null;
        } else {
          _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
        }
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final Long _tmpInicio;
        if (_cursor.isNull(_cursorIndexOfInicio)) {
          _tmpInicio = null;
        } else {
          _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
        }
        final Long _tmpFim;
        if (_cursor.isNull(_cursorIndexOfFim)) {
          _tmpFim = null;
        } else {
          _tmpFim = _cursor.getLong(_cursorIndexOfFim);
        }
        final Double _tmpValor;
        if (_cursor.isNull(_cursorIndexOfValor)) {
          _tmpValor = null;
        } else {
          _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        }
        final Boolean _tmpPago;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPago)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPago);
        }
        _tmpPago = _tmp == null ? null : _tmp != 0;
        final String _tmpObservacao;
        _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
        final String _tmpCorPlantao;
        _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
        _item = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PlantaoWithLocal>> findByRange(final long inicio, final long fim) {
    // Both bounds are inclusive, and only the start time is tested. With inicio 100 and fim 200,
    // shifts starting at 100 and at 200 are included, while a shift starting at 90 and ending at
    // 150 is excluded. If inicio is greater than fim the list is empty.
    final String _sql = "SELECT plantao.*, local.* FROM TB_PLANTAO as plantao LEFT JOIN TB_LOCAL as local ON plantao.idLocal = local.idLocal where plantao.inicio >= ? and plantao.inicio <= ? order by plantao.inicio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The bounds are bound once here and reused on every refresh. Observing a different window
    // requires a new call.
    _statement.bindLong(_argIndex, inicio);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fim);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TB_PLANTAO","TB_LOCAL"}, false, new Callable<List<PlantaoWithLocal>>() {
      @Override
      public List<PlantaoWithLocal> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
          final int _cursorIndexOfIdLocal_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
          final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
          final List<PlantaoWithLocal> _result = new ArrayList<PlantaoWithLocal>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlantaoWithLocal _item;
            final Plantao _tmpPlantao;
            // the embedded Plantao is null only when all of its columns are null
            if (! (_cursor.isNull(_cursorIndexOfIdPlantao) && _cursor.isNull(_cursorIndexOfIdLocal) && _cursor.isNull(_cursorIndexOfTitulo) && _cursor.isNull(_cursorIndexOfInicio) && _cursor.isNull(_cursorIndexOfFim) && _cursor.isNull(_cursorIndexOfValor) && _cursor.isNull(_cursorIndexOfPago) && _cursor.isNull(_cursorIndexOfObservacao) && _cursor.isNull(_cursorIndexOfCorPlantao) && _cursor.isNull(_cursorIndexOfIdLocal))) {
              final Integer _tmpIdPlantao;
              if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
                _tmpIdPlantao = null;
              } else {
                _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
              }
              final Integer _tmpIdLocal;
              if (_cursor.isNull(_cursorIndexOfIdLocal)) {
                _tmpIdLocal = null;
              } else {
                _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
              }
              final String _tmpTitulo;
              _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
              final Long _tmpInicio;
              if (_cursor.isNull(_cursorIndexOfInicio)) {
                _tmpInicio = null;
              } else {
                _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
              }
              final Long _tmpFim;
              if (_cursor.isNull(_cursorIndexOfFim)) {
                _tmpFim = null;
              } else {
                _tmpFim = _cursor.getLong(_cursorIndexOfFim);
              }
              final Double _tmpValor;
              if (_cursor.isNull(_cursorIndexOfValor)) {
                _tmpValor = null;
              } else {
                _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
              }
              final Boolean _tmpPago;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfPago)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfPago);
              }
              _tmpPago = _tmp == null ? null : _tmp != 0;
              final String _tmpObservacao;
              _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
              final String _tmpCorPlantao;
              _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
              final Integer _tmpIdLocal_1;
              if (_cursor.isNull(_cursorIndexOfIdLocal_1)) {
                _tmpIdLocal_1 = null;
              } else {
                _tmpIdLocal_1 = _cursor.getInt(_cursorIndexOfIdLocal_1);
              }
              _tmpPlantao = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
            } else {
              _tmpPlantao = null;
            }
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            final String _tmpCor;
            _tmpCor = _cursor.getString(_cursorIndexOfCor);
            final String _tmpEndereco;
            _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
            _item = new PlantaoWithLocal(_tmpPlantao,_tmpNome,_tmpEndereco,_tmpCor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object findByRangeAsync(final long inicio, final long fim,
      Continuation<? super List<Plantao>> continuation) {
    // This query has no ORDER BY, so rows come back in whatever order SQLite produces. Callers
    // that need time order must sort the list themselves.
    final String _sql = "SELECT plantao.* FROM TB_PLANTAO as plantao where plantao.inicio >= ? and plantao.inicio <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, inicio);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fim);
    // The false argument runs the Callable on Room's query executor instead of the transaction
    // executor, because the read needs no write transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Plantao>>() {
      @Override
      public List<Plantao> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
          final List<Plantao> _result = new ArrayList<Plantao>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Plantao _item;
            final Integer _tmpIdPlantao;
            if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
              _tmpIdPlantao = null;
            } else {
              _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
            }
            final Integer _tmpIdLocal;
            if (_cursor.isNull(_cursorIndexOfIdLocal)) {
              _tmpIdLocal = null;
            } else {
              _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
            }
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final Long _tmpInicio;
            if (_cursor.isNull(_cursorIndexOfInicio)) {
              _tmpInicio = null;
            } else {
              _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
            }
            final Long _tmpFim;
            if (_cursor.isNull(_cursorIndexOfFim)) {
              _tmpFim = null;
            } else {
              _tmpFim = _cursor.getLong(_cursorIndexOfFim);
            }
            final Double _tmpValor;
            if (_cursor.isNull(_cursorIndexOfValor)) {
              _tmpValor = null;
            } else {
              _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
            }
            final Boolean _tmpPago;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPago)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPago);
            }
            _tmpPago = _tmp == null ? null : _tmp != 0;
            final String _tmpObservacao;
            _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
            final String _tmpCorPlantao;
            _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
            _item = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released inside call, after the single read. This method therefore
          // cannot be re-run the way the LiveData queries are.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllAsync(Continuation<? super List<Plantao>> continuation) {
    // Without ORDER BY, which six rows are returned is left to SQLite. Fewer than six rows in the
    // table gives a shorter list, and an empty table gives an empty list.
    final String _sql = "SELECT plantao.* FROM TB_PLANTAO as plantao limit 6";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Plantao>>() {
      @Override
      public List<Plantao> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corPlantao");
          final List<Plantao> _result = new ArrayList<Plantao>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Plantao _item;
            final Integer _tmpIdPlantao;
            if (_cursor.isNull(_cursorIndexOfIdPlantao)) {
              _tmpIdPlantao = null;
            } else {
              _tmpIdPlantao = _cursor.getInt(_cursorIndexOfIdPlantao);
            }
            final Integer _tmpIdLocal;
            if (_cursor.isNull(_cursorIndexOfIdLocal)) {
              _tmpIdLocal = null;
            } else {
              _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
            }
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final Long _tmpInicio;
            if (_cursor.isNull(_cursorIndexOfInicio)) {
              _tmpInicio = null;
            } else {
              _tmpInicio = _cursor.getLong(_cursorIndexOfInicio);
            }
            final Long _tmpFim;
            if (_cursor.isNull(_cursorIndexOfFim)) {
              _tmpFim = null;
            } else {
              _tmpFim = _cursor.getLong(_cursorIndexOfFim);
            }
            final Double _tmpValor;
            if (_cursor.isNull(_cursorIndexOfValor)) {
              _tmpValor = null;
            } else {
              _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
            }
            final Boolean _tmpPago;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPago)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPago);
            }
            _tmpPago = _tmp == null ? null : _tmp != 0;
            final String _tmpObservacao;
            _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
            final String _tmpCorPlantao;
            _tmpCorPlantao = _cursor.getString(_cursorIndexOfCorPlantao);
            // Builds each shift from the nine decoded columns, in table order, exactly as in the
            // other Plantao readers.
            _item = new Plantao(_tmpIdPlantao,_tmpIdLocal,_tmpTitulo,_tmpInicio,_tmpFim,_tmpValor,_tmpPago,_tmpObservacao,_tmpCorPlantao);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Returned to the pool after one use, so every call acquires a fresh query object.
          _statement.release();
        }
      }
    }, continuation);
  }
}
