/*
 * Declares the server endpoints as a Retrofit interface. Retrofit builds the implementation,
 * resolves each relative path against its base URL, and turns every method call into a Call that
 * does nothing until it is executed or enqueued. A Call runs once, so clone it to retry. On form
 * methods, a null String or List field is left out of the body, while int and long fields are
 * always sent. Retrofit rejects a form-encoded method with no @Field, so adding the first
 * parameter to a bare method also means adding @FormUrlEncoded.
 */
package com.norleno.gamebox;

import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.norleno.gamebox.result.ArticleBean;
import com.norleno.gamebox.result.CategoryBean;
import com.norleno.gamebox.result.ChildCommentDetail;
import com.norleno.gamebox.result.CommentListResult;
import com.norleno.gamebox.result.CouponListResult;
import com.norleno.gamebox.result.DealDetailResult;
import com.norleno.gamebox.result.DealListResult;
import com.norleno.gamebox.result.DealRecordItem;
import com.norleno.gamebox.result.ExclusiveCoupon;
import com.norleno.gamebox.result.GameBean;
import com.norleno.gamebox.result.GameDetailBean;
import com.norleno.gamebox.result.GameItemResult;
import com.norleno.gamebox.result.GetDownloadResult;
import com.norleno.gamebox.result.GiftBean;
import com.norleno.gamebox.result.GiftListResult;
import com.norleno.gamebox.result.GoldCoinDetailList;
import com.norleno.gamebox.result.HomeSuggestBean;
import com.norleno.gamebox.result.HotListBean;
import com.norleno.gamebox.result.ListResult;
import com.norleno.gamebox.result.MobileResult;
import com.norleno.gamebox.result.OSSResult;
import com.norleno.gamebox.result.PayResult;
import com.norleno.gamebox.result.RealNameResult;
import com.norleno.gamebox.result.RebateResult;
import com.norleno.gamebox.result.ServerListBean;
import com.norleno.gamebox.result.SplashResponse;
import com.norleno.gamebox.result.SuggestEntity;
import com.norleno.gamebox.result.UpdateBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's server API. Every call is a POST; RequestBodyInterceptor turns the form fields into the
 * signed JSON body, so methods with parameters are form-encoded and parameterless ones are not.
 */
public interface MainApiService {

    /* user */
    @POST("user/splash")
    Call<ResponseBean<SplashResponse>> getSplashImg();

    /**
     * Returns the same LoginResult payload as login and register, so one handler can serve all
     * three.
     */
    @FormUrlEncoded
    @POST("user/loginWithToken")
    Call<ResponseBean<LoginResult>> loginWithToken(@Field("token") String token);

    /**
     * A null username or password is omitted from the form, not sent as an empty value.
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<ResponseBean<LoginResult>> login(@Field("username") String username, @Field("password") String password);

    /**
     * The int type is always sent; any of the five String fields passed as null drops out of the
     * form.
     */
    @FormUrlEncoded
    @POST("user/register")
    Call<ResponseBean<LoginResult>> register(@Field("type") int type, @Field("username") String username,
                                             @Field("password") String password, @Field("rePassword") String rePassword,
                                             @Field("mobile") String mobile, @Field("code") String code);

    /**
     * Field order is mobile then type, the reverse of register's type-first order.
     */
    @FormUrlEncoded
    @POST("user/vcode")
    Call<ResponseBean<Boolean>> getVCode(@Field("mobile") String mobile, @Field("type") int type);

    /**
     * Answers with a LoginResult rather than the Boolean that most change calls return.
     */
    @FormUrlEncoded
    @POST("user/updatePwd")
    Call<ResponseBean<LoginResult>> updatePwd(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword,
                                              @Field("type") int type);

    /**
     * Has no fields and therefore no form annotation; the payload is a Boolean.
     */
    @POST("user/logout")
    Call<ResponseBean<Boolean>> logout();

    @POST("app/checkUpdate")
    Call<ResponseBean<UpdateBean>> checkUpdate();

    @POST("user/realInfo")
    Call<ResponseBean<RealNameResult>> getRealInfo();

    @FormUrlEncoded
    @POST("user/verifiedName")
    Call<ResponseBean<Boolean>> verifiedName(@Field("realName") String realName, @Field("idCard") String idCard);

    @POST("user/mobileInfo")
    Call<ResponseBean<MobileResult>> getMobileInfo();

