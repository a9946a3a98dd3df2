/*
 * Configures the Parse client once at process start from string resources, and keeps the logged-in
 * ParseUser in a static field that other screens read.
 */
package com.ZendaTor.chat4arab;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseUser;

/** Initialises Parse from res/values and holds the logged-in user. */
public class ChatAppGlobal extends Application {
	public static ParseUser user;

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
