/*
 * Splash screen: it starts ad setup, shows the splash layout, stores the display width in
 * AppController.width, and after one second replaces itself with FirstScreenScreen.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.midebex.army.photosuit.editor.AppController;
import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;

public class StartingActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AdLoader().createAds(StartingActivity.this);
		setContentView(R.layout.activity_splash);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    // Screen width is published for later screens.
	    AppController.width = displaymetrics.widthPixels;
	    // The 1000 ms delay keeps the splash visible, and the finish call afterwards takes it off
	    // the back stack, so Back does not return to it.
	    new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(StartingActivity.this, FirstScreenScreen.class));
				finish();
			}
		}, 1000);
	}



}
