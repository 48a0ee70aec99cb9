/*
 * Shows three vendor lists (favourites, coupon history and shake history) as pages 0 to 2 of a
 * HorizontalPager, with one tab each. The adapters wrap static lists in LeheApplication, so
 * changes made elsewhere appear after notifyDataSetChanged. A tab switch runs startClickAnim,
 * which slides the previous tab's animation view to the checked one, optionally scrolls the pager
 * and refreshes the visible list. Tapping a row opens the vendor, downloading it again first when
 * its cached copy is stale; a long press offers deletion, and the magic button menu navigates
 * elsewhere.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.list.adapter.VendorItemAdapter;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.LoadVendorDetailTask;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.InputDialogs;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.food.views.MagicButton;
import com.beldavio.food.views.PagerListener;
import com.beldavio.foods.R;

public class HistoryActivity extends Activity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MagicItemClickListener {
    /**
     * ui component
     */
	private ListView favouriteList;
	
	VendorItemAdapter favouriteAdapter;
	
    private ListView          couponList;
    
    VendorItemAdapter couponAdapter;
    
    private ListView          shakeList;
    
    VendorItemAdapter shakeAdapter;

	TextView favouriteTab;
	TextView couponTab;
	TextView shakeTab;
    HorizontalPager     pager;
    /**
     * checkedTabId is the selected tab and previousTabId the tab the animation starts from; both
     * start on favourites, and startClickAnim reads them but never changes them.
     */
    int checkedTabId=R.id.butnFavourite;
    int previousTabId=checkedTabId;
    private MagicButton magicButton=null;
    /**
     * navigation data
     */
    int currentTab=0;
    /**
     * Set to true by startClickAnim, which disables the pager at the same time, and cleared by
     * stopAnimating.
     */
    boolean isAnimating = false;
    /**
     * tab views of the switch animation
     */
    TextView movingTabView = null;
    TextView targetTabView = null;
    
    /**
     * Notifies only the adapter of the page now showing; other pages' adapters are notified when a
     * later tab switch or resume finds them current.
     */
    final void refreshCurrentList() {
    	if(pager.getCurrentPage()==0 && favouriteAdapter!=null){
    		favouriteAdapter.notifyDataSetChanged();
    	}
    	if(pager.getCurrentPage()==1 && couponAdapter!=null){
    		couponAdapter.notifyDataSetChanged();
    	}
    	if(pager.getCurrentPage()==2 && shakeAdapter!=null){
    		shakeAdapter.notifyDataSetChanged();
    	}
    }

    /**
     * Equal previous and checked ids only log. Otherwise the pager is disabled and the previous
     * tab's view is animated sideways by offset tab widths: favourites to shake gives 2, shake to
     * coupon gives -1.
     */
    void startClickAnim(boolean scrollPager) {
    	int page = 0;
    	if (previousTabId == checkedTabId) {
    		CommonUtils.logDebug("startClickAnim same id, " + previousTabId);
    	} else {
    		isAnimating = true;
    		pager.enabled = false;
    		TextView favouriteAnimView = (TextView) findViewById(R.id.butnAnim1);
    		TextView couponAnimView = (TextView) findViewById(R.id.butnAnim2);
    		TextView shakeAnimView = (TextView) findViewById(R.id.butnAnim3);
    		// number of tab widths between the previous and the checked tab
    		int offset;
    		if (previousTabId == R.id.butnFavourite) {
    			offset = checkedTabId == R.id.butnCoupon ? 1 : checkedTabId == R.id.butnShake ? 2 : 0;
    			movingTabView = favouriteAnimView;
    		} else if (previousTabId == R.id.butnCoupon) {
    			offset = checkedTabId == R.id.butnFavourite ? -1 : checkedTabId == R.id.butnShake ? 1 : 0;
    			movingTabView = couponAnimView;
    		} else if (previousTabId == R.id.butnShake) {
    			offset = checkedTabId == R.id.butnFavourite ? -2 : checkedTabId == R.id.butnCoupon ? -1 : 0;
    			movingTabView = shakeAnimView;
    		} else {
    			offset = 0;
    		}
    		if (checkedTabId == R.id.butnFavourite) {
    			targetTabView = favouriteAnimView;
    		} else if (checkedTabId == R.id.butnCoupon) {
    			targetTabView = couponAnimView;
    		} else if (checkedTabId == R.id.butnShake) {
    			targetTabView = shakeAnimView;
    		}
    		CommonUtils.logDebug("mPrevCheckId, " + previousTabId);
    		CommonUtils.logDebug("mCheckId, " + checkedTabId);
    		// RELATIVE_TO_SELF makes offset a multiple of the moving view's own width, so an
    		// offset of 1 moves it exactly one of its widths; fillAfter keeps it at the end
    		// position.
    		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, offset,
    				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    		animation.setFillAfter(true);
    		animation.setDuration(200L);
    		animation.setAnimationListener(new HistoryAnimationListener(this));
    		movingTabView.startAnimation(animation);
    		// Fires at 100 ms, halfway through the 200 ms slide.
    		new Handler().postDelayed(new HistoryTabHighlightTask(this), 100L);
    		if (scrollPager) {
    			// Page numbers follow tab order: favourites 0, coupon 1, shake 2.
    			if (checkedTabId != R.id.butnFavourite) {
    				if (checkedTabId == R.id.butnCoupon) {
    					page = 1;
    				} else if (checkedTabId == R.id.butnShake) {
    					page = 2;
    				}
    			}
    			pager.setCurrentPage(page, true);
    		}
    		// Runs even when scrollPager is false, refreshing whichever page the pager reports.
    		refreshCurrentList();
    	}
    }

    /**
     * Only clears isAnimating; the return value is always false.
     */
    boolean stopAnimating() {
    	isAnimating = false;
    	return false;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        
        favouriteTab=(TextView)findViewById(R.id.butnFavourite);
		couponTab = (TextView) findViewById(R.id.butnCoupon);
		shakeTab = (TextView) findViewById(R.id.butnShake);
		
		favouriteTab.setOnClickListener(new HistoryTabClickListener(this));
		couponTab.setOnClickListener(new HistoryTabClickListener(this));
		shakeTab.setOnClickListener(new HistoryTabClickListener(this));
        
        pager = (HorizontalPager) findViewById(R.id.horizontal_pager);
        // pageListener is set by an instance field initializer, so it already exists before
        // onCreate runs.
        pager.setOnPageChangeListener(pageListener);
        pager.enabled=true;
        
        favouriteList = (ListView) findViewById(R.id.listViewFavourite);   
        CommonUtils.addFooterView(this, favouriteList);
        favouriteAdapter = new VendorItemAdapter(this);
        // Each adapter is given a static list from LeheApplication rather than its own copy.
        favouriteAdapter.setItems(LeheApplication.vendorFavourites);
        favouriteList.setAdapter(favouriteAdapter);
        favouriteList.setOnItemClickListener(this);
        favouriteList.setOnItemLongClickListener(this);
        
        couponList = (ListView) findViewById(R.id.listViewCoupon);   
        CommonUtils.addFooterView(this, couponList);
        couponAdapter = new VendorItemAdapter(this);
        couponAdapter.setItems(LeheApplication.couponHistory);
        couponList.setAdapter(couponAdapter);
        couponList.setOnItemClickListener(this);
        couponList.setOnItemLongClickListener(this);
        
        shakeList = (ListView) findViewById(R.id.listViewShake);   
        CommonUtils.addFooterView(this, shakeList);
        shakeAdapter = new VendorItemAdapter(this);
        shakeAdapter.setItems(LeheApplication.shakeHistory);
        shakeList.setAdapter(shakeAdapter);
        shakeList.setOnItemClickListener(this);
        shakeList.setOnItemLongClickListener(this);
        
        magicButton=((MagicButton)findViewById(R.id.butnMagic));
        magicButton.setMenuListener(this);
    }

	private final PagerListener pageListener = new HistoryTabChangeListener(this);
	private int navigateFrom = 3;
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		CommonUtils.logDebug("onItemClick");
		boolean needDownload=false;
		Vendor vendor=null;
		// The list is chosen by checkedTabId rather than by the parent view, and currentTab
		// records the source value, 3, 4 or 5, passed on to Navigator.openShakeVendor.
		if(checkedTabId==R.id.butnFavourite){
			vendor = favouriteAdapter.getItem(pos);
			currentTab=3;
		}
		else if(checkedTabId==R.id.butnCoupon){
			vendor = couponAdapter.getItem(pos);	
			currentTab=4;
		}
		else if(checkedTabId==R.id.butnShake){
			vendor = shakeAdapter.getItem(pos);
			currentTab=5;
		}
		if(vendor==null){
			// No vendor means no id to fetch, so nothing opens.
			return;
		}else{
			long now=System.currentTimeMillis();
			// cached vendors older than three days are downloaded again
			if(now-vendor.getUpdateTime()>259200000L){
				needDownload=true;
				CommonUtils.logDebug("needDownload =true now: "+now+" createtime :"+vendor.getUpdateTime());
			}else{
				CommonUtils.logDebug("needDownload =false now :"+now+" createtime :"+vendor.getUpdateTime());
				needDownload=false;
			}
		}
		// LoadVendorDetailTask fetches by id, and HistoryVendorListener handles the result.
		if(needDownload){
			new LoadVendorDetailTask(this, new HistoryVendorListener(this)
			).execute(vendor.getId());
		}else{			
				Navigator.openShakeVendor(HistoryActivity.this, vendor, currentTab, -1);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int pos, long id) {
		// The dialog's single entry is the delete text, and HistoryDeleteClickListener receives
		// the pressed position; returning true consumes the long press so no item click follows.
		new InputDialogs(R.string.delete_title).showItemsDialog(this, new String[] { getString(R.string.delete) }, new HistoryDeleteClickListener(this, pos));
		return true;
	}
	
	@Override
	public void onMagicItemClick(View view) {
		// The menu item comes from the view's tag, and navigateFrom, fixed at 3, is passed along
		// as the source value.
		MagicItem item = (MagicItem) view.getTag();
		ActivityNavigator.navigate(this, item, navigateFrom);
	}

    @Override
	protected void onPause() {
	    super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

    @Override
	protected void onResume() {
		// Refreshes before super.onResume, so the visible list reflects shared lists changed while
		// this page was hidden.
		refreshCurrentList();
	    super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
	
}
