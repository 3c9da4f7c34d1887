/*
 * Full-screen store whose onClick treats the back button as close and every other registered
 * click, here only the buy button, as a premium purchase through StoreBilling. A failed purchase
 * leaves the screen open with a long toast. The saved flag is the one the poem screens read to
 * drop ads.
 */
package ir.valdavia.ferdowsi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import billing.StoreBilling;

/**
 * Offers premium: all poems and no ads. A paid purchase saves isPremium in USERSETS and closes
 * the store; an unpaid one saves nothing.
 */
public class StoreActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_store);
		findViewById(R.id.backButtonDivaan).setOnClickListener(this);
		findViewById(R.id.buyButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButtonDivaan) {
			finish();
		} else if (StoreBilling.purchase("premium")) {
			SharedPreferences.Editor editor = getSharedPreferences("USERSETS", 0).edit();
			editor.putBoolean("isPremium", true);
			// commit writes synchronously, so the flag is on disk before the screen finishes and
			// the next screen reads it.
			editor.commit();
			finish();
		} else {
			Toast.makeText(this, R.string.store_failed, Toast.LENGTH_LONG).show();
		}
	}
}
