/*
 * Stores whether the SDK is on its first launch as one boolean in a private SharedPreferences
 * file, which each read and write opens by name through the given context.
 */
package com.dranotix.mobile.discovery.util

import android.content.Context
import android.content.SharedPreferences

internal class DiscoveryUserDefaults {

    companion object {
        private const val DISCOVERY_SDK_PREFERENCES = "DISCOVERY_SDK_PREFERENCES"
        private const val IS_FIRST_DISCOVERY_LAUNCH = "IS_FIRST_DISCOVERY_LAUNCH"
        fun getIsFirstDiscoveryLaunch(context: Context?): Boolean {
            // Defaults to true, so a fresh install reports a first launch until false is stored.
            return getSharedPreferences(context)?.getBoolean(IS_FIRST_DISCOVERY_LAUNCH, true)!!
        }

        fun setIsFirstDiscoveryLaunch(context: Context?, isFirstLaunch: Boolean) {
            // apply queues the disk write, so reads see the new value at once even before it is
            // saved.
            getSharedPreferencesEditor(context)?.putBoolean(IS_FIRST_DISCOVERY_LAUNCH, isFirstLaunch)?.apply()
        }

        private fun getSharedPreferencesEditor(context: Context?): SharedPreferences.Editor? {
            return getSharedPreferences(context)!!.edit()
        }

        private fun getSharedPreferences(context: Context?): SharedPreferences? {
            return context?.getSharedPreferences(DISCOVERY_SDK_PREFERENCES, Context.MODE_PRIVATE)
        }
    }
}
