/*
 * Builds the form parameters for the game box's server requests and hands them, with the caller's
 * result callback, to OkHttpClientManager's asynchronous GET or POST helpers. Callers get the one
 * instance through getInstance. Most request methods share that instance's single parameter map:
 * each clears it, fills it with put in a fixed order, and passes it on. The others build a fresh
 * local map per call and leave the shared one as it was. Values the caller does not pass come from
 * stored preferences through SPUtil (user name, id, phone type, imei) or from PkgUtil's channel
 * and agent id for the application context, and some methods choose the endpoint from an edition
 * string, a boolean or a small integer type.
 */
package com.norleno.gamebox.network;

import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.application.BTApplicationLike;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.ActivityResult;
import com.norleno.gamebox.domain.AllGameResult;
import com.norleno.gamebox.domain.AllSearchResult;
import com.norleno.gamebox.domain.ChangeGameResult;
import com.norleno.gamebox.domain.CoinDetailsResult;
import com.norleno.gamebox.domain.CommentsResult;
import com.norleno.gamebox.domain.CustomerResult;
import com.norleno.gamebox.domain.DealBean;
import com.norleno.gamebox.domain.DealDetail;
import com.norleno.gamebox.domain.DealsellGame;
import com.norleno.gamebox.domain.DealsellXiaohao;
import com.norleno.gamebox.domain.DjqItemResult;
import com.norleno.gamebox.domain.DownloadUrlResult;
import com.norleno.gamebox.domain.ExchageRecordResult;
import com.norleno.gamebox.domain.ExchangeGameResult;
import com.norleno.gamebox.domain.GameDetail;
import com.norleno.gamebox.domain.GameDetialGiftBag;
import com.norleno.gamebox.domain.GameTypeResult;
import com.norleno.gamebox.domain.GoldCoinResult;
import com.norleno.gamebox.domain.ImgResult;
import com.norleno.gamebox.domain.InvateMessageResult;
import com.norleno.gamebox.domain.InvateResult;
import com.norleno.gamebox.domain.MainEvent;
import com.norleno.gamebox.domain.MallDetialResult;
import com.norleno.gamebox.domain.MallExchangeResult;
import com.norleno.gamebox.domain.MallResult;
import com.norleno.gamebox.domain.MallTaskResult;
import com.norleno.gamebox.domain.MessageNewsResult;
import com.norleno.gamebox.domain.MyGift;
import com.norleno.gamebox.domain.NewDownloadBean;
import com.norleno.gamebox.domain.NewServerResult;
import com.norleno.gamebox.domain.NoviceResult;
import com.norleno.gamebox.domain.OldServerResult;
import com.norleno.gamebox.domain.RebateBean;
import com.norleno.gamebox.domain.RebateRecord;
import com.norleno.gamebox.domain.RecommendResult;
import com.norleno.gamebox.domain.SignLogResult;
import com.norleno.gamebox.domain.SlideResult;
import com.norleno.gamebox.domain.SyGameResult;
import com.norleno.gamebox.domain.TaskResult;
import com.norleno.gamebox.domain.UpdateResult;
import com.norleno.gamebox.domain.YzmResult;
import com.norleno.gamebox.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetWork {

    /**
     * Sole instance, null until the first getInstance call creates it; every later call returns
     * this same object.
     */
    private static NetWork netWork;

    /**
     * Shared parameter map reused by every method that calls getParams. It is created on first use
     * and never replaced, so it holds whatever the last such method put there until the next
     * clear. The raw LinkedHashMap keeps keys in the order they were first put.
     */
    private LinkedHashMap params;

    private String picUrl;

    /**
     * Private, so the only way to obtain an instance is getInstance.
     */
    private NetWork() {

    }

    /**
     * Lazily creates the instance on the first call and hands back that same object on every call
     * after it, so all callers share one parameter map.
     */
    public static NetWork getInstance() {
        if (netWork == null) {
            netWork =  new NetWork();
        }
        return netWork;
    }

    /**
     * Creates the map on first use only; it is not reset here, so each request method must clear
     * it before filling it.
     */
    private Map getParams() {
        if (params == null) {
            params = new LinkedHashMap();
        }
        return params;
    }

    /**
     * Adds one pair to the shared map and returns this for chaining. Putting a key that is already
     * present replaces its value but keeps the key in its original position.
     */
    private NetWork put(String key, String value) {
        getParams().put(key, value);
        return this;
    }

    //获取开屏图片
    public void requestImg(String edition, OkHttpClientManager.ResultCallback<ImgResult> callback) {
        // Clearing first drops keys from the previous request. Without it, a call made after
        // requestAllGameMessage would still carry that call's pagecode, imei, edition and
        // gametype.
        getParams().clear();
        put("type", "android");
        OkHttpClientManager.postAsyn(HttpUrl.get_img, callback, getParams());
    }

    //获取活动数据
    public void getStartActive(String username, String uid, OkHttpClientManager.ResultCallback<ActivityResult> callback) {
        getParams().clear();
        put("userName", username);
        put("userId", uid);
        // The channel is read from the application context through PkgUtil each time this is
        // called, not cached here.
        put("channelName", PkgUtil.getChannel(BTApplicationLike.context));
        OkHttpClientManager.postAsyn(HttpUrl.ACTIVE_PAGE, callback, getParams());
    }

    //获取信息栏图片
    public void requestEventInfoImage(OkHttpClientManager.ResultCallback<MainEvent> callback){
        // Uses the postAsyn overload without a parameter map, so this request carries no form
        // fields and does not touch the shared map.
        OkHttpClientManager.postAsyn(HttpUrl.event_message,callback);
    }


    //获取所有游戏
    public void requestAllGameMessage(String edition, int pagecode, String imei, String gametype, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        getParams().clear();
        put("pagecode", String.valueOf(pagecode));
        put("imei", imei);
        put("type", "android");
        put("edition"
                , edition);
        put("gametype", gametype);
        // The edition picks the endpoint. For example, "2" sends the GET to get_type_h5_game,
        // while "1", any other string or null goes to get_type_game, since "2".equals(null) is
        // false. Both branches send the same five keys.
        if ("2".equals(edition)) {
            OkHttpClientManager.getAsyn(HttpUrl.get_type_h5_game, callback, getParams());
        } else {
            OkHttpClientManager.getAsyn(HttpUrl.get_type_game, callback, getParams());
        }
    }

    /**
     * 获取返利记录
     * @param callback
     * @param username
     */
    public void requestRebateRecord(OkHttpClientManager.ResultCallback<RebateRecord> callback, String username) {
        // Builds its own map instead of using the shared one, so this request neither depends on
        // nor changes the shared map's contents.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", username);
        OkHttpClientManager.postAsyn( HttpUrl.getRebateRecord, callback, map);
    }

    //读取代金券内容
    public void getdjqitemdatas(OkHttpClientManager.ResultCallback<DjqItemResult> callback, String pageCode) {

        getParams().clear();
        put("pagecode", pageCode);
        put("type", "android");
        // The agent id comes from the packaged app through PkgUtil. The key is lowercase "cpsid"
        // here, while several other methods use "cpsId"; map keys are case-sensitive, so these are
        // different keys.
        put("cpsid", PkgUtil.getAgentId(BTApplicationLike.context));
        // When no username is stored, the placeholder text itself is sent as the username. The
        // stored value must be a String: SharedPreferences throws ClassCastException otherwise.
        put("username", SPUtil.get("username","点击立即登陆"));
        OkHttpClientManager.getAsyn(HttpUrl.get_DJQ_ITEM_DATA, callback, getParams());
    }

    //获取代金券信息
    public void getcoindetails(OkHttpClientManager.ResultCallback<CoinDetailsResult> callback, String pageCode, int type) {

        getParams().clear();
        put("pagecode", pageCode);
        put("username", SPUtil.get("username","点击立即登陆"));
        // Only a type of exactly 0 selects get_coin_details; any other value, such as 1 or -1,
        // selects get_coin_details_pay. Both requests carry the same pagecode and username.
        if (type == 0) {
            OkHttpClientManager.getAsyn(HttpUrl.get_coin_details, callback, getParams());
        } else {
            OkHttpClientManager.getAsyn(HttpUrl.get_coin_details_pay, callback, getParams());
        }


    }

    //获取下载链接
    public void requestDownloadUrl(String url, String game, String cpsuser, OkHttpClientManager.ResultCallback<DownloadUrlResult> callback) {
        getParams().clear();
        put("game", game);
        put("cpsuser", cpsuser);
        // The endpoint is a fixed literal rather than an HttpUrl constant, and the request is a
        // GET with just game and cpsuser.
        OkHttpClientManager.getAsyn("http://m.gamebox.example/channel/one/game", callback, getParams());
    }

    //获取下载连接封装
    public void requestDownLoadUriNew(String gid, String cpsuser, OkHttpClientManager.ResultCallback<NewDownloadBean> callback) {
        getParams().clear();
        put("gid", gid);
        put("cpsuser", cpsuser);
        OkHttpClientManager.postAsyn(HttpUrl.get_download_url, callback, getParams());
    }

    //获取轮播图
    public void requestSlideUrl(String edition, OkHttpClientManager.ResultCallback<List<SlideResult>> callback) {
        getParams().clear();
        put("edition", edition);
        // The stored phoneType preference is sent under the key "type", with "0" when nothing is
        // stored.
        put("type", SPUtil.get("phoneType", "0"));
        if ("2".equals(edition)) {
            OkHttpClientManager.getAsyn(HttpUrl.get_slide_h5_url, callback, getParams());
        } else {
            OkHttpClientManager.getAsyn(HttpUrl.get_slide_url, callback, getParams());
        }
    }

    //获取推荐游戏列表
    public void requestRecommendUrl(String edition, String type, String cpsid, String imei, int pagecode, OkHttpClientManager.ResultCallback<List<RecommendResult>> callback) {
        getParams().clear();
        put("type", type);
        put("cpsId", cpsid);
        put("imei", imei);
        put("pagecode", String.valueOf(pagecode));
        put("edition", edition);
        // Same edition rule as requestAllGameMessage: "2" goes to get_recommend_h5_url and
        // anything else goes to get_recommend_url, both with identical parameters.
        if ("2".equals(edition)) {
            OkHttpClientManager.getAsyn(HttpUrl.get_recommend_h5_url, callback, getParams());
        } else {
            OkHttpClientManager.getAsyn(HttpUrl.get_recommend_url, callback, getParams());
        }
    }

    public void requestDealList(String gamename, String uid, String order, String sell, String pagecode, OkHttpClientManager.ResultCallback<DealBean> callback) {

        // Uses a local map, with type fixed to "an" and the caller's strings passed through
        // unchanged; pagecode is already a String here, unlike the int page codes elsewhere.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", "an");
        map.put("gamename", gamename);
        map.put("uid", uid);
        map.put("order", order);
        map.put("sell", sell);
        map.put("pagecode", pagecode);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_LIST, callback, map);
    }

    /**
     * Takes a raw ResultCallback, so the result type is not fixed by this signature. The card type
     * comes from the caller, and the username uses the same stored-value fallback as
     * getdjqitemdatas.
     */
    public void getMyDjqDatas(OkHttpClientManager.ResultCallback callback, String type, String pageCode) {
        getParams().clear();
        put("pagecode", pageCode);
        put("type", type);
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        put("username", SPUtil.get("username","点击立即登陆"));
        OkHttpClientManager.postAsyn(HttpUrl.get_my_djq_list, callback, getParams());
    }

    //关键字搜索游戏
    public void requestGameList(String keyword, OkHttpClientManager.ResultCallback callback) {
        // The search keyword is sent under the key "gamename" in a fresh local map.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("gamename", keyword);
        OkHttpClientManager.postAsyn(HttpUrl.SEARCHER_GAME, callback, map);
    }

    public void getHotSearch(OkHttpClientManager.ResultCallback callback){
        // Sends an empty local map with GET, so the request carries no parameters but still goes
        // through the map-taking overload.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        OkHttpClientManager.getAsyn(HttpUrl.HOT_SEARCH, callback, map);
    }

    /**
     * 获取交易信息
     *
     * @param uid
     * @param model
     * @param pagecode    第几页
     * @param callback
     */
    public void requestDealRecord(String uid, String model, String pagecode, OkHttpClientManager.ResultCallback callback) {

        // Local map with type fixed to "an". The page number is passed as the caller's string
        // without conversion.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("type", "an");
        map.put("uid", uid);
        map.put("model", model);
        map.put("pagecode", pagecode);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_RECORD, callback, map);

    }

    /**
     * 获取交易号对应详情
     *
     * @param uid
     * @param transaction_id    交易号
     * @param callback
     */
    public void requestDealDetail(String uid, String transaction_id, OkHttpClientManager.ResultCallback<DealDetail> callback) {
        // Unlike the neighbouring deal methods, this one fills the shared map, so it clears it
        // first.
        getParams().clear();
        put("uid", uid);
        put("transaction_id", transaction_id);
        OkHttpClientManager.postAsyn(HttpUrl.DEAL_DETAIL, callback, getParams());
    }

    /**
     * 发起交易可交易游戏列表
     */
    public void requestDealsellGame(String uid, OkHttpClientManager.ResultCallback<DealsellGame> callback) {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Only the user id is sent, in a fresh local map.
        map.put("uid", uid);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_GAME, callback, map);

    }

    /**
     * 发起交易可交易小号列表
     */
    public void requestDealsellXiaohao(String uid, String gid, String username, OkHttpClientManager.ResultCallback<DealsellXiaohao> callback) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // All three caller values go into a local map in the order gid, uid, username.
        map.put("gid", gid);
        map.put("uid", uid);
        map.put("username", username);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_XIAOHAO, callback, map);
    }

    /**
     * 发起交易访问验证码
     */
    public void requestDealsellYZM(String pagecode, OkHttpClientManager.ResultCallback<ABCResult> callback) {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // The caller's pagecode argument is sent under the key "val", and type is fixed to "6".
        map.put("val", pagecode);
        map.put("type", "6");
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_YZM, callback, map);
    }

    /**
     * 取消交易
     */
    public void requestDealsealOff(String transaction_id, String uid, OkHttpClientManager.ResultCallback<ABCResult> callback) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // Local map carrying the user id and the transaction id to cancel.
        map.put("uid", uid);
        map.put("transaction_id", transaction_id);
        OkHttpClientManager.postAsyn(HttpUrl.DEALSELL_OFF, callback, map);
    }


    //新游连接
    public void requestNewGameUrl(String type, String cpsid, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        // Posts to the same get_newgame_url endpoint as the non-"2" branch of requestSyNewGameUrl,
        // but sends no edition key.
        getParams().clear();
        put("type", type);
        put("cpsId", cpsid);
        put("imei", imei);
        put("pagecode", String.valueOf(pagecode));
        OkHttpClientManager.postAsyn(HttpUrl.get_newgame_url, callback, getParams());
    }

    //开服数据
    public void requestOpenService(int page, String time, OkHttpClientManager.ResultCallback<OldServerResult> callback) {
        getParams().clear();
        getParams().clear();
        // The agent id comes from PkgUtil and the phone type and imei from stored preferences ("0"
        // and "" when absent). The time value comes from the caller, whereas requestServerUrl
        // sends the same keys to the same endpoint with time fixed to "3".
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        put("type", SPUtil.get("phoneType", "0"));
        put("imei", SPUtil.get("imei", ""));
        put("page", String.valueOf(page));
        put("time", time);
        OkHttpClientManager.postAsyn(HttpUrl.get_server_url, callback, getParams());
    }

    public void submitRebateInfo(String username, String gid, String time, String servername, String roleid,
                                 String rolename, String ext,
                                 OkHttpClientManager.ResultCallback<ABCResult> callback) {
        // The seven caller values are copied one to one into a local map. A null argument is kept
        // as a null value, since LinkedHashMap allows null values.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", username);
        map.put("gid", gid);
        map.put("time", time);
        map.put("servername", servername);
        map.put("roleid", roleid);
        map.put("rolename", rolename);
        map.put("ext", ext);
        OkHttpClientManager.postAsyn(HttpUrl.submitRebateInfo, callback, map);
    }

    //热门游戏连接
    public void requestHotGameUrl(String type, String cpsid, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        getParams().clear();
        put("type", type);
        // The agent id read through PkgUtil is what goes under cpsId in this request.
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        put("imei", imei);
        put("pagecode", String.valueOf(pagecode));
        OkHttpClientManager.postAsyn(HttpUrl.get_hotgame_url, callback, getParams());
    }

    //人气游戏连接
    public void requestRankGameUrl(String edition, String pktype, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> callback) {

        getParams().clear();
        put("type", SPUtil.get("phoneType", "0"));
        put("edition", edition);
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        put("pktype", pktype);
        put("imei", imei);

        put("pagecode", String.valueOf(pagecode));
        // Edition "2" posts to get_hotgame_h5_url, and any other edition posts to get_hotgame_url,
        // the endpoint requestHotGameUrl also uses. Type comes from the stored phoneType, not from
        // an argument.
        if ("2".equals(edition)) {
            OkHttpClientManager.postAsyn(HttpUrl.get_hotgame_h5_url, callback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_hotgame_url, callback, getParams());

        }
    }

    //获取开服数据
    public void requestServerUrl(int pagecode, OkHttpClientManager.ResultCallback<OldServerResult> callback) {

        getParams().clear();
        // Uses the same keys and endpoint as requestOpenService, but with the page number
        // converted from an int and the time fixed.
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        put("type", SPUtil.get("phoneType", "0"));
        put("imei", SPUtil.get("imei", ""));
        put("page", String.valueOf(pagecode));
        put("time", "3");
        OkHttpClientManager.postAsyn(HttpUrl.get_server_url, callback, getParams());
    }


    //获取返利数据
    public void getRebateData(OkHttpClientManager.ResultCallback<RebateBean> callback, String username) {

        // Local map holding only the user name.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("username", username);
        OkHttpClientManager.postAsyn(HttpUrl.getRebateMessage, callback, map);
    }

    //游戏详情 开服
    public void requestGameDetailServerUrl(String gid, OkHttpClientManager.ResultCallback<List<NewServerResult>> callback) {
        // Sends the agent id under the lowercase key "cpsid". Phone type and imei come from
        // preferences, with "0" and "" as defaults.
        getParams().clear();
        put("gid", gid);
        put("cpsid", PkgUtil.getAgentId(BTApplicationLike.context));
        put("type", SPUtil.get("phoneType", "0"));
        put("imei",SPUtil.get("imei",""));
        OkHttpClientManager.getAsyn(HttpUrl.get_game_server_url, callback, getParams());
    }

    //获取搜索页面数据
    public void requestAllSearchUrl(OkHttpClientManager.ResultCallback<List<AllSearchResult>> callback) {
        // GET without a parameter map; the shared map is left untouched.
        OkHttpClientManager.getAsyn(HttpUrl.get_allsearch_url, callback);
    }

    //获取搜索结果数据
    public void requestSearchUrl(String val, OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>> callback) {
        getParams().clear();
        // The search text goes under the key "val".
        put("val", val);
        OkHttpClientManager.getAsyn(HttpUrl.get_search_url, callback, getParams());
    }

    //登陆验证码获取
    public void requestYzmUrl(String phone, String type, OkHttpClientManager.ResultCallback<YzmResult> callback) {
        getParams().clear();
        // The phone number is sent under the key "val", together with the caller's code type.
        put("val", phone);
        put("type", type);
        OkHttpClientManager.postAsyn(HttpUrl.yzm_url, callback, getParams());
    }

    //绑定手机验证吗
    public void requestYzmbindUrl(String type, OkHttpClientManager.ResultCallback<YzmResult> callback) {
        getParams().clear();
        // The user id is read from the stored "id" preference, with "" when absent. It goes to the
        // same yzm_url endpoint as requestYzmUrl, but carries uid where that call carries val.
        put("uid", SPUtil.get("id", ""));
        put("type", type);
        OkHttpClientManager.postAsyn(HttpUrl.yzm_url, callback, getParams());
    }

    //获取网游礼包
    public void requestHotGiftUrl(String uid, int type, int pagecode, String cpsId, OkHttpClientManager.ResultCallback<NoviceResult> callback) {
        getParams().clear();
        put("uid", uid);
        put("cpsId", cpsId);
        put("pagecode", String.valueOf(pagecode));
        // Types 1, 2 and 3 select the hot, senior and exclusive gift endpoints. Any other value
        // makes no request, so the callback is never passed on, although the shared map has
        // already been refilled.
        switch (type) {
            case 1:
                OkHttpClientManager.postAsyn(HttpUrl.gift_hot, callback, getParams());
                break;
            case 2:
                OkHttpClientManager.postAsyn(HttpUrl.gift_senior, callback, getParams());
                break;
            case 3:
                OkHttpClientManager.postAsyn(HttpUrl.gift_exclusive, callback, getParams());
                break;
        }

    }
