/*
 * Exercises small SDK helpers under Robolectric. It covers ZennenixConfig's device and beacon
 * strings, LocationUtil's last-known and updated location, the frame parsing in ZennenixAction,
 * and Blur.fastblur on a tiny bitmap. Each test builds its own inputs, and the location helper at
 * the end supplies network fixes stamped with the current time.
 */
package com.zennenix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.models.ZennenixAction;
import com.zennenix.sdk.ui.Blur;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void configGivesResolutionImeiMacProximityAndMajorMinor() {
		Application app = RuntimeEnvironment.getApplication();
		ZennenixInstance.sharedInstance().setContext(app);
		// The qualifiers give 360x640 dp at xhdpi, whose density is 2, so the real resolution is
		// 360*2 by 640*2, written as 720x1280.
		assertEquals("720x1280", ZennenixConfig.getRealScreenResolution());
		// The IMEI is read back only after both phone-state permissions are granted and the shadow
		// telephony manager has a device id.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PRIVILEGED_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", ZennenixConfig.getDeviceIMEI());

		IBeacon beacon = IBeacon.fromScanData(AndroidHost.advertisement(AndroidHost.UUID, 1, 100, -59), -60, null);
		// The expected address is the decimal digits of major and minor in colon-separated pairs,
		// followed by FF:FF: major 1 gives 00:01 and minor 100 gives 01:00.
		assertEquals("00:01:01:00:FF:FF", ZennenixConfig.getMacAddress(beacon));
		beacon.setMajorMinor(4660, 22136);
		assertEquals("46:60:02:21:36:FF:FF", ZennenixConfig.getMacAddress(beacon)); // an odd-length minor gets a 0
		assertEquals("4660:22136", ZennenixConfig.getMajorMinor(beacon));
		assertEquals("immediate", ZennenixConfig.proximityToString(1));
		assertEquals("near", ZennenixConfig.proximityToString(2));
		assertEquals("far", ZennenixConfig.proximityToString(0));
	}

	@Test
	public void locationUtilKeepsTheLastAndUpdatedLocation() {
		Application app = RuntimeEnvironment.getApplication();
		LocationManager manager = app.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location last = location(41.0, 29.0);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);

		LocationUtil util = new LocationUtil(app);
		// Before any update, the provider's last known fix at latitude 41.0 is returned; the zero
		// delta demands exact values.
		assertEquals(41.0, util.getLocation().getLatitude(), 0);
		shadowOf(manager).simulateLocation(location(39.9, 32.8));
		AndroidHost.idle(10);
		assertEquals(39.9, util.getLocation().getLatitude(), 0);
		util.removeLocationUpdate();
		shadowOf(manager).simulateLocation(location(38.4, 27.1));
		AndroidHost.idle(10);
		// After removeLocationUpdate, the fix at 38.4 must not reach the helper, so the earlier
		// 39.9 stays.
		assertEquals(39.9, util.getLocation().getLatitude(), 0);
	}

	@Test
	public void anActionFrameNeedsFourParts() {
		ZennenixAction action = new ZennenixAction();
		// The frame string is x;y;w;h, so 10;20;300;50 gives x 10, y 20, width 300 and height 50.
		action.setProperties("{\"frame\":\"10;20;300;50\"}");
		assertEquals(300f, action.getFrame().getW(), 0f);
		assertEquals(20f, action.getFrame().getY(), 0f);

		ZennenixAction threeParts = new ZennenixAction();
		threeParts.setProperties("{\"frame\":\"10;20;300\"}");
		// With only three parts every field stays 0, and with no frame key getFrame still returns
		// a frame rather than null.
		assertEquals(0f, threeParts.getFrame().getX(), 0f);
		assertEquals(0f, threeParts.getFrame().getW(), 0f);

		ZennenixAction noFrame = new ZennenixAction();
		noFrame.setProperties("{}");
		assertEquals(0f, noFrame.getFrame().getW(), 0f);
		ZennenixAction placed = new ZennenixAction();
		placed.setFrame(action.getFrame());
		assertEquals(300f, placed.getFrame().getW(), 0f);
	}

	@Test
	public void blurAveragesNeighbouringPixels() {
		Bitmap source = Bitmap.createBitmap(4, 1, Bitmap.Config.ARGB_8888);
		source.setPixel(0, 0, Color.BLACK);
		source.setPixel(1, 0, Color.BLACK);
		source.setPixel(2, 0, Color.WHITE);
		source.setPixel(3, 0, Color.WHITE);
		Bitmap blurred = Blur.fastblur(RuntimeEnvironment.getApplication(), source, 1);
		// Radius 1 averages each pixel with its neighbours. Pixel 1 sees black, black and white,
		// giving 255/3 = 85 per channel. Pixel 2 sees black, white and white, giving 170. Pixel 0
		// has only black around it.
		assertEquals(Color.rgb(85, 85, 85), blurred.getPixel(1, 0));
		assertEquals(Color.rgb(170, 170, 170), blurred.getPixel(2, 0));
		assertEquals(Color.BLACK, blurred.getPixel(0, 0));
		assertNotEquals(source, blurred);
		// A radius of 0 makes fastblur return null rather than a bitmap.
		assertNull(Blur.fastblur(RuntimeEnvironment.getApplication(), source, 0));
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
