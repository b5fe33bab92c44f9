/*
 * Loads the country list from a JSON text file bundled in the app's assets and returns it as a
 * Single. The file is read and parsed only when the Single is subscribed, and nothing is cached,
 * so each subscription reads the asset again.
 */
package com.selrorel.core.datastore

import android.content.Context
import com.selrorel.core.di.ForApplication
import com.selrorel.core.extensions.getTextFromAssetFile
import com.selrorel.core.model.entity.server.country.CountryResult
import com.selrorel.core.repository.country.ICountryDataStore
import com.google.gson.Gson
import io.reactivex.Single
import javax.inject.Inject

class CountryDataStore
@Inject constructor(@ForApplication private val context: Context)
    : ICountryDataStore {

    override fun getCountryList(): Single<List<CountryResult>> {
        // fromCallable delays the asset read to subscription time, and an exception thrown while
        // reading or parsing reaches subscribers as onError.
        return Single.fromCallable {
            val content = context.assets?.getTextFromAssetFile(COUNTRY_FILE_NAME)
            // Parsed as an array class because a plain class token carries no generic element type
            // for a List, and the array is then copied into a List.
            val result = Gson().fromJson(content, Array<CountryResult>::class.java)
            result.toList()
        }
    }

    companion object {
        private const val COUNTRY_FILE_NAME = "CountryList.txt"
    }

}
