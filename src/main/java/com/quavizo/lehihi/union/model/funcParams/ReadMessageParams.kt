/*
 * Carries a read-all flag and an id string, which default to false and empty.
 */
package com.quavizo.lehihi.union.model.funcParams

data class ReadMessageParams(val isAllRead:Boolean = false,val ids:String = "") {
    /**
     * Passing only ids always leaves isAllRead false.
     */
    constructor(msgIds: String) : this(false, msgIds)
}
