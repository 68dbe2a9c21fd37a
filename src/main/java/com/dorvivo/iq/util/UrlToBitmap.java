/*
 * Fetches an image over HTTP and decodes it into a Bitmap in one blocking call, giving null on any
 * non-200 status or I/O error.
 */
package com.dorvivo.iq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 按地址下载图片（同步，须在后台线程调用）
 */
public class UrlToBitmap {

    private static final int TIMEOUT = 20 * 1000;

    /**
     * 下载并解码图片，失败返回 null
     */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoInput(true);
            // Any status other than 200 returns null before the body is read, and the finally
            // block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            // decodeStream itself yields null when the bytes are not a decodable image, so even a
            // 200 reply can end in a null result.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            Log.e("UrlToBitmap", "load " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
