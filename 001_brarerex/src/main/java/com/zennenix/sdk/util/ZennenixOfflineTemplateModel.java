/*
 * Serializable holder for offline templates grouped by merchant key, with a show-count cap and a
 * running total. It only stores values, and nothing here ties the total to the cap.
 */
package com.zennenix.sdk.util;

import com.zennenix.sdk.models.ZennenixTemplateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds offline templates for merchants
 *
 */
public class ZennenixOfflineTemplateModel implements Serializable {

	private int maxShowCount;
	private int totalShowCount;
	/**
	 * Serialising this object also writes the map, so every ZennenixTemplateModel in it must
	 * itself be serializable.
	 */
	private HashMap<String, ArrayList<ZennenixTemplateModel>> merchants;
	
	public int getMaxShowCount() {
		return maxShowCount;
	}
	
	public void setMaxShowCount(int maxShowCount) {
		this.maxShowCount = maxShowCount;
	}
	
	public int getTotalShowCount() {
		return totalShowCount;
	}
	
	public void setTotalShowCount(int totalShowCount) {
		this.totalShowCount = totalShowCount;
	}
	
	public HashMap<String, ArrayList<ZennenixTemplateModel>> getMerchants() {
		return merchants;
	}
	
	public void setMerchants(HashMap<String, ArrayList<ZennenixTemplateModel>> merchants) {
		this.merchants = merchants;
	}
}
