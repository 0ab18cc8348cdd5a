/*
 * Marks the app as launched in shared preferences, clearing cached user info only on the run that
 * sets the flag, then starts AppStartActivity in a new task and finishes so this screen leaves the
 * back stack.
 */
package com.zalvebex.store.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvebex.store.util.CacheManager;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;

public class FirstActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		SharedPreferencesLoader.getInstance(this);
		Boolean isFirst = SharedPreferencesLoader.getBoolean("isFirst");
		
		if(!isFirst){
			SharedPreferencesLoader.getInstance(this);
			SharedPreferencesLoader.putBoolean("isFirst", true);
			CacheManager.UserInfo.set(null);
		}	
	
		Intent intent = new Intent(this,AppStartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(intent);
		this.finish();
		
	}
}
