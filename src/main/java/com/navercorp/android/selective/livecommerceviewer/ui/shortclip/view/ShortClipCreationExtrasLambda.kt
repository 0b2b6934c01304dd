package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A simple lambda function object that resolves the [CreationExtras] for a ViewModel.
 *
 * This class is used to lazily resolve the [CreationExtras] when a ViewModel is being created.
 * It provides the extras if they were explicitly defined or falls back to the default extras
 * from the owning [ViewModelStoreOwner].
 *
 * @property extrasProducer An optional lambda function that can produce custom [CreationExtras].
 * @property owner A lazily-initialized [ViewModelStoreOwner] that can provide default extras.
 */
class ShortClipCreationExtrasLambda(
    private val extrasProducer: Function0<CreationExtras>?,
    private val owner: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    /**
     * Resolves in this order: the explicit producer, then the owner's default extras, then an
     * empty set. A producer that returns null still falls through.
     */
    override fun invoke(): CreationExtras {
        // An owner that does not implement HasDefaultViewModelProviderFactory gets
        // CreationExtras.Empty, so the result is never null.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
