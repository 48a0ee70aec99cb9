/*
 * Shows restaurant vendors one at a time, each as a stack of card pages: info, contact,
 * recommendations with a photo strip, friends' footprints, coupon, group deal, web comments, other
 * details and share. Vendors come either from a list in the launching intent or from ShakeTask
 * fetches; showVendor renders the vendor at vendorIndex and then advances the index. onCompletion
 * either shows the next vendor or trims the unshown ones and fetches again. Static helpers take
 * the activity as an argument and write into its shared fields (vendorList, loadedPhotos, lock
 * text). Clicks, favourites, location fixes and lock filters also work on the current vendor
 * field.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.ShareType;
import com.beldavio.food.list.adapter.FriendViewHolder;
import com.beldavio.food.location.LocationHelper;
import com.beldavio.food.model.Comment;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.Photo;
import com.beldavio.food.model.ResourceUtils;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.callbacks.LocationCallback;
import com.beldavio.food.callbacks.ShakeDetector;
import com.beldavio.food.task.AddFavouriteTask;
import com.beldavio.food.task.LoadVendorFootprintsTask;
import com.beldavio.food.task.LoadVendorPicturesTask;
import com.beldavio.food.task.RemoveFavouriteTask;
import com.beldavio.food.task.ShareVendorTask;
import com.beldavio.food.task.ShakeTask;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.food.utils.PhotoFileSaver;
import com.beldavio.food.utils.ImageLoader;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.PhotoFiles;
import com.beldavio.food.utils.VendorStore;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.VendorCopier;
import com.beldavio.food.views.LeheHorizontalScrollView;
import com.beldavio.foods.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, media-completion and location listener. onClick dispatches on the
 * view id of the tapped control, so one handler serves controls on several pages.
 */
public class ShakeVendorActivity extends Activity implements MediaPlayer.OnCompletionListener, View.OnClickListener, LocationCallback {
    
    /**
     * Root container; showVendor hides it, empties it and refills it for each vendor.
     */
    private RelativeLayout baseLayout;
    /**
     * Inflated vendor layout of the current vendor. It is null until the first showVendor, which
     * is why showLockPrice and showLockCategory test it before touching the lock labels.
     */
    private View vendorView;
    private ImageView photoView;
    private Button leftButton;
    private Button rightButton;
    /**
     * Registered in onCreate for the share-bind action and unregistered in onDestroy; a failed
     * registration leaves it non-null, so onDestroy still unregisters it.
     */
    private VendorBindReceiver shareReceiver;
    
    /**
     * Position in vendorList of the next vendor to render. showVendor reads at this index and then
     * increments it, so after the first vendor it is 1; any value above 0 makes showVendor animate
     * its pages in.
     */
    private int vendorIndex = 0;
    /**
     * onResume starts location listening only while this is set and then sets it again. The
     * dinner, address and tel clicks clear it, so the resume that follows those actions skips
     * location listening.
     */
    private boolean shouldRefresh = false;
    /**
     * Filter codes sent with each fetch; onCompletion compares them with lastPriceCode and
     * lastCategoryCode.
     */
    String priceCode = "";
    String categoryCode = "";
    /**
     * Text last shown by showLockPrice and showLockCategory. showVendor reapplies non-empty values
     * to every new info page while canLock is true.
     */
    private String lockPrice = "";
    private String lockCategory = "";
    
    /**
     * The price and category codes used by the last fetch. onCompletion compares them with
     * priceCode and categoryCode.
     */
    private String lastPriceCode = ""; 
    private String lastCategoryCode = "";
    
    /**
     * Read from the intent extra, default 0. Types 1 and 6 allow the recommendation row, types 2
     * and 3 hide the lock controls, and markHotVendor sets it to 1.
     */
    int vendorType = 0;
    Vendor vendor;
    /**
     * Raw list of Vendor objects. appendVendors grows it and onCompletion trims its unshown tail.
     */
    ArrayList vendorList;
    /**
     * showVendor cancels and replaces this for each vendor, so image loads started for the
     * previous vendor stop; onDestroy cancels the last one.
     */
    ImageLoader imageLoader = null;
    /**
     * Edge length in pixels of each photo-strip thumbnail, computed once from 35 dp in onCreate.
     */
    int photoSize;
    
    /**
     * Paging state of the photo strip. showVendor resets it before the first loadPhotos call, and
     * photoOffset is the offset sent to LoadVendorPicturesTask.
     */
    int photoOffset = 0;
    boolean hasMorePhotos = true;
    boolean photoLoading = false;
    /**
     * Every photo added to the strip for the current vendor; openPhoto hands the whole list to the
     * photo dialog.
     */
    ArrayList loadedPhotos = new ArrayList();
    private LeheHorizontalScrollView photoScroll;
    TextView favouriteView;
    LinearLayout photoLayout;
    private TextView photoLoadingText;
    View photoLoadingView;
    /**
     * Container inside vendorView that receives the pages built by showVendor.
     */
    LinearLayout vendorLayout = null;
	/**
	 * Initial preselected row of the lock-price dialog, taken from the user preferences when the
	 * activity is constructed.
	 */
	int priceIndex = LeheApplication.userPrefs.getPriceIndex();
	private TextView lockPriceView;
	private TextView lockCategoryView;
	/**
	 * Passed as the preselected row of the lock-category dialog.
	 */
	int cuisineIndex = -99;
    /**
     * Lets onResume skip the photo-count update on the resume that follows onCreate.
     */
    private boolean firstResume = true;
    private LocationHelper locationProvider;
    /**
     * Created in onCreate, started in onResume and stopped in onPause; resetShake sets its enabled
     * flag back to true.
     */
    ShakeDetector shakeSensor;
    /**
     * Set to the application's phone number just before the coupon dialog opens.
     */
    String couponCode;
    /**
     * Most recent fetch task; loadNextVendor replaces it on every fetch.
     */
    public ShakeTask pageLoader = null;
    
