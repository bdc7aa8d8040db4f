/*
 * Makes links in a TextView open in the browser and reports each opened link to the notifyClient
 * endpoint. One shared instance serves every TextView. getInstance overwrites the static context,
 * image guid and access token, so the latest call decides what every later tap and report uses.
 */
package com.zennenix.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import brarerex.NoopConnectionResult;

import com.zennenix.sdk.models.ZennenixAction;

import java.io.UnsupportedEncodingException;

public class ZennenixLinkMovementMethod extends LinkMovementMethod {
	private static ZennenixLinkMovementMethod linkMovementMethod = new ZennenixLinkMovementMethod();
    private static Context mContext;
    private static String imageGuid;
    private static String accessToken;
    
	
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        
        // Only a finger lift is examined; other actions go to LinkMovementMethod unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch into layout coordinates by removing padding and adding scroll. A
            // tap at x 50 with left padding 10 and scrollX 30 lands at x 70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
            	String linkUrl = link[0].getURL();
            	// Both http and https URLs pass this test. For other schemes, or a null context,
            	// nothing opens, yet the touch is still consumed.
            	if (linkUrl.startsWith("https") || linkUrl.startsWith("http")) {
            		if(mContext != null) {
            			// No task flags are added, so the stored context must be one that can
            			// start an activity this way, such as an Activity.
            			Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            			mContext.startActivity(browseIntent);
            			notifyServer(linkUrl);
            		}
            	}
            	
            	return true;
            } 
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static MovementMethod getInstance(Context context, String mImageGuid, String accessToken) {
    	mContext = context;
    	imageGuid = mImageGuid;
    	ZennenixLinkMovementMethod.accessToken = accessToken;
        return linkMovementMethod;
    }
    
    public void notifyServer(String linkUrl) {
    	NoopConnectionResult resultListener = new NoopConnectionResult(this);
		try {
			ZennenixAction action = new ZennenixAction();
			ZennenixConnection zennenixHttp = new ZennenixConnection(ZennenixConstant.notifyClient, action.getUrlParams(linkUrl, getImageGuid(), getAccessToken()), resultListener);
			// The report is posted on a background task, and its result goes to a listener built
			// with this instance.
			zennenixHttp.execute(null, null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    
    public static String getImageGuid() {
        return imageGuid;
    }

    public static void setImageGuid(String imageGuid) {
    	ZennenixLinkMovementMethod.imageGuid = imageGuid;
    }
    
    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String accessToken) {
    	ZennenixLinkMovementMethod.accessToken = accessToken;
    }
}
