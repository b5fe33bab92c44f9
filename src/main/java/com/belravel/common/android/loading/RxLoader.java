package com.belravel.common.android.loading;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

/**
 * The load shared by RxLoadingActivity and RxLoadingFragment: the URL (followed by the path if the
 * screen gives one, e.g. a server address and its endpoint; or base URL + path + id),
 * parameters, headers and geo flag are gathered from the screen's observables, the document is
 * fetched on the io scheduler, its YinzNode is handed to the screen, and the document becomes a T
 * (the Node itself, the raw text for String, else T's constructor taking the Node).
 */
class RxLoader {

    /**
     * A load that did not give a successful response; carries the connection with its code and
     * error texts.
     */
    static class LoadFailure extends RuntimeException {
        final Connection connection;

        LoadFailure(Connection connection) {
            super("Error : " + connection.code, connection.exception);
            this.connection = connection;
        }
    }

    static Observable<String> urlFrom(Observable<String> url, Observable<String> path, Observable<String> id, final String league) {
        if (url != null) return (path == null) ? url : Observable.zip(url, path, (u, p) -> u + p);
        if (path == null) return Observable.error(new IllegalStateException("No loading path or url"));
        Observable<String> ids = (id != null) ? id.defaultIfEmpty(null) : Observable.<String>just(null);
        return Observable.zip(path, ids, (p, i) -> BaseConfig.getBaseUrl(league) + p + ((i != null) ? i : ""));
    }

    static <T> Observable<T> load(Observable<String> url, Observable<Map<String, String>> params, Observable<Map<String, String>> headers,
                                  Observable<Boolean> geo, final Class<T> clazz, final YinzNodeListener listener) {
        Observable<Map<String, String>> p = (params != null) ? params.defaultIfEmpty(null) : Observable.<Map<String, String>>just(null);
        Observable<Map<String, String>> h = (headers != null) ? headers.defaultIfEmpty(null) : Observable.<Map<String, String>>just(null);
        Observable<Boolean> g = (geo != null) ? geo.defaultIfEmpty(false) : Observable.just(false);
        return Observable.zip(url, p, h, g, new Func4<String, Map<String, String>, Map<String, String>, Boolean, Connection>() {
            @Override
            public Connection call(String u, Map<String, String> parameters, Map<String, String> heads, Boolean addGeo) {
                Map<String, String> all = new HashMap<String, String>();
                if (parameters != null) all.putAll(parameters);
                return ConnectionFactory.getConnection(u, ConnectionFactory.RequestMethod.GET, null, heads, all, true, Boolean.TRUE.equals(addGeo), false);
            }
        }).subscribeOn(Schedulers.io()).map(new Func1<Connection, T>() {
            @Override
            public T call(Connection connection) {
                if (!connection.successfulResponse()) {
                    throw new LoadFailure(connection);
                }
                return convert(connection.data, clazz, listener);
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(byte[] data, Class<T> clazz, YinzNodeListener listener) {
        if (clazz == String.class) return (T) new String(data);
        Node node = NodeFactory.nodeFromBytes(data);
        if (node.hasChildWithName(YinzNodeHandler.NODE_YINZ)) {
            YinzNodeHandler.updateNode(node.getChildWithName(YinzNodeHandler.NODE_YINZ), listener);
        }
        if (clazz == null || clazz == Node.class) return (T) node;
        try {
            return clazz.getConstructor(Node.class).newInstance(node);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make " + clazz.getName() + " from the loaded document", e);
        }
    }
}
