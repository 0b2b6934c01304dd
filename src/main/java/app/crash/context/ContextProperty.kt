/*
 * Exposes the context field of one AppContextHolder as a bound, zero-argument mutable property
 * reference, so reflective reads and writes go straight to that holder's field.
 */
package app.crash.context

import android.content.Context
import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound mutable reference to AppContextHolder.context
internal class ContextProperty(
    holder: AppContextHolder
) : MutablePropertyReference0Impl(
    holder,
    AppContextHolder::class.java,
    "context",
    "getContext\$nelo_sdk_release()Landroid/content/Context;",
    0
) {
    override fun get(): Any? = (receiver as AppContextHolder).context

    /**
     * The cast means only a Context can be stored: null or any other type throws instead of being
     * assigned.
     */
    override fun set(value: Any?) {
        (receiver as AppContextHolder).context = value as Context
    }
}
