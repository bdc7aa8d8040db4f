/*
 * Describes one rule of a template: the device and range it applies to, a template index and type,
 * a merchant list key, and two long time values that setters change after construction. The class
 * keeps Object's identity equality, so two rules with equal fields are still different objects in
 * a set or map.
 */
package com.zennenix.sdk.models;

import java.io.Serializable;

public class ZennenixTemplateRule implements Serializable{
    private String device;
    private String range;
    /**
     * Primitive int and long fields start at 0 when nothing sets them. type differs: it is an
     * Integer and can be null.
     */
    private int templateIndex;
    private Integer type;
    private String merchantListKey;
    private long deviceEncounterTime;
    private long lastDisplayTime;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getDeviceEncounterTime() {
        return deviceEncounterTime;
    }

    public void setDeviceEncounterTime(long deviceEncounterTime) {
        this.deviceEncounterTime = deviceEncounterTime;
    }

    public long getLastDisplayTime() {
        return lastDisplayTime;
    }

    public void setLastDisplayTime(long lastDisplayTime) {
        this.lastDisplayTime = lastDisplayTime;
    }

    public String getMerchantListKey() {
        return merchantListKey;
    }

    public void setMerchantListKey(String merchantListKey) {
        this.merchantListKey = merchantListKey;
    }

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    /**
     * Prints every field, with both time values as raw longs.
     */
    @Override
    public String toString() {
        return "ZennenixTemplateRule{" +
                "device='" + device + '\'' +
                ", range='" + range + '\'' +
                ", type=" + type +
                ", templateIndex=" + templateIndex +
                ", merchantListKey='" + merchantListKey + '\'' +
                ", deviceEncounterTime=" + deviceEncounterTime +
                ", lastDisplayTime=" + lastDisplayTime +
                '}';
    }
}
