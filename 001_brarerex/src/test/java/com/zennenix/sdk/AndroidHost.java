package com.zennenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zennenix.sdk.classes.Zennenix;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.ibeacon.IBeaconManager;
import com.zennenix.sdk.ibeacon.service.IBeaconService;
import com.zennenix.sdk.models.ZennenixAPIParams;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixConstant;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.zennenix.stubs.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What Android and the device do for the SDK under Robolectric: Bluetooth on, the beacon service
 * bound when asked, LE advertisements delivered to the running scan, and the backend stand-in.
 */
public final class AndroidHost {

	public static final String UUID = "5a4bcfce-174e-4bac-a814-092e77f6b7e5";
	private static BackendStub backend;
	/** The system holds the running beacon service (its message handler only keeps a weak reference). */
	private static IBeaconService beaconService;

	public static synchronized BackendStub backend() throws IOException {
		if (backend == null) backend = BackendStub.startOnConfiguredPort();
		backend.reset();
		return backend;
	}

	/** A fresh device: Bluetooth on, AsyncTasks run in place, the beacon service ready to bind. */
	public static IBeaconService prepare() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Field client = IBeaconManager.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, null);
		ZennenixSimpleCache.getInstance().getLru().evictAll();
		ZennenixInstance instance = ZennenixInstance.sharedInstance();
		instance.setInitParams(null);
		instance.setParams(null);
		instance.setTemplateResult(null);
		instance.setContext(app);
		ComponentName launcher = new ComponentName(app, "com.example.host.LauncherActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
		beaconService = Robolectric.buildService(IBeaconService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, IBeaconService.class), beaconService.onBind(null));
		return beaconService;
	}

	/** A device already initialised (access token "token-1") whose host app records each template result. */
	public static void initialised(java.util.List<String> results) {
		com.zennenix.sdk.models.ZennenixInitModel init = new com.zennenix.sdk.models.ZennenixInitModel();
		init.setAccessToken("token-1");
		ZennenixInstance.sharedInstance().setInitParams(init);
		ZennenixInstance.sharedInstance().setTemplateResult((type, value) -> results.add(type + " " + value));
	}

	/** The host app's start: its keys in ZennenixInstance, then the service, run until init is answered. */
	public static Zennenix startService(String appKey, String optionalKey) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ZennenixInstance.sharedInstance().setParams(new ZennenixAPIParams(appKey, optionalKey));
		Zennenix service = Robolectric.buildService(Zennenix.class, new Intent(app, Zennenix.class))
				.create().startCommand(0, 1).get();
		idle(10);
		return service;
	}

	/** Starts the service with the known app key and waits for its LE scan. */
	public static Zennenix rangingService() throws InterruptedException {
		Zennenix service = startService("demo-app-key", "store-42");
		await(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
		return service;
	}

	/** A template of the backend stand-in's data, for the device (major:minor) it is shown for. */
	public static ZennenixTemplateModel template(String device) throws IOException {
		try (InputStream in = BackendStub.class.getResourceAsStream("/stubs/backend.json")) {
			JsonObject data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			String json = data.getAsJsonObject("templatesByDevice").getAsJsonArray(device).get(0).toString()
					.replace("{base}", ZennenixConstant.APIUrl.replace("web/", ""));
			ZennenixTemplateModel template = new Gson().fromJson(json, ZennenixTemplateModel.class);
			template.setDevice(device);
			return template;
		}
	}

	/** An iBeacon advertisement: flags, then the manufacturer-specific structure. */
	public static byte[] advertisement(String uuid, int major, int minor, int txPower) {
		byte[] record = new byte[30];
		byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
		System.arraycopy(head, 0, record, 0, head.length);
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 16; i++) record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		record[25] = (byte) (major >> 8);
		record[26] = (byte) major;
		record[27] = (byte) (minor >> 8);
		record[28] = (byte) minor;
		record[29] = (byte) txPower;
		return record;
	}

	/** The radio: each running LE scan receives the advertisement. */
	public static void advertise(String address, int rssi, byte[] record) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
			callback.onLeScan(device, rssi, record);
		}
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, its clock going on with real time, until {@code done} holds; fails after five seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(10);
			idle(10);
		}
	}
}
