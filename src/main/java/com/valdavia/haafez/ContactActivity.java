package com.valdavia.haafez;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ir.valdavia.ferdowsi.R;

/**
 * Shows the makers' address, site and mail, as links.
 */
public class ContactActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_contact);
		findViewById(R.id.backButtonDivaan).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
