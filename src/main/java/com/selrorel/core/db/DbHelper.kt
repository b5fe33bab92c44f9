/*
 * Wraps a Cupboard database compartment over the writable SQLite database to insert, update,
 * delete and query BaseEntity rows, returning either raw cursors or entity lists read from them.
 * The list-returning queries build on the cursor queries and close each cursor with use, while
 * callers of the cursor methods must close what they get. replaceAllWithList syncs a table to a
 * given list by diffing stored and new entities with DiffUtil, then applies upserts and deletes in
 * one transaction.
 */
package com.selrorel.core.db

import android.database.Cursor

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.selrorel.core.exceptions.DbStateException
import com.selrorel.core.model.BaseEntity

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

import nl.qbusict.cupboard.Cupboard

class DbHelper @Inject constructor(
    private val cupboard: Cupboard,
    sqLiteDatabaseHelper: SQLiteDatabaseHelper
) {
    /**
     * Both fields take writableDatabase from the same helper; dataBase is used only for the
     * transaction in replaceAllWithList, and the compartment is used for every other operation.
     */
    private val databaseCompartment = cupboard.withDatabase(sqLiteDatabaseHelper.writableDatabase)
    private val dataBase = sqLiteDatabaseHelper.writableDatabase

    fun deleteAll(clz: Class<*>) {
        // A null selection deletes every row of the class's table.
        databaseCompartment.delete(clz, null)
    }

    fun deleteAll(clz: Class<*>, selection: String, vararg args: String) {
        databaseCompartment.delete(clz, selection, *args)
    }

    fun deleteObjectWithId(clz: Class<*>, id: Long) {
        databaseCompartment.delete(clz, id)
    }

    fun insert(entities: List<BaseEntity>) {
        databaseCompartment.put(entities as Collection<*>)
    }

    fun insert(entity: BaseEntity) {
        databaseCompartment.put(entity)
    }

    fun <T : BaseEntity> insertWithReturn(entity: T): T {
        // put returns the row id, which is written back so the caller gets the entity with its
        // stored id.
        entity.id = databaseCompartment.put(entity)
        return entity
    }

    fun <T : BaseEntity> update(clz: Class<T>, entity: T) {
        val values = cupboard.withEntity(clz).toContentValues(entity)
        databaseCompartment.update(clz, values)
    }

    fun <T : BaseEntity> insertOrUpdate(clz: Class<T>, entity: T) {
        // Insert is chosen when the entity has no id or no row with that id exists yet; otherwise
        // the row is updated, at the cost of one lookup query per call.
        if (entity.hasId && getObjectWithId(clz, entity.id) != null)
            update(clz, entity)
        else
            insert(entity)
    }

    fun <T : BaseEntity> insertOrUpdate(clz: Class<T>, entities: List<T>) =
        entities.forEach { insertOrUpdate(clz, it) }

    @Suppress("NestedBlockDepth")
    fun <T : BaseEntity> replaceAllWithList(clz: Class<T>, newItems: List<T>) {
        // Both lists are sorted by id so entities with the same id keep the same relative order,
        // which lets DiffUtil pair them up without move detection (the false argument below), so
        // onMoved is never called.
        val oldItems = getAllInClass(clz)
            .sortedBy { it.id }
        val sortedNew = newItems
            .sortedBy { it.id }
        // Entities are matched by id and compared by equality
        val diffUtilCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldItems.size

            override fun getNewListSize(): Int = sortedNew.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition].id == sortedNew[newItemPosition].id

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldItems[oldItemPosition] == sortedNew[newItemPosition]
        }
        // DiffUtil dispatches its updates from the end of the list toward the start, each position
        // valid in the list as partly updated at that moment; cs is reversed after collection.
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback, false)
        val cs = mutableListOf<ChangeOperation>()
        // Collects the dispatched updates as change operations
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                cs.add(ChangeOperation(ChangeOperationType.Insert, position, count))
            }

            override fun onRemoved(position: Int, count: Int) {
                cs.add(ChangeOperation(ChangeOperationType.Delete, position, count))
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                cs.add(ChangeOperation(ChangeOperationType.Update, position, count))
            }
        })
        val insertAndDelete = mutableListOf<ChangeOperation>()
        cs.reverse()
        // An insert's dispatched position is where it lands in the old list, so the preceding old
        // item is mapped to its new index and one is added to get the start in sortedNew; position
        // 0 needs no mapping. Example: old ids [1,2,3] and new [1,3,4] dispatch Insert(3,1) then
        // Delete(1,1); the insert maps old index 2 (id 3) to new index 1, so it starts at 2, which
        // is id 4.
        cs.filter { it.type == ChangeOperationType.Insert }.forEach {
            if (it.position == 0) insertAndDelete.add(ChangeOperation(ChangeOperationType.Insert, 0, it.count))
            else insertAndDelete.add(
                ChangeOperation(
                    ChangeOperationType.Insert,
                    diffResult.convertOldPositionToNew(it.position - 1) + 1,
                    it.count
                )
            )
        }
        cs.filter { it.type == ChangeOperationType.Delete }.forEach {
            // Delete positions are kept as they are and used below as indices into oldItems; in
            // the example, Delete(1,1) removes id 2.
            insertAndDelete.add(ChangeOperation(ChangeOperationType.Delete, it.position, it.count))
        }
        cs.filter { it.type == ChangeOperationType.Update }.forEach {
            // Changed items are mapped from old to new positions so they index into sortedNew.
            insertAndDelete.add(
                ChangeOperation(ChangeOperationType.Update, diffResult.convertOldPositionToNew(it.position), it.count)
            )
        }

        val updated = mutableListOf<T>()
        // Inserted and changed ranges are gathered from sortedNew; each is then written with
        // insertOrUpdate, which checks again by id whether the row exists.
        insertAndDelete.filter { it.type != ChangeOperationType.Delete }.forEach {
            updated.addAll(sortedNew.subList(it.position, it.position + it.count))
        }

        // The upserts and deletes commit together: if any step throws, setTransactionSuccessful is
        // skipped and endTransaction rolls all of them back.
        dataBase.beginTransaction()
        try {
            insertOrUpdate(clz, updated)
            insertAndDelete.filter { it.type == ChangeOperationType.Delete }.forEach {
                for (i in it.position until (it.position + it.count)) {
                    deleteObjectWithId(clz, oldItems[i].id)
                }
            }
            dataBase.setTransactionSuccessful()
        } finally {
            dataBase.endTransaction()
        }
    }

    fun <T : BaseEntity> clearInsertAndReturn(clz: Class<T>, entities: List<T>): Cursor {
        replaceAllWithList(clz, entities)
        // Returns a cursor over the whole table after the sync; the caller must close it.
        return getCursorForAllInClass(clz)
    }

    fun getCursorForAllInClass(clz: Class<*>): Cursor {
        return databaseCompartment.query(clz).cursor
    }

    fun getCursorForAllInClass(clz: Class<*>, selection: String, vararg args: String): Cursor {
        return databaseCompartment
            .query(clz).withSelection(selection, *args)
            .cursor
    }

    fun getCursorForAllInClass(
        clz: Class<*>,
        orderParameter: String,
        sortOrder: SortOrder,
        selection: String,
        vararg args: String
    ): Cursor {
        val order = getOrderString(orderParameter, sortOrder)

        return databaseCompartment
            .query(clz)
            .withSelection(selection, *args)
            .orderBy(order)
            .cursor
    }

    fun getCursorForFirstInClass(
        clz: Class<*>,
        orderParameter: String,
        sortOrder: SortOrder,
        count: Int
    ): Cursor {
        // The limit rides on the ORDER BY text, so ("created", Desc, 1) gives "created DESC LIMIT
        // 1".
        val order = getOrderString(orderParameter, sortOrder) + " LIMIT $count"

        return databaseCompartment
            .query(clz)
            .orderBy(order)
            .cursor
    }

    /**
     * Reads at most one row and closes the cursor; an empty table gives null.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEntity> getFirstObjectInClass(clz: Class<T>, orderParameter: String, sortOrder: SortOrder): T? =
        getCursorForFirstInClass(clz, orderParameter, sortOrder, 1)
            .use { getAllInCursor(cursor = it, clz = clz).getOrNull(0) }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEntity> getObjectWithSelection(clz: Class<T>, selection: String, vararg args: String): T? =
        getCursorForAllInClass(clz, selection, *args)
            .use {
                val objects = getAllInCursor(cursor = it, clz = clz)
                // One match is returned and none gives null; more than one is handed to
                // throwAsRuntime as a DbStateException carrying the count, class, selection and
                // args, and null is returned only if that call comes back.
                when {
                    objects.size == 1 -> objects[0]
                    objects.size > 1 -> {
                        DbStateException(
                            message = "There are %d objects in '%s' for selection '%s' and args '%s'",
                            objects.size, clz.simpleName, selection, args.contentToString()
                        ).throwAsRuntime()
                        null
                    }
                    else -> null
                }
            }

    @Suppress("UNCHECKED_CAST")
    fun getCursorForFirstInClass(
        clz: Class<*>,
        orderParameter: String,
        sortOrder: SortOrder,
        count: Int,
        selection: String,
        vararg args: String
    ): Cursor {
        // Same LIMIT-on-ORDER-BY trick as the overload without a selection, here combined with a
        // WHERE clause.
        val order = getOrderString(orderParameter, sortOrder) + " LIMIT $count"

        return databaseCompartment
            .query(clz)
            .withSelection(selection, *args)
            .orderBy(order)
            .cursor
    }

    /**
     * Does not close the cursor; the use blocks in callers do that.
     */
    fun <T : BaseEntity> getAllInCursor(cursor: Cursor, clz: Class<T>): List<T> =
        cupboard.withCursor(cursor).list(clz)

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEntity> getAllInClass(clz: Class<T>): List<T> =
        getCursorForAllInClass(clz).use { getAllInCursor(it, clz) }

    @Suppress("UNCHECKED_CAST")
    fun <T : BaseEntity> getAllInClassWithSelection(clz: Class<T>, selection: String, vararg args: String): List<T> =
        getCursorForAllInClass(clz, selection, *args).use { getAllInCursor(it, clz) }

    fun <T> getItemInCursor(cursor: Cursor, clz: Class<T>): T = cupboard.withCursor(cursor).get(clz)

    /**
     * Returns null when no row has that id.
     */
    fun <T> getObjectWithId(clz: Class<T>, id: Long): T? = databaseCompartment[clz, id]
    fun <T> objectWithIdExists(clz: Class<T>, id: Long): Boolean =
        databaseCompartment.query(clz).byId(id).cursor?.use { it.moveToFirst() } == true

    /**
     * Drops the time of day: formatting to a day pattern and parsing back gives local midnight of
     * that day in the default time zone, returned as epoch milliseconds in decimal text for use as
     * a query argument.
     */
    fun getDateArg(date: Date): String {
        val formatter = SimpleDateFormat("yyyy/MM/dd")
        val formatted = formatter.format(date)
        val parsed: Date? = try {
            formatter.parse(formatted)
        } catch (e: ParseException) {
            null
        }
        return parsed!!.time.toString()
    }

    /**
     * For example ("name", Desc) gives "name DESC"; any value other than Asc yields DESC.
     */
    private fun getOrderString(orderParameter: String, sortOrder: SortOrder) =
        "$orderParameter ${if (sortOrder == SortOrder.Asc) "ASC" else "DESC"}"

    /**
     * A run of count consecutive items starting at position, indexed in the old or new list
     * depending on the step that reads it.
     */
    private data class ChangeOperation(val type: ChangeOperationType, var position: Int, val count: Int)
    private enum class ChangeOperationType {
        Insert, Delete, Update,
    }
}
