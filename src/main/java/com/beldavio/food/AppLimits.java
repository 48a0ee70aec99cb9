package com.beldavio.food;

public final class AppLimits {
	
	/**
	 * Margin of the content boxes in the lists. It starts in dp (LIMIT_DP); ShakeActivity sets it
	 * to pixels, and a change made anywhere affects every reader.
	 */
	public static int limit = 10;
	
	public static final int LIMIT_DP = 10;
	
	/**
	 * Top margin in pixels of a list footer drawn as a content box; ShakeActivity sets it with
	 * limit.
	 */
	public static int contentMargin = 10;
	
}
