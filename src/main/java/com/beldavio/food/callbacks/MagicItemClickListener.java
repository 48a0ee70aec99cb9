/*
 * Single-method callback that receives the clicked View.
 */
package com.beldavio.food.callbacks;

import android.view.View;

public interface MagicItemClickListener {
    public void onMagicItemClick(View view);
}
