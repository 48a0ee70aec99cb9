/*
 * Jumps the contacts list to the section of a touched index letter and briefly shows that letter
 * in an overlay.
 */
package com.beldavio.food.activities;

import android.view.View;

import com.beldavio.food.views.LetterTouchListener;

final class ContactsLetterSelectListener implements LetterTouchListener {
    private ContactsActivity contactsActivity;

    ContactsLetterSelectListener(ContactsActivity activity) {
        contactsActivity = activity;
    }

    @Override
    public final void onLetterTouched(String letter) {
        try {
            // Letters with no entry in sectionIndex are ignored.
            if (contactsActivity.contactsAdapter.sectionIndex.get(letter) != null) {
                int intValue = ((Integer) contactsActivity.contactsAdapter.sectionIndex.get(letter)).intValue();
                // The header count is added because ListView positions include header views; for
                // example, stored index 12 with one header selects position 13.
                contactsActivity.listView.setSelection(intValue + contactsActivity.listView.getHeaderViewsCount());
                contactsActivity.overlayView.setText(contactsActivity.contactsAdapter.sectionLetters[intValue]);
                contactsActivity.overlayView.setVisibility(View.VISIBLE);
                // Removing the pending hide before reposting restarts the timer, so rapid touches
                // keep the overlay visible until 1500 ms after the last one.
                contactsActivity.uiHandler.removeCallbacks(contactsActivity.hideOverlayTask);
                contactsActivity.uiHandler.postDelayed(contactsActivity.hideOverlayTask, 1500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
