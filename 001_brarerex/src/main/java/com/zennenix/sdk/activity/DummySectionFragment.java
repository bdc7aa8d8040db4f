/*
 * Shows one template screen: a background image loaded off the UI thread, with coupon text,
 * transparent tap buttons and an optional scrolling HTML description over a blurred copy of that
 * image. The template and access token go into the fragment arguments in newInstance and are read
 * back in onCreate. onCreateView builds the overlays from the template's actions and then starts
 * the image load. When the bitmap arrives, updateView shows it and starts a blur only if a
 * description action set willUseBlur. Button taps end in handleButtonClick, which notifies the
 * server, navigates away, finishes the activity and fires the host's result callback. The options
 * menu sends the show/hide flag to the server and saves a screenshot.
 */
package com.zennenix.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import brarerex.ActionButtonClickListener;
import brarerex.BlurImageTask;
import brarerex.NullActionClickListener;
import brarerex.OptionsMenuClickListener;
import brarerex.ScrollAlphaListener;

import com.zennenix.sdk.R;
import com.zennenix.sdk.classes.ZennenixInstance;
import com.zennenix.sdk.models.ZennenixAction;
import com.zennenix.sdk.models.ZennenixRect;
import com.zennenix.sdk.models.ZennenixTemplateModel;
import com.zennenix.sdk.ui.ZennenixBitmapWorkerTask;
import com.zennenix.sdk.ui.ZennenixBitmapWorkerTask.ZennenixBitmapWorkerTaskResult;
import com.zennenix.sdk.ui.ZennenixHtmlAdapter;
import com.zennenix.sdk.util.ZennenixConnection;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixConstant.ZennenixActionButtonType;
import com.zennenix.sdk.util.ZennenixConstant.ZennenixNotifyServerType;
import com.zennenix.sdk.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets the loaded template bitmap back through zennenixBitmapWorkerTaskResult, and
 * cancelCurrentWork closes the hosting activity.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DummySectionFragment extends Fragment implements ZennenixBitmapWorkerTaskResult {

	private final String TAG = DummySectionFragment.class.getSimpleName();
	private View rootView;
	private ZennenixTemplateModel template;
	private ImageView mZennenixFragmentNormalImageView;
	public ImageView mZennenixFragmentBlurredImageView;
	private ProgressBar mZennenixProgressBar;
	private int mScreenWidth;
	public Bitmap mImageNormal;
	private Bitmap mImageBlurred;
	/**
	 * Set to true only by a description action. updateView starts a blur only while this is true.
	 */
	private boolean willUseBlur = false;
	public  float alpha;
	public View listContainer;
	/**
	 * Height of the empty list header, set to 80% of the screen height when a description exists.
	 */
	public int mTextViewTargetHeight;
	/**
	 * Starts from the template's visibility flag, is flipped by the options menu and is sent to
	 * the server on each flip.
	 */
	private boolean templateDontShowAgain;
	private String templateGuid;	
	private String accessToken;
	
	/**
	 * The two argument keys here must match the ones read in onCreate, or the template or token
	 * comes back null.
	 */
	public static DummySectionFragment newInstance(ZennenixTemplateModel item, String accessToken) {
		DummySectionFragment fragment = new DummySectionFragment();
		Bundle args = new Bundle();
		args.putSerializable("com.zennenix.template.content.single", item);
		args.putString("ZENNENIX_ACCESS_TOKEN", accessToken);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the fragment instance across configuration changes, so the fields, including the
		// bitmaps, carry over until onDestroyView clears them.
		this.setRetainInstance(true);
		
		// If reading fails, template stays null. onCreateView then builds no overlays and never
		// loads an image, so the progress bar stays visible.
		try {
			this.template = ((ZennenixTemplateModel) this.getArguments().getSerializable("com.zennenix.template.content.single"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.accessToken = null;
		try {
			this.accessToken = this.getArguments().getString("ZENNENIX_ACCESS_TOKEN");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mScreenWidth = ImageUtils.getScreenWidth(this.getActivity());
				
		rootView = inflater.inflate(R.layout.zennenix_main_fragment, container, false);
		rootView.setBackgroundColor(Color.BLACK);
		
		mZennenixFragmentNormalImageView = (ImageView) rootView.findViewById(R.id.zennenix_fragment_imageview_normal);
		mZennenixFragmentBlurredImageView = (ImageView) rootView.findViewById(R.id.zennenix_fragment_imageview_blurred);
		mZennenixProgressBar = (ProgressBar) rootView.findViewById(R.id.zennenixFragmentProgressBar1);
		mZennenixProgressBar.setVisibility(View.VISIBLE);

		Button infoMenuButton = (Button) rootView.findViewById(R.id.zennenixInfoMenuButton);

		if (this.template != null) {
			ZennenixInstance.sharedInstance().setDidTemplateVisible(true);
			
			try {
				// Only the exact string "true" enables the info button and the options menu. A
				// null flag throws, is caught and printed, leaves the button as the layout
				// declares it, and skips setHasOptionsMenu.
				if (template.getVisibilityFlag().equals("true")) {
					this.templateDontShowAgain = true;
					infoMenuButton.setVisibility(View.VISIBLE);
					infoMenuButton.setOnClickListener(new OptionsMenuClickListener(this));
				} else {
					this.templateDontShowAgain = false;
					infoMenuButton.setVisibility(View.GONE);
					infoMenuButton.setEnabled(false);
				}
				
				// onCreateOptionsMenu is only called when this is true.
				this.setHasOptionsMenu(this.templateDontShowAgain);
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				this.templateGuid = template.getImageGuid();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			
			ArrayList<ZennenixAction> actions = null;
			try {
				actions = template.getActions();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Actions are handled in list order. Types other than the four checked are ignored.
			if (actions != null) {

				for (ZennenixAction action : actions) {
					// valueType is read as hex color digits, and a '#' is added in front. For
					// example, "FF0000" becomes "#FF0000", which is red.
					if (action.getType().equals("couponCodeAction") && !action.getValue().equals("")) {

						String value = action.getValue();
						int color = Color.parseColor("#" + action.getValueType());

						TextView couponTextView = (TextView) rootView.findViewById(R.id.zennenix_couponview);

						ZennenixRect rectInfo = action.getFrame();

						// A coupon with no frame is skipped. A missing text view with a frame
						// present passes through, and the null check below then guards setText.
						if (rectInfo != null && couponTextView != null) {
							couponTextView.setX(rectInfo.getX());
							couponTextView.setY(rectInfo.getY());
							couponTextView.setWidth((int)rectInfo.getW());
							couponTextView.setHeight((int)rectInfo.getH());
						} else if (rectInfo == null) {
							continue;
						}

						if (value != null && !value.isEmpty()) {
							if (couponTextView != null) {
								couponTextView.setText(value);
								couponTextView.setTextColor(color);
							}

						}
					} else if (action.getType().equals("description")) {

						String value = action.getValue();

						// For example, a 1920 px tall screen gives a 1536 px spacer, so the
						// description starts near the bottom and the image stays visible above it.
						this.mTextViewTargetHeight = (int) (0.8F * ImageUtils.getScreenHeight(this.getActivity()));
						
						this.listContainer = new View(this.getActivity());
						LayoutParams listViewLayoutParameters = new LayoutParams(LayoutParams.WRAP_CONTENT, mTextViewTargetHeight);
						listContainer.setLayoutParams(listViewLayoutParameters);
						
						ListView listView = (ListView) rootView.findViewById(R.id.zennenix_fragment_listview);
						// The spacer is added as a header that can't be selected, so scrolling
						// lifts the text over the image.
						listView.addHeaderView(listContainer, null, false);

						// The whole description is passed as a single adapter row.
						String[] html = new String[1];

						if (!value.isEmpty()) {
							html[0] = value;
						} else {
							html[0] = "";
						}
						
						ZennenixHtmlAdapter htmlAdapter = new ZennenixHtmlAdapter(this.getActivity(), R.id.zennenix_fragment_listview, html);
						htmlAdapter.setGuidParameter(template.getImageGuid());
						
						listView.setAdapter(htmlAdapter);
						listView.setItemsCanFocus(true);
						
						listView.setOnScrollListener(new ScrollAlphaListener(this));
						
						// Clearing the stored blur forces a new blur from the image that is about
						// to load, instead of reusing a retained one.
						willUseBlur = true;
						mImageBlurred = null;
					} else if (action.getType().equals("action")) {
						generateZennenixButton(action, ZennenixActionButtonType.ZENNENIX_ACTION_BUTTON);
					} else if (action.getType().equals("closeButton")) {
						generateZennenixButton(action, ZennenixActionButtonType.ZENNENIX_CLOSE_BUTTON);
					}
				}
			}
		}
		
		if (this.template != null) {
			// Dropped so that a bitmap kept from a retained instance is replaced by the fresh
			// load. The load starts only after all actions are processed, so willUseBlur is
			// already final.
			mImageNormal = null;
			loadBitmap(this.template.getTemplateImage(), mZennenixFragmentNormalImageView);
		}
		
		return rootView;
	}

	/**
	 * Adds an invisible tap area over the action's frame, padded on every side. Actions without a
	 * frame get no button.
	 */
	private void generateZennenixButton(ZennenixAction action, ZennenixActionButtonType type) {
		
		RelativeLayout templateLayout = (RelativeLayout) rootView.findViewById( R.id.dummy_fragment_layout );
		ZennenixRect rectInfo = action.getFrame();

		if (rectInfo != null) {
			Button button = new Button( this.getActivity().getApplicationContext() );
			
			float scale = this.getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

			// The padding is 5 dp for action buttons and 10 dp for close buttons, converted to
			// pixels below. For example, at density 2 an action with x=100 and w=200 gets 10 px of
			// padding, so left=90, right=310 and width=220.
			int offsetInPixels = 5;
			if (type.equals(ZennenixActionButtonType.ZENNENIX_CLOSE_BUTTON)) {
				offsetInPixels = 10;
			}
			
			float actionButtonOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
					offsetInPixels, getResources().getDisplayMetrics());
			
			int buttonLeft = Math.round(rectInfo.getX() - actionButtonOffset);
			int buttonRight = Math.round(rectInfo.getX() + rectInfo.getW() + actionButtonOffset);
			int buttonTop = Math.round(rectInfo.getY() - actionButtonOffset);
			int buttonBottom = Math.round(rectInfo.getY() + rectInfo.getH() + actionButtonOffset);

			RelativeLayout.LayoutParams buttonLayoutParam = new RelativeLayout.LayoutParams( buttonRight - buttonLeft,
					buttonBottom - buttonTop );
			
			// The margins place the button at the padded top-left corner of the frame within the
			// RelativeLayout.
			buttonLayoutParam.topMargin = buttonTop;
			buttonLayoutParam.leftMargin = buttonLeft;
			
			// fully transparent buttons laid over the template image
			switch (type) {
			case ZENNENIX_ACTION_BUTTON:
				button.setBackgroundColor(0xFFFFFF);
				button.setOnClickListener(new ActionButtonClickListener(this, action));
				break;
			case ZENNENIX_CLOSE_BUTTON:
				button.setBackgroundColor(0xFFFFFF);
				button.setOnClickListener(new NullActionClickListener(this, action));
				break;
			default:
				break;
			}

			button.setLayoutParams( buttonLayoutParam );

			templateLayout.addView( button );		
		}
	}
	
	/**
	 * Does nothing if the activity is already destroyed. Otherwise the order is: notify the
	 * server, clear the visible flag, navigate, finish the activity, invoke the host callback,
	 * then setAnimation.
	 */
	public final void handleButtonClick(String actionType, String actionValue) {
		
		if (this.getActivity().isDestroyed()) {
			return ;
		} else {
			((ZennenixMainActivity) this.getActivity()).notifyServer(actionValue, this.template.getImageGuid(), ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_EVENT);
			ZennenixInstance.sharedInstance().setDidTemplateVisible(false);
		}

		// Only the type "URL" opens actionValue in a viewer. Any other type, including null,
		// relaunches this app's own launch activity.
		if (actionType != null && actionType.equals("URL")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionValue));
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			try {
				this.getActivity().startActivity(intent);
				if (!this.getActivity().isDestroyed()) {
					this.getActivity().finish();
				}
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
				if (!this.getActivity().isDestroyed()) {
					this.getActivity().finish();
				}
			}
		} else {
			// Relaunches the app's launcher activity with CLEAR_TOP, which brings the app back to
			// its entry screen.
			Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage( getActivity().getPackageName() );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
			
			if (!this.getActivity().isDestroyed()) {
				this.getActivity().finish();
			}
		}
		
		// Exceptions thrown by the host callback are swallowed, so setAnimation still runs after
		// it.
		if (ZennenixInstance.sharedInstance().getTemplateResult() != null) {
			try {
				ZennenixInstance.sharedInstance().getTemplateResult().zennenixTemplateResultCallback(actionType, actionValue);
			} catch (Exception ex) {
				
			}
		}
		((ZennenixMainActivity) this.getActivity()).setAnimation();
	}
	
	/**
	 * Blurs on a plain background thread, passing this fragment to BlurImageTask. Nothing runs if
	 * no image has loaded yet.
	 */
	private void createSetBlurredImage() {
		if (mImageNormal != null) {
			new Thread(new BlurImageTask(this)).start();	
		}
	}
	

	/**
	 * Null bitmaps are ignored. The kept bitmap lets updateView reuse the blur instead of
	 * computing it again.
	 */
	public final void setBlurredImageView(Bitmap bitmap) {
		
		if (bitmap != null) {
			this.mImageBlurred = bitmap;
			if (mZennenixFragmentBlurredImageView != null) {
				mZennenixFragmentBlurredImageView.setImageBitmap(mImageBlurred);
				mZennenixFragmentBlurredImageView.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Shows the loaded image, then either starts one blur or reapplies the stored one. The
	 * progress bar is hidden in every case.
	 */
	private void updateView(int width) {
		
		if (mImageNormal != null) {
			
			if (mZennenixFragmentNormalImageView != null) {
				mZennenixFragmentNormalImageView.setImageBitmap(mImageNormal);
			}
			
			if (mImageBlurred == null && willUseBlur) {
				createSetBlurredImage();
				
			} else if (mImageBlurred != null) {
				setBlurredImageView(mImageBlurred);
			}
			
		}
		
		mZennenixProgressBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Releases the bitmaps and the root view. Because the instance is retained, the next
	 * onCreateView rebuilds everything and loads the image again.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ZennenixInstance.sharedInstance().setDidTemplateVisible(false);
		mImageNormal = null;
		mImageBlurred = null;
		rootView = null;
	}
	
	/**
	 * Does nothing once the activity is destroyed. An empty URL starts no task, so the progress
	 * bar is never hidden.
	 */
	@SuppressLint("NewApi")
	private void loadBitmap(String imageUrl, ImageView imageView) {
		
		if (this.getActivity().isDestroyed()) {
			return ;
		}
		
		if (!imageUrl.isEmpty()) {
			ZennenixBitmapWorkerTask task = new ZennenixBitmapWorkerTask(imageUrl, this);
			task.execute();
		}
		
	}
	
	/**
	 * The guid is ignored, and a null bitmap is dropped, which leaves the progress bar showing.
	 */
	@Override
	public void zennenixBitmapWorkerTaskResult(String guid, Bitmap bitmap) {
		
		if (bitmap != null) {
			mImageNormal = bitmap;
			updateView(mScreenWidth);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.zennenix_menu, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Each tap flips the flag, changes the item title to match, and posts the new state.
		if (item.getItemId() == R.id.zennenix_menu_item_visibility) {
			if (this.templateDontShowAgain) {
				this.templateDontShowAgain = false;
				item.setTitle(R.string.zennenix_menu_item_show);
			} else {
				this.templateDontShowAgain = true;
				item.setTitle(R.string.zennenix_menu_item_hide);
			}
			
			this.updateVisibilityFlag(this.templateDontShowAgain);
			
		} else if (item.getItemId() == R.id.zennenix_menu_item_save_to_gallery) {
			
			// The file goes under external storage in Pictures/Screenshots. Its name is the
			// current time in milliseconds, for example "1700000000000.jpg".
			String rootPathToImage = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots/";
				
			String screenshotUniqueName = rootPathToImage + System.currentTimeMillis() + ".jpg";
						
			View rootView = this.getActivity().getWindow().getDecorView().getRootView();
			
			// The cache is copied with createBitmap before being disabled, because disabling it
			// lets the cached bitmap be released.
			rootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			
			File imageFile = new File(screenshotUniqueName);

			FileOutputStream fos = null;
			
			try {
				
				fos = new FileOutputStream(imageFile);
				
				// The capture is written as a JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
				fos.close();
				
				// The success toast appears only if the file exists after writing. Any failure
				// shows the failure toast.
				if (imageFile.exists()) {
					Toast.makeText(this.getActivity(), "Ekran goruntusu kaydedildi!", Toast.LENGTH_SHORT).show();
				}
					
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this.getActivity(), "Ekran goruntusu kaydedilemedi!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this.getActivity(), "Ekran goruntusu kaydedilemedi!", Toast.LENGTH_SHORT).show();
			}
			
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The JSON body always has accessToken and guid. "actionValue":"show" is added only when flag
	 * is true and is left out when it is false. The body is posted to the hideTemplate endpoint.
	 */
	private void updateVisibilityFlag(boolean flag) {
		
		Map<String, Object> httpParam = new HashMap<String, Object>();
		
		try {
			
			httpParam.put("accessToken", this.accessToken);
			httpParam.put("guid", this.templateGuid);
			
			if (flag) {
				httpParam.put("actionValue", "show");
			}
			
			Gson gson = new GsonBuilder().create();
			String jsonParam = gson.toJson(httpParam);
			
			String url = ZennenixConstant.hideTemplate;
			ZennenixConnection connection = new ZennenixConnection(url, jsonParam, null);
			connection.execute(new Void[]{null, null});
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Finishes the hosting activity only if it is still attached and alive.
	 */
	@Override
	public void cancelCurrentWork() {
		
		if (getActivity() != null && !getActivity().isDestroyed()) {
			this.getActivity().finish();
		}
	}

}
