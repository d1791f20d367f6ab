/*
 * A named function whose parameter type P is chosen at each call, not by the subclass.
 */
package com.quavizo.lehihi.union.funcInterface

abstract class FunctionWithParamsNoReturn(functionName: String) : Function(functionName) {
    abstract fun <P> function(params: P)
}
