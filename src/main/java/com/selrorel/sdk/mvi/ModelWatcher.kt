package com.selrorel.sdk.mvi

import kotlin.reflect.KProperty1

/**
 * Runs a handler for each watched part of a view model, the first time and whenever that part
 * changes.
 */
class ModelWatcher<Model> private constructor(private val watchers: List<Watcher<Model, Any?>>) {
    private var lastModel: Model? = null

    operator fun invoke(model: Model) {
        val previous = lastModel
        lastModel = model
        watchers.forEach { watcher ->
            val value = watcher.selector(model)
            if (previous == null || watcher.detectChanges(watcher.selector(previous), value)) {
                watcher.handler(value)
            }
        }
    }

    private class Watcher<Model, Field>(
        val selector: (Model) -> Field,
        val detectChanges: (Field, Field) -> Boolean,
        val handler: (Field) -> Unit
    )

    class Builder<Model> {
        private val watchers = mutableListOf<Watcher<Model, Any?>>()

        @Suppress("UNCHECKED_CAST")
        fun <Field> watch(
            selector: (Model) -> Field,
            detectChanges: (Field, Field) -> Boolean = { old, new -> old != new },
            handler: (Field) -> Unit
        ) {
            watchers += Watcher(selector, detectChanges, handler) as Watcher<Model, Any?>
        }

        operator fun <Field> KProperty1<Model, Field>.invoke(handler: (Field) -> Unit) =
            watch(this, handler = handler)

        fun build(): ModelWatcher<Model> = ModelWatcher(watchers.toList())
    }
}

fun <Model> watch(init: ModelWatcher.Builder<Model>.() -> Unit): ModelWatcher<Model> =
    ModelWatcher.Builder<Model>().apply(init).build()
