/*
 * Shows a private chat with one friend, and a chat message can be tagged with a vendor. onCreate
 * reads the vendor, friend id, name and phone from intent extras, wires the send button, the more
 * row and the scroll view, and starts LoadChatSessionTask for the friend's phone and current page.
 * Loaded history goes through showConversation, which works out this device's id from the session
 * and inserts each message at the top of the chat layout. A message typed here goes out through
 * SendChatMessageTask, and appendSentMessage adds it at the bottom as the user's own. Analytics
 * run between onResume and onPause.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldavio.food.LeheApplication;
import com.beldavio.food.model.ChatMessage;
import com.beldavio.food.task.LoadChatSessionTask;
import com.beldavio.food.task.SendChatMessageTask;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.TextFormatter;
import com.beldavio.foods.R;

import java.util.ArrayList;

/**
 *
 * 与朋友私信的页面,消息可附带店铺信息
 *
 *
 */
public class AskActivity extends Activity implements View.OnClickListener {
    /**
     * 店铺
     */
    com.beldavio.food.model.Vendor vendor;
    /**
     * 我的ID
     */
    String myId;
    /**
     * 朋友的UUID
     */
    private String friendUuid;
    /**
     * 朋友的名字
     */
    private String friendName;
    /**
     * 朋友的电话号码
     */
    private String friendPhone;
    /**
     * 当前页
     */
    int page = 0;
    /**
     * 内容输入
     */
    EditText contentInput;
    /**
     * 发送按钮
     */
    private Button sendButton;
    /**
     * 消息列表布局
     */
    private LinearLayout chatLayout;
    /**
     * 加载更多布局
     */
    View moreLayout;
    /**
     * 消息读取布局
     */
    View loadingLayout;
    /**
     * 滚动视图
     */
    ScrollView scrollView;
    /**
     * Set to true by setMessageSent; this class sets it but never clears it.
     */
    boolean messageSent = false;
    /**
     * 返回按钮
     */
    private Button leftButton;
    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 显示历史消息，返回添加的消息数
     */
    static int showConversation(AskActivity activity, com.beldavio.food.model.ChatSession history) {
        // A null session adds nothing and leaves myId as it was.
        if (history == null) {
            return 0;
        }

        // 根据当前账号确定自己的ID
        String id;
        // The device id decides which side is this user. A match with the sender account (case
        // ignored) takes the sender id, and a match with the receiver account takes the receiver
        // id. A session that matches neither sets myId to null.
        if (history.getSenderAccount().equalsIgnoreCase(LeheApplication.deviceId)) {
            id = history.getSenderId();
        } else if (history.getReceiverAccount().equalsIgnoreCase(LeheApplication.deviceId)) {
            id = history.getReceiverId();
        } else {
            id = null;
        }
        activity.myId = id;
        CommonUtils.logDebug("mMyId=" + activity.myId);

        // Without an id the messages cannot be split into own and friend balloons, so nothing is
        // added.
        if (TextUtils.isEmpty(activity.myId)) {
            return 0;
        }
        ArrayList<ChatMessage> messages = history.getMessages();
        // With actionTag 0 each history message is inserted at index 0. A list [a, b, c] therefore
        // ends up shown top to bottom as c, b, a.
        return messages != null && messages.size() > 0 ? activity.appendMessages(messages, 0) : 0;
    }

    /**
     * 添加自己刚发送的消息
     */
    static int appendSentMessage(AskActivity activity, com.beldavio.food.model.ChatMessage message) {
        // A one-element list with actionTag 1 is appended at the bottom and always drawn as the
        // user's own balloon; its sender id is never checked.
        ArrayList<ChatMessage> items = new ArrayList<>();
        items.add(message);
        return activity.appendMessages(items, 1);
    }

    /**
     * Chats arrive among the notices, so reading one clears the notice count and its notification,
     * as the notice list does.
     */
    final void setUnreadClean() {
        LeheApplication.setUnreadNotice(0);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(10000001);
    }

    /**
     * Always returns true after marking that a message was sent.
     */
    static boolean setMessageSent(AskActivity activity) {
        activity.messageSent = true;
        return true;
    }

    /**
     * 创建活动时
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 创建其布局
        setContentView(R.layout.ask);

        // 获取店铺信息
        vendor = (com.beldavio.food.model.Vendor) getIntent().getSerializableExtra(
                "EXTRA_VENDOR");
        // 获取朋友编号
        friendUuid = getIntent().getStringExtra("EXTRA_FRIEND_UUID");
        // 获取朋友名字
        friendName = getIntent().getStringExtra("EXTRA_FRIEND_NAME");
        // 获取朋友电话号码
        friendPhone = getIntent().getStringExtra("EXTRA_FRIEND_PHONE");

        // 汇报
        CommonUtils.logDebug("mFriendUUID=" + friendUuid);
        CommonUtils.logDebug("mFriendName=" + friendName);
        CommonUtils.logDebug("mFriendPhone=" + friendPhone);

        // 内容输入
        contentInput = (EditText) findViewById(R.id.etContent);
        // 发送按钮
        sendButton = (Button) findViewById(R.id.butnSend);

        // 设置输入筛选长度
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                100)});
        // 点击事件
        sendButton.setOnClickListener(this);

        // 聊天活动
        chatLayout = (LinearLayout) findViewById(R.id.layoutChat);
        // 更多垂直布局
        moreLayout = (LinearLayout) findViewById(R.id.layoutMore);
        // 载入布局
        loadingLayout = (LinearLayout) findViewById(R.id.layoutLoading);
        // 垂直滚动
        scrollView = (ScrollView) findViewById(R.id.layoutScroll);
        scrollView.setOnTouchListener(new AskTouchListener(this));
        // 加载更多历史记录
        moreLayout.setOnClickListener(this);
        // 历史消息
        loadHistory();

        // 返回按钮
        leftButton = (Button) findViewById(R.id.butnLeft);
        // 设置显示
        leftButton.setVisibility(View.VISIBLE);
        // 设置内容
        leftButton.setText(R.string.header_butn_back);
        // 点击事件
        leftButton.setOnClickListener(new AskCloseListener(this));

        // 标题
        titleView = (TextView) findViewById(R.id.tvPageTitle);
        // 设置标题
        titleView.setText(R.string.header_title_ask);
    }

    /**
     * 当活动被暂停
     */
    @Override
    protected void onPause() {

        super.onPause();

        // 停止分析
        AnalyticsUtils.stopAnalytics(this);
    }

