package com.eldero.stzx.utils;

/**
 * 图片获取器。ImageShowAcitivity 留有一个此类型的字段，目前未使用：
 * 大图显示直接由 ImageUtil.getImageThumbnail 完成。
 */
public class ImageFetcher {
}
