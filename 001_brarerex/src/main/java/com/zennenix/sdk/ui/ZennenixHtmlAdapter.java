/*
 * Renders each string item as HTML in a white-on-dark TextView. It attaches a link movement method
 * built from the guid and the current access token.
 */
package com.zennenix.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixInitModel;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;

/**
 * Shows HTML descriptions whose links open through {@link ZennenixLinkMovementMethod}, which reports
 * each opened link to the backend for the template's guid.
 */
public class ZennenixHtmlAdapter extends ArrayAdapter<String> {

	/**
	 * Null until setGuidParameter is called; views built before then carry a null guid.
	 */
	private String guid;

	public ZennenixHtmlAdapter(Context context, int resource, String[] html) {
		super(context, resource, html);
	}

	public void setGuidParameter(String guid) {
		this.guid = guid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
		view.setTextColor(Color.WHITE);
		// 0xCC000000 is black with alpha 0xCC, about 80% opaque.
		view.setBackgroundColor(0xCC000000);
		view.setText(Html.fromHtml(getItem(position)));
		// The access token is read on every bind, so views built after init see it; without init
		// params it is null.
		ZennenixInitModel init = ZennenixInstance.sharedInstance().getInitParams();
		view.setMovementMethod(ZennenixLinkMovementMethod.getInstance(getContext(), guid,
				init == null ? null : init.getAccessToken()));
		return view;
	}
}
