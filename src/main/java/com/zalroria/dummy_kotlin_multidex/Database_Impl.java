/*
 * Provides the Room database for one table, pass_cards, at schema version 2. createOpenHelper
 * builds a RoomOpenHelper delegate that creates, drops, opens and validates that table, then
 * passes it to the configured SQLite helper factory. When the database opens, the callback stores
 * it and starts the invalidation tracker from createInvalidationTracker, which watches only
 * pass_cards. cardDao lazily builds one shared CardDao_Impl for this instance, and clearAllTables
 * empties the table inside a transaction. No auto-migrations or migration specs are declared, so
 * both the returned set and the returned list are empty.
 */
package com.zalroria.dummy_kotlin_multidex;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zalroria.dummy_kotlin_multidex.Dao.CardDao;
import com.zalroria.dummy_kotlin_multidex.Dao.CardDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Database_Impl extends Database {
    /**
     * Marked volatile so that the unlocked read in cardDao sees a fully constructed DAO that
     * another thread published under the lock.
     */
    private volatile CardDao _cardDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate is given schema version 2. RoomOpenHelper compares the first hash passed
        // after the delegate with the one stored in room_master_table, and that first hash equals
        // the value createAllTables writes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes a repeated create harmless. Only longitude, latitude,
                // address and range may hold NULL, and id is filled by AUTOINCREMENT when left
                // unset.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pass_cards` (`title` TEXT NOT NULL, `card_id` TEXT NOT NULL, `card_text` TEXT NOT NULL, `card_type` INTEGER NOT NULL, `longitude` TEXT, `latitude` TEXT, `address` TEXT, `range` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, so re-creating the
                // tables overwrites the stored hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b84be26159c63626b9ef9165d89c5997')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `pass_cards`");
                // The callback list may be null, so it is checked first; each callback learns of
                // the destructive migration only after pass_cards is gone.
                if (Database_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (Database_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database is stored and the tracker is initialised before the user callbacks
                // run, so onOpen listeners can already query through this instance.
                Database_Impl.this.mDatabase = db;
                Database_Impl.this.internalInitInvalidationTracker(db);
                if (Database_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = Database_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        Database_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                // Rebuilds the schema that createAllTables declares. notNull is true for title,
                // card_id, card_text, card_type and id, and only id carries primary-key position
                // 1. For example, if the stored table lacked the range column, TableInfo.read
                // would return eight columns, equals would fail, and the result would list both
                // schemas.
                final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(9);
                _columnsCard.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("card_id", new TableInfo.Column("card_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("card_text", new TableInfo.Column("card_text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("card_type", new TableInfo.Column("card_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("range", new TableInfo.Column("range", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCard = new TableInfo("pass_cards", _columnsCard, _foreignKeysCard, _indicesCard);
                final TableInfo _existingCard = TableInfo.read(db, "pass_cards");
                // A false result makes RoomOpenHelper reject the open, and the message names the
                // entity and shows the expected and found table info side by side.
                if (!_infoCard.equals(_existingCard)) {
                    return new RoomOpenHelper.ValidationResult(false, "pass_cards(com.zalroria.dummy_kotlin_multidex.Dao.Card).\n"
                            + " Expected:\n" + _infoCard + "\n"
                            + " Found:\n" + _existingCard);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b84be26159c63626b9ef9165d89c5997", "844fcf417c1b9f8880af7f0ba00beefd");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only pass_cards is observed, and the maps are empty because the schema declares no FTS
        // shadow tables and no views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pass_cards");
    }

    @Override
    public void clearAllTables() {
        // Blocks main-thread calls, since the delete, checkpoint and VACUUM that follow can take a
        // long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `pass_cards`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM sit in finally, so they run even if the delete throws. The
            // FULL checkpoint moves WAL pages into the main file, and VACUUM runs only when no
            // outer transaction is open because SQLite rejects VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Converters are keyed by DAO class, and CardDao_Impl reports the list that it needs.
        _typeConvertersMap.put(CardDao.class, CardDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public CardDao cardDao() {
        // Fast path: once the DAO exists, callers return it without taking the lock.
        if (_cardDao != null) {
            return _cardDao;
        } else {
            synchronized(this) {
                // The check is repeated under the lock so that two threads that both saw null
                // still create only one CardDao_Impl.
                if(_cardDao == null) {
                    _cardDao = new CardDao_Impl(this);
                }
                return _cardDao;
            }
        }
    }
}
