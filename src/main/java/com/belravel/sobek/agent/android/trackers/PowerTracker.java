/*
 * Samples screen and battery state each time the scheduled task runs and posts them as one "state"
 * entry in the "power" section. Battery data is read from the sticky battery broadcast, so nothing
 * stays registered between runs.
 */
package com.belravel.sobek.agent.android.trackers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Log;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;

public class PowerTracker extends AbstractScheduledTracker {
    private final PowerManager pm;

    public PowerTracker(SobekAgentTrackerCallbacks cbs) {
        super(cbs, "power");
        
        pm = (PowerManager) cbs.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    @Override
    public void run() {
        try {
            //check for battery state
            boolean screenOn = pm.isScreenOn();

            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // With a null receiver nothing is registered; the call only returns the most recent
            // sticky ACTION_BATTERY_CHANGED intent.
            Intent bat = cbs.getApplicationContext().registerReceiver(null, iFilter);

            int status = bat.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Both charging and full count as charging, so a full battery still on the charger
            // reports true.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                 status == BatteryManager.BATTERY_STATUS_FULL;

            // Level and scale are held as floats so the division is fractional: level 45 over
            // scale 100 gives the string "0.45". A missing extra is read as -1.
            float level = bat.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            float scale = bat.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            String levelPercent = String.valueOf(level / scale);
            
            SobekTags tags = SobekTags.newBuilder()
                    .addTag("main screen turn on", screenOn)
                    .addTag("battery charging", isCharging)
                    .addTag("battery charge percentage", levelPercent)
                    .build();

            postLogEntry("state", tags);
        }
        catch(Exception e) {
            Log.e("PowerTracker", "caught exception during data collection", e);
        }
    }
}
