package com.rentevo.jackpotmadness.global;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The storage goes away while the user is in the main menu: the system's MEDIA_UNMOUNTED broadcast reaches the
 * app's media-mount receiver, and the screen tells the user it cannot go on, with an Exit button (a MEDIA_MOUNTED
 * broadcast with the storage fine tells nothing).
 */
public class StorageJobTest extends AppJobTest {

	@Test
	public void unmountShowsStorageProblem() throws Exception {
		startToMainMenu();
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		assertFalse("a storage problem with the storage fine", driver.runUntil(
				a -> driver.dialogText("Storage not available") != null, 3000));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		assertTrue("no storage problem popup", driver.runUntil(
				a -> driver.dialogText("Storage not available") != null, 10000));
		assertNotNull(driver.dialogText("needs the device storage"));
		assertNotNull(driver.dialogText("Exit"));
		driver.saveScreen();
		ServerPopupJobTest.saveDialog("StorageDialog");
	}
}
