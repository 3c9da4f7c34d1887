/*
 * Shows a list of poem titles read from local SQLite files, picked by intent extras: one category,
 * a text search across eight database files, or the saved favourites. Each list row has a matching
 * entry at the same index in three parallel lists that hold its poem id, its database prefix and
 * its favourite flag. onResume builds the list the first time and later rebuilds only the parallel
 * lists from the database. A row tap opens the poem activity or a payment dialog. A heart tap
 * flips the favourite flag in the database. The activity also sets up a sliding menu, a battery
 * receiver and a clock task.
 */
package com.valdavia.haafez;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valdavia.haafez.UI.PersianTextView;

import fr.castorflex.android.flipimageview.library.FlipImageView;

import ir.adad.Adad;
import ir.valdavia.ferdowsi.R;
import ir.valdavia.ferdowsi.StoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back and menu buttons and its own item-click
 * listener.
 */
public class ShahnamehPoemCatListActivity extends SlidingFragmentActivity implements OnClickListener, OnItemClickListener {

	private static final String TAG = "NIMA";

	private ListView lv;
	/**
	 * Rows on screen; row i matches index i of PoemIds, dbNames and Favs, except placeholder rows,
	 * which have no entries in those lists.
	 */
	SampleAdapter adapter;
	/**
	 * Holds the pattern after AESHelper.defaultCostumeEncrypt, not the typed text; openUpPoem
	 * compares it with "" to block taps.
	 */
	private String SearchPattern;
	/**
	 * Shared by every query method; each one reassigns it and closes it after reading.
	 */
	private Cursor cursor;
	/**
	 * Database prefix from the intent; the category query opens the file prefix + "1.db".
	 */
	private String dbName;
	Dialog myDialog;

	/**
	 * Only ever set to false, when a query finds nothing; after that openUpPoem ignores every tap
	 * for the life of the activity.
	 */
	boolean foundAny = true;
	/**
	 * Stays false until loadData reads the saved flag.
	 */
	boolean isPremium = false;

