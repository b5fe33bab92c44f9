/*
 * Wires the local database stack into Toothpick. Gson gets a DateTime adapter, and Cupboard is
 * built from that Gson plus a DateTime converter. The SQLite helper comes from Cupboard, and
 * DbHelper from both. Every binding is singletonInScope, so resolving DbHelper builds Gson,
 * Cupboard and the helper once per scope and reuses them. Building Cupboard also installs it
 * globally and registers the models before any consumer receives it.
 */
package com.selrorel.core.di.module.datastore

import android.content.Context
import com.selrorel.core.db.DateTimeConverter
import com.selrorel.core.db.DbHelper
import com.selrorel.core.db.GsonFieldConverterFactory
import com.selrorel.core.db.SQLiteDatabaseHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.rest.client.UtcDateTypeAdapter
import com.selrorel.core.statics.AppConstants
import com.selrorel.db.DbScheme
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import javax.inject.Inject
import javax.inject.Provider
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardBuilder
import nl.qbusict.cupboard.CupboardFactory
import nl.qbusict.cupboard.convert.FieldConverterFactory
import org.joda.time.DateTime
import toothpick.config.Module

public class DbModule : Module() {
    init {
        // As a singleton, get() and its global side effects run only once per scope.
        bind(Cupboard::class.java).apply {
            toProvider(CupboardProvider::class.java)
            singletonInScope()
        }
        bind(SQLiteDatabaseHelper::class.java).apply {
            toProvider(SQLiteDatabaseHelperProvider::class.java)
            singletonInScope()
        }
        bind(DbHelper::class.java).apply {
            toProvider(DbHelperProvider::class.java)
            singletonInScope()
        }
        bind(Gson::class.java).apply {
            toProvider(GsonProvider::class.java)
            singletonInScope()
        }
        // These two have no provider, so Toothpick constructs each through its own injectable
        // constructor, once per scope.
        bind(DateTimeConverter::class.java).singletonInScope()
        bind(UtcDateTypeAdapter::class.java).singletonInScope()
    }

    class CupboardProvider @Inject constructor(
        private val gson: Gson,
        private val dateTimeConverter: DateTimeConverter
    ) :
        Provider<Cupboard> {

        override fun get(): Cupboard {
            // The injected Gson is GsonProvider's singleton, so this converter factory carries the
            // API date format and DateTime adapter.
            val fieldConverterFactory: FieldConverterFactory = GsonFieldConverterFactory<Any>(gson);
            val cupboard: Cupboard = CupboardBuilder()
                .registerFieldConverterFactory(fieldConverterFactory)
                .registerFieldConverter(DateTime::class.java, dateTimeConverter)
                .useAnnotations()
                .build();

            // Also installs the instance as the global Cupboard and registers the DB models on it
            CupboardFactory.setCupboard(cupboard);
            // Runs after setCupboard, so the models are registered on the same instance that is
            // installed globally and returned.
            DbScheme.registerModel(cupboard);
            return cupboard;
        }
    }

    /**
     * Gets the Cupboard only after its provider has finished registering the models.
     */
    class SQLiteDatabaseHelperProvider @Inject constructor(
        @ForApplication private val context: Context,
        private val cupboard: Cupboard
    ) : Provider<SQLiteDatabaseHelper> {
        override fun get(): SQLiteDatabaseHelper = SQLiteDatabaseHelper(context, cupboard)
    }

    /**
     * Both arguments are scope singletons, so DbHelper shares the Cupboard and helper that every
     * other injection in the scope receives.
     */
    class DbHelperProvider @Inject constructor(
        private val cupboard: Cupboard,
        private val sqLiteDatabaseHelper: SQLiteDatabaseHelper
    ) : Provider<DbHelper> {
        override fun get(): DbHelper = DbHelper(cupboard, sqLiteDatabaseHelper)
    }

    class GsonProvider @Inject constructor(
        private val utcDateTypeAdapter: UtcDateTypeAdapter
    ) : Provider<Gson> {
        /**
         * The date format applies to java.util.Date values, while DateTime goes through the UTC
         * adapter.
         */
        override fun get(): Gson {
            return GsonBuilder()
                .setDateFormat(AppConstants.API_DATE_FORMAT)
                .registerTypeAdapter(DateTime::class.java, utcDateTypeAdapter)
                .create()
        }
    }
}
