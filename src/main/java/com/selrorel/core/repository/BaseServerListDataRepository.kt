/*
 * Specializes the base repository for a whole table of one entity class. The server list is
 * written to the table, the table is reread into one in-memory list, and one flag records that the
 * server was fetched. Every override ignores its varargs, so all callers share the same cache and
 * flag. Item updates, inserts and deletes write to the database first and then bring the memory
 * list in line with it.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.model.BaseEntity
import com.selrorel.core.rest.service.ApiService
import io.reactivex.Maybe
import io.reactivex.Single
import timber.log.Timber

abstract class BaseServerListDataRepository<T : BaseEntity>(context:
                                                            Context,
                                                            dbHelper:
                                                            DbHelper,
                                                            apiService:
                                                            ApiService,
                                                            /** get class of current table type */
                                                            private val
                                                            objectClass: Class<T>)
    : BaseServerDataRepository<List<T>>(context, dbHelper, apiService) {

    /** object which holds all parents objects (can be null) */
    private var memoryCache: List<T>? = null

    /** indicates whether all parents already were fetched from server (after app start) */
    private var fetchedFromServer: Boolean = false

    /**
     * Get server observable with no parentIds.
     */
    protected abstract fun getServerObservable(): Single<List<T>>

    fun getObjects(cachingStrategy: CachingStrategy): Maybe<List<T>> {
        return getData(cachingStrategy)
    }

    fun getCachedObjectWithId(id: Long): T? {
        val object_ = dbHelper.getObjectWithId(objectClass, id)
        // Reads the database directly, bypassing the memory cache and the server, and applies the
        // per-item postProcess. Returns null when no row has that id.
        object_?.let { return postProcess(it) }
        return null
    }

    protected open fun postProcess(item: T): T {
        return item
    }

    /**
     * Errors with NoSuchElementException when no item has the id (first() on an empty list) or
     * when getObjects completes empty.
     */
    fun getObjectWithId(cachingStrategy: CachingStrategy, id: Long): Single<T> =
            getObjects(cachingStrategy)
                    .map { list -> list.filter { it.getId() == id } }
                    .map { it.first() }
                    .toSingle()

    /**
     * Once a successful fetch sets this to true, FetchFromServerIfOutdated in getData serves
     * caches only; nothing in this class resets it.
     */
    override fun isFetchedFromServer(vararg args: Any): Boolean {
        return fetchedFromServer
    }

    override fun setFetchedFromServer(fetchedFromServer: Boolean, vararg args: Any) {
        this.fetchedFromServer = fetchedFromServer
    }

    override fun getMemoryCache(vararg args: Any) = memoryCache

    override fun saveToMemoryCache(cache: List<T>, vararg args: Any) {
        memoryCache = cache
    }

    override fun getDbCache(vararg args: Any) = dbHelper.getAllInClass(objectClass)

    /**
     * Receives the raw server list. getData then rereads the table, so the memory cache holds
     * database rows rather than these objects.
     */
    override fun saveToDbCache(newObjects: List<T>, vararg args: Any) {
        Timber.d("downloaded %d objects for %s", newObjects.size, objectClass.simpleName)
        // put objects to database
        dbHelper.replaceAllWithList(objectClass, newObjects)
    }

    override fun getServerObservableWithArgs(vararg args: Any): Single<List<T>> {
        return getServerObservable()
    }

    /**
     * Reloads the whole table after the write so the memory list reflects the change.
     */
    protected fun updateObject(item: T) {
        dbHelper.update(objectClass, item)
        // update cached value
        memoryCache = dbHelper.getAllInClass(objectClass)
    }

    protected fun insertObjectIntoCache(item: T): T {
        val inserted = dbHelper.insertWithReturn(item)
        // update cached value
        memoryCache = dbHelper.getAllInClass(objectClass)
        return inserted
    }

    override fun removeObjectFromCache(id: Long) {
        dbHelper.deleteObjectWithId(objectClass, id)
        // Returns early when nothing is cached yet. Otherwise it removes every cached entry with
        // this id in place, which relies on the cached list being mutable.
        val iterator = (memoryCache?.iterator() ?: return) as MutableIterator<T>
        while (iterator.hasNext()) {
            val childObject = iterator.next()
            if (childObject.getId() == id) {
                iterator.remove()
            }
        }
    }
}