	List<Integer> PoemIds = new ArrayList<Integer>(); // it will hold IDs of displayed poems to later access correct poem after onItemClick
	List<String> dbNames = new ArrayList<String>(); // it will hold DB names of displayed poems to later access correct poem after onItemClick
	List<Integer> Favs = new ArrayList<Integer>(); // it will hold whether the poem is favorite or not (1 or 0)
	private int CatID = 1; // CatID to use to extract poems, if exists
	private final BatteryStatusReceiver mBatInfoReceiver = new BatteryStatusReceiver(this); // to update battery level
	private int rowNum = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_poems_list);
		
		
		setBehindContentView(R.layout.menu_activity_divaan);
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		SharedPreferences settings = getSharedPreferences("USERSETS", Context.MODE_PRIVATE);
		// Starts from the width saved on an earlier run, or 110 on the first run, until the layout
		// listener below measures the real value.
		int width = settings.getInt("MenuWidth", 110);
		menu.setBehindWidth(width);
		
		menu.setFadeDegree(0.35f);
		

		ImageButton ib = (ImageButton)findViewById(R.id.backButtonDivaan);
		ViewTreeObserver vto = ib.getViewTreeObserver();
		// Runs after layout, when the back button has a real height; sets the menu width to that
		// height and saves it so the next launch starts with it. The measured flag limits this to
		// the first callback, though the listener stays registered.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean measured = false;

			@Override
			public void onGlobalLayout() {
				if(!measured) {
					SlidingMenu menu = getSlidingMenu();
					ImageButton ib = (ImageButton)findViewById(R.id.backButtonDivaan);
					menu.setBehindWidth(ib.getHeight());
					measured = true;
					SharedPreferences settings = getSharedPreferences("USERSETS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("MenuWidth", ib.getHeight());
					editor.commit();
				}
			}
		});
		
		lv = (ListView)findViewById(R.id.poemTypes);

		View v = findViewById(R.id.backButtonDivaan);
		v.setOnClickListener(this);
		
		findViewById(R.id.top_left_option).setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		this.registerReceiver(this.mBatInfoReceiver, // Registering BatteryStatusReceiver
		      new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		ClockTask ct = new ClockTask(this); // Execute ClockTask to update clock
		ct.execute();
		// Must run before the isPremium check below, which would otherwise always see false.
		loadData();
		if(isPremium){
			Adad.setDisabled(true);
			findViewById(R.id.adFrame).setVisibility(View.GONE);
		}
	}
	private void loadData() {
		SharedPreferences settings = getSharedPreferences("USERSETS", 0);
		isPremium = settings.getBoolean("isPremium", false);
		
		Log.d(TAG,"Saved data: NOADS = "+isPremium);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.backButtonDivaan){
			finish();
		}else if(v.getId() == R.id.top_left_option){
			// Opens or closes the sliding menu.
			toggle();
		}
	}
	@Override
	protected void onDestroy() {
	    unregisterReceiver(mBatInfoReceiver);//Finally unregister the BatteryStatusReceiver

	    super.onDestroy();
	}
	
	/**
	 * Opens the poem at a list position, or offers the store when that poem is locked.
	 */
	public void openUpPoem(int position) {
		// Blocks taps when the only row is a placeholder: nothing was found, or the search pattern
		// was empty and searchForString added only a message row.
		if (!foundAny || (getIntent().getExtras().containsKey("SearchPattern") && SearchPattern.equals("")))
			return;
		// Placeholder rows lie beyond the end of PoemIds, so their positions are ignored here.
		if (position >= PoemIds.size())
			return;
		int poemid = PoemIds.get(position);
		String dbN = dbNames.get(position);
		// Ids 1 to 10 open for everyone, and all ids open when premium; for example, id 10 opens
		// and id 11 shows the dialog.
		if(isPremium || poemid<11){
		Intent intent;
		intent = new Intent(this,
				ShahnamehPoemActivity.class);
		intent.putExtra("PoemID", poemid);
		// Picks a number from fixed id ranges: below 151 gives 1, 151–180 gives 2, 181–185 gives
		// 3, 186–250 gives 4, 251–400 gives 5, 401–500 gives 6, 501–550 gives 7, and 551 or more
		// gives 8. For example, poemid 200 fails the first three tests and gets 4.
		int dbNum = 8;
		if(poemid < 151)
			dbNum = 1;
		else if(poemid < 181)
			dbNum = 2;
		else if(poemid < 186)
			dbNum = 3;
		else if(poemid < 251)
			dbNum = 4;
		else if(poemid < 401)
			dbNum = 5;
		else if(poemid < 501)
			dbNum = 6;
		else if(poemid < 551)
			dbNum = 7;
		Log.d("CATLIST", "dbNum = "+dbNum+"    poemId = "+poemid+"   dbName = "+dbN);
		intent.putExtra("dbNum", dbNum); 
		intent.putExtra("dbName", dbN);
		intent.putExtra("ListPosition", position);
		// Intent extras take an int[] but not a List<Integer>, so every shown id is copied out and
		// sent with this row's position.
		int[] ids=new int[PoemIds.size()];
		for(int i=0;i<ids.length;i++) 
			ids[i] = PoemIds.get(i);
		
		intent.putExtra("ListPoemIds", ids);
		startActivity(intent);
		Log.d(TAG,"Clicked PoemID="+poemid);
		}else{
			// A new dialog replaces the field on each locked tap; OK opens StoreActivity and
			// closes this list, while No only dismisses the dialog.
			myDialog = new Dialog(this);
	        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        myDialog.setContentView(R.layout.activity_tafsirpayment);
	        ImageButton btn = (ImageButton) myDialog.findViewById(R.id.okPaymentButton);
	        btn.setOnClickListener(new OnClickListener() {   
	            @Override
	            public void onClick(View arg0) {
	            	Intent intent = new Intent(ShahnamehPoemCatListActivity.this, StoreActivity.class);
	            	startActivity(intent);
	            	finish();
	                myDialog.cancel();
	            }
	        });
	        btn = (ImageButton) myDialog.findViewById(R.id.noPaymentButton);
	        btn.setOnClickListener(new OnClickListener() {   
	            @Override
	            public void onClick(View arg0) {
	            	myDialog.cancel();
	            }
	        });
	        myDialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long id) {
		openUpPoem(position);
	}

	public void setListAdapter(SampleAdapter adapter) {
		lv.setAdapter(adapter);
		
	}

	/**
	 * One row: tag holds the title in stored form, and getView decrypts it. noIcon hides the
	 * favourite heart and noNumber hides the number. Every SampleItem built here passes noNumber
	 * true.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;
		public int numRes;
		public boolean noIcon;
		public boolean noNumber;

		public SampleItem(String tag, int iconRes, int numRes, boolean noIcon, boolean noNumber) {
			this.tag = tag;
			this.iconRes = iconRes;
			this.numRes = numRes;
			this.noIcon = noIcon;
			this.noNumber = noNumber;
		}
	}  

	/**
	 * Picks the mode by extras in the order CatID, SearchPattern, fav, so CatID wins when several
	 * are present. Fills the adapter and the parallel lists by appending.
	 */
	private void populateList() {
		adapter = new SampleAdapter(
				this);
		setListAdapter(adapter);
		if (getIntent().getExtras().containsKey("CatID")) {
			CatID = getIntent().getExtras().getInt("CatID");
			dbName = getIntent().getExtras().getString("dbName");
			DBManagerCostum dbManager = new DBManagerCostum(this, dbName +"1.db");
			Log.v(TAG,
					"Database is there with version: "
							+ dbManager.getReadableDatabase().getVersion());
			// Selects every table2 row whose table1_id equals the category id.
			String sql = "select * from table2 where table1_id="+CatID;
			try {
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				Log.v(TAG, "Query Result:" + cursor);
				// An empty result gets a toast and a placeholder row with noIcon set. getView then
				// never reads Favs at that index, which would be past the end of the empty list.
				if(cursor.getCount() < 1){ 
					Toast.makeText(
							getApplicationContext(),
							"موردی یافت نشد.",
							Toast.LENGTH_LONG).show();
				adapter.add(new SampleItem(AESHelper.defaultCostumeEncrypt("موردی یافت نشد."), R.drawable.like,
					R.drawable.num495, true, true));
					foundAny = false;
				}
				// addCursorToListView expects a cursor already on its first row; on an empty
				// cursor isAfterLast is already true, so it adds nothing.
				cursor.moveToFirst();
				
				addCursorToListView(cursor,dbName);
				cursor.close();
				db.close();
				
			} catch (SQLiteException e) { // this catch will execute if database
											// not found
				e.printStackTrace();
			}
			dbManager.close();

		}
		else if (getIntent().getExtras().containsKey("SearchPattern")) {
			SearchPattern = AESHelper
					.defaultCostumeEncrypt(getIntent().getExtras().getString(
							"SearchPattern"));
			searchForString(SearchPattern);
		}
		else if (getIntent().getExtras().containsKey("fav")) {
			// Favourites are read only from sh1.db, up to 500 rows.
			DBManagerCostum dbManager = new DBManagerCostum(this, "sh1.db");
			Log.v(TAG,
					"Database is there with version: "
							+ dbManager.getReadableDatabase().getVersion());
			String sql = "select * from table2 where favourite=1 LIMIT 0, 500";
			try {
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				Log.v(TAG, "Query Result:" + cursor);
				
				cursor.moveToFirst();
				
				addCursorToListView(cursor,"sh");
				cursor.close();
				db.close();
				
			} catch (SQLiteException e) { // this catch will execute if database
											// not found
				e.printStackTrace();
			}
			dbManager.close();
			
			// Checked after loading, because the favourites query has no count test of its own.
			if(PoemIds.size() < 1){ 
				Toast.makeText(
						getApplicationContext(),
						"موردی یافت نشد.",
						Toast.LENGTH_LONG).show();
				adapter.add(new SampleItem(AESHelper.defaultCostumeEncrypt("موردی یافت نشد."), R.drawable.like,
						R.drawable.num495, true, true));
				foundAny = false;
			}
		}
	}
	
	

	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when one is given. The title is set on every call, and
			// the heart and its listener only when the item has an icon.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.poem_list_row2, null);
			}
			if(!getItem(position).noIcon){
			FlipImageView icon = (FlipImageView) convertView
					.findViewById(R.id.row_icon);
			icon.setClickable(false);
			icon.setFocusable(false);
			// The flip state shows the favourite flag at this index. The image is not clickable,
			// so taps go to the surrounding frame.
			if(Favs.get(position) == 1){
				icon.setFlipped(true);
			}
			else{
				icon.setFlipped(false);
			}
			}
			if(!getItem(position).noNumber){
				PersianTextView tv = (PersianTextView) convertView
						.findViewById(R.id.row_iconNum);
				tv.setText(""+getItem(position).numRes);
			}
			PersianTextView title = (PersianTextView) convertView
					.findViewById(R.id.row_title);
			// Decrypts the stored title and drops CR and LF characters, so each title stays on one
			// line.
			title.setText(AESHelper
					.defaultCostumeDecrypt(getItem(position).tag).replace("\n",
							"").replace("\r", ""));
			View PoemFavIcon = convertView
					.findViewById(R.id.row_icon_frame);
			if(!getItem(position).noIcon){
			// The position is read back from the tag when clicked, so a recycled view acts on the
			// row it shows now.
			PoemFavIcon.setTag(position);
			PoemFavIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int tag = (Integer) arg0.getTag();
					// 1 - flag flips the value (1 becomes 0, 0 becomes 1). The new value is then
					// written to table2 of that row's own prefix + "1.db" file.
					Favs.set(tag, 1-Favs.get(tag));
					DBManagerCostum dbManager = new DBManagerCostum(
							ShahnamehPoemCatListActivity.this, dbNames.get(tag) +"1.db");
					try {
						SQLiteDatabase db = dbManager.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put("favourite", Favs.get(tag));
						db.update("table2", cv, "table2_id="+PoemIds.get(tag), null);
						db.close();
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
					dbManager.close();
					// In favourites mode a tapped row is dropped from the adapter and from all
					// three lists at the same index, keeping them aligned. Because tag is an int,
					// remove(int) removes by index, not by value.
					if (getIntent().getExtras().containsKey("fav")) {
						adapter.remove(adapter.getItem(tag));
						Favs.remove(tag);
						PoemIds.remove(tag);
						dbNames.remove(tag);
					}
					adapter.notifyDataSetChanged();
				}
			});
			}
			
			View PoemRow = convertView
					.findViewById(R.id.imageButton15);
			// The row button passes its position to openUpPoem, the same path as onItemClick.
			PoemRow.setTag(position);
			PoemRow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int tag = (Integer) arg0.getTag();
					openUpPoem(tag);
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * Appends one row per cursor record, from the current position to the end. Each record adds
	 * its table2_id, the given prefix and its favourite flag, and the flag chooses the like or
	 * dislike icon.
	 */
	public void addCursorToListView(Cursor cursor, String dbName){
		while (!cursor.isAfterLast()) {
			int PoemID = cursor.getInt(cursor
					.getColumnIndex("table2_id"));
			PoemIds.add(PoemID);
			dbNames.add(dbName);
			if (cursor.getInt(cursor.getColumnIndex("favourite"))==1){
				adapter.add(new SampleItem(cursor.getString(cursor
						.getColumnIndex("title")), R.drawable.like,
						R.drawable.num495, false, true));
				Favs.add(1);
			}
			else{
				adapter.add(new SampleItem(cursor.getString(cursor
						.getColumnIndex("title")), R.drawable.dislike,
						R.drawable.num495, false, true));
				Favs.add(0);
			}
			
			cursor.moveToNext();
		}
	}
