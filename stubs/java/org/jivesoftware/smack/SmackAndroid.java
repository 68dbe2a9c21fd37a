// Stand-in for the patched aSmack's org.jivesoftware.smack.SmackAndroid (plain stand-in): the real one
// prepared the library for Android. This client reads its stream with the platform's XmlPullParser and
// needs no set-up, so init only hands back an instance and onDestroy has nothing to undo.
package org.jivesoftware.smack;

import android.content.Context;

public class SmackAndroid {
	private SmackAndroid() {
	}

	public static SmackAndroid init(Context context) {
		return new SmackAndroid();
	}

	public void onDestroy() {
	}
}
