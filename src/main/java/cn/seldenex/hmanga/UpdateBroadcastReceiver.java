/*
 * Forwards each broadcast it receives to UpdateService by starting that service with a copy of the
 * broadcast's extras.
 */
package cn.seldenex.hmanga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenex.hmanga.service.UpdateService;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, UpdateService.class).putExtras(intent));
	}
}
