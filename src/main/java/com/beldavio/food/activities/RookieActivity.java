/*
 * A paged intro screen: a HorizontalPager and a RadioGroup of tabs, each with a listener that
 * keeps this activity, plus an OK button closed by RookieCloseListener. Back is ignored except on
 * page 2, and destroying the screen clears the rookie flag through CommonUtils.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioGroup;

import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.views.HorizontalPager;
import com.beldavio.food.views.PagerListener;
import com.beldavio.foods.R;

public class RookieActivity extends Activity {
	HorizontalPager pager;
	RadioGroup tabs;
	private Button okButton = null;
	private final PagerListener pagerListener = new RookieCheckListener(this);
	private final RadioGroup.OnCheckedChangeListener tabListener = new RookieRadioListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rookie);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		pager = (HorizontalPager)findViewById(R.id.horizontal_pager);
    pager.setOnPageChangeListener(pagerListener);
    pager.enabled = true;
    tabs = (RadioGroup)findViewById(R.id.tabs);
    tabs.setOnCheckedChangeListener(tabListener);
    okButton = (Button)findViewById(R.id.butnOK);
    okButton.setOnClickListener(new RookieCloseListener(this));
	}
  
  @Override
	public void onDestroy() {
  	CommonUtils.clearRookieFlag(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super drops Back on every page but 2. If reading the
		// page throws, the key goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				if (pager.getCurrentPage() != 2) {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		return super.onKeyDown(keyCode, event);
	}

  @Override
  protected void onPause() {
    // Pausing this screen also clears ShakeActivity's static flag.
    ShakeActivity.shakeEnabled = false;
    AnalyticsUtils.stopAnalytics(this);
    super.onPause();
  }

  @Override
  protected void onResume() {
    AnalyticsUtils.startAnalytics(this);
    super.onResume();
  } 
    
}
