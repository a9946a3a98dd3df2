package com.ZendaTor.chat4arab;

import android.net.Uri;

import com.parse.ParseUser;

/** A row of the user list: the name, the Parse user and the picture. */
public class User {
	private String username;
	private ParseUser user;
	private Uri img;

	public String getUsername() { return username; }

	public void setUsername(String username) { this.username = username; }

	public ParseUser getUser() { return user; }

	public void setUser(ParseUser user) { this.user = user; }

	public Uri getImg() { return img; }

	public void setImg(Uri img) { this.img = img; }
}
