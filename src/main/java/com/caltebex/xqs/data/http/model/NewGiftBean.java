/*
 * Wraps one list of Gift values; the list stays null until setGiftList is called.
 */
package com.caltebex.xqs.data.http.model;

import java.util.List;

public class NewGiftBean {
    private List<Gift> giftList;

    public List<Gift> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }
}
