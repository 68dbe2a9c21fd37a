/*
 * Callback that receives a loaded bitmap together with the key it was requested under.
 */
package com.eldero.stzx.utils.cache.callback;

import android.graphics.Bitmap;

public interface ImageCallbackListener {
	public void imageLoaded(Bitmap b, Object key);
}
