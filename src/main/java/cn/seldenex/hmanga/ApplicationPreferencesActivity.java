/*
 * Shows a settings screen built from the preferences XML resource.
 */
package cn.seldenex.hmanga;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ApplicationPreferencesActivity  extends PreferenceActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
    }
 
}
