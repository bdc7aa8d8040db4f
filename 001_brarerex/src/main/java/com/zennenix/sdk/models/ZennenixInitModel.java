/*
 * Carries setup data read from JSON: an access token, a result string, a list of UUID strings and
 * five timing settings kept as decimal strings. Each @SerializedName gives the JSON key for its
 * field, and the other fields use their own names, such as UUIDList. Because the class has an
 * implicit no-argument constructor, Gson runs the field initializers, so a key missing from the
 * JSON keeps its default, for example "60000" for GeneralInterval.
 */
package com.zennenix.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ZennenixInitModel {
    private String accessToken;

    @SerializedName("GeneralInterval")
    private String generalInterval = Long.toString(60000);

    @SerializedName("SearchInterval")
    private String searchInterval = Long.toString(60000);
    /**
     * This list has no default, so it stays null unless the JSON or setUUIDList supplies one.
     */
    private ArrayList<String> UUIDList;

    @SerializedName("exitInterval")
    private String exitInterval = Long.toString(30000);

    @SerializedName("scanPeriod")
    private String scanPeriod = Long.toString(1100);

    @SerializedName("betweenScanPeriod")
    private String betweenScanPeriod = Long.toString(1000);

    private String result;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGeneralInterval() {
        return generalInterval;
    }

    public void setGeneralInterval(String generalInterval) {
        this.generalInterval = generalInterval;
    }

    public String getSearchInterval() {
        return searchInterval;
    }

    public void setSearchInterval(String searchInterval) {
        this.searchInterval = searchInterval;
    }

    public ArrayList<String> getUUIDList() {
        return UUIDList;
    }

    public void setUUIDList(ArrayList<String> UUIDList) {
        this.UUIDList = UUIDList;
    }

    public String getExitInterval() {
        return exitInterval;
    }

    public void setExitInterval(String exitInterval) {
        this.exitInterval = exitInterval;
    }

    public String getScanPeriod() {
        return scanPeriod;
    }

    public void setScanPeriod(String scanPeriod) {
        this.scanPeriod = scanPeriod;
    }

    public String getBetweenScanPeriod() {
        return betweenScanPeriod;
    }

    public void setBetweenScanPeriod(String betweenScanPeriod) {
        this.betweenScanPeriod = betweenScanPeriod;
    }
}
