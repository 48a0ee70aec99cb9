/*
 * Shows one card passed in the launching intent, plays a sound when the card came from a shake,
 * and lets the user share it by phone number. onCreate reads the extras and fills either the card
 * layout (type 0) or the success layout. It then picks a random background and registers a
 * receiver for the bind-success broadcast. onDestroy stops the sound and unregisters the receiver,
 * and sending starts a task only for a valid number and a true userPrefs.hasChanged().
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.NotifyType;
import com.beldavio.food.ShareType;
import com.beldavio.food.model.Card;
import com.beldavio.food.model.ResourceUtils;
import com.beldavio.food.task.ShareByPhoneTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.utils.PhoneUtils;
import com.beldavio.food.utils.ShakeFeedback;
import com.beldavio.foods.R;

public class CardActivity extends Activity implements View.OnClickListener {
    private View baseLayout;
    View cardLayout;
    View succeedLayout;
    private TextView titleView;
    private TextView contentView;
    private EditText phoneInput;
    private Button sendButton;
    TextView succeedTitleView;
    TextView succeedContentView;

    private Card card;
    private CardShareReceiver shareReceiver;
    private ShakeFeedback soundPlayer;

    /**
     * Where the card came from. Only NotifyType.SHAKE starts the sound, and the value is null when
     * the intent has no EXTRA_CARD_TYPE.
     */
    private NotifyType cardSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card);

        cardSource = (NotifyType) getIntent().getSerializableExtra("EXTRA_CARD_TYPE");

        // 播放声音
        if (cardSource == NotifyType.SHAKE) {
            // The sound starts before the card is checked, so it can already be playing when the
            // activity finishes for a missing card. onDestroy still stops it because soundPlayer
            // is non-null by then.
            soundPlayer = new ShakeFeedback(this, R.raw.system);
            soundPlayer.play(null);
            soundPlayer.start();
        }

        // 显示卡片内容
        card = (Card) getIntent().getSerializableExtra("EXTRA_CARD");
        // Returning here leaves shareReceiver null, which is why onDestroy only unregisters when
        // the receiver is set.
        if (card == null) {
            CommonUtils.logDebug("mCard is null.");
            CardActivity.this.finish();
            return;
        }
        baseLayout = findViewById(R.id.layoutBase);
        cardLayout = findViewById(R.id.layoutCard);
        succeedLayout = findViewById(R.id.layoutSucceed);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        sendButton = (Button) findViewById(R.id.butnSendWeibo);
        succeedTitleView = (TextView) findViewById(R.id.tvSucceedTitle);
        succeedContentView = (TextView) findViewById(R.id.tvSucceedContent);
        sendButton.setOnClickListener(this);

        // Type 0 shows the card text with the phone entry and send button. Any other type shows
        // the same title and content in the success layout instead.
        if (card.getType() == 0) {
            titleView.setText(card.getTitle());
            contentView.setText(card.getContent());
            cardLayout.setVisibility(View.VISIBLE);
            succeedLayout.setVisibility(View.GONE);
        } else {
            succeedTitleView.setText(card.getTitle());
            succeedContentView.setText(card.getContent());
            cardLayout.setVisibility(View.GONE);
            succeedLayout.setVisibility(View.VISIBLE);
        }

        // 设置随机背景
        int bg = ResourceUtils.getBackground(CardActivity.this, CommonUtils.randomInt(17));
        // The resource id comes from ResourceUtils for an index produced by
        // CommonUtils.randomInt(17), so each opening can show a different background.
        baseLayout.setBackgroundResource(bg);

        // 设置分享接收
        shareReceiver = new CardShareReceiver(this);
        // Registration here pairs with unregisterReceiver in onDestroy, and only happens once
        // onCreate is past the null-card check.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BIND_SUCCEED_SHARE_CARD");
        registerReceiver(shareReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Clears the static flag shared with ShakeActivity, as onPause also does.
        ShakeActivity.shakeEnabled = false;
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
        if (shareReceiver != null) {
            unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.butnSendWeibo:
            sendCard();
            break;
        }
    }

    public final void sendCard() {
        String phone = phoneInput.getText().toString();
        // There are three outcomes. An invalid number shows a toast, and a valid one runs
        // ShareByPhoneTask with that number when userPrefs.hasChanged() is true. Otherwise the
        // bind screen opens with ShareType.CARD and nothing is sent yet.
        if (PhoneUtils.isValid(phone)) {
            if (LeheApplication.userPrefs.hasChanged()) {
                new ShareByPhoneTask(this,
                        new CardSendListener(this)).execute(phone);
            } else {
                Navigator.openBindWeibo(CardActivity.this, ShareType.CARD);
            }
        } else {
            CommonUtils.showShortToast(this, R.string.contacts_number_illege);
        }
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
