/*
 * A full-screen, portrait pager that shows templates received by intent and reports views and
 * actions to a server. onCreate and onNewIntent both branch on the intent action. A push action
 * carries one template: its first action is sent as an event and passed to the SDK's result
 * callback. A normal action carries a batch, which is merged into templateContent with repeated
 * image guids dropped. Each page shown sends a view notice, tagged with a transaction id looked up
 * in a guid map held in the shared LRU cache.
 */
package com.zennenix.sdk.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brarerex.GuidTidListReceiver;
import brarerex.TemplatePagerAdapter;

import com.zennenix.sdk.R;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.comm.ZennenixServerNotifier;
import com.zennenix.sdk.comm.ZennenixServerNotifier.ContentMediaType;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixConstant.ZennenixNotifyServerType;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@SuppressLint("Registered")
public class ZennenixMainActivity extends FragmentActivity implements OnPageChangeListener {

	private ViewPager mViewPager;
	private final String TAG = "ZennenixMainActivity";
	public ZennenixTemplateModel displayedTemplate;

	public ArrayList<ZennenixTemplateModel> templateContent;
	/**
	 * Image guids already present in templateContent; templateAppender refills this set from
	 * templateContent before each merge.
	 */
	private HashSet<String> guidList;

	/**
	 * Guid-to-transaction-id map; notifyServer replaces it from the cache on every call.
	 */
	public HashMap<String, String> receivedGuidTidList;

	private BroadcastReceiver zennenixGuidTidListReceiver = new GuidTidListReceiver(this);

	/**
	 * Stays null if reading the init params in onCreate throws.
	 */
	public String accessToken = null;

	private FragmentStatePagerAdapter zennenixAdapter;

