/*
 * Loads comments through CommentLoader and binds each Comment's content into a card-shaped row.
 * refresh and loadMore record loadMode and start a request. The loader later calls onSuccess or
 * onError on the UI thread, and onSuccess uses loadMode to either clear and replace or append
 * before forwarding to the ListLoadListener. page counts only pages that arrived, so a failed
 * load-more asks for the same page again.
 */
package com.beldavio.food.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldavio.food.AppLimits;
import com.beldavio.food.model.Comment;
import com.beldavio.food.callbacks.ListLoadListener;
import com.beldavio.food.callbacks.LoadType;
import com.beldavio.food.list.loader.CommentLoader;
import com.beldavio.food.list.loader.ListLoader;
import com.beldavio.food.utils.CommonUtils;
import com.beldavio.foods.R;

import java.util.Collection;

/**
 * Comment list for one keyword, paged through CommentLoader. Requests send the keyword first and
 * the page second, the reverse of vendor search.
 */
public final class CommentListAdapter extends BaseListAdapter implements DataLoadListener
{
  private Context context;
  private ListLoadListener callback;
  private int itemLayout = R.layout.item_vendor_comment;
  private String keyword;
  private ListLoader loader;
  private LoadType loadMode;
  /**
   * Last page received successfully; loadMore asks for page + 1 and only onSuccess advances it.
   * Example: after a refresh page is 0, loadMore requests 1, and success sets page to 1.
   */
  private int page = 0;

  public CommentListAdapter(Context context, ListLoadListener callback)
  {
    super(context);

    this.context = context;
    this.callback = callback;
    this.loader = new CommentLoader(context);
    
  }

  public final void loadMore() {
    this.loadMode = LoadType.LOADMORE;
    this.loader.loadMore(this, new Object[] { this.keyword, Integer.valueOf(this.page + 1) });
  }

  public final void refresh(String keyword) {
    this.keyword = keyword;
    this.loadMode = LoadType.REFRESH;
    // The keyword reaches LoadCommentsTask as data[0], which passes it to getVendorComments as the
    // vendor id.
    this.loader.refresh(this, new Object[] { this.keyword, Integer.valueOf(0) });
  }

  public final void onError(Throwable error)
  {
    CommonUtils.logDebug("onError:" + error);
    String message = CommonUtils.getErrorMessage(this.context, error);
    // loadMode tells the listener which kind of request failed.
    this.callback.onLoadComplete(message, this.loadMode);
  }

  public final void onMovedToScrapHeap(View view)
  {
  }

  public final void onSuccess(Collection collection)
  {
    if (this.loadMode == LoadType.REFRESH) {
      this.page = 0;
      clearItems();
      if (collection != null) appendItems(collection);
      // The listener gets the raw collection, which is null when the repository returned none.
      this.callback.onItemsLoaded(collection);
    } else if (this.loadMode == LoadType.LOADMORE) {
      this.page += 1;
      if (collection != null) appendItems(collection);
      this.callback.onMoreItemsLoaded(collection);
    }
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
	  Comment comment = (Comment)getItem(position);
	  View view;
	  
	  // Empty content is bound as an empty row, so the list never gets null and a recycled row
	  // shows no old text. A null comment (getVendorComments adds none) returns convertView.
	  if (comment != null) {
		  InfoViewHolder holder;
		  if (convertView == null) {
			  LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  view = inflater.inflate(this.itemLayout, null);
			  holder = new InfoViewHolder(view);
			  view.setTag(holder);
		  }
		  else{
			  view = convertView;
			  holder = (InfoViewHolder)convertView.getTag();
		  }
		  
		  // Start from the single-card background and side margins with bottom 0, so a recycled
		  // row loses any shape or extra margin from its earlier position.
		  holder.itemLayout.setBackgroundResource(R.drawable.selector_content);
		  LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
		  lp0.setMargins(AppLimits.limit, 0, AppLimits.limit, 0);
		  holder.itemLayout.setLayoutParams(lp0);
		  // With two or more rows, the first gets the top shape and the rest get the center shape.
		  // The last row gets the bottom shape and a bottom margin only once the list view reports
		  // no more data. For three rows with no more data that gives top, center, bottom. A
		  // single row keeps the plain card.
		  if (getCount() > 1) {
			  holder.itemLayout.setBackgroundResource(R.drawable.selector_content_center);
			  
			  if (position == 0){
				  holder.itemLayout.setBackgroundResource(R.drawable.selector_content_top);
			  }
			  else if ((position == getCount() - 1) && (this.listView.hasMoreData == false)) {
				  holder.itemLayout.setBackgroundResource(R.drawable.selector_content_bottom);
			  
				  LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams)holder.itemLayout.getLayoutParams();
				  lp1.setMargins(lp1.leftMargin, lp1.topMargin, lp1.rightMargin, AppLimits.limit);
				  holder.itemLayout.setLayoutParams(lp1);
			  }
		  }
		  
		  // A binding failure is printed and the row is still returned.
		  try {
			  holder.infoText.setText(comment.content);
		  }
		  catch (Exception ex) {
			  ex.printStackTrace();
		  }
		  
	  }
	  else{
		  view = convertView;
	  }
	  
	  return view;
  }
}
