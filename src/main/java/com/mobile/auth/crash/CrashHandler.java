/*
 * Routes uncaught exceptions so that crashes the filter traces to the included packages are
 * uploaded or reported, while everything else goes to the handler that was installed before.
 * install must run first, because it saves the previous default handler and puts this one in its
 * place. A main-thread crash from the SDK is consumed here. Other SDK crashes are uploaded only
 * when the reporter is disabled, and they are still passed on.
 */
package com.mobile.auth.crash;

import android.os.Looper;
import android.util.Log;

import com.mobile.auth.upload.Uploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *
 * 异常捕获和上报服务实现
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 异常过滤器
     */
    public ExceptionFilter filter = new ExceptionFilter();

    /**
     * 日志上传器
     */
    public Uploader uploader;

    /**
     * 异常上报器
     */
    public CrashReporter reporter;

    /**
     * 保存系统默认的UncaughtException处理器
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 需要包含的包相关的信息列表
     */
    public List<String> includePackages;

    /**
     * 需要排除的包相关的信息列表
     */
    public List<String> excludePackages;

    public CrashHandler(CrashReporter reporter, List<String> includePackages, List<String> excludePackages) {
        this.reporter = reporter;
        this.includePackages = includePackages;
        this.excludePackages = excludePackages;
    }

    /**
     * 安装异常回调
     */
    public void install() {
        // Read before replacing, so the old handler is kept for the fallback at the end of
        // uncaughtException.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 异常回调
     */
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            //是否主线程
            boolean mainThread = Looper.getMainLooper().getThread().getId() == t.getId();
            boolean fromSdk;
            // One id per crash, shared by every upload and by the report payload so they can be
            // matched up.
            String uuid = UUID.randomUUID().toString();
            /**
             * 获取当前的堆栈信息
             */
            String stacktrace = Log.getStackTraceString(e);
            //判断是否从sdk产生的异常
            fromSdk = filter.isFromSdk(stacktrace, includePackages, excludePackages);
            //是主线程并且由sdk产生
            if (mainThread && fromSdk) {
                if(uploader != null) {
                    uploader.upload(t.getName(), stacktrace, uuid, true, "java");
                }
                // Holds only the uuid, which is why the capacity is 1.
                Map<String, String> payload = new HashMap<String, String>(1);
                payload.put("uuid", uuid);
                //上报器可用则交给上报器处理，否则使用上传器上报
                if (reporter.isEnabled()) {
                    reporter.report(t, e, payload);
                } else {
                    if (uploader != null) {
                        uploader.upload(Log.getStackTraceString(e), uuid);
                    }
                }
                //已处理，不再交给系统默认处理器
                return;
            } else {
                // Reached off the main thread or when the crash is not from the SDK. It uploads
                // only if the crash is from the SDK and the reporter is off, and then falls
                // through to the default handler.
                if (fromSdk && !reporter.isEnabled()) {
                    if(uploader != null) {
                        uploader.upload(t.getName(), stacktrace, uuid, false, "java");
                        uploader.upload(stacktrace, uuid);
                    }
                }
            }
        } catch (Exception ex) {
            // A failure while filtering or uploading is printed and swallowed so the default
            // handler below still runs.
            ex.printStackTrace();
        }

        //系统处理异常
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
