/*
 * Stand-in for ShareSDK's one-key share (a share service: no registry serves ShareSDK). Own code,
 * written from ShareActivity's calls: show hands the title, text and link on to the platform's
 * share sheet (ACTION_SEND), titled with the chosen platform's name; there is no sign-in to the
 * platforms themselves.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String platform;

	/** Single sign-on is the platforms' own apps; the stand-in signs in to nothing. */
	public void disableSSOWhenAuthorize() {
	}

	/** The icon and title of the "sharing..." notification, which the share sheet makes needless. */
	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, titleUrl == null ? text : text + "\n" + titleUrl);
		context.startActivity(Intent.createChooser(send, title + " - " + platform));
	}
}
