package com.beldavio.food.model;

import java.io.Serializable;

/**
 * What a Vendor holds. A vendor parsed from a vendor list leaves it null; a shake answer that is a
 * card (JsonParser.parseCardInfo) is CARD.
 */
public enum ContentType implements Serializable {
	
	CARD

}
