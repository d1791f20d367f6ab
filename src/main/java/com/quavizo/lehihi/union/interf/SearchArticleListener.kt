/*
 * A callback that runs a search by game name.
 */
package com.quavizo.lehihi.union.interf

interface SearchArticleListener {
    fun search(gameName: String)
}
