/*
 * View and EditText helpers for input validation with Android's built-in patterns, a text-change
 * callback, keyboard show and hide that swallow failures, alpha fades that change visibility only
 * after the fade ends, and expand or collapse height animations. Expand and collapse both go
 * through animateView, which sets layoutParams.height on every frame. The JvmName wrappers give
 * Java callers the same behaviour as plain functions.
 */
package com.selrorel.sdk.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context.INPUT_METHOD_SERVICE
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

internal fun EditText.isValidEmail(): Boolean {
    // Missing or empty text is invalid; otherwise the entire text must match the pattern, not just
    // contain a match.
    return if (this.text.isNullOrEmpty()) {
        false;
    } else {
        Patterns.EMAIL_ADDRESS.matcher(this.text).matches();
    }
}

internal fun EditText.isValidPhone(): Boolean {
    return if (this.text.isNullOrEmpty()) {
        false;
    } else {
        Patterns.PHONE.matcher(this.text).matches();
    }
}


internal fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        // Only the final text is forwarded, and the before and on-change callbacks do nothing.
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}


internal fun View.hideSoftKeyboard() {
    try {
        val inputManager = this.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide uses the view's application window token, and any exception, including a failed
        // cast of the service, is caught and ignored.
        inputManager.hideSoftInputFromWindow(this.applicationWindowToken, 0)
    } catch (ignored: Exception) {
    }
}

@JvmName("hideSoftKeyboardOf")
internal fun hideSoftKeyboard(view: View) = view.hideSoftKeyboard()

internal fun View.showSoftKeyboard() {
    try {
        val inputManager = this.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open for this view.
        inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED)
    } catch (ignored: Exception) {
    }
}

fun View.showView(animationDuration: Int) {
    // setListener replaces any listener already attached to this view's animator, and the view
    // becomes VISIBLE only in onAnimationEnd, once alpha has reached 1.
    this.animate().alpha(1f).setDuration(animationDuration.toLong()).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            this@showView.visibility = View.VISIBLE
        }
    })
}

fun View.hideView(animationDuration: Int) {
    this.animate().alpha(0f).setDuration(animationDuration.toLong()).setListener(object : AnimatorListenerAdapter() {
        // GONE frees the view's layout space after the fade, while invisibleView below keeps that
        // space by using INVISIBLE.
        override fun onAnimationEnd(animation: Animator) {
            this@hideView.visibility = View.GONE
        }
    })
}

fun View.invisibleView(animationDuration: Int) {
    this.animate().alpha(0f).setDuration(animationDuration.toLong()).setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            this@invisibleView.visibility = View.INVISIBLE
        }
    })
}

@JvmName("showViewOf")
fun showView(view: View, animationDuration: Int) = view.showView(animationDuration)

@JvmName("invisibleViewOf")
fun invisibleView(view: View, animationDuration: Int) = view.invisibleView(animationDuration)

fun View.animateVisibility(setVisible: Boolean) {
    if (setVisible) {
        expand(this)
    } else {
        collapse(this)
    }
}


private fun expand(view: View) {
    // Measures at the parent's exact width with unlimited height to find the height the content
    // needs; the parent must be a View, or the cast throws.
    view.measure(
        View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val measuredHeight = view.measuredHeight

    // The height is set to 0 before the view is made visible, so it grows from nothing.
    view.layoutParams.height = 0
    view.visibility = View.VISIBLE
    animateView(view, 0, measuredHeight)
}

private fun collapse(view: View) {
    // The collapse starts from the view's last measured height.
    animateView(view, view.measuredHeight, 0)
}

private fun animateView(v: View, initialHeight: Int, targetHeight: Int) {
    val valueAnimator = ValueAnimator.ofInt(initialHeight, targetHeight)
    valueAnimator.addUpdateListener { animation ->
        v.layoutParams.height = animation.animatedValue as Int
        v.requestLayout()
    }
    valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            // The target height is written once more at the end, and a target of 0 also sets GONE
            // so the collapsed view takes no space.
            v.layoutParams.height = targetHeight
            if (targetHeight == 0) {
                v.visibility = View.GONE
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    })
    // The animation runs for 300 ms and decelerates, moving fast at first and slowing as it nears
    // the target.
    valueAnimator.duration = 300
    valueAnimator.interpolator = DecelerateInterpolator()
    valueAnimator.start()
}
