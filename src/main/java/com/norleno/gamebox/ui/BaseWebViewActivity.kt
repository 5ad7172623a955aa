/*
 * Hosts an H5 page in a DWebView and connects it to native features: cookies, file picking,
 * keyboard state, login and social sharing. onCreate reads the url and title extras, sets the
 * cookies with initCookie and then calls initWebView, which installs webChromeClient, the JsApi
 * object and a layout listener that reports keyboard height to the page. File-picker callbacks
 * wait in uploadFile or mUploadCallbackAboveL until onActivityResult answers them under request
 * code 0. Login runs under request code 111, and its result reaches the page through
 * jsBridgeInterface. share sends ShareParams to one JShare platform chosen by an integer code.
 */
package com.norleno.gamebox.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.cn.privemex.application.BaseApplicationLike
import com.cn.privemex.utils.BtBoxUtils
import com.cn.privemex.utils.PkgUtil
import com.cn.privemex.utils.SPUtil
import com.cn.privemex.widget.webview.DWebView
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.norleno.gamebox.R
import com.norleno.gamebox.service.JsApi
import com.norleno.gamebox.util.LogUtils
import com.norleno.gamebox.util.Util

import org.json.JSONObject

@Route(path = "/app/BaseWebViewActivity")
open class BaseWebViewActivity : AppCompatActivity() {

    //回调到webview的接口
    interface JsBridgeInterface {
        /**
         * In this class it is called only from onActivityResult after a login, with the stored id
         * and username.
         */
        fun callBack(jsonObject: JSONObject)
    }

    //是否显示webview页面标题
    protected var needWebTitle = false

    /**
     * Set through setJSInterface; while it is null, a finished login is not reported to the page.
     */
    protected var jsBridgeInterface: JsBridgeInterface? = null

    /**
     * A non-null value means a single-file pick is pending, so the openFileChooser overloads
     * ignore new requests until onActivityResult clears it.
     */
    protected var uploadFile: ValueCallback<Uri>? = null // openFileChooser 使用

    /**
     * Unlike uploadFile, this is overwritten on every onShowFileChooser call without checking for
     * a pending pick.
     */
    protected var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null // onShowFileChooser 使用

