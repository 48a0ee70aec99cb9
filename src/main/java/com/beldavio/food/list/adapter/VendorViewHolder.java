/*
 * Caches the views of one vendor card for FriendVendorAdapter. The adapter stores the holder as
 * the row's tag and toggles the familiar badge, chat button and arrow on each bind.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class VendorViewHolder {
    public TextView name;

    public TextView avgText;

    public ImageView familiarIcon;

    public TextView familiarText;
    public TextView category;

    /**
     * Kept as plain View references, so the layout may use any view type for the chat button and
     * the arrow.
     */
    public View chatButton;

    public View arrow;

    public View itemLayout;

    public VendorViewHolder(View view) {

        try {
            itemLayout = view.findViewById(R.id.layoutItem);

            name = (TextView) view.findViewById(R.id.tvName);
            category = (TextView) view.findViewById(R.id.tvCategory);
            familiarIcon = (ImageView) view.findViewById(R.id.ivFamilar);
            familiarText = (TextView) view.findViewById(R.id.tvFamilar);
            avgText = (TextView) view.findViewById(R.id.tvAvg);

            chatButton = view.findViewById(R.id.ibChat);
            arrow = view.findViewById(R.id.ivArrow);

        } catch (Exception e) {
            // A failed cast stops the lookups, leaving that field and the later ones null.
            e.printStackTrace();
        }

    }
}
