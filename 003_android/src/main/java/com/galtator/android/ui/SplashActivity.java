/*
 * Start screen: starts the service, sends the start broadcast and warns with a toast when no
 * network is found. On a first launch, per the "flag" value MainActivity later clears, it shows a
 * welcome image fading from 0.3 to full opacity over 15 seconds; otherwise it goes straight to
 * MainActivity.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtator.android.R;
import com.galtator.android.utils.NetworkUtils;

public class SplashActivity extends Activity {
	AlphaAnimation fadeAnimation;
	ImageView welcomeImage = null;
	final void startMainActivity() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack.
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		intent.setClassName("com.galtator.android", "com.galtator.android.MyService");
		startService(intent);
		sendBroadcast(new Intent("com.galtator.android.START_SERVER"));
		NetworkUtils.init();
		boolean isConnected = NetworkUtils.isNetworkAvailable(this);
		if (!isConnected) {
			Toast.makeText(this,"检测到系统没有联网，该应用必须联网后使用!",Toast.LENGTH_LONG).show();
		}
		SharedPreferences sp = getSharedPreferences("Acitivity", Context.MODE_PRIVATE);
		// Only this read happens here; the flag stays true until MainActivity clears it, so the
		// splash returns until the main screen has opened once.
		boolean firstLaunch = sp.getBoolean("flag", true);
		if (firstLaunch) {
			setContentView(R.layout.splash_layout);
			welcomeImage = (ImageView)findViewById(R.id.welcome_img);
			fadeAnimation = new AlphaAnimation(0.3f, 1.0f);
			fadeAnimation.setDuration(15*1000);
			welcomeImage.startAnimation(fadeAnimation);
			fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
		} else {
			startMainActivity();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		startMainActivity();
		return true;
	}
	
}
