package com.beldavio.food.activities;

import android.view.View;

/**
 * Hides the contacts overlay view when run. The byte constructor argument is unused.
 */
final class HideContactsHintTask implements Runnable {
    private ContactsActivity contactsActivity;

    HideContactsHintTask(ContactsActivity activity) {
        this(activity, (byte) 0);
    }

    private HideContactsHintTask(ContactsActivity activity, byte marker) {
        contactsActivity = activity;
    }

    @Override
    public final void run() {
        contactsActivity.overlayView.setVisibility(View.GONE);
    }
}
