/*
 * Data class wrapping a single message string, so equal text gives equal events.
 */
package com.quavizo.lehihi.union.event

data class CashAddEvent(val msg : String)
