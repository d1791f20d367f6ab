/*
 * Data class pairing an Int pwd_type with a message string.
 */
package com.quavizo.lehihi.union.event

data class PwdEvent(val pwd_type : Int, val msg : String)
