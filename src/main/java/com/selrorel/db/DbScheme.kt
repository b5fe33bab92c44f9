/*
 * Keeps the SQLite schema for the Cupboard-backed database and migrates it between versions.
 * registerModel must run before upgradeDb, because upgradeTables only builds or extends tables for
 * registered classes. upgradeDb runs one makeOneUpgradeStep call per version between two
 * upgradeTables passes. That way raw SQL steps see current columns, and any registered table a
 * step dropped comes back empty. clearPersonalData empties the account, moment and contact-us
 * entities while leaving event data in place.
 */
package com.selrorel.db

import android.database.sqlite.SQLiteDatabase

import com.selrorel.core.db.DbHelper
import com.selrorel.core.model.entity.db.account.Account
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.ContactUsCase
import com.selrorel.core.model.entity.db.contact_us.ContactUsMessage
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.db.fame_event.FameEventMedia
import com.selrorel.core.model.entity.db.fame_moment.FameMoment
import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.core.model.entity.server.share.FameType

import nl.qbusict.cupboard.Cupboard

/**
 * Database scheme definitions and utils class.
 */
object DbScheme {

    /**
     * Plain-string names let makeOneUpgradeStep drop tables by name. FameEvent and MyMoment match
     * registered classes, so Cupboard recreates those, while the other names are not registered
     * here and stay dropped.
     */
    private val fameEventsTableName: String
        get() = "FameEvent"

    private val friendEventTableName: String
        get() = "FriendEvent"

    private val myEventTableName: String
        get() = "MyEvent"

    private val commentTableName: String
        get() = "Comment"

    private val friendMomentTableName: String
        get() = "FriendMoment"

    private val myMomentTableName: String
        get() = "MyMoment"

    /**
     * Each schema version is one above the previous. makeOneUpgradeStep needs a branch for every
     * value from 2 up to DATABASE_VERSION, or an upgrade through a missing value throws.
     */
    private const val DB_VERSION_MAY_2015: Int = 2

    private const val DB_VERSION_PHOTOS: Int = 3

    private const val DB_VERSION_ENTRY_DATE: Int = 4

    private const val DB_VERSION_SORT_BY_MOMENT_ENTRY_DATE: Int = 5

    private const val DB_VERSION_EMAIL_VERIFICATION: Int = 6

    private const val DB_VERSION_NEWSFEED: Int = 7

    private const val DB_VERSION_NEWSFEED_FIXES: Int = 8

    private const val DB_VERSION_NEWSFEED_HALL: Int = 9

    private const val DB_VERSION_TABBED_CONTENT: Int = 10

    private const val DB_VERSION_BIRTH_DATE: Int = 11

    private const val DB_VERSION_REMOVE_LIKES: Int = 12

    private const val DB_VERSION_MOMENTS_IN_SEPARATE_TABLES: Int = 13

    private const val DB_VERSION_ADDITIONAL_VIDEO_FRAMES: Int = 14

    private const val DB_VERSION_ADDITIONAL_VIDEO_FRAMES_PATCH: Int = 15

    private const val DB_VERSION_CHECK_IN: Int = 16

    private const val DB_VERSION_TOP_MOMENT_ORDER: Int = 17

    private const val DB_VERSION_PARTNER_APPS: Int = 18

    private const val DB_VERSION_FIREBASE_ANALYTICS: Int = 19

    private const val DB_VERSION_EVENT_SEARCH: Int = 20

    private const val DB_VERSION_EVENT_SEARCH_KEYWORDS: Int = 21

    private const val DB_VERSION_UGC_UPLOAD: Int = 22

    private const val DB_VERSION_UGC_NEW_PROFILE_FIELDS: Int = 23

    private const val DB_VERSION_EVENT_MEDIA: Int = 24

    private const val DB_VERSION_CONTACT_US_CASES_AND_MESSAGES: Int = 25

    private const val DB_VERSION_FRIEND_SEARCH: Int = 26

    private const val DB_VERSION_CONTACT_US_REDESIGN: Int = 27

