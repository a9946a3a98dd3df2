package com.ZendaTor.chat4arab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.parse.ParseReset;

/** Resets Parse for each test; grants what its command cache needs. */
public class TestChatAppGlobal extends ChatAppGlobal {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		ParseReset.destroy();
		super.onCreate();
	}
}
