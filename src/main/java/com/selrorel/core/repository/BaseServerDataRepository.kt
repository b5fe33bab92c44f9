package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.rest.service.ApiService
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Single
import timber.log.Timber

abstract class BaseServerDataRepository<T> protected constructor(
        protected val context: Context, protected val dbHelper: DbHelper, protected val apiService:
        ApiService) {

    /**
     * Holds the in-flight server request so concurrent callers share it. It is cleared when the
     * request terminates.
     */
    private var objectsObservable: Single<T>? = null

    protected abstract fun saveToDbCache(data: T, vararg args: Any)

    protected abstract fun saveToMemoryCache(cache: T, vararg args: Any)

    protected abstract fun setFetchedFromServer(fetchedFromServer: Boolean, vararg args: Any)

    protected abstract fun getMemoryCache(vararg args: Any): T?

    protected abstract fun getDbCache(vararg args: Any): T?

    protected abstract fun getServerObservableWithArgs(vararg args: Any): Single<T>

    protected abstract fun isFetchedFromServer(vararg args: Any): Boolean

    protected abstract fun removeObjectFromCache(id: Long)

    /**
     * Returns an empty Maybe when nothing is cached and no fetch is made.
     */
    protected fun getData(cachingStrategy: CachingStrategy, vararg args: Any): Maybe<T> {
        val dataObservable: Maybe<T>
        when (cachingStrategy) {
            CachingStrategy.FetchFromServerIfOutdated,
            CachingStrategy.UseLocalData -> {
                var cachedObject = getMemoryCache(*args) // get object from memory cache
                if (cachedObject == null) {
                    cachedObject = getDbCache(*args) // if memory cache empty get from db cache
                }
                val cacheObservable: Maybe<T> = if (cachedObject != null) Maybe.just(cachedObject) else Maybe.empty()
                // FetchFromServerIfOutdated hits the server only until one fetch has succeeded.
                // After that it behaves like UseLocalData.
                dataObservable = if (!isFetchedFromServer(*args) && cachingStrategy !== CachingStrategy.UseLocalData) {
                    // fetch new data and handle possible errors
                    getCachedServerDataObservable(*args)
                            .doOnError { Timber.e(it, "Error") }
                            .toMaybe()
                            .onErrorResumeNext(cacheObservable)
                } else {
                    cacheObservable
                }
            }
            CachingStrategy.ObligatoryFetchFromServer -> {
                // Errors are passed on to the subscriber with no cache fallback.
                dataObservable = getCachedServerDataObservable(*args).toMaybe()
            }
            else -> throw IllegalArgumentException("Caching strategy ${cachingStrategy.name} not implemented")
        }

        // append post processing
        val postProcessor = postProcess()
        return if (postProcessor != null) dataObservable.compose(postProcessor) else dataObservable
    }

    /**
     * Fetches objects from server and inserts them into db and creates cache by using cache().
     * In order to avoid multiple server calls while fetching efficient way used (if called when
     * observable is already fetching useless requests avoided and already created observable used).
     *
     * @return observable which will contain fetched objects
     */
    private fun getCachedServerDataObservable(vararg args: Any): Single<T> {
        // Reuses the pending request instead of starting a second server call.
        if (objectsObservable != null) {
            return objectsObservable!!
        }

        objectsObservable = getServerObservableWithArgs(*args) // call server for new data
                .map { objects ->
                    // save server response in db
                    saveToDbCache(objects)
                    // fetch cached objects from db
                    val cachedChildData = getDbCache(*args)
                            ?: throw IllegalStateException("Db cache can't be null")
                    // The memory cache is filled from the db read-back, not from the raw response,
                    // so both caches hold the same rows.
                    saveToMemoryCache(cachedChildData, *args)
                    // Set only after a successful save, so a failed fetch is retried next time.
                    setFetchedFromServer(true, *args)
                    cachedChildData
                }
                .cache() // cache server response to allow all methods that are called in same time to
                // get data from one server response
                .doAfterTerminate { objectsObservable = null } // clean observable after termination

        // Returns the cached Single, so late subscribers during the request share one response.
        return objectsObservable!!
    }

    /**
     * Subclasses may return a transformer applied to every result of getData.
     */
    protected open fun postProcess(): MaybeTransformer<T, T>? {
        return null
    }
}
