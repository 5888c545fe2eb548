package nl.soldetor.pocketpro.utils;

import android.util.Log;

public class LogUtils {

    // Builds a "(File.java:line)" tag from the stack frame found after the "getCallerTag" frame
    public static String getCallerTag(int skipMethodCount) {
        String callerTag = "";
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            // The last "getCallerTag" frame wins, and the caller is skipMethodCount + 1 frames after
            // it. The tag stays empty when no such frame exists.
            if (elements[i].getMethodName().equals("getCallerTag")) {
                callerTag = "("
                        + elements[skipMethodCount + 1 + i].getFileName() + ":"
                        + elements[skipMethodCount + 1 + i].getLineNumber() + ")";
            }
        }
        return callerTag;
    }

    public static void logDebug(String message) {
        Log.d(getCallerTag(1), message);
    }
}
