/*
 * Robolectric tests for the page that ZennenixMainActivity shows for a one-template batch of
 * device 1:100. setUp resets the backend and the device through AndroidHost, marks the SDK
 * initialised so that each template result lands in results, builds the activity, and takes the
 * first fragment's view as the page. The tests then check the page's layout, what each of its two
 * buttons does (the activity it starts, finishing, the reported result, the notifyClient.do
 * request), the options menu's hide and show toggle, the screenshot, and the report of a
 * description link.
 */
package com.zennenix.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenix.sdk.AndroidHost;
import com.zennenix.sdk.R;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;
import com.zennenix.stubs.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DummySectionFragmentTest {

	private BackendStub backend;
	private Application app;
	/**
	 * Filled by the template-result callback that AndroidHost.initialised installs, one "type
	 * value" string per result.
	 */
	private final List<String> results = new ArrayList<>();
	private ZennenixMainActivity activity;
	private View page;

	@Before
	public void setUp() throws Exception {
		backend = AndroidHost.backend();
		// Must run before initialised, because prepare sets the shared instance's init params and
		// template result to null, and initialised sets them again.
		AndroidHost.prepare();
		app = RuntimeEnvironment.getApplication();
		AndroidHost.initialised(results);
		// The first template listed for device 1:100 in the backend data, with its base URL filled
		// in.
		ArrayList<ZennenixTemplateModel> templates = new ArrayList<>(Arrays.asList(AndroidHost.template("1:100")));
		Intent open = new Intent(app, ZennenixMainActivity.class).setAction("com.zennenix.template.normal")
				.putExtra("com.zennenix.template.content.batch", templates);
		activity = Robolectric.buildActivity(ZennenixMainActivity.class, open).setup().get();
		// The batch holds one template, so the first fragment is its page.
		page = activity.getSupportFragmentManager().getFragments().get(0).getView();
		// Opening the page sends one notifyClient.do request. Waiting for it and then resetting
		// makes each test's own requests the first ones awaited.
		backend.await("notifyClient.do", 1, 5000);
		backend.reset();
	}

	@Test
	public void thePageShowsItsImageCouponDescriptionAndButtons() throws Exception {
		ImageView image = page.findViewById(R.id.zennenix_fragment_imageview_normal);
		// The image arrives asynchronously, so the main looper runs until a BitmapDrawable is set.
		AndroidHost.await(() -> image.getDrawable() instanceof BitmapDrawable);
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.zennenixFragmentProgressBar1).getVisibility());
		ImageView blurred = page.findViewById(R.id.zennenix_fragment_imageview_blurred);
		AndroidHost.await(() -> blurred.getVisibility() == View.VISIBLE);

		TextView coupon = page.findViewById(R.id.zennenix_couponview);
		assertEquals("SAVE10", coupon.getText().toString());
		// The coupon text sits at x 20 and y 40, the position that the test expects the template
		// to give it.
		assertEquals(20f, coupon.getX(), 0f);
		assertEquals(40f, coupon.getY(), 0f);
		ListView description = page.findViewById(R.id.zennenix_fragment_listview);
		assertEquals(2, description.getAdapter().getCount()); // the spacer header and the HTML
		assertEquals(View.VISIBLE, page.findViewById(R.id.zennenixInfoMenuButton).getVisibility());
		// Index 0 is the action button and index 1 the close button, in the order buttons() finds
		// them.
		assertEquals(2, buttons().size());
		RelativeLayout.LayoutParams action = (RelativeLayout.LayoutParams) buttons().get(0).getLayoutParams();
		assertEquals(300 - 5, action.topMargin); // 5 dp around the frame, at density 1
		// The width grows by 5 dp on each side: 280 + 2 × 5 = 290 at density 1.
		assertEquals(280 + 10, action.width);
	}

	@Test
	public void theActionButtonNotifiesOpensItsUrlAndReportsTheResult() throws Exception {
		buttons().get(0).performClick();
		// The click starts an ACTION_VIEW intent for the action's URL and finishes the activity.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/offer", view.getDataString());
		assertTrue(activity.isFinishing());
		// The result is reported as type URL with the URL as its value.
		assertEquals(Arrays.asList("URL http://127.0.0.1/offer"), results);
		// The awaited list holds the request bodies. Index 0 is the first request since the reset
		// in setUp.
		String event = backend.await("notifyClient.do", 1, 5000).get(0);
		assertTrue(event, event.contains("\"actionValue\":\"http://127.0.0.1/offer\"") && event.contains("\"type\":\"event\""));
	}

	@Test
	public void theCloseButtonReturnsToTheApp() throws Exception {
		buttons().get(1).performClick();
		// Closing starts the host's launcher activity, which AndroidHost.prepare registers for
		// ACTION_MAIN.
		assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
		// The close action reports the value "!__NULL__!" both to the host app and in the notify
		// request.
		assertEquals(Arrays.asList("CLOSE !__NULL__!"), results);
		assertTrue(backend.await("notifyClient.do", 1, 5000).get(0).contains("\"actionValue\":\"!__NULL__!\""));
	}

	@Test
	public void theMenuHidesOrShowsTheTemplateAndSavesAScreenshot() throws Exception {
		// The info button opens the options menu, so the shadow activity then has one to return.
		page.findViewById(R.id.zennenixInfoMenuButton).performClick();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		// Menu items are selected by calling onMenuItemSelected directly with the options-panel
		// feature.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.zennenix_menu_item_visibility));
		// Once the template is hidden, the item's title switches to the "show" string.
		assertEquals(activity.getString(R.string.zennenix_menu_item_show), menu.findItem(R.id.zennenix_menu_item_visibility).getTitle());
		String hide = backend.await("hideTemplate.do", 1, 5000).get(0);
		// The hide request names guid-100 and carries no actionValue. The second toggle's request
		// carries actionValue "show".
		assertTrue(hide, hide.contains("\"guid\":\"guid-100\"") && !hide.contains("actionValue"));
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.zennenix_menu_item_visibility));
		assertTrue(backend.await("hideTemplate.do", 2, 5000).get(1).contains("\"actionValue\":\"show\""));

		File screenshots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
		// mkdirs returns false when the directory already exists, so isDirectory accepts that case
		// too.
		assertTrue(screenshots.mkdirs() || screenshots.isDirectory());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.zennenix_menu_item_save_to_gallery));
		// Exactly one screenshot file is written, and a toast confirms the save.
		assertEquals(1, screenshots.listFiles().length);
		assertEquals("Ekran goruntusu kaydedildi!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Row 1 of the description list, the HTML, is built first. The link method for guid-100 and
	 * token-1 is then fetched, and notifyServer is called on it directly.
	 */
	@Test
	public void anOpenedDescriptionLinkIsReported() throws Exception {
		((ListView) page.findViewById(R.id.zennenix_fragment_listview)).getAdapter().getView(1, null, null);
		((ZennenixLinkMovementMethod) ZennenixLinkMovementMethod.getInstance(activity, "guid-100", "token-1"))
				.notifyServer("http://127.0.0.1/terms");
		String notify = backend.await("notifyClient.do", 1, 5000).get(0);
		assertTrue(notify, notify.contains("\"actionValue\":\"http://127.0.0.1/terms\"") && notify.contains("\"guid\":\"guid-100\""));
		// Unlike the button events, a link report has no type field.
		assertFalse(notify.contains("\"type\""));
	}

	/**
	 * Collects the Buttons that are direct children of the page layout, in child order, leaving
	 * out any child with an id.
	 */
	private List<Button> buttons() {
		RelativeLayout layout = page.findViewById(R.id.dummy_fragment_layout);
		List<Button> buttons = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof Button && child.getId() == View.NO_ID) buttons.add((Button) child);
		}
		return buttons;
	}
}
