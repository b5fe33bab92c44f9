/*
 * Contract through which each app supplies its own choices to shared code: yes/no feature flags, a
 * badge count worked out for a given activity, an onboarding intent built from a context, error
 * and button strings, and a hook that may restyle a TextView. BaseApplication implements it
 * abstractly. It gives defaults for three flags and the three radio error strings, and leaves the
 * rest to concrete subclasses.
 */
package com.belravel.common.android.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public interface AppCustomization {
	
	public int				getIconBadgeCount(Activity callingActivity);
	public boolean			enableNavIconBadging();
	public boolean			includeScheduleDownloadOnCalendarActivity();
	public boolean 			includeScheduelDownloadOnScheduleActivity();
	public boolean 			hideHeadlineArea(int portrait_or_landscape);
	public boolean			hideTurnerVideos();
	public boolean			hideScorebarView();
	public boolean			showPlayerCardStats();
	public boolean 			useEventHeadlineImageAsBackground();
	public boolean			useHiresPlayerImages();
	public boolean 			useStandingsDivider();
	public boolean 			showAllGamesInHomeFragment();
	public boolean 			noTabsOnPlayerStatsPage();
	public boolean 			onboardingNeedsShown();
	public Intent 			getOnboardingIntent(Context context);
	public String			getRadioErrorTitle();
	public String			getGamedayRadioErrorMessage();
	public String			getRadioErrorMessage();

    public String getSSOPasswordNextButtonText();
	
	public void 			overrideTextColor(TextView textView);
}
