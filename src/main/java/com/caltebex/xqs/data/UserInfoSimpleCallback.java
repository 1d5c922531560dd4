/*
 * Callback that hands over one UserInfoSimple.
 */
package com.caltebex.xqs.data;

import com.caltebex.xqs.data.http.model.UserInfoSimple;

public interface UserInfoSimpleCallback {

    void onGotUserInfoSimple(UserInfoSimple userInfoSimple);
}
