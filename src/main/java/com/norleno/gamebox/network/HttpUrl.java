/*
 * Central table of server addresses for the app's REST API and its H5 pages. Most endpoint fields
 * are a path appended to getMode(), and the H5 routes are appended to getH5Host(); both pick an
 * environment from the same stored "api_type" setting. All those fields are evaluated once, in
 * declaration order, when the class is first initialized, so the setting's value at that moment
 * fixes them, while later calls to getMode() and getH5Host() read the setting again. A few
 * addresses use fixed hosts or URL_WWW and ignore the setting.
 */
package com.norleno.gamebox.network;

import com.cn.privemex.utils.SPUtil;

public class HttpUrl {
    /**
     * The pre-release REST prefix has the same text as URL_RELEASE, so api_type 3 and 4 reach one
     * REST host while their H5 hosts, H5_PRE and H5_RELEASE, differ.
     */
    private static final String URL_PRE = "https://www.appserver.example/cdcloud/";
    private static final String H5_PRE = "https://app-h5-pre.appserver.example/";
    private static final String URL_TEST = "http://www-test.appserver.example/cdcloud/";
    private static final String URL_DEV = "http://www-dev.appserver.example/cdcloud/";
    private static final String URL_RELEASE = "https://www.appserver.example/cdcloud/";
    private static final String H5_TEST = "http://app-h5.test.appserver.example/";
    private static final String H5_DEV = "http://app-h5.dev.appserver.example/";
    private static final String H5_RELEASE = "https://app-h5.appserver.example/";

    /**
     * Mutable and false at load; getLog() returns the current value on each call, so assigning it
     * at runtime takes effect at once, unlike the prefixed URL fields.
     */
    public static boolean isDebug = false;

    /** Log日志开关*/
    public static boolean getLog() {
        return isDebug;
    }

    /**
     * Fixed addresses that do not depend on api_type.
     */
    public static final String url_game_fenbao = "http://m.portal.example/game/fanbao";
    public static final String DOWN_LOAD_NEW = "http://m.portal.example/channel/one/game";
    /**
     * Computed during class initialization: with api_type 1 this becomes URL_DEV followed by
     * "Buyxiaohaoalipay/buy" and keeps that value for the life of the class, even if the setting
     * changes later. The URL_* fields that getMode() returns are declared above and are constant
     * strings, so they are already set here.
     */
    public static final String PTB_PAY = getMode() + "Buyxiaohaoalipay/buy";//买小号接口
    public static final String WECHAT_PAY = getMode() + "Buyxiaohaowx/buy";//买小号微信支付接口
    public static final String ACTIVE_PAGE = getMode() + "Activity/getActivity";//活动页面
    public static final String DEAL_LIST = getMode() + "transaction/transactionlists";//交易列表
    public static final String get_my_djq_list = getMode() + "Coupon/mycoupons";//获取我的账号可用代金券列表,
    public static final String DEAL_RECORD = getMode() + "transaction/trades";//交易记录
    public static final String DEAL_DETAIL = getMode() + "transaction/details";//交易小号详情
    public static final String SEARCHER_GAME = getMode() + "transaction/searchxiaohaogamelists";//游戏模糊搜索
    public static final String HOT_SEARCH = getMode() + "game/getSearchHotKeys";//游戏热搜
    public static final String DEALSELL_GAME = getMode() + "transaction/gamelists";//我要出售游戏列表
    public static final String DEALSELL_XIAOHAO = getMode() + "transaction/xiaohaolists";//我要出售小号列表
    public static final String DEALSELL_OFF = getMode() + "transaction/off";//小号下架

    public static final String DEALSELL_YZM = getMode() + "user/yzm3";//交易提交的验证码
    public static final String DEAL_JZPAY = getMode() + "pigpay/buy";//交易购买支付

