/*
 * Hosts one shared X5WebView that plays HTML games from the app's assets and passes calls between
 * native code and their JavaScript. showWebView creates the view on demand, attaches it under the
 * activity's content root, resolves the game's asset path from JsGamePaths.json and slides it in;
 * hidWebView and destroyWebView hide it or tear it down. Native code calls JS functions through
 * exeJsMethod, which receives the evaluateJavascript result directly, or through exeJsMethodAsyn,
 * which stores the callback under a generated id until jsCallbackApp is called with that id. View
 * work is routed to the main thread through runMain, and the static view, path map and callback
 * map are shared by every caller.
 */
package com.weltaria.h5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类说明：常用使用
 */
public class DBTJSHelper {
    /**
     * Asset file that maps game names to asset-relative paths; getPath parses it on first use.
     */
    private static final String JS_GAME_PATH_JSON_NAME = "JsGamePaths.json";
    /**
     * Single view shared by all methods. getWebView creates it on demand, and only destroyWebView
     * sets it back to null.
     */
    private static X5WebView webView = null;

    /**
     * Stays null after a failed parse, so every later getPath tries to read the file again.
     */
    private static Map<String, Object> gamePathsMap;
    /**
     * Pending async callbacks keyed by the id sent to JS. jsCallbackApp removes an entry when it
     * delivers a value; entries that are never answered stay in the map.
     */
    private static ConcurrentHashMap<String, DBTJSCallback> callbackCacheMap;


    /**
     * Starts X5 environment setup with the application context. Both callbacks only log, so
     * nothing here waits for the kernel to be ready.
     */
    public static void initInApplication(Context context) {
        // x5内核初始化接口
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                DBTJSHelper.log("x5內核初始化onViewInitFinished回调:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                DBTJSHelper.log("x5內核初始化onCoreInitFinished回调");
            }
        };

