package com.beldavio.food.model;

import java.util.ArrayList;

/**
 * An entry of the type dictionary (CommonTypeCache.parseType). value is what a request sends ("0"
 * and "-1" mean no restriction), label what the user sees, id the tag a search sends, and
 * backgroundIndex the colour (0 to 16) of a nine-square tile.
 */
public final class FilterOption {
	private String id;
	private String value;
	private String label;
	private String parentId;
	private int backgroundIndex;
	private ArrayList<FilterOption> subTypes = new ArrayList<FilterOption>();

	public FilterOption() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getBackgroundIndex() {
		return backgroundIndex;
	}

	public void setBackgroundIndex(int backgroundIndex) {
		this.backgroundIndex = backgroundIndex;
	}

	public ArrayList<FilterOption> getSubTypes() {
		return subTypes;
	}
}
