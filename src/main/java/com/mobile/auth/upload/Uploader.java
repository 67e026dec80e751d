/*
 * Contract to upload a stack trace under a uuid, with or without thread details.
 */
package com.mobile.auth.upload;

/**
 * 日志上传器, 由接入方提供
 */
public interface Uploader {
    void upload(String threadName, String stacktrace, String uuid, boolean mainThread, String type);

    void upload(String stacktrace, String uuid);
}
