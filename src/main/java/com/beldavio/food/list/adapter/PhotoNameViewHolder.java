/*
 * Caches the photo and name views of one row; the item layout is looked up too but kept private.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class PhotoNameViewHolder {

    public ImageView photo;
    public TextView name;

    private View itemLayout;

    public PhotoNameViewHolder(View view) {
        try {
            itemLayout = view.findViewById(R.id.layoutItem);
            photo = (ImageView) view.findViewById(R.id.ivPhoto);
            name = (TextView) view.findViewById(R.id.tvName);
        } catch (Exception e) {
            // A failed cast leaves the remaining fields null.
            e.printStackTrace();
        }
    }

}
