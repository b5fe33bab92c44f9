/*
 * Gives fragment navigation its animations and shared-element toolbar handoff. For every fragment
 * swap, the leaving fragment gets the platform slide_left exit transition and the arriving one the
 * slide_right enter transition, with overlap turned off.
 */
package com.selrorel.sdk.navigation

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.transition.TransitionInflater
import com.selrorel.sdk.R
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

class AppNavigator (
    private val activity: FragmentActivity,
    containerId: Int
) : SupportAppNavigator(activity, containerId) {

    override fun setupFragmentTransaction(
        command: Command?,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction?
    ) {
        currentFragment?.exitTransition = TransitionInflater.from(activity)
            .inflateTransition(android.R.transition.slide_left)
        nextFragment?.enterTransition = TransitionInflater.from(activity)
            .inflateTransition(android.R.transition.slide_right)
        // With both overlaps off, the entering slide waits for the exit slide to end, and a
        // reentering slide waits for the return slide to end.
        nextFragment?.allowEnterTransitionOverlap = false
        nextFragment?.allowReturnTransitionOverlap = false
        // A toolbar with no transition name is skipped, because addSharedElement needs a name to
        // pair it with a view in the next fragment.
        currentFragment?.view?.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            ViewCompat.getTransitionName(toolbar)?.let { transitionName ->
                fragmentTransaction?.addSharedElement(toolbar, transitionName)
            }
        }
    }
}
