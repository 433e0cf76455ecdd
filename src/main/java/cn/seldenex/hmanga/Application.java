/*
 * Extends android.app.Application. Its constructor stores the new object in a static field for
 * getInstance, which returns null until that object exists. In onCreate it initialises Parse,
 * subscribes this installation to the channels SiteManager lists and saves that in the background.
 * It then initialises the sites and starts ControllerService.
 */
package cn.seldenex.hmanga;

import android.content.Intent;

import cn.seldenex.hmanga.channel.SiteManager;
import cn.seldenex.hmanga.service.ControllerService;

import com.parse.Parse;
import com.parse.ParseInstallation;

public class Application extends android.app.Application {

	private static Application instance = null;

	public Application() {
		instance = this;
	}

	public static Application getInstance() {
		return instance;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        /*
         * Parse initial
         */
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		SiteManager mgr =  new SiteManager(getBaseContext());
        installation.put("channels",mgr.getChannels());
        installation.saveInBackground();
        mgr.initSites();
        startService(new Intent(this, ControllerService.class));
    }

}
