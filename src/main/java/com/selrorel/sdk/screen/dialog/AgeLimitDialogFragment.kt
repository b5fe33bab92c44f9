/*
 * Shows an age-limit notice dialog built from its layout; its single button only dismisses it and
 * reports nothing back to any caller.
 */
package com.selrorel.sdk.screen.dialog

import android.widget.Button
import com.selrorel.sdk.R
import com.selrorel.sdk.view.base.BaseDialogFragment

class AgeLimitDialogFragment : BaseDialogFragment() {

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__registration__age_limit_dialog_fragment

    override fun setupUI() {
        super.setupUI()

        setTransparentStatusAndNavigation()

        requireView().findViewById<Button>(R.id.submitBtn).setOnClickListener {
            dismiss()
        }
    }
}