    /**
     * Its payload is a String, unlike updateUserAvatar and updateDealItem, which answer with a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("user/updateNickname")
    Call<ResponseBean<String>> updateNickname(@Field("nickname") String nickname);

    /**
     * The int type is always sent; the payload is parsed as OSSResult.
     */
    @FormUrlEncoded
    @POST("user/ossUrl")
    Call<ResponseBean<OSSResult>> getOSSUrl(@Field("type") int type);

    @FormUrlEncoded
    @POST("user/updateAvatar")
    Call<ResponseBean<Boolean>> updateUserAvatar(@Field("avatar") String avatar);

    /* money */
    @POST("user/platformCoin")
    Call<ResponseBean<Double>> getPlatformCoin();

    @POST("user/goldCoin")
    Call<ResponseBean<Integer>> getGoldCoin();

    /**
     * Takes page, size, then type; all three are ints, so none of them can be left out.
     */
    @FormUrlEncoded
    @POST("user/goldCoinList")
    Call<ResponseBean<GoldCoinDetailList>> getGoldCoinList(@Field("page") int page, @Field("size") int size, @Field("type") int type);

    @FormUrlEncoded
    @POST("coupon/list")
    Call<ResponseBean<CouponListResult>> getCouponList(@Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("coupon/get")
    Call<ResponseBean<Boolean>> getCoupon(@Field("couponId") String couponId);

    /**
     * Takes type first, then page and size, while getCouponList takes no type at all.
     */
    @FormUrlEncoded
    @POST("coupon/mine")
    Call<ResponseBean<CouponListResult>> getMyCouponList(@Field("type") int type, @Field("page") int page, @Field("size") int size);

    /**
     * Takes size before page, the reverse of most paged calls here, so swapped arguments would
     * still compile.
     */
    @FormUrlEncoded
    @POST("gift/mine")
    Call<ResponseBean<GiftListResult>> getMineGiftList(@Field("size") int size, @Field("page") int page);

    /**
     * Returns a bare List of GiftBean rather than a paged wrapper; a null gid is omitted from the
     * form.
     */
    @FormUrlEncoded
    @POST("gift/game")
    Call<ResponseBean<List<GiftBean>>> getGameGiftList(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("gift/apply")
    Call<ResponseBean<Boolean>> applyGift(@Field("giftId") String giftId);

    /**
     * Also takes size before page, and shares the RebateResult payload with getRebateRecordList.
     */
    @FormUrlEncoded
    @POST("rebate/info")
    Call<ResponseBean<RebateResult>> getRebateInfoList(@Field("size") int size, @Field("page") int page);

    @FormUrlEncoded
    @POST("rebate/record")
    Call<ResponseBean<RebateResult>> getRebateRecordList(@Field("size") int size, @Field("page") int page);

    /**
     * Sends seven String fields; any left null is dropped from the form instead of being sent
     * empty.
     */
    @FormUrlEncoded
    @POST("rebate/apply")
    Call<ResponseBean<Boolean>> getRebateInfoDefine(@Field("roleId") String roleId, @Field("serverId") String serverId,
                                                    @Field("gameId") String gameId, @Field("chargeDate") String chargeDate,
                                                    @Field("contact") String contact, @Field("remark") String remark,
                                                    @Field("subAccount") String subAccount);

    /* games */
    @POST("game/category")
    Call<ResponseBean<List<CategoryBean>>> getCateGory();

    /**
     * The four ints are always sent, so every numeric filter needs some value; gameType and
     * gameName can be left out by passing null.
     */
    @FormUrlEncoded
    @POST("game/all")
    Call<ResponseBean<ListResult<GameItemResult>>> getAllGameList(@Field("gameType") String gameType, @Field("gameMethod") int gameMethod,
                                                                  @Field("welfareType") int welfareType, @Field("gameName") String gameName,
                                                                  @Field("searchMethod") int searchMethod, @Field("page") int page,
                                                                  @Field("size") int size);

    /**
     * Here type is a String, while most other type fields in this interface are ints.
     */
    @FormUrlEncoded
    @POST("game/hot")
    Call<ResponseBean<HotListBean>> getHotGameList(@Field("type") String type, @Field("page") int page, @Field("size") int size);

    @POST("home/banner")
    Call<ResponseBean<List<GameBean>>> getHomeBanner();

    /**
     * Takes a page but no size, so the request itself carries no page length.
     */
    @FormUrlEncoded
    @POST("home/authorSuggest")
    Call<ResponseBean<HomeSuggestBean>> getAuthorSuggest(@Field("page") int page);

    @POST("home/suggest")
    Call<ResponseBean<List<SuggestEntity>>> getSuggestData();

    @POST("home/hot")
    Call<ResponseBean<List<GameItemResult>>> getHomeHot();

    @POST("game/hotSearch")
    Call<ResponseBean<List<String>>> getHotSearchList();

    /**
     * gid is the only field, the same single field that getPersonalCoupon and getGameDownLoadUrl
     * send.
     */
    @FormUrlEncoded
    @POST("game/detail")
    Call<ResponseBean<GameDetailBean>> getGameDetail(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("coupon/game")
    Call<ResponseBean<List<ExclusiveCoupon>>> getPersonalCoupon(@Field("gid") String gid);

    @FormUrlEncoded
    @POST("game/downloadUrl")
    Call<ResponseBean<GetDownloadResult>> getGameDownLoadUrl(@Field("gid") String gid);

    /**
     * size and page are Strings here, so callers convert numbers to text; a null one is omitted.
     */
    @FormUrlEncoded
    @POST("game/servers")
    Call<ResponseBean<ServerListBean>> getGameServerList(@Field("gid") String gid, @Field("flag") String flag,
                                                         @Field("size") String size, @Field("page") String page);

    /**
     * Takes the same four String fields as getGameServerList, with type in place of flag.
     */
    @FormUrlEncoded
    @POST("game/news")
    Call<ResponseBean<ArticleBean>> getInfoList(@Field("gid") String gid, @Field("type") String type,
                                                @Field("size") String size, @Field("page") String page);

    /* comments */
    @FormUrlEncoded
    @POST("comment/list")
    Call<ResponseBean<CommentListResult>> getCommentList(@Field("type") int type, @Field("gid") String gid,
                                                         @Field("page") int page, @Field("size") int size);

    /**
     * commentId is a long, matching setLike and the id fields of commitComment.
     */
    @FormUrlEncoded
    @POST("comment/children")
    Call<ResponseBean<ChildCommentDetail>> getChildCommentDetail(@Field("commentId") long commentId, @Field("page") int page,
                                                                 @Field("size") int size);

    @FormUrlEncoded
    @POST("comment/like")
    Call<ResponseBean<Boolean>> setLike(@Field("commentId") long commentId);

    /**
     * replyId, parentId and toUid are primitive longs that are always sent, so every caller must
     * supply a number for each.
     */
    @FormUrlEncoded
    @POST("comment/commit")
    Call<ResponseBean<Boolean>> commitComment(@Field("gid") String gid, @Field("content") String content,
                                              @Field("replyId") long replyId, @Field("parentId") long parentId,
                                              @Field("toUid") long toUid, @Field("type") int type);

    /* deals */
    @FormUrlEncoded
    @POST("deal/list")
    Call<ResponseBean<DealListResult>> getDealList(@Field("sort") int sort, @Field("gameName") String gameName,
                                                   @Field("page") int page, @Field("size") int size);

    @FormUrlEncoded
    @POST("deal/detail")
    Call<ResponseBean<DealDetailResult>> getDealDetail(@Field("id") String id);

    /**
     * The int status is always sent alongside the String id.
     */
    @FormUrlEncoded
    @POST("deal/update")
    Call<ResponseBean<Boolean>> updateDealItem(@Field("id") String id, @Field("status") int status);

    /**
     * model is an int sent with page and size; the payload is a ListResult of DealRecordItem.
     */
    @FormUrlEncoded
    @POST("deal/record")
    Call<ResponseBean<ListResult<DealRecordItem>>> getDealRecordList(@Field("model") int model, @Field("page") int page,
                                                                     @Field("size") int size);

    /**
     * imageUrls becomes one imageUrls form pair per list element, in list order, and an empty list
     * sends none. The ints altId and deviceType are always sent.
     */
    @FormUrlEncoded
    @POST("deal/add")
    Call<ResponseBean<Boolean>> addDealItem(@Field("gameId") String gameId, @Field("id") String id, @Field("altId") int altId,
                                            @Field("deviceType") int deviceType, @Field("zone") String zone,
                                            @Field("price") String price, @Field("title") String title,
                                            @Field("des") String des, @Field("secondPwd") String secondPwd,
                                            @Field("code") String code, @Field("imageUrls") List<String> imageUrls);

    /**
     * price is a String sent exactly as given, so its format is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("deal/pay")
    Call<ResponseBean<PayResult>> payForAccout(@Field("payWay") String payWay, @Field("price") String price,
                                               @Field("dealId") String dealId);
}
