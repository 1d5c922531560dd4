package com.caltebex.xqs.data.http;

/**
 * The answer of a request: onSuccess with ApiBean's data when the code is CODE_SUCCESS, otherwise
 * onError with the code and message the server gave, the HTTP status of a non-200 answer, or -1
 * when no answer came.
 */
public interface HttpCallBack<M> {

    void onSuccess(M data);

    void onError(int code, String message);
}
