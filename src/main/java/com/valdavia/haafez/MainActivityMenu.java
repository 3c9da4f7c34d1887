/*
 * Wires the buttons of a host activity's sliding menu to their destinations and keeps the font
 * choice, font size and Persian-fix flag edited in a SettingsActivity dialog. The two-argument
 * constructor loads those three values from USERSETS, builds the dialog and binds its spinner,
 * seek bar and checkbox so each change updates the fields; the host reads them back through the
 * getters to persist them. onClick maps each menu button id to an intent started on the host
 * activity, ranging from internal screens to web pages and a share chooser. The fields live only
 * in memory until the host saves them.
 */
package com.valdavia.haafez;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;
import ir.valdavia.help.HelpActivity2;

public class MainActivityMenu extends Activity implements View.OnClickListener,
		OnItemSelectedListener {
	/**
	 * Host activity: views are looked up on it and every intent is started from it.
	 */
	Activity activity;
	/**
	 * Used to build intents and the settings dialog; the one-argument constructor sets it to the
	 * activity itself.
	 */
	Context ctx;
	SettingsActivity sa;
	int font_number;
	int font_size;
	boolean fix_persian_enable;

	SharedPreferences settings;
	SharedPreferences.Editor editor;

	/**
	 * This constructor wires fewer buttons and loads no preferences, so the font fields stay 0, 0
	 * and false and sa stays null until settings is first tapped. The activity serves as the
	 * context.
	 */
	public MainActivityMenu(Activity activity) {
		this.activity = activity;
		this.ctx = activity;

		ImageButton ib = (ImageButton) activity.findViewById(R.id.imageButton14);
		ib.setOnClickListener(this);

		ImageButton ib1 = (ImageButton) activity
				.findViewById(R.id.imageButton5);
		ib1.setOnClickListener(this);

		ImageButton ib2 = (ImageButton) activity
				.findViewById(R.id.imageButton55);
		ib2.setOnClickListener(this);

		ImageButton ib3 = (ImageButton) activity.findViewById(R.id.searchButton1);
		ib3.setOnClickListener(this);

		ImageButton ib4 = (ImageButton) activity.findViewById(R.id.imageButton15);
		ib4.setOnClickListener(this);

		ImageButton ib5 = (ImageButton) activity
				.findViewById(R.id.menu_about_us);
		ib5.setOnClickListener(this);

		ImageButton ib6 = (ImageButton) activity
				.findViewById(R.id.rahnamaImageButton);
		ib6.setOnClickListener(this);

		View v = activity.findViewById(R.id.reddesignwebsite);
		v.setOnClickListener(this);
	}

	public int getFontNumber() {
		return font_number;
	}

	public int getFontSize() {
		return font_size;
	}

	public boolean getFixPersianEnable() {
		return fix_persian_enable;
	}

	/**
	 * Pushes the current field values into the dialog's widgets and then listens for changes;
	 * calling it on a new dialog binds that dialog the same way.
	 */
	public void SetSettings(final SettingsActivity sa) {
		Spinner s = (Spinner) sa.findViewById(R.id.spinner);
		s.setOnItemSelectedListener(this);
		// font_number is used directly as the spinner position, so a saved value of 0 selects the
		// first entry.
		s.setSelection(font_number);
		SeekBar sb = (SeekBar) sa.findViewById(R.id.seekBar);

		// The seek bar is offset by 12: a font size of 14 shows progress 2, and dragging to 6 sets
		// font_size to 18.
		sb.setProgress(font_size - 12);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Updates while the user drags, not only on release, so the value is current
				// whenever the host saves it.
				font_size = progress + 12;
			}
		});
		CheckBox cb = (CheckBox) sa.findViewById(R.id.checkBox);
		cb.setChecked(fix_persian_enable);
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				fix_persian_enable = isChecked;
			}
		});

	}

	public MainActivityMenu(Activity activity, Context context) {
		this.activity = activity;
		this.ctx = context;
		// This constructor builds the dialog eagerly, so sa is set here and the lazy creation in
		// onClick serves the one-argument constructor.
		sa = new SettingsActivity(ctx);
		sa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sa.setContentView(R.layout.activity_setting);
		settings = activity.getSharedPreferences("USERSETS", Context.MODE_PRIVATE);
		// Defaults match a first run: entry 0, size 14 and the fix enabled; SetSettings comes
		// after these reads so the widgets show them.
		this.font_number = settings.getInt("FontNumber", 0);
		this.font_size = settings.getInt("FontSize", 14);
		fix_persian_enable = settings.getBoolean("fix_persian_enable", true);
		SetSettings(sa);

		ImageButton ib = (ImageButton) activity.findViewById(R.id.imageButton14);
		ib.setOnClickListener(this);

		ImageButton ib1 = (ImageButton) activity
				.findViewById(R.id.imageButton5);
		ib1.setOnClickListener(this);

		ImageButton ib2 = (ImageButton) activity
				.findViewById(R.id.imageButton55);
		ib2.setOnClickListener(this);

		ImageButton ib3 = (ImageButton) activity.findViewById(R.id.searchButton1);
		ib3.setOnClickListener(this);

		ImageButton ib4 = (ImageButton) activity.findViewById(R.id.imageButton15);
		ib4.setOnClickListener(this);

		ImageButton ib5 = (ImageButton) activity
				.findViewById(R.id.menu_about_us);
		ib5.setOnClickListener(this);

		ImageButton ib6 = (ImageButton) activity
				.findViewById(R.id.messagesActivity);
		ib6.setOnClickListener(this);

		ImageButton ib7 = (ImageButton) activity.findViewById(R.id.karyar);
		ib7.setOnClickListener(this);

		ImageButton ib8 = (ImageButton) activity.findViewById(R.id.hafez);
		ib8.setOnClickListener(this);

		ImageButton ib9 = (ImageButton) activity.findViewById(R.id.molana);
		ib9.setOnClickListener(this);

		ImageButton ib10 = (ImageButton) activity.findViewById(R.id.saadi);
		ib10.setOnClickListener(this);

		ImageButton ib11 = (ImageButton) activity.findViewById(R.id.tourist);
		ib11.setOnClickListener(this);

		ImageButton ib12 = (ImageButton) activity.findViewById(R.id.rate_us);
		ib12.setOnClickListener(this);

		ImageButton ib13 = (ImageButton) activity.findViewById(R.id.moarrefi);
		ib13.setOnClickListener(this);
		
		ImageButton ib14 = (ImageButton) activity
				.findViewById(R.id.rahnamaImageButton);
		ib14.setOnClickListener(this);
		
		View v = activity.findViewById(R.id.reddesignwebsite);
		v.setOnClickListener(this);	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Only the position is stored; the selected item's value is not read.
		font_number = pos;
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onPause() {
		// Relies on sa having been built, either by the two-argument constructor or by a settings
		// tap.
		sa.dismiss();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		sa.dismiss();
		super.onDestroy();
	}

	/**
	 * Buttons are matched by id; a click from any id not listed here does nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.imageButton14) {
			Intent intent = new Intent(ctx, StoreActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.imageButton5) {
			// create sa dialog only if it not exists
			if (sa == null) {
				sa = new SettingsActivity(ctx);
				sa.requestWindowFeature(Window.FEATURE_NO_TITLE);
				sa.setContentView(R.layout.activity_setting);
				SetSettings(sa);
				sa.show();
			} else if (!sa.isShowing()) { // sa is rendered so show it
				sa.show();
			}
		} else if (v.getId() == R.id.imageButton55) {
			Intent intent = new Intent(ctx, ContactActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.searchButton1) {
			Intent intent = new Intent(ctx, ShahnamehPoemCatListActivity.class);
			// The search text is read at tap time from the host's searchText field and passed as
			// SearchPattern; an empty string is passed unchanged.
			EditText et = (EditText) activity.findViewById(R.id.searchText);
			String pattern = et.getText().toString();
			intent.putExtra("SearchPattern", pattern);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.imageButton15) {
			Intent intent = new Intent(ctx, ShahnamehPoemCatListActivity.class);
			// Opens the same list screen as search, but with a fav extra of 1 instead of a search
			// pattern.
			intent.putExtra("fav", 1);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.menu_about_us) {
			Intent intent = new Intent(ctx, AboutActivity.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.messagesActivity) {
			Intent intent = new Intent(ctx, Ac_Messages.class);
			activity.startActivity(intent);
		} else if (v.getId() == R.id.hafez) {
			// Each of these branches opens a web page for a given app id with a view intent;
			// startActivity throws if no installed app can handle it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://cafebazaar.ir/app/?id=ir.valdavia.hafez"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.molana) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://cafebazaar.ir/app/?id=ir.valdavia.molana"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.saadi) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://cafebazaar.ir/app/?id=ir.valdavia.saadi"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.karyar) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://cafebazaar.ir/app/?id=ir.valdavia.karyar"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.tourist) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://cafebazaar.ir/app/?id=ir.valdavia.tourist"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.rate_us) {
			// Uses an edit action rather than a view action on the same kind of page.
			Intent intent = new Intent(Intent.ACTION_EDIT,
					Uri.parse("http://cafebazaar.ir/app/?id=ir.valdavia.ferdowsi"));
			activity.startActivity(intent);
		} else if (v.getId() == R.id.moarrefi) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.moarrefi_subject)); 
			sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.moarrefi_body));
			// Wrapping in a chooser lets the user pick a sharing app each time; subject and body
			// come from string resources.
			activity.startActivity(Intent.createChooser(sendIntent,
					"Share via"));
		} else if (v.getId() == R.id.rahnamaImageButton) {
			Intent intent = new Intent(ctx, HelpActivity2.class);
			activity.startActivity(intent);
		}else if (v.getId() == R.id.reddesignwebsite) {
			
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.studio.example"));
			activity.startActivity(intent);
		}

	}
}
