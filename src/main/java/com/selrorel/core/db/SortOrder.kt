package com.selrorel.core.db

/** Direction of an ORDER BY in DbHelper queries. */
enum class SortOrder {
    Asc, Desc
}
