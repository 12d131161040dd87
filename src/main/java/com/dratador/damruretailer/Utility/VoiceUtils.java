package com.dratador.damruretailer.Utility;

/**
 * Time and progress conversions for the audio player's label and seek bar.
 */
public class VoiceUtils {

    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        String secondsText = seconds < 10 ? "0" + seconds : String.valueOf(seconds);
        if (hours > 0) {
            String minutesText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
            return hours + ":" + minutesText + ":" + secondsText;
        }
        return minutes + ":" + secondsText;
    }

    /**
     * The played share as 0..100; 0 while the total is not known.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        long percentage = currentDuration * 100 / totalDuration;
        return (int) Math.max(0, Math.min(100, percentage));
    }

    /**
     * A seek bar progress (0..100) back to a position in milliseconds.
     */
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
