/*
 * Declares the Room database holding the Card entity at schema version 2, plus the migration that
 * adds location columns to existing version-1 Card tables.
 */
package com.zalroria.dummy_kotlin_multidex

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zalroria.dummy_kotlin_multidex.Dao.Card
import com.zalroria.dummy_kotlin_multidex.Dao.CardDao

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get NULL for the new text columns and -1 for range. The column types must
        // match the Card entity, or Room's schema check fails after migrating.
        database.execSQL("ALTER TABLE Card ADD COLUMN longitude TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE Card ADD COLUMN latitude TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE Card ADD COLUMN range INT DEFAULT -1")
        database.execSQL("ALTER TABLE Card ADD COLUMN addressName TEXT DEFAULT NULL")
    }
}

/**
 * This version number must equal the migration's end version.
 */
@androidx.room.Database(entities = [Card::class], version = 2)
abstract class Database : RoomDatabase() {

    abstract fun cardDao(): CardDao
}
