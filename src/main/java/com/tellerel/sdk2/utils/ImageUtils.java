/*
 * Starts a new thread for each call, opens an HTTP connection with connect and read timeouts,
 * decodes the stream into a Bitmap and posts it to the main looper for the ImageView. When
 * decoding gives null or anything throws, the view is left unchanged and the exception is only
 * printed.
 */
package com.tellerel.sdk2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a remote image into an ImageView: fetched off the main thread, shown on it.
 */
public class ImageUtils {

    public static void loadImage(final String url, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 10000 ms for each, so a stalled server ends the thread with an exception
                    // after about ten seconds per wait.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    final Bitmap bitmap;
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Disconnects whether decoding succeeded or threw.
                        connection.disconnect();
                    }
                    if (bitmap != null) {
                        // Views may only be changed on the main thread, hence the post.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
