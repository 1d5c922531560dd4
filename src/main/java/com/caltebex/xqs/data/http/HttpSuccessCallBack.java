package com.caltebex.xqs.data.http;

/**
 * Success only; SnsRepository.execute shows the errors itself.
 */
public interface HttpSuccessCallBack<M> {

    void onSuccess(M data);
}
