/*
 * Exposes methods that a web page in BaseWebViewActivity can call through the JavaScript bridge,
 * each taking one argument from the page and, where a CompletionHandler is passed, able to send a
 * result back through it. Values the page stores or reads, such as the token and arbitrary key
 * pairs, go through SPUtil, so they persist between pages. Other methods forward to the hosting
 * activity for windows, sharing, login and closing, or route with ARouter to native screens.
 */
package com.norleno.gamebox.service

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.ClipboardManager
import android.webkit.JavascriptInterface
import android.widget.Toast

import cn.jiguang.share.android.api.ShareParams

import com.alibaba.android.arouter.launcher.ARouter
import com.cn.privemex.utils.BtBoxUtils
import com.cn.privemex.utils.SPUtil
import com.cn.privemex.widget.webview.CompletionHandler
import com.norleno.gamebox.ui.BaseWebViewActivity

import org.json.JSONObject

class JsApi(private val activity: BaseWebViewActivity) {

    private val tag = "JsApi"

    @JavascriptInterface
    fun web_saveToken(msg: Any) {
        SPUtil.put("token", msg.toString())
    }

    @JavascriptInterface
    fun web_openSystemSetting(key: Any) {
        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    @JavascriptInterface
    fun web_downloadApk(key: Any) {
    }

    @JavascriptInterface
    fun web_getToken(arg: Any, handler: CompletionHandler<String>) {
        // Completes with an empty string when no token was saved.
        handler.complete(SPUtil.get("token", ""))
    }

    @JavascriptInterface
    fun web_saveKeyValue(arg: Any) {
        // Only JSONObject arguments are stored; anything else is ignored. Each key is saved with
        // its value as-is.
        if (arg is JSONObject) {
            for (key in arg.keys()) {
                SPUtil.put(key, arg.get(key))
            }
        }
    }

    @JavascriptInterface
    fun web_getValueForKey(key: Any, handler: CompletionHandler<String>) {
        // The key must arrive as a String, or the cast throws.
        handler.complete(SPUtil.get(key as String, ""))
    }

    @JavascriptInterface
    fun web_openNewWindow(key: Any, handler: CompletionHandler<Any>) {
        activity.openWindow(key as JSONObject)
    }

    @JavascriptInterface
    fun web_changeStatusBarStyle(type: Any) {
    }

    @JavascriptInterface
    fun web_closeWindow(key: Any) {
        activity.finish()
    }

    @JavascriptInterface
    fun web_pickImage(key: Any, handler: CompletionHandler<Any>) {

    }

    @JavascriptInterface
    fun web_checkConnect(key: Any, handler: CompletionHandler<Any>) {

    }

    @JavascriptInterface
    fun web_hiddenStatusBar(show: Any) {

    }

    @JavascriptInterface
    fun web_openHtmlGame(key: Any) {
        ARouter.getInstance().build("/app/HtmlGameActivity")
                .withString("url", key.toString())
                .navigation()
    }

    @JavascriptInterface
    fun web_share(model: Any, handler: CompletionHandler<Any>) {
        val sp = ShareParams()
        // Requires title, content, link, imageurl and platform fields; getString or getInt throws
        // JSONException if one is missing.
        val json = model as JSONObject
        sp.title = json.getString("title")
        sp.text = json.getString("content")
        sp.shareType = 3
        sp.url = json.getString("link")
        sp.imageUrl = json.getString("imageurl")
        activity.share(sp, json.getInt("platform"))
    }

    @JavascriptInterface
    fun web_getAppinfo(key: Any, handler: CompletionHandler<Any>) {
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        val name = activity.packageName
        val code = packageInfo.versionCode
        val jo = JSONObject()
        // appname carries the package name, and appversion the integer versionCode.
        jo.put("appname", name)
        jo.put("appversion", code)
        handler.complete(jo)
    }

    @JavascriptInterface
    fun web_copyText(key: Any) {
        val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val data = key.toString()
        cm.text = data
    }

    @JavascriptInterface
    fun web_openLogin(key: Any, handler: CompletionHandler<Any>) {
        activity.toLogin()
        // The handler completes only later, when the activity calls this callback with a
        // JSONObject.
        activity.setJSInterface(object : BaseWebViewActivity.JsBridgeInterface {
            override fun callBack(jsonObject: JSONObject) {
                handler.complete(jsonObject)
            }
        })
    }

    @JavascriptInterface
    fun web_toPay(url: Any) {

    }

    @JavascriptInterface
    fun web_nativePage(key: Any) {
        // The android field holds the ARouter path to open.
        val url = (key as JSONObject).get("android") as String
        ARouter.getInstance().build(url)
                .navigation()
    }

    @JavascriptInterface
    fun web_getWidgetFrame(key: Any, handler: CompletionHandler<Any>) {
        val jo = JSONObject()
        // These values are saved elsewhere under these keys; each defaults to 0 when unset. The y
        // value is read from image_Y.
        var w: Int = SPUtil.get("image_width", 0)
        jo.put("w", w);
        var h: Int = SPUtil.get("image_height", 0)
        jo.put("h", h);
        var x: Float = SPUtil.get("image_x", 0f)
        jo.put("x", x);
        var y: Float = SPUtil.get("image_Y", 0f)
        jo.put("y", y);
        handler.complete(jo)
    }

    @JavascriptInterface
    fun web_getContainerBounds(key: Any, handler: CompletionHandler<Any>) {
        val jo = JSONObject()
        // Scales the screen to a fixed 375-unit width: with width 1080 and height 2340, dp is 2.88
        // and h is 812.5, keeping the screen's aspect ratio.
        var dp = BtBoxUtils.getScreenWidth() / 375f
        jo.put("w", 375);
        jo.put("h", BtBoxUtils.getScreenHeight() / dp);
        jo.put("x", 0);
        jo.put("y", 0);
        handler.complete(jo)
    }

    @JavascriptInterface
    fun web_toast(key: Any) {
        Toast.makeText(activity,key.toString(),Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    fun web_navigationBack(key: Any) {
        // Same as web_closeWindow: finishes the hosting activity.
        activity.finish()
    }

}
