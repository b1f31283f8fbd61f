package com.velbezo.bhaktisongssaibaba;

/**
 * Formats playback times for the player screen.
 */
public class Utilities {

    /**
     * Milliseconds as m:ss, or h:mm:ss when there are hours; seconds always have two digits.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