/**
 * Searches part1 and part2 of table3 in the file prefix + number + ".db", with at most 300 matches
 * per file. For each match it looks up the title and favourite flag in table2 of prefix + "1.db",
 * using the table3_id as the table2_id.
 */
public void searchForStringInDb(String SearchPattern, String dbName, int dbNameNum){
		
		DBManagerCostum dbManager = new DBManagerCostum(this, dbName + dbNameNum+ ".db");
		Log.v(TAG,
				"Database is there with version: "
						+ dbManager.getReadableDatabase().getVersion());

		String sql = "select * from table3 where (part1 like ?) OR (part2 like ?) LIMIT 0, 300";
		// Wildcards on both sides make it a substring match; the pattern is bound as a query
		// argument.
		String likePattern = "%" + SearchPattern + "%";
		try {
			SQLiteDatabase db = dbManager.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { likePattern, likePattern });
			Log.v(TAG, "Query Result:" + cursor);
			cursor.moveToFirst();
			DBManagerCostum dbManager2 = new DBManagerCostum(this, dbName + "1.db");
			SQLiteDatabase db2 = dbManager2.getReadableDatabase();
			
			while (!cursor.isAfterLast()) {
				int PoemID = cursor.getInt(cursor
						.getColumnIndex("table3_id"));
				PoemIds.add(PoemID);
				dbNames.add(dbName);

				sql = "select * from table2 where table2_id='"+PoemID+"'";
				Cursor cursor2 = db2.rawQuery(sql, null);
				cursor2.moveToFirst();
				if (cursor2.getInt(cursor2.getColumnIndex("favourite"))==1){
					adapter.add(new SampleItem(cursor2.getString(cursor2
							.getColumnIndex("title")), R.drawable.like,
							R.drawable.num495, false, true));
					Favs.add(1);
				}
				else{
					adapter.add(new SampleItem(cursor2.getString(cursor2
							.getColumnIndex("title")), R.drawable.dislike,
							R.drawable.num495, false, true));
					Favs.add(0);
				}
				cursor2.close();
				cursor.moveToNext();
			}
			db2.close();
			dbManager2.close();
			cursor.close();
			db.close();
		} catch (SQLiteException e) { // this catch will execute if database not
										// found
			e.printStackTrace();
		}
		dbManager.close();
	}
