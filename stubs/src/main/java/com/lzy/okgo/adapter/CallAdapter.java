// Stand-in for OkGo's CallAdapter (com.lzy.okgo.adapter): turns a request into another type
// (for example an Rx Flowable) through Request.adapt.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