//获取新手礼包

    public void getNoviceUrl(int pagecode, String uid, String cpsid, OkHttpClientManager.ResultCallback<NoviceResult> callback) {
        getParams().clear();

        // Page number first, then uid and cpsId, all from the caller.
        put("pagecode", String.valueOf(pagecode));
        put("uid", uid);
        put("cpsId", cpsid);
        OkHttpClientManager.postAsyn(HttpUrl.getNovice, callback, getParams());
    }

    //获取我的礼包
    public void getMygiftUrl(String uid, int pagecode, OkHttpClientManager.ResultCallback<MyGift> callback) {
        getParams().clear();
        // Sends the user id and the page code converted from an int.
        put("uid", uid);
        put("pagecode", String.valueOf(pagecode));
        OkHttpClientManager.postAsyn(HttpUrl.getMygift, callback, getParams());
    }

    //获取游戏详情

    public void getGameDetailsUrl(boolean ish5, String gid, String imei, String type, OkHttpClientManager.ResultCallback<GameDetail> callback) {
        getParams().clear();
        put("gid", gid);
        put("imei", imei);
        put("type", type);
        // A true ish5 posts to get_h5gamedetail_url and false posts to get_gamedetail_url; the
        // parameters are the same in both branches.
        if (ish5) {
            OkHttpClientManager.postAsyn(HttpUrl.get_h5gamedetail_url, callback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_gamedetail_url, callback, getParams());
        }

    }

    //游戏详情礼包
    public void getGameDetailsGiftBagUrl(String uid, String gid, String cpsid, String phoneType, OkHttpClientManager.ResultCallback<GameDetialGiftBag> callback) {
        getParams().clear();
        // Phone type comes from the caller here, under the key "phoneType", rather than from
        // stored preferences.
        put("uid", uid);
        put("gid", gid);
        put("cpsId", cpsid);
        put("phoneType", phoneType);
        OkHttpClientManager.postAsyn(HttpUrl.getGameDetialGiftBag, callback, getParams());
    }

    //获取新闻列表
    public void getGameMessageUrl(int type, int pagecode, OkHttpClientManager.ResultCallback<MessageNewsResult> callback) {
        getParams().clear();
        put("pagecode", String.valueOf(pagecode));
        // Types 1 to 4 choose the news, activity, raiders or beauty list with a GET. Any other
        // type sends nothing and never hands the callback on.
        switch (type) {
            case 1:
                OkHttpClientManager.getAsyn(HttpUrl.getNewsMessage, callback, getParams());
                break;
            case 2:
                OkHttpClientManager.getAsyn(HttpUrl.getActivityMessage, callback, getParams());
                break;
            case 3:
                OkHttpClientManager.getAsyn(HttpUrl.getRaidersMessage, callback, getParams());
                break;
            case 4:
                OkHttpClientManager.getAsyn(HttpUrl.getBeautyMessage, callback, getParams());
                break;

        }

    }


    //获取游戏详情新闻列表
    public void getGameDetailsMessageUrl(String gid, String cpsId, String phoneType, OkHttpClientManager.ResultCallback<MessageNewsResult> callback) {
        getParams().clear();
        // Gid, cpsId and phoneType are all taken from the caller.
        put("gid", gid);
        put("cpsId", cpsId);
        put("phoneType", phoneType);
        OkHttpClientManager.postAsyn(HttpUrl.get_gameDetailsInfomation_url, callback, getParams());
    }

    //获取客服列表
    public void getCustomerUrl(String cpsId, OkHttpClientManager.ResultCallback<CustomerResult> callback) {
        getParams().clear();
        // The only parameter is the caller's cpsId.
        put("cpsId", cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.get_customer_url, callback, getParams());
    }


    //获取邀请列表
    public void getInvateUrl(String uid, OkHttpClientManager.ResultCallback<InvateResult> callback) {
        getParams().clear();
        put("uid", uid);
        // appid is fixed to "2" here, as in the other mall, invite and task requests below.
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_invate_url, callback, getParams());
    }

    //获取版本更新信息
    public void getUpdateUrl(String cpsId, String username, OkHttpClientManager.ResultCallback<UpdateResult> callback) {
        getParams().clear();
        // The username argument is sent under the key "type", and no key named username is sent.
        put("type", username);
        put("cpsId", cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.get_update_url, callback, getParams());
    }

    //极光跳转
    public void getJpushUrl(String registration_id, String cpsId, String username, String type, OkHttpClientManager.ResultCallback<String> callback) {
        getParams().clear();
        // The cpsId argument is sent under "device_type" and the type argument under
        // "software_type". The callback receives a plain String result type.
        put("registration_id", registration_id);
        put("device_type", cpsId);
        put("username", username);
        put("software_type", type);
        OkHttpClientManager.postAsyn(HttpUrl.get_jpush_url, callback, getParams());
    }

    //商城头部数据
    public void getMallUrl(OkHttpClientManager.ResultCallback<MallResult> callback) {
        getParams().clear();
        // The request carries only the fixed appid.
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_index_url, callback, getParams());
    }

    //获取商品详情
    public void getMallDetailUrl(String gid, OkHttpClientManager.ResultCallback<MallDetialResult> callback) {
        getParams().clear();
        // The product id is sent under "gid" together with the fixed appid.
        put("gid", gid);
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_detail_url, callback, getParams());
    }

    //获取商品列表
    public void getMallListUrl(String type, int pagecode, OkHttpClientManager.ResultCallback<MallExchangeResult> callback) {
        getParams().clear();
        // The list type and the page code converted from an int are sent with the fixed appid.
        put("type", type);
        put("pagecode", String.valueOf(pagecode));
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_mall_list_url, callback, getParams());
    }

    //获取积分记录
    public void getExchageRecordUrl(String uid, int pagecode, OkHttpClientManager.ResultCallback<ExchageRecordResult> callback) {
        getParams().clear();
        // The record list is paged by the int page code, with the caller's uid.
        put("uid", uid);
        put("pagecode", String.valueOf(pagecode));
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_exchage_record_url, callback, getParams());
    }

    //获取签到记录
    public void getSignLogUrl(String uid, OkHttpClientManager.ResultCallback<SignLogResult> callback) {
        getParams().clear();
        // Only uid and the fixed appid are sent.
        put("uid", uid);
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.signlog_log_url, callback, getParams());
    }

    //获取有交易信息的游戏列表
    public void getexchangeGameUrl(OkHttpClientManager.ResultCallback<ExchangeGameResult> callback) {
        getParams().clear();
        put("appid", "2");
        // Unlike most callers that pass a uid, this method reads it from the stored "id"
        // preference, with "" when absent.
        put("uid", SPUtil.get("id", ""));
        OkHttpClientManager.postAsyn(HttpUrl.exchange_game_url, callback, getParams());
    }

    //获取赚积分任务列表
    public void getMallMakeScoreUrl(String uid, OkHttpClientManager.ResultCallback<MallTaskResult> callback) {
        getParams().clear();
        // Uid comes from the caller and appid is fixed.
        put("uid", uid);
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.get_make_score__url, callback, getParams());
    }



    //粉包
    public void putGameFenbao(String uid, OkHttpClientManager.ResultCallback<GoldCoinResult> callback) {
        getParams().clear();
        // The uid argument is sent under the key "id", and the endpoint is a fixed literal rather
        // than an HttpUrl constant.
        put("id", uid);
        put("appid", "2");
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        OkHttpClientManager.postAsyn("http://m.gamebox.example/game/fanbao", callback, getParams());
    }

    public void getGameType(OkHttpClientManager.ResultCallback<GameTypeResult> callback) {
        getParams().clear();
        // Both values are read at call time: the phone type from preferences ("0" default) and the
        // agent id through PkgUtil.
        put("type", SPUtil.get("phoneType", "0"));
        put("cpsId", PkgUtil.getAgentId(BTApplicationLike.context));
        OkHttpClientManager.postAsyn(HttpUrl.url_game_Type, callback, getParams());
    }

    public void getInvateMessage(OkHttpClientManager.ResultCallback<InvateMessageResult> callback) {
        getParams().clear();
        // The request carries only the fixed appid.
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.getInvateMessage, callback, getParams());
    }

    //获取推荐游戏
    public void getGameDetailsChangeGame(String gid,String type,String cpsId,OkHttpClientManager.ResultCallback<List<ChangeGameResult>> callback){
        getParams().clear();
        // Gid, type and cpsId come straight from the caller.
        put("gid",gid);
        put("type",type);
        put("cpsId",cpsId);
        OkHttpClientManager.postAsyn(HttpUrl.get_gamedetails_changegame, callback, getParams());
    }



    // 获取新游
    public void requestSyNewGameUrl(String edition, String type, String cpsid, String imei, int pagecode, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        getParams().clear();
        // Same keys as requestNewGameUrl plus edition. Edition "2" routes to get_newgame_h5_url
        // and anything else to get_newgame_url.
        put("type", type);
        put("cpsId", cpsid);
        put("imei", imei);

        put("pagecode", String.valueOf(pagecode));
        put("edition", edition);
        if ("2".equals(edition)) {
            OkHttpClientManager.postAsyn(HttpUrl.get_newgame_h5_url, callback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_newgame_url, callback, getParams());
        }
    }

    //获取手游热度
    public void requestSyHotGameUrl(String edition, String type, String cpsid, String imei, int pagecode, OkHttpClientManager.ResultCallback<SyGameResult> callback) {

        getParams().clear();
        put("type", type);
        put("cpsId", cpsid);
        put("imei", imei);

        put("pagecode", String.valueOf(pagecode));
        put("edition", edition);
        // This second put replaces the caller's type. Because LinkedHashMap keeps a replaced key
        // in its first position, a call with type "1" ends with the map {type=android, cpsId,
        // imei, pagecode, edition}.
        put("type", "android");
        // Edition "2" posts to get_synewgame_h5_url; any other edition, including null, posts to
        // get_synewgame_url.
        if ("2".equals(edition)) {
            OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_h5_url, callback, getParams());
        } else {
            OkHttpClientManager.postAsyn(HttpUrl.get_synewgame_url, callback, getParams());
        }
    }
