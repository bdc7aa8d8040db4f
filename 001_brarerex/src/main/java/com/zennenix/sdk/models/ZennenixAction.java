/*
 * Holds one action as type, value and valueType strings plus a JSON properties string. getFrame
 * turns that string into a ZennenixRect, caches it in mFrame, and setFrame then writes into that
 * same cached object. getParams and getUrlParams build the same three-key JSON request body. The
 * first uses this action's value and the second uses a value passed in.
 */
package com.zennenix.sdk.models;

import brarerex.StringMapTypeToken;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ZennenixAction implements Serializable{
    private String type;
    private String value;
    private String valueType;
    private ZennenixRect mFrame;
    private String properties;

    public static final String TAG = "ZennenixAction";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * The first call builds mFrame and every later call returns that same object, so calling
     * setProperties afterwards does not change the frame.
     */
    public ZennenixRect getFrame(){
        if(mFrame == null) {
            Gson gson = new Gson();
            Type type = new StringMapTypeToken(this).getType();
            HashMap<String, String> frameMap = null;
            // A properties string Gson cannot parse is only logged. A new ZennenixRect is still
            // returned, left as constructed.
            try{
                frameMap = gson.fromJson(getProperties(), type);
            }catch (Exception e){
                e.printStackTrace();
            }

            mFrame = new ZennenixRect();
            // "frame" property is stored as "x;y;w;h"
            if(frameMap != null && frameMap.get("frame") != null){
                String frame = frameMap.get("frame");
                // For example "10;20;100;50" gives x 10, y 20, w 100 and h 50. With any other part
                // count, such as "10;20", the rect keeps its constructed values. A part
                // Float.parseFloat cannot read throws out of this method after mFrame has already
                // been assigned.
                String[] frameSplit = frame.split(";");
                if(frameSplit.length == 4){
                    mFrame.setX(Float.parseFloat(frameSplit[0]));
                    mFrame.setY(Float.parseFloat(frameSplit[1]));
                    mFrame.setW(Float.parseFloat(frameSplit[2]));
                    mFrame.setH(Float.parseFloat(frameSplit[3]));
                }
            }
        }

        return mFrame;
    }

    public void setFrame(ZennenixRect rect){
        // Going through getFrame means properties are parsed into mFrame first, if not done yet,
        // before setAll is applied with rect.
        getFrame().setAll(rect);
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getParams(String guid, String accessToken) {
        Map<String,String> params = new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("guid",guid);
        params.put("actionValue",getValue());
        return new GsonBuilder().create().toJson(params);
    }

    /**
     * Unlike getParams, the actionValue key comes from the argument, not from this action, and
     * HashMap gives the JSON keys no fixed order.
     */
    public String getUrlParams(String actionValue, String guid, String accessToken) {
        Map<String,String> params = new HashMap<>();
        params.put("accessToken",accessToken);
        params.put("guid",guid);
        params.put("actionValue",actionValue);
        return new GsonBuilder().create().toJson(params);
    }

    public boolean hasValue() {
        // value must be set before this is called; an empty string gives false and any other
        // string gives true.
        if(value.isEmpty())
            return false;
        else
            return true;
    }
}
