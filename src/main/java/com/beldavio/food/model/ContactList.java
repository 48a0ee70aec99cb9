package com.beldavio.food.model;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * The user's friends as rows of the shaked_friends table, with the user's own record.
 */
public final class ContactList extends ArrayList<ContentValues> {
	public ShakeUser user;
}
