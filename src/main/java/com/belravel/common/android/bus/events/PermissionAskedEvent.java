/*
 * Event object carrying the type string of a permission that was requested.
 */
package com.belravel.common.android.bus.events;

public class PermissionAskedEvent {
	
	public String permissionType;
	
	public PermissionAskedEvent(final String permissionType){
		this.permissionType = permissionType;
	}
}
