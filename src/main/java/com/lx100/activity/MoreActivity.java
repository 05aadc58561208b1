/*
 * Builds the More screen from the settings_pref XML and the more layout, then attaches a click
 * listener to each of five preferences looked up by key. Four listeners start another activity,
 * and one opens an SMS dialog with a share text. Every listener returns false, so the preference
 * framework carries on with its default click handling.
 */
package com.lx100.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.lx100.util.LX100Utils;

public class MoreActivity extends PreferenceActivity{
	private Context ctx=this;
	private TextView titleView;
	
	private Preference lx100Pref;
	private Preference suggestPref;
	private Preference contactUsPref;
	private Preference updatePref;
	private Preference helpPref;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences are added before setContentView. Each findPreference key below must exist in
        // this XML; otherwise it returns null and setting the listener throws.
        addPreferencesFromResource(R.xml.settings_pref);
        // When a custom layout is set, PreferenceActivity needs a ListView with id android:id/list
        // in it. This layout also has to supply the top_textview title.
        setContentView(R.layout.more);
        
    	titleView=(TextView)findViewById(R.id.top_textview);
    	titleView.setText(R.string.label_more);
    	
        lx100Pref=findPreference("settings_lx100");
        lx100Pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent=new Intent();
				intent.setClass(MoreActivity.this, AboutLX100Activity.class);
				startActivity(intent);
				// Returning false lets the framework go on handling the click itself.
				return false;
			}
        });
        
        suggestPref=findPreference("settings_suggest");
        suggestPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent=new Intent();
				intent.setClass(MoreActivity.this, UserSuggestActivity.class);
				startActivity(intent);
				return false;
			}
        });
        
        contactUsPref=findPreference("settings_contact_us");
        contactUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Opens no new screen: the share text from R.string.body_share goes to a send-SMS
				// dialog that uses this activity as its context.
				LX100Utils.openSendSMSDialog(ctx, getString(R.string.body_share));
				return false;
			}
        });
        
        updatePref=findPreference("settings_update");
        updatePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent=new Intent();
				intent.setClass(MoreActivity.this, UpdateActivity.class);
				startActivity(intent);
				return false;
			}
        });
        
        helpPref=findPreference("settings_help");
        helpPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent=new Intent();
				intent.setClass(MoreActivity.this, ManualActivity.class);
				startActivity(intent);
				return false;
			}
        });
	}
}
