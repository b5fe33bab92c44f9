// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served. Instead of the
// bundled native FFmpeg it runs an "ffmpeg" program found on the PATH; the callbacks registered
// here receive that program's log lines and progress.
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static LogCallback logCallback;
    private static StatisticsCallback statisticsCallback;
    private static Statistics lastStatistics = new Statistics(0);

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastStatistics = new Statistics(0);
    }

    public static Statistics getLastReceivedStatistics() {
        return lastStatistics;
    }

    /** Passes one line of FFmpeg output on; a progress line also updates the statistics. */
    public static void onOutputLine(String line) {
        LogCallback log = logCallback;
        if (log != null) log.apply(new LogMessage(line));
        int time = Statistics.parseTimeMillis(line);
        if (time >= 0) {
            lastStatistics = new Statistics(time);
            StatisticsCallback statistics = statisticsCallback;
            if (statistics != null) statistics.apply(lastStatistics);
        }
    }
}
