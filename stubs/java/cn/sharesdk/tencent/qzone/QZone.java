/*
 * Stand-in for ShareSDK's QZone platform (no registry serves ShareSDK). Own code: only the platform's
 * name, which ShareActivity passes to OnekeyShare.setPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
