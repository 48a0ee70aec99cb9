package com.beldavio.food.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.foods.R;

final class RecommendPageSwitchListener
  implements Animation.AnimationListener
{
  private RecommendActivity activity;
  private String key;
  private LinearLayout layout;
  private String title;
  private View view;

  RecommendPageSwitchListener(RecommendActivity paramRecommendActivity, LinearLayout paramLinearLayout, View paramView, String paramString1, String paramString2)
  {
    this.activity = paramRecommendActivity;
    this.layout = paramLinearLayout;
    this.view = paramView;
    this.key = paramString1;
    this.title = paramString2;
  }

  /**
   * Runs when the zoom-in animation ends.
   */
  public final void onAnimationEnd(Animation paramAnimation)
  {
    // 0 is VISIBLE and 8 is GONE. The detail layout replaces the pager and state becomes Max.
    this.layout.setVisibility(0);
    RecommendActivity.state = ImageScaleType.Max;
    this.activity.pager.setVisibility(8);
    // Vendors are requested before the page view is attached to the layout.
    this.activity.fetchVendors(this.view, this.key);
    this.layout.addView(this.view);
    ((TextView)this.view.findViewById(R.id.tvPageTitle)).setText(this.title);
  }

  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
