package com.dordenia.database.core.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.almanac.dao.DailyYiJiDao;
import app.almanac.dao.DailyYiJiDaoImpl;
import app.almanac.dao.HourYiJiDao;
import app.almanac.dao.HourYiJiDaoImpl;
import app.almanac.dao.FestivalDao;
import app.almanac.dao.FestivalDaoImpl;
import app.almanac.dao.HolidayDao;
import app.almanac.dao.HolidayDaoImpl;

public final class CalendarDatabase_Impl extends CalendarDatabase {
  public volatile DailyYiJiDao almanacDao;

  public volatile HourYiJiDao dailyDao;

  public volatile FestivalDao festivalDao;

  public volatile HolidayDao holidayDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_suit_avoid` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `yi` TEXT, `ji` TEXT, PRIMARY KEY(`jx`, `gz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hour_suit_avoid` (`jx` INTEGER NOT NULL, `gz` INTEGER NOT NULL, `yi` TEXT, `ji` TEXT, PRIMARY KEY(`jx`, `gz`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`festivalId` TEXT NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `lunar` INTEGER NOT NULL, `name` TEXT, `shortName` TEXT, `startYear` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `fromWhere` TEXT, `desc` TEXT, `url` TEXT, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_festival_month` ON `festival` (`month`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_festival_date` ON `festival` (`date`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`_id` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `date` INTEGER NOT NULL, `status` INTEGER NOT NULL, `fromWhere` TEXT DEFAULT 'unknown', PRIMARY KEY(`year`, `month`, `date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1f310733b479ce4b2a576d26b3508140')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `daily_suit_avoid`");
        _db.execSQL("DROP TABLE IF EXISTS `hour_suit_avoid`");
        _db.execSQL("DROP TABLE IF EXISTS `festival`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CalendarDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < CalendarDatabase_Impl.this.mCallbacks.size(); _i++) {
            CalendarDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        CalendarDatabase_Impl.this.mDatabase = _db;
        CalendarDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CalendarDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < CalendarDatabase_Impl.this.mCallbacks.size(); _i++) {
            CalendarDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "1f310733b479ce4b2a576d26b3508140", "1f310733b479ce4b2a576d26b3508140");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "daily_suit_avoid","hour_suit_avoid","festival","holiday");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `daily_suit_avoid`");
      _db.execSQL("DELETE FROM `hour_suit_avoid`");
      _db.execSQL("DELETE FROM `festival`");
      _db.execSQL("DELETE FROM `holiday`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public DailyYiJiDao getAlmanacDao() {
    if (almanacDao != null) {
      return almanacDao;
    } else {
      synchronized(this) {
        if(almanacDao == null) {
          almanacDao = new DailyYiJiDaoImpl(this);
        }
        return almanacDao;
      }
    }
  }

  @Override
  public HourYiJiDao getDailyDao() {
    if (dailyDao != null) {
      return dailyDao;
    } else {
      synchronized(this) {
        if(dailyDao == null) {
          dailyDao = new HourYiJiDaoImpl(this);
        }
        return dailyDao;
      }
    }
  }

  @Override
  public FestivalDao getFestivalDao() {
    if (festivalDao != null) {
      return festivalDao;
    } else {
      synchronized(this) {
        if(festivalDao == null) {
          festivalDao = new FestivalDaoImpl(this);
        }
        return festivalDao;
      }
    }
  }

  @Override
  public HolidayDao getHolidayDao() {
    if (holidayDao != null) {
      return holidayDao;
    } else {
      synchronized(this) {
        if(holidayDao == null) {
          holidayDao = new HolidayDaoImpl(this);
        }
        return holidayDao;
      }
    }
  }
}
