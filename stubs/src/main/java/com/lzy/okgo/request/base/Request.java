// Stand-in for OkGo's Request (com.lzy.okgo.request.base): a request with its URL, parameters, tag
// and body converter, run over OkHttp either through a CallAdapter (adapt) or with a Callback
// (execute, whose callbacks come on the main thread). HTTP 404 and 5xx replies are errors.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected Converter<T> converter;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    protected abstract okhttp3.Request generateRequest();

    /** A new OkHttp call for this request. */
    public Call newCall() {
        return CLIENT.newCall(generateRequest().newBuilder().tag(tag).build());
    }

    /** The body of the reply, converted by this request's converter. */
    public T parse(okhttp3.Response response) throws Throwable {
        if (converter == null) throw new IllegalStateException("no converter set for " + url);
        return parse(response, converter);
    }

    private T parse(okhttp3.Response response, Converter<T> converter) throws Throwable {
        int code = response.code();
        if (code == 404 || code >= 500) {
            throw new IOException("HTTP " + code + " " + response.message() + " for " + url);
        }
        return converter.convertResponse(response);
    }

    /** Runs the request in the background; the callback converts the body unless a converter is
     *  set, and gets onStart, then onSuccess or onError, on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() == Looper.getMainLooper()) callback.onStart(this);
        else main.post(() -> callback.onStart(this));
        final Call call;
        try {
            call = newCall();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(Response.<T>error(null, e)));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> callback.onError(Response.<T>error(null, e)));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    parse(response, converter != null ? converter : callback);
                    main.post(() -> callback.onSuccess(Response.<T>success(response)));
                } catch (Throwable t) {
                    main.post(() -> callback.onError(Response.<T>error(response, t)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
