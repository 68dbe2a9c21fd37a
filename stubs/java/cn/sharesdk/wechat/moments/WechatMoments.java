/*
 * Stand-in for ShareSDK's WechatMoments platform (no registry serves ShareSDK). Own code: only the platform's
 * name, which ShareActivity passes to OnekeyShare.setPlatform.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
