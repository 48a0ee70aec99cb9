/*
 * Settings screen that shows the saved search preferences (location, distance, cuisine, taboo,
 * ordering, price), the sound and mainland switches, the binding state and the app version, and
 * lets each row be changed. onCreate finds the views, makes this activity the click listener of
 * every row and fills the labels; onClick opens the matching dialog or page, each dialog getting a
 * listener object built around this activity. The public refresh methods re-read
 * LeheApplication.userPrefs so labels can be brought up to date. Receivers are released in pairs:
 * location from onCreate to onDestroy, the helper from onStart to onStop.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.ShareType;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.task.LoadAddressTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.BroadcastReceiverHelper;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.SearchParams;
import com.beldavio.foods.R;

import java.util.ArrayList;

/*
 * 设置页面。 包括位置地址的选择，检查应用版本，用户偏好等
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

	// 页头按钮
	private Button backButton;

	// 页头标题
	private TextView titleView;

	private View locationLayout, distanceLayout, cuisineLayout, tabooLayout, firstLayout, priceLayout, versionLayout,
			soundLayout, mainlandLayout, feedbackLayout, bindWeiboLayout;

	TextView locationView;

	private TextView distanceView, cuisineView, tabooView, firstView, priceView, soundView, mainlandView,
			bindWeiboView, versionView;

	private ToggleButton soundToggle, mainlandToggle;

	/**
	 * Turns stored preference indexes into display names; set in onCreate before refreshValues
	 * first runs.
	 */
	private CommonTypeCache optionLists;

	private LocationChangedReceiver locationReceiver;
	
	/**
	 * onClick skips starting a version check while this is true; this class itself never sets it.
	 */
	boolean checkingVersion = false;
	
	/**
	 * Replaced on each version check and null until the first one, which is why onDestroy tests it
	 * before unregistering.
	 */
	SettingsUpdateAppReceiver versionReceiver = null;
	
	private BroadcastReceiverHelper receiverHelper;
	
	public final void refreshValues() {
		// Each label is re-read from the shared userPrefs and named through optionLists, so
		// optionLists must be set before this runs.
		SearchParams option = LeheApplication.userPrefs;
		locationView = (TextView) findViewById(R.id.tvLocation);
		locationView.setText(LocationHelper.lastMessage);

		distanceView = (TextView) findViewById(R.id.tvDistance);
		distanceView.setText(option.getRadiusName(optionLists));

		cuisineView = (TextView) findViewById(R.id.tvCuisine);
		cuisineView.setText(option.getCateName(optionLists));

		tabooView = (TextView) findViewById(R.id.tvTaboo);
		tabooView.setText(option.getTasteName(optionLists));

		firstView = (TextView) findViewById(R.id.tvFirst);
		firstView.setText(option.getOrderName(optionLists));

		priceView = (TextView) findViewById(R.id.tvPrice);
		priceView.setText(option.getPriceName(optionLists));
	}

	public final void fetchCityInfo(Location location) {
		// The address lookup runs as a task given latitude then longitude, and
		// LocationTextCallback receives its result for this activity.
		LoadAddressTask task = new LoadAddressTask(this, new LocationTextCallback(this));
		task.execute(location.getLatitude(), location.getLongitude());
	}

	public final void refreshBindWeibo() {
		bindWeiboView = (TextView) findViewById(R.id.tvBindWeibo);
		// The label follows hasChanged(), the same test onClick uses to choose between the unbind
		// dialog and the bind page.
		if (LeheApplication.userPrefs.hasChanged()) {
			bindWeiboView.setText(R.string.settings_bind);
		} else {
			bindWeiboView.setText(R.string.settings_unbind);
		}
	} 

	/*
	 * 改变提示音状态
	 */
	public final void refreshSound() {
		// The toggle and its label both follow isSoundOn(), so the two always agree after
		// this call.
		soundToggle.setChecked(LeheApplication.userPrefs.isSoundOn());
		soundView = (TextView) findViewById(R.id.tvSound);
		if (LeheApplication.userPrefs.isSoundOn()) {
			soundView.setText(R.string.settings_sound_on);
		} else {
			soundView.setText(R.string.settings_sound_off);
		}
	}

	/*
	 * 改变 mainland 开关状态
	 */
	public final void refreshMainland() {
		// mainlandToggle must already be found; onCreate assigns it before the first call.
		mainlandToggle.setChecked(LeheApplication.userPrefs.isMainland());
		mainlandView = (TextView) findViewById(R.id.tvMainland);
		if (LeheApplication.userPrefs.isMainland()) {
			mainlandView.setText(R.string.settings_mainland_on);
		} else {
			mainlandView.setText(R.string.settings_mainland_off);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutLocation:
			Navigator.openLocation(this, LocationHelper.getPreferredLocation());
			break;
		case R.id.layoutDistance:
			// Single-choice dialogs open with the current preference index preselected; price and
			// ordering below follow the same pattern.
			new InputDialogs(R.string.dialog_select_distance).showSingleChoice(this,
					CommonTypeCache.toStringArray(CommonTypeCache.getInstance(this).distanceTypes),
					LeheApplication.userPrefs.getRadiusIndex(), new SettingsChoiceDialogListener(this));
			break;
		case R.id.layoutCuisine:
			InputDialogs dialog = new InputDialogs(R.string.dialog_select_cuisine);
			ArrayList cuisines = CommonTypeCache.getInstance(this).cuisineTypes;
			String[] cuisineNames = CommonTypeCache.toStringArray(cuisines);
			// One checks array is handed to both the per-item listener and the confirm listener,
			// so ticks recorded while the dialog is open are what the confirm step sees.
			boolean[] checks = SearchParams.filterChecked(cuisines, LeheApplication.userPrefs.getSelectedCates());
			dialog.showMultiChoice(this, cuisineNames, checks, new ItemMultiChoiceListener(this,
					cuisines, cuisineNames, checks), new SettingsConfirmDialogListener(this, checks));
			break;
		case R.id.layoutTaboo:
			// Reuses the dialog and checks variables declared in the cuisine case, since all cases
			// share the switch's scope.
			dialog = new InputDialogs(R.string.dialog_select_taboo);
			ArrayList taboos = CommonTypeCache.getInstance(this).tabooTypes;
			String[] tabooNames = CommonTypeCache.toStringArray(taboos);
			checks = SearchParams.filterChecked(taboos, LeheApplication.userPrefs
					.getSelectedTastes());
			dialog.showMultiChoice(this, tabooNames, checks, new SettingsTabooChoiceListener(this, taboos,
					tabooNames, checks), new SettingsTabooConfirmListener(this, checks));
			break;
		case R.id.layoutPrice:
			new InputDialogs(R.string.dialog_select_price).showSingleChoice(this,
					CommonTypeCache.toStringArray(CommonTypeCache.getInstance(this).priceTypes),
					LeheApplication.userPrefs.getPriceIndex(), new SingleChoiceClickListener(this));
			break;
		case R.id.layoutFirst:
			new InputDialogs(R.string.dialog_select_first).showSingleChoice(this,
					CommonTypeCache.toStringArray(CommonTypeCache.getInstance(this).firstTypes),
					LeheApplication.userPrefs.getOrderIndex(), new SettingsOptionDialogListener(this));
			break;
		case R.id.layoutSound:
			// toggle() flips the state and fires the change listener set in onCreate, so the row
			// click acts like tapping the switch.
			soundToggle.toggle();
			break;
		case R.id.layoutMainland:
			mainlandToggle.toggle();
			break;
		case R.id.layoutBindWeibo:
			if (LeheApplication.userPrefs.hasChanged()) {
				InputDialogs.showMessageDialog(this, new SettingsUnbindClickListener(this), R.string.bind_cancel_title, R.string.bind_cancel_msg);
			} else {
				Navigator.openBindWeibo(this, ShareType.GENERAL);
			}
			break;
		case R.id.layoutVersion:
			if (!checkingVersion) {
				// The receiver is registered before the task runs, so a result broadcast sent
				// during the check is caught. One left from a check that found no update goes first.
				if (versionReceiver != null) unregisterReceiver(versionReceiver);
				versionReceiver = new SettingsUpdateAppReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("ACTION_UPDATE_APP");
				registerReceiver(versionReceiver, filter);
				
				CheckUpdateTask task = new CheckUpdateTask(this);
				task.execute();				
			}			
			break;
		case R.id.layoutFeedback:
			Navigator.openFeedback(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		receiverHelper = new BroadcastReceiverHelper(this);

		optionLists = CommonTypeCache.getInstance(this);

		// 返回按钮
		backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(new SettingsCloseClickListener(this));

		// 页头标题
		titleView = (TextView) findViewById(R.id.tvPageTitle);
		titleView.setText(R.string.header_title_setting);

		locationLayout = findViewById(R.id.layoutLocation);
		distanceLayout = findViewById(R.id.layoutDistance);
		cuisineLayout = findViewById(R.id.layoutCuisine);
		tabooLayout = findViewById(R.id.layoutTaboo);
		firstLayout = findViewById(R.id.layoutFirst);
		priceLayout = findViewById(R.id.layoutPrice);
		versionLayout = findViewById(R.id.layoutVersion);
		soundLayout = findViewById(R.id.layoutSound);
		mainlandLayout = findViewById(R.id.layoutMainland);
		feedbackLayout = findViewById(R.id.layoutFeedback);
		bindWeiboLayout = findViewById(R.id.layoutBindWeibo);

		soundToggle = (ToggleButton) findViewById(R.id.tglSound);
		// The listener is attached before refreshSound runs, and setChecked notifies it only when
		// the state actually changes.
		soundToggle.setOnCheckedChangeListener(new SettingsToggleListener(this));
		refreshSound();

		mainlandToggle = (ToggleButton) findViewById(R.id.tglMainland);
		// Set before the listener is attached, so the initial value does not reach
		// SettingsMainlandToggleListener, and refreshMainland then repeats the same value without
		// a change event.
		mainlandToggle.setChecked(LeheApplication.userPrefs.isMainland());
		mainlandToggle.setOnCheckedChangeListener(new SettingsMainlandToggleListener(this));
		refreshMainland();

		locationLayout.setOnClickListener(this);
		distanceLayout.setOnClickListener(this);
		cuisineLayout.setOnClickListener(this);
		tabooLayout.setOnClickListener(this);
		firstLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		versionLayout.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		mainlandLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		bindWeiboLayout.setOnClickListener(this);

		versionView = (TextView) findViewById(R.id.tvVersion);
		versionView.setText(getString(R.string.current_version) + LeheApplication.versionName);

		// Must come after optionLists is assigned above, since the name lookups use it.
		refreshValues();

		locationReceiver = new LocationChangedReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_LOCATION_CHANGED");
		registerReceiver(locationReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Preferences are saved before the receivers are released and before super.onDestroy.
		CommonUtils.saveSettings(this);
		if (versionReceiver != null){
			unregisterReceiver(versionReceiver);
		}
		if (locationReceiver != null){
			unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here: finish() closes the page and true is returned, while other
			// keys get the default handling.
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The static shake flag is turned off before the pause completes.
		ShakeActivity.shakeEnabled = false;
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {
		// Besides restarting analytics, each resume re-reads the binding state so its label is
		// current after returning from another page.
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
		// 刷新绑定状态
		refreshBindWeibo();
	}

	@Override
	protected void onStart() {
		// Registered in onStart and unregistered in onStop, so the helper only receives while the
		// page is visible.
		receiverHelper.registerAction(BroadcastReceiverHelper.locationAction);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(receiverHelper);
		super.onStop();
	}
}
