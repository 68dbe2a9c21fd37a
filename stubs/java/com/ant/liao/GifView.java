/*
 * Stand-in for the GifView widget (com.ant.liao; no registry serves it). Own code, written from
 * ImageGifShow's calls: a plain image view that shows the GIF's first frame.
 */
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView {

	/** How the image is shown; COVER fills the view, cropping what does not fit. */
	public enum GifImageType {
		COVER
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream in) {
		setImageBitmap(BitmapFactory.decodeStream(in));
	}

	public void setGifImageType(GifImageType type) {
		setScaleType(ScaleType.CENTER_CROP);
	}

	public void destroy() {
		setImageDrawable(null);
	}
}
