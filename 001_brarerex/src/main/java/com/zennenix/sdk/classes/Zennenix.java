/*
 * A background Android service that scans for iBeacons and reports them to a server, then turns
 * the server's template replies into local notifications. Alarms restart it every general
 * interval, and each start command either sends the init request or binds the beacon manager. Each
 * ranging result goes through sendBeaconDevice, which filters the beacons, keeps an active map and
 * a missing map, sends batched event requests and exit requests when their intervals pass, and
 * shares timeNow with the helpers it calls. The template lists given to sendPush become
 * notifications and notify requests, and merchantTemplateListMap records the templates sent in
 * notify requests.
 */
package com.zennenix.sdk.classes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import brarerex.BeaconRangeNotifier;
import brarerex.DefaultConnectionResult;
import brarerex.EventResponseHandler;
import brarerex.InitResponseHandler;
import brarerex.MockTemplateReceiver;
import brarerex.StopZennenixReceiver;
import brarerex.TemplateResponseCallback;

import com.zennenix.sdk.R;
import com.zennenix.sdk.activity.ZennenixMainActivity;
import com.zennenix.sdk.comm.ZennenixServerNotifier;
import com.zennenix.sdk.comm.ZennenixServerNotifier.ContentMediaType;
import com.zennenix.sdk.ibeacon.IBeacon;
import com.zennenix.sdk.ibeacon.IBeaconConsumer;
import com.zennenix.sdk.ibeacon.IBeaconManager;
import com.zennenix.sdk.ibeacon.Region;
import com.zennenix.sdk.models.ZennenixAPIParams;
import com.zennenix.sdk.models.ZennenixInitModel;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.models.ZennenixTemplateRule;
import com.zennenix.sdk.util.ZennenixConfig;
import com.zennenix.sdk.util.ZennenixConnection;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

/**
 * A started-only service that also acts as the beacon manager's consumer; the other start commands
 * and broadcasts reach it through the alarm and the two local receivers.
 */
@SuppressWarnings("deprecation")
@TargetApi(18)
@SuppressLint("Registered")
public class Zennenix extends Service implements IBeaconConsumer {

