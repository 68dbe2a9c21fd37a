/*
 * Stand-in for ShareSDK's SinaWeibo platform (no registry serves ShareSDK). Own code: only the platform's
 * name, which ShareActivity passes to OnekeyShare.setPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
