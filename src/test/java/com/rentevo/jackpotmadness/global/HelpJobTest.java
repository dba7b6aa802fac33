package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alnovio.WebDialog2;

/**
 * Help: the main menu's settings list has a Help row, which opens the server's help page (GameSettings
 * HelpUrl, served by the stand-in's HTTP side) in a web dialog; the page's Close link ends the dialog. Robolectric
 * has no web engine, so the test plays it: it fetches the page the web view was given and hands the tapped
 * link to the web view's client, as the engine would.
 */
public class HelpJobTest extends AppJobTest {

	@Test
	public void helpRowShowsServerHelpPage() throws Exception {
		startToMainMenu();
		tapSettingsRow("Help");
		assertTrue("no help dialog", driver.runUntil(a -> ShadowDialog.getLatestDialog() instanceof WebDialog2
				&& ShadowDialog.getLatestDialog().isShowing(), 5000));
		Dialog help = ShadowDialog.getLatestDialog();
		WebView web = webView(help.getWindow().getDecorView());
		assertNotNull("no web view in the help dialog", web);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(server.http().url("/help"), url);
		ServerPopupJobTest.saveDialog("Help");

		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("<h1>Help</h1>"));
		Matcher close = Pattern.compile("href=\"([^\"]*close[^\"]*)\"").matcher(page);
		assertTrue("no close link on the page", close.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(url), close.group(1)).toString());
		driver.runUntil(a -> false, 500);
		assertFalse("help dialog still showing", help.isShowing());
	}

	private static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
