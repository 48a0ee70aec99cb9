package com.beldavio.food.model;

/**
 * An item of the magic menu, kept as its button's tag. index 0 is the home screen and 1 to 5 the
 * screens ActivityNavigator opens; the offsets and target place the button on the arc.
 */
public final class MagicItem {
	private int index;
	private int offsetX;
	private int offsetY;
	private int targetX;
	private int targetY;

	public MagicItem(int index, int offsetX, int offsetY, int targetX, int targetY) {
		this.index = index;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	public int getIndex() {
		return index;
	}
}
