/*
 * Samples CPU load, memory and network counters on each scheduled run and posts two entries in the
 * "system" section: "state" for CPU and memory, and "network" for traffic counters. CPU load is
 * the change between two reads of /proc/stat, so the constructor takes a first reading and each
 * run both computes the load and stores the new totals for the next run. The idle and cpu fields
 * carry that state between runs, with -1 meaning no reading exists yet.
 */
package com.belravel.sobek.agent.android.trackers;

import android.app.ActivityManager;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;

import java.io.IOException;
import java.io.RandomAccessFile;

public class SystemTracker extends AbstractScheduledTracker {
	private final ActivityManager am;
	/**
	 * Reused holder that getMemoryInfo fills in place on every run.
	 */
	private final ActivityManager.MemoryInfo mem;

	/**
	 * Cumulative idle and busy jiffy totals from the last successful read of /proc/stat.
	 */
	private long idle;
	private long cpu;

	public SystemTracker(SobekAgentTrackerCallbacks cbs) {
		super(cbs, "system");

		am = (ActivityManager) cbs.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		mem = new ActivityManager.MemoryInfo();

		idle = -1;
		cpu = -1;
		
		//prime the cpu idle and cpu usage before we start tracking
		readCPUUsageStats();
	}

	/**
	 * Returns the busy share of CPU time since the previous call, or -1.0 when there is no earlier
	 * reading or the file can't be read. Only the first, aggregate line is parsed; split on single
	 * spaces, token 1 is empty because of the double space after the label, so tokens 2-4 and 6-8
	 * are user, nice, system, iowait, irq and softirq, and token 5 is idle.
	 */
	private double readCPUUsageStats() {
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
			try {
				String[] tokens = reader.readLine().split(" ");

				long idle1 = Long.parseLong(tokens[5]);
				long cpu1 = Long.parseLong(tokens[2]) + Long.parseLong(tokens[3]) + Long.parseLong(tokens[4])
						+ Long.parseLong(tokens[6]) + Long.parseLong(tokens[7]) + Long.parseLong(tokens[8]);

				double answer= -1.0;
				if((cpu >= 0.0) && (idle >= 0.0)) {
					// Busy delta over total delta. Example: busy going from 1000 to 1300 while
					// idle goes from 5000 to 5700 gives 300 / (7000 - 6000) = 0.3.
					answer = (double)(cpu1 - cpu) / ((cpu1 + idle1) - (cpu + idle));
				}

				// The new totals are stored even when no load could be computed, which is what
				// lets the next call produce a delta.
				cpu = cpu1;
				idle = idle1;

				return answer;
			}
			finally {
				reader.close();
			}
		}
		catch(IOException e) {
			// An unreadable file leaves the stored totals unchanged, so the next successful read
			// still measures against the last good one.
			return -1.0;
		}
	}

	@Override
	public void run() {
		try {
			// Formatted via float, so the tag carries a value such as "0.3", or "-1.0" when no
			// load was available.
			String percentCpuLoad = String.valueOf((float) readCPUUsageStats());

			am.getMemoryInfo(mem);

			String availMemory = String.valueOf(mem.availMem);
			boolean lowMemory = mem.lowMemory;

			SobekTags tags = SobekTags.newBuilder()
				.addTag("cpu load", percentCpuLoad)
				.addTag("available memory", availMemory)
				.addTag("low memory", lowMemory)
				.build();

			postLogEntry("state", tags);

			// Each TrafficStats counter is tagged only when the device reports it, so the set of
			// tags in the network entry can differ between devices; all values are cumulative
			// counts, not per-interval amounts.
			SobekTags.Builder b = SobekTags.newBuilder();
			
			//check for data state
			long rxBytes = TrafficStats.getTotalRxBytes();
			if(rxBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("total received bytes", rxBytes);
			}

			long rxPackets = TrafficStats.getTotalRxPackets();
			if(rxPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("total received packets", rxPackets);
			}

			long txBytes = TrafficStats.getTotalTxBytes();
			if(txBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("total transmitted bytes", txBytes);
			}

			long txPackets = TrafficStats.getTotalTxPackets();
			if(txPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("total transmitted packets", txPackets);
			}

			long mobileRxBytes = TrafficStats.getMobileRxBytes();
			if(mobileRxBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("mobile received bytes", mobileRxBytes);
			}

			long mobileRxPackets = TrafficStats.getMobileRxPackets();
			if(mobileRxPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("mobile received packets", mobileRxPackets);
			}

			long mobileTxBytes = TrafficStats.getMobileTxBytes();
			if(mobileTxBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("mobile transmitted bytes", mobileTxBytes);
			}

			long mobileTxPackets = TrafficStats.getMobileTxPackets();
			if(mobileTxPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("mobile transmitted packets", mobileTxPackets);
			}

			// These counters cover only this app's own uid.
			long uidRxBytes = TrafficStats.getUidRxBytes(Process.myUid());
			if (uidRxBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("process received bytes", uidRxBytes);
			}

			long uidRxPackets = TrafficStats.getUidRxPackets(Process.myUid());
			if (uidRxPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("process received packets", uidRxPackets);
			}

			long uidTxBytes = TrafficStats.getUidTxBytes(Process.myUid());
			if (uidTxBytes != TrafficStats.UNSUPPORTED) {
				b.addTag("process transmitted bytes", uidTxBytes);
			}

			long uidTxPackets = TrafficStats.getUidTxPackets(Process.myUid());
			if (uidTxPackets != TrafficStats.UNSUPPORTED) {
				b.addTag("process transmitted packets", uidTxPackets);
			}

			postLogEntry("network", b.build());
		}
		catch(Exception e) {
			Log.e("SystemTracker", "caught exception during data collection", e);
		}
	}
}
