package com.zalnevan.statistic.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.StatisticDao;
import dao.StatisticDao_Impl;

public final class JBStatisticDatabase_Impl extends JBStatisticDatabase {
  private volatile StatisticDao statisticDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `name` TEXT, `params` TEXT, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3f0c2a1d4e5f60718293a4b5c6d7e8f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `events`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (JBStatisticDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < JBStatisticDatabase_Impl.this.mCallbacks.size(); _i++) {
            JBStatisticDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        JBStatisticDatabase_Impl.this.mDatabase = _db;
        JBStatisticDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (JBStatisticDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0; _i < JBStatisticDatabase_Impl.this.mCallbacks.size(); _i++) {
            JBStatisticDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }
    }, "b3f0c2a1d4e5f60718293a4b5c6d7e8f", "b3f0c2a1d4e5f60718293a4b5c6d7e8f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "events");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StatisticDao statisticDao() {
    if (statisticDao != null) {
      return statisticDao;
    } else {
      synchronized(this) {
        if(statisticDao == null) {
          statisticDao = new StatisticDao_Impl(this);
        }
        return statisticDao;
      }
    }
  }
}
