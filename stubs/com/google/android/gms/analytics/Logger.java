package com.google.android.gms.analytics;

/**
 * Stand-in for the analytics service's logger (not served here): holds the log level.
 */
public class Logger {

    private int logLevel;

    public void setLogLevel(int logLevel) {
        // Only kept here; the real level sets how much the service logs.
        this.logLevel = logLevel;
    }
}