        QbSdk.initX5Environment(context.getApplicationContext(), cb);
    }


    /**
     * Runs entirely on the main thread. Without isReload, the page loads only when neither the
     * current URL nor the original URL equals the target, so a game that is already open keeps its
     * state when shown again.
     */
    public static void showWebView(final String gameName, final boolean isReload) {
        runMain(new Runnable() {
            @Override
            public void run() {
                // A view without a parent, either new or detached, is attached to the main
                // activity.
                if (getWebView().getParent() == null) {
                    addWebView((MainGameAct) UserApp.curApp().getMainAct());
                }

                String path = DBTJSHelper.getPath(gameName);
                String url = getAllUrl(path);

                if (isReload) {
                    getWebView().loadUrl(url);
                } else {
                    String originalUrl = webView.getOriginalUrl();
                    log("originalUrl:" + originalUrl);
                    String nowUrl = webView.getUrl();
                    log("url:" + nowUrl);
                    if (!url.equals(nowUrl) && !url.equals(originalUrl)) {
                        webView.loadUrl(url);
                    }
                }

                // Slides in from the right: X moves from one own width to 0 over 300 ms and Y
                // stays fixed. setFillAfter keeps the end position.
                TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
                an.setDuration(300);
                an.setFillAfter(true);
                webView.startAnimation(an);

                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The outer null check avoids posting work when no view exists. The inner check covers a
     * destroyWebView task that ran before this one.
     */
    public static void hidWebView() {
        if (webView == null) return;
        runMain(new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;
                webView.setVisibility(View.GONE);
                webView.clearAnimation();
            }
        });
    }

    /**
     * Detaches the view from its parent before destroying it, then clears the static field so the
     * next getWebView builds a fresh view.
     */
    public static void destroyWebView() {
        if (webView == null) return;
        runMain(new Runnable() {
            @Override
            public void run() {
                if (webView == null) return;
                webView.setVisibility(View.GONE);
                webView.clearAnimation();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.destroy();
                webView = null;
            }
        });
    }

    /**
     * Runs directly when already on the main thread and otherwise posts to it, so
     * exeJsMethodInMain always runs on the main thread.
     */
    public static void exeJsMethod(final X5WebView webView, final DBTJSCallback callback, final String method, final String... params) {
        if (isMain()) {
            exeJsMethodInMain(webView, callback, method, params);
        } else {
            runMain(new Runnable() {
                @Override
                public void run() {
                    exeJsMethodInMain(webView, callback, method, params);
                }
            });
        }
    }

    public static void exeJsMethodAsyn(final X5WebView webView, final DBTJSCallback callback, final String method, final String... params) {
        if (isMain()) {
            exeJsMethodAsynInMain(webView, callback, method, params);
        } else {
            runMain(new Runnable() {
                @Override
                public void run() {
                    exeJsMethodAsynInMain(webView, callback, method, params);
                }
            });
        }
    }

    /**
     * unknown or already used ids are ignored, and remove makes each callback fire at most once.
     * The value is delivered on the main thread.
     */
    public static void jsCallbackApp(String id, String value) {
        if (callbackCacheMap != null && callbackCacheMap.containsKey(id)) {
            final DBTJSCallback back = callbackCacheMap.remove(id);
            if (back != null) {
                DBTJSHelper.runMain(new Runnable() {
                    @Override
                    public void run() {
                        back.onJsValue(value);
                    }
                });
            }
        }
    }



    /**
     * These helpers target the shared view; if it does not exist, exeJsMethodInMain returns
     * without running anything. For example, code 0 builds javascript:shareCallbacks(0).
     */
    public static void appCallbackJsForShare(int code){
        exeJsMethod(webView,null,"shareCallbacks",String.valueOf(code));
    }

    /**
     * Example: code 1 with isAd true builds javascript:videoCallback(1,true).
     */
    public static void appCallbackJsForVideo(int code,boolean isAd){
        exeJsMethod(webView,null,"videoCallback",String.valueOf(code),String.valueOf(isAd));
    }

    public static void appCallbackJsForVideoStatus(int status){
        exeJsMethod(webView,null,"videoStatusChangeCallback",String.valueOf(status));
    }
    public static void pauseJsGame(){
        exeJsMethod(webView,null,"pauseJsGame");
    }

    public static void resumeJsGame(){
        exeJsMethod(webView,null,"resumeJsGame");
    }




    //--------------------------------------内部-------------------------------------------------------------------//

    @SuppressWarnings("deprecation")
    private static void addWebViewInterface(final X5WebView webView) {
        // Exposes a GameActHelper instance to page scripts under the global name GameActHelper.
        if (webView == null) return;
        webView.addJavascriptInterface(new GameActHelper(), "GameActHelper");
    }

    private static X5WebView createWebView(Context context) {
        X5WebView webView = new X5WebView(context);
        addWebViewInterface(webView);
        return webView;
    }

    /**
     * Adds the view as a full-size child of the first child of the activity's content frame. If
     * that frame has no child, the view stays unattached.
     */
    private static void addWebView(MainGameAct game) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        ViewGroup frameLayout = game.getWindow().getDecorView().findViewById(android.R.id.content);// activity的根布局
        ViewGroup cur = (ViewGroup) frameLayout.getChildAt(0);
        if (cur != null) {
            cur.addView(getWebView(), layoutParams);
        }
    }

    private static String getAllUrl(String path) {
        return "file:///android_asset/" + path;
    }

    /**
     * Uses the application object as the context on first creation. showWebView calls this inside
     * runMain, so creation happens on the main thread there.
     */
    public static X5WebView getWebView() {
        if (webView == null) {
            webView = createWebView(UserApp.curApp());
        }
        return webView;
    }


    /**
     * Builds a javascript: URL that calls method with the params joined by commas. Params are
     * inserted exactly as given, so string arguments must already carry their own JS quotes; for
     * example, method f with params 1 and 2 gives javascript:f(1,2). The evaluated result goes to
     * callback when one is given.
     */
    private static void exeJsMethodInMain(X5WebView webView, DBTJSCallback callback, final String method, final String... params) {
        if (webView == null) return;

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("javascript");

        stringBuffer.append(":");

        stringBuffer.append(method);

        stringBuffer.append("(");

        // A call with no varargs yields an empty array rather than null, which gives f().
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                stringBuffer.append(params[i]);
                if (i != params.length - 1) {
                    stringBuffer.append(",");
                }
            }
        }

        stringBuffer.append(")");

        webView.evaluateJavascript(stringBuffer.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (callback != null) {
                    callback.onJsValue(value);
                }
            }
        });
    }

    /**
     * For example, id abc, method g and param 5 give javascript:g(abc,5). The evaluateJavascript
     * result is discarded, and the answer arrives later through jsCallbackApp with that id.
     */
    private static void exeJsMethodAsynInMain(X5WebView webView, DBTJSCallback callback, final String method, final String... params) {
        if (webView == null) return;

        // Created on the first async call.
        if (callbackCacheMap == null) {
            callbackCacheMap = new ConcurrentHashMap<>();
        }
        String uuid = UserApp.getUUID();
        // Registered before the script runs, so an answer arriving through jsCallbackApp can find
        // it.
        callbackCacheMap.put(uuid, callback);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("javascript");
        stringBuffer.append(":");
        stringBuffer.append(method);
        stringBuffer.append("(");
        stringBuffer.append(uuid);
        stringBuffer.append(",");
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                stringBuffer.append(params[i]);
                if (i != params.length - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        stringBuffer.append(")");
        webView.evaluateJavascript(stringBuffer.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    public static void log(String msg) {
        Log.d("DBT-JS", msg);
    }

    public static void logE(String msg) {
        Log.e("DBT-JS", msg);
    }

    /**
     * Prefers the top activity's runOnUiThread, which runs the task at once when already on the UI
     * thread. Without a top activity it posts to the main looper, which always queues the task.
     */
    public static void runMain(Runnable call) {
        Activity top = UserApp.getTopAct();
        if (top != null) {
            top.runOnUiThread(call);
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    public static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns the mapped value's toString, or null for an unknown name or an unreadable file.
     */
    private static String getPath(String gameName) {
        if (gamePathsMap == null) {
            gamePathsMap = parseJSGamePathsJson();
        }
        if (gamePathsMap != null && gamePathsMap.get(gameName) != null) {
            return gamePathsMap.get(gameName).toString();
        }
        return null;
    }

    /**
     * Reads the asset line by line and joins the lines without newlines, then Gson parses the text
     * into a Map. Any failure, such as a missing file or bad JSON, is logged and returns null.
     */
    private static Map<String, Object> parseJSGamePathsJson() {
        Map gamePaths = null;
        try (InputStream inputStream = UserApp.curApp().getAssets().open(JS_GAME_PATH_JSON_NAME);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuffer stringBuffer = new StringBuffer();
            String temp;
            while ((temp = bufferedReader.readLine()) != null) {
                stringBuffer.append(temp);
            }
            gamePaths = new Gson().fromJson(stringBuffer.toString(), Map.class);
        } catch (Exception e) {
            logE("配置文件解析失败, 检查是否没有配置JsGamePaths.json:" + e.getMessage());
        }
        return gamePaths;
    }

}
