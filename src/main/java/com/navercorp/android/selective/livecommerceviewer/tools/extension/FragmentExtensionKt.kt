/*
 * Wraps FragmentManager transactions and lookups for the viewer's screens. addNewFragment and
 * replaceNewFragment each build one transaction and commit it asynchronously, while
 * beginTransactionNow commits synchronously. Fragments placed by these helpers go on the back
 * stack under their class simple name, and replaceNewFragment also uses that name as the fragment
 * tag. findFragment and hasDialogFragment walk recursively through child managers, so they can
 * reach fragments nested at any depth, and isFragmentVisible builds on findFragment. Exceptions
 * during lookups are caught and sent to ShoppingLiveViewerLogger, so callers get null or false
 * instead of a crash.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

private const val TAG = "FragmentExtension"

internal inline fun FragmentManager.beginTransactionNow(func: FragmentTransaction.() -> FragmentTransaction) {
    // commitNowAllowingStateLoss applies the transaction before returning; AndroidX rejects a
    // synchronous commit on a transaction added to the back stack, so func must not call
    // addToBackStack.
    beginTransaction().func().commitNowAllowingStateLoss()
}


internal fun FragmentManager.addNewFragment(
    fragment: Fragment,
    @IdRes containerViewId: Int,
    @AnimRes enterAnimation: Int = R.anim.P,
    @AnimRes exitAnimation: Int = R.anim.R,
    @AnimRes popEnterAnimation: Int = R.anim.O,
    @AnimRes popExitAnimation: Int = R.anim.T,
    allowStateLoss: Boolean = true,
    enableAnim: Boolean = false
) {
    beginTransaction().apply {
        // The animation arguments take effect only when enableAnim is true; setCustomAnimations
        // must come before add because it applies only to operations added after it.
        if (enableAnim)
            setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation)
        // Every added fragment goes on the back stack under its class simple name, so pressing
        // back removes it.
        addToBackStack(fragment::class.java.simpleName)
        add(containerViewId, fragment)
        // commit throws once the host state is saved; commitAllowingStateLoss accepts that this
        // transaction can be lost on restore.
        if (allowStateLoss)
            commitAllowingStateLoss()
        else
            commit()
    }
}

internal fun FragmentManager.replaceNewFragment(
    fragment: Fragment,
    @IdRes containerViewId: Int,
    @AnimRes enterAnimation: Int = R.anim.P,
    @AnimRes exitAnimation: Int = R.anim.R,
    @AnimRes popEnterAnimation: Int = R.anim.O,
    @AnimRes popExitAnimation: Int = R.anim.T,
    allowStateLoss: Boolean = true,
    enableAnim: Boolean = false,
    isPrimaryNavigation: Boolean = false,
    addToBackStack: Boolean = true
) {
    beginTransaction().apply {
        if (isPrimaryNavigation)
            setPrimaryNavigationFragment(fragment)

        if (enableAnim)
            setCustomAnimations(
                enterAnimation,
                exitAnimation,
                popEnterAnimation,
                popExitAnimation
            )

        // One class simple name serves as both back stack name and fragment tag, so findFragment
        // and isFragmentVisible can later locate the fragment by class name.
        val tag = fragment::class.java.simpleName
        if (addToBackStack)
            addToBackStack(tag)
        replace(containerViewId, fragment, tag)

        if (allowStateLoss)
            commitAllowingStateLoss()
        else
            commit()
    }
}

fun FragmentManager.findFragment(tag: String): Fragment? {
    var fragment: Fragment? = null
    try {
        val fragments = this.fragments
        for (f in fragments) {
            // A recursive call in the previous iteration already found a match, so the loop ends
            // here.
            if (fragment != null) {
                break
            }

            val fm = f.childFragmentManager

            // Matches the tag in each child's own manager first, then recurses deeper into it when
            // nothing matched there.
            fragment = fm.findFragmentByTag(tag)

            if (fragment == null) {
                fragment = fm.findFragment(tag)
            } else {
                return fragment
            }
        }
    } catch (e: Throwable) {
        // Any exception is logged, and whatever was found before it, usually null, is returned.
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "findFragment > error > tag:$tag",
            e
        )
    }
    return fragment
}

internal inline fun <reified T : Fragment> Fragment.findParentFragment(): T? {
    val sendError = {
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "findParentFragment > can not find [${this::class.java.simpleName} ==> ${T::class.java.simpleName}]",
            NullPointerException("findParentFragment")
        )
    }

    var fragment = this.parentFragment
    if (fragment == null) {
        sendError()
        return null
    }

    // Walks up the parentFragment chain and stops at the nearest ancestor of type T, so the cast
    // below cannot fail.
    while (fragment != null) {
        if (fragment is T)
            break
        fragment = fragment.parentFragment
    }

    if (fragment == null) {
        sendError()
        return null
    }

    return fragment as T
}

internal fun Fragment.getCurrentChildFragment(@IdRes containerViewId: Int): Fragment? {
    return try {
        childFragmentManager.findFragmentById(containerViewId)
    } catch (e: Throwable) {
        // childFragmentManager throws when this fragment has no host yet; that case is logged and
        // reported as no child.
        ShoppingLiveViewerLogger.eWithNelo(TAG, "getCurrentChildFragment > ${e.message}", e)
        null
    }
}

internal fun FragmentManager.isFragmentVisible(tag: String): Boolean {
    findFragment(tag)?.let {
        return it.isVisible
    }

    return false
}

/**
 * DialogFragment가 있는지 확인한다. 자식 프레그먼트 하위까지 모두 확인한다.
 */
internal fun FragmentManager.hasDialogFragment(): Boolean {
    var dialogFragment: Boolean = false
    try {
        this.fragments.forEach {
            // A nested search in the previous iteration already found a DialogFragment, so the
            // loop returns early.
            if (dialogFragment)
                return dialogFragment

            if (it is DialogFragment) {
                return true
            }

            val fm = it.childFragmentManager
            dialogFragment = fm.hasDialogFragment()
        }
    } catch (e: Throwable) {
        // The error is logged, and the last recursive result is returned.
        ShoppingLiveViewerLogger.eWithNelo(TAG, "hasDialogFragment > error", e)
    }

    return dialogFragment
}
