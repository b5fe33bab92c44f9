package com.selrorel.core.db

import android.content.ContentValues
import android.database.Cursor
import com.google.gson.Gson
import java.lang.reflect.Type
import nl.qbusict.cupboard.convert.EntityConverter
import nl.qbusict.cupboard.convert.FieldConverter

/**
 * Stores a field of the given type as its Gson JSON in a TEXT column; null is stored as NULL.
 */
class GsonFieldConverter(private val gson: Gson, private val type: Type) : FieldConverter<Any> {

    override fun fromCursorValue(cursor: Cursor, columnIndex: Int): Any? =
        cursor.getString(columnIndex)?.let { gson.fromJson<Any>(it, type) }

    override fun toContentValue(value: Any?, key: String, values: ContentValues) {
        if (value == null) values.putNull(key) else values.put(key, gson.toJson(value, type))
    }

    override fun getColumnType(): EntityConverter.ColumnType = EntityConverter.ColumnType.TEXT
}
