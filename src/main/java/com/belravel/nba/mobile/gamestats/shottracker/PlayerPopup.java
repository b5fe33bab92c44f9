/*
 * Shows a single-choice dialog that lists one team's players under an "All" entry and passes the
 * chosen player to a caller-supplied listener. The dialog is built on the calling thread and shown
 * on the UI thread.
 */
package com.belravel.nba.mobile.gamestats.shottracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerPlayer;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerTeam;

public class PlayerPopup {
	
	public interface PlayerSelectionListener {
		public void onPlayerSelected(ShotTrackerPlayer player);
	}
	
	public static void popup(Activity activity, final ShotTrackerTeam team, final PlayerSelectionListener listener) {
		// Both arrays hold one slot per player plus slot 0 for the whole-team entry, so a
		// 12-player team gives 13 rows; teamValues and ids stay index-aligned.
		final CharSequence[] teamValues = new CharSequence[team.keySet().size()+1];
		final CharSequence[] ids = new CharSequence[team.keySet().size()+1];
		teamValues[0] = "All "+ShotTrackerActivity.upperCaseToInitialCase(team.name);
		ids[0] = "0";
		int i=1; for (String key: team.keySet()) {
			ShotTrackerPlayer player = team.get(key);
			teamValues[i] = player.name;
			ids[i] = player.id;
			i++;
		}
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle("Select Player");
		alertBuilder.setSingleChoiceItems(teamValues, -1, new DialogInterface.OnClickListener() {

		    public void onClick(DialogInterface dialog, int item) {
		        // Row 0 reports null, meaning the whole team; any other row looks the player up
		        // again by the id stored at the same index.
		        ShotTrackerPlayer player = item==0 ? null : team.get(ids[item]);
		        if (listener!=null) listener.onPlayerSelected(player);
		        dialog.dismiss();
		    }
		});
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// show() throws BadTokenException when the activity's window is no longer valid;
				// in that case the dialog is simply not shown.
				try {
					alertBuilder.show();
				} catch (WindowManager.BadTokenException e) {
					// do nothing
				}
			}
		});
	}

}
