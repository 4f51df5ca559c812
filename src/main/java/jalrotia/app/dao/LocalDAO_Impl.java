/*
 * Reads and writes rows of TB_LOCAL as Local objects for the LocalDAO contract, all through one
 * RoomDatabase. The constructor builds reusable insert, delete and update adapters and two shared
 * delete statements. Each write method wraps one of them in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a throw rolls the change back. Every write other
 * than saveNow runs through CoroutinesRoom and resumes the given Continuation with Unit. Reads map
 * each cursor row to a new Local by column name and return the list directly, as LiveData that
 * reruns on table changes, or through a Continuation.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import jalrotia.app.model.Local;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDAO_Impl implements LocalDAO {
  // Every adapter and statement below is bound to this database, which also supplies the
  // transactions, the invalidation tracker and query execution.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Local> __insertionAdapterOfLocal;

  private final EntityDeletionOrUpdateAdapter<Local> __deletionAdapterOfLocal;

  private final EntityDeletionOrUpdateAdapter<Local> __updateAdapterOfLocal;

  // These statements are shared across calls: acquire hands out a compiled statement and release
  // must follow, so each use sits in a finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDelete2;

  public LocalDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocal = new EntityInsertionAdapter<Local>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate key fail the statement with an error instead of replacing the
        // row; bind below fills the four ? slots in column order.
        return "INSERT OR ABORT INTO `TB_LOCAL` (`idLocal`,`nome`,`cor`,`endereco`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Local value) {
        // Each nullable getter is checked so that a null field is bound as SQL NULL; slot numbers
        // start at 1, as SQLite binding requires.
        if (value.getIdLocal() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdLocal());
        }
        if (value.getNome() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome());
        }
        if (value.getCor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCor());
        }
        if (value.getEndereco() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndereco());
        }
      }
    };
    this.__deletionAdapterOfLocal = new EntityDeletionOrUpdateAdapter<Local>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and idLocal = NULL is never true in SQL, so such a Local deletes
        // nothing.
        return "DELETE FROM `TB_LOCAL` WHERE `idLocal` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Local value) {
        if (value.getIdLocal() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdLocal());
        }
      }
    };
    this.__updateAdapterOfLocal = new EntityDeletionOrUpdateAdapter<Local>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: slot 1 rewrites idLocal with its own value and slot 5 picks the
        // row, so a Local with id 7 rewrites only row 7 and keeps key 7.
        return "UPDATE OR ABORT `TB_LOCAL` SET `idLocal` = ?,`nome` = ?,`cor` = ?,`endereco` = ? WHERE `idLocal` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Local value) {
        if (value.getIdLocal() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIdLocal());
        }
        if (value.getNome() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome());
        }
        if (value.getCor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCor());
        }
        if (value.getEndereco() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndereco());
        }
        // Slot 5 repeats slot 1 so the WHERE clause matches the row being rewritten; a null id
        // matches no row, and the update then has no effect.
        if (value.getIdLocal() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdLocal());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of TB_LOCAL is removed.
        final String _query = "DELETE FROM TB_LOCAL";
        return _query;
      }
    };
    this.__preparedStmtOfDelete2 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single ? is bound on each call in delete2.
        final String _query = "DELETE FROM TB_LOCAL where idLocal = ?";
        return _query;
      }
    };
  }

  @Override
  public Object save(final Local local, final Continuation<? super Unit> p1) {
    // The true flag marks the work as a transaction for CoroutinesRoom; p1 is resumed with Unit
    // once the callable returns, or with its exception.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocal.insert(local);
          // This line is reached only if insert did not throw; skipping it makes endTransaction
          // roll back, so a failed insert leaves nothing behind.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public void saveNow(final Local local) {
    // Throws if the calling thread is inside a suspending Room transaction, since this path blocks
    // the calling thread directly.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocal.insert(local);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object delete(final Local local, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, which is dropped here, so deleting a Local
          // that is not stored completes without error.
          __deletionAdapterOfLocal.handle(local);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final Local local, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A Local whose id matches no row updates nothing and still completes with Unit.
          __updateAdapterOfLocal.handle(local);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released after it ends, so
        // the next caller can reuse it.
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
    }, p0);
  }

  @Override
  public Object delete2(final int idLocal, final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete2.acquire();
        int _argIndex = 1;
        // The int id is widened to long for binding; binding happens before beginTransaction, so
        // the transaction covers only the delete.
        _stmt.bindLong(_argIndex, idLocal);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete2.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public LiveData<List<Local>> findAll() {
    final String _sql = "SELECT * from TB_LOCAL ORDER BY nome ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the callable whenever TB_LOCAL changes while the LiveData is observed, so
    // observers get a fresh list sorted by nome; false means the reads are not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"TB_LOCAL"}, false, new Callable<List<Local>>() {
      @Override
      public List<Local> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so a result missing any of the four throws before any
          // row is read.
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
          final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<Local> _result = new ArrayList<Local>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Local _item;
            final Integer _tmpIdLocal;
            // The null check keeps a NULL id as null in Local instead of reading it as a number.
            if (_cursor.isNull(_cursorIndexOfIdLocal)) {
              _tmpIdLocal = null;
            } else {
              _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
            }
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            final String _tmpCor;
            _tmpCor = _cursor.getString(_cursorIndexOfCor);
            final String _tmpEndereco;
            _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
            _item = new Local(_tmpIdLocal,_tmpNome,_tmpCor,_tmpEndereco);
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
  public List<Local> findAllLocais() {
    final String _sql = "SELECT * FROM TB_LOCAL ORDER BY nome ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is a synchronous read on the calling thread and, as in saveNow, throws inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
      final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
      final List<Local> _result = new ArrayList<Local>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Local _item;
        final Integer _tmpIdLocal;
        if (_cursor.isNull(_cursorIndexOfIdLocal)) {
          _tmpIdLocal = null;
        } else {
          _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
        }
        final String _tmpNome;
        _tmpNome = _cursor.getString(_cursorIndexOfNome);
        final String _tmpCor;
        _tmpCor = _cursor.getString(_cursorIndexOfCor);
        final String _tmpEndereco;
        _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
        _item = new Local(_tmpIdLocal,_tmpNome,_tmpCor,_tmpEndereco);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after its single run, since nothing reuses it.
      _statement.release();
    }
  }

  @Override
  public List<Local> getLocalById(final int idLocal) {
    final String _sql = "SELECT local.* FROM TB_LOCAL as local WHERE local.idLocal = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLocal);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
      final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
      final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
      final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
      final List<Local> _result = new ArrayList<Local>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Local _item;
        final Integer _tmpIdLocal;
        if (_cursor.isNull(_cursorIndexOfIdLocal)) {
          _tmpIdLocal = null;
        } else {
          _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
        }
        final String _tmpNome;
        _tmpNome = _cursor.getString(_cursorIndexOfNome);
        final String _tmpCor;
        _tmpCor = _cursor.getString(_cursorIndexOfCor);
        final String _tmpEndereco;
        _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
        _item = new Local(_tmpIdLocal,_tmpNome,_tmpCor,_tmpEndereco);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getLocalByIdAsync(final int idLocal, final Continuation<? super List<Local>> p1) {
    final String _sql = "SELECT local.* FROM TB_LOCAL as local WHERE local.idLocal = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idLocal);
    // The false flag runs the read outside a transaction; the statement is bound here on the
    // caller's thread and used once inside the callable.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Local>>() {
      @Override
      public List<Local> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIdLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "idLocal");
          final int _cursorIndexOfNome = CursorUtil.getColumnIndexOrThrow(_cursor, "nome");
          final int _cursorIndexOfCor = CursorUtil.getColumnIndexOrThrow(_cursor, "cor");
          final int _cursorIndexOfEndereco = CursorUtil.getColumnIndexOrThrow(_cursor, "endereco");
          final List<Local> _result = new ArrayList<Local>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Local _item;
            final Integer _tmpIdLocal;
            if (_cursor.isNull(_cursorIndexOfIdLocal)) {
              _tmpIdLocal = null;
            } else {
              _tmpIdLocal = _cursor.getInt(_cursorIndexOfIdLocal);
            }
            final String _tmpNome;
            _tmpNome = _cursor.getString(_cursorIndexOfNome);
            final String _tmpCor;
            _tmpCor = _cursor.getString(_cursorIndexOfCor);
            final String _tmpEndereco;
            _tmpEndereco = _cursor.getString(_cursorIndexOfEndereco);
            _item = new Local(_tmpIdLocal,_tmpNome,_tmpCor,_tmpEndereco);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The release sits inside the callable because the statement is used only there, so the
          // callable must run only once.
          _statement.release();
        }
      }
    }, p1);
  }
}
