/*
 * Static helpers that read display and telephony services through the shared ZennenixInstance
 * context, and turn beacon major, minor and proximity values into strings. Every method is static
 * synchronized, so they all share one class-level lock.
 */
package com.zennenix.sdk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.ibeacon.IBeacon;

/**
 * Configuration utils
 *
 */
@TargetApi(18)
public class ZennenixConfig {

	/**
	 * Return resolution of physical device in format shorterXlonger (0x0 on error)
	 */
	public synchronized static String getRealScreenResolution() {
		int realWidth = 0;
		int realHeight = 0;
		Display display = ((WindowManager) ZennenixInstance.sharedInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point p = null;
		
		try {
	        // The Point is created before getRealSize is called, so if that call throws, the point
	        // stays at 0,0 and the result is "0x0".
	        p = new Point();
	        display.getRealSize(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    if (p != null) {
	    	// Ordering by size makes the result independent of rotation: 1920 by 1080 and 1080 by
	    	// 1920 both give "1080x1920".
	    	realWidth = Math.max(p.x, p.y);
	    	realHeight = Math.min(p.x, p.y);
	    }
	    
	    return Integer.toString(realHeight) + "x" + Integer.toString(realWidth);
	}
	
	/**
	 * Return the device IMEI
	 */
	public synchronized static String getDeviceIMEI() {
	    final TelephonyManager tm = (TelephonyManager) ZennenixInstance.sharedInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
	 
	    final String tmDevice;
	    tmDevice = tm.getDeviceId();
	    
	    return tmDevice;
	}

	/**
	 * Return the IBeacon mac address
	 */
	public synchronized static String getMacAddress(IBeacon beacon) {
		return formatMacAdress(Integer.toString(beacon.getMajor()), Integer.toString(beacon.getMinor()));
	}
	
	private static String formatMacAdress( String majorStr, String minorStr ){
		// Decimal digits are left-padded with zeros: major to at least four characters, minor to
		// an even length of at least four. For major 1 and minor 2, the string "00010002" becomes
		// "00:01:00:02:FF:FF".
		while ( majorStr.length() < 4 ){ majorStr =  String.format( "0%s", majorStr );	}
		while ( minorStr.length() % 2 != 0 || minorStr.length() < 4){ 
			minorStr =  String.format( "0%s", minorStr );
		}
		String majorMinorStr = majorStr + minorStr;
		String macAddressStr = ""; int cursor = 0;
		while( cursor < majorMinorStr.length() ){
			// Characters are taken in pairs, and an unpaired last character is skipped, as happens
			// when a five-digit major makes the joined length odd.
			if ( (cursor + 1) < majorMinorStr.length() ){
				if( macAddressStr.length() != 0 ) macAddressStr += ":";
				macAddressStr += majorMinorStr.substring( cursor, cursor + 2 ); 
			}
			cursor += 2;
		}
		macAddressStr += ":FF:FF";
		return macAddressStr;
	}
	
	
	/**
	 * Return the name of a proximity value
	 */
	public synchronized static String proximityToString(Integer proximity) {
		// Unboxing a null proximity throws NullPointerException; any value other than the two
		// constants maps to "far".
		switch (proximity) {
			case IBeacon.PROXIMITY_IMMEDIATE:
				return "immediate";
			case IBeacon.PROXIMITY_NEAR:
				return "near";
			default:
				return "far";
		}
	}

	/**
	 * Return major and minor joined by a colon
	 */
	public synchronized static String getMajorMinor(IBeacon beacon) {
		String _major = Integer.toString(beacon.getMajor());
		String _minor = Integer.toString(beacon.getMinor());
		
		return _major.concat(":").concat(_minor);
	}
}
