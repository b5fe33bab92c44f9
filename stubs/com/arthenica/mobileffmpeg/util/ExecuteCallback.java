// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.arthenica.mobileffmpeg.util;

public interface ExecuteCallback {
    void apply(int returnCode, String commandOutput);
}