    public static final String get_img = getMode() + "user/getloading";//获取启动页的启动图
    public static final String getcheckBinding = getMode() + "user/phoneBangState";//检测账号是否绑定手机号
    public static final String getchangeBinding = getMode() + "user/jieBinding";//解绑手机号
    public static final String getRebateMessage = getMode() + "gm/checkFanli";//检测账号是否可以领奖
    public static final String submitRebateInfo = getMode() + "gm/applyFanli";//提交领奖申请
    public static final String getRebateRecord = getMode() + "gm/listFanli";//查看领奖申请
    public static final String DEAL_Alipay = getMode() + "xxpay/alipay";//余额充值支付宝
    public static final String DEAL_WXPAY = getMode() + "xxpay/wxpay";//余额充值微信
    public static final String url_game_Type = getMode() + "game/gamestypes";
    public static final String getInvateMessage = getMode() + "welcome/about";
    public static final String get_gamedetails_changegame = getMode() + "game/gamechange";//详情切换游戏和gameId获取详情
    public static final String get_synewgame_url = getMode() + "game/homegamelists";//首页游戏列表
    public static final String get_synewgame_h5_url = getMode() + "game/h5homegamelists";//首页h5游戏列表
    public static final String GET_ANY_NEW_RECORD = getMode() + "task/check";//获取相应新手任务
    public static final String GET_NOVICE_TASK = getMode() + "Task/Junior";//获取新手任务
    public static final String GET_MEDAL_TASK = getMode() + "Task/medal";//获取成就任务
    public static final String GET_DAILY_TASK = getMode() + "Task/daily";//获取日常任务
    public static final String ACHIEVE_TASK = getMode() + "Task/achieve";//领取任务的道具

    /**
     * Non-final host prefix. URL_USER_TOURIST, URL_WEICHAT_LOGIN and get_jpush_url copy its value
     * at initialization, so reassigning it later does not change them.
     */
    public static String URL_WWW = "https://www.appserver.example/";
    /**
     * Built from URL_WWW rather than getMode(), so api_type does not affect it; being final, it
     * cannot be changed afterwards.
     */
    public static final String URL_USER_TOURIST = URL_WWW + "Sdkapi/visitors/visitors";
    public static final String URL_WEICHAT_LOGIN = URL_WWW + "Sdkapi/Login/bang_handle";
    //获取游戏列表
    public static String get_all_game = getMode() + "game/allGame";
    /**
     * Static but not final, like the fields that follow: the starting value is getMode() plus the
     * path, yet other code may reassign it at runtime, which the final fields above rule out.
     */
    public static String get_type_game = getMode() + "game/allTypeGame";
    public static String get_type_h5_game = getMode() + "game/h5allTypeGame";
    public static String get_download_url = getMode() + "one/game";

    // 游戏页游戏列表
    public static String get_slide_url = getMode() + "game/gameSlide";//热播的滑动
    public static String get_slide_h5_url = getMode() + "game/h5gameSlide";//热播的滑动
    public static String get_newgame_url = getMode() + "game/newgame";//新游
    public static String get_newgame_h5_url = getMode() + "game/h5newgame";//h5新游
    public static String get_hotgame_url = getMode() + "game/gamepk";//游戏热播
    public static String get_hotgame_h5_url = getMode() + "game/h5gamepk";//游戏热播
    public static String get_recommend_url = getMode() + "game/index";//游戏推荐
    public static String get_recommend_h5_url = getMode() + "game/h5index";//h5游戏推荐
    public static String get_server_url = getMode() + "game/getserver";//游戏服务器
    public static String get_allsearch_url = getMode() + "game/search";//全部游戏搜索
    public static String get_search_url = getMode() + "game/toSearch";//游戏搜索
    public static String get_gamedetail_url = getMode() + "game/gameDetails";//游戏详情
    public static String get_h5gamedetail_url = getMode() + "game/h5gameDetails";//h5游戏详情

