/*
 * Shows a full-screen account-creation dialog that the user cannot dismiss; setupUI lets its
 * window extend past the system bars and then turns off cancellation.
 */
package com.selrorel.sdk.screen.onboarding.dialog

import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.selrorel.sdk.R
import com.selrorel.sdk.view.base.BaseDialogFragment

class CreateAccountDialogFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): BaseDialogFragment {
            return CreateAccountDialogFragment()
        }
    }

    @LayoutRes
    override fun getLayoutResourceId(): Int {
        return R.layout.fsof_sdk__registration__create_account_dialog_fragment
    }

    override fun setupUI() {
        super.setupUI()

        setTransparentStatusAndNavigation()
        // Back presses and outside taps no longer close the dialog, so it stays until code
        // dismisses it.
        isCancelable = false
    }

    override fun setTransparentStatusAndNavigation() {
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }
}
