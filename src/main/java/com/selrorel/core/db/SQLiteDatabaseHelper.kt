package com.selrorel.core.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.selrorel.core.statics.AppConstants
import com.selrorel.db.DbScheme
import nl.qbusict.cupboard.Cupboard

/**
 * Opens the SDK database; Cupboard creates the tables of the registered entities, and DbScheme
 * carries older databases through each version step.
 */
class SQLiteDatabaseHelper(context: Context, private val cupboard: Cupboard) :
    SQLiteOpenHelper(context, AppConstants.DATABASE_NAME, null, DbScheme.DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        cupboard.withDatabase(db).createTables()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        DbScheme.upgradeDb(cupboard, db, oldVersion, newVersion)
    }
}
