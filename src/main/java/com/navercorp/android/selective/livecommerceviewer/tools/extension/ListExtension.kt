package com.navercorp.android.selective.livecommerceviewer.tools.extension

/**
 * The candidates that pass [predicate], in their order; the candidate list itself is left as it is.
 */
internal fun <T> filterCandidates(candidates: List<T>, predicate: (T) -> Boolean): List<T> =
    candidates.filter(predicate)
