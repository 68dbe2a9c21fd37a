/*
 * Callbacks delivering a Bitmap on success or a String on error.
 */
package com.eldero.stzx.asynctask;

import android.graphics.Bitmap;

public interface MyAsyncTaskListener {
    public void onFinsh(Bitmap result);

    public void onError(String result);
}
