/*
 * Tells Cupboard which field types to store through Gson. BaseEntity subclasses and parameterized
 * Collection types get a GsonFieldConverter, and every other type gets null so Cupboard falls back
 * to its other converters.
 */
package com.selrorel.core.db

import com.selrorel.core.model.BaseEntity
import com.google.gson.Gson

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.convert.FieldConverter
import nl.qbusict.cupboard.convert.FieldConverterFactory

class GsonFieldConverterFactory<T : Any>(private val gson: Gson) : FieldConverterFactory {

    override fun create(cupboard: Cupboard, type: Type): FieldConverter<*>? =
        when {
            type is Class<*> && BaseEntity::class.java.isAssignableFrom(type) -> GsonFieldConverter(gson, type)
            type is ParameterizedType && Collection::class.java.isAssignableFrom(type.rawType as Class<*>) ->
                GsonFieldConverter(gson, type)
            else -> null
        }
}
