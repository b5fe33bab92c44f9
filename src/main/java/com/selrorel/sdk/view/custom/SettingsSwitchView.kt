/*
 * A FrameLayout that inflates a layout holding a switch and a label, and applies android:text and
 * android:textColor from XML to the label. It wraps the switch's listener so that changes made
 * through isChecked are always forwarded. After disableUncheckOnClick, an uncheck that did not
 * come through the setter is reverted.
 */
package com.selrorel.sdk.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.selrorel.sdk.R
import kotlinx.android.synthetic.main.fsof_sdk__settings_switch_view.view.*

class SettingsSwitchView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    // This flag is true only while the isChecked setter runs.
    private var isSettingCheckedProgrammatically: Boolean = false

    private var uncheckOnClickDisabled = false

    private val layoutResourceId get() = R.layout.fsof_sdk__settings_switch_view

    var isChecked: Boolean
        get() = settingsSwitch.isChecked
        set(value) {
            // The switch calls its listener synchronously inside setChecked, so the flag is
            // already set when that listener checks it.
            isSettingCheckedProgrammatically = true
            settingsSwitch.isChecked = value
            isSettingCheckedProgrammatically = false
        }

    // Nothing resets this flag, so the restriction lasts for the life of the view.
    fun disableUncheckOnClick() {
        uncheckOnClickDisabled = true
    }

    // This replaces any earlier listener on the switch. When a user unchecks while uncheck is
    // disabled, the revert calls back with true, and that true is forwarded. So the caller sees
    // true and never sees false.
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        settingsSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (uncheckOnClickDisabled && !isSettingCheckedProgrammatically && !isChecked) {
                settingsSwitch.isChecked = !isChecked
            } else {
                listener(isChecked)
            }
        }
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {

        // The layout is attached to this view, and must be inflated before the synthetic view
        // references are used.
        LayoutInflater.from(context).inflate(layoutResourceId, this, true)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.SettingsSwitchView,
                defStyleAttr,
                defStyleRes
            )

            val text = attributes.getString(R.styleable.SettingsSwitchView_android_text)
            // -1 stands for an absent color, which leaves the layout's own text color.
            val textColor = attributes.getColor(R.styleable.SettingsSwitchView_android_textColor, -1)

            text?.let {
                settingsSwitchTxt.text = text
            }

            if (textColor != -1) {
                settingsSwitchTxt.setTextColor(textColor)
            }

            // Recycled only after both values are read, because the attribute array cannot be used
            // after recycle.
            attributes.recycle()
        }

    }

}
