/*
 * Names the caching options that callers pass to getData, getObject or getDataById.
 */
package com.selrorel.core.repository

enum class CachingStrategy {
    UseLocalData, FetchFromServerIfOutdated, ObligatoryFetchFromServer
}
