/*
 * Shows and edits the alert settings kept in the "EARTHQUAKE_DATA" shared preferences: email, sms,
 * receiver and sender text, the notice type ("email" or "sms") and whether tooltips show. onCreate
 * reads each stored value, puts it into its view, and only then attaches a listener that writes
 * every change straight back with commit(). Because each listener is added after its view is
 * filled, loading the screen writes nothing back. Only user edits are saved.
 */
package com.weltaria.earthquake;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

public class SettingActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		EditText email= (EditText) this.findViewById(R.id.email);
		EditText sms= (EditText) this.findViewById(R.id.sms);
		EditText receiver = ( EditText ) this.findViewById( R.id.receiver );
		EditText sender = (EditText) this.findViewById( R.id.sender );
		RadioGroup grp= (RadioGroup) this.findViewById(R.id.menu);
		CheckBox tooltipBox = (CheckBox)this.findViewById( R.id.show_tooltip ); 
		
		// The defaults set what a first run shows: four empty fields, the email option selected
		// and the tooltip box ticked.
		SharedPreferences ep = this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
		String emailStr = ep.getString("email", "");
		String smsStr = ep.getString("sms", "");
		String receiver_name = ep.getString("receiver", "");
		String sender_name = ep.getString("sender", "");
		String notice_type = ep.getString( "notice_type", "email" );
		boolean show_tooltip = ep.getBoolean( "show_tooltip", true ); 
		
		email.setText(emailStr);
		sms.setText(smsStr);
		receiver.setText( receiver_name );
		sender.setText( sender_name );
		
		// Only the exact string "email" selects the email button. Any other stored value, or a
		// mistyped one, falls through to the sms button.
		if(notice_type.equals("email"))
			grp.check(R.id.email_label);
		else
			grp.check(R.id.sms_label);
		
        // Attached after setText, so the initial text does not trigger a save. Each keystroke
        // commits the field's whole current text. Typing "Al" saves "A" and then "Al", and
        // clearing the field saves "".
        receiver.addTextChangedListener(new TextWatcher() {  
    		public void afterTextChanged(Editable s) {  

    		}  
    		  
    		public void beforeTextChanged(CharSequence s, int start, int count,  
    				int after) {  

    		}  
    		  
    		public void onTextChanged(CharSequence s, int start, int before, int count) {  
				// commit() writes synchronously on the UI thread, so the stored value is up to
				// date as soon as this call returns.
				SharedPreferences ep = SettingActivity.this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
				SharedPreferences.Editor ed = ep.edit();
				ed.putString("receiver",s.toString());
				ed.commit();
				Log.i("receiver", s.toString() );
    		}  
        });
        
        sender.addTextChangedListener(new TextWatcher() {  
    		public void afterTextChanged(Editable s) {  

    		}  
    		  
    		public void beforeTextChanged(CharSequence s, int start, int count,  
    				int after) {  

    		}  
    		  
    		public void onTextChanged(CharSequence s, int start, int before, int count) {  
				SharedPreferences ep = SettingActivity.this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
				SharedPreferences.Editor ed = ep.edit();
				ed.putString("sender",s.toString());
				ed.commit();
				Log.i("sender", s.toString() );
    		}  
        });
        
        // The box is set before its listener exists, so restoring the saved state is not written
        // back as a change.
        tooltipBox.setChecked( show_tooltip );
        tooltipBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				SharedPreferences ep = SettingActivity.this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
				SharedPreferences.Editor ed = ep.edit();
				ed.putBoolean( "show_tooltip",isChecked);
				ed.commit();

			}
		});
        
        // The email and sms watchers follow the same pattern as the receiver watcher, each saving
        // under its own key on every change.
        email.addTextChangedListener(new TextWatcher() {  
    		public void afterTextChanged(Editable s) {  

    		}  
    		  
    		public void beforeTextChanged(CharSequence s, int start, int count,  
    				int after) {  

    		}  
    		  
    		public void onTextChanged(CharSequence s, int start, int before, int count) {  
				SharedPreferences ep = SettingActivity.this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
				SharedPreferences.Editor ed = ep.edit();
				ed.putString("email",s.toString());
				ed.commit();
				Log.i("email", s.toString() );
    		}  
        });
        sms.addTextChangedListener(new TextWatcher() {  
    		public void afterTextChanged(Editable s) {  

    		}  
    		  
    		public void beforeTextChanged(CharSequence s, int start, int count,  
    				int after) {  

    		}  
    		  
    		public void onTextChanged(CharSequence s, int start, int before, int count) {  
				SharedPreferences ep = SettingActivity.this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
				SharedPreferences.Editor ed = ep.edit();
				ed.putString("sms",s.toString());
				ed.commit();
				Log.i("sms", s.toString() );
    		}  
    	 });  
        
    // Registered after grp.check so that selecting the saved option during setup does not trigger
    // a redundant write.
    grp.setOnCheckedChangeListener(this);
	}
	
	/**
	 * Any checkedId other than email_label stores "sms", including -1 from a cleared group. Only
	 * "email" or "sms" is ever written here, matching the two cases onCreate reads back.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.email_label){
			SharedPreferences ep = this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
			SharedPreferences.Editor ed = ep.edit();
			ed.putString("notice_type","email");
			ed.commit();
			Log.i("notice_type", "email");
		}
		else{
			SharedPreferences ep = this.getSharedPreferences( "EARTHQUAKE_DATA", MODE_PRIVATE );
			SharedPreferences.Editor ed = ep.edit();
			ed.putString("notice_type","sms");
			ed.commit();
			Log.i("notice_type", "sms");
			
		}
		
	}
}
