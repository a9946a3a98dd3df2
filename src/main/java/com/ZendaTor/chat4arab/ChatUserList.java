/*
 * Shows the other chat users with an online or offline icon and a picture, and opens a chat with
 * the user who is tapped. On create it sets up the Appnext bubble and an AdMob banner, stores the
 * current username on the Parse push installation and then loads the list. Loading runs two
 * background queries: first all users but the current one, then the objects of the picture class.
 * The two results are joined by username into uList, which backs UserAdapter. The "online" flag of
 * the shared global user is set true in onResume and false on back or destroy.
 */
package com.ZendaTor.chat4arab;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZendaTor.chat4arab.custom.CustomActivity;
import com.ZendaTor.chat4arab.utils.CircleTransform;
import com.ZendaTor.chat4arab.utils.Constant;
import com.ZendaTor.chat4arab.utils.SharedPref;
import com.ZendaTor.chat4arab.utils.Utils;
import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.PopupClosedInterface;
import com.appnext.appnextsdk.PopupOpenedInterface;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatUserList extends CustomActivity{
	private ArrayList<User> uList;

    /**
     * Set and cleared by the popup opened and closed callbacks below, and read by onKeyDown to
     * decide how a key press is handled.
     */
    boolean appnextShowed = false;
    Appnext appnext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list);

        appnext = new Appnext(this);
        appnext.setAppID("YOUR_APPNEXT_APP_ID");
        appnext.showBubble();
        appnext.addMoreAppsRight("YOUR_APPNEXT_APP_ID");
        appnext.setPopupOpenedInterface(new PopupOpenedInterface() {
            public void popupOpened() {
                Log.v("appnext", "popup opened");
                appnextShowed=true;
            }
        });
        appnext.setPopupClosedCallback(new PopupClosedInterface() {
            public void popupClosed() {
                appnextShowed=false;
                Log.v("appnext", "popup closed");
            }
        });


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// setup push notifications
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		// If reading the name from the global user throws, the username kept in preferences is
		// written instead.
		try {
			installation.put("username", ChatAppGlobal.user.getUsername());
		}catch (Exception e){
			installation.put("username", new SharedPref(this).getStringSharedPref("username"));
			e.printStackTrace();
		}
		installation.saveInBackground();

		loadUserList();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		// The home (up) button opens the profile screen rather than going back.
		case android.R.id.home:
			Intent intent = new Intent(this, ChatProfile.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		updateUserStatus(false);
		super.onDestroy();
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the popup is open, a key press only hides the bubble and returns false, so the
        // default key handling is skipped.
        if (appnextShowed){
            appnext.hideBubble();
            return false;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
	public void onBackPressed() {		
		// Marks the user offline, then restarts the login screen with CLEAR_TOP and the extra
		// "last" set to true, and closes this screen.
		updateUserStatus(false);
		Intent intent = new Intent(getApplicationContext(), ChatLogin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("last", true);
		startActivity(intent);
		finish();		
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Runs on each return to the foreground, including just after onCreate, so the user shows
		// as online while this screen is visible.
		updateUserStatus(true);	
		super.onResume();
	}

	private void updateUserStatus(boolean online) {
		ChatAppGlobal.user.put("online", online);
		// saveEventually queues the change and sends it when the server can be reached, so going
		// offline does not wait on the network.
		ChatAppGlobal.user.saveEventually();	
	}

	private void loadUserList() {
		final ProgressDialog dia = ProgressDialog.show(this, null, getString(R.string.alert_loading));
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereNotEqualTo("username", ChatAppGlobal.user.getUsername());
		query.findInBackground(new FindCallback<ParseUser>() {

			@Override
			public void done(final List<ParseUser> li, ParseException e) {
				// The dialog is dismissed before the result is checked, so it closes on success
				// and on error alike.
				dia.dismiss();
				if (li != null) {
					// An empty result only shows a toast; the picture query still runs and then
					// finds no matching users.
					if (li.size() == 0) {
							Toast.makeText(ChatUserList.this, R.string.msg_no_user_found, Toast.LENGTH_SHORT).show();

					}
					// A new list is made before the picture query, so UserAdapter reads only the
					// entries of this load.
					uList=new ArrayList<User>();
					//call parse for get DisplayImage
					ParseQuery<ParseObject> query = new ParseQuery<ParseObject>(Constant.pObjectName);
					query.whereNotEqualTo("username", ChatAppGlobal.user.getUsername());
					query.findInBackground(new FindCallback<ParseObject>() {
						@Override
						public void done(List<ParseObject> objects, ParseException e) {
							if(objects!=null)
							{
								for(int i=0;i<objects.size();i++)
								{
									User u= new User();
									ParseFile imageFile=objects.get(i).getParseFile("displayImage");
									u.setUsername(objects.get(i).get("username").toString());
									// pos ends as the index of the last user whose name matches,
									// or -1 if none does. With pictures for "ali" and "sara" and
									// users ["sara"], "ali" gets -1 and is skipped, while "sara"
									// gets 0.
									int pos=-1;
									for (int j = 0; j<li.size(); j++) {
										if( li.get(j).getUsername().equals(u.getUsername()) )
											{
												pos = j;
											}
										}
									if (pos < 0) continue;
									u.setUser(li.get(pos));
									u.setImg(Uri.parse(imageFile.getUrl()));
									uList.add(u);

									// The adapter and click listener are set again after each
									// added user, so the list shows the entries added so far.
									final ListView list = findViewById(R.id.list);
									list.setAdapter(new UserAdapter());
									list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											Intent intent = new Intent(ChatUserList.this, Chat.class);
											// The chat screen gets the chosen username under the
											// key "u".
											intent.putExtra("u", uList.get(position).getUsername());
											startActivity(intent);
										}});
								}
							}else
							{
								Utils.showDialog(ChatUserList.this,getString(R.string.err_users)+" "+ e.getMessage());
								e.printStackTrace();
							}
						}
					});
				} else {
					Utils.showDialog(ChatUserList.this,getString(R.string.err_users)+" "+ e.getMessage());
					e.printStackTrace();
				}
			}

		});
	}

	private class UserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return uList.size();
		}

		@Override
		public User getItem(int position) {
			return uList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// A recycled row is reused; a new one is inflated only when none is passed in.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.chat_item, null);
			}
			final User c = getItem(pos);
			final TextView lbl = v.findViewById(R.id.txt);
			final ImageView img = v.findViewById(R.id.img);
			lbl.setText(c.getUsername());
			// Left drawable shows the stored "online" flag, and the right one is an arrow.
			lbl.setCompoundDrawablesWithIntrinsicBounds(c.getUser().getBoolean("online")?R.drawable.ic_online:R.drawable.ic_offline, 0, R.drawable.arrow,0);
			// Picasso loads the picture URL asynchronously into the row and applies
			// CircleTransform.
			Picasso.with(ChatUserList.this).load(c.getImg().toString()).transform(new CircleTransform()).into(img);
			return v;
		}
	}
	
}
