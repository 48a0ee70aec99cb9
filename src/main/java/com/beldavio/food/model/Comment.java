package com.beldavio.food.model;

import java.io.Serializable;

/**
 * A web comment on a vendor. commentsCount is the vendor's total, copied into every comment of a
 * page.
 */
public final class Comment implements Serializable {
	public String id;
	public String vendorId;
	public String content;
	public String sourceName;
	public String commitTime;
	public int commentsCount;
}
