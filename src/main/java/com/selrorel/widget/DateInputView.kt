package com.selrorel.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date

/**
 * A date typed as month, day and year; date is null until the three fields make a real date.
 */
class DateInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val monthEdt = createField(R.string.fsof_sdk__enter_birthday__month, 2)
    private val dayEdt = createField(R.string.fsof_sdk__enter_birthday__day, 2)
    private val yearEdt = createField(R.string.fsof_sdk__enter_birthday__year, YEAR_LENGTH)
    private var onInputCompleteListener: (() -> Unit)? = null

    var date: Date?
        get() {
            val month = monthEdt.text.toString().toIntOrNull() ?: return null
            val day = dayEdt.text.toString().toIntOrNull() ?: return null
            val year = yearEdt.text.toString().toIntOrNull() ?: return null
            if (yearEdt.text.length < YEAR_LENGTH) return null
            val calendar = Calendar.getInstance().apply {
                clear()
                isLenient = false
                set(year, month - 1, day)
            }
            return try {
                calendar.time
            } catch (invalid: IllegalArgumentException) {
                null
            }
        }
        set(value) {
            val calendar = Calendar.getInstance().apply { time = value ?: return }
            monthEdt.setText((calendar.get(Calendar.MONTH) + 1).toString().padStart(2, '0'))
            dayEdt.setText(calendar.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0'))
            yearEdt.setText(calendar.get(Calendar.YEAR).toString())
        }

    init {
        orientation = HORIZONTAL
        listOf(monthEdt, dayEdt, yearEdt).forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        yearEdt.textChanges().skipInitialValue().filter { it.length == YEAR_LENGTH }
            .subscribe { onInputCompleteListener?.invoke() }
    }

    fun setOnInputCompleteListener(listener: () -> Unit) {
        onInputCompleteListener = listener
    }

    /** Emits on any change of the three fields. */
    fun changes(): Observable<Unit> = Observable.merge(monthChanges(), dayChanges(), yearChanges())

    fun monthChanges(): Observable<Unit> = monthEdt.textChanges().skipInitialValue().map { }

    fun dayChanges(): Observable<Unit> = dayEdt.textChanges().skipInitialValue().map { }

    fun yearChanges(): Observable<Unit> = yearEdt.textChanges().skipInitialValue().map { }

    private fun createField(hint: Int, length: Int) = EditText(context).apply {
        setHint(hint)
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    private companion object {
        const val YEAR_LENGTH = 4
    }
}
