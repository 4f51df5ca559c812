/*
 * Stores, reads and deletes ModeloPlantao objects as rows of TB_MODELO_PLANTAO through one
 * RoomDatabase, using adapters and statements built once in the constructor. Each write runs
 * inside its own database transaction that commits only when the statement finishes without
 * throwing. Methods taking a Continuation run their work through CoroutinesRoom.execute and
 * suspend the caller, while the others run on the calling thread after asserting that no
 * suspending transaction is open. Every query turns cursor rows back into ModeloPlantao objects by
 * looking up column names, and findAll wraps this in LiveData that re-queries whenever the table
 * changes.
 */
package jalrotia.app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import jalrotia.app.model.ModeloPlantao;

public final class ModeloPlantaoDAO_Impl implements ModeloPlantaoDAO {
  /**
   * Database that every adapter and statement below is compiled against and that every method
   * opens its transactions on.
   */
  private final RoomDatabase __db;

  /**
   * Reused by save and saveNow; because the SQL is INSERT OR ABORT, a row that breaks a table
   * constraint makes the insert throw instead of replacing the existing row.
   */
  private final EntityInsertionAdapter<ModeloPlantao> __insertionAdapterOfModeloPlantao;

  /**
   * Used by delete; it matches rows only by idPlantao, so the other fields of the passed object
   * play no part in choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<ModeloPlantao> __deletionAdapterOfModeloPlantao;

  /**
   * Used by update; it rewrites every column of the row whose idPlantao equals the object's own
   * id.
   */
  private final EntityDeletionOrUpdateAdapter<ModeloPlantao> __updateAdapterOfModeloPlantao;

