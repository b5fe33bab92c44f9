/*
 * Declares no fields or methods, so an instance conveys nothing beyond its type.
 */
package com.belravel.common.android.location.events;

public class ValidLocationFoundEvent {
}
