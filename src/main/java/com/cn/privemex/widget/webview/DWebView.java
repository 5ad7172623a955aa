/*
 * WebView subclass that exposes one bridge object to page scripts and dispatches its calls to Java
 * objects registered by namespace. call splits the dotted name, finds an annotated method whose
 * parameters match whether a callback name was sent, invokes it reflectively and returns a JSON
 * reply. Everything sent back into the page, async results and callHandler scripts alike, goes
 * through evaluate, which posts to the main thread.
 */
package com.cn.privemex.widget.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView. 页面脚本调用 window._dsbridge.call("命名空间.方法名", JSON 参数串):
 * 参数串为 {"data": 参数 (可省略, 即 null), "_dscbstub": 回调函数名}; 方法形如 method(Object) 时同步返回,
 * 形如 method(Object, CompletionHandler) 时结果经 CompletionHandler 交给页面的回调函数.
 * 返回值为 {"code": 0 成功 / -1 找不到方法, "data": 结果}.
 * callHandler 调用页面注册在 window._dsbridge.handlers 中的方法.
 */
public class DWebView extends WebView {
    static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keys are namespaces, "" for none; registering the same namespace again replaces the earlier
     * object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    /**
     * Bridge calls arrive on a WebView background thread, but evaluateJavascript must run on the
     * main thread, so script injection is posted here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The anonymous object's call method is the only entry point page scripts see;
        // @JavascriptInterface is what exposes it.
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, BRIDGE_NAME);
    }

    /** 注册 JS 可调用的对象; namespace 为空时方法名不带前缀 */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /** 调用页面的 JS 方法 */
    public void callHandler(String method, Object[] args) {
        // Each && step stops quietly if the bridge, the handlers table or the named handler is
        // missing; args become a JSON array for apply, so method setTitle with args {"Home"} runs
        // handlers['setTitle'].apply(null,["Home"]).
        final String script = "window._dsbridge&&window._dsbridge.handlers&&window._dsbridge.handlers['" + method
                + "']&&window._dsbridge.handlers['" + method + "'].apply(null," + new JSONArray(java.util.Arrays.asList(args)) + ")";
        evaluate(script);
    }

    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            // Splitting at the last dot: "user.info.get" looks up namespace "user.info" and method
            // get; "ping" has no dot, so namespace "" and name "ping".
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            // A missing or JSON null data field reaches the Java method as JSONObject.NULL, not
            // Java null.
            Object data = args.isNull("data") ? JSONObject.NULL : args.get("data");
            final String callback = args.optString("_dscbstub", null);
            // code starts at -1, so an unknown namespace, an unmatched method or an exception
            // before the success update all reply with -1.
            ret.put("code", -1);
            if (target == null) {
                return ret.toString();
            }
            Method method = findMethod(target.getClass(), name, callback != null);
            if (method == null) {
                return ret.toString();
            }
            // Needed to invoke a public method declared in a non-public class, such as an
            // anonymous one.
            method.setAccessible(true);
            Object result;
            if (method.getParameterTypes().length == 2) {
                result = method.invoke(target, data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        // The value is turned into text and quoted as a JS string, so a result of
                        // 5 calls the callback with "5".
                        evaluate(callback + "(" + JSONObject.quote(String.valueOf(retValue)) + ")");
                    }
                });
            } else {
                result = method.invoke(target, data);
            }
            ret.put("code", 0);
            // A null result is stored as JSONObject.NULL so the data key is still present.
            ret.put("data", result == null ? JSONObject.NULL : result);
        } catch (Exception e) {
            android.util.Log.e("DWebView", "call " + methodName + " failed", e);
        }
        return ret.toString();
    }

    private static Method findMethod(Class<?> cls, String name, boolean async) {
        // getMethods covers public methods, inherited ones too; the first annotated method with
        // the right name and shape wins, and a callback request never matches a one-argument
        // method, nor the reverse.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                continue;
            }
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 2 && p[1] == CompletionHandler.class && async) {
                return m;
            }
            if (p.length == 1 && !async) {
                return m;
            }
        }
        return null;
    }

    private void evaluate(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The script's result is ignored.
                evaluateJavascript(script, null);
            }
        });
    }
}
