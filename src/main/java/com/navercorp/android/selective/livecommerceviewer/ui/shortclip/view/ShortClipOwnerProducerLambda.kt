package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * A simple lambda function object that retrieves a [ViewModelStoreOwner].
 *
 * This class is used to provide a factory for a lambda expression that returns an existing
 * [ViewModelStoreOwner] instance.
 *
 * @property ownerProducer A lambda function that returns the [ViewModelStoreOwner] instance.
 */
class ShortClipOwnerProducerLambda(
    private val ownerProducer: Function0<ViewModelStoreOwner>
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {

    /**
     * Calls the producer again on each invocation without caching the result, so callers see
     * whatever owner it returns at that moment.
     */
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
