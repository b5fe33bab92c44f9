package com.belravel.common.android.bus.events;

/**
 * Posted when a link asks the onboarding screens to close.
 */
public class FinishOnboardingEvent {
}
