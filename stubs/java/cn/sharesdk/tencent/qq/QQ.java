/*
 * Stand-in for ShareSDK's QQ platform (no registry serves ShareSDK). Own code: only the platform's
 * name, which ShareActivity passes to OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
