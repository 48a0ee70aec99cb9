/*
 * Runs the main shake screen. It wires location lookup, a shake detector, broadcast receivers and
 * two background services together. onCreate registers the receivers, starts the services and
 * binds the views. onResume starts the sensor and may refresh the location by clicking the refresh
 * button; onPause stops the sensor. Location results arrive in onLocationUpdate, and when the
 * shake sound ends onCompletion either searches with the user's parameters or shows a random
 * favourite. Package-visible fields and static helpers let the companion listener classes read and
 * change this state.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.food.AppLimits;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.LocationCallback;
import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.callbacks.ShakeDetector;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.ShakerInfo;
import com.beldavio.food.services.MessageService;
import com.beldavio.food.services.UpdateService;
import com.beldavio.food.task.LoadAddressTask;
import com.beldavio.food.task.RemoveItemTask;
import com.beldavio.food.task.ShakeTask;
import com.beldavio.food.task.UpdateLocationTask;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.BroadcastReceiverHelper;
import com.beldavio.food.utils.CheckInHelper;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.MenuClickListener;
import com.beldavio.food.utils.NetworkStatistics;
import com.beldavio.food.views.MagicButton;
import com.beldavio.foods.R;

public class ShakeActivity extends Activity implements MediaPlayer.OnCompletionListener, LocationCallback, MagicItemClickListener {
    /**
     * Replaced each time a location-based shake starts; it stays null until the first one.
     */
    public ShakeTask randomTask = null;
    TextView shakersCountView;
    ImageView fistView;
    Animation shakeAnimation;
    Handler handler;
    Button refreshButton;
    ProgressBar progressBar;
    TextView locationView;
    TextView locationTipView;
    /**
     * autoRefresh clicks refresh only while this is true. clearLoaded sets it false, and
     * showLocationState sets it true again once a location result or error has been shown.
     */
    boolean loaded;
    private Button settingButton;
    private MagicButton magicButton;
    ShakeDetector sensorHelper;
    /**
     * Set from LocationHelper's preferred location in onCreate and again on each successful
     * location update.
     */
    Location location;
    /**
     * No code in this class assigns it after its initializer, so every magic item click passes 0.
     */
    private int magicSource = 0;
    private BroadcastReceiverHelper receiverHelper;
    private ShakeUpdateReceiver updateShakersReceiver;
    LocationHelper locationHelper;
    UpdateAppReceiver updateAppReceiver;
    /**
     * Set in onCreate and not cleared in this class, so it refers to the most recently created
     * shake screen.
     */
    public static ShakeActivity instance;
    
    /**
     * Cleared when another screen is opened from here, such as a magic item or the mark-location
     * dialog. It is set again in onResume, after autoRefresh has already read it.
     */
    public static boolean shakeEnabled = true;

    /**
     * Shows either the holiday button or the shakers count text.
     */
    static void showShakers(ShakeActivity activity, ShakerInfo info) {
        // A holiday type turns the count view into a white-text button that opens
        // ShakeHolidayClickListener for this info.
        if (info.getType().equals(ShakerInfo.TYPE_HOLIDAY)) {
            activity.shakersCountView.setText(info.getTitle());
            activity.shakersCountView.setTextColor(activity.getResources().getColor(android.R.color.white));
            activity.shakersCountView.setBackgroundResource(R.drawable.selector_butn_holiday);
            activity.shakersCountView.setOnClickListener(new ShakeHolidayClickListener(activity, info));
        } else {
            // The same view is reused, so any other type resets colour, background and click
            // listener, undoing an earlier holiday look.
            activity.shakersCountView.setTextColor(activity.getResources().getColor(R.color.vendor_secondary));
            activity.shakersCountView.setBackgroundDrawable(null);
            activity.shakersCountView.setOnClickListener(null);
            // A null or empty shakers text falls back to the failure string.
            if (!TextUtils.isEmpty(info.getShakersText())) {
                activity.shakersCountView.setText(info.getShakersText());
            } else {
                activity.shakersCountView.setText(R.string.shake_shakers_count_failed);
            }
        }
        // Type loading is posted to this thread's looper, so it runs after this method has
        // returned.
        new Handler().post(new ShakeLoadTypesTask(activity, info));
    }

    static void updateLocationState(ShakeActivity activity, boolean tipVisibility, String locInfo) {
        activity.showLocationState(tipVisibility, locInfo);
    }

    /**
     * Clears the flag and always returns false.
     */
    static boolean clearLoaded(ShakeActivity activity) {
        activity.loaded = false;
        return false;
    }

    /**
     * Stops the background services and removes their notifications.
     */
    static void stopServices(ShakeActivity activity) {
        // Each service is stopped in its own try, so a failure with one still lets the other stop
        // and the notifications be cancelled.
        try {
            Intent updateService = new Intent();
            updateService.setClass(activity, UpdateService.class);
            activity.stopService(updateService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent messageService = new Intent();
            messageService.setClass(activity, MessageService.class);
            activity.stopService(messageService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // cancel only removes notifications that were posted with these same ids.
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(10000001);
                notificationManager.cancel(10000002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the field null, onDestroy skips unregistering this receiver. Always returns null.
     */
    static UpdateAppReceiver clearUpdateAppReceiver(ShakeActivity activity) {
        activity.updateAppReceiver = null;
        return null;
    }
    
    @Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.shake);
		
		// Posted so the guide opens after onCreate has finished laying out this screen.
		if (LeheApplication.showRookieGuide)
            new Handler().post(new OpenRookieTask(this));

		instance = this;

		locationHelper = new LocationHelper(this);
		locationHelper.setCallback(this);
		// Gives the screen a location to use before any update arrives.
		location = LocationHelper.getPreferredLocation();

		sensorHelper = new ShakeDetector(this, this);

		receiverHelper = new BroadcastReceiverHelper(this);
		// Registered for the screen's whole life, so a location marked while this screen is
		// stopped (LocationActivity) still reaches it. Unregistered in onDestroy.
		receiverHelper.registerAction(BroadcastReceiverHelper.locationAction);

		// Both custom receivers stay registered until onDestroy, which unregisters them only while
		// their fields are still set.
		updateShakersReceiver = new ShakeUpdateReceiver(this);
        IntentFilter filterShakers = new IntentFilter();
        filterShakers.addAction("ACTION_UPDATE_SHAKERS");
        registerReceiver(updateShakersReceiver, filterShakers);
        
        updateAppReceiver = new UpdateAppReceiver(this);
        IntentFilter filterApp = new IntentFilter();
        filterApp.addAction("ACTION_UPDATE_APP");
        registerReceiver(updateAppReceiver, filterApp);

		// Each service starts in its own try, so a failure with UpdateService does not stop
		// MessageService from starting.
		try {
            Intent updateService = new Intent();
            updateService.setClass(this, UpdateService.class);
            startService(updateService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            Intent messageService = new Intent();
            messageService.setClass(this, MessageService.class);
            startService(messageService);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
       NetworkStatistics.startStatisticsThread(this);

		// Set before the views are bound; the first onResume needs it true for autoRefresh to
		// click refresh.
		this.loaded = true;

		refreshButton = (Button) findViewById(R.id.butnRefreshLocation);
		progressBar = (ProgressBar) findViewById(R.id.progRefreshingLocation);
        locationView = (TextView) findViewById(R.id.tvLocation);
        locationTipView = (TextView) findViewById(R.id.tvLocationTip);

		refreshButton.setOnClickListener(new ShakeRequestLocationClickListener(this));
		locationView.setOnClickListener(new LocationMarkedClickListener(this));

		fistView = (ImageView) findViewById(R.id.ivFist);
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		fistView.startAnimation(shakeAnimation);
		handler = new Handler();
		// The hint animation runs 2000 ms later through the shared handler; the fist animation
		// above starts at once.
		handler.postDelayed(new ShakeHintAnimationTask(this), 2000);
		shakersCountView = (TextView) findViewById(R.id.shakeShakers);
		
		// Tapping the fist starts a shake by hand, besides the sensor.
		fistView.setOnClickListener(new ShakeStartClickListener(this));
		
		settingButton = (Button) findViewById(R.id.butnSetting);
		settingButton.setOnClickListener(new ShakeSettingsClickListener(this));
		
		magicButton = (MagicButton) findViewById(R.id.butnMagic);
		magicButton.setMenuListener(this);

		// A separate LocationHelper is built only for this network check. Any exception is
		// swallowed and no toast is shown.
		try {
			LocationHelper helper = new LocationHelper(this);
			if (!helper.isNetworkAvailable())
				CommonUtils.showLongToast(this, R.string.open_location_service);
		} catch (Exception e) {

		}		
		
		// Runs RemoveItemTask with argument "0" on every create; its result goes to
		// ShakeToggleCallback.
		new RemoveItemTask(this, new ShakeToggleCallback(this)).execute("0");
		
		// Converted from the dp value each time, so a second screen gives the same pixels.
		AppLimits.limit = CommonUtils.dpToPx(this, AppLimits.LIMIT_DP);
		// The content margin takes the same pixel value as the limit.
		AppLimits.contentMargin = AppLimits.limit;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and opens the exit dialog instead of finishing the screen; returning
		// true stops the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logDebug("onActivityResult");
        
		super.onActivityResult(requestCode, resultCode, data);
    }

    private MenuClickListener menuListener = null;
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// One MenuClickListener is made on the first menu build and reused by every item after
    	// that.
    	if(menuListener == null) {
    		menuListener = new MenuClickListener(this);
    	}
    	
    	MenuClickListener listener = menuListener;
    	
        // Items get ids 10000001 to 10000004 in display order 0 to 3; the check-update item has no
        // icon.
        MenuItem aboutItem = menu.add(Menu.NONE, 10000001, 0, R.string.menu_about);
        aboutItem.setIcon(R.drawable.menu_ico_about);
        aboutItem.setOnMenuItemClickListener(listener);

        MenuItem docItem = menu.add(Menu.NONE, 10000002, 1, R.string.menu_howto);
        docItem.setIcon(R.drawable.menu_ico_how);
        docItem.setOnMenuItemClickListener(listener);

        menu.add(Menu.NONE, 10000003, 2, R.string.label_check_update).setOnMenuItemClickListener(listener);

        MenuItem quitItem = menu.add(Menu.NONE, 10000004, 3, R.string.menu_quit);
        quitItem.setIcon(R.drawable.menu_ico_quit);
        quitItem.setOnMenuItemClickListener(listener);
       
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
	protected void onDestroy() {
		// The receiver helper is unregistered without a null check, because onCreate always
		// registers it.
		if (updateAppReceiver != null)
			unregisterReceiver(updateAppReceiver);
		if (updateShakersReceiver != null)
			unregisterReceiver(updateShakersReceiver);
		unregisterReceiver(receiverHelper);

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		CommonUtils.logDebug("registerSenor");
		// The detector listens only between onResume and onPause, so shakes are not picked up
		// while the screen is in the background.
		sensorHelper.start();

		// Runs before shakeEnabled is set below. After a screen that cleared the flag, this one
		// resume therefore skips the automatic refresh, and later resumes refresh again.
		autoRefresh();

		locationView.setVisibility(View.VISIBLE);

		// Analytics runs while this screen is in front: started here and stopped in onPause.
		AnalyticsUtils.startAnalytics(this);
		
		shakeEnabled = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		sensorHelper.stop();

		AnalyticsUtils.stopAnalytics(this);
		super.onPause();
	}
	
	@Override
	public final void onCancel() {
		// A timeout hides the tip and shows the timeout text. showLocationState also hides the
		// progress bar, shows the refresh button and sets loaded again.
		showLocationState(false, getString(R.string.location_error_timeout));
	}
	
	@Override
	public synchronized final void onLocationUpdate(Location loc, int source) {
		CommonUtils.logDebug("LocationHelper",
				"ShakeActivity onLocationChanged "
						+ LocationHelper.describe(loc));

		// Listening stops on the first result, null or not, so a newer fix needs another refresh.
		locationHelper.stopListening();

		if (loc == null) {
			showLocationState(false, getString(R.string.location_error_null));
			
		} else {
			// The source is only logged here; it matters again only in the check-in test below.
			if (source == LocationHelper.SOURCE_NETWORK) {
				CommonUtils.logDebug("onLocationChanged NETWORK");
			} else if (source == LocationHelper.SOURCE_GOOGLE) {
				CommonUtils.logDebug("onLocationChanged GOOGLE");
			} else if (source == LocationHelper.SOURCE_GPS) {
				CommonUtils.logDebug("onLocationChanged GPS");
			} else if (source == LocationHelper.SOURCE_MARKED) {
				CommonUtils.logDebug("onLocationChanged MARKED");
			}

			// The screen shows LocationHelper's preferred location rather than loc itself. A
			// provider of "marked" selects the marked tip text.
			location = LocationHelper.getPreferredLocation();
			
			locationTipView.setText(location.getProvider().equals("marked") ? getString(R.string.location_marked) : getString(R.string.location_current));
			locationView.setText(LocationHelper.formatCoords(location));
			
			// The address is looked up asynchronously from the same latitude and longitude;
			// LocationAddressListener gets the result.
			new LoadAddressTask(this, new LocationAddressListener(this)).execute(location.getLatitude(), location.getLongitude());
			
			new UpdateLocationTask(this).execute();
			
			// Check-in uses the best known location and is skipped when the update came from a
			// marked location.
			if(source != LocationHelper.SOURCE_MARKED)
                CheckInHelper.checkIn(this, LocationHelper.getBestLocation());
		}
				
	}
	
	/**
	 * Both branches set the text the same way and differ only in tip visibility; an empty locInfo
	 * keeps the current text. Every call ends a refresh: progress hidden, refresh button shown,
	 * loaded true.
	 */
	private void showLocationState(boolean tipVisibility, String locInfo) {
		if (tipVisibility) {
			locationTipView.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(locInfo))
				locationView.setText(locInfo);
		} else {
			locationTipView.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(locInfo))
				locationView.setText(locInfo);
		}

		progressBar.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
		loaded = true;
	}
    
	/**
	 * Runs when the shake sound ends. With an invalid location it shows a loading dialog and shows
	 * the last item after 3000 ms. Otherwise it starts a ShakeTask with the shake parameters.
	 */
	@Override
    public void onCompletion(MediaPlayer player) {
        if (LocationHelper.isInvalid(LocationHelper.getPreferredLocation())) {
            try {
                CommonUtils.logDebug("showRandomFavourite");
                CommonUtils.showLoadingDialog(this, R.string.shaking);
                new Handler().postDelayed(new ShakeRandomFavouriteTask(this), 3000);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // The running task is kept in randomTask. Its parameters come from the user
            // preferences, with two null arguments.
            randomTask = new ShakeTask(this, new ShakeSearchCallback(this));            
            randomTask.execute(LeheApplication.userPrefs.buildParams(this, null, null));
        }
    }
	
	/**
	 * The message parameter is used as the dialog message text. appVersion is passed to the "no
	 * more" button listener.
	 */
	public final void showDownloadDialog(final String downloadUrl, String message, String newVersion, final int appVersion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // newVersion fills the format argument in the download title string.
        builder.setTitle(getResources().getString(R.string.download, newVersion));
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // The negative button has no listener, so it only closes the dialog.
        builder.setNegativeButton(R.string.msg_negative, null);
        builder.setPositiveButton(R.string.msg_positive, new ShakeDownloadListener(this, downloadUrl));
        builder.setNeutralButton(R.string.msg_nomore, new ShakeSkipVersionListener(this, appVersion));
        builder.show();
    }
	
	public final void autoRefresh() {
        // Refreshing works by simulating a tap on refreshButton, so that button's listener does
        // the work. It is skipped when shaking is disabled, when preferSelected is set, or while
        // loaded is false.
        if (shakeEnabled && !LocationHelper.preferSelected && loaded) {
            refreshButton.performClick();
        }
    }
	
	public final void showExitDialog() {
        InputDialogs.showMessageDialog(this, new ExitAppListener(this), R.string.msg_exit_title, R.string.msg_exit_message);
    }
	
	public final void enableSensor() {
        // Only sets the detector's flag; start and stop in onResume and onPause are separate from
        // it.
        sensorHelper.enabled = true;
    }

    @Override
    public void onMagicItemClick(View view) {
    	// The clicked view's tag must be a MagicItem. Clearing shakeEnabled makes the next
    	// onResume skip the automatic refresh.
    	ActivityNavigator.navigate(this, (MagicItem) view.getTag(), magicSource);
    	shakeEnabled = false;
	}
}
