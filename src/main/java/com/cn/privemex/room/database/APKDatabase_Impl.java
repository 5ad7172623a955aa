/*
 * Concrete APKDatabase that Room instantiates. createOpenHelper wires a version-1 RoomOpenHelper
 * delegate into the configured factory, and that delegate creates, validates and opens the schema.
 * On open it stores the database and starts invalidation tracking before user callbacks run.
 * apkDao lazily makes one APKDao_Impl. The DDL in createAllTables and the TableInfo built in
 * onValidateSchema describe the same columns; changing one without the other makes validation fail
 * on databases it created. Room.databaseBuilder finds this class by its _Impl suffix in the same
 * package, so the name and package must stay.
 */
package com.cn.privemex.room.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cn.privemex.room.dao.APKDao;
import com.cn.privemex.room.dao.APKDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * APKDatabase in the form Room's compiler generates (the compiler does not run in this build).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class APKDatabase_Impl extends APKDatabase {
  // volatile for the double-checked creation in apkDao.
  private volatile APKDao _aPKDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries the schema version, matching @Database(version = 1).
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // gid is the TEXT primary key; the three INTEGER columns are NOT NULL, the other TEXT
        // columns nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `apk_table` (`gid` TEXT NOT NULL, `downloadUrl` TEXT, `pkgName` TEXT, `currentLength` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `isLoading` INTEGER NOT NULL, `filePath` TEXT, `gameIconUrl` TEXT, `gameName` TEXT, PRIMARY KEY(`gid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is compared on open with the strings passed to RoomOpenHelper
        // below, so all three must stay identical.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad35ee58be2edb0c88b226441a14d511')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by destructive migration; user callbacks are told after the drop.
        _db.execSQL("DROP TABLE IF EXISTS `apk_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Assigns the open database before tracking starts and before user onOpen callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, notNull and primary-key position (1 for gid, 0 for the
        // rest), with no default value.
        final HashMap<String, TableInfo.Column> _columnsApkTable = new HashMap<String, TableInfo.Column>(9);
        _columnsApkTable.put("gid", new TableInfo.Column("gid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("pkgName", new TableInfo.Column("pkgName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("currentLength", new TableInfo.Column("currentLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("totalLength", new TableInfo.Column("totalLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("isLoading", new TableInfo.Column("isLoading", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("gameIconUrl", new TableInfo.Column("gameIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApkTable.put("gameName", new TableInfo.Column("gameName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysApkTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesApkTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoApkTable = new TableInfo("apk_table", _columnsApkTable, _foreignKeysApkTable, _indicesApkTable);
        // Reads the live table's shape and compares it; any difference returns a failure carrying
        // both descriptions, and Room raises it as an error while opening.
        final TableInfo _existingApkTable = TableInfo.read(_db, "apk_table");
        if (! _infoApkTable.equals(_existingApkTable)) {
          return new RoomOpenHelper.ValidationResult(false, "apk_table(com.cn.privemex.room.entity.APKEntity).\n"
                  + " Expected:\n" + _infoApkTable + "\n"
                  + " Found:\n" + _existingApkTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ad35ee58be2edb0c88b226441a14d511", "ad35ee58be2edb0c88b226441a14d511");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only apk_table is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "apk_table");
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread guard, which the allowMainThreadQueries setting in getInstance relaxes.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `apk_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The finally runs even on failure: a full WAL checkpoint, then VACUUM only outside any
      // transaction, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // APKDao needs no type converters.
    _typeConvertersMap.put(APKDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public APKDao apkDao() {
    // Fast path without locking; the synchronized block makes one APKDao_Impl per database
    // instance.
    if (_aPKDao != null) {
      return _aPKDao;
    } else {
      synchronized(this) {
        if(_aPKDao == null) {
          _aPKDao = new APKDao_Impl(this);
        }
        return _aPKDao;
      }
    }
  }
}
