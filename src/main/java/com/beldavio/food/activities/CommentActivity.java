/*
 * Lets the user write a short remark about either a vendor or a friend, chosen by the TargetType
 * extra, and sends it through a background task. onCreate checks the extras against that mode and
 * loads the matching suggestion list from CommonTypeCache into a tag layout. It also limits input
 * to one line of at most 15 characters. Pressing send runs DislikeVendorTask for vendors or
 * UpdateFriendRemarkTask otherwise, then finishes the screen at once.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.food.TargetType;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.UpdateFriendRemarkTask;
import com.beldavio.food.task.DislikeVendorTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonTypeCache;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.TagLayoutBuilder;
import com.beldavio.foods.R;

import java.util.ArrayList;

public class CommentActivity extends Activity implements View.OnClickListener {
    private Vendor vendor = null;
    private TargetType mode;
    private String friendUuid;
    /**
     * Suggestion entries from CommonTypeCache: dislike types for VENDOR, friend image types for
     * every other mode. They are turned into strings for the tag layout.
     */
    private ArrayList suggestions;
    private int hintResId = 0;

    EditText contentInput;
    private Button sendButton;
    private Button backButton;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        try {
            vendor = (Vendor) getIntent().getSerializableExtra(
                    "EXTRA_VENDOR");
            mode = (TargetType) getIntent().getSerializableExtra(
                    "EXTRA_COMMENT_MODE");
            friendUuid = getIntent().getStringExtra(
                    "EXTRA_FRIEND_UUID");
            // Each mode needs its own extra: VENDOR needs a vendor and FRIEND a non-empty uuid.
            // finish() is called when the mode itself is missing or its extra is absent.
            if (mode == null) {
                this.finish();
            } else if (mode == TargetType.VENDOR && vendor == null) {
                this.finish();
            } else if (mode == TargetType.FRIEND && TextUtils.isEmpty(friendUuid)) {
                this.finish();
            }

            // Any mode other than VENDOR, including FRIEND, takes the friend branch both here and
            // in the title choice below.
            if (mode == TargetType.VENDOR) {
                suggestions = CommonTypeCache.getInstance(this).dislikeTypes;
                hintResId = R.string.comment_vendor_hint;
            } else {
                suggestions = CommonTypeCache.getInstance(this).friendImageTypes;
                hintResId = R.string.comment_friend_hint;
            }

            contentInput = (EditText) findViewById(R.id.etContent);
            sendButton = (Button) findViewById(R.id.butnSend);
            contentInput.setSingleLine(true);
            // The LengthFilter caps the text at 15 characters, so typed or pasted text beyond that
            // is cut off.
            int length = 15;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            contentInput.setFilters(filterArray);
            sendButton.setOnClickListener(this);
            contentInput.setHint(hintResId);

            LinearLayout tagLayout = (LinearLayout) findViewById(R.id.baseLayout);
            // The suggestion strings become tappable tags, and taps are handled by
            // CommentTextCallback.
            String[] dislikes = CommonTypeCache.toStringArray(suggestions);
            TagLayoutBuilder commentTagbuilder = new TagLayoutBuilder(this,
                    dislikes, tagLayout, new CommentTextCallback(this));
            commentTagbuilder.buildLayout();

            backButton = (Button) findViewById(R.id.butnLeft);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(R.string.header_butn_back);
            backButton.setOnClickListener(new CommentCloseClickListener(this));

            titleView = (TextView) findViewById(R.id.tvPageTitle);
            if (mode == TargetType.VENDOR) {
                titleView.setText(R.string.header_title_vendor_comment);
            } else {
                titleView.setText(R.string.header_title_friend_comment);
            }
        } catch (Exception e) {
            // Any exception while reading extras or wiring views prints the trace and closes the
            // screen rather than leaving it half built.
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.butnSend:
            // Spaces and newlines are stripped only to test for emptiness. Input of two spaces
            // becomes empty and shows the send_empty toast, while "a b" passes and is sent as
            // typed, spaces kept, because the task receives the raw field text.
            String content = contentInput.getText().toString().trim()
                    .replaceAll(" ", "").replaceAll("\n", "");
            if (TextUtils.isEmpty(content)) {
                CommonUtils.showShortToast(CommentActivity.this,
                        R.string.send_empty);
            } else {
                if (mode == TargetType.VENDOR) {
                    // send vendor comment
                    new DislikeVendorTask(this, new VendorCommentSendCallback(this))
                            .execute(vendor.getId(), contentInput.getText()
                                    .toString());
                    // finish() follows execute() right away, so the task's callback runs after the
                    // screen has begun closing.
                    CommentActivity.this.finish();
                } else {
                    // send friend comment
                    new UpdateFriendRemarkTask(this, new FriendCommentSendCallback(this))
                            .execute(friendUuid, contentInput.getText()
                                    .toString());
                    CommentActivity.this.finish();
                }
            }
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.stopAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.startAnalytics(this);
    }
}
