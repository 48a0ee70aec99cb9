/*
 * One list screen serves several kinds of content, chosen by the MessageType extra: footprints for
 * a vendor, a friend's favourite vendors, a friend's news, web comments for a vendor, or a message
 * list used for NOTICE and any other type. onCreate picks the matching adapter, wires it to the
 * MoreListView, shows a loading dialog and calls loadContent. loadContent clears the list and
 * starts the first page through that adapter. onLoadComplete, onItemsLoaded and onMoreItemsLoaded
 * then fill or end the list, dismiss the dialog and toggle the empty view. NOTICE differs
 * throughout: it has no header row or title bar, shows the magic button, and resets the unread
 * notice count when items arrive.
 */
package com.beldavio.food.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.beldavio.food.AppLimits;
import com.beldavio.food.LeheApplication;
import com.beldavio.food.MessageType;
import com.beldavio.food.NotifyType;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.callbacks.MagicItemClickListener;
import com.beldavio.food.list.MoreListView;
import com.beldavio.food.list.adapter.BaseListAdapter;
import com.beldavio.food.list.adapter.CommentListAdapter;
import com.beldavio.food.list.adapter.FootPrintAdapter;
import com.beldavio.food.list.adapter.FriendVendorAdapter;
import com.beldavio.food.list.adapter.MessageAdapter;
import com.beldavio.food.list.adapter.NoticeAdapter;
import com.beldavio.food.model.Footprint;
import com.beldavio.food.model.MagicItem;
import com.beldavio.food.model.Notice;
import com.beldavio.food.model.Vendor;
import com.beldavio.food.task.LoadVendorDetailTask;
import com.beldavio.food.utils.ActivityNavigator;
import com.beldavio.food.utils.AnalyticsUtils;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.food.utils.Navigator;
import com.beldavio.food.views.MagicButton;
import com.beldavio.foods.R;

import java.util.Collection;

/**
 * 展示通用信息以及好友相关信息 <br>
 */
public class CommonActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ListLoadListener, MagicItemClickListener {
    private MoreListView listView;

    private Vendor vendor;
    private String friendUuid;
    private String friendName;
    private String friendPhone;
    private Button backButton;
    private TextView titleView;

    private MagicButton magicButton = null;

    /**
     * Set once in onCreate to the subclass matching activityType. The casts in every later branch
     * depend on that pairing, so a new type needs a case in each if-chain.
     */
    BaseListAdapter adapter;
    /**
     * Stays NOTICE when the intent carries no EXTRA_COMMON_ACTIVITY_TYPE. Every branch in the
     * class keys off this value.
     */
    MessageType activityType = MessageType.NOTICE;
    /**
     * Slot number passed to ActivityNavigator.navigate with each magic menu selection.
     */
    private int magicSlot = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        getWindow().setFormat(PixelFormat.RGBA_8888);

        // Get activity type
        MessageType type = (MessageType) getIntent().getSerializableExtra(
                "EXTRA_COMMON_ACTIVITY_TYPE");
        if (type != null) {
            activityType = type;
        }
        // Get extra data
        vendor = (Vendor) getIntent().getSerializableExtra(
                "EXTRA_VENDOR");
        friendUuid = getIntent().getStringExtra("EXTRA_FRIEND_UUID");
        friendName = getIntent().getStringExtra("EXTRA_FRIEND_NAME");
        friendPhone = getIntent()
                .getStringExtra("EXTRA_FRIEND_PHONE");

        // Initialize adapter
        try {
            if (activityType == MessageType.FOOTPRINT) {
                adapter = new FootPrintAdapter(this, this);
            } else if (activityType == MessageType.FRIEND_FAVORITE) {
                adapter = new FriendVendorAdapter(this, this);
            } else if (activityType == MessageType.FRIEND_NEWS) {
                adapter = new NoticeAdapter(this, this);
            } else if (activityType == MessageType.WWW_COMMENT) {
                adapter = new CommentListAdapter(this, this);
            } else {
                adapter = new MessageAdapter(this, this);
            }
        } catch (Exception e) {
            // If an adapter constructor throws, adapter stays null. The list setup and loadContent
            // that follow then fail inside their own try blocks and are only logged.
            CommonUtils.logError(e);
            e.printStackTrace();
        }

