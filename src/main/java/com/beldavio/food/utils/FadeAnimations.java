/*
 * Builds a new fade-in animation on each call, taking alpha from fully transparent to opaque over
 * 300 ms.
 */
package com.beldavio.food.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeAnimations {

	public static Animation createFadeIn() {
		AlphaAnimation persistent = new AlphaAnimation(0.0f, 1.0f);
		persistent.setDuration(300L);
		return persistent;
	}

}
