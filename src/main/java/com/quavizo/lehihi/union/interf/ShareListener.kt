/*
 * One method per share target, plus copy, which uses no platform.
 */
package com.quavizo.lehihi.union.interf

interface ShareListener {
    fun wx()
    fun qq()
    fun copy()
    fun pyq()
    fun qzone()
}
