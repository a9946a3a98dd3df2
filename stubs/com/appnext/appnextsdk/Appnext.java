// Stand-in for the Appnext ad SDK: shows no ads. After showBubble the popup opens once the screen is
// up; hideBubble closes it. Each tells its listener.
package com.appnext.appnextsdk;

import android.content.Context;
import android.os.Handler;

public class Appnext {
	private PopupOpenedInterface opened;
	private PopupClosedInterface closed;
	private boolean showing;

	public Appnext(Context context) {}

	public void setAppID(String id) {}

	public void addMoreAppsRight(String id) {}

	public void setPopupOpenedInterface(PopupOpenedInterface listener) { opened = listener; }

	public void setPopupClosedCallback(PopupClosedInterface listener) { closed = listener; }

	public void showBubble() {
		new Handler().post(() -> {
			showing = true;
			opened.popupOpened();
		});
	}

	public void hideBubble() {
		if (showing) closed.popupClosed();
		showing = false;
	}
}