    //游戏评论
    public static String get_gamedetailcomments_url = getMode() + "Comments/get";//获取评论
    public static String get_Segamedetailcomments_url = getMode() + "Comments/listscomments";//获取二级评论
    public static String get_likegamedetailcomments_url = getMode() + "Comments/good";//点赞评论
    public static String send_gamedetailcomments_url = getMode() + "Comments/commit";//提交评论
    //滑动事件统计
    public static String event_message = getMode() + "gm/tjSlide";
    //登录界面
    public static String normal_register_url = getMode() + "user/GeneralReg";//普通注册接口
    public static String yzm_url = getMode() + "user/yzm";//绑定手机号获取验证码
    public static String forgetpwd_url = getMode() + "user/forgetPassword";//忘记密码
    public static String phone_register_url = getMode() + "user/register";//手机号注册接口
    public static String login_url = getMode() + "user/login";//登录

    //礼包
    public static String gift_hot = getMode() + "gift/hotgift";//热门礼包
    public static String gift_senior = getMode() + "gift/senior";//高级礼包
    public static String gift_exclusive = getMode() + "gift/exclusive";//专属礼包
    public static String get_rebate_event = getMode() + "Information/fanlihuodong";//返利活动
    public static String get_new_service = getMode() + "Information/xinfuyugao";//新服预告

    public static String getAuthentication = getMode() + "user/is_check";//检测是否实名认证

    public static String setAuthentication = getMode() + "user/idcheck";//提交实名认证
    public static String getCode = getMode() + "gift/getCode";//获取礼包
    public static String getNovice = getMode() + "gift/novice";//获取新手礼包
    public static String getMygift = getMode() + "user/mygift";//我的礼包
    public static String getBinding = getMode() + "user/phoneBinding";//绑定手机号

    public static String getGameDetialGiftBag = getMode() + "game/gameGift";//游戏详情礼包
    //消息
    public static String getNewsMessage = getMode() + "Information/news";//资讯
    public static String getActivityMessage = getMode() + "Information/activitys";//活动
    public static String get_DJQ_ITEM_DATA = getMode() + "Coupon/lists";//获得代金券列表
    public static String getRaidersMessage = getMode() + "Information/raiders";//攻略
    public static String getBeautyMessage = getMode() + "Information/beauty";//美女

    //服务器
    public static String get_game_server_url = getMode() + "game/detailserver";//详情中服务器的列表
    //详情资料
    public static String get_gameDetailsInfomation_url = getMode() + "game/getInfomation";
    //更改昵称
    public static String get_changename_url = getMode() + "user/setName";
    //V会员
    public static String get_checkIsVip_url = getMode() + "Supermember/getSupermember";//检测是否为会员
    //获取赞助
    public static String get_getptb_url = getMode() + "user/get_money";//赞助
    public static String set_pass_url = getMode() + "user/setPass";//设置修改密码
    public static String get_coin_details = getMode() + "Coupon/goldgetlog";//金币获取明细

    //联系我们
    public static String get_customer_url = getMode() + "user/about";
    public static String agreement_url = getMode() + "user/information";

    //微信支付
    public static String wxpay_url = getMode() + "Wxpay/wxpay";

    //会员微信支付
    public static String wxvippay_url = getMode() + "WxpayBuySupermember/wxpay";


    //支付宝支付
    public static String alipay_url = getMode() + "Alipay/alipay";

    //会员支付宝支付
    public static String aliViPpay_url = getMode() + "AlipayBuySupermember/alipay";


    //集众支付宝
    public static String JZpay_url = getMode() + "jzpay/pay";

    public static String search_ptb_url = getMode() + "Pay/index";

    public static String get_coin_details_pay = getMode() + "Coupon/goldspendlog";//金币记录,消耗

    public static String ptb_record_url = getMode() + "Pay/ptbRecord";//赞助记录
    public static String ptb_gameRecord_url = getMode() + "Pay/gameRecord";//赞助游戏记录

    public static String get_invate_url = getMode() + "Invited/getlist";//邀请
    public static String get_update_url = getMode() + "Update/versionCode";//检测更新
    /**
     * Uses URL_WWW as host instead of getMode(), so it stays on that host whatever the api_type.
     */
    public static String get_jpush_url = URL_WWW + "Apicloud/Getjpush/start";//启动检测推送信息