    private const val DB_VERSION_SOCIAL_SHARING_PERMISSION: Int = 28

    private const val DB_VERSION_FIX_FOR_UGC_UPDATE: Int = 29

    private const val DB_VERSION_FIX_FOR_UGC_UPDATE_PART2: Int = 30

    private const val DB_VERSION_FIX_DELETE_MY_MOMENT: Int = 31

    private const val DB_VERSION_ADD_PHONE_NUMBER_TO_ACCOUNT = 32

    private const val DB_VERSION_DATE_TO_DATETIME = 33

    /**
     * The newest version; adding a migration means a new constant, pointing this at it and adding
     * its branch.
     */
    const val DATABASE_VERSION: Int = DB_VERSION_DATE_TO_DATETIME

    /**
     * Registers the database model with Cupboard.
     */
    fun registerModel(cupboard: Cupboard) {

        // enum in Moment
        cupboard.register(FameType.TopMoment.javaClass)

        // Cupboard names each table after the class's simple name, which is why drop steps use
        // simpleName or the matching string.
        cupboard.register(FameEvent::class.java)

        cupboard.register(Account::class.java)
        cupboard.register(MyAccount::class.java)
        cupboard.register(MyMoment::class.java)
        cupboard.register(FameEventMedia::class.java)
        cupboard.register(ContactUsCase::class.java)
        cupboard.register(ContactUsMessage::class.java)
    }

    /**
     * Deletes every row of the five personal entities; FameEvent and FameEventMedia rows are kept,
     * and all tables themselves stay.
     */
    fun clearPersonalData(dbHelper: DbHelper) {
        dbHelper.deleteAll(Account::class.java)
        dbHelper.deleteAll(MyAccount::class.java)
        dbHelper.deleteAll(MyMoment::class.java)
        dbHelper.deleteAll(ContactUsCase::class.java)
        dbHelper.deleteAll(ContactUsMessage::class.java)
    }

