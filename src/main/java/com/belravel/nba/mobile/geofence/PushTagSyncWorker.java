package com.belravel.nba.mobile.geofence;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

import java.util.Arrays;
import java.util.List;

/**
 * Sends the push tags that geofence actions added or removed to the push server, once a network
 * connection exists.
 */
public class PushTagSyncWorker extends Worker {
	private static final String KEY_ADDED_TAGS = "added push tags";
	private static final String KEY_REMOVED_TAGS = "removed push tags";

	public PushTagSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}

	static Data dataFromPushTags(List<String> addedTags, List<String> removedTags) {
		return new Data.Builder()
				.putStringArray(KEY_ADDED_TAGS, addedTags.toArray(new String[0]))
				.putStringArray(KEY_REMOVED_TAGS, removedTags.toArray(new String[0]))
				.build();
	}

	@NonNull
	@Override
	public Result doWork() {
		Context context = getApplicationContext();
		String[] added = getInputData().getStringArray(KEY_ADDED_TAGS);
		String[] removed = getInputData().getStringArray(KEY_REMOVED_TAGS);
		boolean changed = false;
		if (added != null && added.length > 0) {
			changed |= BetterC2DMManager.addMultipleGeofenceTags(context, Arrays.asList(added));
		}
		if (removed != null && removed.length > 0) {
			changed |= BetterC2DMManager.removeMultipleGeofenceTags(context, Arrays.asList(removed));
		}
		// The tag sets are only saved by BetterC2DMManager; the server hears of them here.
		if ((changed || getRunAttemptCount() > 0) && !BetterC2DMManager.submitSync(context, false)) {
			return Result.retry();
		}
		return Result.success();
	}
}
