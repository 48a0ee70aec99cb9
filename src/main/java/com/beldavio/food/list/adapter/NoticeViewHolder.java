/*
 * Caches the views of one notice row for MessageAdapter and NoticeAdapter. Each adapter keeps the
 * holder as the row's tag and sets its public fields on every bind.
 */
package com.beldavio.food.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class NoticeViewHolder {

    public ImageView icon;
    public TextView date;
    public TextView title;
    public TextView info;
    public View arrow;

    public View itemLayout;
    /**
     * Looked up like the other views but private, so neither adapter can reach it.
     */
    private View shuxiLayout;

    public NoticeViewHolder(View view) {

        try {
            title = (TextView) view.findViewById(R.id.tvTitle);
            info = (TextView) view.findViewById(R.id.tvInfo);
            date = (TextView) view.findViewById(R.id.tvDate);
            icon = (ImageView) view.findViewById(R.id.ivIco);
            arrow = view.findViewById(R.id.ivArrow);
            shuxiLayout = view.findViewById(R.id.layoutShuxi);

            itemLayout = view.findViewById(R.id.layoutItem);
        } catch (Exception e) {
            // A failed cast stops the constructor, leaving that field and the ones after it null.
            e.printStackTrace();
        }

    }
}
