/*
 * Holds four numeric settings of a template as Integer wrappers, which stay null when not
 * supplied, and prints all four in toString.
 */
package com.zennenix.sdk.models;

import java.io.Serializable;

public class ZennenixTemplateOptions implements Serializable{

    /**
     * Each field is an Integer, not an int, so a caller that unboxes a null value, for example
     * when comparing it with an int, throws NullPointerException.
     */
    private Integer minFrequency;
    private Integer maxTimes;
    private Integer duration;
    private Integer showCount;

    public Integer getMinFrequency() {
        return minFrequency;
    }

    public void setMinFrequency(Integer minFrequency) {
        this.minFrequency = minFrequency;
    }

    public Integer getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    @Override
    public String toString() {
        return "ZennenixTemplateOptions{" +
                "minFrequency=" + minFrequency +
                ", maxTimes=" + maxTimes +
                ", duration=" + duration +
                ", showCount=" + showCount +
                '}';
    }
}
