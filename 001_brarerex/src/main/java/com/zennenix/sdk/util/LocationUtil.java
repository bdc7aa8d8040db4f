/*
 * Keeps one shared coarse, low-power location source. The constructor picks an enabled provider,
 * registers a listener for updates and seeds the stored fix from the last known location. The
 * listener is built with a reference to this instance, and setLocation replaces the stored fix.
 * getLocation can return null when there is no provider and no earlier fix. clearLocationUtil
 * drops only the shared reference, so updates keep arriving until removeLocationUpdate is called.
 */
package com.zennenix.sdk.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import brarerex.LocationUpdateListener;

public class LocationUtil {
	
	private static LocationUtil instance = null;
	private Location location;
	private String bestProvider;
	private boolean locationEnabled = false;
	private LocationManager locationManager;
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore the context
	 * passed in.
	 */
	public static LocationUtil getInstance(Context applicationContext) {
		if (instance == null) {
			instance = new LocationUtil(applicationContext);
		}
		
		return instance;
	}
	
	public LocationUtil(Context context) {
		
		// Get the location manager
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Define the criteria how to select the location provider
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        
        bestProvider = locationManager.getBestProvider(criteria, true);
        
        // Start listening for location updates
		requestLocation();
        
        if (location == null && bestProvider != null) {
            
        	
			location = locationManager.getLastKnownLocation(bestProvider);
			
			 if(location == null) {
				 location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			 }
        }
        
        locationEnabled = true;
        
	}
	
	public void requestLocation() {
		try {
			// Requests updates no more often than every 10000 ms and only after a move of 20 m.
			// Any exception, for instance with a null provider, is printed and swallowed, so
			// construction still finishes.
			locationManager.requestLocationUpdates(bestProvider, 10000, 20, locationListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Field initialisers run before the constructor body, so this listener already exists when the
	 * constructor calls requestLocation.
	 */
	LocationListener locationListener =  new LocationUpdateListener(this);
	
	public void setLocation (Location _location) {
		this.location = _location;
	}
	
	public Location getLocation () {
		return location;
	}
	
	public boolean isLocationEnabled () {
		return locationEnabled;
	}
	
	public void removeLocationUpdate () {
		locationManager.removeUpdates(locationListener);
	}
	
	public void clearLocationUtil () {
		instance = null;
	}
	
}
