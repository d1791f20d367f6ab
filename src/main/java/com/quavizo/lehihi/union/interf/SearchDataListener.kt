/*
 * A callback for a search given text, an rb value and a page number.
 */
package com.quavizo.lehihi.union.interf

interface SearchDataListener {
    fun search(s: String, rb: Int, page: Int)
}
