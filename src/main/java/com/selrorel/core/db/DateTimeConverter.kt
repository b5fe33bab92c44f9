/*
 * Stores Joda DateTime fields of Cupboard entities as Gson JSON in a TEXT column. It reads them
 * back by decoding the column's JSON as a string and parsing that string with DateTime.parse.
 */
package com.selrorel.core.db

import android.content.ContentValues
import android.database.Cursor

import com.google.gson.Gson

import javax.inject.Inject

import nl.qbusict.cupboard.convert.EntityConverter
import nl.qbusict.cupboard.convert.FieldConverter

import org.joda.time.DateTime

class DateTimeConverter @Inject constructor(private val gson: Gson) : FieldConverter<DateTime> {

    override fun getColumnType(): EntityConverter.ColumnType = EntityConverter.ColumnType.TEXT

    override fun fromCursorValue(cursor: Cursor, columnIndex: Int): DateTime =
        DateTime.parse(gson.fromJson(cursor.getString(columnIndex), String::class.java))

    override fun toContentValue(value: DateTime, key: String, values: ContentValues) =
        values.put(key, gson.toJson(value))
}
