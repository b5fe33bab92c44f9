/*
 * Caches lists of entities keyed by a Long parameter id, in a memory map and in database rows
 * filtered on one parameter column, and fetches each list from the server by that id. getDataById
 * passes the id as the only vararg argument to the inherited getData. Every override here reads it
 * back as args[0], so callers must supply a Long there. Whether data came from the server is
 * tracked separately for each id.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.model.BaseEntity
import com.selrorel.core.rest.service.ApiService
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.HashMap

abstract class BaseServerParameterizedListDataRepository<T : BaseEntity>(
    context: Context,
    dbHelper: DbHelper,
    apiService: ApiService,
    private val objectClass: Class<T>
) : BaseServerDataRepository<List<T>>(context, dbHelper, apiService) {
    /**
     * Created on the first save, so reads return null until then.
     */
    private var memoryCache: MutableMap<Long, List<T>>? = null
    /**
     * Column compared with the id in database reads and deletes, used as "column=?" with the id
     * bound as a string.
     */
    abstract fun getParameterColumn(): String
    protected abstract fun getServerObservable(id: Long): Single<List<T>>

    // Per parameter id: whether the data has already been fetched from the server
    private val fetchedFromServerMap: MutableMap<Long?, Boolean?> by lazy {

        HashMap<Long?, Boolean?>()
    }

    fun getDataById(cachingStrategy: CachingStrategy, id: Long): Maybe<List<T>> {
        return super.getData(cachingStrategy, id)
    }

    override fun isFetchedFromServer(vararg args: Any): Boolean {
        // An id with no entry counts as not fetched. args[0] must be a Long, or the cast throws.
        return fetchedFromServerMap[args[0] as Long] ?: false
    }

    override fun setFetchedFromServer(fetchedFromServer: Boolean, vararg args: Any) {
        fetchedFromServerMap[args[0] as Long?] = fetchedFromServer
    }

    override fun removeObjectFromCache(id: Long) {
        // Deletes every row whose parameter column equals the id, so the whole list for that id is
        // cleared, not one object.
        dbHelper.deleteAll(objectClass, getParameterSelection(getParameterColumn()), id.toString())
        memoryCache?.remove(id)
    }

    fun invalidateCache(id: Long) {
        removeObjectFromCache(id)
        // Also drops the fetched flag, so isFetchedFromServer then returns false for this id.
        fetchedFromServerMap.remove(id)
    }

    override fun getServerObservableWithArgs(vararg args: Any): Single<List<T>> {
        return getServerObservable((args[0] as Long))
    }

    override fun getMemoryCache(vararg args: Any): List<T>? {
        val id = args[0]
        // The key is not cast here, so an argument of another type simply misses and returns null.
        return memoryCache?.get(id)
    }

    override fun saveToMemoryCache(cache: List<T>, vararg args: Any) {
        val id = args[0] as Long
        if (memoryCache == null) {
            memoryCache = HashMap()
        }
        memoryCache?.put(id, cache)
    }

    override fun getDbCache(vararg args: Any): List<T> {
        val id = args[0] as Long
        return dbHelper.getAllInClassWithSelection(
            objectClass,
            getParameterSelection(getParameterColumn()),
            id.toString()
        )
    }

    override fun saveToDbCache(data: List<T>, vararg args: Any) {
        // args are ignored, and entities are stored as they are. Their parameter column must
        // already hold the id for getDbCache to find them. Rows for the id that are absent from
        // the new list are not deleted.
        dbHelper.insertOrUpdate(objectClass, data)
    }

    private fun getParameterSelection(parameterColumn: String): String {
        // Example: column "eventId" gives "eventId=?", and id 42 is bound as "42".
        return "$parameterColumn=?"
    }
}
