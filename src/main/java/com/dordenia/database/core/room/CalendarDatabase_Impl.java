package com.dordenia.database.core.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.almanac.dao.DailyYiJiDao;
import app.almanac.dao.DailyYiJiDaoImpl;
import app.almanac.dao.FestivalDao;
import app.almanac.dao.FestivalDaoImpl;
import app.almanac.dao.HolidayDao;
import app.almanac.dao.HolidayDaoImpl;
import app.almanac.dao.HourYiJiDao;
import app.almanac.dao.HourYiJiDaoImpl;

/**
 * Tables and columns follow the SQL of the DAO impls in app/almanac/dao.
 */
public final class CalendarDatabase_Impl extends CalendarDatabase {
  private static final String[] TABLES = {"daily_suit_avoid", "hour_suit_avoid", "festival", "holiday"};

  private volatile DailyYiJiDao almanacDao;

  private volatile HourYiJiDao dailyDao;

  private volatile FestivalDao festivalDao;

  private volatile HolidayDao holidayDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_suit_avoid` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `yi` TEXT, `ji` TEXT, PRIMARY KEY(`jx`, `gz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hour_suit_avoid` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `yi` TEXT, `ji` TEXT, PRIMARY KEY(`jx`, `gz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`festivalId` TEXT NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `lunar` INTEGER NOT NULL, `name` TEXT, `shortName` TEXT, `startYear` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `fromWhere` TEXT, `desc` TEXT, `url` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromWhere` TEXT DEFAULT 'unknown', PRIMARY KEY(`year`, `month`, `date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1c4d0a6e3f24c7a9e15d8a2c6f0b731')");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (Callback callback : mCallbacks) {
            callback.onCreate(_db);
          }
        }
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (Callback callback : mCallbacks) {
            callback.onOpen(_db);
          }
        }
      }
    }, "b1c4d0a6e3f24c7a9e15d8a2c6f0b731", "b1c4d0a6e3f24c7a9e15d8a2c6f0b731");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(openHelper).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DailyYiJiDao getAlmanacDao() {
    if (almanacDao == null) {
      synchronized (this) {
        if (almanacDao == null) {
          almanacDao = new DailyYiJiDaoImpl(this);
        }
      }
    }
    return almanacDao;
  }

  @Override
  public HourYiJiDao getDailyDao() {
    if (dailyDao == null) {
      synchronized (this) {
        if (dailyDao == null) {
          dailyDao = new HourYiJiDaoImpl(this);
        }
      }
    }
    return dailyDao;
  }

  @Override
  public FestivalDao getFestivalDao() {
    if (festivalDao == null) {
      synchronized (this) {
        if (festivalDao == null) {
          festivalDao = new FestivalDaoImpl(this);
        }
      }
    }
    return festivalDao;
  }

  @Override
  public HolidayDao getHolidayDao() {
    if (holidayDao == null) {
      synchronized (this) {
        if (holidayDao == null) {
          holidayDao = new HolidayDaoImpl(this);
        }
      }
    }
    return holidayDao;
  }
}
