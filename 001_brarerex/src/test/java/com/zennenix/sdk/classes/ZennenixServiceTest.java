/*
 * Robolectric tests of the Zennenix service: the init request and the reply it stores, the 48-hour
 * validity of a stored init, renewal on a changed optional key, interval parsing, ranging with its
 * event and exit reports, the random major/minor filter, the mock template broadcast and the stop
 * broadcast. setUp resets the backend and the device, and opens the preferences in which the
 * service keeps the access token and the hour of its last init. storedInit plants an earlier init
 * in those preferences and in the shared instance, and hourNow gives the current time in the same
 * whole-hour unit.
 */
package com.zennenix.sdk.classes;

import static com.zennenix.sdk.AndroidHost.UUID;
import static com.zennenix.sdk.AndroidHost.advertise;
import static com.zennenix.sdk.AndroidHost.advertisement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.LocalBroadcastManager;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.models.ZennenixInitModel;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.stubs.BackendStub;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ZennenixServiceTest {

	private BackendStub backend;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		backend = AndroidHost.backend();
		AndroidHost.prepare();
		app = RuntimeEnvironment.getApplication();
		// Mode 0 is MODE_PRIVATE.
		prefs = app.getSharedPreferences("ZENNENIX_SHARED_PARAMS", 0);
	}

	@Test
	public void startPostsInitStoresTheReplyAndRanges() throws Exception {
		// Starts with app key demo-app-key and optional key store-42, then waits until an LE scan
		// callback is registered.
		AndroidHost.rangingService();

		String init = backend.requests("initClient.do").get(0);
		assertTrue(init, init.contains("\"appKey\":\"demo-app-key\"") && init.contains("\"optionalKey\":\"store-42\""));
		assertEquals("stub-access-token", prefs.getString("ZENNENIX_ACCESS_TOKEN", ""));
		// The init time is stored in whole hours since the epoch, the unit hourNow uses.
		assertEquals(hourNow(), prefs.getLong("ZENNENIX_TIMESTAMP_LAST_INIT", 0));
		List<?> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(1, alarms.size());
		// The service schedules one repeating alarm, 120000 ms (120 s) apart.
		assertEquals(120000L, shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
	}

	@Test
	public void anUnknownAppKeyStopsTheService() throws Exception {
		Zennenix service = AndroidHost.startService("not-a-key", "");
		// For an unrecognised key the service stops itself and never starts an LE scan.
		AndroidHost.await(() -> shadowOf(service).isStoppedBySelf());
		assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

		// answerNext makes the next init reply non-JSON, and that service stops itself as well.
		backend.answerNext("initClient.do", "<html>Service Unavailable</html>");
		Zennenix unanswered = AndroidHost.startService("demo-app-key", "");
		AndroidHost.await(() -> shadowOf(unanswered).isStoppedBySelf());
	}

	@Test
	public void aStoredInitIsValidFor48Hours() throws Exception {
		// An init 47 hours old is still valid, so no initClient.do request goes out. onDestroy
		// ends this service before the next start.
		storedInit(hourNow() - 47);
		AndroidHost.startService("demo-app-key", "").onDestroy();
		assertTrue(backend.requests("initClient.do").isEmpty());

		// At exactly 48 hours the stored init has expired, and one request is sent.
		storedInit(hourNow() - 48);
		AndroidHost.startService("demo-app-key", "");
		assertEquals(1, backend.requests("initClient.do").size());
	}

	@Test
	public void aChangedOptionalKeyRenewsAValidInit() throws Exception {
		storedInit(hourNow() - 1);
		AndroidHost.startService("demo-app-key", "key-a").onDestroy();
		// The first start with key-a sends an init even though the stored one is only an hour old.
		assertEquals(1, backend.requests("initClient.do").size());

		storedInit(hourNow() - 1);
		AndroidHost.startService("demo-app-key", "key-a").onDestroy();
		// Starting again with the same key-a sends nothing new, so the count stays at 1.
		assertEquals(1, backend.requests("initClient.do").size());

		storedInit(hourNow() - 1);
		AndroidHost.startService("demo-app-key", "key-b");
		// Switching to key-b renews the init, and the second request carries the new key.
		assertEquals(2, backend.requests("initClient.do").size());
		assertTrue(backend.requests("initClient.do").get(1).contains("\"optionalKey\":\"key-b\""));
	}

	@Test
	public void intervalsFallBackOnBadNumbersAndKeepTheirMinimums() throws Exception {
		Zennenix service = AndroidHost.startService("demo-app-key", "store-42");
		ZennenixInitModel model = new ZennenixInitModel();
		model.setGeneralInterval("300");
		model.setSearchInterval("soon");
		model.setExitInterval("");
		model.setScanPeriod("200");
		model.setBetweenScanPeriod("100");
		// The strings are read as seconds. "300" gives 300000 ms. The non-number "soon" falls back
		// to 60000, and the empty exit interval to 30000. Scan period "200" and between-scan
		// period "100" come out at their minimums, 1000 and 500.
		service.setZennenixIntervals(model);

		assertEquals(300000L, field(service, "zennenixGeneralInterval"));
		assertEquals(60000L, field(service, "zennenixSearchInterval"));
		assertEquals(30000L, field(service, "zennenixExitInterval"));
		assertEquals(1000L, field(service, "zennenixScanPeriod"));
		assertEquals(500L, field(service, "zennenixBetweenScanPeriod"));
		// Setting the intervals reschedules the alarm with the new general interval.
		assertEquals(300000L, shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().interval);
	}

	@Test
	public void rangingReportsListedBeaconsWithTheDevicesFixAndTheirExitAfterTheInterval() throws Exception {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.40);
		// The network provider's last known location supplies the latitude and longitude sent with
		// events.
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		AndroidHost.rangingService();
		advertise("00:11:22:33:44:01", -60, advertisement(UUID, 1, 100, -59));
		// This beacon's UUID is not the listed one, so it is left out of the event.
		advertise("00:11:22:33:44:09", -60, advertisement("11111111-2222-3333-4444-555555555555", 7, 7, -59));
		// 1100 ms of looper time takes ranging past one scan cycle of at least 1000 ms, so the
		// beacons seen are reported.
		AndroidHost.idle(1100);
		String event = backend.await("eventClient.do", 1, 5000).get(0);
		assertTrue(event, event.contains("\"majorMinor\":\"1:100\"") && !event.contains("7:7"));
		assertTrue(event, event.contains("\"accessToken\":\"stub-access-token\""));
		// A longitude of 13.40 is sent as "13.4", the double's string form.
		assertTrue(event, event.contains("\"latitude\":\"52.52\"") && event.contains("\"longitude\":\"13.4\""));

		AndroidHost.idle(2100); // an empty cycle: the beacon is missing, not gone yet
		assertTrue(backend.requests("exitEventClient.do").isEmpty());
		// Both the wall clock and the looper clock are moved on before the exit report is
		// expected.
		Thread.sleep(2100);
		AndroidHost.idle(2100);
		AndroidHost.idle(2100);
		// The exit report carries only the majorMinor and the token.
		assertEquals(Arrays.asList("{\"majorMinor\":\"1:100\",\"accessToken\":\"stub-access-token\"}"),
				backend.await("exitEventClient.do", 1, 5000));
	}

	@Test
	public void theRandomMajorMinorFilterDecodesListedBeaconsOnly() throws Exception {
		AndroidHost.rangingService();
		advertise("00:11:22:33:44:01", -60, advertisement(UUID, 0x0301, 97, -59));  // odd major, odd count: minor + 3
		advertise("00:11:22:33:44:02", -60, advertisement(UUID, 0x0201, 100, -59)); // odd major, even count: minor - 2
		advertise("00:11:22:33:44:03", -60, advertisement(UUID, 0x0200, 50, -59));  // even major: minor kept
		advertise("00:11:22:33:44:04", -60, advertisement(UUID, 0x0501, 3, -59));   // count above minor: dropped
		AndroidHost.idle(1100);
		List<String> majorMinors = new ArrayList<>();
		for (JsonElement device : JsonParser.parseString(backend.await("eventClient.do", 1, 5000).get(0))
				.getAsJsonObject().getAsJsonArray("devices")) {
			majorMinors.add(device.getAsJsonObject().get("majorMinor").getAsString());
		}
		Collections.sort(majorMinors);
		// Traced from the expectations: 0x0301 has high byte 3 and low byte 1, and becomes 1:(97 +
		// 3) = 1:100. 0x0201 becomes 1:(100 − 2) = 1:98. 0x0200 keeps minor 50 as 0:50. 0x0501 has
		// count 5 above minor 3 and is dropped.
		assertEquals(Arrays.asList("0:50", "1:100", "1:98"), majorMinors);
	}

	@Test
	public void aMockTemplateBroadcastPostsItsNotification() throws Exception {
		AndroidHost.rangingService();
		Intent mock = new Intent("BROADCAST_ZENNENIX_MOCK_TEMPLATE");
		mock.putExtra("ZENNENIX_MOCK_TEMPLATE_CONTENT", "[{\"type\":0,\"imageGUID\":\"mock-1\",\"pushText\":\"Mock offer\","
				+ "\"templateImage\":\"\",\"device\":\"1:1\",\"actions\":[]},"
				+ "{\"type\":1,\"imageGUID\":\"push-a\",\"pushText\":\"A\",\"device\":\"1:1\",\"actions\":[]},"
				+ "{\"type\":1,\"imageGUID\":\"push-b\",\"pushText\":\"B\",\"device\":\"1:1\",\"actions\":[]}]");
		LocalBroadcastManager.getInstance(app).sendBroadcast(mock);
		AndroidHost.idle(10);

		// The type-0 template's notification has id 1, and its text is the template's pushText.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertNotNull(notification);
		assertEquals("Mock offer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping it opens the activity with the normal-template action.
		assertEquals("com.zennenix.template.normal", shadowOf(notification.contentIntent).getSavedIntent().getAction());
		// The mock template is also sent to the backend in a notifyTemplate.do request.
		assertTrue(backend.await("notifyTemplate.do", 1, 5000).get(0).contains("mock-1"));
		for (int id = 3; id <= 4; id++) { // each push-only notification opens its own template
			Intent opens = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id).contentIntent).getSavedIntent();
			assertEquals(id == 3 ? "push-a" : "push-b",
					((ZennenixTemplateModel) opens.getSerializableExtra("com.zennenix.template.content.single")).getImageGuid());
		}
	}

	@Test
	public void theStopBroadcastCancelsTheAlarmAndStops() throws Exception {
		Zennenix service = AndroidHost.rangingService();
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("BROADCAST_CHANGE_STATE_ZENNENIX"));
		AndroidHost.idle(10);
		// Without the stop extra, the state-change broadcast leaves the service running.
		assertFalse(shadowOf(service).isStoppedBySelf());

		Intent stop = new Intent("BROADCAST_CHANGE_STATE_ZENNENIX");
		stop.putExtra("BROADCAST_STOP_ZENNENIX", true);
		LocalBroadcastManager.getInstance(app).sendBroadcast(stop);
		AndroidHost.idle(10);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Stopping also cancels the repeating alarm.
		assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
	}

	/**
	 * commit writes the preferences synchronously, so they are in place before the service starts.
	 * The UUID list gives the stored init a beacon to range for.
	 */
	private void storedInit(long hour) {
		prefs.edit().putString("ZENNENIX_ACCESS_TOKEN", "stored-token").putLong("ZENNENIX_TIMESTAMP_LAST_INIT", hour).commit();
		ZennenixInitModel init = new ZennenixInitModel();
		init.setAccessToken("stored-token");
		init.setUUIDList(new ArrayList<>(Arrays.asList(UUID)));
		ZennenixInstance.sharedInstance().setInitParams(init);
	}

	private static long hourNow() {
		return TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());
	}

	/**
	 * Reads a private interval field of the service by reflection.
	 */
	private static Object field(Zennenix service, String name) throws Exception {
		Field field = Zennenix.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(service);
	}
}