/**
 * Same search and lookups as searchForStringInDb, but it fills only the three lists and adds no
 * rows, because the refresh path keeps the existing adapter rows.
 */
public void searchForStringInDbUpdateArray(String SearchPattern, String dbName, int dbNameNum){
	
	DBManagerCostum dbManager = new DBManagerCostum(this, dbName + dbNameNum+ ".db");
	Log.v(TAG,
			"Database is there with version: "
					+ dbManager.getReadableDatabase().getVersion());

	String sql = "select * from table3 where (part1 like ?) OR (part2 like ?) LIMIT 0, 300";
	String likePattern = "%" + SearchPattern + "%";
	try {
		SQLiteDatabase db = dbManager.getReadableDatabase();
		cursor = db.rawQuery(sql, new String[] { likePattern, likePattern });
		Log.v(TAG, "Query Result:" + cursor);
		cursor.moveToFirst();
		DBManagerCostum dbManager2 = new DBManagerCostum(this, dbName + "1.db");
		SQLiteDatabase db2 = dbManager2.getReadableDatabase();
		
		while (!cursor.isAfterLast()) {
			int PoemID = cursor.getInt(cursor
					.getColumnIndex("table3_id"));
			PoemIds.add(PoemID);
			dbNames.add(dbName);

			sql = "select * from table2 where table2_id='"+PoemID+"'";
			Cursor cursor2 = db2.rawQuery(sql, null);
			cursor2.moveToFirst();
			if (cursor2.getInt(cursor2.getColumnIndex("favourite"))==1){
				Favs.add(1);
			}
			else{
				Favs.add(0);
			}
			cursor2.close();
			cursor.moveToNext();
		}
		db2.close();
		dbManager2.close();
		cursor.close();
		db.close();
	} catch (SQLiteException e) { // this catch will execute if database not
									// found
		e.printStackTrace();
	}
	dbManager.close();
}
	/**
	 * Refresh form of searchForString: it rebuilds the lists without touching the adapter, and an
	 * empty pattern adds nothing.
	 */
	private void searchForStringUpdateArray(String SearchPattern) {
		if (!SearchPattern.equals("")) {
			// Queries sh1.db to sh8.db in turn, so one search returns up to 8 × 300 = 2400 rows.
			for (int i = 1;i<9;i++){
				searchForStringInDbUpdateArray(SearchPattern,"sh",i);
				}
			if(PoemIds.size() < 1){ 
			foundAny = false;
			}
		}
		
	}
	/**
	 * Appends results from all eight files. An empty pattern gets only a message row, and
	 * openUpPoem's pattern check then blocks taps on it.
	 */
	private void searchForString(String SearchPattern) {
		
		if (!SearchPattern.equals("")) {
			for (int i = 1;i<9;i++){
				searchForStringInDb(SearchPattern,"sh",i);
			}
			if(PoemIds.size() < 1){
				Toast.makeText(
						getApplicationContext(),
						"موردی یافت نشد.",
						Toast.LENGTH_LONG).show();
				adapter.add(new SampleItem(AESHelper.defaultCostumeEncrypt("موردی یافت نشد."), R.drawable.like,
						R.drawable.num495, true, true));
				foundAny = false;
			}
			
		} else
			adapter.add(new SampleItem(AESHelper.defaultCostumeEncrypt("شما در بخش جستجو متنی را وارد نکردید."),
					R.drawable.like, R.drawable.num495, true, true));
		
	}
	
	/**
	 * Rebuilds the lists from the database in the same mode as populateList, leaving the adapter
	 * rows as they are, so favourite flags changed in the database show up when the rows are
	 * redrawn.
	 */
	private void updateArrays(){ // it is executed onResume - to clear previous data saved in the arrays
		PoemIds.clear();
		Favs.clear();
		dbNames.clear(); 
		rowNum = 1;

		Log.d(TAG, "Arrays Cleared!");
		if (getIntent().getExtras().containsKey("CatID")) {
			CatID = getIntent().getExtras().getInt("CatID");
			dbName = getIntent().getExtras().getString("dbName");
			DBManagerCostum dbManager = new DBManagerCostum(this, dbName +"1.db");
			Log.v(TAG,
					"Database is there with version: "
							+ dbManager.getReadableDatabase().getVersion());
			String sql = "select * from table2 where table1_id="+CatID;
			try {
				SQLiteDatabase db = dbManager.getReadableDatabase();
				cursor = db.rawQuery(sql, null);
				
				Log.v(TAG, "Query Result:" + cursor);
				if(cursor.getCount() < 1){ 
					Toast.makeText(
							getApplicationContext(),
							"موردی یافت نشد.",
							Toast.LENGTH_LONG).show();
					foundAny = false;
				}
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int PoemID = cursor.getInt(cursor
							.getColumnIndex("table2_id"));
					PoemIds.add(PoemID);
					dbNames.add(dbName);
					if (cursor.getInt(cursor.getColumnIndex("favourite"))==1){
						Favs.add(1);
					}
					else{
						Favs.add(0);
					}
						
					cursor.moveToNext();
				}
				
				cursor.close();
				db.close();
				
			} catch (SQLiteException e) { // this catch will execute if database
											// not found
				e.printStackTrace();
			}
			dbManager.close();
			
		}
		else if (getIntent().getExtras().containsKey("SearchPattern")) {
			SearchPattern = AESHelper
					.defaultCostumeEncrypt(getIntent().getExtras().getString(
							"SearchPattern"));
			searchForStringUpdateArray(SearchPattern);

		}
		else if (getIntent().getExtras().containsKey("fav")) {
			{
				DBManagerCostum dbManager = new DBManagerCostum(this, "sh1.db");
				Log.v(TAG,
						"Database is there with version: "
								+ dbManager.getReadableDatabase().getVersion());
				String sql = "select * from table2 where favourite=1 LIMIT 0, 500";
				try {
					SQLiteDatabase db = dbManager.getReadableDatabase();
					cursor = db.rawQuery(sql, null);
					
					
					Log.v(TAG, "Query Result:" + cursor);
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int PoemID = cursor.getInt(cursor
								.getColumnIndex("table2_id"));
						PoemIds.add(PoemID);
						dbNames.add("sh");
						if (cursor.getInt(cursor.getColumnIndex("favourite"))==1){
							Favs.add(1);
						}
						else{
							Favs.add(0);
						}
						cursor.moveToNext();
					}
					
					cursor.close();
					db.close();
					
				} catch (SQLiteException e) { // this catch will execute if
												// database not found
					
					e.printStackTrace();
					
				}
				dbManager.close();
			}
			{
				DBManagerCostum dbManager = new DBManagerCostum(this, "sh1.db");
				Log.v(TAG,
						"Database is there with version: "
								+ dbManager.getReadableDatabase().getVersion());
				String sql = "select * from table2 where favourite=1 LIMIT 0, 500";
				try {
					SQLiteDatabase db = dbManager.getReadableDatabase();
					cursor = db.rawQuery(sql, null);
					
					
					Log.v(TAG, "Query Result:" + cursor);
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int PoemID = cursor.getInt(cursor
								.getColumnIndex("table2_id"));
						PoemIds.add(PoemID);
						dbNames.add("sh");
						if (cursor.getInt(cursor.getColumnIndex("favourite"))==1){
							Favs.add(1);
						}
						else{
							Favs.add(0);
						}
						cursor.moveToNext();
					}
					
					cursor.close();
					db.close();
					
				} catch (SQLiteException e) { // this catch will execute if
												// database not found
					
					e.printStackTrace();
					
				}
				dbManager.close();
			}
			
			
			if(PoemIds.size() < 1){ 
				Toast.makeText(
						getApplicationContext(),
						"موردی یافت نشد.",
						Toast.LENGTH_LONG).show();
				foundAny = false;
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An empty PoemIds means the list was never filled, or nothing was found, so the full
		// build runs; otherwise only the lists are refreshed.
		if(PoemIds.isEmpty())
			populateList();
		else {
			updateArrays();
			// In favourites mode, a flag count that differs from the row count makes the list
			// rebuild from scratch. The lists are cleared first so populateList appends from index
			// 0.
			if(getIntent().getExtras().containsKey("fav") && Favs.size()!=adapter.getCount())
			{
				adapter.clear();
				PoemIds.clear();
				dbNames.clear(); 
				Favs.clear();
				populateList();
			}
		}
		// Redraws the rows so the hearts use the refreshed flags.
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware menu key opens or closes the sliding menu and consumes the event; all other
		// keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
		   toggle();
		   result = true;
		}
		else
		{
		   result = super.onKeyDown(keyCode, event);
		}   
		return result;
	}

	
}
