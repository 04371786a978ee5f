package com.weltaria.earthquake;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen splash that gives way to EarthquakeActivity on the first touch or key.
 */
public class ScreenSafeActivity extends Activity{
	
	
	/**
	 * Any broadcast whose action is this class's full name closes the screen.
	 */
	public BroadcastReceiver finishReceiver = new BroadcastReceiver(){
		public void onReceive(Context con,Intent it){
			ScreenSafeActivity.this.finish();
		}
	};
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver,new IntentFilter(ScreenSafeActivity.class.getName()));
        // Must run before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        
    }
    
    /**
     * The first touch opens EarthquakeActivity and closes this screen; the rest of the gesture finds
     * it finishing and opens nothing. The event is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	super.onTouchEvent(event);
    	if (isFinishing()) return true;
    	Intent i = new Intent(this,EarthquakeActivity.class);
    	this.startActivity(i);
    	this.finish();
    	return true;
    }
    
    /**
     * Leaving the screen ends it, so it is never resumed from the back stack.
     */
    protected void onStop(){
    	super.onStop();
    	this.finish();
    }
    
    
    protected void onDestroy(){
    	super.onDestroy();
    	// Pairs with the registration in onCreate.
    	unregisterReceiver(finishReceiver);
    }
    
    /**
     * Every key, back included, behaves like a touch, so a held key opens nothing more.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	super.onKeyDown(keyCode, event);
    	if (isFinishing()) return true;
    	Intent i = new Intent(this,EarthquakeActivity.class);
    	this.startActivity(i);
    	this.finish();
    	return true;
    }
}