  /**
   * One DELETE statement shared across deleteAll calls; it is borrowed with acquire and has to be
   * handed back with release after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter once per DAO instance so that each call reuses them instead of creating
   * new ones.
   */
  public ModeloPlantaoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModeloPlantao = new EntityInsertionAdapter<ModeloPlantao>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order, so the bind indexes 1 to 11 below must
        // follow this exact order or values land in the wrong columns.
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
        stmt.bindLong(5, value.getHoraInicio());
        stmt.bindLong(6, value.getHoraFim());
        stmt.bindDouble(7, value.getValor());
        final int _tmp;
        // The boolean pago is stored as the integer 1 or 0, and the readers below turn any nonzero
        // value back into true.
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
    this.__deletionAdapterOfModeloPlantao = new EntityDeletionOrUpdateAdapter<ModeloPlantao>(__db) {
      @Override
      public String createQuery() {
        // With a null idPlantao the WHERE becomes idPlantao = NULL, which SQL never treats as
        // true, so no row is deleted.
        return "DELETE FROM `TB_MODELO_PLANTAO` WHERE `idPlantao` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ModeloPlantao value) {
        if (value.getIdPlantao() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdPlantao());
        }
      }
    };
    this.__updateAdapterOfModeloPlantao = new EntityDeletionOrUpdateAdapter<ModeloPlantao>(__db) {
      @Override
      public String createQuery() {
        // The twelfth placeholder is the WHERE key, separate from the eleven SET values, so the
        // bind method has to fill index 12 as well.
        return "UPDATE OR ABORT `TB_MODELO_PLANTAO` SET `idPlantao` = ?,`idLocal` = ?,`enderecoPlantao` = ?,`titulo` = ?,`inicio` = ?,`fim` = ?,`valor` = ?,`pago` = ?,`repete` = ?,`observacao` = ?,`corModeloPlantao` = ? WHERE `idPlantao` = ?";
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
        stmt.bindLong(5, value.getHoraInicio());
        stmt.bindLong(6, value.getHoraFim());
        stmt.bindDouble(7, value.getValor());
        final int _tmp;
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
        // The key is read from the same getter as the SET value at index 1, so an update can never
        // move a row to a different idPlantao; with a null id no row matches and nothing changes.
        if (value.getIdPlantao() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getIdPlantao());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every row of the table is removed.
        final String _query = "DELETE FROM TB_MODELO_PLANTAO";
        return _query;
      }
    };
  }

  @Override
  public Object save(final ModeloPlantao local, final Continuation<? super Unit> continuation) {
    // The true argument marks the work as a transaction for CoroutinesRoom, which suspends the
    // caller until the callable returns Unit or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful must run before endTransaction in finally; if insert throws,
        // that call is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfModeloPlantao.insert(local);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void saveNow(final ModeloPlantao plantao) {
    // Throws if the thread is inside a suspending transaction, since this blocking write would
    // otherwise run outside that transaction's control.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfModeloPlantao.insert(plantao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object delete(final ModeloPlantao modelo, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, which is discarded here, so deleting a row
          // that does not exist completes without error.
          __deletionAdapterOfModeloPlantao.handle(modelo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final ModeloPlantao modeloPlantao, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has the object's idPlantao, the update touches zero rows and returns
          // normally without inserting anything.
          __updateAdapterOfModeloPlantao.handle(modeloPlantao);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it goes back to the shared slot even when the delete fails.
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
  public LiveData<List<ModeloPlantao>> findAll() {
    // Rows come back sorted by titulo ascending; in SQLite a NULL titulo sorts before every text
    // value.
    final String _sql = "SELECT * from TB_MODELO_PLANTAO ORDER BY titulo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only TB_MODELO_PLANTAO and runs the callable again after each change to
    // that table; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TB_MODELO_PLANTAO"}, false, new Callable<List<ModeloPlantao>>() {
      @Override
      public List<ModeloPlantao> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run, and a missing column throws before
          // any row is read.
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfEnderecoPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "enderecoPlantao");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfHoraInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfHoraFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorModeloPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corModeloPlantao");
          // The list is given the cursor's row count as its starting capacity, so an empty table
          // yields an empty list.
          final List<ModeloPlantao> _result = new ArrayList<ModeloPlantao>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ModeloPlantao _item;
            final Integer _tmpIdPlantao;
            // isNull is checked first because getInt would return 0 for a NULL column, which would
            // look like a real id; string columns need no check since getString already returns
            // null.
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
            final String _tmpEnderecoPlantao;
            _tmpEnderecoPlantao = _cursor.getString(_cursorIndexOfEnderecoPlantao);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final long _tmpHoraInicio;
            _tmpHoraInicio = _cursor.getLong(_cursorIndexOfHoraInicio);
            final long _tmpHoraFim;
            _tmpHoraFim = _cursor.getLong(_cursorIndexOfHoraFim);
            final double _tmpValor;
            _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
            final boolean _tmpPago;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPago);
            // Any nonzero stored value counts as paid, for example 1 gives true and 0 gives false.
            _tmpPago = _tmp != 0;
            final String _tmpRepete;
            _tmpRepete = _cursor.getString(_cursorIndexOfRepete);
            final String _tmpObservacao;
            _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
            final String _tmpCorModeloPlantao;
            _tmpCorModeloPlantao = _cursor.getString(_cursorIndexOfCorModeloPlantao);
            // The arguments follow the constructor's parameter order, which differs from the names
            // only for inicio and fim, read here as the start and end values.
            _item = new ModeloPlantao(_tmpIdPlantao,_tmpIdLocal,_tmpEnderecoPlantao,_tmpTitulo,_tmpHoraInicio,_tmpHoraFim,_tmpValor,_tmpPago,_tmpRepete,_tmpObservacao,_tmpCorModeloPlantao);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open because the LiveData may
          // run the same query again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is released only when this callable is garbage collected, since
        // every invalidation reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public List<ModeloPlantao> findAllModelos() {
    // Same query and ordering as findAll, but run once on the calling thread and returned as a
    // plain list.
    final String _sql = "SELECT * from TB_MODELO_PLANTAO ORDER BY titulo ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfEnderecoPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "enderecoPlantao");
      final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfHoraInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfHoraFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
      final int _cursorIndexOfCorModeloPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corModeloPlantao");
      final List<ModeloPlantao> _result = new ArrayList<ModeloPlantao>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModeloPlantao _item;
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
        final String _tmpEnderecoPlantao;
        _tmpEnderecoPlantao = _cursor.getString(_cursorIndexOfEnderecoPlantao);
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final long _tmpHoraInicio;
        _tmpHoraInicio = _cursor.getLong(_cursorIndexOfHoraInicio);
        final long _tmpHoraFim;
        _tmpHoraFim = _cursor.getLong(_cursorIndexOfHoraFim);
        final double _tmpValor;
        _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        final boolean _tmpPago;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp != 0;
        final String _tmpRepete;
        _tmpRepete = _cursor.getString(_cursorIndexOfRepete);
        final String _tmpObservacao;
        _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
        final String _tmpCorModeloPlantao;
        _tmpCorModeloPlantao = _cursor.getString(_cursorIndexOfCorModeloPlantao);
        _item = new ModeloPlantao(_tmpIdPlantao,_tmpIdLocal,_tmpEnderecoPlantao,_tmpTitulo,_tmpHoraInicio,_tmpHoraFim,_tmpValor,_tmpPago,_tmpRepete,_tmpObservacao,_tmpCorModeloPlantao);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, since this query runs only once.
      _statement.release();
    }
  }

  @Override
  public Object findModelosWithErrorDate(final Continuation<? super List<ModeloPlantao>> continuation) {
    // Selects rows whose end value equals their start value, for example inicio 1000 and fim 1000
    // is returned while inicio 1000 and fim 2000 is not.
    final String _sql = "SELECT * from TB_MODELO_PLANTAO WHERE fim = inicio";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction; the statement is released in finally
    // because the callable runs a single time.
    return CoroutinesRoom.execute(__db, false, new Callable<List<ModeloPlantao>>() {
      @Override
      public List<ModeloPlantao> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfEnderecoPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "enderecoPlantao");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfHoraInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
          final int _cursorIndexOfHoraFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
          final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
          final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
          final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
          final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
          final int _cursorIndexOfCorModeloPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corModeloPlantao");
          final List<ModeloPlantao> _result = new ArrayList<ModeloPlantao>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ModeloPlantao _item;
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
            final String _tmpEnderecoPlantao;
            _tmpEnderecoPlantao = _cursor.getString(_cursorIndexOfEnderecoPlantao);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final long _tmpHoraInicio;
            _tmpHoraInicio = _cursor.getLong(_cursorIndexOfHoraInicio);
            final long _tmpHoraFim;
            _tmpHoraFim = _cursor.getLong(_cursorIndexOfHoraFim);
            final double _tmpValor;
            _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
            final boolean _tmpPago;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPago);
            _tmpPago = _tmp != 0;
            final String _tmpRepete;
            _tmpRepete = _cursor.getString(_cursorIndexOfRepete);
            final String _tmpObservacao;
            _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
            final String _tmpCorModeloPlantao;
            _tmpCorModeloPlantao = _cursor.getString(_cursorIndexOfCorModeloPlantao);
            _item = new ModeloPlantao(_tmpIdPlantao,_tmpIdLocal,_tmpEnderecoPlantao,_tmpTitulo,_tmpHoraInicio,_tmpHoraFim,_tmpValor,_tmpPago,_tmpRepete,_tmpObservacao,_tmpCorModeloPlantao);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<ModeloPlantao> getModeloById(final int idPlantao) {
    // Returns a list rather than a single object, which is empty when no row has the given id.
    final String _sql = "SELECT modelo.* FROM TB_MODELO_PLANTAO as modelo WHERE modelo.idPlantao = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding, because SQLite statements take whole numbers
    // only as long.
    _statement.bindLong(_argIndex, idPlantao);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "idPlantao");
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfEnderecoPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "enderecoPlantao");
      final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
      final int _cursorIndexOfHoraInicio = CursorUtil.getColumnIndexOrThrow(_cursor, "inicio");
      final int _cursorIndexOfHoraFim = CursorUtil.getColumnIndexOrThrow(_cursor, "fim");
      final int _cursorIndexOfValor = CursorUtil.getColumnIndexOrThrow(_cursor, "valor");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfRepete = CursorUtil.getColumnIndexOrThrow(_cursor, "repete");
      final int _cursorIndexOfObservacao = CursorUtil.getColumnIndexOrThrow(_cursor, "observacao");
      final int _cursorIndexOfCorModeloPlantao = CursorUtil.getColumnIndexOrThrow(_cursor, "corModeloPlantao");
      final List<ModeloPlantao> _result = new ArrayList<ModeloPlantao>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ModeloPlantao _item;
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
        final String _tmpEnderecoPlantao;
        _tmpEnderecoPlantao = _cursor.getString(_cursorIndexOfEnderecoPlantao);
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final long _tmpHoraInicio;
        _tmpHoraInicio = _cursor.getLong(_cursorIndexOfHoraInicio);
        final long _tmpHoraFim;
        _tmpHoraFim = _cursor.getLong(_cursorIndexOfHoraFim);
        final double _tmpValor;
        _tmpValor = _cursor.getDouble(_cursorIndexOfValor);
        final boolean _tmpPago;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPago);
        _tmpPago = _tmp != 0;
        final String _tmpRepete;
        _tmpRepete = _cursor.getString(_cursorIndexOfRepete);
        final String _tmpObservacao;
        _tmpObservacao = _cursor.getString(_cursorIndexOfObservacao);
        final String _tmpCorModeloPlantao;
        _tmpCorModeloPlantao = _cursor.getString(_cursorIndexOfCorModeloPlantao);
        _item = new ModeloPlantao(_tmpIdPlantao,_tmpIdLocal,_tmpEnderecoPlantao,_tmpTitulo,_tmpHoraInicio,_tmpHoraFim,_tmpValor,_tmpPago,_tmpRepete,_tmpObservacao,_tmpCorModeloPlantao);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every row whose inicio, fim and valor all equal the given values, except rows whose id
   * appears in idPlantao; for example ids [3] with inicio 100, fim 200 and valor 50.0 deletes all
   * rows holding those three values apart from row 3. valor is compared by exact double equality.
   */
  @Override
  public void deleteDuplicatedModels(final Integer[] idPlantao, final long inicio, final long fim,
      final double valor) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE from TB_MODELO_PLANTAO WHERE (inicio = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND fim = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND valor = ");
    _stringBuilder.append("?");
    // The SQL is assembled at call time because the number of placeholders in NOT IN depends on
    // the length of the array.
    _stringBuilder.append(") AND idPlantao NOT IN (");
    final int _inputSize = idPlantao.length;
    // Appends one comma-separated placeholder per array element, for example three ids give
    // "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call, because a different array length produces different SQL text.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, inicio);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, fim);
    _argIndex = 3;
    _stmt.bindDouble(_argIndex, valor);
    // The id placeholders start at index 4, after the three fixed values for inicio, fim and
    // valor.
    _argIndex = 4;
    for (Integer _item : idPlantao) {
      // A null element binds NULL, and in SQL NOT IN with a NULL in its list is never true, so
      // such a call deletes no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; building and binding the statement happen
    // before it begins.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteModelByIdList(final ArrayList<Integer> ids, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Deletes every row whose idPlantao is in the list; a null element binds NULL, which
        // matches no row.
        _stringBuilder.append("DELETE from TB_MODELO_PLANTAO WHERE idPlantao IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The SQL is built and compiled inside the callable, so it happens on the thread
        // CoroutinesRoom chooses, and it is rebuilt for each list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
