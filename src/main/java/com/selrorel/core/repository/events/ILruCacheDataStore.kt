/*
 * Declares a string-keyed bitmap cache with separate memory and disk lookups, an asynchronous
 * entry lookup, and a close call.
 */
package com.selrorel.core.repository.events

import android.graphics.Bitmap

import com.selrorel.core.datastore.LruCacheDataStore

import io.reactivex.Single

interface ILruCacheDataStore {

    fun getBitmapFromMemoryCache(key: String): Bitmap?

    fun getBitmapFromDiskCache(key: String): Bitmap?

    fun addBitmapToMemoryCache(key: String, bitmap: Bitmap)

    fun addBitmapToCache(key: String, bitmap: Bitmap)

    fun getBitmapEntry(key: String): Single<out LruCacheDataStore.BitmapEntry>

    fun close()

}
