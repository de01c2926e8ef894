/*
 * Runs the app under Robolectric with a link intent and with Branch's network swapped for
 * StandInServer. Each test subscribes to plug-in events through the bridge's JavaScript interface,
 * then polls the script last sent to the page. It checks that the launch link and a later link
 * each reach the page as "init", and that a failing server request reaches it as "initError".
 */
package com.allania.academy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.getcapacitor.MessageHandler;
import io.branch.referral.Branch;
import io.branch.referral.network.StandInServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static Intent link(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    static ActivityController<MainActivity> launch(String link) {
        // Set before the activity is built, so the session started when the activity starts
        // already uses this server.
        Branch.getInstance().setBranchRemoteInterface(new StandInServer());
        return Robolectric.buildActivity(MainActivity.class, link(link)).setup();
    }

    /** Listens on the plug-in as the web page does; waits for what the bridge sends the page. */
    static String await(ActivityController<MainActivity> app, String event, String part) throws Exception {
        var page = app.get().getBridge().getWebView();
        ((MessageHandler) shadowOf(page).getJavascriptInterface("androidBridge"))
            .postMessage("{callbackId:" + event + ",pluginId:BranchDeepLinks,methodName:addListener,options:{eventName:" + event + "}}");
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so
        // posted Branch and bridge callbacks run.
        for (int i = 0; i < 1000; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Before any script runs, this is the text "null", which matches nothing.
            String sent = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
            // The quote after the event name keeps "init" from matching an "initError" reply,
            // where "init" is followed by "E".
            if (sent.contains(event + "\"") && sent.contains(part)) {
                return sent;
            }
        }
        throw new AssertionError("The page got no " + part);
    }

    @Test
    public void appStartsAndLinksReachPage() throws Exception {
        var app = launch("academy://open?course=7");
        assertEquals("http://localhost", shadowOf(app.get().getBridge().getWebView()).getLastLoadedUrl());
        // The closing quote keeps "course=7" from also matching a value such as "course=70".
        await(app, "init", "course=7\"");
        // After pause the activity is still started, so the new intent forces a re-initialised
        // session with the new link.
        app.pause().newIntent(link("https://academy.app.link/x?course=9")).resume();
        await(app, "init", "course=9\"");
        // Sending POSTs to the GET handler makes every session request fail with the
        // no-connectivity error.
        Branch.getInstance().setBranchRemoteInterface(new StandInServer() {
            public BranchResponse doRestfulPost(String url, JSONObject request) throws BranchRemoteException {
                return doRestfulGet(url);
            }
        });
        app.pause().newIntent(link("academy://open?course=3")).resume();
        await(app, "initError", "poor network connectivity");
    }

    // The README's start: opens the app with -Dlink and prints what reaches the page.
    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            // The link comes from the -Dlink system property.
            System.out.println(await(launch(System.getProperty("link")), "init", "referringParams"));
        }
    }
}
