/*
 * Callback with two outcomes, each passing along a diamond count.
 */
package com.caltebex.xqs.data;

public interface EnoughDiamondsCallBack {

    void onEnough(int diamonds);

    void onUnEnough(int diamonds);
}
