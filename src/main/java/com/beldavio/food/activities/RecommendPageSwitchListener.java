/*
 * Opens a recommend page in its detail layout once the switch animation ends: the pager is hidden,
 * vendors for the key are fetched into the view, and the view is added to the layout and given its
 * title.
 */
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

  RecommendPageSwitchListener(RecommendActivity activity, LinearLayout layout, View view, String key, String title)
  {
    this.activity = activity;
    this.layout = layout;
    this.view = view;
    this.key = key;
    this.title = title;
  }

  public final void onAnimationEnd(Animation animation)
  {
    // The detail layout replaces the pager and state becomes Max.
    this.layout.setVisibility(View.VISIBLE);
    RecommendActivity.state = ImageScaleType.Max;
    this.activity.pager.setVisibility(View.GONE);
    // Fetching starts before the view is attached; the title is set last, on the tvPageTitle found
    // inside the same view.
    this.activity.fetchVendors(this.view, this.key);
    this.layout.addView(this.view);
    ((TextView)this.view.findViewById(R.id.tvPageTitle)).setText(this.title);
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
