/*
 * Logs at error, info and debug levels, using the caller's file name as the tag and its method and
 * line as a message prefix. The caller goes into static fields that are read back when the text is
 * built, so each entry point is synchronized.
 */
package com.cyrivio.base.util;

import android.util.Log;

public class DebugLog {

    static String methodName;
    static int lineNumber;
    static String fileName;

    public static synchronized void error(String msg) {
        if (!isEnabled()) return;
        captureCaller(new Throwable().getStackTrace());
        Log.e(fileName, buildMessage(msg));
    }

    public static boolean isEnabled() {
        return true;
    }

    public static synchronized void info(String msg) {
        if (!isEnabled()) return;
        captureCaller(new Throwable().getStackTrace());
        Log.i(fileName, buildMessage(msg));
    }

    public static synchronized void debug(String msg) {
        if (!isEnabled()) return;
        captureCaller(new Throwable().getStackTrace());
        Log.d(fileName, buildMessage(msg));
    }

    /**
     * Index 0 is the logging method that created the Throwable, so index 1 is its caller.
     */
    private static void captureCaller(StackTraceElement[] ste) {
        fileName = ste[1].getFileName();
        methodName = ste[1].getMethodName();
        lineNumber = ste[1].getLineNumber();
    }

    /**
     * A call from onCreate at MainActivity.java:42 with "hi" yields
     * "onCreate(MainActivity.java:42)hi".
     */
    private static String buildMessage(String msg) {
        StringBuffer b = new StringBuffer();
        b.append(methodName);
        b.append("(").append(fileName).append(":");
        b.append(lineNumber).append(")");
        b.append(msg);
        return b.toString();
    }
}
