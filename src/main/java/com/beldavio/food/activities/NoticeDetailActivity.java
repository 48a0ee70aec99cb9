package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.model.CouponInfo;
import com.beldavio.food.model.Notice;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.ArrayList;

/**
 * A message of type 7 to 10 (version, activity, skill, tuan) from the message list: its title,
 * time and content, then its items (types 7 to 9), each opening its url when tapped.
 */
public class NoticeDetailActivity extends Activity implements View.OnClickListener {
	private Notice notice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);

		Button backButton = (Button) findViewById(R.id.butnLeft);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.header_butn_back);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tvPageTitle)).setText(R.string.header_title_notice_detail);

		notice = (Notice) getIntent().getSerializableExtra("EXTRA_NOTICE");
		// Navigator.openNoticeDetail always sends the notice; without one there is nothing to show.
		if (notice == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tvTitle)).setText(notice.title);
		((TextView) findViewById(R.id.tvDate)).setText(TextFormatter.formatTimeAgo(this, notice.commitTime));
		TextView infoView = (TextView) findViewById(R.id.tvInfo);
		if (TextUtils.isEmpty(notice.info)) {
			infoView.setVisibility(View.GONE);
		} else {
			infoView.setText(notice.info);
		}

		LinearLayout listLayout = (LinearLayout) findViewById(R.id.listLayout);
		ArrayList<CouponInfo> items = notice.getItems();
		// Rows are styled as in SearchActivity: a single row keeps the plain selector, otherwise
		// the first is top, the last bottom and the rest center.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				CouponInfo item = items.get(i);
				View itemView = getLayoutInflater().inflate(R.layout.item_notice_detail, null);
				View layoutItem = itemView.findViewById(R.id.layoutItem);
				if (items.size() > 1) {
					layoutItem.setBackgroundResource(R.drawable.selector_content_center);
					if (i == 0) {
						layoutItem.setBackgroundResource(R.drawable.selector_content_top);
					} else if (i == items.size() - 1) {
						layoutItem.setBackgroundResource(R.drawable.selector_content_bottom);
					}
				}
				((TextView) itemView.findViewById(R.id.tvInfo)).setText(item.getContent());
				TextView sourceView = (TextView) itemView.findViewById(R.id.tvName);
				if (TextUtils.isEmpty(item.getSource())) {
					sourceView.setVisibility(View.GONE);
				} else {
					sourceView.setText(getString(R.string.resource, item.getSource()));
				}
				layoutItem.setOnClickListener(new NoticeDetailClickListener(this, item));
				listLayout.addView(itemView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered here.
		finish();
	}

	@Override
	protected void onPause() {
		ShakeActivity.shakeEnabled = false;
		super.onPause();
		AnalyticsUtils.stopAnalytics(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsUtils.startAnalytics(this);
	}
}
