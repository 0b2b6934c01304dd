package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A simple lambda function object that retrieves a [ViewModelStore].
 *
 * This class is used by the Kotlin delegation mechanism to provide a ViewModelStore instance
 * from a lazily-initialized ViewModelStoreOwner when creating a ViewModel.
 *
 * @property owner a lazily-initialized [Lazy] instance that provides a [ViewModelStoreOwner].
 */
class ShortClipViewModelStoreLambda(
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    /**
     * Reading value on the first call initializes the owner, so the store is not resolved before
     * the first invocation.
     */
    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}
