/*
 * A compound phone-number field: a code label with an optional icon, an emoji flag and an editable
 * number, inflated into this LinearLayout and styled from XML attributes. Edits and code-area
 * clicks reach callers both through the callback properties and through the Observables from
 * clicks(), changes() and editorActions(), all fed by subscriptions made once in init. The
 * enableListeners flag is shared by the phone callback and the combined changes stream, and the
 * setXFromModel methods clear it around a write so model values are not echoed back. Child views
 * keep no saved state of their own; only code, phone and flag are restored.
 */
package com.selrorel.widget

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiTextView
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.PublishSubject
import kotlinx.parcelize.Parcelize

class PhoneInputView: LinearLayout {
    private lateinit var codeLayout: View
    private lateinit var iconImg: AppCompatImageView
    private lateinit var codeTxt: AppCompatTextView
    private lateinit var phoneEdt: AppCompatEditText
    private lateinit var flagTv: EmojiTextView

    var onPhoneChangedListener: ((String) -> Unit)? = null
    var onCodeClickListener: ((String) -> Unit)? = null

    /**
     * Checked synchronously inside the text-change subscriptions, so it only mutes emissions
     * raised on the same thread while it is false.
     */
    private var enableListeners = true
    private val clicksSubject = PublishSubject.create<Unit>()
    /**
     * As a PublishSubject it gives late subscribers nothing until the next edit, so the triple
     * present at construction is never seen.
     */
    private val changesSubject = PublishSubject.create<Triple<String, String, String>>() //flag, code, phone
    private val editorActionsSubject = PublishSubject.create<Int>()

    var maxLength = 0
        set(value) {
            field = value
            // Zero leaves phoneEdt's current filters as they are; any other value replaces the
            // whole filter array with one LengthFilter, e.g. 10 cuts typed or pasted input at ten
            // characters.
            if (value != 0)
                phoneEdt.filters = arrayOf(
                    InputFilter.LengthFilter(value)
                )
        }

    /**
     * The getter reads codeTxt, with null text read as an empty string; the setter writes the
     * view, and that write is not muted by enableListeners.
     */
    var code: String = ""
        get() = codeTxt.text?.toString() ?: ""
        set(value) {
            field = value
            codeTxt.text = value
        }
    var phone: String = ""
        get() = phoneEdt.text?.toString() ?: ""
        set(value) {
            field = value
            phoneEdt.setText(value)
        }
    var flag: String = ""
        get() {
            return flagTv.text?.toString() ?: ""
        }
        set(value) {
            field = value
            flagTv.text = value
        }
    /**
     * Reads the selection end, which is the cursor when nothing is selected; a value outside
     * 0..phone.length makes EditText.setSelection throw.
     */
    var selection: Int
        get() {
            return phoneEdt.selectionEnd
        }
        set(value) {
            phoneEdt.setSelection(value)
        }

