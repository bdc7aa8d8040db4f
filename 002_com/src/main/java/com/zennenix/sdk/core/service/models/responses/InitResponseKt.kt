/*
 * Extensions over InitResponse that turn its nullable fields into plain booleans for callers.
 */
@file:JvmName("InitResponseKt")

package com.zennenix.sdk.core.service.models.responses

/**
 * A null list and an empty list both give false.
 */
fun InitResponse.hasGeofenceList(): Boolean = geofenceList?.isNotEmpty() == true

/**
 * Each flag defaults to enabled when absent: null gives true, and only an explicit false turns
 * that event type off.
 */
fun InitResponse.isBeaconEventEnabled(): Boolean = beaconEventEnabled ?: true
fun InitResponse.isGeofenceEventEnabled(): Boolean = geofenceEventEnabled ?: true
fun InitResponse.isWifiEventEnabled(): Boolean = wifiEventEnabled ?: true
fun InitResponse.isBluetoothDeviceEventEnabled(): Boolean = bluetoothDeviceEventEnabled ?: true
fun InitResponse.isActivityTransitionEventEnabled(): Boolean = activityTransitionEventEnabled ?: true
fun InitResponse.isGsmEventEnabled(): Boolean = gsmEventEnabled ?: true
fun InitResponse.isLocationUpdateEventEnabled(): Boolean = locationUpdateEventEnabled ?: true
