/*
 * Static helpers that read the system brightness setting and read or override one window's
 * brightness. System values use the 0–255 setting scale and window values are floats in 0–1;
 * getWindowBrightness turns either into a 0–100 percentage. saveBrightnessSettings stores the
 * current mode, plus the level in manual mode, in the public static fields.
 */
package com.tencent.mtt.video.internal.engine;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.common.utils.LogUtils;

public abstract class ScreenBrightness {
	public static int savedBrightness = -1;

	public static int savedBrightnessMode = -1;

	public static int getSystemBrightness() {
		// 127 is returned when the setting can't be read or when the mode is automatic.
		int brightness = 127;
		ContentResolver localContentResolver = VideoManager.getInstance()
				.getApplicationContext().getContentResolver();
		try {
			brightness = Settings.System.getInt(localContentResolver,
					Settings.System.SCREEN_BRIGHTNESS);

			// In automatic mode the stored value is not meaningful
			if (getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				brightness = 127;
			}
			
		} catch (Settings.SettingNotFoundException e) {
			LogUtils.d("ScreenBrightnessManager",
					"SettingNotFoundException = " + e.getMessage());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return brightness;
	}

	public static void setWindowBrightness(final Window window,
			float screenBrightness) {
		// Zero leaves the window untouched and values above 1 are clamped to 1. Negative values
		// pass through; -1 drops the override so the window follows the system setting.
		if (screenBrightness != 0) {
			if (screenBrightness > 1) {
				screenBrightness = 1;
			}
			LogUtils.d("ScreenBrightnessManager",
					"setWindowBrightness value = " + screenBrightness);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.screenBrightness = screenBrightness;
			window.setAttributes(lp);
		}
	}

	public static int getWindowBrightness(Window window) {
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		float screenBrightness = layoutParams.screenBrightness;
		if(screenBrightness < 0 || screenBrightness > 1){
			// Outside 0–1 the window follows the system, so the system level is scaled with
			// integer division: 127 * 100 / 255 = 49.
			return getSystemBrightness() * 100 / 255;
		}
		// 0.5f gives 50 and 0.456f rounds to 46.
		return Math.round(screenBrightness * 100);
	}

	public static int getBrightnessMode() {
		ContentResolver localContentResolver = VideoManager.getInstance()
				.getApplicationContext().getContentResolver();
		int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try {
			mode = Settings.System.getInt(localContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			
		}
		return mode;
	}

	/**
	 * In automatic mode savedBrightness keeps its earlier value: -1 unless an earlier manual-mode
	 * call set it.
	 */
	public static void saveBrightnessSettings() {
		savedBrightnessMode = getBrightnessMode();
		if(savedBrightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC){
			savedBrightness = getSystemBrightness();
		}
	}
}
