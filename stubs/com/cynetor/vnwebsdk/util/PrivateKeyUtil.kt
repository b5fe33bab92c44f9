// Stand-in for the venue web SDK's JWT signer (outside code, not served).
package com.cynetor.vnwebsdk.util

import android.content.Context
import android.util.Base64
import com.cynetor.vnwebsdk.CyneTorWeb
import org.json.JSONObject
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec

/**
 * Signs a JWT (RS256) for the current user with a PKCS#8 PEM private key.
 */
object PrivateKeyUtil {
    fun getSignedJWTFromAssets(assetName: String, context: Context): String =
        getSignedJWTFromString(context.assets.open(assetName).bufferedReader().use { it.readText() }, context)

    fun getSignedJWTFromString(privateKey: String, context: Context): String {
        val der = Base64.decode(privateKey.replace(Regex("-----[A-Z ]+-----|\\s"), ""), Base64.DEFAULT)
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(der))
        val user = CyneTorWeb.currentUser
        val claims = JSONObject()
            .put("sub", user?.id)
            .put("email", user?.email)
            .put("iat", System.currentTimeMillis() / 1000)
        val unsigned = encode("""{"alg":"RS256","typ":"JWT"}""".toByteArray()) + "." + encode(claims.toString().toByteArray())
        val signature = Signature.getInstance("SHA256withRSA").run {
            initSign(key)
            update(unsigned.toByteArray())
            sign()
        }
        return unsigned + "." + encode(signature)
    }

    private fun encode(bytes: ByteArray) =
        Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
}
