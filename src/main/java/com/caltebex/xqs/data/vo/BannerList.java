/*
 * Builds an ordered list of BannerInfo; the list starts empty, is never null, and getList returns
 * the live list.
 */
package com.caltebex.xqs.data.vo;

import java.util.ArrayList;
import java.util.List;

public class BannerList {
    private List<BannerInfo> list = new ArrayList<>();

    public void addItem(String imgUrl, String actionUrl) {
        list.add(new BannerInfo(imgUrl, actionUrl));
    }

    public List<BannerInfo> getList() {
        return list;
    }
}