/*
* 获取游戏提问列表
* */
    public void requestAskList(String gid, int pagecode,OkHttpClientManager.ResultCallback<CommentsResult> callback) {
        // Uid and username come from preferences, using the same fallbacks as elsewhere. Type and
        // type1 are fixed strings, and only gid and the page code come from the caller.
        getParams().clear();
        put("pagecode", String.valueOf(pagecode));
        put("appid", "2");
        put("uid", SPUtil.get("id", ""));
        put("username",SPUtil.get("username","点击立即登陆"));
        put("gid",gid);
        put("type","ios");
        put("type1","5");
        OkHttpClientManager.postAsyn(HttpUrl.get_gamedetailcomments_url, callback, getParams());
    }
    public void getnewrecord(OkHttpClientManager.ResultCallback<ABCResult> callback) {
        getParams().clear();
        // The stored username, or the fallback text, is sent with the fixed appid.
        put("username", SPUtil.get("username","点击立即登陆"));
        put("appid", "2");
        OkHttpClientManager.postAsyn(HttpUrl.GET_ANY_NEW_RECORD, callback, getParams());
    }

    public void requestTaskList(int index, OkHttpClientManager.ResultCallback<TaskResult> callback) {
        getParams().clear();
        // Both values are read from preferences at call time, with phoneType defaulting to "0".
        put("username", SPUtil.get("username","点击立即登陆"));
        put("phoneType", SPUtil.get("phoneType", "0"));
        put("appid", "2");
        // The url stays null unless index is 1, 2 or 3. For any other index, null is handed to
        // postAsyn as is.
        String url = null;
        switch (index){
            case 1:
                url = HttpUrl.GET_DAILY_TASK;
                break;
            case 2:
                url = HttpUrl.GET_NOVICE_TASK;
                break;
            case 3:
                url = HttpUrl.GET_MEDAL_TASK;
                break;
        }
        // Logs the chosen url, which is null for an unmatched index, before the request is made.
        LogUtils.e("康康任务链接"+url);
        OkHttpClientManager.postAsyn(url, callback, getParams());
    }
}
