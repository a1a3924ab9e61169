/*
 * Creates the activity through GameActivity, then calls initApplication after the base creation
 * has returned.
 */
package com.beltatix.racer;

import android.os.Bundle;

import com.beltatix.unity.app.GameActivity;

/**
 * The game's activity, which Android launches.
 */
public class MainActivity extends GameActivity {
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		initApplication();
	}
}
