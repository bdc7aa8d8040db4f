package com.zennenix.sdk.example;

import static com.zennenix.sdk.AndroidHost.UUID;
import static com.zennenix.sdk.AndroidHost.advertise;
import static com.zennenix.sdk.AndroidHost.advertisement;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.R;
import com.zennenix.sdk.activity.ZennenixMainActivity;
import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixAPIParams;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.zennenix.stubs.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The host app's part, run inside Robolectric: it fills ZennenixInstance and starts the Zennenix
 * service; the device (AndroidHost) delivers three beacons' advertisements and then loses them.
 * Prints what the SDK sent to the backend stand-in and what it showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostApp {

	@Test
	public void runsTheSdkAgainstTheBackendStandIn() throws Exception {
		BackendStub backend = AndroidHost.backend().echo();
		AndroidHost.prepare();
		Application app = RuntimeEnvironment.getApplication();

		// The host app: its keys and its callback, then the service.
		ZennenixInstance.sharedInstance().setContext(app);
		ZennenixInstance.sharedInstance().setParams(new ZennenixAPIParams("demo-app-key", "store-42"));
		ZennenixInstance.sharedInstance().setTemplateResult((type, value) ->
				System.out.println("[host] template result " + type + " " + value));
		Zennenix service = Robolectric.buildService(Zennenix.class, new Intent(app, Zennenix.class))
				.create().startCommand(0, 1).get();
		AndroidHost.await(() -> ZennenixInstance.sharedInstance().getInitParams() != null);
		System.out.println("[sdk] access token " + ZennenixInstance.sharedInstance().getInitParams().getAccessToken());

		// The radio: three beacons of the init reply's UUID (the first with an encoded major/minor).
		AndroidHost.await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		advertise("00:11:22:33:44:01", -60, advertisement(UUID, 0x0301, 97, -59));
		advertise("00:11:22:33:44:02", -70, advertisement(UUID, 1, 200, -59));
		advertise("00:11:22:33:44:03", -80, advertisement(UUID, 1, 300, -59));
		AndroidHost.idle(1100);
		List<String> events = backend.await("eventClient.do", 1, 5000);
		assertTrue(events.get(0).contains("\"majorMinor\":\"1:100\""));
		backend.await("notifyTemplate.do", 1, 5000);
		AndroidHost.await(() -> ZennenixSimpleCache.getInstance().getLru().get("com.zennenix.guid.tid.list.content") != null);
		System.out.println("[sdk] transaction ids " + ZennenixSimpleCache.getInstance().getLru().get("com.zennenix.guid.tid.list.content"));

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(notifications).getAllNotifications()) {
			System.out.println("[sdk] notification: " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());

		// The user opens the offer notification.
		Notification offer = shadowOf(notifications).getNotification(2);
		Intent open = shadowOf(offer.contentIntent).getSavedIntent();
		ZennenixMainActivity screen = Robolectric.buildActivity(ZennenixMainActivity.class, open).setup().get();
		ViewPager pager = screen.findViewById(R.id.zennenixPager);
		System.out.println("[sdk] template screen with " + pager.getAdapter().getCount() + " page(s)");
		screen.finish();

		// The beacons leave: empty scan cycles until the exit interval has passed.
		long end = System.currentTimeMillis() + 5000;
		while (backend.requests("exitEventClient.do").size() < 3 && System.currentTimeMillis() < end) {
			AndroidHost.idle(2100);
			Thread.sleep(300);
		}
		System.out.println("[sdk] exits " + backend.requests("exitEventClient.do"));
		assertEquals(3, backend.requests("exitEventClient.do").size());
		service.onDestroy();
	}
}