        try {
            listView = (MoreListView) findViewById(R.id.listView);
            // Every type but NOTICE gets a footer margin and a header row title. That header takes
            // list position 0, which is why onItemClick subtracts one for those types but not for
            // NOTICE.
            if (activityType != MessageType.NOTICE) {
                listView.setFooterBottomMargin(AppLimits.limit);
                if (activityType == MessageType.FOOTPRINT) {
                    CommonUtils.addHeaderTitle(this, listView,
                            R.string.header_title_footprint);
                } else if (activityType == MessageType.FRIEND_FAVORITE) {
                    CommonUtils.addHeaderTitle(this, listView, getString(
                            R.string.header_title_friend_favourite, friendName));
                } else if (activityType == MessageType.FRIEND_NEWS) {
                    CommonUtils.addHeaderTitle(this, listView, getString(
                            R.string.header_title_friend_news, friendName));
                } else if (activityType == MessageType.WWW_COMMENT) {
                    CommonUtils.addHeaderTitle(this, listView,
                            R.string.header_title_www_comment);
                }
            }
            listView.setFooterBackground(R.drawable.selector_content_bottom);
            listView.setLoadMoreListener(new CommonListListener(this));
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            // The list stays hidden behind the loading dialog until onItemsLoaded finds items or
            // onMoreItemsLoaded runs.
            listView.setVisibility(View.GONE);
            adapter.setListView(listView);
            CommonUtils.showLoadingDialog(this, R.string.loading);
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }

        loadContent();

