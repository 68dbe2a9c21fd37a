package com.loopj.android.image;

/**
 * 可缓存图片的标记接口; SmartImageWapper, the wrapper of cached images, implements it.
 */
public interface SmartImage {
}
