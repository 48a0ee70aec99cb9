package com.beldavio.food;

public final class PageConfig {
	
	/**
	 * A mutable static page size; a change made anywhere affects every reader.
	 */
	public static int limit = 10;
	
}
