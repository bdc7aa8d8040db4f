/*
 * Robolectric tests of how ZennenixMainActivity handles a push intent, a batch of templates, and
 * the template reply that reaches an open screen. setUp resets the backend and the device, and
 * marks the SDK initialised with token-1 so that template results collect in results.
 * transactionIds stores a guid-to-transaction-id map in the shared cache under the key the
 * activity reads, so that the events it sends carry that id. batch builds a normal-action intent
 * holding copies of device 1:100's template, each under its own guid.
 */
package com.zennenix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.R;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixSimpleCache;
import com.zennenix.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZennenixMainActivityTest {

	private BackendStub backend;
	private Application app;
	private final List<String> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		backend = AndroidHost.backend();
		AndroidHost.prepare();
		app = RuntimeEnvironment.getApplication();
		AndroidHost.initialised(results);
	}

	@Test
	public void thePushIntentNotifiesTheEventWithItsTransactionAndFinishes() throws Exception {
		// The id is cached before the activity opens, so the event it sends includes transactionId
		// tid-9.
		transactionIds("guid-200", "tid-9");
		Intent push = new Intent(app, ZennenixMainActivity.class).setAction("com.zennenix.template.push");
		push.putExtra("com.zennenix.template.content.single", AndroidHost.template("1:200"));
		ZennenixMainActivity activity = Robolectric.buildActivity(ZennenixMainActivity.class, push).setup().get();

		// A push shows no page: the activity reports the APP result with the action's value and
		// finishes at once.
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("APP desk-200"), results);
		// The single event combines the template's guid, the cached transaction id and the access
		// token from initialised.
		String event = backend.await("notifyClient.do", 1, 5000).get(0);
		for (String part : new String[] {"\"type\":\"event\"", "\"actionValue\":\"desk-200\"", "\"guid\":\"guid-200\"",
				"\"transactionId\":\"tid-9\"", "\"accessToken\":\"token-1\""}) {
			assertTrue(event, event.contains(part));
		}

		ZennenixTemplateModel withoutActions = AndroidHost.template("1:200");
		withoutActions.getActions().clear();
		push.putExtra("com.zennenix.template.content.single", withoutActions);
		// The same push, sent again without actions through both setup and newIntent, adds no
		// result, so results still holds only the first entry.
		Robolectric.buildActivity(ZennenixMainActivity.class, push).setup().newIntent(push);
		assertEquals(Arrays.asList("APP desk-200"), results);
	}

	@Test
	public void aBatchShowsAPagePerTemplateReportsViewsAndAppendsNewOnes() throws Exception {
		transactionIds("guid-100", "tid-0");
		ActivityController<ZennenixMainActivity> controller =
				Robolectric.buildActivity(ZennenixMainActivity.class, batch("guid-100", "guid-101")).setup();
		ZennenixMainActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.zennenixPager);
		assertEquals(2, pager.getAdapter().getCount());
		// Showing page 0 sends a view event for that page.
		assertTrue(backend.await("notifyClient.do", 1, 5000).get(0).contains("\"page\":\"0\",\"accessToken\":\"token-1\",\"type\":\"view\""));

		pager.setCurrentItem(1);
		// Running the main looper lets the page change be handled and its view event sent.
		AndroidHost.idle(10);
		assertTrue(backend.await("notifyClient.do", 2, 5000).get(1).contains("\"page\":\"1\""));
		pager.setCurrentItem(0);
		AndroidHost.idle(10);
		String back = backend.await("notifyClient.do", 3, 5000).get(2);
		// Coming back to page 0 reports it again, with tid-0 because guid-100 is cached.
		assertTrue(back, back.contains("\"page\":\"0\"") && back.contains("\"transactionId\":\"tid-0\""));
		// Leaving the pager on page 1 lets the first back press below be seen returning to page 0.
		pager.setCurrentItem(1);

		// guid-101 is already shown, so only guid-102 is appended, which gives 3 pages.
		controller.newIntent(batch("guid-101", "guid-102"));
		assertEquals(3, pager.getAdapter().getCount());
		// templateContent is read directly; the test shares the activity's package.
		assertEquals(Arrays.asList("guid-100", "guid-101", "guid-102"), guids(activity.templateContent));

		// Back on any page but 0 moves to page 0 and keeps the activity. Back on page 0 finishes
		// it, clears the template-visible flag and starts the launcher.
		activity.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(ZennenixInstance.sharedInstance().isDidTemplateVisible());
		assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void theNotifyTemplateReplyReachesTheOpenScreen() throws Exception {
		// Opened before any transaction id is cached, to show that it still receives the reply's
		// id.
		ZennenixMainActivity beforeAnyId = Robolectric.buildActivity(ZennenixMainActivity.class, batch("guid-100")).setup().get();
		transactionIds("guid-100", "tid-0");
		ZennenixMainActivity activity = Robolectric.buildActivity(ZennenixMainActivity.class, batch("guid-100")).setup().get();
		// The ranging service handles the mock broadcast, and its notifyTemplate.do reply carries
		// a transaction id for mock-1.
		AndroidHost.rangingService();
		Intent mock = new Intent("BROADCAST_ZENNENIX_MOCK_TEMPLATE").putExtra("ZENNENIX_MOCK_TEMPLATE_CONTENT",
				"[{\"type\":0,\"imageGUID\":\"mock-1\",\"pushText\":\"Mock offer\",\"device\":\"1:1\",\"options\":{},\"actions\":[]}]");
		LocalBroadcastManager.getInstance(app).sendBroadcast(mock);
		AndroidHost.await(() -> activity.receivedGuidTidList.containsKey("mock-1"));

		// The existing guid-100 entry stays beside the new one.
		assertEquals("tid-0", activity.receivedGuidTidList.get("guid-100"));
		assertTrue(activity.receivedGuidTidList.get("mock-1").startsWith("tid-"));
		// Both open screens receive the same id for mock-1.
		assertEquals(activity.receivedGuidTidList.get("mock-1"), beforeAnyId.receivedGuidTidList.get("mock-1"));
	}

	/**
	 * Each copy is device 1:100's template with its guid replaced, so a batch can hold distinct or
	 * repeated guids.
	 */
	private Intent batch(String... guids) throws Exception {
		ArrayList<ZennenixTemplateModel> templates = new ArrayList<>();
		for (String guid : guids) {
			ZennenixTemplateModel template = AndroidHost.template("1:100");
			template.setImageGuid(guid);
			templates.add(template);
		}
		return new Intent(app, ZennenixMainActivity.class).setAction("com.zennenix.template.normal")
				.putExtra("com.zennenix.template.content.batch", templates);
	}

	/**
	 * Replaces the whole cached map with a single guid-to-id pair.
	 */
	private static void transactionIds(String guid, String tid) {
		HashMap<String, String> ids = new HashMap<>();
		ids.put(guid, tid);
		ZennenixSimpleCache.getInstance().getLru().put("com.zennenix.guid.tid.list.content", ids);
	}

	private static List<String> guids(List<ZennenixTemplateModel> templates) {
		List<String> guids = new ArrayList<>();
		for (ZennenixTemplateModel template : templates) guids.add(template.getImageGuid());
		return guids;
	}
}
