package com.dordenia.database.core.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import app.almanac.dao.ChinaCityDao;
import app.almanac.dao.ChinaCityDaoImpl;
import app.almanac.dao.MenuCityDao;
import app.almanac.dao.MenuCityDao_Impl;
import app.contract.l_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  public volatile ChinaCityDao cityDao;

  public volatile MenuCityDao menuCityDao;

  @Override
  public q0.b_2 d(DatabaseConfiguration config) {
    // This is schema version 2. The first hash passed at the end of this constructor call must
    // equal the one written to room_master_table below.
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void a(q0.a_2 _db) {
        // Column names, types and NOT NULL flags here must agree with the expectations built in
        // g(), or validation fails.
        _db.u("CREATE TABLE IF NOT EXISTS `china_city` (`city_id` TEXT NOT NULL, `name` TEXT, `name_short` TEXT, `lon` TEXT, `lat` TEXT, `pyq` TEXT, `pyj` TEXT, `province` TEXT, `pro_pyq` TEXT, `pro_pyj` TEXT, `leader` TEXT, `lea_pyq` TEXT, `lea_pyj` TEXT, PRIMARY KEY(`city_id`))");
        _db.u("CREATE TABLE IF NOT EXISTS `menu_city` (`city_id` TEXT NOT NULL, `name` TEXT, `name_short` TEXT, `leader` TEXT, `province` TEXT, `lon` TEXT, `lat` TEXT, `attention` INTEGER, `reminder` INTEGER, `type` INTEGER NOT NULL, `location` INTEGER, `road` TEXT, `sort` INTEGER NOT NULL, PRIMARY KEY(`city_id`))");
        _db.u("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash. Editing the table SQL without updating it and the
        // hashes passed to RoomOpenHelper makes opening the database fail the identity check.
        _db.u("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03b7fc14c5c68afa436d4a5289d5ce6c')");
      }

      @Override
      public void b(q0.a_2 _db) {
        // Drops both tables. Every registered callback must be non-null, or requireNonNull throws
        // here.
        _db.u("DROP TABLE IF EXISTS `china_city`");
        _db.u("DROP TABLE IF EXISTS `menu_city`");
        if (AppDatabase_Impl.this.f != null) {
          int _size = AppDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            Objects.requireNonNull(AppDatabase_Impl.this.f.get(_i));
          }
        }
      }

      @Override
      public void c(q0.a_2 _db) {
        if (AppDatabase_Impl.this.f != null) {
          int _size = AppDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.f.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(q0.a_2 _db) {
        // The database reference is stored before k and the callbacks run.
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.k(_db);
        if (AppDatabase_Impl.this.f != null) {
          int _size = AppDatabase_Impl.this.f.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.f.get(_i).b(_db);
          }
        }
      }

      @Override
      public void f(q0.a_2 _db) {
        p0.c_2.a(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult g(q0.a_2 _db) {
        final HashMap<String, p0.d_2.a_2> _columnsChinaCity = new HashMap<String, p0.d_2.a_2>(13);
        // The third argument is true exactly for NOT NULL columns, and the fourth is 1 only for
        // the primary key city_id, mirroring the CREATE TABLE in a().
        _columnsChinaCity.put("city_id", new p0.d_2.a_2("city_id", "TEXT", true, 1, null, 1));
        _columnsChinaCity.put("name", new p0.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("name_short", new p0.d_2.a_2("name_short", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lon", new p0.d_2.a_2("lon", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lat", new p0.d_2.a_2("lat", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pyq", new p0.d_2.a_2("pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pyj", new p0.d_2.a_2("pyj", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("province", new p0.d_2.a_2("province", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pro_pyq", new p0.d_2.a_2("pro_pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("pro_pyj", new p0.d_2.a_2("pro_pyj", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("leader", new p0.d_2.a_2("leader", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lea_pyq", new p0.d_2.a_2("lea_pyq", "TEXT", false, 0, null, 1));
        _columnsChinaCity.put("lea_pyj", new p0.d_2.a_2("lea_pyj", "TEXT", false, 0, null, 1));
        final HashSet<p0.d_2.b_2> _foreignKeysChinaCity = new HashSet<p0.d_2.b_2>(0);
        final HashSet<p0.d_2.d_3> _indicesChinaCity = new HashSet<p0.d_2.d_3>(0);
        final p0.d_2 _infoChinaCity = new p0.d_2("china_city", _columnsChinaCity, _foreignKeysChinaCity, _indicesChinaCity);
        final p0.d_2 _existingChinaCity = p0.d_2.a(_db, "china_city");
        // Any difference in columns, types, nullability, keys or indices yields a failed result
        // with the expected and found schemas, and RoomOpenHelper then refuses to open the
        // database.
        if (!_infoChinaCity.equals(_existingChinaCity)) {
          return new RoomOpenHelper.ValidationResult(false, "china_city(com.dordenia.database.core.model.DBChinaCity).\n"
                  + " Expected:\n" + _infoChinaCity + "\n"
                  + " Found:\n" + _existingChinaCity);
        }
        final HashMap<String, p0.d_2.a_2> _columnsMenuCity = new HashMap<String, p0.d_2.a_2>(13);
        _columnsMenuCity.put("city_id", new p0.d_2.a_2("city_id", "TEXT", true, 1, null, 1));
        _columnsMenuCity.put("name", new p0.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("name_short", new p0.d_2.a_2("name_short", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("leader", new p0.d_2.a_2("leader", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("province", new p0.d_2.a_2("province", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("lon", new p0.d_2.a_2("lon", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("lat", new p0.d_2.a_2("lat", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("attention", new p0.d_2.a_2("attention", "INTEGER", false, 0, null, 1));
        _columnsMenuCity.put("reminder", new p0.d_2.a_2("reminder", "INTEGER", false, 0, null, 1));
        // Besides city_id, type and sort are the only NOT NULL columns of menu_city.
        _columnsMenuCity.put("type", new p0.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsMenuCity.put("location", new p0.d_2.a_2("location", "INTEGER", false, 0, null, 1));
        _columnsMenuCity.put("road", new p0.d_2.a_2("road", "TEXT", false, 0, null, 1));
        _columnsMenuCity.put("sort", new p0.d_2.a_2("sort", "INTEGER", true, 0, null, 1));
        final HashSet<p0.d_2.b_2> _foreignKeysMenuCity = new HashSet<p0.d_2.b_2>(0);
        final HashSet<p0.d_2.d_3> _indicesMenuCity = new HashSet<p0.d_2.d_3>(0);
        final p0.d_2 _infoMenuCity = new p0.d_2("menu_city", _columnsMenuCity, _foreignKeysMenuCity, _indicesMenuCity);
        final p0.d_2 _existingMenuCity = p0.d_2.a(_db, "menu_city");
        if (!_infoMenuCity.equals(_existingMenuCity)) {
          return new RoomOpenHelper.ValidationResult(false, "menu_city(com.dordenia.database.core.model.DBMenuCity).\n"
                  + " Expected:\n" + _infoMenuCity + "\n"
                  + " Found:\n" + _existingMenuCity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void e(q0.a_2 _db) {
      }
    }, "03b7fc14c5c68afa436d4a5289d5ce6c", "e8c50aad626b9585dd2d7dd4fc58aa83");
    final Context _context = config.b;
    final String _name = config.c;
    // Checked after the open helper is built but before any SQLite helper is created from config.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final q0.b_2.b_3 _sqliteConfig = new q0.b_2.b_3(_context, _name, openHelper, false);
    final q0.b_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public l_2 c() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists both tables created in a(). There are no shadow tables or views.
    return new l_2(this, _shadowTablesMap, _viewTables, "china_city","menu_city");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters.
    _typeConvertersMap.put(ChinaCityDao.class, Collections.emptyList());
    _typeConvertersMap.put(MenuCityDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends o0.a_2>> f() {
    final HashSet<Class<? extends o0.a_2>> _autoTypeConvertersSet = new HashSet<Class<? extends o0.a_2>>();
    return _autoTypeConvertersSet;
  }

  @Override
  public List<o0.b_2> e(
      Map<Class<? extends o0.a_2>, o0.a_2> autoTypeConvertersMap) {
    return Arrays.asList();
  }

  @Override
  public ChinaCityDao getWeatherDao() {
    // Double-checked locking: the volatile field lets the unsynchronized read see a fully built
    // DAO, and the second check inside the lock keeps it to one instance per database.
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
    // Same pattern as getWeatherDao, for the menu_city DAO.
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
