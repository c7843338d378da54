/*
 * Drives DBTJSHelper against MainGameAct under Robolectric and reads the page through
 * ShadowWebView. The tests show, hide and destroy the game view, run javascript on the page with
 * and without an id-based answer, and check that app events and the page's share call reach the
 * page. Each test starts the activity before it shows a game.
 */
package com.weltaria.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weltaria.GameTestBase;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.MainGameAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

public class DBTJSHelperTest extends GameTestBase {
    private static final String GAME_URL = "file:///android_asset/games/sample/index.html";

    private X5WebView showGame(boolean isReload) {
        DBTJSHelper.showWebView("sample", isReload);
        // Drained so that any work that showWebView posts to the main thread has run before the
        // view is checked.
        idle();
        return DBTJSHelper.getWebView();
    }

    private static GameActHelper pageInterface() {
        return (GameActHelper) shownPage().getJavascriptInterface("GameActHelper");
    }

    @Test
    public void showWebViewSlidesGameIntoMainActAndKeepsRunningPage() {
        MainGameAct act = startGame();
        X5WebView view = showGame(true);
        ViewGroup content = act.findViewById(android.R.id.content);
        // The parent is expected to be the first child of the content view, which is the
        // FrameLayout that MainGameAct sets.
        assertSame(content.getChildAt(0), view.getParent());
        assertEquals(GAME_URL, shownPage().getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertNotNull(view.getAnimation());
        assertEquals(View.VISIBLE, view.getVisibility());

        WebView page = (WebView) view.getView();
        // A different page plus the game URL in the history: with isReload false the running page
        // is expected to stay as it is.
        page.loadUrl("about:blank");
        shownPage().pushEntryToHistory(GAME_URL);
        showGame(false);
        assertEquals("about:blank", shownPage().getLastLoadedUrl());
        page.loadUrl("about:blank");
        // After another load, isReload false is expected to load the game URL again.
        showGame(false);
        assertEquals(GAME_URL, shownPage().getLastLoadedUrl());
    }

    @Test
    public void hidWebViewHidesShownView() {
        // Called before any view exists; the test passes only if this does not throw.
        DBTJSHelper.hidWebView();
        idle();
        startGame();
        X5WebView view = showGame(true);
        DBTJSHelper.hidWebView();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertNull(view.getAnimation());
    }

    @Test
    public void destroyWebViewRemovesViewAndNextShowBuildsFreshOne() {
        startGame();
        X5WebView view = showGame(true);
        DBTJSHelper.destroyWebView();
        idle();
        assertNull(view.getParent());
        X5WebView fresh = showGame(true);
        // A destroyed view is not reused: the next show builds another one, with the GameActHelper
        // interface attached again.
        assertNotSame(view, fresh);
        assertNotNull(fresh.getParent());
        assertNotNull(pageInterface());
    }

    @Test
    public void exeJsMethodHandsValueBackFromMainAndOtherThreads() throws Exception {
        startGame();
        X5WebView view = showGame(true);
        List<String> values = new ArrayList<>();
        DBTJSHelper.exeJsMethod(view, values::add, "f", "1", "true");
        // Arguments are joined by commas without quotes inside a javascript: URL, so a string
        // argument must carry its own quotes, as 'a' does below.
        assertEquals("javascript:f(1,true)", shownPage().getLastEvaluatedJavascript());
        shownPage().getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        // A call from another thread is expected to reach the page only after the main looper is
        // drained.
        Thread other = new Thread(() -> DBTJSHelper.exeJsMethod(view, values::add, "g"));
        other.start();
        other.join();
        idle();
        assertEquals("javascript:g()", shownPage().getLastEvaluatedJavascript());
        shownPage().getLastEvaluatedJavascriptCallback().onReceiveValue("3");
        assertEquals(List.of("2", "3"), values);
    }

    @Test
    public void exeJsMethodAsynGetsPageAnswerOnceById() {
        startGame();
        X5WebView view = showGame(true);
        List<String> values = new ArrayList<>();
        DBTJSHelper.exeJsMethodAsyn(view, values::add, "ask", "'a'");
        // The call's id is inserted unquoted as the first argument, ahead of the given ones.
        String js = shownPage().getLastEvaluatedJavascript();
        assertTrue(js, js.matches("javascript:ask\\(\\d+,'a'\\)"));
        String id = js.substring("javascript:ask(".length(), js.indexOf(','));
        // The test expects the id to be matched as text, so a leading zero misses, and only the
        // first answer per id to be delivered.
        pageInterface().jsCallbackApp("0" + id, "wrong");
        pageInterface().jsCallbackApp(id, "answer");
        pageInterface().jsCallbackApp(id, "again");
        idle();
        assertEquals(List.of("answer"), values);
    }

    @Test
    public void gameEventsReachPage() {
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        showGame(true);
        ShadowWebView page = shownPage();
        // Each app event is expected to become a call of a fixed page function, with its numbers
        // and booleans as the arguments.
        DBTJSHelper.appCallbackJsForShare(1);
        assertEquals("javascript:shareCallbacks(1)", page.getLastEvaluatedJavascript());
        DBTJSHelper.appCallbackJsForVideo(0, true);
        assertEquals("javascript:videoCallback(0,true)", page.getLastEvaluatedJavascript());
        DBTJSHelper.appCallbackJsForVideoStatus(2);
        assertEquals("javascript:videoStatusChangeCallback(2)", page.getLastEvaluatedJavascript());
        // Pausing and resuming the activity reaches the page through MainGameAct's onPause and
        // onResume.
        game.pause();
        idle();
        assertEquals("javascript:pauseJsGame()", page.getLastEvaluatedJavascript());
        game.resume();
        assertEquals("javascript:resumeJsGame()", page.getLastEvaluatedJavascript());
    }

    @Test
    public void pageShareEndsInItsShareCallback() {
        MainGameAct act = startGame();
        showGame(true);
        // A share from the page runs in JS project mode: it opens the share sheet and then reports
        // 0 to the page's shareCallbacks instead of to Unity.
        pageInterface().shareApp("Title", "Play", "http://game");
        assertNotNull(shadowOf(act).getNextStartedActivity());
        assertEquals("javascript:shareCallbacks(0)", shownPage().getLastEvaluatedJavascript());
    }
}
