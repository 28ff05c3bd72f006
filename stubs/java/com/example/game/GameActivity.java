/*
 * Stand-in for the game's launcher activity: on create it gets the SDK as a game does.
 */
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.ISdk;
import cn.uc.gamesdk.loader.SdkLoader;

public class GameActivity extends Activity {

	public ISdk sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = SdkLoader.getInstance().getSdk(getApplication());
	}
}
