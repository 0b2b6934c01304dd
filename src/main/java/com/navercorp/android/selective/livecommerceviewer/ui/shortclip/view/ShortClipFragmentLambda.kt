package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A simple lambda function object that retrieves the specified [Fragment] instance.
 *
 * This class is used when delegating the creation of a ViewModel to a specific [Fragment]. It acts
 * as a factory for a lambda expression that returns the [fragment].
 *
 * @property fragment The [Fragment] instance to be returned.
 */
class ShortClipFragmentLambda(
    private val fragment: Fragment
) : Lambda<Fragment>(0), Function0<Fragment> {

    /**
     * Returns the same fragment on every call, so every invocation resolves to the one instance
     * passed in at construction and never creates another.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