    /**
     * 当活动再次打开
     */
    @Override
    protected void onResume() {

        super.onResume();

        // 启动分析
        AnalyticsUtils.startAnalytics(this);
    }

    /**
     * 添加消息视图
     *
     * @param actionTag 0 插入到顶部,1 为自己发送的消息
     * @param items     消息列表
     * @return added items size
     */
    final int appendMessages(ArrayList<ChatMessage> items, int actionTag) {
        // Null or empty input adds no views and returns 0. Otherwise one freshly inflated balloon
        // is added per message, and the count of messages is returned.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                // 消息
                ChatMessage message = items.get(i);

                // 气球视图
                View balloonView;
                // 显示的名字
                String username;

                // Own messages use the left balloon labelled with the localized "me" string. The
                // friend's messages use the right balloon with friendName, which is null if the
                // extra was missing.
                if (actionTag == 1 || message.getSenderId().equals(myId)) {
                    // 左侧气球
                    balloonView = getLayoutInflater().inflate(
                            R.layout.ask_item_left, null);
                    // 我的名字
                    username = getString(R.string.me);
                } else {
                    // 右侧气球
                    balloonView = getLayoutInflater().inflate(
                            R.layout.ask_item_right, null);
                    // 以朋友名义
                    username = friendName;
                }

                // 发送时间
                TextView timeView = (TextView) balloonView
                        .findViewById(R.id.tvSendTime);
                // 内容
                TextView contentView = (TextView) balloonView
                        .findViewById(R.id.tvContent);
                // 用户名
                TextView nameView = (TextView) balloonView
                        .findViewById(R.id.tvName);
                // 布局
                View layout = balloonView.findViewById(R.id.vendorLayout);

                // 如果店铺名称为空
                if (TextUtils.isEmpty(message.getVendorName())) {
                    // 视图隐藏
                    layout.setVisibility(View.GONE);
                } else {
                    // Only a message with a non-empty vendor name fills and shows the vendor row
                    // inside its balloon.
                    TextView vendorNameView = (TextView) balloonView
                            .findViewById(R.id.tvVendorName);
                    // 名称
                    vendorNameView.setText(message.getVendorName());
                    // 视图可见
                    layout.setVisibility(View.VISIBLE);
                }

                // 发送时间
                timeView.setText(TextFormatter.formatTimeAgo(this, message.getSendTime()));
                // 内容
                contentView.setText(message.getContent());
                // 用户名
                nameView.setText(username);

                // Tag 0 (history) puts the balloon at index 0; any other tag appends it after the
                // existing ones.
                if (actionTag == 0) {
                    chatLayout.addView(balloonView, 0);
                } else {
                    chatLayout.addView(balloonView);
                }
            }
            return items.size();
        }
        return 0;
    }

    /**
     * 加载历史
     */
    private void loadHistory() {
        // Without a friend phone no task runs, so neither the first load nor a tap on the more row
        // loads anything.
        if (TextUtils.isEmpty(friendPhone)) {
            CommonUtils.logDebug("mFriendPhone is null.");
            return;
        }

        // 任务开始
        new LoadChatSessionTask(this, new AskLoadCallback(this)).execute(
                friendPhone, page);
    }

    /**
     * 滚动到底部
     */
    final void scrollToBottom() {
        // Posting to the scroll view runs the scroll later on the UI thread rather than inline,
        // after work already queued there.
        scrollView.post(new ScrollToBottomRunnable(this));
    }

    /**
     * 事件处理基于按钮点击
     */
    @Override
    public void onClick(View v) {

        // 如果该按钮被点击
        if (v.getId() == R.id.butnSend) {

            // The input is trimmed and then checked with spaces and newlines removed, so text such
            // as " \n " counts as empty and only shows a toast. Any exception while reading the
            // input or starting the task is printed and swallowed.
            try {
                // 商家编号
                String vendorUuid = "";
                // With no vendor, the task gets an empty vendor id rather than null.
                if (vendor != null) {
                    // 销售
                    vendorUuid = vendor.getId();
                }
                // 根据消息
                final String message = contentInput.getText().toString()
                        .trim();

                // 如果"消息为空
                if (TextUtils.isEmpty(message.replaceAll(" ", "").replaceAll(
                        "\n", ""))) {
                    // 消息
                    CommonUtils
                            .showShortToast(AskActivity.this, R.string.send_empty);
                    // 离开
                    return;
                }

                // 启动任务
                new SendChatMessageTask(this, new AskSendCallback(this, message))
                        .execute(vendorUuid, friendPhone, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 单击更多布局
        else if (v.getId() == R.id.layoutMore) {
            // 加载历史记录
            loadHistory();
        }
    }

    /**
     * After a handled configuration change, such as a rotation, the view is moved back to the
     * bottom of the chat.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 滚动到底部
        scrollToBottom();
    }
}
