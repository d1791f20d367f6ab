package com.quavizo.lehihi.union.presenter

/**
 * 接口返回的错误: code 为 err_code 的文本, message 为 errMess
 */
class NetWorkErrorException(val code: String, message: String) : Exception(message)
