/*
 * A named function that takes nothing and returns a value of type Result.
 */
package com.quavizo.lehihi.union.funcInterface

abstract class FunctionNoParamsWithReturn<Result>(functionName: String) : Function(functionName) {
    abstract fun function(): Result
}
