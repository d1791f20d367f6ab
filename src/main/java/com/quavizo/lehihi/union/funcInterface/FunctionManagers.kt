/*
 * Keeps one shared registry of Function objects in four maps keyed by function name, one map for
 * each mix of parameters and return value. addFunction files each object into a map by its runtime
 * type. Each invokeFun method looks only in its own map, so a function must be registered first
 * and then called through the invoke method that matches its shape. An empty or unregistered name
 * makes a call do nothing or return null.
 */
package com.quavizo.lehihi.union.funcInterface

import android.text.TextUtils

import java.util.HashMap

class FunctionManagers private constructor() {
    private val mFunctionsNN = HashMap<String, FunctionNoParamsNoReturn>()
    private val mFunctionsNH = HashMap<String, FunctionNoParamsWithReturn<*>>()
    private val mFunctionsHN = HashMap<String, FunctionWithParamsNoReturn>()
    private val mFunctionsHH = HashMap<String, FunctionWithParamsWithReturn>()
    fun addFunction(function: Function): FunctionManagers {
        // The first matching branch wins, so an object that implements several of these types
        // lands only in the earliest such map. A name already in that map is replaced, and an
        // object that matches none of the four types is not stored.
        when (function) {
            is FunctionNoParamsNoReturn -> {
                mFunctionsNN[function.functionName] = function
            }
            is FunctionWithParamsNoReturn -> {
                mFunctionsHN[function.functionName] = function
            }
            is FunctionNoParamsWithReturn<*> -> {
                mFunctionsNH[function.functionName] = function
            }
            is FunctionWithParamsWithReturn -> {
                mFunctionsHH[function.functionName] = function
            }
        }
        // Returning the singleton lets several registrations be chained.
        return instance
    }

    //调用无参数 无返回值 无参函数
    fun invokeFunNN(functionName: String) {
        if (!TextUtils.isEmpty(functionName) && mFunctionsNN.containsKey(functionName)) {
            mFunctionsNN[functionName]?.function()
        }
    }

    //调用无参数 有返回值 无参函数
    fun <Result> invokeFunNH(functionName: String): Result? {
        return if (!TextUtils.isEmpty(functionName) && mFunctionsNH.containsKey(functionName)) {
            // Null also comes back when the registered function itself returns null.
            mFunctionsNH[functionName]?.function() as Result?
        } else null
    }

    //调用有参数 无返回值 有参函数
    fun <Params> invokeFunHN(functionName: String, params: Params) {
        if (!TextUtils.isEmpty(functionName) && mFunctionsHN.containsKey(functionName)) {
            mFunctionsHN[functionName]?.function(params)
        }
    }

    //调用有参数 有返回值 有参函数
    fun <Result> invokeFunHH(functionName: String, params: Any?): Result? {
        // Result is unchecked too.
        return if (!TextUtils.isEmpty(functionName) && mFunctionsHH.containsKey(functionName)) {
            mFunctionsHH[functionName]?.function<Any?, Result>(
                params
            )
        } else null
    }

    companion object {
        /**
         * The registry is created on first access, and lazy's default mode synchronizes that
         * creation.
         */
        val instance: FunctionManagers by lazy { FunctionManagers() }
    }
}
