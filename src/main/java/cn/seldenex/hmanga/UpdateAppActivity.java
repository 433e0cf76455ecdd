/*
 * Asks whether to update the app now or later. Choosing now opens the update address saved in the
 * "ustatus" preferences under "uurl" and closes the screen. Choosing later posts a notification
 * that reopens this screen, then closes it. Both choices log an "_update" analytics event with the
 * choice, and onStart and onStop wrap the screen in an analytics session.
 */
package cn.seldenex.hmanga;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class UpdateAppActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.el_text);
		
		findViewById(R.id.btn_update_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUpdateUrl();
				Map<String,String> alog = new HashMap<String, String>();
				alog.put("choose", "now");
				FlurryAgent.logEvent("_update", alog);
			}
		});
		findViewById(R.id.btn_update_later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUpdateNotification();
				Map<String,String> alog = new HashMap<String, String>();
				alog.put("choose", "later");
				FlurryAgent.logEvent("_update", alog);
				UpdateAppActivity.this.finish();
			}
		});
	}
	
	/**
	 * ACTION_VIEW lets the system pick whichever app handles the parsed address.
	 */
	final void openUpdateUrl(){
		Uri uri = Uri.parse(getSharedPreferences("ustatus", 0)
				.getString("uurl", new String(StringUtils.decode(""))));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
		this.finish();
	}

	/**
	 * A fixed ID means a later notification replaces the earlier one rather than stacking.
	 */
	final private static int NOTIFICATION_ID = 0x0002;
	/**
	 * The tap intent copies the one that launched this activity and adds need_update.
	 * FLAG_ONE_SHOT lets it fire only once, and auto-cancel removes the notification when tapped.
	 */
	final void showUpdateNotification(){
		Intent tapIntent = new Intent(getIntent());
		tapIntent.putExtra("need_update", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				0, tapIntent, PendingIntent.FLAG_ONE_SHOT);
		
		Notification notification = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.star)
			.setAutoCancel(true)
			.setTicker(getString(R.string.app_update_available))
			.setContentTitle(getString(R.string.app_update_available))
			.setContentText(getString(R.string.app_update_tap_to_juge))
			.setContentIntent(pendingIntent)
			.build();
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFICATION_ID, notification);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "");
		// Restarts within 10 minutes (600000 ms) continue the same session.
		FlurryAgent.setContinueSessionMillis(10*60*1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
