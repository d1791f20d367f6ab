// Stand-in for OkGo's Response (com.lzy.okgo.model): the outcome handed to a Callback: the HTTP
// status message, and on error the exception (never null then).
package com.lzy.okgo.model;

public final class Response<T> {
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    private Response(okhttp3.Response rawResponse, Throwable exception) {
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    public static <T> Response<T> success(okhttp3.Response rawResponse) {
        return new Response<>(rawResponse, null);
    }

    public static <T> Response<T> error(okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(rawResponse, exception);
    }

    /** The HTTP status message, or null when no reply came. */
    public String message() {
        return rawResponse == null ? null : rawResponse.message();
    }

    public Throwable getException() {
        return exception;
    }
}
