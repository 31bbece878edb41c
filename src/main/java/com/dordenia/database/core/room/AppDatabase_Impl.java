/*
 * Room database implementation for two tables, china_city and menu_city. createOpenHelper wraps a
 * RoomOpenHelper.Delegate that creates, drops, opens and validates the schema, and hands it to the
 * configured SQLite helper factory as its callback. The invalidation tracker watches the same two
 * tables so writes can be observed. clearAllTables empties both tables in one transaction, and the
 * two DAO getters build their DAO objects lazily on first use and then reuse them.
 */
package com.dordenia.database.core.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.almanac.dao.ChinaCityDao;
import app.almanac.dao.ChinaCityDaoImpl;
import app.almanac.dao.MenuCityDao;
import app.almanac.dao.MenuCityDao_Impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO published inside the synchronized block in getWeatherDao is seen fully
   * built by threads that read it on the unlocked fast path.
   */
  public volatile ChinaCityDao cityDao;

  public volatile MenuCityDao menuCityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 passed to the delegate is the schema version. The two strings after the delegate are
    // the identity hash and the legacy hash, which RoomOpenHelper compares with the hash stored in
    // room_master_table when an existing file is opened.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column lists must match onValidateSchema exactly, including the NOT NULL flags and
        // the city_id primary key; changing one without the other makes validation fail on the
        // next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `china_city` (`city_id` TEXT NOT NULL, `name` TEXT, `name_short` TEXT, `lon` TEXT, `lat` TEXT, `pyq` TEXT, `pyj` TEXT, `province` TEXT, `pro_pyq` TEXT, `pro_pyj` TEXT, `leader` TEXT, `lea_pyq` TEXT, `lea_pyj` TEXT, PRIMARY KEY(`city_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menu_city` (`city_id` TEXT NOT NULL, `name` TEXT, `name_short` TEXT, `leader` TEXT, `province` TEXT, `lon` TEXT, `lat` TEXT, `attention` INTEGER, `reminder` INTEGER, `type` INTEGER NOT NULL, `location` INTEGER, `road` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`city_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash that is passed to RoomOpenHelper below, so a later open of
        // this file finds a matching hash; INSERT OR REPLACE keeps a single row with id 42.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03b7fc14c5c68afa436d4a5289d5ce6c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped and room_master_table is left in place; each
        // registered callback entry is only checked for non-null, and no callback method is called
        // here.
        _db.execSQL("DROP TABLE IF EXISTS `china_city`");
        _db.execSQL("DROP TABLE IF EXISTS `menu_city`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Forwards the create event to each registered callback in list order.
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before the user
        // callbacks run, so both see an open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, the NOT NULL flag, the position in the primary
        // key (1 for city_id, 0 for every other column) and no default value; the map is compared
        // as a whole against what SQLite reports.
        final HashMap<String, TableInfo.Column> _columnsChinaCity = new HashMap<String, TableInfo.Column>(13);
        _columnsChinaCity.put("city_id", new TableInfo.Column("city_id", "TEXT", true, 1, null, 1));
        _columnsChinaCity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("name_short", new TableInfo.Column("name_short", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lon", new TableInfo.Column("lon", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pyq", new TableInfo.Column("pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pyj", new TableInfo.Column("pyj", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pro_pyq", new TableInfo.Column("pro_pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pro_pyj", new TableInfo.Column("pro_pyj", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("leader", new TableInfo.Column("leader", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lea_pyq", new TableInfo.Column("lea_pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lea_pyj", new TableInfo.Column("lea_pyj", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChinaCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChinaCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChinaCity = new TableInfo("china_city", _columnsChinaCity, _foreignKeysChinaCity, _indicesChinaCity);
        final TableInfo _existingChinaCity = TableInfo.read(_db, "china_city");
        // The method returns on the first mismatch, so menu_city is not checked when china_city
        // already differs; the message lists the expected and found table info for diagnosis.
        if (!_infoChinaCity.equals(_existingChinaCity)) {
          return new RoomOpenHelper.ValidationResult(false, "china_city(com.dordenia.database.core.model.DBChinaCity).\n"
                  + " Expected:\n" + _infoChinaCity + "\n"
                  + " Found:\n" + _existingChinaCity);
        }
        final HashMap<String, TableInfo.Column> _columnsMenuCity = new HashMap<String, TableInfo.Column>(13);
        _columnsMenuCity.put("city_id", new TableInfo.Column("city_id", "TEXT", true, 1, null, 1));
        _columnsMenuCity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("name_short", new TableInfo.Column("name_short", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("leader", new TableInfo.Column("leader", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("lon", new TableInfo.Column("lon", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("lat", new TableInfo.Column("lat", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("attention", new TableInfo.Column("attention", "INTEGER", false, 0, null, 1));
        _columnsMenuCity.put("reminder", new TableInfo.Column("reminder", "INTEGER", false, 0, null, 1));
        // Besides city_id, type and sort are the only NOT NULL columns, matching the NOT NULL
        // clauses in createAllTables.
        _columnsMenuCity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMenuCity.put("location", new TableInfo.Column("location", "INTEGER", false, 0, null, 1));
        _columnsMenuCity.put("road", new TableInfo.Column("road", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuCity = new TableInfo("menu_city", _columnsMenuCity, _foreignKeysMenuCity, _indicesMenuCity);
        final TableInfo _existingMenuCity = TableInfo.read(_db, "menu_city");
        if (!_infoMenuCity.equals(_existingMenuCity)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_city(com.dordenia.database.core.model.DBMenuCity).\n"
                  + " Expected:\n" + _infoMenuCity + "\n"
                  + " Found:\n" + _existingMenuCity);
        }
        // Reached only when both tables match; a false result makes RoomOpenHelper reject the
        // opened database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "03b7fc14c5c68afa436d4a5289d5ce6c", "e8c50aad626b9585dd2d7dd4fc58aa83");
    final Context _context = config.context;
    final String _name = config.name;
    // Only the context is checked; the database name from the configuration is passed on as is,
    // even if it is null.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(openHelper).build();
    // The factory from the configuration builds the real helper, with openHelper as its callback,
    // so the delegate above runs on create, upgrade and open.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are mapped, so only writes to these two tables notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "china_city","menu_city");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChinaCityDao.class, Collections.emptyList());
    _typeConvertersMap.put(MenuCityDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes run synchronously on the writable
    // database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If either DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls back both deletes, so the tables are emptied together or not at all;
      // rows are deleted but the tables stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `china_city`");
      _db.execSQL("DELETE FROM `menu_city`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ChinaCityDao getWeatherDao() {
    // Double-checked lazy creation: the unlocked read returns an existing ChinaCityDaoImpl
    // quickly, and the second check inside the lock stops two threads from each building one.
    if (cityDao != null) {
      return cityDao;
    } else {
      synchronized(this) {
        if(cityDao == null) {
          cityDao = new ChinaCityDaoImpl(this);
        }
        return cityDao;
      }
    }
  }

  @Override
  public MenuCityDao getCityDao() {
    // Uses the same pattern as getWeatherDao and locks on this, so the first caller of either
    // getter may briefly block a caller of the other.
    if (menuCityDao != null) {
      return menuCityDao;
    } else {
      synchronized(this) {
        if(menuCityDao == null) {
          menuCityDao = new MenuCityDao_Impl(this);
        }
        return menuCityDao;
      }
    }
  }
}
