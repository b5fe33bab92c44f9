// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.arthenica.mobileffmpeg;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Progress of the running command: time is the position reached in the output, in ms. */
public class Statistics {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2})\\.(\\d{2})");

    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    /** The time of a progress line such as "frame=12 ... time=00:00:01.50 ...", or -1. */
    static int parseTimeMillis(String line) {
        Matcher m = TIME.matcher(line);
        if (!m.find()) return -1;
        return ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 10;
    }
}
