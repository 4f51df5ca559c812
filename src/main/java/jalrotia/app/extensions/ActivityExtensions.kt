/*
 * Activity extensions that run one FragmentManager transaction to add or replace a fragment in the
 * container with id frameId. One variant also fades the change and clears the whole back stack.
 */
package jalrotia.app.extensions

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import jalrotia.app.R

fun Activity.addFragment(
    fm: FragmentManager,
    fragment: Fragment,
    frameId: Int
) {
    // commit schedules the transaction instead of running it at once, and it throws if called
    // after the host has saved its state. None of these helpers call addToBackStack, so Back does
    // not undo the change.
    fm.beginTransaction().apply {
        add(frameId, fragment)
        commit()
    }
}

fun Activity.replaceFragment(
    fm: FragmentManager,
    fragment: Fragment,
    frameId: Int
) {
    fm.beginTransaction().apply {
        replace(frameId, fragment)
        commit()
    }
}

fun Activity.replaceFragmentWithAnimation(
    fm: FragmentManager,
    fragment: Fragment,
    frameId: Int
) {
    fm.beginTransaction().apply {
        setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
        replace(frameId, fragment)
        // Passing null with INCLUSIVE pops every back-stack entry. The pop is queued before
        // commit, so it runs before this replace and leaves the new fragment with an empty back
        // stack.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        commit()
    }
}
