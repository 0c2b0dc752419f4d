/*
 * Stand-in for Google Analytics (not served here): describes an exception by its class, message,
 * first stack frame and thread.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser {

    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    public String getDescription(String threadName, Throwable t) {
        StringBuilder description = new StringBuilder(t.getClass().getSimpleName());
        if (t.getMessage() != null) {
            description.append(" (").append(t.getMessage()).append(")");
        }
        StackTraceElement[] trace = t.getStackTrace();
        if (trace.length > 0) {
            description.append(" @").append(trace[0].getClassName()).append(":").append(trace[0].getMethodName())
                    .append(":").append(trace[0].getLineNumber());
        }
        return description.append(" {").append(threadName).append("}").toString();
    }
}
