/*
 * List footer that inflates a load-more layout into itself and exposes text, spinner and
 * visibility controls over that layout.
 */
package com.beldavio.food.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beldavio.foods.R;

public final class LoadMoreView extends LinearLayout {
    public int footerState = 0;
    /**
     * Field initializers run after super(context) in declaration order, so getContext() is
     * available and this inflate happens before the textView and progressBar lookups below.
     */
    public View            footer  = LayoutInflater.from(getContext()).inflate(R.layout.listview_footer_loadmore, this).findViewById(R.id.footBaseLayout);

    private TextView       textView = (TextView) findViewById(R.id.text);
    private ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);

    public LoadMoreView(Context context) {
        super(context);
        setFocusable(false);
    }

    public final void setFooterText(CharSequence txt) {
        textView.setText(txt);
    }

    public final void setLoading(boolean isLoading) {
        if (isLoading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void setVisibility(int visibility) {
        footer.setVisibility(visibility);
    }
}