    public static String get_mall_index_url = getMode() + "Shop/index";//获取商店首页
    public static String get_mall_detail_url = getMode() + "Shop/gift";//获取商店详情
    public static String get_mall_list_url = getMode() + "Shop/listgift";//获取商店列表
    public static String get_exchage_record_url = getMode() + "Shop/score";//获取商店兑换记录
    public static String get_mall_dogift_url = getMode() + "Shop/dogift";//商店-去兑换
    public static String get_mall_score_url = getMode() + "Shop/checkjf";//获取商店积分
    public static String get_mall_coin_url = getMode() + "GoldCoin/getcoin";//获取商店游戏币
    public static String get_exchange_coin_url = getMode() + "GoldCoin/exchangedjq";//用游戏币兑换代金券

    public static String put_address__url = getMode() + "Shop/addaddress";//添加收货地址
    public static String get_make_score__url = getMode() + "Shop/task";//获取我的赚积分列表
    public static String get_mall_sign__url = getMode() + "Shop/signin";//签到
    public static String mall_gettask_url = getMode() + "Shop/gettask";//获取赚积分完成的任务
    public static String GET_RECEIVE_RESULT = getMode() + "Coupon/getcoupon";//交易买获得的代金券
    public static String signlog_log_url = getMode() + "Shop/signin_log";//获得签到记录

    public static String exchange_game_url = getMode() + "GoldCoin/gamelist";//商店 - 赚游戏币 > 更多游戏

    //QQ统一登录获取unionID
    public static String GET_QQ_UNIONID = "https://graph.qq.com/oauth2.0/me?access_token=ACCESSTOKEN&unionid=1";
    // 拼接  QQ的登录界面.  先获取access_token再获取unionID.

    //微信登录.  获取微信登录的code和使用code换取access_token. AppID 和AppSecret向微信申请
    public static String GET_CODE_REQUEST = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

    //微信登录. 获取微信的用户信息ACCESS_TOKEN微信登录token,,  OPENID  微信用户的openid
    public static String GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";


    //新活动, H5应用
    public static String active_page = getH5Host() + "#/appShare/activity";//一日活动页面
    /**
     * Ends in an empty uid= query parameter, so the user id must be appended to this string.
     * Everything after '#' is the URL fragment, which is not sent in the HTTP request, so the H5
     * page itself reads the route.
     */
    public static String friend_share_page = getH5Host() + "#/appShare/invitation?uid=";//分享页面
    /**
     * Like the other H5 routes, fixed to the host getH5Host() returned at class initialization.
     */
    public static String new_user_arrive = getH5Host() + "#/newactivity/popupIndex"; //新用户到达

    /**
     * Maps the stored api_type to a REST prefix: 1 gives URL_DEV, 2 URL_TEST, 3 URL_PRE, 4
     * URL_RELEASE. Each call reads the setting afresh, so after it is set to 2 a new call returns
     * URL_TEST while fields already built keep their old prefix.
     */
    public static String getMode() {
        // 4 is passed as the second argument, and 4 also selects the release prefix below.
        int API_TYPE = SPUtil.get("api_type", 4);
        switch (API_TYPE) {
            case 1:
                return URL_DEV;
            case 2:
                return URL_TEST;
            case 3:
                return URL_PRE;
            // default sits just above case 4 and falls through into it, so any value outside 1 to
            // 3, such as 0, 5 or a negative number, returns URL_RELEASE.
            default:
            case 4:
                return URL_RELEASE;
        }
    }

    /**
     * Same switch and key as getMode(), so one api_type value moves REST and H5 together; api_type
     * 3, for example, gives H5_PRE but a REST prefix equal to release.
     */
    public static String getH5Host() {
        // Read on each call, so a change made after class initialization affects this return value
        // but not active_page, friend_share_page or new_user_arrive.
        int API_TYPE = SPUtil.get("api_type", 4);
        switch (API_TYPE) {
            case 1:
                return H5_DEV;
            case 2:
                return H5_TEST;
            case 3:
                return H5_PRE;
            // Falls through to case 4 as in getMode(): unknown values give H5_RELEASE.
            default:
            case 4:
                return H5_RELEASE;
        }
    }
}
