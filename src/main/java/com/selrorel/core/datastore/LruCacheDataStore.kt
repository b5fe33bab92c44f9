package com.selrorel.core.datastore

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.selrorel.core.di.ForApplication
import com.selrorel.core.repository.events.ILruCacheDataStore
import com.selrorel.core.util.AppUtils
import io.reactivex.Single
import java.io.File
import javax.inject.Inject

/**
 * Bitmap cache of media previews: recent bitmaps in memory, all of them as PNG files in the
 * app's cache folder, named after the MD5 of the key.
 */
class LruCacheDataStore @Inject constructor(@ForApplication context: Context) : ILruCacheDataStore {

    /** A key with the bitmap cached for it, or null when there is none. */
    data class BitmapEntry(val key: String, val bitmap: Bitmap?)

    private val memoryCache = object : LruCache<String, Bitmap>(MEMORY_CACHE_SIZE_BYTES) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    private val diskFolder = File(context.cacheDir, DISK_CACHE_FOLDER)

    override fun getBitmapFromMemoryCache(key: String): Bitmap? = memoryCache.get(key)

    override fun getBitmapFromDiskCache(key: String): Bitmap? =
        diskFile(key).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }

    override fun addBitmapToMemoryCache(key: String, bitmap: Bitmap) {
        memoryCache.put(key, bitmap)
    }

    override fun addBitmapToCache(key: String, bitmap: Bitmap) {
        addBitmapToMemoryCache(key, bitmap)
        diskFolder.mkdirs()
        diskFile(key).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Looks in memory first, then on disk; a bitmap found on disk is put back in memory.
     */
    override fun getBitmapEntry(key: String): Single<BitmapEntry> = Single.fromCallable {
        val bitmap = getBitmapFromMemoryCache(key)
            ?: getBitmapFromDiskCache(key)?.also { addBitmapToMemoryCache(key, it) }
        BitmapEntry(key, bitmap)
    }

    /** Empties both caches. */
    override fun close() {
        memoryCache.evictAll()
        diskFolder.deleteRecursively()
    }

    private fun diskFile(key: String) = File(diskFolder, AppUtils.getMD5Hash(key) + ".png")

    companion object {
        private const val MEMORY_CACHE_SIZE_BYTES = 16 * 1024 * 1024
        private const val DISK_CACHE_FOLDER = "fsof_sdk_bitmaps"
    }
}
