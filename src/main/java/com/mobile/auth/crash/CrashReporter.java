/*
 * Contract to tell whether reporting is on and to report a thread's throwable with string fields.
 */
package com.mobile.auth.crash;

import java.util.Map;

/**
 * 异常上报器, 由接入方提供
 */
public interface CrashReporter {
    boolean isEnabled();

    void report(Thread thread, Throwable throwable, Map<String, String> payload);
}