        try {
            magicButton = (MagicButton) findViewById(R.id.butnMagic);
            // Only the NOTICE screen shows the magic button and routes its menu to
            // onMagicItemClick; the other types hide it.
            if (activityType == MessageType.NOTICE) {
                magicButton.setVisibility(View.VISIBLE);
                magicButton.setMenuListener(this);
            } else {
                magicButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }

        // NOTICE hides the title bar and its description. Other types get a back button and the
        // same title text they used for their list header.
        if (activityType == MessageType.NOTICE) {
            findViewById(R.id.layoutTitle).setVisibility(View.GONE);
            findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
        } else {
            backButton = (Button) findViewById(R.id.butnLeft);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(R.string.header_butn_back);
            backButton.setOnClickListener(new CommonCloseListener(this));

            titleView = (TextView) findViewById(R.id.tvPageTitle);
            if (activityType == MessageType.FOOTPRINT) {
                titleView.setText(R.string.header_title_footprint);
            } else if (activityType == MessageType.FRIEND_FAVORITE) {
                titleView.setText(getString(
                        R.string.header_title_friend_favourite, friendName));
            } else if (activityType == MessageType.FRIEND_NEWS) {
                titleView.setText(getString(R.string.header_title_friend_news,
                        friendName));
            } else if (activityType == MessageType.WWW_COMMENT) {
                titleView.setText(R.string.header_title_www_comment);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the footprint adapter has image loads to cancel, and the cast matches only
            // under this check.
            if (activityType == MessageType.FOOTPRINT) {
                ((FootPrintAdapter) adapter).cancelImageLoads();
            }
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking a view with id butnSearch reruns loadContent, clearing the list and reloading
        // from the first page.
        switch (view.getId()) {
        case R.id.butnSearch:
            loadContent();
            break;
        }
    }

    private void loadContent() {
        try {
            // Clearing items and resetting the load-more state first means each reload starts from
            // an empty list. The inner try keeps a failing type-specific call apart from the outer
            // handler, which catches a null adapter or list.
            adapter.clearItems();
            listView.prepareLoadMore();
            try {
                // FOOTPRINT and WWW_COMMENT read vendor.getId(), so those types need EXTRA_VENDOR.
                // The friend types use the friend extras instead.
                if (activityType == MessageType.FOOTPRINT) {
                    ((FootPrintAdapter) adapter).loadFirstPage(vendor.getId());
                } else if (activityType == MessageType.FRIEND_FAVORITE) {
                    ((FriendVendorAdapter) adapter).refresh(friendUuid,
                            friendName, friendPhone);
                } else if (activityType == MessageType.FRIEND_NEWS) {
                    NoticeAdapter friendAdapter = (NoticeAdapter) adapter;
                    // The keyword is set before refresh, so the adapter already holds this
                    // friend's uuid when it loads.
                    friendAdapter.keyword = friendUuid;
                    friendAdapter.refresh();
                } else if (activityType == MessageType.WWW_COMMENT) {
                    ((CommentListAdapter) adapter).refresh(vendor.getId());
                } else {
                    ((MessageAdapter) adapter).refresh();
                }
            } catch (Exception e) {
                CommonUtils.logError(e);
                e.printStackTrace();
            }
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载失败
     */
    @Override
    public final void onLoadComplete(String reason, LoadType type) {
        try {
            // A failed first load ends the refresh state, and a failed later page ends the
            // load-more state. Both pass the reason to the list and close the loading dialog.
            if (type == LoadType.REFRESH) {
                listView.refreshComplete(false, null, reason, null);
            } else {
                listView.loadMoreComplete(false, null, reason);
            }
            CommonUtils.dismissLoadingDialog();
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载结果，第一页
     */
    @Override
    public final void onItemsLoaded(Collection notices) {
        try {
            // Showing the notice list clears its unread state: the app's unread count is set to 0
            // and the notification with id 10000001 is cancelled.
            if (activityType == MessageType.NOTICE) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                LeheApplication.setUnreadNotice(0);
                manager.cancel(10000001);
            }
            listView.refreshComplete(true, notices, null,
                    getString(R.string.pull_to_loadmore_nomore_search));
            CommonUtils.dismissLoadingDialog();
            // A null or empty first page shows tvNoMessage and layoutTitleDesc and hides the list.
            // On the NOTICE screen this brings back layoutTitleDesc even though onCreate hid it.
            if ((notices != null && notices.size() > 0)) {
                findViewById(R.id.tvNoMessage).setVisibility(View.GONE);
                findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvNoMessage).setVisibility(View.VISIBLE);
                findViewById(R.id.layoutTitleDesc).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public final void onMoreItemsLoaded(Collection items) {
        try {
            // A later page makes the list visible and hides the description whatever the size of
            // items.
            listView.loadMoreComplete(true, items, null);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.layoutTitleDesc).setVisibility(View.GONE);
            CommonUtils.dismissLoadingDialog();
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    /**
     * 列表项点击
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // Types with a header subtract one from position to skip the header row. Tapping the
            // first data row gives position 1 and adapter index 0, while the NOTICE list has no
            // header and uses position as is.
            if (activityType == MessageType.FOOTPRINT) {
                Footprint message = (Footprint) ((FootPrintAdapter) adapter)
                        .getItem(position - 1);
                if (message != null) {
                    Navigator.openFriend(CommonActivity.this, message.friendUuid,
                            message.name, message.phone, message.avatarUrl);
                }
            } else if (activityType == MessageType.FRIEND_FAVORITE) {
                // The clicked vendor is passed straight to openShakeVendor with the fixed
                // arguments 2 and -1.
                Navigator.openShakeVendor(CommonActivity.this,
                        (Vendor) ((FriendVendorAdapter) adapter)
                                .getItem(position - 1),
                        2, -1);
            } else if (activityType == MessageType.FRIEND_NEWS) {
                // A friend news tap starts LoadVendorDetailTask with notice.id, and
                // CommonVendorCallback receives the result. Unlike FOOTPRINT, there is no null
                // check on the item here.
                Notice notice = (Notice) ((NoticeAdapter) adapter)
                        .getItem(position - 1);
                new LoadVendorDetailTask(this, new CommonVendorCallback(this))
                        .execute(notice.id);
            } else if (activityType == MessageType.WWW_COMMENT) {
                // do nothing
            } else {
                // Open notice.
                Notice notice = (Notice) ((MessageAdapter) adapter)
                        .getItem(position);
                // Type 11 notices do nothing on tap. Type 6 opens Ask, 7 to 10 open the notice
                // detail, 13 opens its card, and 5 opens the friend only when a phone is
                // known. Every other type opens the vendor, passing 2 for types 2 and 12 and 9
                // otherwise.
                if (notice != null && notice.getType() != 11) {
                    // The vendor is read once here but used only by the Ask branch and the final
                    // vendor branch. For example, type 3 falls to the last branch and opens the
                    // vendor with 9.
                    Vendor vendor = notice.getVendor();
                    if (notice.getType() == 6) {
                        // open Ask
                        Navigator.openAsk(CommonActivity.this, vendor,
                                notice.getFriendUuid(), notice.getFriendName(), notice.getFriendPhone());
                    } else if (notice.getType() == 7 || notice.getType() == 8
                            || notice.getType() == 9 || notice.getType() == 10) {
                        Navigator.openNoticeDetail(this, notice);
                    } else if (notice.getType() == 13) {
                        Navigator.openCard(this, notice.getCard(),
                                NotifyType.NOTICE);
                    } else if (notice.getType() == 5) {
                        // open friend view
                        if (!TextUtils.isEmpty(notice.getFriendPhone())) {
                            Navigator.openFriend(CommonActivity.this,
                                    notice.getFriendUuid(), notice.getFriendName(), notice.getFriendPhone(), "");
                        }
                    } else {
                        // open vendor
                        Navigator.openShakeWithVendor(
                                CommonActivity.this,
                                vendor,
                                notice.getType() == 2 || notice.getType() == 12 ? 2
                                        : 9, notice
                                        .getFriendUuid(), notice.getFriendName(), notice.getFriendPhone(), -1);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Leaving this screen clears the static shake flag shared with ShakeActivity.
        ShakeActivity.shakeEnabled = false;
        super.onPause();
        AnalyticsUtils.stopAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.startAnalytics(this);
    }

    /**
     * 小聚聚事件处理 <br>
     */
    @Override
    public void onMagicItemClick(View view) {
        try {
            // Each magic menu view carries its MagicItem as its tag. A view without one fails the
            // cast, and that failure is only logged.
            MagicItem item = (MagicItem) view.getTag();
            ActivityNavigator.navigate(this, item, magicSlot);
        } catch (Exception e) {
            CommonUtils.logError(e);
            e.printStackTrace();
        }
    }
}
