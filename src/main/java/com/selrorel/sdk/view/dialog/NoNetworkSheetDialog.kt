package com.selrorel.sdk.view.dialog

import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selrorel.sdk.R

/**
 * Tells that there is no connection.
 */
class NoNetworkSheetDialog(context: Context) : BottomSheetDialog(context) {
    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.fsof_sdk__no_connection_view, null, false))
        window?.setDimAmount(0f)
    }
}
