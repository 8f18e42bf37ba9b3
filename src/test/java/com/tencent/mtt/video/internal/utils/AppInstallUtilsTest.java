/*
 * Robolectric test of the browser checks in AppInstallUtils, which read the package manager. It
 * checks the results with no package, then after installing BROWSER_PACKAGE with version 7001,
 * then after the user disables it.
 */
package com.tencent.mtt.video.internal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mtt.video.internal.ModuleTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppInstallUtilsTest {

	@Test
	public void theBrowserChecksGoThroughThePackageManager() {
		Application app = ModuleTestSupport.startModule();
		assertFalse(AppInstallUtils.isAppInstalled(app));
		// With nothing installed, the version is -1, so any minimum version check would fail.
		assertEquals(-1, AppInstallUtils.getQbVersion(app));
		assertFalse(AppInstallUtils.isQbAvailable(app));

		PackageInfo browser = new PackageInfo();
		browser.packageName = AppInstallUtils.BROWSER_PACKAGE;
		browser.versionCode = 7001;
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// Installing the package through the shadow is enough for the checks below to find it.
		pm.installPackage(browser);
		assertTrue(AppInstallUtils.isAppInstalled(app));
		assertTrue(AppInstallUtils.isQbAvailable(app));
		assertTrue(AppInstallUtils.hasMinVersion(app, 7001));
		// The minimum is inclusive: 7001 passes and 7002 does not.
		assertFalse(AppInstallUtils.hasMinVersion(app, 7002));

		// disabled by the user: installed, but not available
		app.getPackageManager().setApplicationEnabledSetting(AppInstallUtils.BROWSER_PACKAGE,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
		assertTrue(AppInstallUtils.isAppInstalled(app));
		assertFalse(AppInstallUtils.isQbAvailable(app));
	}
}
