/*
 * Hands the Application to SDKUtils.initApp right after the framework's onCreate.
 */
package com.utils.core;

import android.app.Application;

/**
 * The game's Application: starts the SDK layer.
 */
public class GameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SDKUtils.initApp(this);
	}
}
