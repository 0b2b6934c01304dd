/*
 * Keeps the newest maxSize items of a list. add and addAll first append through ArrayList, then
 * trimToMaxSize cuts the surplus off the front, so each override returns the base call's result.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.arraylist

/**
 * 최대 크기를 넘으면 가장 오래된(앞쪽) 항목부터 지우는 ArrayList
 *
 * Only appends are capped (add / addAll at the end); the list keeps the newest maxSize items.
 */
class ArrayListWithMaxSize<E>(
    private val maxSize: Int = DEFAULT_MAX_SIZE,
) : ArrayList<E>() {

    override fun add(element: E): Boolean {
        val result = super.add(element)
        trimToMaxSize()
        return result
    }

    override fun addAll(elements: Collection<E>): Boolean {
        val result = super.addAll(elements)
        trimToMaxSize()
        return result
    }

    private fun trimToMaxSize() {
        if (size > maxSize) {
            // With maxSize 1000 and size 1003, this removes indices 0 to 2, the three oldest
            // items.
            removeRange(0, size - maxSize)
        }
    }

    companion object {
        const val DEFAULT_MAX_SIZE = 1000
    }
}
