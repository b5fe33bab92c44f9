// Stand-in for com.badoo.mvicore.binder.Binder and `using` (MVICore is not served here): connects
// ObservableSources to Consumers, optionally through a transformer, while its lifecycle is active.
package com.badoo.mvicore.binder

import com.badoo.mvicore.consumer.middlewareconfig.Middlewares
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class Connection<Out, In>(
    val from: ObservableSource<out Out>,
    val to: Consumer<in In>,
    val transformer: ((Out) -> In?)?
)

infix fun <Out, In> Pair<ObservableSource<out Out>, Consumer<in In>>.using(transformer: (Out) -> In?): Connection<Out, In> =
    Connection(first, second, transformer)

/**
 * Without a lifecycle every connection is live from bind() until dispose(). With one, connections
 * are live while the lifecycle's last value is true.
 */
class Binder(lifecycle: ObservableSource<Boolean>? = null) : Disposable {
    private val connections = mutableListOf<Connection<*, *>>()
    private val live = CompositeDisposable()
    private val lifecycleDisposable: Disposable?
    private var active = lifecycle == null
    private var disposed = false

    init {
        lifecycleDisposable = lifecycle?.let {
            Observable.wrap(it).distinctUntilChanged().subscribe { begin ->
                active = begin
                if (begin) connections.forEach { connection -> connect(connection) } else live.clear()
            }
        }
    }

    fun <T> bind(connection: Pair<ObservableSource<out T>, Consumer<in T>>) {
        bind(Connection<T, T>(connection.first, connection.second, null))
    }

    fun <Out, In> bind(connection: Connection<Out, In>) {
        connections += connection
        if (active && !disposed) connect(connection)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <Out, In> connect(connection: Connection<Out, In>) {
        val consumer = Middlewares.wrap(connection.to as Consumer<Any>)
        live.add(Observable.wrap(connection.from).subscribe { value ->
            val transformer = connection.transformer
            val result: Any? = if (transformer == null) value else transformer(value)
            if (result != null) consumer.accept(result)
        })
    }

    override fun dispose() {
        disposed = true
        lifecycleDisposable?.dispose()
        live.dispose()
    }

    override fun isDisposed(): Boolean = disposed
}
