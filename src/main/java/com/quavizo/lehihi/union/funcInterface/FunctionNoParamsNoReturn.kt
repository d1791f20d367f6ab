/*
 * A named function with no input and no result; subclasses supply the body.
 */
package com.quavizo.lehihi.union.funcInterface

abstract class FunctionNoParamsNoReturn(functionName: String) : Function(functionName) {
    abstract fun function()
}
