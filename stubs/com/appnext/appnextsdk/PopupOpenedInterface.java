// Stand-in for the Appnext ad SDK.
package com.appnext.appnextsdk;

public interface PopupOpenedInterface {
	void popupOpened();
}