    //处理网页的文件选择
    protected var webChromeClient: WebChromeClient = object : WebChromeClient() {
        //捕捉到文件选择事件，可以在这里打开文件选择的弹框
        fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
            // Returns early while an earlier pick is still waiting for its result.
            if (null != uploadFile)
                return
            uploadFile = uploadMsg
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            // Request code 0 is what onActivityResult checks to send the picked Uri back to the
            // stored callback.
            startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    0)
        }

        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
            if (null != uploadFile)
                return
            uploadFile = uploadMsg
            Log.i("test", "openFileChooser 3")
            openFileChooseProcess()
        }

        //捕捉到文件选择事件，可以在这里打开图片选择的弹框
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
            // The picker here accepts only images, while the openFileChooser paths accept any
            // type.
            mUploadCallbackAboveL = filePathCallback
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "image/*"
            startActivityForResult(
                    Intent.createChooser(intent, "Image Browser"),
                    0)
            // Returning true tells the WebView that the result will come through filePathCallback.
            return true
        }

        private fun openFileChooseProcess() {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "*/*"
            this@BaseWebViewActivity.startActivityForResult(Intent.createChooser(i, "File Browser"), 0)
        }
    }

    protected fun initWebView(mWebView: DWebView, url: String) {
        // The chrome client and JS object are attached before loadUrl, so they are in place when
        // the page starts loading.
        mWebView.setWebChromeClient(webChromeClient)
        mWebView.addJavascriptObject(JsApi(this), null)
        mWebView.loadUrl(url)
        //监听软键盘弹出，通知h5
        mWebView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                mWebView.getWindowVisibleDisplayFrame(r)
                val dispalyheight = r.height()
                // The hidden height is the view height minus the visible window frame. For
                // example, 1800 - 1000 = 800 gives true with 800 px converted through px2dip.
                val keyHeight = (mWebView.height - dispalyheight)
                // Gaps of 200 px or less, such as 150, are reported as closed with a height of 0.
                if (keyHeight > 200) {
                    //大于200，说明键盘是弹出状态
                    mWebView.callHandler("app_showKeyboard", arrayOf<Any>(true, BtBoxUtils.px2dip(this@BaseWebViewActivity, keyHeight)))
                } else {
                    mWebView.callHandler("app_showKeyboard", arrayOf<Any>(false, 0))
                }
            }
        })
    }

    /**
     * Runs before initWebView in onCreate, so both cookies are set for the url before the first
     * request. flush writes them to storage.
     */
    private fun initCookie(url: String) {
        //用户信息传入h5
        val cookieManager = CookieManager.getInstance()

        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, "token=" + SPUtil.get("token", ""))
        cookieManager.setCookie(url, "channelName=" + PkgUtil.getChannel(this@BaseWebViewActivity))

        cookieManager.flush()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_web_view)
        // A missing url extra becomes an empty string, which is still passed on to the cookie and
        // load calls.
        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title")
        // Only the presence of the extra decides this, so an empty title string still shows the
        // title bar.
        needWebTitle = title != null
        val titleView = findViewById<TextView>(R.id.tv_web_title)
        titleView.text = title
        titleView.visibility = if (needWebTitle) View.VISIBLE else View.GONE
        initCookie(url)
        initWebView(findViewById(R.id.web_view), url)
    }

    override fun onPause() {
        super.onPause()
        // 去掉转场动画
        overridePendingTransition(0, 0)
    }

    fun toLogin() {
        ARouter.getInstance()
                .build("/app/LoginActivity")
                .navigation(this@BaseWebViewActivity, 111)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every request code except 111 is treated as a file-picker result.
        if (requestCode != 111) {
            var result: Uri? = null
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 0) {
                    // Returns without changes when neither file callback is pending.
                    if (null == uploadFile && null == mUploadCallbackAboveL) return
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        result = data.data
                    }
                    // The single-Uri callback gets data.data, which may be null, and is cleared so
                    // a new pick can start.
                    uploadFile?.onReceiveValue(result)
                    uploadFile = null
                    if (mUploadCallbackAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data)
                    }
                } else {
                    // With RESULT_OK and any other request code, only uploadFile is answered with
                    // null; mUploadCallbackAboveL is left unchanged.
                    uploadFile?.onReceiveValue(null)
                    uploadFile = null
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                uploadFile?.onReceiveValue(null)
                uploadFile = null
                mUploadCallbackAboveL?.onReceiveValue(null)
                mUploadCallbackAboveL = null
            }
        } else {
            // The page is notified only when is_login is stored as true; otherwise nothing is
            // sent.
            val isLogin = SPUtil.get("is_login", false)
            if (isLogin) {
                val jsonObject = JSONObject()
                jsonObject.put("id", SPUtil.get("id", ""))
                jsonObject.put("username", SPUtil.get("username", ""))
                jsBridgeInterface?.callBack(jsonObject)
            }
        }
    }

    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        // Guards the direct-call case; the caller already checks both conditions.
        if (requestCode != 0 || mUploadCallbackAboveL == null) {
            return
        }

        var results: Array<Uri> = arrayOf()

        // If the result is not OK or data is null, an empty array is delivered.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {

                val dataString = data.dataString
                val clipData = data.clipData

                if (clipData != null) {
                    // With multi-selection each ClipData item becomes one Uri; for example, three
                    // items give an array of three.
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }

                // When dataString is present it replaces the ClipData array, so the callback then
                // receives exactly one Uri.
                if (dataString != null)
                    results = arrayOf(Uri.parse(dataString))
            }
        }

        mUploadCallbackAboveL!!.onReceiveValue(results)
    }


    /**
     * Codes 1, 2, 4 and 5 select WeChat, Moments, QQ and QZone. Any other value, 3 included, does
     * nothing.
     */
    fun share(params: ShareParams, shareType: Int) {
        when (shareType) {
            1 -> {
                weChatShare(params)
            }
            2 -> {
                weChatZoneShare(params)
            }
            4 -> {
                qqShare(params)
            }
            5 -> {
                qqZoneShare(params)
            }
        }

    }

    private fun weChatShare(params: ShareParams) {
        // The image at imageUrl is turned into a bitmap with Util.netPicToBmp and attached as
        // image data before sharing.
        params.setImageData(Util.netPicToBmp(params.imageUrl))

        JShareInterface.share(Wechat.Name, params, object : PlatActionListener {
            override fun onComplete(platform: Platform, p1: Int, p2: HashMap<String, Any>) {
                LogUtils.e("分享成功")
                Util.toast(BaseApplicationLike.context, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
                LogUtils.e("分享错误")
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtils.e("分享取消")
            }

        })
    }

    private fun weChatZoneShare(params: ShareParams) {
        params.setImageData(Util.netPicToBmp(params.imageUrl))

        JShareInterface.share(WechatMoments.Name, params, object : PlatActionListener {
            override fun onComplete(platform: Platform, p1: Int, p2: HashMap<String, Any>) {
                LogUtils.e("分享成功")
                Util.toast(BaseApplicationLike.context, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
                LogUtils.e("分享错误")
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtils.e("分享取消")
            }

        })
    }

    private fun qqShare(params: ShareParams) {

        val text = params.text
        // QQ text is cut to its first 40 characters: 100 characters become 40, and 25 stay as they
        // are.
        val shareText = text.substring(0, minOf(40, text.length))
        params.text = shareText

        JShareInterface.share(QQ.Name, params, object : PlatActionListener {
            override fun onComplete(platform: Platform, p1: Int, p2: HashMap<String, Any>) {
                LogUtils.e("分享成功")
                Util.toast(BaseApplicationLike.context, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
                LogUtils.e("分享错误")
                // Only this error code shows a toast, naming the platform. Every other error is
                // only logged.
                if (errorCode == 40009) {
                    Util.toast(BaseApplicationLike.context, platform.name + "未安装")
                }
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtils.e("分享取消")
            }

        })
    }

    private fun qqZoneShare(params: ShareParams) {
        // QZone gets the params unchanged, with no image fetch and no text cut.
        JShareInterface.share(QZone.Name, params, object : PlatActionListener {
            override fun onComplete(platform: Platform, p1: Int, p2: HashMap<String, Any>) {
                LogUtils.e("分享成功")
                Util.toast(BaseApplicationLike.context, "分享成功")
            }

            override fun onError(platform: Platform, i: Int, errorCode: Int, throwable: Throwable) {
                LogUtils.e("分享错误")
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtils.e("分享取消")
            }

        })
    }

    fun openWindow(jsonObject: JSONObject) {
        // getString throws JSONException when the url key is missing.
        val url = jsonObject.getString("url")
        val uri = Uri.parse(url)
        // Opens another instance of this activity with the url. containerCode comes from the url's
        // option query parameter and is null when that parameter is absent.
        ARouter.getInstance()
                .build("/app/BaseWebViewActivity")
                .withString("url", url)
                .withString("containerCode", uri.getQueryParameter("option"))
                .navigation()
    }

    fun setJSInterface(jsBridgeInterface: JsBridgeInterface) {
        // Replaces any earlier interface; only the latest one receives the login result.
        this.jsBridgeInterface = jsBridgeInterface
    }
}
