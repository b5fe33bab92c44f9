/*
 * Starts the CyneTor web SDK with the organization and team instance names read from string
 * resources. It then records success in a public flag and names the private-key PEM asset. It also
 * defines the SDK experience types.
 */
package com.belravel.nba.mobile.cynetor

import android.content.Context
import com.cynetor.vnwebsdk.CyneTorWeb
import com.belravel.nba.jazz.R

object CyneTorIntegration {
    private val TAG = "CyneTor"

    /**
     * This flag is set only by initCyneTor, and nothing here resets it.
     */
    var initialized = false

    fun initCyneTor(context: Context) {
        CyneTorWeb.initialize(
            context.resources.getString(R.string.vn_organization_name),
            context.resources.getString(R.string.vn_team_instance_name)
        )
        initialized = true

        // The asset name is assigned after initialize has returned.
        CyneTorWeb.privateKeyAssetName = "_pkcs8_private_key.pem"

    }

    enum class CyneTorExperienceType {
        PRODUCT, WALLET, ORDER, MENU, LOGIN, VN_VERSION
    }

}
