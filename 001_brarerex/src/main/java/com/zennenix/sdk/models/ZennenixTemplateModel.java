/*
 * Describes one template as read from JSON: its type, image, push text, distance, visibility flag,
 * transaction and device identifiers, an options object, a set of rules and a list of actions.
 * ZennenixTemplateOptions, ZennenixTemplateRule and ZennenixAction implement Serializable as this
 * class does. toString prints the model together with its nested parts.
 */
package com.zennenix.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class ZennenixTemplateModel implements Serializable{

    /**
     * type is an Integer, so it is null when absent, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer type;
    private String result;
    private String templateImage;
    private String pushText;
    private String distance;
    private String visibilityFlag;
    private String transactionId;
    private String device;

    /**
     * Gson reads this field from the JSON key "imageGUID", while the Java name is imageGuid.
     */
    @SerializedName("imageGUID")
    private String imageGuid;

    /**
     * Options stay null unless the JSON or setOptions supplies them.
     */
    private ZennenixTemplateOptions options;

    /**
     * ZennenixTemplateRule does not override equals or hashCode, so this set keeps every rule
     * instance and iterates in no fixed order.
     */
    private HashSet<ZennenixTemplateRule> rules;

    private ArrayList<ZennenixAction> actions;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * actions must be non-null here. An empty list gives false and any entry gives true, whatever
     * the entries hold.
     */
    public boolean hasAction(){
        if(actions.isEmpty())
            return false;
        else
            return true;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTemplateImage() {
        return templateImage;
    }

    public void setTemplateImage(String templateImage) {
        this.templateImage = templateImage;
    }

    public String getPushText() {
        return pushText;
    }

    public void setPushText(String pushText) {
        this.pushText = pushText;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getVisibilityFlag() {
        return visibilityFlag;
    }

    public void setVisibilityFlag(String visibilityFlag) {
        this.visibilityFlag = visibilityFlag;
    }

    public String getImageGuid() {
        return imageGuid;
    }

    public void setImageGuid(String imageGuid) {
        this.imageGuid = imageGuid;
    }

    public ZennenixTemplateOptions getOptions() {
        return options;
    }

    public void setOptions(ZennenixTemplateOptions options) {
        this.options = options;
    }

    public HashSet<ZennenixTemplateRule> getRules() {
        return rules;
    }

    public void setRules(HashSet<ZennenixTemplateRule> rules) {
        this.rules = rules;
    }

    public ArrayList<ZennenixAction> getActions() {
        return actions;
    }

    public void setActions(ArrayList<ZennenixAction> actions) {
        this.actions = actions;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Every field but device appears. options and rules use their own toString overrides, each
     * ZennenixAction has none and prints in Object's default class-name-and-hash form, and the
     * rules appear in the HashSet's iteration order.
     */
    @Override
    public String toString() {
        return "ZennenixTemplateModel{" +
                "type=" + type +
                ", result='" + result + '\'' +
                ", templateImage='" + templateImage + '\'' +
                ", pushText='" + pushText + '\'' +
                ", distance='" + distance + '\'' +
                ", visibilityFlag='" + visibilityFlag + '\'' +
                ", transactionId='" + transactionId + '\'' +
                ", imageGuid='" + imageGuid + '\'' +
                ", options=" + options +
                ", rules=" + rules +
                ", actions=" + actions +
                '}';
    }
}
