// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
