/*
 * Holds the fixed values the SDK shares: version and charset, server endpoints, timing defaults
 * with their minimums, preference and intent keys, and small enums for template, notification and
 * button kinds. Every field is static, and the only work done is string concatenation when the
 * class is initialised.
 */
package com.zennenix.sdk.util;

/**
 * Global constants and strings
 *
 */
public class ZennenixConstant {
	
	/**
	 * This flag, like the version and charset strings below it, is a compile-time constant that is
	 * inlined into classes reading it, so those classes must be recompiled for a change to take
	 * effect.
	 */
	public static final boolean ZENNENIX_DEBUG = true;
	
	public static final String SDK_VERSION = "2.0";
	
	public static final String charset = "UTF-8";
	
	/**
	 * SERVERS
	 */
	public static final String APIUrl = System.getProperty("zennenix.api.url", "https://sdk.example:8080/web/");
	/**
	 * APIUrl is taken from the zennenix.api.url system property when one is set, and is read once
	 * at class initialisation, so setting the property later changes none of these endpoints.
	 * Because they depend on that call, these strings are not compile-time constants and are read
	 * at run time rather than inlined.
	 */
	public static final String initClientDo = APIUrl + "initClient.do";
	public static final String eventClientDo = APIUrl + "eventClient.do";
	public static final String notifyClient = APIUrl + "notifyClient.do";
	public static final String exitClientDo = APIUrl + "exitEventClient.do";
	public static final String hideTemplate = APIUrl + "hideTemplate.do";
	public static final String notifyTemplate = APIUrl + "notifyTemplate.do";
	
	/**
	 * Keywords
	 */
	public static final String closeButton = "!__NULL__!";
	
	/**
	 * Strings
	 */
	public static final String SCHEME_ZENNENIX_WEBURL= "http://";
	/**
	 * Default BLE search interval milliseconds
	 */
	public static final long ZENNENIX_DEFAULT_SEARCH_INTERVAL_MILLISECONDS = 60000l;
	
	/**
	 * Default General interval milliseconds
	 */
	public static final long ZENNENIX_DEFAULT_GENERAL_INTERVAL_MILLISECONDS = 60000l;
	
	
	/**
	 * End Event interval milliseconds
	 */
	public static final long ZENNENIX_DEFAULT_EXIT_EVENT_INTERVAL_MILLISECONDS = 30000l;
	
	/**
	 * Default scan period in milliseconds
	 */
	public static final long ZENNENIX_DEFAULT_SCAN_PERIOD_MILLISECONDS = 1100l;
	
	/**
	 * Min scan period in milliseconds
	 */
	public static final long ZENNENIX_MIN_SCAN_PERIOD_MILLISECONDS = 1000l;
	
	/**
	 * Default sleep between scans in milliseconds
	 */
	public static final long ZENNENIX_DEFAULT_BETWEEN_SCAN_MILLISECONDS = 1000l;
	
	/**
	 * Min sleep between scans in milliseconds
	 */
	public static final long ZENNENIX_MIN_BETWEEN_SCAN_MILLISECONDS = 500l;
	
	/**
	 * BROADCAST STOP INTENT
	 */
	public static final String BROADCAST_STOP_ZENNENIX = "BROADCAST_STOP_ZENNENIX";
	
	/**
	 * BROADCAST CHANGE STATE INTENT
	 */
	public static final String BROADCAST_CHANGE_STATE_ZENNENIX = "BROADCAST_CHANGE_STATE_ZENNENIX";
	
	/**
	 * TEST DEVICE LIST FEEDER
	 */
	public static final String ZENNENIX_TEST_DEVICE_LIST_FEEDER = "ZENNENIX_TEST_DEVICE_LIST_FEEDER";
	
	public static final String ZENNENIX_TEST_FEED_CONTENT = "ZENNENIX_TEST_FEED_CONTENT";
	
	public static final String ZENNENIX_SHARED_PARAMS = "ZENNENIX_SHARED_PARAMS";
	
	public static final String ZENNENIX_ACCESS_TOKEN = "ZENNENIX_ACCESS_TOKEN";
	
	public static final String ZENNENIX_TIMESTAMP_LAST_INIT = "ZENNENIX_TIMESTAMP_LAST_INIT";
	
	/**
	 * A count of hours; code comparing it with millisecond timestamps must convert it, with 48
	 * hours being 172800000 ms.
	 */
	public static final long ZENNENIX_INIT_VALID_FOR_HOURS = 48L;
	
	/**
	 * Validity of an initClient in minutes
	 */
	public static final long ZENNENIX_INIT_VALID_FOR_MINUTES = 15L;
	
	/**
	 * LRU cache size used when caching into memory
	 */
	public static final int ZENNENIX_LRU_CACHE_SIZE = 2048;
	
	/**
	 * ACTION INTENTS
	 */
	public static final String ZENNENIX_ACTION_TEMPLATE_NORMAL = "com.zennenix.template.normal";
	/**
	 * Intent actions only reach a receiver whose filter uses exactly the same string.
	 */
	public static final String ZENNENIX_ACTION_TEMPLATE_PUSH = "com.zennenix.template.push";
	
	public static final String BROADCAST_GUID_TID_LIST_INTENT = "com.zennenix.guid.tid.list.intent";
	
	public static final String ZENNENIX_TEMPLATE_CONTENT_SINGLE = "com.zennenix.template.content.single";
	public static final String ZENNENIX_TEMPLATE_CONTENT_BATCH = "com.zennenix.template.content.batch";
	public static final String ZENNENIX_GUID_TID_LIST_CONTENT = "com.zennenix.guid.tid.list.content";
	public static final String BROADCAST_ZENNENIX_MOCK_TEMPLATE = "BROADCAST_ZENNENIX_MOCK_TEMPLATE";
	public static final String ZENNENIX_MOCK_TEMPLATE_CONTENT = "ZENNENIX_MOCK_TEMPLATE_CONTENT";
	
	/**
	 * Being a compile-time false, code placed under an if on this flag is dropped by the compiler.
	 */
	public static final boolean ZENNENIX_TEMPLATE_DEBUG = false;

	public enum ZennenixTemplateType { ZENNENIX_TEMPLATE_TYPE_NORMAL, ZENNENIX_TEMPLATE_TYPE_PUSH_ONLY }

	public enum ZennenixNotifyServerType { ZENNENIX_NOTIFY_TEMPLATE_VIEW, ZENNENIX_NOTIFY_TEMPLATE_EVENT }

	public enum ZennenixActionButtonType { ZENNENIX_ACTION_BUTTON, ZENNENIX_CLOSE_BUTTON }
}
