/*
 * Lists the three route modes; LeheApplication.routeMode starts at DRIVING.
 */
package com.beldavio.food;

public enum RouteMode {
	
	DRIVING,
	TRANSIT,
	WALKING
	
}
