// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.arthenica.mobileffmpeg;

public class LogMessage {
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