    constructor(context: Context) : super(context) {
        init(null)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0)
            : super(context, attrs, defStyle) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int)
            : super(context, attrs, defStyle, defStyleRes) {
        init(attrs)
    }

    fun init(attrs: AttributeSet?) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.fsof_custom__phone_input_view, this, false)

        // Inflated with attachToRoot false and then added, so the layout root becomes the single
        // child of this LinearLayout.
        addView(view)

        codeLayout = view.findViewById(R.id.codeLayout)
        iconImg = view.findViewById(R.id.iconImg)
        codeTxt = view.findViewById(R.id.codeTxt)
        phoneEdt = view.findViewById(R.id.phoneNumberEdt)
        flagTv = view.findViewById(R.id.emojiTv)

        //custom attributes
        val arr = context.theme.obtainStyledAttributes(
            attrs, R.styleable.PhoneInputView, 0, 0
        )
        try {
            val textSize =
                arr.getDimensionPixelSize(
                    R.styleable.PhoneInputView_android_textSize,
                    0
                ).toFloat()
            // Zero means the attribute is absent and the layout's own size stays; a set size is
            // applied in raw pixels.
            if (textSize != 0F) {
                codeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                phoneEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            val textColor =
                arr.getColor(R.styleable.PhoneInputView_android_textColor, 0)
            // Zero stands for an absent attribute, so fully transparent black (0x00000000) is
            // ignored as well.
            if (textColor != 0) {
                codeTxt.setTextColor(textColor)
                phoneEdt.setTextColor(textColor)
            }

            val iconDrawable = arr.getDrawable(R.styleable.PhoneInputView_android_src)
            iconImg.setImageDrawable(iconDrawable)
            iconImg.visibility = if (iconDrawable != null) View.VISIBLE else View.GONE

            // These go through the custom setters, which need the views found above, and run
            // before the subscriptions below exist.
            code = arr.getString(R.styleable.PhoneInputView_phoneinputview_code) ?: ""
            phone = arr.getString(R.styleable.PhoneInputView_phoneinputview_phone) ?: ""
            flag = arr.getString(R.styleable.PhoneInputView_phoneinputview_flag) ?: ""
            maxLength = arr.getInteger(R.styleable.PhoneInputView_android_maxLength, 0)

            phoneEdt.imeOptions = arr.getInteger(R.styleable.PhoneInputView_android_imeOptions, 0)
        } finally {
            arr.recycle()
        }

        // RxBinding's textChanges emits the current text on subscribe, but onPhoneChangedListener
        // is still null here, so that first value reaches no one.
        phoneEdt.textChanges().subscribe {
            if (enableListeners)
                onPhoneChangedListener?.invoke(it.toString())
        }

        // Not gated by enableListeners; the callback gets the code as shown at click time, then
        // the stream gets the event.
        codeLayout.clicks().subscribe {
            onCodeClickListener?.invoke(codeTxt.text.toString())
            clicksSubject.onNext(it)
        }

        val codeChanges = codeTxt.textChanges()
        val phoneChanges = phoneEdt.textChanges()
        val flagChanges = flagTv.textChanges()

        // combineLatest waits until all three views have emitted, which their initial values
        // satisfy at once, then re-emits on each change; e.g. code "+1", phone "555", flag "F"
        // gives Triple("F", "+1", "555").
        Observable.combineLatest(codeChanges, phoneChanges, flagChanges,
            Function3<CharSequence, CharSequence, CharSequence, Triple<String, String, String>> { code, phone, flag ->
                return@Function3 Triple(flag.toString(), code.toString(), phone.toString())
            }).subscribe {
            if (enableListeners) {
                changesSubject.onNext(it)
            }
        }

        phoneEdt.setOnEditorActionListener { v, actionId, event ->
            editorActionsSubject.onNext(actionId)
            // Returning true marks every IME action as handled, so the EditText's default action
            // handling does not run.
            return@setOnEditorActionListener true
        }
    }

    /**
     * The flag change still reaches combineLatest synchronously, but with the flag cleared it is
     * not forwarded to changes().
     */
    fun setFlagFromModel(flag: String) {
        enableListeners = false
        this.flag = flag
        enableListeners = true
    }

    fun setPhoneNumberFromModel(number: String) {
        enableListeners = false
        this.phone = number
        enableListeners = true
    }

    fun setCodeFromModel(code: String) {
        enableListeners = false
        this.code = code
        enableListeners = true
    }

    /**
     * Exposed only as Observable, so callers can subscribe but cannot push events.
     */
    fun clicks(): Observable<Unit> = clicksSubject
    fun changes(): Observable<Triple<String, String, String>> = changesSubject
    fun editorActions(): Observable<Int> = editorActionsSubject

    /**
     * Only code, phone and flag are kept; SavedState is parcelled, so they outlive the process too.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return SavedState(super.onSaveInstanceState(), code, phone, flag)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.state)
            // Restoring uses the plain setters with enableListeners true, so it fires
            // onPhoneChangedListener and a changes() emission.
            code = state.code
            phone = state.phone
            flag = state.flag
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Children neither save nor restore under their own ids, so instances whose inner views
        // share ids cannot overwrite each other.
        super.dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        super.dispatchThawSelfOnly(container)
    }

    /**
     * The superclass state is passed to BaseSavedState and kept as state for
     * onRestoreInstanceState.
     */
    @Parcelize
    class SavedState(
        val state: Parcelable?,
        val code: String,
        val phone: String,
        val flag: String
    ) : BaseSavedState(state)
}
