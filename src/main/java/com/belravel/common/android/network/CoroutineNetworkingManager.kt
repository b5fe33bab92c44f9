/*
 * Builds one configured request through a chained Builder and runs it on the IO dispatcher,
 * returning the result in one of three forms: a caller-supplied model class, a parsed XML Node, or
 * raw bytes. build() passes the builder to the private constructor, which copies each setting
 * once. Each fetch call hands those stored settings to ConnectionFactory.getConnection and opens a
 * new connection. It returns null rather than throwing when the response is unsuccessful or any
 * Exception occurs.
 */
package com.belravel.common.android.network

import android.util.Log
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only reachable through Builder.build(), so an instance keeps the builder's state as it was when
 * build() ran. Setter calls made on the builder afterwards do not affect it.
 */
class CoroutineNetworkingManager private constructor(builder: Builder) {

    private var url = builder.getUrl()

    private var requestMethod = builder.getRequestMethod()

    /**
     * Only the array reference is stored, so changing the array's contents after build() still
     * changes what reaches getConnection.
     */
    private var data = builder.data

    private var headers = builder.getHeaders()

    private var parameters = builder.getParameters()

    private var addDefaultParameters = builder.defaultParamatersSet()

    private var addGeoParameters = builder.geoParamatersSet()

    private var download = builder.download()

    private var connectTimeOut = builder.getConnectTimeOut()

    private var readTimeOut = builder.getReadTimeOut()


    /**
     * Each setter returns the builder so calls chain, e.g.
     * Builder(url).setRequestMethod(method).setReadTimeOut(10000).build(). Options left unset keep
     * the defaults below.
     */
    class Builder(private val url: String) {

        private var requestMethod = ConnectionFactory.RequestMethod.GET
            private set

        // Set directly as a public property, unlike the other options; it stays null when no body
        // is given.
        var data: ByteArray? = null

        private var headers: Map<String, String>? = null

        private var parameters: Map<String, String>? = null

        // Both parameter flags start as true, so callers must turn them off explicitly with
        // setDefaultParamaters(false) or setGeoParamaters(false).
        private var addDefaultParameters = true

        private var addGeoParameters = true

        private var download = true

        private var connectTimeOut = 30000

        private var readTimeOut = 30000

        fun getUrl(): String {
            return url
        }

        fun getRequestMethod(): ConnectionFactory.RequestMethod {
            return requestMethod
        }

        fun setRequestMethod(method: ConnectionFactory.RequestMethod): Builder {
            this.requestMethod = method
            return this
        }

        fun getHeaders() : Map<String, String>? {
            return headers
        }

        fun setAdditionalHeaders(additionalHeaders: Map<String, String>): Builder {
            this.headers = additionalHeaders
            return this
        }

        fun getParameters() : Map<String, String>? {
            return parameters
        }

        fun setParameters(params: Map<String, String>): Builder {
            this.parameters = params
            return this
        }

        fun defaultParamatersSet(): Boolean {
            return addDefaultParameters
        }

        fun setDefaultParamaters(flag: Boolean): Builder {
            this.addDefaultParameters = flag
            return this
        }

        fun geoParamatersSet(): Boolean {
            return addGeoParameters
        }

        fun setGeoParamaters(flag: Boolean): Builder {
            this.addGeoParameters = flag
            return this
        }

        fun download(): Boolean {
            return download
        }

        fun setDownload(flag: Boolean): Builder {
            this.download = flag
            return this
        }

        fun getConnectTimeOut(): Int {
            return connectTimeOut
        }

        fun setConnectTimeOut(timeOut: Int): Builder {
            connectTimeOut = timeOut
            return this
        }

        fun getReadTimeOut(): Int {
            return readTimeOut
        }

        fun setReadTimeOut(timeOut: Int): Builder {
            readTimeOut = timeOut
            return this
        }

        fun build(): CoroutineNetworkingManager {
            return CoroutineNetworkingManager(this)
        }

    }

    /**
     * Builds the result by reflection, so dataModel needs a public constructor taking exactly one
     * Node. Otherwise getConstructor throws NoSuchMethodException, which the catch below turns
     * into a null result.
     */
    suspend fun<T> fetchDataFromUrl(dataModel: Class<T>) : T? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("CoroutineNetworkManager", "Loading data from:" + url)
                val conn: Connection = ConnectionFactory.getConnection(
                        url,
                        requestMethod,
                        data,
                        headers,
                        parameters,
                        addDefaultParameters,
                        addGeoParameters,
                        download,
                        connectTimeOut,
                        readTimeOut)
                if (conn.successfulResponse()) {
                    // The bytes are parsed into a Node before the model's constructor runs. A
                    // failure in either step, including an exception thrown inside the
                    // constructor, lands in the catch.
                    return@withContext dataModel.getConstructor(Node::class.java)
                            .newInstance(NodeFactory.nodeFromBytes(conn.data))
                }
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            }
            // Both the unsuccessful-response path and the exception path end here, so the return
            // value alone cannot tell them apart.
            return@withContext null
        }
    }

    /**
     * Same request flow as the generic overload, but hands back the parsed Node and leaves mapping
     * to the caller.
     */
    suspend fun fetchDataFromUrl() : Node? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("CoroutineNetworkManager", "Loading data from:" + url)
                val conn: Connection = ConnectionFactory.getConnection(
                        url,
                        requestMethod,
                        data,
                        headers,
                        parameters,
                        addDefaultParameters,
                        addGeoParameters,
                        download,
                        connectTimeOut,
                        readTimeOut)
                if (conn.successfulResponse()) {
                    return@withContext NodeFactory.nodeFromBytes(conn.data)
                }
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            }
            return@withContext null
        }
    }

    /**
     * Skips XML parsing and returns the connection's data as it arrived, so it also works for
     * non-XML payloads.
     */
    suspend fun fetchByteResponseFromUrl() : ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("CoroutineNetworkManager", "Loading data from:" + url)
                val conn: Connection = ConnectionFactory.getConnection(
                        url,
                        requestMethod,
                        data,
                        headers,
                        parameters,
                        addDefaultParameters,
                        addGeoParameters,
                        download,
                        connectTimeOut,
                        readTimeOut)
                if (conn.successfulResponse()) {
                    return@withContext conn.data
                }
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("CoroutineNetworkManager", "Failed to fetch data from: $url")
            }
            return@withContext null
        }
    }

}
