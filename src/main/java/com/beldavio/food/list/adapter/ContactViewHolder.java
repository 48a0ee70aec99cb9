/*
 * Looks up the views of one contact row once, so an adapter can keep the holder as the row's tag
 * and rebind without calling findViewById again. The alpha and contact-type labels are set bold
 * when the holder is built.
 */
package com.beldavio.food.list.adapter;

import android.content.ContentValues;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.food.utils.TextViewHelper;
import com.beldavio.foods.R;

public final class ContactViewHolder {
    public TextView alpha;
    public TextView contactType;
    public TextView name;
    public TextView phoneNumber;
    public Button inviteButton;
    public View alphaLayout;
    public View mainLayout;
    public TextView dynamicText;

    public ImageView portrait;
    /**
     * The constructor does not set this; it stays null until the binding code assigns the row's
     * values.
     */
    public ContentValues data;

    private TextView numberText;

    public ContactViewHolder(View view) {
        try {
            alphaLayout = view.findViewById(R.id.layoutAlpha);
            mainLayout = view.findViewById(R.id.layoutMain);
            alpha = (TextView) view.findViewById(R.id.alpha);
            name = (TextView) view.findViewById(R.id.name);
            phoneNumber = (TextView) view.findViewById(R.id.number);
            inviteButton = (Button) view.findViewById(R.id.ivInvite);
            // Looks up the same view id as phoneNumber, so both fields refer to one TextView.
            numberText = (TextView) view.findViewById(R.id.number);
            contactType = (TextView) view.findViewById(R.id.contacttype);
            portrait = (ImageView) view.findViewById(R.id.ivPortrait);
            dynamicText = (TextView) view.findViewById(R.id.ivDynamic);

            TextViewHelper.setBold(alpha);
            TextViewHelper.setBold(contactType);
        } catch (Exception e) {
            // A failed lookup or cast stops the constructor at that point. That field and every
            // later one stay null, and the bold styling is skipped.
            e.printStackTrace();
        }
    }
}
