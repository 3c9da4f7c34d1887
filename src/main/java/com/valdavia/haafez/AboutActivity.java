/*
 * A full-screen, title-less screen that inflates one layout and closes when its back button is
 * tapped. The no-argument constructor uses the about layout. Subclasses such as the messages and
 * contact screens pass their own layout to the protected constructor and reuse the rest unchanged.
 */
package com.valdavia.haafez;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ir.valdavia.ferdowsi.R;

/**
 * Shows the app's about text.
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private final int layout;

	public AboutActivity() {
		this(R.layout.activity_about);
	}

	/** For the screens that differ from this one only in their layout. */
	protected AboutActivity(int layout) {
		this.layout = layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView adds content, or Android
		// throws, so this call keeps its place ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(layout);
		findViewById(R.id.backButtonDivaan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
