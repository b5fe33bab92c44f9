/*
 * Caches single entities by Long id in a memory map and in the database, and serves them through
 * getObject and the inherited getData. Every id-based override reads args[0] as the id. Unlike the
 * list variant, fetched-from-server is a single flag for the whole repository. Setting it after
 * loading one id therefore makes isFetchedFromServer return true for every id.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.model.BaseEntity
import com.selrorel.core.rest.service.ApiService
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.HashMap

abstract class BaseServerScalarDataRepository<T : BaseEntity>(
    context: Context,
    dbHelper: DbHelper,
    apiService: ApiService,
    private val objectClass: Class<T>
) : BaseServerDataRepository<T>(context, dbHelper, apiService) {
    /**
     * Created on the first save; null until then.
     */
    private var memoryCache: MutableMap<Long, T>? = null
    protected abstract fun getServerObservable(id: Long?): Single<T>
    /**
     * The same flag serves all ids, because the args in the getter and setter are ignored.
     */
    private var fetchedFromServer = false

    fun getObject(cachingStrategy: CachingStrategy, id: Long): Maybe<T> {
        return super.getData(cachingStrategy, id)
    }

    override fun isFetchedFromServer(vararg args: Any): Boolean {
        return fetchedFromServer
    }

    override fun setFetchedFromServer(fetchedFromServer: Boolean, vararg args: Any) {
        this.fetchedFromServer = fetchedFromServer
    }

    override fun removeObjectFromCache(id: Long) {
        // Removes the database row first, then the memory entry if one exists.
        dbHelper.deleteObjectWithId(objectClass, id)
        if (memoryCache != null && memoryCache!!.containsKey(id)) {
            memoryCache!!.remove(id)
        }
    }

    override fun getServerObservableWithArgs(vararg args: Any): Single<T> {
        // args[0] is cast to a non-null Long before the call.
        return getServerObservable(args[0] as Long)
    }

    override fun getMemoryCache(vararg args: Any): T? {
        val id = args[0]
        return if (memoryCache != null) {
            memoryCache!![id]
        } else {
            null
        }
    }

    override fun saveToMemoryCache(cache: T, vararg args: Any) {
        val id = args[0] as Long
        if (memoryCache == null) {
            memoryCache = HashMap()
        }
        memoryCache!![id] = cache
    }

    override fun getDbCache(vararg args: Any): T? {
        val id = args[0] as Long
        // Returns null when no row has this id.
        return dbHelper.getObjectWithId(objectClass, id)
    }

    override fun saveToDbCache(data: T, vararg args: Any) {
        // args are ignored, and the entity is stored under its own id, which getDbCache later uses
        // for lookup.
        dbHelper.insertOrUpdate(objectClass, data)
    }
}
