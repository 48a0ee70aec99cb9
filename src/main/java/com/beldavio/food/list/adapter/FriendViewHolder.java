/*
 * Holds the avatar, name, info, date and item-layout views of one friend row, so a recycled row
 * can be rebound without new lookups.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class FriendViewHolder {

    public ImageView avatar;
    public TextView name;
    public TextView date;
    public TextView info;

    public View itemLayout;

    public FriendViewHolder(View view) {

        try {
            avatar = (ImageView) view.findViewById(R.id.ivAvatar);
            name = (TextView) view.findViewById(R.id.tvName);
            info = (TextView) view.findViewById(R.id.tvInfo);
            date = (TextView) view.findViewById(R.id.tvDate);

            itemLayout = view.findViewById(R.id.layoutItem);
        } catch (Exception e) {
            // A failed lookup or cast stops the constructor here, leaving that field and the ones
            // after it null.
            e.printStackTrace();
        }

    }
}
