/*
 * Drives the web view manager inside an activity. Setup opens a page, takes the WebView as the
 * last child of the content view and keeps the WebViewClient the manager installed, so its
 * callbacks can be fired by hand. The static webViewStatus is 0 while loading, 1 after a finish, 2
 * after a network error and -1 once closed. A spinner child hides some time after the load
 * finishes. The tests also check the bounds, which errors count and where PDF links go.
 */
package com.mivimex.FE360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewManagerTest
{
	private static final String URL = "https://example.test/news.html";

	private AndroidFEActivity activity;
	private WebViewManager manager;
	private WebView view;
	private WebViewClient client;

	@Before
	public void openWebView()
	{
		activity = Robolectric.buildActivity(AndroidFEActivity.class).setup().get();
		manager = AndroidFEActivity.feWebViewManager;
		manager.openWebView(URL);
		ViewGroup content = activity.findViewById(android.R.id.content);
		view = (WebView) content.getChildAt(content.getChildCount() - 1);
		// Callbacks are fired on this client directly, since no page really loads here.
		client = shadowOf(view).getWebViewClient();
	}

	@Test
	public void openLoadResizeShowAndClose()
	{
		assertTrue(view.getSettings().getJavaScriptEnabled());
		assertEquals(URL, shadowOf(view).getLastLoadedUrl());
		assertEquals(0, WebViewManager.webViewStatus);
		ProgressBar spinner = (ProgressBar) view.getChildAt(0);

		// A start and then a finish move the status from 0 to 1.
		client.onPageStarted(view, URL, null);
		client.onPageFinished(view, URL);
		assertEquals(1, WebViewManager.webViewStatus);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The spinner is still up at the finish and is hidden by a delayed step; 1500 ms of looper
		// time is enough for it to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(View.GONE, spinner.getVisibility());

		manager.resizeWebView(40, 30, 1200, 600);
		FrameLayout.LayoutParams bounds = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(40, bounds.leftMargin);
		assertEquals(30, bounds.topMargin);
		assertEquals(1200, bounds.width);
		assertEquals(600, bounds.height);
		// The spinner is centred in the new bounds: x = (1200 - 200) / 2 = 500 and y = (600 - 133)
		// / 2 = 233 in integer division.
		AbsoluteLayout.LayoutParams centred = (AbsoluteLayout.LayoutParams) spinner.getLayoutParams();
		assertEquals(200, centred.width);
		assertEquals(133, centred.height);
		assertEquals(500, centred.x);
		assertEquals(233, centred.y);

		manager.setWebViewVisibility(View.INVISIBLE);
		assertEquals(View.INVISIBLE, view.getVisibility());

		// Closing detaches the view and sets status -1.
		manager.closeWebView();
		assertNull(view.getParent());
		assertEquals(-1, WebViewManager.webViewStatus);
	}

	@Test
	public void onlyHostLookupAndConnectErrorsSetTheErrorStatusThatAFinishKeeps()
	{
		// A timeout is not one of the errors the client acts on, so the status and the view's
		// visibility stay as they were.
		client.onReceivedError(view, WebViewClient.ERROR_TIMEOUT, "timeout", URL);
		assertEquals(0, WebViewManager.webViewStatus);
		assertEquals(View.VISIBLE, view.getVisibility());

		// A connect error sets status 2 and a message for the user, and hides the view.
		client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", URL);
		assertEquals(2, WebViewManager.webViewStatus);
		assertEquals("Check network connection.", WebViewManager.webViewErrorString);
		assertEquals(View.GONE, view.getVisibility());

		// A finish after an error must not overwrite status 2 with 1.
		client.onPageFinished(view, URL);
		assertEquals(2, WebViewManager.webViewStatus);
	}

	@Test
	public void pdfLinksGoToAViewIntentAndOtherLinksStayInTheView()
	{
		// The client handles a PDF link itself (it returns true) and starts an ACTION_VIEW intent
		// with the link as its data.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://example.test/manual.pdf"));
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse("https://example.test/manual.pdf"), viewer.getData());

		// Any other link is also handled, but is loaded in the same view and no activity is
		// started.
		assertTrue(client.shouldOverrideUrlLoading(view, "https://example.test/next.html"));
		assertEquals("https://example.test/next.html", shadowOf(view).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aPdfLinkWithNoViewerAppLeavesTheAppRunning()
	{
		// With activity checking on, starting an intent that no activity can handle throws
		// ActivityNotFoundException; the client must catch it and still return true.
		shadowOf(activity.getApplication()).checkActivities(true);

		assertTrue(client.shouldOverrideUrlLoading(view, "https://example.test/manual.pdf"));
	}
}
