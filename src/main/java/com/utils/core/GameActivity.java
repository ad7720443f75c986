/*
 * Forwards every lifecycle callback, new intent, configuration change, activity result and
 * permission answer to the matching static method of SDKUtils, each time after the framework's own
 * handling has run. onCreate installs a callbacker that logs each finish before it calls
 * SDKUtils.onCreate, so results raised during start-up already have a receiver. SDKUtilsTest picks
 * these log lines out by TAG.
 */
package com.utils.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

/**
 * The game's launcher Activity: hands its lifecycle to SDKUtils; the callbacker logs each result.
 */
public class GameActivity extends Activity {
	/**
	 * Package-visible; SDKUtilsTest reads the logged finish lines under this tag.
	 */
	static final String TAG = "GameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed before SDKUtils.onCreate, so a finish raised during that call is already
		// logged.
		SDKUtils.setCallbacker(new SDKCallbacker() {
			@Override
			public void finish(int responseCode, String message) {
				Log.i(TAG, "finish: " + responseCode + " " + message);
			}
		});
		SDKUtils.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKUtils.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKUtils.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKUtils.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKUtils.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKUtils.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKUtils.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKUtils.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKUtils.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to SDKUtils, and its boolean decides whether the event counts as
		// handled; every other key keeps the framework's default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return SDKUtils.onKeyDown();
		}
		return super.onKeyDown(keyCode, event);
	}
}
