// Stand-in for com.tbruyelle.rxpermissions2 (not served here): asks for runtime permissions from a
// fragment through a headless child fragment and emits the combined result.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

data class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)

class RxPermissions(private val fragment: Fragment) {

    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val context = fragment.requireContext()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return Observable.just(Permission(permissions.joinToString(), true, false))
        }
        val requester = RequestFragment()
        fragment.childFragmentManager.beginTransaction().add(requester, TAG).commitNow()
        return requester.result
            .doOnSubscribe { requester.requestPermissions(missing.toTypedArray(), REQUEST_CODE) }
            .take(1)
    }

    class RequestFragment : Fragment() {
        val result: PublishSubject<Permission> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            val rationale = permissions.any { shouldShowRequestPermissionRationale(it) }
            result.onNext(Permission(permissions.joinToString(), granted, !granted && rationale))
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
