/*
 * Event object carrying whether a permission was granted, together with that permission's type
 * string.
 */
package com.belravel.common.android.bus.events;

public class PermissionGrantedEvent {
	
	public final boolean granted;
	public String permissionType;
	
	public PermissionGrantedEvent(final boolean granted, final String permissionType){
		this.granted = granted;
		this.permissionType=permissionType;
	}
}
