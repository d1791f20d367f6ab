package com.quavizo.lehihi.union.funcInterface

/**
 * 以名字登记在 FunctionManagers 中的函数
 */
abstract class Function(val functionName: String)
