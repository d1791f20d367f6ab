// Stand-in for OkRx2's FlowableBody (com.lzy.okrx2.adapter): a cold Flowable that sends the request
// on the subscribing thread when subscribed, emits the converted reply body once and completes,
// or fails with the transport or HTTP error. Cancelling the subscription cancels the call.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import okhttp3.Call;

public class FlowableBody<T> implements CallAdapter<T, Flowable<T>> {
    @Override
    public Flowable<T> adapt(Request<T, ?> request) {
        return Flowable.create(emitter -> {
            T body;
            try {
                Call call = request.newCall();
                emitter.setCancellable(call::cancel);
                try (okhttp3.Response response = call.execute()) {
                    body = request.parse(response);
                }
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(body);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }
}
