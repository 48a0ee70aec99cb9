/*
 * Run as a task to hide the contacts overlay letter; GONE also frees the space the overlay took in
 * the layout.
 */
package com.beldavio.food.activities;

import android.view.View;

/**
 * Hides the contacts overlay view when run.
 */
final class HideContactsHintTask implements Runnable {
    private ContactsActivity contactsActivity;

    HideContactsHintTask(ContactsActivity activity) {
        contactsActivity = activity;
    }

    @Override
    public final void run() {
        contactsActivity.overlayView.setVisibility(View.GONE);
    }
}
