/*
 * Retrofit declarations for the family feature: listing and searching families, join requests and
 * approvals, roles and muting, red packets, gifts, and diamond and money conversion. Every method
 * is a GET whose arguments go into the URL query string, including state-changing calls such as
 * approve, disFamily and sendRedPack. A family is addressed by its int fid, and members by uid or
 * toUserId. Paged lists take pageNum and pageSize and come back wrapped in Page, and each method
 * returns an unexecuted Call holding an ApiBean.
 */
package com.caltebex.xqs.data.http.service;

import com.caltebex.xqs.data.http.model.ApiBean;
import com.caltebex.xqs.data.http.model.AuditUserBean;
import com.caltebex.xqs.data.http.model.CanJoinFamilyBean;
import com.caltebex.xqs.data.http.model.FamilyConditionBean;
import com.caltebex.xqs.data.http.model.FamilyEnterInfoBean;
import com.caltebex.xqs.data.http.model.FamilyGiftBean;
import com.caltebex.xqs.data.http.model.FamilyInfoBean;
import com.caltebex.xqs.data.http.model.FamilyIntegralBean;
import com.caltebex.xqs.data.http.model.FamilyListBean;
import com.caltebex.xqs.data.http.model.FamilyRedListBean;
import com.caltebex.xqs.data.http.model.FamilyRedLuckyBean;
import com.caltebex.xqs.data.http.model.FamilyRobRedInfoBean;
import com.caltebex.xqs.data.http.model.FamilySquareBean;
import com.caltebex.xqs.data.http.model.FamilyUserBean;
import com.caltebex.xqs.data.http.model.Gift;
import com.caltebex.xqs.data.http.model.MyFamilyInfoBean;
import com.caltebex.xqs.data.http.model.NewGiftBean;
import com.caltebex.xqs.data.http.model.Page;
import com.caltebex.xqs.data.http.model.UserInFamilyInfoBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FamilyService {

    /**
     * pageNum and pageSize are passed straight through with no local checks.
     */
    @GET("family/getFamilyList")
    Call<ApiBean<Page<FamilyListBean>>> getFamilyList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("family/getHotFamilyList")
    Call<ApiBean<Page<FamilyListBean>>> getHotFamilyList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Uses the same paging parameters as getUserList, scoped to one family by fid.
     */
    @GET("family/getLastUsers")
    Call<ApiBean<Page<FamilyUserBean>>> getLastUsers(@Query("fid") int fid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("family/getUserList")
    Call<ApiBean<Page<FamilyUserBean>>> getUserList(@Query("fid") int fid,@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * aid and status are the only values sent, and no fid goes with this request.
     */
    @GET("family/approve")
    Call<ApiBean<Boolean>> approve(@Query("aid") int aid, @Query("status") int status);

    @GET("family/getFamilyInfo")
    Call<ApiBean<FamilyInfoBean>> getFamilyInfo(@Query("fid") int fid);

    @GET("family/myFamilyInfo")
    Call<ApiBean<MyFamilyInfoBean>> myFamilyInfo();

    /**
     * The result is a bare Integer wrapped in ApiBean rather than a model object.
     */
    @GET("family/getReviewNum")
    Call<ApiBean<Integer>> getReviewNum(@Query("fid") int fid);

    @GET("family/queryCanList")
    Call<ApiBean<CanJoinFamilyBean>> queryCanList(@Query("fid") int fid);

    @GET("family/getFamilyUserInfo")
    Call<ApiBean<UserInFamilyInfoBean>> getFamilyUserInfo(@Query("fid") int fid, @Query("uid") int uid);

    @GET("family/sendTopMsg")
    Call<ApiBean<Boolean>> sendTopMsg(@Query("fid") int fid, @Query("content") String content);

    /**
     * status is sent as a plain int for member uid in family fid, and the response is a String.
     */
    @GET("family/modifyMute")
    Call<ApiBean<String>> modifyMute(@Query("fid") int fid, @Query("uid") int uid, @Query("status") int status);

    @GET("family/disFamily")
    Call<ApiBean<String>> disFamily(@Query("fid") int fid);

    @GET("family/quitFamily")
    Call<ApiBean<String>> quitFamily(@Query("fid") int fid);

    /**
     * role is sent as a plain int, and the response is a String rather than a Boolean.
     */
    @GET("family/modifyRole")
    Call<ApiBean<String>> modifyRole(@Query("fid") int fid, @Query("uid") int uid, @Query("role") int role);

    @GET("family/outFamily")
    Call<ApiBean<String>> outFamily(@Query("fid") int fid, @Query("uid") int uid);

    /**
     * typeId and type are both ints sent with the free-text desc, which Retrofit URL-encodes into
     * the query string.
     */
    @GET("family/report")
    Call<ApiBean<String>> report(@Query("fid") int fid, @Query("typeId") int typeId, @Query("type") int type, @Query("desc") String desc);

    @GET("family/interMessage")
    Call<ApiBean<FamilyEnterInfoBean>> interMessage(@Query("fid") int fid);

    /**
     * totalPrice and splitNum are sent as ints and the result is an Integer, while queryRedPack
     * and grabRedPack address a packet by an int rid.
     */
    @GET("family/sendRedPack")
    Call<ApiBean<Integer>> sendRedPack(@Query("fid") int fid, @Query("totalPrice") int totalPrice, @Query("splitNum") int splitNum, @Query("remark") String remark);

    @GET("family/chatFamily")
    Call<ApiBean<List<FamilyRedListBean>>> chatFamily(@Query("fid") int fid);

    @GET("family/queryByAll")
    Call<ApiBean<NewGiftBean>> queryByAll(@Query("fid") int fid);

    @GET("family/isFamilyRole")
    Call<ApiBean<Boolean>> isFamilyRole();

    /**
     * condit, boyCondit and girlCondit are sent as separate ints, and getFamilyCondition returns a
     * FamilyConditionBean for the same fid.
     */
    @GET("family/modifyCondition")
    Call<ApiBean<String>> modifyCondition(@Query("fid") int fid, @Query("condit") int condit, @Query("boyCondit") int boyCondit, @Query("girlCondit") int girlCondit);

    @GET("family/getFamilyCondition")
    Call<ApiBean<FamilyConditionBean>> getFamilyCondition(@Query("fid") int fid);

    /**
     * The name and image URL both travel in the query string, so Retrofit URL-encodes the imgUrl
     * value.
     */
    @GET("family/applyFamily")
    Call<ApiBean<Boolean>> applyFamily(@Query("name") String name, @Query("imgUrl") String imgUrl);

    /**
     * attrName chooses the attribute and attrValue carries its new text, and both are sent
     * unchanged.
     */
    @GET("family/modifyFamilyAttr")
    Call<ApiBean<Boolean>> modifyFamilyAttr(@Query("fid") int fid, @Query("attrName") String attrName, @Query("attrValue") String attrValue);

    /**
     * The search result for text comes back as a single String, not a list.
     */
    @GET("family/queryFamily")
    Call<ApiBean<String>> queryFamily(@Query("text") String text);

    @GET("family/applyJoin")
    Call<ApiBean<String>> applyJoin(@Query("fid") int fid, @Query("desc") String desc);

    @GET("family/squareInfo")
    Call<ApiBean<FamilySquareBean>> squareInfo();

    @GET("family/giftList")
    Call<ApiBean<List<Gift>>> giftList(@Query("type") int type);

    @GET("family/queryMyCyst")
    Call<ApiBean<List<Gift>>> queryMyCyst(@Query("fid") int fid);

    /**
     * toUserId is a String here, while member ids elsewhere in this interface are the int uid.
     */
    @GET("family/giveGift")
    Call<ApiBean<List<FamilyGiftBean>>> giveGift(@Query("toUserId") String toUserId, @Query("fid") int fid, @Query("giftId") int giftId, @Query("count") int count);

    @GET("family/reviewList")
    Call<ApiBean<List<AuditUserBean>>> reviewList(@Query("fid") int fid);

    /**
     * convertDiamond and convertMoney each send a single int amount and return a String.
     */
    @GET("family/convertDiamond")
    Call<ApiBean<String>> convertDiamond(@Query("diamond") int diamond);

    @GET("family/convertMoney")
    Call<ApiBean<String>> convertMoney(@Query("money") int money);

    @GET("family/queryRedPack")
    Call<ApiBean<FamilyRedLuckyBean>> queryRedPack(@Query("rid") int rid);

    @GET("family/queryIntegral")
    Call<ApiBean<FamilyIntegralBean>> queryIntegral();

    /**
     * grabRedPack and queryRedPack address the same rid but return different models.
     */
    @GET("family/grabRedPack")
    Call<ApiBean<FamilyRobRedInfoBean>> grabRedPack(@Query("rid") int rid);

    /**
     * canShareFamily takes the recipient toUserId, but shareFamily below sends only fid.
     */
    @GET("family/canShareFamily")
    Call<ApiBean<Boolean>> canShareFamily(@Query("fid") int fid, @Query("toUserId") String toUserId);

    @GET("family/shareFamily")
    Call<ApiBean<String>> shareFamily(@Query("fid") int fid);
}
