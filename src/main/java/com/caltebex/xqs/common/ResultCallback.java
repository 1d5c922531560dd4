/*
 * Async result with a value on success or an int error code; SnsApplication uses it for the IM
 * connect.
 */
package com.caltebex.xqs.common;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFail(int errorCode);
}
