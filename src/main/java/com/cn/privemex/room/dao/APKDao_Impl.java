/*
 * Implements APKDao against a RoomDatabase. The constructor builds an insert adapter, an update
 * adapter and a shared delete statement once, and each write method runs its statement inside a
 * transaction that is marked successful only after the statement returns, so a thrown error rolls
 * it back. The two reads bind their argument, run the query, look up each column index by name and
 * copy every column of a row into a new APKEntity through its setters, releasing cursor and query
 * in finally blocks.
 */
package com.cn.privemex.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cn.privemex.room.entity.APKEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class APKDao_Impl implements APKDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<APKEntity> __insertionAdapterOfAPKEntity;

  private final EntityDeletionOrUpdateAdapter<APKEntity> __updateAdapterOfAPKEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public APKDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes any row that conflicts on a unique key and writes the new one, so
    // inserting acts as save-or-overwrite.
    this.__insertionAdapterOfAPKEntity = new EntityInsertionAdapter<APKEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `apk_table` (`gid`,`downloadUrl`,`pkgName`,`currentLength`,`totalLength`,`isLoading`,`filePath`,`gameIconUrl`,`gameName`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, APKEntity value) {
        // Null strings are stored as SQL NULL instead of being passed to bindString.
        if (value.getGid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGid());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadUrl());
        }
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        // Numeric fields are bound directly with no null branch; the int isLoading is widened to
        // long.
        stmt.bindLong(4, value.getCurrentLength());
        stmt.bindLong(5, value.getTotalLength());
        stmt.bindLong(6, value.getIsLoading());
        if (value.getFilePath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFilePath());
        }
        if (value.getGameIconUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGameIconUrl());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGameName());
        }
      }
    };
    // UPDATE OR ABORT undoes this statement on a constraint violation; a gid with no matching row
    // updates nothing and raises no error.
    this.__updateAdapterOfAPKEntity = new EntityDeletionOrUpdateAdapter<APKEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `apk_table` SET `gid` = ?,`downloadUrl` = ?,`pkgName` = ?,`currentLength` = ?,`totalLength` = ?,`isLoading` = ?,`filePath` = ?,`gameIconUrl` = ?,`gameName` = ? WHERE `gid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, APKEntity value) {
        if (value.getGid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGid());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDownloadUrl());
        }
        if (value.getPkgName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPkgName());
        }
        stmt.bindLong(4, value.getCurrentLength());
        stmt.bindLong(5, value.getTotalLength());
        stmt.bindLong(6, value.getIsLoading());
        if (value.getFilePath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFilePath());
        }
        if (value.getGameIconUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getGameIconUrl());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGameName());
        }
        // The gid is bound a tenth time for the WHERE clause, so the row is found by its gid and
        // that column is rewritten with the same value.
        if (value.getGid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGid());
        }
      }
    };
    // Compiled once and reused through acquire and release rather than rebuilt on every delete.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM APK_TABLE WHERE gid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertApkEntity(APKEntity apkEntity) {
    // Fails fast when called inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAPKEntity.insert(apkEntity);
      // Reached only if insert returns; if it throws, endTransaction in finally rolls the write
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateApkEntity(APKEntity apkEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this one entity; the affected row count it returns is not used.
      __updateAdapterOfAPKEntity.handle(apkEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds SQL NULL, and gid = NULL is never true, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement stays
      // available for the next call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<APKEntity> getAll() {
    final String _sql = "SELECT * FROM APK_TABLE";
    // The query has no placeholders, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name once before the loop, so column order in SELECT * does not
      // matter and a missing column throws instead of being misread.
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfCurrentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLength");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLength");
      final int _cursorIndexOfIsLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoading");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfGameIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gameIconUrl");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      // Sized from the row count; an empty table yields an empty list, never null.
      final List<APKEntity> _result = new ArrayList<APKEntity>(_cursor.getCount());
      // Each row becomes a fresh APKEntity filled field by field from the indices above.
      while(_cursor.moveToNext()) {
        final APKEntity _item;
        _item = new APKEntity();
        final String _tmpGid;
        _tmpGid = _cursor.getString(_cursorIndexOfGid);
        _item.setGid(_tmpGid);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpPkgName;
        _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        _item.setPkgName(_tmpPkgName);
        final long _tmpCurrentLength;
        _tmpCurrentLength = _cursor.getLong(_cursorIndexOfCurrentLength);
        _item.setCurrentLength(_tmpCurrentLength);
        final long _tmpTotalLength;
        _tmpTotalLength = _cursor.getLong(_cursorIndexOfTotalLength);
        _item.setTotalLength(_tmpTotalLength);
        final int _tmpIsLoading;
        _tmpIsLoading = _cursor.getInt(_cursorIndexOfIsLoading);
        _item.setIsLoading(_tmpIsLoading);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.setFilePath(_tmpFilePath);
        final String _tmpGameIconUrl;
        _tmpGameIconUrl = _cursor.getString(_cursorIndexOfGameIconUrl);
        _item.setGameIconUrl(_tmpGameIconUrl);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _item.setGameName(_tmpGameName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public APKEntity queryById(String id) {
    final String _sql = "SELECT * FROM APK_TABLE WHERE gid = ?";
    // One argument slot for the gid placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGid = CursorUtil.getColumnIndexOrThrow(_cursor, "gid");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfPkgName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfCurrentLength = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLength");
      final int _cursorIndexOfTotalLength = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLength");
      final int _cursorIndexOfIsLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "isLoading");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfGameIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gameIconUrl");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
      final APKEntity _result;
      // Only the first row is read; any further rows with the same gid are ignored.
      if(_cursor.moveToFirst()) {
        _result = new APKEntity();
        final String _tmpGid;
        _tmpGid = _cursor.getString(_cursorIndexOfGid);
        _result.setGid(_tmpGid);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        _result.setDownloadUrl(_tmpDownloadUrl);
        final String _tmpPkgName;
        _tmpPkgName = _cursor.getString(_cursorIndexOfPkgName);
        _result.setPkgName(_tmpPkgName);
        final long _tmpCurrentLength;
        _tmpCurrentLength = _cursor.getLong(_cursorIndexOfCurrentLength);
        _result.setCurrentLength(_tmpCurrentLength);
        final long _tmpTotalLength;
        _tmpTotalLength = _cursor.getLong(_cursorIndexOfTotalLength);
        _result.setTotalLength(_tmpTotalLength);
        final int _tmpIsLoading;
        _tmpIsLoading = _cursor.getInt(_cursorIndexOfIsLoading);
        _result.setIsLoading(_tmpIsLoading);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpGameIconUrl;
        _tmpGameIconUrl = _cursor.getString(_cursorIndexOfGameIconUrl);
        _result.setGameIconUrl(_tmpGameIconUrl);
        final String _tmpGameName;
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
        _result.setGameName(_tmpGameName);
      } else {
        // No match yields null, which APKRoomHelper.getEntity passes straight to its caller.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
