/*
 * Both P and R are picked at each call, not by the subclass, and the result may be null.
 */
package com.quavizo.lehihi.union.funcInterface

abstract class FunctionWithParamsWithReturn(functionName: String) : Function(functionName) {
    abstract fun <P, R> function(params: P): R?
}
