package androidx.lifecycle.viewmodel

/**
 * A marker for the viewModelFactory DSL so that it is automatically scoped properly with proper
 * receivers and does not show up in the subtree when the function within a subtree of a given
 * viewModelFactory
 */
@DslMarker
annotation class ViewModelFactoryDsl