    /**
     * Runs only the change for going from newVersion - 1 to newVersion. Tables are dropped rather
     * than altered, so their rows are lost, and upgradeDb's second upgradeTables recreates them if
     * they are still registered. Versions that only added columns leave that to upgradeTables, so
     * their branches are empty but must stay. An unlisted version, such as 1 or anything above 33,
     * falls to else and throws.
     */
    @Suppress("MagicNumber")
    fun makeOneUpgradeStep(db: SQLiteDatabase, newVersion: Int) {
        when (newVersion) {
            // Versions 2 and 3 share one branch, so going from 1 to 3 drops the same four tables
            // twice; IF EXISTS makes the second pass do nothing.
            DB_VERSION_MAY_2015, DB_VERSION_PHOTOS -> {
                dropTable(db, FameMoment::class.java.simpleName)
                dropTable(db, myEventTableName)
                dropTable(db, friendEventTableName)
                dropTable(db, commentTableName)
            }
            DB_VERSION_ENTRY_DATE -> {
                dropTable(db, FameMoment::class.java.simpleName)
                dropTable(db, myEventTableName)
                dropTable(db, friendEventTableName)
            }
            DB_VERSION_SORT_BY_MOMENT_ENTRY_DATE -> {
                dropTable(db, myEventTableName)
                dropTable(db, friendEventTableName)
                dropTable(db, commentTableName)
            }
            DB_VERSION_EMAIL_VERIFICATION -> {
                // no need to do any db migrations for this version
            }
            DB_VERSION_NEWSFEED -> {
                dropTable(db, "FriendRequests")
            }
            DB_VERSION_NEWSFEED_FIXES -> {
                // we need to copy all data from table `Account` to `MyAccount` and drop table `Account`.
                // only accounts with a non-null password are copied.
                db.execSQL("INSERT INTO MyAccount (_id, selfieUrl, isEmailVerified, password, email, entryDate, firstName, lastName, profilePhotoUrl) SELECT _id, selfieUrl, isEmailVerified, password, email, entryDate, firstName, lastName, profilePhotoUrl FROM Account acc WHERE acc.password is not null")
                // The drop must follow the copy or the accounts are lost; Account is still
                // registered, so upgradeDb's last upgradeTables recreates it empty.
                dropTable(db, Account::class.java.simpleName)
            }
            DB_VERSION_NEWSFEED_HALL -> {
                dropTable(db, FameMoment::class.java.simpleName)
            }
            DB_VERSION_TABBED_CONTENT -> { }
            DB_VERSION_BIRTH_DATE -> { }
            DB_VERSION_REMOVE_LIKES -> {
                dropTable(db, "MomentLike")
            }
            DB_VERSION_MOMENTS_IN_SEPARATE_TABLES -> {
                dropTable(db, myEventTableName)
                dropTable(db, friendEventTableName)
            }
            DB_VERSION_ADDITIONAL_VIDEO_FRAMES -> { }
            DB_VERSION_ADDITIONAL_VIDEO_FRAMES_PATCH -> { }
            DB_VERSION_CHECK_IN -> {
                dropTable(db, myMomentTableName)
                dropTable(db, friendMomentTableName)
                dropTable(db, myEventTableName)
            }
            DB_VERSION_TOP_MOMENT_ORDER -> { }
            DB_VERSION_PARTNER_APPS -> { }
            DB_VERSION_FIREBASE_ANALYTICS -> { }
            DB_VERSION_EVENT_SEARCH -> { }
            DB_VERSION_EVENT_SEARCH_KEYWORDS -> {
                dropTable(db, fameEventsTableName)
            }
            DB_VERSION_UGC_UPLOAD -> { }
            DB_VERSION_UGC_NEW_PROFILE_FIELDS -> { }
            DB_VERSION_EVENT_MEDIA -> { }
            DB_VERSION_CONTACT_US_CASES_AND_MESSAGES -> { }
            DB_VERSION_FRIEND_SEARCH -> { }
            DB_VERSION_CONTACT_US_REDESIGN -> { }
            DB_VERSION_SOCIAL_SHARING_PERMISSION -> { }
            DB_VERSION_FIX_FOR_UGC_UPDATE -> {
                // Rows written before this column held a value get 'RecordingNotAllowed' instead
                // of null.
                db.execSQL("update MyAccount set recordingPermissionStatus = 'RecordingNotAllowed' where recordingPermissionStatus is null")
            }
            DB_VERSION_FIX_FOR_UGC_UPDATE_PART2 -> {
                dropTable(db, "FameEvent")
            }
            DB_VERSION_FIX_DELETE_MY_MOMENT -> { }
            DB_VERSION_DATE_TO_DATETIME -> {
                dropTable(db, fameEventsTableName)
            }
            DB_VERSION_ADD_PHONE_NUMBER_TO_ACCOUNT -> {
            }
            else -> throw IllegalArgumentException("Upgrade of database to version $newVersion is not implemented")
        }
    }

    /**
     * Example: oldVersion 30 and newVersion 33 run steps 31, 32 and 33; only 33 does work,
     * dropping FameEvent, and the closing upgradeTables rebuilds it empty. When oldVersion is not
     * below newVersion the loop is skipped and only upgradeTables runs.
     */
    fun upgradeDb(cupboard: Cupboard, db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Runs before the steps so SQL such as the MyAccount insert and update finds registered
        // tables and columns in place.
        cupboard.withDatabase(db).upgradeTables()
        if (oldVersion + 1 <= newVersion) {
            for (version: Int in oldVersion + 1..newVersion) {
                makeOneUpgradeStep(db, version)
            }
        }
        // Gives registered entities their tables again after steps have dropped them.
        cupboard.withDatabase(db).upgradeTables()
    }

    private fun dropTable(db: SQLiteDatabase, tableName: String) {
        // IF EXISTS lets a step run on databases that never had the table or already lost it in an
        // earlier step.
        db.execSQL("""DROP TABLE IF EXISTS '$tableName'""")
    }
}
