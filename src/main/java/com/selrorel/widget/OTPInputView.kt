/*
 * Builds a row of single-digit numeric EditText fields inside a ConstraintLayout and treats their
 * joined text as one code. Changing length runs fill(), which rebuilds every field, chains them
 * horizontally and subscribes to their text. Each field's text change goes through
 * onViewTextChanged, which notifies the listeners and moves focus forward; the delete key clears a
 * field and moves focus back. The joined value is also pushed into a BehaviorSubject that
 * changes() exposes.
 */
package com.selrorel.widget

import android.content.Context
import android.os.Parcelable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.selrorel.extension.afterTextChanged
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class OTPInputView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  /**
   * The length (the number of key of the OTP)
   *
   * setter is invoked when this property changes.
   */
  var length: Int = DEFAULT_LENGTH
    set(value) {
      field = value
      // fill() drops and recreates every field, so any digits already entered are lost.
      fill()
    }

  /**
   * One-time password / Pin
   *
   *
   * setter is invoked when this property changes.
   */
  var otp: String = ""
    get() {
      // The backing field is never read; the value is built from the children in order, so fields
      // "1", "2" and "" give "12".
      val otpBuilder = StringBuilder()
      for (index in 0 until childCount) {
        val textView = getChildAt(index)
        if (textView is TextView) otpBuilder.append(textView.text.toString())
      }
      return otpBuilder.toString()
    }
    set(value) {
      field = value

      // Each field gets a no-op handler through afterTextChanged while the text is written, and
      // onViewTextChanged is registered again at the end.
      val viewList = (0 until childCount).map { getChildAt(it) as EditText }
      viewList.forEach { afterTextChanged(view = it, listener = {}) }

      if(value.isEmpty())
        for (index in 0 until childCount) {
          (getChildAt(index) as EditText).setText("")
        }
      else {
        // With length 4, "123456" writes "1234". A shorter value such as "12" fills only the first
        // two fields and leaves the rest as they were.
        val chars = value.substring(0, Math.min(value.length, length))
        chars.indices.forEach { index -> (getChildAt(index) as EditText).setText(chars[index].toString())}
      }

      (0 until childCount).map { getChildAt(it) as EditText }.forEach { editText ->
        afterTextChanged(editText) { string: String -> onViewTextChanged(editText, string) }
      }
    }

  /**
   * Whether every digit has been entered.
   *
   * @return true if no input field is empty.
   */
  val isComplete: Boolean
    get() {
      for (index in 0 until this.childCount) {
        val textView = this.getChildAt(index)
        if (textView is TextView) {
          val text = textView.text
          if (text == null || text.isEmpty()) {
            return false
          }
        }
      }
      return true
    }

  var onOTPChangedListener: ((otpValue: String) -> Unit)? = null

  var onInputCompleteListener: ((otpValue: String) -> Unit)? = null

  /**
   * Holds the latest joined value and replays it to each new subscriber of changes().
   */
  private val changesSubject = BehaviorSubject.create<String>()

  private var textSize = 0f
  private var textColor: Int = 0
  private var padding: Int = 0
  private var spacing: Int = 0

  /**
   * Background resource of each input field; applied to existing fields when set.
   */
  var itemBackground: Int = 0
    set(value) {
      field = value
      // Zero leaves the current backgrounds as they are.
      if (value != 0) {
        for (index in 0 until childCount) {
          getChildAt(index).setBackgroundResource(field)
        }
      }
    }

  init {
    layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.OTPInputView, 0, 0)
    try {
      // Setting length here already runs fill() before the text size, color and padding are read,
      // so those first fields use zero values; the fill() call at the end of init rebuilds them
      // with the read attributes.
      length = attributes.getInt(R.styleable.OTPInputView_otpinputview_length, DEFAULT_LENGTH)
      this.textSize = attributes.getDimensionPixelSize(R.styleable.OTPInputView_android_textSize, 0).toFloat()
      this.textColor = attributes.getColor(R.styleable.OTPInputView_android_textColor, 0)
      this.itemBackground = attributes.getResourceId(R.styleable.OTPInputView_otpinputview_item_background, 0)
      // Only the default is given in dp and scaled by density. With a density of 3, a default of 8
      // becomes 24 px here.
      this.spacing = attributes.getDimensionPixelSize(R.styleable.OTPInputView_otpinputview_spacing, (DEFAULT_SPACING_DP * resources.displayMetrics.density).toInt())
      // The padding attribute is already converted to px.
      this.padding = attributes.getDimensionPixelSize(R.styleable.OTPInputView_otpinputview_item_padding, 0)
    } finally {
      attributes.recycle()
    }
    fill()
  }

  private fun fill() {
    removeAllViews()
    for (index in 0 until this.length) {
      this.addView(createChild(index))
    }

    for (index in 0 until childCount) {
      val viewId = getChildAt(index).id

      // Each field is cloned from the current layout, so the connections applied for earlier
      // fields are kept.
      val set = ConstraintSet()
      set.clone(this)
      set.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
      set.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

      // Half the spacing goes on each inner side. With a spacing of 24 px and three fields, the
      // first field gets an end margin of 12, the middle field 12 on both sides and the last field
      // a start margin of 12, so neighbours sit 24 px apart.
      if (index == 0) {
        // A single field has no next sibling and is chained to the parent on both sides
        val nextId = if (childCount > 1) getChildAt(index + 1).id else ConstraintSet.PARENT_ID
        set.setHorizontalChainStyle(viewId, ConstraintSet.CHAIN_PACKED)
        set.addToHorizontalChain(viewId, ConstraintSet.PARENT_ID, nextId)
        set.setMargin(viewId, ConstraintSet.END, spacing /2)
      } else if (index == childCount - 1) {
        set.addToHorizontalChain(viewId, getChildAt(index - 1).id, ConstraintSet.PARENT_ID)
        set.setMargin(viewId, ConstraintSet.START, this.spacing /2)
      } else {
        set.addToHorizontalChain(viewId, getChildAt(index - 1).id, getChildAt(index + 1).id)
        set.setMargin(viewId, ConstraintSet.START, this.spacing /2)
        set.setMargin(viewId, ConstraintSet.END, this.spacing /2)
      }

      set.applyTo(this)
    }

    //add text change listener for all textview.
    val viewList = (0 until childCount).map { getChildAt(it) as EditText }
    val observableList = viewList.map { it.textChanges() }
    // Emits only after every field has emitted at least once. The combiner ignores the array it is
    // given and reads the otp getter instead.
    val otpChangesObservable = Observable.combineLatest(
        observableList.toTypedArray()) {
                           otp
                         }

    // Each value is forwarded to changesSubject; errors are only printed.
    otpChangesObservable.subscribe(
        { changesSubject.onNext(it) },
        { it.printStackTrace() })
  }

  /**
   * Register to changes of the OTPInputView.
   */
  fun changes(): Observable<String> {
    return changesSubject
  }

  private fun createChild(order: Int): TextView {
    val editText = EditText(context)
    editText.also {
      editText.id = View.generateViewId()
      editText.gravity = Gravity.CENTER
      editText.maxLines = 1
      // Each field holds at most one character.
      editText.filters = arrayOf(InputFilter.LengthFilter(1))
      editText.inputType = InputType.TYPE_CLASS_NUMBER
      // The position index is stored here and read by the key and text handlers to find
      // neighbouring fields through getChildAt.
      editText.tag = order
      // A width of 0 with a 1:1 ratio makes each field a square whose width follows its height.
      editText.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
        it.dimensionRatio = "1:1"
      }
      editText.setPadding(0, padding, 0, padding)
      if (itemBackground != 0) editText.setBackgroundResource(itemBackground)
      if (textSize > 0) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
      if (textColor != 0) editText.setTextColor(textColor)
      editText.setSelectAllOnFocus(true)
      // Key-up events are passed on untouched. On the key-down of delete, the field is cleared and
      // focus moves to the previous field with its text selected. The listener returns false, so
      // default handling still runs.
      editText.setOnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_UP) {
          return@setOnKeyListener false
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
          editText.setText(null)
          val index = editText.tag as Int
          if (index > 0) {
            val previousEditText = getChildAt(index - 1) as? EditText
            previousEditText?.also {
              it.requestFocus()
              previousEditText.setSelection(0, previousEditText.length())
            }
          }
        }
        return@setOnKeyListener false
      }
    }

    afterTextChanged(view = editText) { string: String -> onViewTextChanged(editText, string) }
    return editText
  }

  /**
   * With length 4, a non-empty text in field 1 while fields are still empty moves focus to field
   * 2. Once all fields are filled, only a change in the last field fires onInputCompleteListener.
   */
  private fun onViewTextChanged(view: View, s: String) {
    onOTPChangedListener?.invoke(otp)
    if (isComplete) {
      if (length - 1 == view.tag) {
        onInputCompleteListener?.invoke(otp)
      }
    } else {
      val index = view.tag as Int
      // An emptied field does not advance focus, and the last field has no next field.
      if (s.isNotEmpty() && index < length - 1) {
        val nextEditText = getChildAt(index + 1) as? EditText
        nextEditText?.also {
          it.requestFocus()
          it.setSelection(0, nextEditText.length())
        }
      }
    }
  }

  override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
    // Only the layout's own state is saved, so the framework neither saves nor restores the
    // fields' text.
    dispatchFreezeSelfOnly(container)
  }

  override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
    dispatchThawSelfOnly(container)
  }

  companion object {
    const val DEFAULT_LENGTH = 1
    const val DEFAULT_SPACING_DP = 8
  }
}
