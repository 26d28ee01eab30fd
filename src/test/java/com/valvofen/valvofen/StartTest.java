/*
 * Robolectric tests of the app's start. They check the launcher intent's target, the splash
 * screen's timed hand-off to the welcome screen and its finish on pause, the targets of the
 * welcome buttons, and the twitter screen's web view settings and its switch from progress bar to
 * page. The timing checks use real sleeps and the main looper.
 */
package com.valvofen.valvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The start from the launcher, the welcome screen and the twitter feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Starts the splash screen from the launcher intent and returns the next intent it sends, so
     * the welcome tests begin from a real launch; returns null if nothing is sent within
     * Screens.await's 10 s.
     */
    static Intent launchWelcome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        splashScreen splash = Robolectric.buildActivity(splashScreen.class, launch).setup().get();
        // A one-element array, because the lambda can't assign a local variable but can fill an
        // array it captures.
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void splashOpensWelcomeAfterThreeSecondsAndFinishesWhenPaused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(splashScreen.class.getName(), launch.getComponent().getClassName());

        long start = System.currentTimeMillis();
        ActivityController<splashScreen> controller = Robolectric.buildActivity(splashScreen.class, launch).setup();
        Intent[] next = new Intent[1];
        Screens.await(() -> (next[0] = shadowOf(controller.get()).getNextStartedActivity()) != null);
        // At least 2900 ms must pass before the welcome intent appears.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertEquals(WelcomeActivity.class.getName(), next[0].getComponent().getClassName());

        // Starting the welcome screen does not finish the splash by itself; only the pause does.
        assertFalse(controller.get().isFinishing());
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void splashLeftWithinThreeSecondsOpensNothing() throws Exception {
        // Paused right after setup, as when the user leaves before the delay runs out.
        ActivityController<splashScreen> controller = Robolectric.buildActivity(splashScreen.class).setup().pause();
        // Real time runs past the delay, and then the looper runs whatever is due, so a delayed
        // start that ignored the pause would be caught here.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void welcomeButtonsOpenPortsAndTwitterFeed() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launchWelcome()).setup().get();
        assertEquals(portsActivity.class.getName(),
                Screens.click(welcome, R.id.portsButton).getComponent().getClassName());
        assertEquals(twitterActivity.class.getName(),
                Screens.click(welcome, R.id.twitterButton).getComponent().getClassName());
    }

    @Test
    public void twitterFeedLoadsWithJavaScriptAndShowsWhenFinished() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launchWelcome()).setup().get();
        Intent feed = Screens.click(welcome, R.id.twitterButton);
        twitterActivity activity = Robolectric.buildActivity(twitterActivity.class, feed).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        View progressBar = activity.findViewById(R.id.progressBar);
        ShadowWebView shadow = shadowOf(webView);

        assertEquals("https://www.cargo-line.example/mobile-api/twitter/", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The web view must refuse http content inside the https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Until the page finishes, the progress bar shows and the web view stays hidden.
        assertFalse(webView.getVisibility() == View.VISIBLE);

        // Calls the screen's own WebViewClient directly, because Robolectric's web view never
        // reports a finished page by itself.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }
}
