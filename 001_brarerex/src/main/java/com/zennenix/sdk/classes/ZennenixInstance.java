/*
 * Keeps one process-wide object, created lazily by sharedInstance, whose fields are plain get/set
 * slots with no checks. It also answers a connectivity question from the stored context.
 */
package com.zennenix.sdk.classes;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennenix.sdk.models.ZennenixAPIParams;
import com.zennenix.sdk.models.ZennenixInitModel;
import com.zennenix.sdk.models.ZennenixTemplateResult;

/**
 * State shared by the SDK's service and screens. The host app fills the context, the API params and
 * the template result callback before it starts the {@link Zennenix} service.
 */
public class ZennenixInstance {

	/**
	 * Static so every caller in the process sees the same fields; null until the first
	 * sharedInstance call.
	 */
	private static ZennenixInstance instance;

	private Context context;
	private Intent intent;
	private ZennenixInitModel initParams;
	private ZennenixAPIParams params;
	private ZennenixTemplateResult templateResult;
	private boolean didTemplateVisible;

	/**
	 * synchronized so two threads making the first call at once cannot build two instances.
	 */
	public static synchronized ZennenixInstance sharedInstance() {
		return instance == null ? (instance = new ZennenixInstance()) : instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public ZennenixInitModel getInitParams() {
		return initParams;
	}

	public void setInitParams(ZennenixInitModel initParams) {
		this.initParams = initParams;
	}

	public ZennenixAPIParams getParams() {
		return params;
	}

	public void setParams(ZennenixAPIParams params) {
		this.params = params;
	}

	public ZennenixTemplateResult getTemplateResult() {
		return templateResult;
	}

	public void setTemplateResult(ZennenixTemplateResult templateResult) {
		this.templateResult = templateResult;
	}

	public boolean isDidTemplateVisible() {
		return didTemplateVisible;
	}

	public void setDidTemplateVisible(boolean didTemplateVisible) {
		this.didTemplateVisible = didTemplateVisible;
	}

	/**
	 * True when the device has a connected network.
	 */
	public boolean haveNetworkConnection() {
		// Without a context no system service can be reached, so the answer is false rather than a
		// NullPointerException.
		if (context == null) return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing ConnectivityManager and no active network (getActiveNetworkInfo returns
		// null) end in false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network can be active but still connecting; isConnected is true only once it can carry
		// data.
		return info != null && info.isConnected();
	}
}