	private static final boolean ZENNENIX_LOG = false;
	/**
	 * True when a stored access token exists and is still within the init validity window; it
	 * decides whether handleStart sends a new init request.
	 */
	private boolean didStartInitClient = false;
	public AlarmManager zennenixAlarm;
	/**
	 * Static gate for the whole service: false until startZennenix() runs, and handleStart stops
	 * the service while it stays false.
	 */
	private static boolean startZennenix = false;
	/**
	 * The last optional key seen across service instances; a change in it can force a new init
	 * request.
	 */
	private static String initOptionalKey = "";
	private static int maxShowCount;
	private static int totalShowCount;
	private BroadcastReceiver stopZennenixReceiver = new StopZennenixReceiver(this);
	private IBeaconManager iBeaconManager;
	/**
	 * Beacons currently in range and matching a known UUID, keyed by ZennenixConfig.getMajorMinor,
	 * so a fresh reading replaces the older one with the same key.
	 */
	private HashMap<String, IBeacon> activeDeviceSet;
	/**
	 * Beacons that dropped out of the active map, each mapped to the timeNow at which it was
	 * moved; checkMissingDevicesList sends an exit request for them after zennenixExitInterval.
	 */
	private HashMap<IBeacon, Long> missingDeviceSet;
	/**
	 * The time the last event request was sent; sendBeaconDevice compares it with
	 * zennenixSearchInterval.
	 */
	private long lastEventClientCallTime;
	/**
	 * The general, search and exit intervals are held in milliseconds. The scan periods are taken
	 * as given and passed to the beacon manager.
	 */
	private long zennenixGeneralInterval;
	private long zennenixSearchInterval;
	private long zennenixExitInterval;
	private long zennenixScanPeriod; 
	private long zennenixBetweenScanPeriod; 
	/**
	 * Set once at the start of each sendBeaconDevice call so that the missing-list updates and the
	 * exit checks in that call all use the same clock reading.
	 */
	private long timeNow;
	@SuppressWarnings({"unused"})
	private int pushOnlyNotificationId;
	private long lastTemplateCheckTime;
	private long zennenixTemplateCheckInterval;
	@SuppressWarnings({"unused"})
	private boolean templateCheckLockOn = false;
	/**
	 * Device to the templates reported through notifyTemplateForPush; it is read and written under
	 * its own lock and cleared before each init request.
	 */
	public HashMap<String,ArrayList<ZennenixTemplateModel>> merchantTemplateListMap;
	private Callback notifyTemplateCallback = new TemplateResponseCallback(this);
	private HashMap<String,HashSet<ZennenixTemplateRule>> deviceRuleMap;
	public HashMap<String, String> guidTransactionIdMap;
	private long lastCheckMissingCallTime;
	/**
	 * Puts the map into the shared LRU cache under the given key and broadcasts a separate HashMap
	 * copy, so receivers of the broadcast don't hold the cached instance.
	 */
	public final void saveGuidTidList(String key, HashMap<String, String> value)
	{
		ZennenixSimpleCache.getInstance().getLru().put(key, value);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ZennenixConstant.BROADCAST_GUID_TID_LIST_INTENT)
				.putExtra(ZennenixConstant.ZENNENIX_GUID_TID_LIST_CONTENT, new HashMap<>(value)));
	}
	/**
	 * Hour count since the epoch of the last successful init, loaded by checkInitState and reused
	 * by handleStart to measure optional-key changes in minutes.
	 */
	private long lastInitHour = 0;
	/**
	 * UUIDs from the init response are added on each filter and active-set pass, so the set grows
	 * as init models change; matching against it ignores case.
	 */
	private HashSet<String> zennenixUuidSet;
	private BroadcastReceiver mockTemplateReceiver = new MockTemplateReceiver(this);
	private ArrayList<ZennenixTemplateModel> templateListToDisplay;
	private static final String TAG = "Zennenix";
	/**
	 * Linear scan with equalsIgnoreCase; an empty set gives false, so no beacon matches until a
	 * UUID list has arrived.
	 */
	private static boolean containsIgnoringCase(HashSet<String> content, String elem) {
	    for (String a : content)
	        if (a.equalsIgnoreCase(elem)) return true;
	    return false;}
	
	/**
	 * Masks the size bits of screenLayout, so LARGE and XLARGE screens both count as tablets and
	 * the service does not start on them.
	 */
	private static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Returning null makes the service impossible to bind; it only runs through start commands.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Reports whether the stored init is still usable: it needs a non-empty stored access token
	 * and fewer whole hours since the stored init hour than ZENNENIX_INIT_VALID_FOR_HOURS.
	 */
	private boolean checkInitState()
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("ZENNENIX_SHARED_PARAMS", 0);
		String zennenixSharedAccessToken = prefs.getString("ZENNENIX_ACCESS_TOKEN", "");
		// With no token the init has never succeeded, so the stored timestamp is not read and
		// lastInitHour keeps its earlier value.
		if(zennenixSharedAccessToken.isEmpty()) return false;
		else
		{
			lastInitHour = prefs.getLong("ZENNENIX_TIMESTAMP_LAST_INIT", 0);
			long hourNow = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());

			// Both values are whole hours since the epoch; for example, a stored 1000 and a
			// current 1048 give a difference of 48, which is then compared with the validity
			// constant.
			if(hourNow - lastInitHour >= ZennenixConstant.ZENNENIX_INIT_VALID_FOR_HOURS) //Refresh every 48 hours
			{
				return false;
			}
			else return true;
		}
	}
	
	/**
	 * The maps are created before the receivers are registered, so a broadcast that arrives early
	 * finds them ready.
	 */
	public void onCreate() { 
		merchantTemplateListMap = new HashMap<>();
		deviceRuleMap = new HashMap<>();
		guidTransactionIdMap = new HashMap<>();
		zennenixUuidSet = new HashSet<>(); 
		// The three timers start from the same moment, so the first search, exit and template
		// checks are measured from service creation.
		lastEventClientCallTime = System.currentTimeMillis();
		lastCheckMissingCallTime = lastEventClientCallTime;
		lastTemplateCheckTime = lastCheckMissingCallTime;
		Zennenix.startZennenix = false;
		
		// Only phones on API 18 or later start scanning; on other devices the static gate stays
		// false and every start command stops the service.
		if(Build.VERSION.SDK_INT>= 18 && !isTablet(this)) {//if phone with >= Android 4.3
			startZennenix();
		}
		
		// The two local receivers stay registered for the life of the service and are unregistered
		// in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(stopZennenixReceiver, 
				new IntentFilter("BROADCAST_CHANGE_STATE_ZENNENIX"));
		
		LocalBroadcastManager.getInstance(this).registerReceiver(mockTemplateReceiver, 
				new IntentFilter("BROADCAST_ZENNENIX_MOCK_TEMPLATE"));
	}
	
	/**
	 * The defaults must be set before startAlarmManager, because the alarm reads
	 * zennenixGeneralInterval; the device maps exist only after this call, which is why onDestroy
	 * checks them for null.
	 */
	private void startZennenix()
	{
		Zennenix.startZennenix = true;
		zennenixGeneralInterval = ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS;
		zennenixSearchInterval = ZennenixConstant.ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS;
		zennenixExitInterval  = ZennenixConstant.ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS;
		zennenixScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS; 
		zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS; 
		startAlarmManager();
		activeDeviceSet = new HashMap<>();
		missingDeviceSet = new HashMap<>();
	}
	
	/**
	 * Unbinds from the beacon manager, empties the device maps and unregisters both local
	 * receivers.
	 */
	public void onDestroy() {
		stopBeaconManager();
		super.onDestroy();

		if(activeDeviceSet != null && !activeDeviceSet.isEmpty())
		{
			activeDeviceSet.clear();
		}
		if(missingDeviceSet != null && !missingDeviceSet.isEmpty())
		{
			missingDeviceSet.clear();
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopZennenixReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mockTemplateReceiver);
	}
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A sticky service restarted by the system gets a null intent, and in that case it stops
		// itself instead of running handleStart.
		if(intent != null)
			handleStart(intent, startId);
		else stopSelf();
		
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}
	
	@SuppressWarnings("static-access")
	private void handleStart(Intent intent, int startId)
	{
		if(Zennenix.startZennenix){
			didStartInitClient = checkInitState();
			ZennenixInstance.sharedInstance().setContext(getApplicationContext());
			ZennenixInstance.sharedInstance().setIntent(intent);
			
			ZennenixInitModel initParams = ZennenixInstance.sharedInstance().getInitParams();
			
			ZennenixAPIParams zennenixParams = ZennenixInstance.sharedInstance().getParams();
			
			String optionalKey = null;
			if(zennenixParams != null) 
			{
				optionalKey = ZennenixInstance.sharedInstance().getParams().getOptionalKey();
			}
			// When the optional key changes while the stored init is valid, lastInitHour is
			// converted to minutes and compared with the current minute; for example, hour 10
			// gives 600, and a current minute of 601 gives 1, which forces a new init.
			if(optionalKey != null && !optionalKey.isEmpty()) {
				if(didStartInitClient && !optionalKey.equals(initOptionalKey)) {
					long minutesNow = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis());
					long opKeyOnCacheMinutes = TimeUnit.HOURS.toMinutes(lastInitHour);
					if((minutesNow - opKeyOnCacheMinutes) >= 1)
						didStartInitClient = false;
					initOptionalKey = optionalKey;
				} else if ( !optionalKey.equals(initOptionalKey)) {
					initOptionalKey = optionalKey;
				} 
			}
				
			// The init request needs a network connection and Bluetooth turned on. If any of the
			// three conditions fails, the else branch runs, which can bind the beacon manager even
			// when no init is needed.
			if((initParams == null || !didStartInitClient)
					&& ZennenixInstance.sharedInstance().haveNetworkConnection() 
					&& BluetoothAdapter.getDefaultAdapter().isEnabled()) { 
				try {
					initClientDo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// Binding only happens when a network connection exists, because the events it
				// produces are sent to the server.
				if(ZennenixInstance.sharedInstance().haveNetworkConnection())
					startBeaconManager();
			}
		}
		else stopSelf();
	}
	
	/**
	 * Sends the init request with an InitResponseHandler that calls back into this service, after
	 * it resets the template state kept from the previous init.
	 */
	private void initClientDo()
	{
		try {
			InitResponseHandler zennenixClientInitHandler = new InitResponseHandler(this);
			ZennenixAPIParams zennenixParams = ZennenixInstance.sharedInstance().getParams();
			
			// Without API params there is nothing to send, so the template maps and the push id
			// keep their current values.
			if(zennenixParams == null)
				return;
			ZennenixConnection zennenixConn = new ZennenixConnection(ZennenixConstant.initClientDo, zennenixParams.getParams(), zennenixClientInitHandler);
			if(ZENNENIX_LOG) Log.d(TAG, "init:" + zennenixParams.getParams());
			//Clear template check list
			if(merchantTemplateListMap != null)
				merchantTemplateListMap.clear();
			if(deviceRuleMap != null)
				deviceRuleMap.clear();
			// sendPush pre-increments this id, and createLocalPush adds one more, so the first
			// push-only notification after an init is posted with id 3.
			pushOnlyNotificationId = 1; //ids 1 and 2 are the batch notifications' (mock and event)
			zennenixConn.execute(null,null);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts the stop flag on the action that onCreate registered stopZennenixReceiver for;
	 * this method does not stop the service itself.
	 */
	public void stopZennenix() {
		Intent stopZennenixIntent = new Intent("BROADCAST_CHANGE_STATE_ZENNENIX");
		stopZennenixIntent.putExtra("BROADCAST_STOP_ZENNENIX", true); 
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(stopZennenixIntent);
	}
	
	/**
	 * Applies the intervals from the init response, and each field falls back to its default on
	 * its own. A null or non-numeric string makes Long.parseLong throw NumberFormatException,
	 * which selects that default.
	 */
	public final void setZennenixIntervals(ZennenixInitModel zennenixInitModel)
	{
		if(zennenixInitModel != null)
		{
			//Convert to milisecond for AlarmManager
			try {
				zennenixGeneralInterval = Long.parseLong(zennenixInitModel.getGeneralInterval());
				zennenixGeneralInterval *= 1000;
				// Seconds are converted to milliseconds, so "300" becomes 300000. The alarm is
				// re-armed only for values above one second that differ from the default one
				// already set in startAlarmManager.
				if(zennenixGeneralInterval > 1000 && zennenixGeneralInterval != ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS) {
					Intent zennenixIntent = new Intent(this, Zennenix.class);
					// This PendingIntent has the same request code 0 and the same target as the
					// one in startAlarmManager, so the new repeating alarm replaces the old one;
					// its first trigger is immediate.
					PendingIntent zennenixPendingIntent = PendingIntent.getService(this, 0, zennenixIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					if(zennenixAlarm == null)
					zennenixAlarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
					zennenixAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 
							zennenixGeneralInterval, zennenixPendingIntent);
				}
			
			} catch (NumberFormatException numEx) {
				zennenixGeneralInterval = ZennenixConstant.ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS;
				numEx.printStackTrace();
			}
			try {
				// The search and exit intervals also arrive in seconds and are multiplied by 1000.
				zennenixSearchInterval = Long.parseLong(zennenixInitModel.getSearchInterval());
				zennenixSearchInterval *= 1000;
			} catch (NumberFormatException numEx) {
				zennenixSearchInterval = ZennenixConstant.ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS;
				numEx.printStackTrace();
			}
			
			try {
				zennenixExitInterval = Long.parseLong(zennenixInitModel.getExitInterval());
				zennenixExitInterval *= 1000;
			} catch (NumberFormatException numEx) {
				zennenixExitInterval  = ZennenixConstant.ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS;
				numEx.printStackTrace();
			}
			
			try {
				// The scan periods are used as milliseconds and raised to their minimum constants
				// when they are smaller.
				zennenixScanPeriod = Long.parseLong(zennenixInitModel.getScanPeriod());
				if(zennenixScanPeriod < ZennenixConstant.ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS) zennenixScanPeriod = ZennenixConstant.ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS;
			} catch (NumberFormatException numEx) {
				zennenixScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS; 
				numEx.printStackTrace();
			}
			
			try {
				zennenixBetweenScanPeriod = Long.parseLong(zennenixInitModel.getBetweenScanPeriod());
				if(zennenixBetweenScanPeriod < ZennenixConstant.ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS) zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS;
			} catch (NumberFormatException numEx) {
				zennenixBetweenScanPeriod = ZennenixConstant.ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS; 
				numEx.printStackTrace();
			}
			
		}
		// Set on every call, including when the model is null.
		zennenixTemplateCheckInterval = 1000L;
	}
	
	/**
	 * Sends a prepared event JSON string and records the time it was dispatched.
	 */
	private void eventClientDo(String eventParams)
	{
		try {
			EventResponseHandler zennenixClientEventHandler = new EventResponseHandler(this);
			ZennenixConnection zennenixConn = new ZennenixConnection(ZennenixConstant.eventClientDo, eventParams, zennenixClientEventHandler);
			if(ZENNENIX_LOG) Log.d(TAG, "event:" + eventParams);
		
			zennenixConn.execute(null,null);
			// The timestamp is taken when the request is dispatched, so the search interval counts
			// from the send and not from the reply.
			lastEventClientCallTime  = System.currentTimeMillis();
			
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends an exit request for one major/minor key; nothing is sent when the API params are
	 * missing.
	 */
	private void exitClientDo(String majorMinor)
	{
		try {  
			DefaultConnectionResult zennenixExitClientHandler = new DefaultConnectionResult(this);
			ZennenixAPIParams zennenixParams = ZennenixInstance.sharedInstance().getParams();
			
			if(zennenixParams == null) return;
			ZennenixConnection zennenixConn = new ZennenixConnection(ZennenixConstant.exitClientDo, zennenixParams.getExitParams(majorMinor), zennenixExitClientHandler);
			zennenixConn.execute(null,null);
			
		} catch (UnsupportedEncodingException e) {	
			e.printStackTrace();
		}
	}
	
	/********* BEACON Methods ***************/
	
	public final void startBeaconManager() {
		// The beacon manager is created once and reused. The scan periods set by
		// setZennenixIntervals are applied before binding, so a call after init uses the values
		// from the server.
		if(iBeaconManager == null) {
			iBeaconManager = IBeaconManager.getInstanceForApplication(this);
		} 
		iBeaconManager.setForegroundScanPeriod(zennenixScanPeriod);
		iBeaconManager.setForegroundBetweenScanPeriod(zennenixBetweenScanPeriod);

		// Unbinding first makes repeated calls rebind instead of adding a second binding; the bind
		// then leads to onIBeaconServiceConnect.
		stopBeaconManager();
		iBeaconManager.bind(this);
	}
	
	private void stopBeaconManager() {
		if(iBeaconManager != null)
			iBeaconManager.unBind(this);
	}
	
	/**
	 * Sets the range notifier once the scanning service is connected, so ranging results have
	 * somewhere to go before ranging starts.
	 */
	@Override
	public void onIBeaconServiceConnect() {
		iBeaconManager.setRangeNotifier(new BeaconRangeNotifier(this));
		try {
			ZennenixInitModel zennenixInit = ZennenixInstance.sharedInstance().getInitParams();
			if(zennenixInit != null) {
				// Ranging starts only when the init response holds at least one UUID, so there is
				// no scan before a successful init.
				if(zennenixInit.getUUIDList() != null && zennenixInit.getUUIDList().size() > 0) {
					// A region with every identifier null ranges all beacons; filtering by UUID is
					// done later in filterRandomMajorMinor and setActiveDevices.
					iBeaconManager.startRangingBeaconsInRegion(new Region("com.zennenix.BeaconID", null, null, null));
				}
			} 
		} catch (RemoteException rEx) {}
	}

	/**
	 * Handles one ranging result. Each call either sends a batched event or merges the scan into
	 * the active map, never both, so the beacons passed in are not merged in a call that sends an
	 * event.
	 */
	public final void sendBeaconDevice(ArrayList<IBeacon> beaconDeviceList, Region region)
	{
		timeNow = System.currentTimeMillis();
		long eventUpdateIntervalCheck = timeNow - lastEventClientCallTime;
		long missingCheckIntervalCheck = timeNow - lastCheckMissingCallTime;
		try {
			// The filtered list replaces the parameter, so the rest of the method only sees
			// beacons that passed the major/minor rules.
			beaconDeviceList = filterRandomMajorMinor(beaconDeviceList);
			//FOR TEST USE ONLY
			Intent testIntent = new Intent("ZENNENIX_TEST_DEVICE_LIST_FEEDER");
			testIntent.putExtra("ZENNENIX_TEST_FEED_CONTENT", beaconDeviceList);
			LocalBroadcastManager.getInstance(this).sendBroadcast(testIntent);
			//FOR TEST USE ONLY ENDS HERE
		} catch(Exception e){
			e.printStackTrace();
		}
		
		// Exit checks run at most once per exit interval, measured from the end of the previous
		// check.
		if(missingCheckIntervalCheck >= zennenixExitInterval){
			checkMissingDevicesList();
		}
		
		// A non-empty active map is required so that no event is sent with an empty device list.
		if(eventUpdateIntervalCheck >= zennenixSearchInterval && !activeDeviceSet.isEmpty()) //We have and active list to send
		{
			multipleEventClient();
		} else {
			setActiveDevices(beaconDeviceList);
		}
	}
	
	/**
	 * Brings the active and missing maps up to date with one scan and sends an event at once when
	 * a beacon shows up for the first time. Nothing happens while no UUIDs are known.
	 */
	private void setActiveDevices (List<IBeacon> foundDevices)
	{
		boolean sendEventCheck = false; //if has a new device send set to true
		ZennenixInitModel zennenixInit = ZennenixInstance.sharedInstance().getInitParams();
		if(zennenixUuidSet == null)
		zennenixUuidSet = new HashSet<>();
		if(zennenixInit != null) zennenixUuidSet.addAll(zennenixInit.getUUIDList());//ADD INIT PARAMS UUID SET
		if(!zennenixUuidSet.isEmpty())
		{
			// This runs before the arrival check, so beacons absent from this scan have already
			// left the active map when the new ones are detected.
			updateMissingDevicesList(foundDevices);
			for (IBeacon iBeacon : foundDevices) {
				String majorMinorCheck = ZennenixConfig.getMajorMinor(iBeacon);
				// A beacon counts as new when its key is not active, it is not waiting in the
				// missing map (matched by IBeacon equality) and its UUID is known; one such beacon
				// is enough.
				if((!activeDeviceSet.containsKey(majorMinorCheck) 
						&& !missingDeviceSet.containsKey(iBeacon) 
						&& containsIgnoringCase(zennenixUuidSet, iBeacon.getProximityUuid()))) {
					sendEventCheck = true;
					break;
				}
			}
			// Every matching beacon is stored, including ones already active, so the event carries
			// the latest RSSI, accuracy and battery readings.
			for (IBeacon iBeacon : foundDevices) {
				if(containsIgnoringCase(zennenixUuidSet, iBeacon.getProximityUuid())) { //determined unique for uuid list
					activeDeviceSet.put(ZennenixConfig.getMajorMinor(iBeacon), iBeacon);
				}
			}
			//CHECK FOR ARRIVAL
			if(sendEventCheck) {//if we catch a new device immediately send event client
				multipleEventClient();
			}
		}
		
	}
	
	/**
	 * Removes beacons from the missing map when they are active again, and sends exit requests for
	 * the ones that stayed missing longer than the exit interval.
	 */
	private void checkMissingDevicesList()
	{

		//Remove from missing list if detected
		if(!missingDeviceSet.isEmpty())
		{
			ArrayList<IBeacon> checkedListToRemove = new ArrayList<>();//GET REMOVALS

			for (Iterator<IBeacon> iterator = missingDeviceSet.keySet().iterator(); iterator
					.hasNext();) {
				IBeacon iBeaconKey = iterator.next();
				String majorMinorKey = ZennenixConfig.getMajorMinor(iBeaconKey);
				// A beacon seen again under the same major/minor key is dropped from the missing
				// map without an exit request.
				if(activeDeviceSet.containsKey(majorMinorKey))
				{
					checkedListToRemove.add(iBeaconKey); //REMOVE FROM FURTHER CHECKING
				} else {
					// The comparison is strict: with an interval of 30000, a beacon moved at
					// 100000 triggers an exit at 131000 but not at 130000.
					if (timeNow - missingDeviceSet.get(iBeaconKey) > zennenixExitInterval ) {
						try //If not present in active list and interval is up, notify server about exit
						{
							exitClientDo(ZennenixConfig.getMajorMinor(iBeaconKey)); //notify beacon missing
							checkedListToRemove.add(iBeaconKey);
						} catch(Exception e) 
						{e.printStackTrace();}
					}
				}
			}
			// Removals are collected and applied after the loop, because removing through the map
			// while iterating its key set would throw ConcurrentModificationException.
			if(!checkedListToRemove.isEmpty()) {
				for (IBeacon iBeacon : checkedListToRemove) {
					missingDeviceSet.remove(iBeacon); //REMOVE FROM MISSING LIST
				}
			}
		}		
		lastCheckMissingCallTime = System.currentTimeMillis();
	}
	
	/**
	 * Moves active beacons that are absent from the scan into the missing map, stamped with
	 * timeNow; membership uses IBeacon equality. An empty scan moves every active beacon, and a
	 * null scan does the same through the second branch.
	 */
	@SuppressWarnings({"unchecked"})
	private void updateMissingDevicesList(List<IBeacon> foundDevices)
	{
		//Update missing list
		Iterator<Entry<String, IBeacon>> active = activeDeviceSet.entrySet().iterator();
		// When the active map is empty, the second branch only loops over an empty iterator, so
		// nothing moves.
		if(foundDevices != null && !activeDeviceSet.isEmpty())
		while(active.hasNext()) 
		{ 
			Entry<String, IBeacon> activeEntry = active.next();
			IBeacon activeEntryKey = activeEntry.getValue();
			 if(!foundDevices.contains(activeEntryKey)) { //if active list does not contain, move to missing
				missingDeviceSet.put(activeEntryKey, timeNow);
				active.remove();
			}
		}
		else //CHECK ALL DEVICES ARE MISSING
		if(foundDevices == null || foundDevices.isEmpty())
		{
			while(active.hasNext()) 
			{ 
				Entry<String, IBeacon> activeEntry = active.next();
				IBeacon activeEntryKey = activeEntry.getValue();
				missingDeviceSet.put(activeEntryKey, timeNow);
				active.remove();
			}
		}
	}
	
	/**
	 * Builds one JSON event holding every active beacon and sends it through eventClientDo. It
	 * expects init params to be present, since their access token is read directly.
	 */
	private void multipleEventClient()
	{
		HashMap<String,Object> multipleEventMap = new HashMap<>();
		// Latitude and longitude are sent as strings. When no location is available, or the lookup
		// fails, both are "0.0".
		multipleEventMap.put("accessToken", ZennenixInstance.sharedInstance().getInitParams().getAccessToken());
		try {
			Location networkLocation = getLocation();
			if(networkLocation != null) {
				multipleEventMap.put("latitude", String.valueOf(networkLocation.getLatitude()));
				multipleEventMap.put("longitude", String.valueOf(networkLocation.getLongitude()));
			}
			else 
			{
				multipleEventMap.put("latitude", "0.0");
				multipleEventMap.put("longitude", "0.0");
			}
		} catch (Exception e) {
			multipleEventMap.put("latitude", "0.0");
			multipleEventMap.put("longitude", "0.0");
			e.printStackTrace();
		}
		ArrayList<HashMap<String,String>> deviceList = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> iBeaconData;
		for (Entry<String,IBeacon> iBeaconDeviceEntry : activeDeviceSet.entrySet()) {
			IBeacon iBeaconDevice = iBeaconDeviceEntry.getValue();
			iBeaconData = new HashMap<>();
			iBeaconData.put("majorMinor", ZennenixConfig.getMajorMinor(iBeaconDevice));
			iBeaconData.put("rssi", Integer.toString(iBeaconDevice.getRssi()));
			// Accuracy is multiplied by 100 to give centimetres; for example, 1.5 becomes "150.0".
			iBeaconData.put("distance", Double.toString(iBeaconDevice.getAccuracy() * 100)); // TO CM
			iBeaconData.put("proximity", ZennenixConfig.proximityToString(iBeaconDevice.getProximity()));
			iBeaconData.put("battery", Integer.toString(iBeaconDevice.getBatteryLevel()));
			deviceList.add(iBeaconData);//ADD TO LIST
		}
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String networkStatus = null;
		if (info != null) {
			networkStatus = info.getTypeName();
		}
		// Only WIFI and MOBILE network types are reported, as "wifi" and "data"; for any other
		// type the key is left out.
		if (networkStatus != null && networkStatus.equals("WIFI"))
			multipleEventMap.put("networkStatus", "wifi");
		else if (networkStatus != null && networkStatus.equals("MOBILE")) 
			multipleEventMap.put("networkStatus", "data");
		
		// The devices list sits next to the token, the location and the network status in one map,
		// which Gson serializes into the request body.
		multipleEventMap.put("devices", deviceList);
		Gson gson = new GsonBuilder().create();
		String jsonData = gson.toJson(multipleEventMap);
		eventClientDo(jsonData);
		
	}
	
	/**
	 * Returns the last known network-provider location without asking for a new fix; any
	 * exception, such as a missing location permission, gives null.
	 */
	@SuppressWarnings({"unchecked"})
	private Location getLocation(){
	    String provider = LocationManager.NETWORK_PROVIDER;
		Location location = null;
		try {
	    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	    location = locationManager.getLastKnownLocation(provider);
		} catch (Exception e) {}
	    return location;
	}
	
	/**
	 * The repeating alarm starts this service again every general interval, and each start goes
	 * through onStartCommand and handleStart, which retry init or rebind the scanner.
	 */
	private void startAlarmManager()
	{
		Intent zennenixIntent = new Intent(this, Zennenix.class);
		PendingIntent zennenixPendingIntent = PendingIntent.getService(this, 0, zennenixIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		zennenixAlarm = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The first trigger is one interval from now; setZennenixIntervals may replace this alarm
		// later with one that fires at once.
		zennenixAlarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + zennenixGeneralInterval, 
				zennenixGeneralInterval, zennenixPendingIntent);
	}
	
	/**
	 * Splits the templates by type. Type 0 goes into one batch notification. Type 1 with push text
	 * gets its own notification. Type 1 without push text is reported straight to the server. All
	 * shown templates are then reported in a single notify request.
	 */
	@SuppressLint("NewApi")
	public final void sendPush(ArrayList<ZennenixTemplateModel> templateList, long threadSafeLongId)
	{
		
		if(ZENNENIX_LOG) Log.d(TAG, "SEND PUSH called with size:" + templateList.size());
		
		ArrayList<ZennenixTemplateModel> type1TemplateList = new ArrayList<>();
		String zennenixAccessToken = ZennenixInstance.sharedInstance().getInitParams().getAccessToken();
		ArrayList<ZennenixTemplateModel> type2TemplateList = new ArrayList<>(); //For notify template
		// Templates whose type is neither 0 nor 1 fall through both branches and are neither shown
		// nor reported.
		for (ZennenixTemplateModel templateModel : templateList) {
			if(templateModel.getType().intValue() == 0)
			{
				if(ZENNENIX_LOG) Log.d(TAG, "T1 template guid:" + templateModel.getImageGuid());
				type1TemplateList.add(templateModel);
			} else if (templateModel.getType().intValue() == 1) {
				if(templateModel.getPushText() != null && !templateModel.getPushText().isEmpty())
				{
					ArrayList<ZennenixTemplateModel> type2TemplateListPushOnly = new ArrayList<>();
					type2TemplateListPushOnly.add(templateModel);
					type2TemplateList.add(templateModel);
					// Each push-only template takes the next pushOnlyNotificationId, so these
					// notifications don't replace one another or the batch notification.
					createLocalPush(type2TemplateListPushOnly, ++pushOnlyNotificationId, ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY);
				} else
				{//NO PUSH TEXT: NOTIFY SERVER
					// A type-1 template with no push text is not shown: its guid and first action
					// value are posted to notifyClient with no response callback, and the template
					// result listener, if one is set, gets the first action's value type and
					// value.
					try {
						ZennenixServerNotifier restClient = new ZennenixServerNotifier();
						String zennenixData = "";
						Map<String, Object> zennenixNotify = new HashMap<>();
						String guid = templateModel.getImageGuid();
						String actionValue = "";
						// When the template has no action, or its first action has no value,
						// actionValue stays an empty string.
						if(templateModel.hasAction() && templateModel.getActions().get(0).hasValue()) {
							actionValue = templateModel.getActions().get(0).getValue();
						}
						try {
							zennenixNotify.put("accessToken", zennenixAccessToken);
							zennenixNotify.put("guid", guid);
							
							zennenixNotify.put("actionValue", actionValue);
							Gson gson = new GsonBuilder().create();
							zennenixData = gson.toJson(zennenixNotify);
						} 
						catch (Exception ex) {
							ex.printStackTrace();
						}
						try {
							restClient.post(ZennenixConstant.notifyClient, ("data=" + zennenixData), null,
									ContentMediaType.URL_ENCODED);
						} catch (IOException e1) {}
						if(ZennenixInstance.sharedInstance().getTemplateResult() != null)
						{
							ZennenixInstance.sharedInstance().getTemplateResult().zennenixTemplateResultCallback(
									templateModel.getActions().get(0).getValueType(), 
									templateModel.getActions().get(0).getValue());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		}
		
		// The normal batch uses the caller's id, which createLocalPush turns into the notification
		// id and the request code.
		if(type1TemplateList.size() > 0) {
			createLocalPush(type1TemplateList, threadSafeLongId, ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL);
		}
		// The push-only templates are appended to the normal ones, so one notify request covers
		// every template that was shown.
		type1TemplateList.addAll(type2TemplateList);
		if(type1TemplateList.size() > 0) {
			notifyTemplateForPush(type1TemplateList, zennenixAccessToken);
		}
	}
	
	/**
	 * Reports the shown templates as device/guid pairs in a URL-encoded "data=" body; the reply
	 * goes to notifyTemplateCallback.
	 */
	private void notifyTemplateForPush(ArrayList<ZennenixTemplateModel> shownNormalTemplates, String accessToken) {
		ZennenixServerNotifier restClient = new ZennenixServerNotifier();
		String notifyData = "";
		if(ZENNENIX_LOG) Log.d(TAG, "NOTIFY TEMPLATE PUSH called:" + shownNormalTemplates.toString());
		Map<String, Object> notifyMap = new HashMap<>();
		ArrayList<Map<String,String>> guidDeviceList = new ArrayList<>();
		for (ZennenixTemplateModel zennenixTemplateModel : shownNormalTemplates) {
			if(ZENNENIX_LOG) Log.d(TAG, "adding guid:" + zennenixTemplateModel.getImageGuid() + " in guidDeviceList for device:" + zennenixTemplateModel.getDevice());
			HashMap<String,String> guidDevice = new HashMap<>();
			guidDevice.put("device", zennenixTemplateModel.getDevice());
			guidDevice.put("guid", zennenixTemplateModel.getImageGuid());
			guidDeviceList.add(guidDevice);
			// Each template is recorded under its device before the request goes out, so the
			// template is already in the map when the reply is processed.
			synchronized(merchantTemplateListMap) { //where the notifyTemplate reply finds the shown templates
				if(!merchantTemplateListMap.containsKey(zennenixTemplateModel.getDevice()))
					merchantTemplateListMap.put(zennenixTemplateModel.getDevice(), new ArrayList<ZennenixTemplateModel>());
				merchantTemplateListMap.get(zennenixTemplateModel.getDevice()).add(zennenixTemplateModel);
			}
		}
		try {
			notifyMap.put("accessToken", accessToken);
			notifyMap.put("guidDeviceList", guidDeviceList);
			Gson gson = new GsonBuilder().create();
			notifyData = gson.toJson(notifyMap);
			notifyData = "data=" + notifyData ;
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// If serialization failed above, notifyData is still the empty string, and that is
			// what gets posted.
			restClient.post(ZennenixConstant.notifyTemplate, notifyData, notifyTemplateCallback, ContentMediaType.URL_ENCODED);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Builds and posts one notification. The intent action and extras depend on the template type,
	 * and the notification id and PendingIntent request code both come from threadSafeLongId + 1.
	 */
	private void createLocalPush(ArrayList<ZennenixTemplateModel> receivedTemplateBatch, long threadSafeLongId, ZennenixConstant.ZennenixTemplateType type)
	{
		if(ZENNENIX_LOG) Log.d(TAG, "CREATE PUSH called with size:" + receivedTemplateBatch.size());
		String appTitle = null;
		String pushText = null;
		PackageManager packageManager = getPackageManager();
		String packageName = getApplicationContext().getPackageName();
		// The notification title is the host app's label, read from its labelRes.
		appTitle = getString(getApplicationInfo().labelRes);
		
		int totalNotifications = receivedTemplateBatch.size(); //TOTAL COUNT OF TEMPLATES TO DISPLAY
		
		Intent zennenixNotificationIntent = new Intent(this, ZennenixMainActivity.class);
		// The two cases give ZennenixMainActivity either one template under the single extra or
		// the whole list under the batch extra. Any other mix leaves the intent with no action and
		// pushText null.
		if(totalNotifications == 1 && 
				type.equals(ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY))
		{
			ZennenixTemplateModel templateModel = receivedTemplateBatch.get(0);
			pushText = templateModel.getPushText();
			if(ZENNENIX_LOG) Log.d("PUSH", "pushText single :" + pushText);
			zennenixNotificationIntent.setAction("com.zennenix.template.push");
			zennenixNotificationIntent.putExtra("com.zennenix.template.content.single", templateModel);
		} else if(totalNotifications > 0 && type.equals(ZennenixConstant.ZennenixTemplateType.ZENNENIX_TEMPLATE_TYPE_NORMAL)) {
			pushText = receivedTemplateBatch.get(0).getPushText();
			if(ZENNENIX_LOG) Log.d("PUSH", "pushText batch :" + pushText);
			zennenixNotificationIntent.setAction("com.zennenix.template.normal");
			zennenixNotificationIntent.putExtra("com.zennenix.template.content.batch", receivedTemplateBatch);
		}
		try {
			int notificationResId = packageManager.getApplicationInfo(packageName, 0).icon;
			Uri pushSound = Uri.parse("android.resource://"+getApplicationContext().getPackageName()+
					"/" + R.raw.zennenix_notification);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(notificationResId)
			.setContentTitle(appTitle)
			.setContentText(pushText)
			.setAutoCancel(true)
			.setSound(pushSound);
			zennenixNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			// A distinct request code per notification keeps each PendingIntent, and its extras,
			// separate; FLAG_UPDATE_CURRENT replaces the extras only when the same id is reused.
			PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, (int)(threadSafeLongId + 1),
					zennenixNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notificationBuilder.setContentIntent(notificationPendingIntent);
			if(Build.VERSION.SDK_INT>= 21) {
				notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
			}
			NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			// For example, threadSafeLongId 2 gives notification id 3, and a later notification
			// with the same id replaces the one shown.
			int lastSafeId = (int)(threadSafeLongId + 1);
			if(ZENNENIX_LOG) Log.d("PUSH", "notification id long:" + threadSafeLongId + " temp count:" + receivedTemplateBatch.size());
			notificationManager.notify(lastSafeId, notificationBuilder.build());
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * Passes beacons with unknown UUIDs through unchanged. Beacons with known UUIDs are either
	 * dropped or rewritten in place, using a count taken from the major value.
	 */
	private ArrayList<IBeacon> filterRandomMajorMinor(ArrayList<IBeacon> detectedList) {
		
		if(ZENNENIX_LOG) Log.d(TAG, "BEACON_FILTER received list with size:" + detectedList.size());
		ArrayList<IBeacon> processedList = new ArrayList<>();
		ZennenixInitModel zennenixInit = ZennenixInstance.sharedInstance().getInitParams();
		// zennenixUuidSet is created in onCreate, so it is not null here even before
		// setActiveDevices runs.
		if(zennenixInit != null) zennenixUuidSet.addAll(zennenixInit.getUUIDList());//THE FIRST LIST IS FILTERED TOO
	
		for (IBeacon iBeacon : detectedList) {
		    if(containsIgnoringCase(zennenixUuidSet, iBeacon.getProximityUuid())) {//ONLY FILTER FOR ZENNENIX BEACONS
				int major = 0;
				int minor = 0;
				try {
					major = iBeacon.getMajor();
				minor = iBeacon.getMinor();
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// count is bits 8 to 15 of major, and odd is its lowest bit; for example, major
				// 0x0301 gives count 3 and odd true.
				int count = major >> 8 & 0xFF;
				boolean odd = (major & 1) == 1 ;
				// Beacons outside this range are dropped from the result, so only a minor between
				// count and 65535 - count survives.
				if (count <= minor && (minor + count) <= 65535) {
					int lostMarginMinor = minor;

					// With an odd major, an even count is subtracted from minor and an odd count
					// is added; for example, count 2 and minor 10 give 8, while count 3 and minor
					// 10 give 13. An even major keeps its minor.
					if(odd && (count % 2 == 0) ){lostMarginMinor = minor - count;} 
				    else if(odd && (count % 2 == 1 ))  { lostMarginMinor = minor + count;} 
					// The major is rewritten to its lowest bit, 0 or 1, on the same IBeacon object
					// the caller passed in.
					iBeacon.setMajorMinor((major & 1) , lostMarginMinor);
					processedList.add(iBeacon);}
		    } else {
		    	// Beacons with UUIDs outside the known set are kept as they are; setActiveDevices
		    	// ignores them later.
		    	processedList.add(iBeacon);
		    }
		}
		return processedList;					
	}
	
	
}