	/**
	 * Static, so every instance of this activity shares one value, and it outlives a single
	 * activity. notifyServer sends it as the page number of view notices.
	 */
	private static int selectedTemplatePosition=0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateContent = new ArrayList<ZennenixTemplateModel>();
		guidList = new HashSet<String>();
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.zennenix_main_activity);

		mViewPager = (ViewPager) findViewById(R.id.zennenixPager);

		FragmentManager fm = getSupportFragmentManager();
		zennenixAdapter = new TemplatePagerAdapter(this, fm);

		mViewPager.setAdapter(zennenixAdapter);
		mViewPager.setOnPageChangeListener(this);

		// Listens for the guid/transaction-list broadcast; onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(zennenixGuidTidListReceiver, new IntentFilter("com.zennenix.guid.tid.list.intent"));

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setAnimation();

		// A failure here only leaves accessToken null; the intent below is still handled.
		try {
			accessToken = ZennenixInstance.sharedInstance().getInitParams().getAccessToken();
		} catch (Exception e) {
			e.printStackTrace();
		}

		final Intent intent = getIntent();
		if (intent != null) {
			final String intentType = intent.getAction();
			if (intentType.equals("com.zennenix.template.push")) {
				displayedTemplate = (ZennenixTemplateModel) intent.getSerializableExtra("com.zennenix.template.content.single");
				// Only the first action is used. The event notice also needs the action to have a
				// value, while the result callback only needs an action to exist.
				if (displayedTemplate.hasAction()
						&& displayedTemplate.getActions().get(0).hasValue()) {
					final String actionValue = displayedTemplate.getActions().get(0).getValue();
					notifyServer(actionValue, displayedTemplate.getImageGuid(),
							ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_EVENT);
				}
				if (ZennenixInstance.sharedInstance().getTemplateResult() != null && displayedTemplate.hasAction()) {
					ZennenixInstance.sharedInstance().getTemplateResult()
					.zennenixTemplateResultCallback(displayedTemplate.getActions().get(0).getValueType(),
							displayedTemplate.getActions().get(0).getValue());
				}
				// A push is handled without showing a page: the activity closes right after
				// reporting.
				finish();
			} else if (intentType.equals("com.zennenix.template.normal")) {
				final ArrayList<ZennenixTemplateModel> receivedTemplates = (ArrayList<ZennenixTemplateModel>) intent.getSerializableExtra("com.zennenix.template.content.batch");
				templateAppender(receivedTemplates);
			}
			// A fresh activity has an empty templateContent after a push, so this first view
			// notice is sent only for a normal batch, for its first template.
			if (templateContent != null && templateContent.size() > 0) {
				displayedTemplate = templateContent.get(0);
				if (displayedTemplate != null) {
					selectedTemplatePosition = 0;
					notifyServer("", displayedTemplate.getImageGuid(),
							ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_VIEW);
				}
			}

			zennenixAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(zennenixGuidTidListReceiver);
		if (templateContent != null && templateContent.size() > 0) {
			templateContent.clear();
		}
		if (guidList != null && guidList.size() > 0) {
			guidList.clear();
		}
		if (receivedGuidTidList != null && receivedGuidTidList.size() > 0) {
			receivedGuidTidList.clear();
		}
	}

	@Override
	public void onBackPressed() {
		// On the first page, back clears the template-visible flag, closes this activity and
		// relaunches the app's launcher activity. On any later page, it just moves back one page.
		if (mViewPager.getCurrentItem() == 0) {
			ZennenixInstance.sharedInstance().setDidTemplateVisible(false);
			super.onBackPressed();

			final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// CLEAR_TASK together with NEW_TASK wipes the existing task, so the launcher activity
			// starts fresh as its root.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
		}
	}

	public void setAnimation() {
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu); //the pages' menus (visibility, save to gallery)
	}




	/**
	 * Posts one notice as form data "data=<json>". Every notice carries accessToken. A view notice
	 * adds page and type "view". An event notice adds actionValue, guid and type "event". Either
	 * kind adds transactionId when the cache maps imageGuid to one. Example: a view of page 2 with
	 * a cached id sends accessToken, page "2", type "view" and transactionId.
	 */
	protected void notifyServer(final String actionValue, final String imageGuid,
			final ZennenixNotifyServerType type) {

		String transactionId = null;
		// Any error reading the cache only drops the transaction id; the notice is still sent.
		try {
			retrieveGuidTidListFromCache();

			if (receivedGuidTidList != null && receivedGuidTidList.size() > 0) {
				transactionId = receivedGuidTidList.get(imageGuid);
			}
		} catch (Exception e) {
			transactionId = null;
		}
		final ZennenixServerNotifier zennenixServerNotifier = new ZennenixServerNotifier();
		HashMap<String, String> zennenixParams = new HashMap<String, String>();
		String json = "";
		try {
			zennenixParams.put("accessToken", accessToken);
			switch (type) {
			case ZENNENIX_NOTIFY_TEMPLATE_VIEW:
				// The page comes from the static selectedTemplatePosition, so callers set it
				// before asking for a view notice. For views, imageGuid serves only the
				// transaction lookup.
				zennenixParams.put("page", String.valueOf(selectedTemplatePosition));
				zennenixParams.put("type", "view");
				break;
			case ZENNENIX_NOTIFY_TEMPLATE_EVENT:
				zennenixParams.put("actionValue", actionValue);
				zennenixParams.put("guid", imageGuid);
				zennenixParams.put("type", "event");
				break;
			}
			if (transactionId != null) {
				zennenixParams.put("transactionId", transactionId);
			}
			// If building the JSON throws, json stays empty and the post still goes out as
			// "data=".
			Gson gson = new GsonBuilder().create();
			json = gson.toJson(zennenixParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// zennenix notify with data
		try {
			zennenixServerNotifier.post(ZennenixConstant.notifyClient, "data="+json, null, ContentMediaType.URL_ENCODED);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Starts as an empty list, so the refresh below also runs after a push, moving
		// displayedTemplate from the pushed template back to the current page.
		ArrayList<ZennenixTemplateModel> receivedTemplates = new ArrayList<ZennenixTemplateModel>();
		if (intent != null) {
			String type = intent.getAction();
			if (type.equals("com.zennenix.template.push")) {
				displayedTemplate  = (ZennenixTemplateModel) intent.getSerializableExtra("com.zennenix.template.content.single");
				if (displayedTemplate.hasAction()
						&& displayedTemplate.getActions().get(0).hasValue()) {
					final String actionValue = displayedTemplate.getActions().get(0).getValue();
					notifyServer(actionValue, displayedTemplate.getImageGuid(),
							ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_EVENT);
				}
				if (ZennenixInstance.sharedInstance().getTemplateResult() != null && displayedTemplate.hasAction()) {
					ZennenixInstance.sharedInstance().getTemplateResult()
					.zennenixTemplateResultCallback(displayedTemplate.getActions().get(0).getValueType(),
							displayedTemplate.getActions().get(0).getValue());
				}
			} else if (type.equals("com.zennenix.template.normal")) {
				receivedTemplates = (ArrayList<ZennenixTemplateModel>) intent.getSerializableExtra("com.zennenix.template.content.batch");
				

				templateAppender(receivedTemplates);
			}
			int currentPos = 0;
			if (mViewPager!= null) {
				currentPos = mViewPager.getCurrentItem();
			}
			// Example: with three templates and the pager on page 1, displayedTemplate becomes
			// templateContent.get(1) and the position becomes 1. With fewer templates than
			// currentPos + 1, nothing changes.
			if (receivedTemplates != null
					&& templateContent.size() > currentPos) {
				displayedTemplate = templateContent.get(currentPos);
				if (displayedTemplate != null) {
					selectedTemplatePosition = currentPos;
				}
				zennenixAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Set first because notifyServer reads it as the page number of the view notice.
		selectedTemplatePosition = position;
		displayedTemplate = templateContent.get(position);
		if (displayedTemplate != null) {
			notifyServer("", displayedTemplate.getImageGuid(),
					ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_VIEW);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied every time focus returns, because the system can bring the bars back. The
		// sticky immersive flag exists only from KitKat, so older versions get the same flags
		// without it.
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}

	}

	/**
	 * Appends each received template whose image guid was not in templateContent when the call
	 * began. Example: content [a] and received [a, c] give [a, c]. Returns without change if
	 * either collection is null.
	 */
	private void templateAppender(ArrayList<ZennenixTemplateModel> receivedTemplates) {
		if(templateContent == null || guidList == null)
			return;
		for (ZennenixTemplateModel templ : templateContent) {
			guidList.add(templ.getImageGuid());
		}
		for (ZennenixTemplateModel templ : receivedTemplates) {
			if (!guidList.contains(templ.getImageGuid())) {
				zennenixAdapter.notifyDataSetChanged();
				templateContent.add(templ);
				// Once the list holds two or more templates, each append shows a large ">>>" toast
				// at the right edge. The toast relies on the default toast view being a
				// LinearLayout whose first child is the message TextView.
				if (templateContent.size() > 1) {
					final Toast toast = Toast.makeText(getApplicationContext(), ">>>",Toast.LENGTH_SHORT );
					final LinearLayout layout = (LinearLayout) toast.getView();
					final TextView tvMessage = (TextView) layout.getChildAt(0);
					tvMessage.setTextSize(30);
					toast.setGravity(Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
				zennenixAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Points receivedGuidTidList at the map cached under the guid/transaction key, or at a new
	 * empty map when nothing is cached, so it is never null afterwards. A cached value of another
	 * type throws ClassCastException, which notifyServer catches.
	 */
	private HashMap<String, String> retrieveGuidTidListFromCache() {
		receivedGuidTidList = (HashMap<String, String>) ZennenixSimpleCache.getInstance().getLru().get("com.zennenix.guid.tid.list.content");
		if (receivedGuidTidList == null) {
			receivedGuidTidList = new HashMap<String, String>();
		}
		return receivedGuidTidList;
	}
}