	/**
	 * Location cancellation needs no action here.
	 */
	@Override
	public final void onCancel() {
	}

	/**
	 * Stops the helper after the first callback, so a single fix is used per start. LocationHelper
	 * keeps the fix itself.
	 */
	@Override
	public final synchronized void onLocationUpdate(Location location, int type) {
		// Stopping before logging means only the first fix after each startListening reaches this
		// method; a type other than the two sources logs nothing.
		locationProvider.stopListening();
		if (type == LocationHelper.SOURCE_NETWORK)
			CommonUtils.logDebug("onLocationChanged NETWORK");
		else if (type == LocationHelper.SOURCE_GOOGLE)
			CommonUtils.logDebug("onLocationChanged GOOGLE");
	}
    
    /**
     * Sets the detector's enabled flag back to true; no shown code in this activity sets that flag
     * to false.
     */
    public final void resetShake() {
    	shakeSensor.enabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Detector, location helper, image loader and photoSize are all set up before any vendor
        // is shown, because showVendor and addPhotos read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_list);
        // RGBA_8888 gives the window a full 32-bit colour format for the background drawables.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        
        vendorType = getIntent().getIntExtra("EXTRA_VENDOR_TYPE", 0);
        
		shakeSensor = new ShakeDetector(this, this);
		locationProvider = new LocationHelper(this);
		locationProvider.setCallback(this);
		
        imageLoader = new ImageLoader(true);
        photoSize = CommonUtils.dpToPx(this, 35f);
        
        leftButton = (Button) findViewById(R.id.butnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(R.string.header_butn_back);
        leftButton.setOnClickListener(new VendorCloseClickListener(this));
        
        rightButton = (Button) findViewById(R.id.butnRight);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.header_butn_reshake);
        rightButton.setOnClickListener(new VendorRefreshClickListener(this));
        
        baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
        // A missing background extra reads as -1 and is replaced by a random value; ResourceUtils
        // maps the final value to a drawable resource.
        int color = getIntent().getIntExtra("EXTRA_VENDOR_BACKGROUND", -1);
        if (color == -1)
        	color = CommonUtils.randomInt(17);
        int resid = ResourceUtils.getBackground(this, color);
        baseLayout.setBackgroundResource(resid);
        
    	try {
            // A non-empty list from the intent is shown at once with no fetch; a null or empty
            // list starts a fetch instead. A failed cast or render is only logged, leaving the
            // base layout without a vendor.
            vendorList = (ArrayList)getIntent().getSerializableExtra("EXTRA_VENDOR_LIST");
        	if (vendorList != null && vendorList.size() > 0)
        		showVendor();
        	else {
            	loadNextVendor();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
    	try {
        	// Listens for the bind-success action of the share flow that onClick starts through
        	// Navigator.openBindWeibo.
        	shareReceiver = new VendorBindReceiver(this);
        	IntentFilter filter = new IntentFilter();
        	filter.addAction("ACTION_BIND_SUCCEED_SHARE_VENDOR");
        	registerReceiver(shareReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();        
    	// The image loader is cancelled here so no load completes into a destroyed activity's
    	// views.
    	if (imageLoader != null)
    		imageLoader.cancel();
    	if (shareReceiver != null)
    		unregisterReceiver(shareReceiver);
    }
    
	/**
	 * The first back press while showShakeTip is set only shows the shake tip, clears the flag and
	 * returns false, so the activity stays. Later presses, or an exception, finish it and return
	 * true.
	 */
	private boolean handleBackKey() {
        try {
        	if (LeheApplication.showShakeTip) {
        		CommonUtils.showLongToast(this, R.string.first_shake_tip);
        		LeheApplication.showShakeTip = false;
        		CommonUtils.markShakeTipShown(this);        		
        	} else {
        		finish();
        		return true;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        	finish();
        	return true;
        }
        return false;		
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false consumes the back key and keeps the activity open. When handleBackKey
		// returns true it has already called finish, and the key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			try {
				if (!handleBackKey())
					return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * A footprint with an empty title leaves the row as the layout draws it; the avatar loads only
     * when a URL is present, and the time is shown relative to now.
     */
    private void bindKinesis(View view, Footprint kinesis) {
    	if (TextUtils.isEmpty(kinesis.title)) {
    		CommonUtils.logDebug("fp.getTitle() is null");
    	} else {
    		FriendViewHolder holder = new FriendViewHolder(view);
    		if (!TextUtils.isEmpty(kinesis.avatarUrl))
    			imageLoader.display(kinesis.avatarUrl, R.drawable.ico_default_user, holder.avatar, 15, 0);
    		holder.name.setText(kinesis.title);
    		holder.info.setText(kinesis.content);
    		holder.date.setText(TextFormatter.formatTimeAgo(this, kinesis.time));
    	}
    }

    // Shows up to three kinesis items in the given page.
    static void showKinesis(ShakeVendorActivity activity, View view, List list) {
    	// The loading row is hidden in every case. For a list of two, rows one and two are bound
    	// and shown and row three is hidden; a list of five binds three rows and also shows the
    	// more link. A null or empty list shows the no-data view and leaves the rows as they were.
    	view.findViewById(R.id.kinesis_loading).setVisibility(View.GONE);
    	if (list != null && list.size() > 0) {
    		view.findViewById(R.id.kinesis_no).setVisibility(View.GONE);
    		if (list.size() > 3) {
    			view.findViewById(R.id.kinesis_more).setVisibility(View.VISIBLE);
    			view.findViewById(R.id.kinesis_more).setOnClickListener(new ShakeVendorFootprintsClickListener(activity));
    		} else {
    			view.findViewById(R.id.kinesis_more).setVisibility(View.GONE);
    		}
    		View kinesis1 = view.findViewById(R.id.kinesis1);
    		View kinesis2 = view.findViewById(R.id.kinesis2);
    		View kinesis3 = view.findViewById(R.id.kinesis3);
    		if (list.size() > 0) {
    			Footprint kinesis = (Footprint) list.get(0);
    			activity.bindKinesis(kinesis1, kinesis);
    			kinesis1.setOnClickListener(new ShakeVendorFriendClickListener(activity, kinesis));
    		}
    		if (list.size() > 1) {
    			Footprint kinesis = (Footprint) list.get(1);
    			activity.bindKinesis(kinesis2, kinesis);
    			kinesis2.setOnClickListener(new ShakeVendorFriendClickListener(activity, kinesis));
    		}
    		if (list.size() > 2) {
    			Footprint kinesis = (Footprint) list.get(2);
    			activity.bindKinesis(kinesis3, kinesis);
    			kinesis3.setOnClickListener(new ShakeVendorFriendClickListener(activity, kinesis));
    		}
    		if (list.size() == 1) {
    			kinesis1.setVisibility(View.VISIBLE);
    			kinesis2.setVisibility(View.GONE);
    			kinesis3.setVisibility(View.GONE);
    		} else if (list.size() == 2) {
    			kinesis1.setVisibility(View.VISIBLE);
    			kinesis2.setVisibility(View.VISIBLE);
    			kinesis3.setVisibility(View.GONE);
    		} else if (list.size() >= 3) {
    			kinesis1.setVisibility(View.VISIBLE);
    			kinesis2.setVisibility(View.VISIBLE);
    			kinesis3.setVisibility(View.VISIBLE);
    		}
    	} else {
    		view.findViewById(R.id.kinesis_no).setVisibility(View.VISIBLE);
    	}
    }

    static void openPhoto(ShakeVendorActivity activity, Photo photo) {
    	// The full accumulated list goes to the dialog together with the photo that was tapped.
    	Navigator.openPhotoDialog(activity, activity.loadedPhotos, photo);
    }

    // Appends loaded photo thumbnails to the horizontal photo strip.
    static void addPhotos(ShakeVendorActivity activity, ArrayList<Photo> list) {
    	// The loading row is hidden even when the page is empty or null.
    	activity.photoLoadingView.setVisibility(View.GONE);
    	if (list != null && list.size() > 0) {
    		activity.loadedPhotos.addAll(list);
    		for (int i = 0; i < list.size(); i++) {
    			Photo photo = list.get(i);
    			ImageView imageView = new ImageView(activity);
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.photoSize, activity.photoSize);
    			// Every thumbnail after the first gets a 5 dp left margin; for three photos the
    			// margins are 0, 5 and 5 dp.
    			int margin = CommonUtils.dpToPx(activity, 5.0F);
    			if (i == 0)
    				margin = 0;
    			params.setMargins(margin, 0, 0, 0);
    			imageView.setLayoutParams(params);
    			activity.imageLoader.display(photo.getPhotoUrl(), R.drawable.bg_photo, imageView, 5, 0);
    			activity.photoLayout.addView(imageView);
    			imageView.setOnClickListener(new VendorPhotoClickListener(activity, photo));
    		}
    	}
    }

    /**
     * Static entry to the private showLockPrice, taking the activity as an argument.
     */
    static void applyLockPrice(ShakeVendorActivity activity, String price) {
    	activity.showLockPrice(price);
    }

    static void appendVendors(ShakeVendorActivity activity, ArrayList list) {
    	// A null list creates a fresh one before appending; an exception, for example from a null
    	// page, is only logged. If the appended page is empty and vendorIndex is at the end, the
    	// read in showVendor throws and its catch logs it.
    	try {
    		if (activity.vendorList == null)
    			activity.vendorList = new ArrayList();
    		activity.vendorList.addAll(list);
    		activity.showVendor();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Stores the current vendor, stamped with the user's phone and the current time, under the
     * coupon key; without a current vendor nothing is stored.
     */
    static void logCoupon(ShakeVendorActivity activity) {
    	if (activity.vendor == null) {
    		CommonUtils.logDebug("mVendor is null.");
    	} else {
    		Vendor copy = VendorCopier.copyVendor(activity.vendor);
    		copy.setUserId(LeheApplication.userPrefs.getPhone());
    		copy.setUpdateTime(System.currentTimeMillis());
    		VendorStore.saveVendor(activity, copy, "vendor_coupon");
    	}
    }

    /**
     * Type 1 turns on the recommendation row the next time showVendor runs; the method always
     * returns 1.
     */
    static int markHotVendor(ShakeVendorActivity activity) {
    	activity.vendorType = 1;
    	return 1;
    }
        
	/**
	 * Builds all pages for the vendor at vendorIndex, starts the footprint and photo loads,
	 * records the shake, and then increments vendorIndex. Exceptions are logged and never
	 * propagate.
	 */
	final void showVendor() {
		try {
	        // With no list the current page stays as it is and the index does not move.
	        if (vendorList == null || vendorList.size() <= 0) {
	        	CommonUtils.logDebug("mVendorList is null.");
	        	return;
	        }
	        // An index past the end throws here, and the outer catch skips the increment.
	        Vendor tmpVendor = (Vendor) vendorList.get(vendorIndex);
	        if (tmpVendor == null) {
	        	CommonUtils.logDebug("v is null.");
	        	return;
	        }
	        // The base is hidden while it is rebuilt and shown again only once every page exists.
	        baseLayout.setVisibility(View.GONE);
	        baseLayout.removeAllViews();
	        
	        if (imageLoader != null) {
	        	imageLoader.cancel();
                imageLoader = new ImageLoader(true);
            } 
	        vendor = tmpVendor;

	        // Inflated with no parent; its layout params are set explicitly before it is added to
	        // baseLayout.
	        View vendorView = getLayoutInflater().inflate(R.layout.vendor, null);
	        if (vendor != null) {
		        vendorLayout = (LinearLayout)vendorView.findViewById(R.id.layoutVendor);	
		        
		        TextView titleView = (TextView)vendorView.findViewById(R.id.tvPageTitle);
		        titleView.setText(R.string.header_title_vendor);
	        }
	        this.vendorView = vendorView;
	        
	        View view = null;
	        if (vendor == null) {
	        	CommonUtils.logDebug("mVendor is null.");
		        
	        } else {
		        view = getLayoutInflater().inflate(R.layout.vendor_info, null);
		        TextView mNameView = (TextView)view.findViewById(R.id.tvName);
		        TextView distanceView = (TextView)view.findViewById(R.id.tvDistance);
		        RatingBar scoreView = (RatingBar)view.findViewById(R.id.rbScore);
		        TextView avgView = (TextView)view.findViewById(R.id.tvAvg);
		        TextView categoryView = (TextView)view.findViewById(R.id.tvCategory);
		        ImageView markView = (ImageView)view.findViewById(R.id.ivMark);
				
		        View recommendView = view.findViewById(R.id.layoutRecommend);
		        favouriteView = (TextView)view.findViewById(R.id.tvFavourite);
		        lockPriceView = (TextView)view.findViewById(R.id.tvLockPrice);
		        lockCategoryView = (TextView)view.findViewById(R.id.tvLockCategory);
		        
				// Membership is found through indexOf, so it depends on how Vendor compares for
				// equality.
				if (LeheApplication.vendorFavourites.indexOf(vendor) >= 0)
					favouriteView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
				else
					favouriteView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_n));
		        favouriteView.setOnClickListener(this);
		        
		        if (vendor.getMark() == 1)
		        	markView.setVisibility(View.VISIBLE);
		        else
		        	markView.setVisibility(View.GONE);
		        
		        View lockPriceLayout = view.findViewById(R.id.layoutLockPrice);
		        View lockCategoryLayout = view.findViewById(R.id.layoutLockCategory);
		        
		    	// The price and category layouts get click handlers only when locking is allowed;
		    	// otherwise taps on them do nothing.
		    	if (canLock()) {
			        View priceLayout = view.findViewById(R.id.layoutPrice);
			        View categoryLayout = view.findViewById(R.id.layoutCategory);
			        
			        priceLayout.setOnClickListener(this);
			        categoryLayout.setOnClickListener(this);
			        
			        lockPriceLayout.setVisibility(View.VISIBLE);
			        lockCategoryLayout.setVisibility(View.VISIBLE);
		        } else {
		        	lockPriceLayout.setVisibility(View.GONE);
		        	lockCategoryLayout.setVisibility(View.GONE);
		        }
		        
				mNameView.setText(vendor.getName());
				scoreView.setRating(vendor.getRating());
		        // A distance of 0 hides the distance row.
		        int mDistance = LocationHelper.distanceTo(vendor.getLocation());
		        if (mDistance == 0) {
		        	distanceView.setVisibility(View.GONE);
		        } else {
		        	distanceView.setText(getString(R.string.distance, TextFormatter.formatDistance(this, mDistance)));	
		        }
		        // An average score of 0 or below shows a question mark instead of a number.
		        if (vendor.getAvgScore() > 0)
		        	avgView.setText(getString(R.string.avg_content, vendor.getAvgScore()));
		        else
		        	avgView.setText("?");
		        
				categoryView.setText(vendor.getCategory());
				
				// Only vendor types 1 and 6 show a recommendation, and only when its text is
				// non-empty.
				boolean canRecommend = (vendorType == 1) || (vendorType == 6);
				if (canRecommend && !TextUtils.isEmpty(vendor.getRecommend())) {
					recommendView.setVisibility(View.VISIBLE);
					TextView recommendText = (TextView)view.findViewById(R.id.tvRecommend);
			        recommendText.setText(vendor.getRecommend());
				} else
					recommendView.setVisibility(View.GONE);
	        }
	        
	        View contactView = null;
	        if (vendor == null) {
	        	CommonUtils.logDebug("mVendor is null.");
	        	
	        } else {
		        contactView = getLayoutInflater().inflate(R.layout.vendor_contact, null);
		        View telLayout = contactView.findViewById(R.id.layoutTel);
		        View addressLayout = contactView.findViewById(R.id.layoutAddress);
		        TextView telView = (TextView)contactView.findViewById(R.id.tvTel);
		        TextView addressView = (TextView)contactView.findViewById(R.id.tvAddress);
		        
		        telLayout.setOnClickListener(this);
		        addressLayout.setOnClickListener(this);
		        
		        telView.setText(vendor.getTel());
		        // The address text is set only when the vendor has a location; otherwise the
		        // layout's default text remains.
		        if (vendor.getLocation() != null)
		        	addressView.setText(vendor.getLocation().getAddress());
	        }
	        
	        View recommendView = null;
	        if (vendor == null) {
	        	CommonUtils.logDebug("vendor is null.");
	        	
	        } else {
	    		recommendView = getLayoutInflater().inflate(R.layout.vendor_recommend, null);
		        TextView mSpecialtiesView = (TextView)recommendView.findViewById(R.id.tvSpecialties);
		        
		        mSpecialtiesView.setText(vendor.getSpecialties());
		        // The specialties row is clickable only when its text is neither empty nor the
		        // fixed text; otherwise its arrow is hidden.
		        if (!TextUtils.isEmpty(vendor.getSpecialties()) && !vendor.getSpecialties().equals("无"))
		        	recommendView.findViewById(R.id.layoutSpecialties).setOnClickListener(new ShakeVendorDishesClickListener(this));
		        else
		        	recommendView.findViewById(R.id.ivArrow).setVisibility(View.GONE);
	        }
	    	
	    	View kinesisView = null;
	    	if (vendor == null) {
	        	CommonUtils.logDebug("vendor is null.");
	        	
	        } else {
		        // The footprints task started further down receives this view through its
		        // callback; the loading text stays until then.
		        kinesisView = getLayoutInflater().inflate(R.layout.vendor_kinesis, null);
		        View commentView = kinesisView.findViewById(R.id.butnComment);
		        View dinnerView = kinesisView.findViewById(R.id.butnDinner);
		        commentView.setOnClickListener(this);
		        dinnerView.setOnClickListener(this);
		        
		        TextView loadingText = (TextView)kinesisView.findViewById(R.id.tvLoading);
		        loadingText.setText(R.string.loading_kinesis);
	        }
	    	
	        View couponView = getLayoutInflater().inflate(R.layout.vendor_coupon, null);
	        // A coupon status of 0 nulls the page so it is never added to the page list.
	        if(vendor.getCouponStatus() == 0) {
	        	couponView.setVisibility(View.GONE);
	        	couponView = null;
	        	
	        } else {
		        View couponLayout = couponView.findViewById(R.id.layoutDownload);
		        TextView mCouponView = (TextView)couponView.findViewById(R.id.tvCouponContent);
		        
		        mCouponView.setText(vendor.getCouponContent());
		        couponLayout.setOnClickListener(this);
	        }
	        
	        View tuanView = getLayoutInflater().inflate(R.layout.vendor_tuan, null);
	        // The deal page is dropped when its status is 0 or it has no CouponInfo. The source
	        // line is set only when a source exists and becomes a link only when a URL exists as
	        // well.
	        if(vendor.getTuanStatus() == 0) {
	        	tuanView.setVisibility(View.GONE);
	        	tuanView = null;
	        	
	        } else {
		        TextView contentView = (TextView)tuanView.findViewById(R.id.tvTuanContent);
		        TextView sourceView = (TextView)tuanView.findViewById(R.id.tvTuanSource);
		        
		        CouponInfo mTuan = vendor.getTuan();
		        if (mTuan == null) {
		        	tuanView.setVisibility(View.GONE);
		        	CommonUtils.logDebug("tuan is null.");
		        	tuanView = null;
		        	
		        } else {
		        	contentView.setText(mTuan.getContent());
			        if(!TextUtils.isEmpty(mTuan.getSource())) {
			        	sourceView.setText(getString(R.string.resource, mTuan.getSource()));
			        	if (!TextUtils.isEmpty(mTuan.getUrl()))
			        		sourceView.setOnClickListener(new VendorTuanClickListener(this, mTuan));
			        }	        	
		        }
	        }
	    	
	    	View www_commentView = getLayoutInflater().inflate(R.layout.vendor_www_comment, null);
	        int commentCount = 0;
	        List<Comment> comments = null;
	        
	        if (vendor == null) {
	        	CommonUtils.logDebug("vendor is null.");
	        	www_commentView = null;
	        	
	        } else {
		        commentCount = vendor.getCommentCount();
		        comments = vendor.getComments();
	        
		        // The comment page is dropped when the count is 0 or below or the comment list is
		        // empty. The count and the list size can differ: a count of 10 with three comments
		        // shows the more link and all three rows.
		        if (commentCount <= 0 || comments == null || comments.size() <= 0) {
		        		CommonUtils.logDebug("wwwcomment is null.");
		        	
		        		www_commentView.setVisibility(View.GONE);
		        		www_commentView = null;
		        } else {
		            View comment1 = www_commentView.findViewById(R.id.comment1);
		            View comment2 = www_commentView.findViewById(R.id.comment2);
		            View comment3 = www_commentView.findViewById(R.id.comment3);
		            
		            if (comments.size() > 0) {
		                TextView info1 = (TextView)comment1.findViewById(R.id.tvInfo);
		                info1.setText(comments.get(0).content);
		            }
		            
		            if (comments.size() > 1) {
		            	TextView info2 = (TextView)comment2.findViewById(R.id.tvInfo);
		                info2.setText(comments.get(1).content);
		            }
		            
		            if (comments.size() > 2) {
		            	TextView info3 = (TextView)comment3.findViewById(R.id.tvInfo);
		                info3.setText(comments.get(2).content); 
		            }

		            TextView numText = (TextView)www_commentView.findViewById(R.id.vendorComment);
		            numText.setText(getString(R.string.vendor_comment, commentCount));
		            
		            // isSingle is true when the count is three or less, so there is no more link
		            // and the last visible row gets the bottom background. For two comments, rows
		            // one and two show and row two gets the bottom selector. A list longer than
		            // three matches none of the branches below and keeps the layout's visibility.
		            boolean isSingle = false;
		    		int vendorCommentCount = vendor.getCommentCount();
		    		if (vendorCommentCount > 3) {
		    			View moreView = www_commentView.findViewById(R.id.comment_more);
		    			moreView.setVisibility(View.VISIBLE); 
		                moreView.setOnClickListener(new VendorWwwCommentClickListener(this));
		    			        			
		    		} else {
		    			www_commentView.findViewById(R.id.comment_more).setVisibility(View.GONE);
		    			isSingle = true;
		    		}
		    		
		    		if (comments.size() == 1) {
		    			comment1.setVisibility(View.VISIBLE);
		    			comment2.setVisibility(View.GONE);
		    			comment3.setVisibility(View.GONE);
		    			
		    			if (isSingle)
		    				comment1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content));
		    			
		    		} else if (comments.size() == 2) {
		    			comment1.setVisibility(View.VISIBLE);
		    			comment2.setVisibility(View.VISIBLE);
		    			comment3.setVisibility(View.GONE);
		    			
		    			if (isSingle)
		    				comment2.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content_bottom));
			    					    			
		    		} else if (comments.size() == 3) {
		    			comment1.setVisibility(View.VISIBLE);
		    			comment2.setVisibility(View.VISIBLE);
		    			comment3.setVisibility(View.VISIBLE);
		    			
		    			if (isSingle)
		    				comment3.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_content_bottom));			    			
		    		}
		        }
	        }
	
	        View otherView = getLayoutInflater().inflate(R.layout.vendor_other, null);
	        // Others joins the base text and the extra text; an empty result, and an empty traffic
	        // value, become the fixed text.
	        String others = "";
	        String traffic = "";
	        if(!TextUtils.isEmpty(vendor.getOthers()))
	        	others += vendor.getOthers();
	        if(!TextUtils.isEmpty(vendor.getOthersExtra()))
	        	others += vendor.getOthersExtra();
	        if(!TextUtils.isEmpty(vendor.getTraffic()))
	        	traffic = vendor.getTraffic();
	        
	        if(TextUtils.isEmpty(others))
	        	others = "无";
	        if(TextUtils.isEmpty(traffic))
	        	traffic = "无";
	        
	        TextView othersView = (TextView)otherView.findViewById(R.id.tvOthers);
	        TextView trafficView = (TextView)otherView.findViewById(R.id.tvTraffic);
	        othersView.setText(others);
	        trafficView.setText(traffic);
	        
	        View shareView = null;
	        if (vendor == null) {
	        	CommonUtils.logDebug("vendor is null.");
	        	
	        } else {
			    shareView = getLayoutInflater().inflate(R.layout.vendor_share, null);
			    shareView.findViewById(R.id.layoutShareWeibo).setOnClickListener(this);
	        }
		    
	        if (vendor == null) {
	        	CommonUtils.logDebug("mVendor is null.");
	        } else {
	        	new LoadVendorFootprintsTask(this, new ShakeVendorFootprintsCallback(this, kinesisView)).execute(vendor.getId());
	        }
	        
	        // The photo strip lives in the recommend page.
	        if (recommendView == null) {
	        	CommonUtils.logDebug("view is null.");
	        	
	        } else {
		        TextView photoText = (TextView)recommendView.findViewById(R.id.tvPhoto);
		        photoText.setText(getString(R.string.vendor_image, vendor.getPhotoCount()));
		        
		        // Paging is reset before the first load, so the new vendor's strip starts at
		        // offset 0 and old thumbnails stay only in the discarded views.
		        loadedPhotos.clear();
		        photoOffset = 0;
		        hasMorePhotos = true;
		        photoLoading = false;
		        
		        photoView = (ImageView)recommendView.findViewById(R.id.ivPhoto);
		        photoLayout = (LinearLayout)recommendView.findViewById(R.id.layoutPhoto);
		        photoScroll = (LeheHorizontalScrollView)recommendView.findViewById(R.id.layoutScroll);
		        photoLoadingView = recommendView.findViewById(R.id.layoutPhotoLoading);
		        photoLoadingText = (TextView)recommendView.findViewById(R.id.tvLoading);			        
		        photoLoadingText.setText(R.string.loading_image);
		        photoView.setOnClickListener(this);
		        
		        // The scroll-end listener receives the activity for any further photo loads.
		        photoScroll.setOnScrollEndListener(new ShakeVendorRetryListener(this));
		        
		        loadPhotos();
	        }
			
			// Locks chosen for an earlier vendor are shown again on this vendor's info page.
			if (canLock()) {
		        if (!TextUtils.isEmpty(lockPrice))
		        	showLockPrice(lockPrice);
				if (!TextUtils.isEmpty(lockCategory))
		        	showLockCategory(lockCategory);
			}
	                 
			// Each rendered vendor is recorded locally as shaken.
			logShake();
			
	        try {
	        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        vendorView.setLayoutParams(params);
		        baseLayout.addView(vendorView);
		        
		        List<View> pages = new ArrayList<View>();
		        //判断各视图是否为空，不为空就添加至视图列表
		        if (view != null)
		        	pages.add(view);
		        if (contactView != null)
		        	pages.add(contactView);
		        if (recommendView != null)
		        	pages.add(recommendView);
		        if (kinesisView != null)
		        	pages.add(kinesisView);
		        if (couponView != null)
		        	pages.add(couponView);
		        if (tuanView != null)
		        	pages.add(tuanView);
		        if (www_commentView != null)
		        	pages.add(www_commentView);
		        if (otherView != null)
		        	pages.add(otherView);
		        if (shareView != null)
		        	pages.add(shareView);
		        
		        baseLayout.setVisibility(View.VISIBLE);
		        
		        // Pages are added in a fixed order. For any vendor after the first, page i is
		        // added after 150 × i ms, so with nine pages the last appears at 1200 ms; the
		        // first vendor's pages are added at once.
		        if (vendorIndex > 0) {
			        for (int i = 0; i < pages.size(); i++) {
			        	View page = pages.get(i);
			        	new Handler().postDelayed(new AddViewAnimationTask(this, page), 150 * i);		       	
			        }
					
		        } else {
			        for (int i = 0; i < pages.size(); i++) {
			        	View page = pages.get(i);
			        	vendorLayout.addView(page);	      	
			        }                					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The increment still happens when the inner page-adding block fails, but not when an
			// earlier step throws.
			vendorIndex++;	            
		} catch (Exception e) {
        	e.printStackTrace();
        }
    } 
    
    /**
     * Stores the current vendor, stamped with the user's phone and the current time, under the
     * shaken key; onResume calls it again after a photo is added.
     */
    private void logShake() {
		try {
			if (vendor == null) {
				CommonUtils.logDebug("mVendor is null.");
				return;
			}
			Vendor copy = VendorCopier.copyVendor(vendor);
    		copy.setUserId(LeheApplication.userPrefs.getPhone());
    		copy.setUpdateTime(System.currentTimeMillis());
    		VendorStore.saveVendor(this, copy, "vendor_shaked");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * lockPriceView belongs to the latest info page. lockPrice is stored only after the label text
	 * is set, so a failure keeps the previous value.
	 */
	private void showLockPrice(String price) {
		try {
			if (vendorView == null) {
	        	CommonUtils.logDebug("mView is null.");
	        	return;
			}
	    	lockPriceView.setText(getString(R.string.lock, price));
			lockPrice = price;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final void showLockCategory(String category) {
		try {
			if (vendorView == null) {
	        	CommonUtils.logDebug("mView is null.");
	        	return;
			}
			lockCategoryView.setText(getString(R.string.lock, category));
			lockCategory = category;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
        
    /**
     * Requests the current vendor's photos starting at photoOffset.
     */
    final void loadPhotos() {
		if (vendor == null) {
        	CommonUtils.logDebug("mVendor is null.");
        	return;
        }
		new LoadVendorPicturesTask(this, new ShakeVendorLoadCallback(this)).execute(vendor.getId(), photoOffset);
    }
	    
    /**
     * Remembers the price and category codes of this fetch so onCompletion can tell when they change.
     */
    private void loadNextVendor() {
        // Uses the current price and category codes. The last-fetch codes are recorded only after
        // the task has started.
        pageLoader = new ShakeTask(this, new ShakeCallback(this));
        pageLoader.execute(LeheApplication.userPrefs.buildParams(this, priceCode, categoryCode));
    	
        lastPriceCode = priceCode;
        lastCategoryCode = categoryCode;
    }
		
	/**
	 * Runs when the shake sound finishes. A new page of vendors is fetched when every vendor has
	 * been shown or the price or category code differs from the last fetch; otherwise the next
	 * vendor is shown one second later, after the shaking toast.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if ((vendorList == null || vendorIndex >= vendorList.size())
				|| !priceCode.equals(lastPriceCode) || !categoryCode.equals(lastCategoryCode)) {
            // Worked case: ten vendors, vendorIndex 4, and a changed price code. Indices 9 down to
            // 4 are removed from the end, so removal never shifts an index still to be visited,
            // leaving the four shown vendors. The fetched page is then appended and shown at index
            // 4.
            if (vendorList != null && vendorIndex < vendorList.size()) {
        		for (int i = vendorList.size() - 1; i >= vendorIndex; i--) {
        			vendorList.remove(i);
        		}            			
    		} else
    			CommonUtils.logDebug("do not remove.");
            
            loadNextVendor();
            
		} else {
            try {
                // The loading dialog is shown first, and the delayed task runs one second later.
                CommonUtils.showLoadingDialog(this, R.string.shaking);
                new Handler().postDelayed(new ShakeVendorRefreshTask(this), 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	/**
	 * Vendor types 2 and 3 hide the lock controls; every other type shows them.
	 */
	private boolean canLock() {
        return vendorType != 3 && vendorType != 2;
	}
	
	@Override
	public void onClick(View v) {
		// The coupon phone dialog opens only for a non-zero coupon status, but the vendor is added
		// to favourites, without a toast, whenever one is present.
		if (v.getId() == R.id.layoutDownload) {
			if(vendor == null) {
	        	CommonUtils.logDebug("mVendor is null.");
	        	
	        } else if(vendor.getCouponStatus() != 0) {
	        	couponCode = LeheApplication.phoneNumber;
	    		InputDialogs dialog = new InputDialogs(R.string.coupon_title);
	    		dialog.showPhoneInputDialog(this, new VendorContactDialogListener(this, dialog));   
	        }
	        
		    addToFavourites(false);  
		    
		} else if (v.getId() == R.id.butnComment) {
			if (vendor == null)
	        	CommonUtils.logDebug("mVendor is null.");
			else
				Navigator.openVendorComments(this, vendor);
			
		} else if (v.getId() == R.id.butnDinner) {
			if (vendor == null)
	        	CommonUtils.logDebug("mVendor is null.");
			else{
				// The shared message uses the name, the address (or the fixed text when there is
				// no location) and the phone number.
				String name = vendor.getName();
				String tel = vendor.getTel();
				String message = getString(R.string.sms_content, name, vendor.getLocation() != null ? vendor.getLocation().getAddress() : "无", tel);
				Navigator.share(this, message, vendor.getId());  
			}
			 
			addToFavourites(false);  
			shouldRefresh = false;

		}else if (v.getId() == R.id.layoutAddress) {
			if (vendor == null)
	        	CommonUtils.logDebug("mVendor is null.");
			else if(vendor.getLocation() != null) {
				// Opens navigation to the vendor's coordinates and records its id in the
				// application's mapIds.
				Navigator.openNavigation(this, vendor.getLocation().getLatitude(), vendor.getLocation().getLongitude(), vendor.getName());
				LeheApplication.mapIds.add(vendor.getId());
			}
			shouldRefresh = false;  

		} else if (v.getId() == R.id.layoutTel) {
			if (vendor == null)
	        	CommonUtils.logDebug("mVendor is null.");
			else if(!TextUtils.isEmpty(vendor.getTel()) && !vendor.getTel().equals("无")) {
				Navigator.dial(this, vendor.getTel());
				LeheApplication.callIds.add(vendor.getId());
			}
			addToFavourites(false);
			shouldRefresh = false;  
			
		}else if (v.getId() == R.id.layoutPrice) {
			// The listener receives the same price list the dialog shows, so a chosen row can be
			// matched to its entry.
			InputDialogs dialog = new InputDialogs(R.string.dialog_select_lock_price);
			ArrayList prices = CommonTypeCache.getInstance(this).priceTypes;
	        dialog.showSingleChoice(this, CommonTypeCache.toStringArray(prices), priceIndex, new PriceSelectDialogListener(this, prices));
            
        } else if (v.getId() == R.id.layoutCategory) {
        	ArrayList cuisines = CommonTypeCache.getInstance(this).cuisineTypes;
    		InputDialogs dialog = new InputDialogs(R.string.dialog_select_lock_cuisine);
    		dialog.showSingleChoice(this, CommonTypeCache.toStringArray(cuisines), cuisineIndex, new CategorySelectDialogListener(this, cuisines));
            
        } else if (v.getId() == R.id.tvFavourite) {
        	// A vendor already in favourites is removed through a task whose callback gets the
        	// list index; otherwise it is added with a success toast.
        	int index = LeheApplication.vendorFavourites.indexOf(vendor);
        	if(index >= 0) {
        		new RemoveFavouriteTask(this, new DeleteFavouriteCallback(this, index)).execute(vendor.getId()); 
        	} else	
        		addToFavourites(true);

        } else if (v.getId() == R.id.ivPhoto) {
            if(vendor == null) 
	        	CommonUtils.logDebug("mVendor is null.");
            else
            	InputDialogs.showPortraitPicker(2, this, vendor, null);

		} else if (v.getId() == R.id.layoutShareWeibo) {
			// When userPrefs.hasChanged returns true the share starts at once; otherwise the bind
			// screen opens, and the receiver registered in onCreate waits for its result.
			if(LeheApplication.userPrefs.hasChanged())
			{
				shareToWeibo();
			} else
				Navigator.openBindWeibo(this, ShareType.SHARE);
		}
	}
	
	final void shareToWeibo() {
		if (vendor == null) {
			CommonUtils.logDebug("mVendor is null.");
			return;
		}
		
		// Shares the current vendor by id; without a current vendor it only logs.
		new ShareVendorTask(this, new ShakeVendorSendCallback(this)).execute(vendor.getId()); 
	}
	
	/**
	 * The icon switches to the filled state before the add task finishes, and the vendor is also
	 * saved locally under the favourite key with the user's phone and the current time.
	 */
	private void addToFavourites(boolean showSucceedTip) {
		if (vendor == null) {
        	CommonUtils.logDebug("mVendor is null.");
        	return;
        }
		if(showSucceedTip)
        	CommonUtils.showShortToast(this, R.string.addFavouriteSucceed);
		
		favouriteView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
    	
        new AddFavouriteTask(this).execute(vendor.getId());
    	
    	Vendor copy = VendorCopier.copyVendor(vendor);
		copy.setUserId(LeheApplication.userPrefs.getPhone());
		copy.setUpdateTime(System.currentTimeMillis());
		VendorStore.saveVendor(this, copy, "vendor_favourite");
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		CommonUtils.logDebug("onActivityResult");
		// Only request 102 with an OK result and a non-null data URI is handled. The picked image
		// is saved to a new photo file, with 480 passed to saveUri, and the preview opens on the
		// saved path; failures are logged.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			Uri uri = intent.getData();
			if(uri != null) 
				try {
					File file = new PhotoFileSaver(this, PhotoFiles.newPhotoFile()).saveUri(uri, 480);
					Navigator.openPhotoPreview(this, 2, vendor, null, file.getAbsolutePath());
					
				} catch (Exception e) {
					CommonUtils.logError(e);
				}	
		}
    	
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location listening restarts only on resumes while shouldRefresh is set and no preferred
		// location is selected.
		if(shouldRefresh && !LocationHelper.preferSelected)
			locationProvider.startListening();
		shouldRefresh = true;
		
		shakeSensor.start();
		AnalyticsUtils.startAnalytics(this);
		
        // The favourite icon is refreshed here, because the favourites list can change on other
        // screens.
        if(LeheApplication.vendorFavourites.indexOf(vendor) >= 0)
        	favouriteView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ico_collect_p));
		
		try {
			// The first resume follows onCreate and changes nothing. Each later resume with a
			// photo strip and an imageLocalUrl counts one more photo, records the shake, marks the
			// vendor as a favourite and scrolls the strip after 500 ms.
			if (firstResume)
				firstResume = false;
			
			else if (photoLayout != null && !TextUtils.isEmpty(LeheApplication.imageLocalUrl)) {
				
				try {
					vendor.setPhotoCount(vendor.getPhotoCount() + 1);
					
					logShake();
					
					TextView photoText = (TextView)vendorView.findViewById(R.id.tvPhoto);
			        photoText.setText(getString(R.string.vendor_image, vendor.getPhotoCount()));
			        addToFavourites(false);
			    
	            } catch (Exception e) {
		            e.printStackTrace();
			    }
		        
		    	// The delayed task gets the activity and runs 500 ms after this resume.
		    	new Handler().postDelayed(new AddPhotoThumbnailTask(this), 500L);					
		         
			} else
	        	CommonUtils.logDebug("onResumt is null.");
		} catch (Exception e) {
			e.printStackTrace();
		}         
	}
	
	@Override
	protected void onPause() {
		// The static flag on ShakeActivity is cleared and the detector is stopped before analytics
		// stops and super runs.
		ShakeActivity.shakeEnabled = false;
		shakeSensor.stop();
		AnalyticsUtils.stopAnalytics(this);
		super.onPause();
	}
}
