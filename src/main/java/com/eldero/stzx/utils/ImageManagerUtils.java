/*
 * Holds the shared Universal Image Loader instance and a listener that pauses loading while
 * scrolling and flinging. Both fields stay null until init() runs.
 */
package com.eldero.stzx.utils;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ImageManagerUtils {
    public static ImageLoader imageLoader;// 声明
    public static AbsListView.OnScrollListener pauseScrollListener;

    public static void init() {
        imageLoader = ImageLoader.getInstance();// 获取实例
        pauseScrollListener = new PauseOnScrollListener(imageLoader, true, true);
    }
}
