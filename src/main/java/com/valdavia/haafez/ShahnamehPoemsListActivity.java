/*
 * Lists every row of table1 from the sh1.db database, titled from its title column, and opens
 * ShahnamehPoemCatListActivity for the row the user taps. onCreate fills a SampleAdapter and the
 * table1_ids list in the same loop, so for every position below table1_ids.size() the list row and
 * the stored id come from the same table1 row; onItemClick depends on that order. A left sliding
 * menu takes its width from the USERSETS MenuWidth preference and is measured again once from the
 * back button after layout. A battery receiver registered in onCreate is released in onDestroy,
 * and the isPremium preference switches ads off.
 */
package com.valdavia.haafez;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valdavia.haafez.UI.PersianTextView;

import ir.adad.Adad;
import ir.valdavia.ferdowsi.R;

import java.util.ArrayList;
import java.util.List;

public class ShahnamehPoemsListActivity extends SlidingFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	

	private static final String TAG = "NIMA";
	
	/**
	 * False until loadData reads the isPremium key near the end of onCreate.
	 */
	boolean isPremium = false;
	
	boolean foundAny = true;
	
	/**
	 * Filled in cursor order, so index i holds the table1_id shown at list position i.
	 */
	List<Integer> table1_ids = new ArrayList<Integer>();
	
	/**
	 * Registered for ACTION_BATTERY_CHANGED in onCreate; each registration must be matched by the
	 * unregister in onDestroy.
	 */
	private final BatteryStatusReceiver mBatInfoReceiver = new BatteryStatusReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_poems_list);
        
        
     // set the Behind View
        setBehindContentView(R.layout.menu_activity_divaan);

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);

        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        SharedPreferences settings = getSharedPreferences("USERSETS",Context.MODE_PRIVATE);
		// Starts from the width saved by an earlier layout pass, or 110 on first run, until the
		// listener below measures the real button.
		int width = settings.getInt("MenuWidth", 110);
		sm.setBehindWidth(width);
		

		final ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);

		ViewTreeObserver vto = ib.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			// The listener stays registered and fires on every layout pass, so this flag limits
			// the resize and the preference write to the first pass.
			boolean measured = false;
			@Override
			public void onGlobalLayout() {
				if (!measured) {
					SlidingMenu sm = getSlidingMenu();
					ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);
					
					
					// The menu width becomes the back button's height in pixels, so the menu and
					// the button are sized to match.
					sm.setBehindWidth(ib.getHeight());
					measured = true;
					
					SharedPreferences settings = getSharedPreferences("USERSETS",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("MenuWidth", ib.getHeight());					
					// commit writes synchronously, so the next activity that reads MenuWidth in
					// its onCreate already sees the measured value.
					editor.commit();
				}
				
				
			}
		});
        
        
        SampleAdapter adapter = new SampleAdapter(this);
        
        DBManagerCostum dbc = new DBManagerCostum(this,"sh1.db");
        
        Log.v(TAG,"Database is there with version: "+dbc.getReadableDatabase().getVersion());
        
        try{
        // The where 1=1 clause has no effect on the result; the query returns all rows of table1.
        String sqlTemp = "select * from table1 where 1=1";
        SQLiteDatabase db = dbc.getReadableDatabase();
        Cursor cursor = db.rawQuery(sqlTemp, null);
        
           Log.v(TAG,"Query Result:"+cursor);
           
           // With an empty table the loop adds no ids, so this single notice row sits at position
           // 0 with table1_ids empty, and onItemClick ignores taps on it.
           if (cursor.getCount() < 1){
   			String ms = "موردی یافت نشد";
   			Toast.makeText(getApplicationContext(), ms, Toast.LENGTH_LONG).show();
   			// The text is encrypted here because getView passes every tag through
   			// defaultCostumeDecrypt before showing it.
   			adapter.add(new SampleItem(AESHelper.defaultCostumeEncrypt(ms),
							R.drawable.like, 495,true,true));          	 
               }
           
               String title; int numOfPoem; int id;
               
               cursor.moveToFirst();
               
               while (!cursor.isAfterLast()){
           		id = cursor.getInt(cursor.getColumnIndex("table1_id"));
           		table1_ids.add(id);
           		// Runs one count query per table1 row, so 3 rows in table1 mean 4 queries in all.
           		sqlTemp = "select count(*) from table2 where table1_id=" + id;
           		Cursor countCursor = db.rawQuery(sqlTemp, null);
           		countCursor.moveToFirst();
           		numOfPoem = countCursor.getInt(0);
           		// Closed on each pass so that a cursor is not left open for every row.
           		countCursor.close();
           		title = cursor.getString(cursor.getColumnIndex("title"));
           		// The title is stored exactly as read from the database, with no encrypt step;
           		// getView's decrypt call is applied to it like every other tag.
           		adapter.add(new SampleItem(title, R.drawable.menu_favourite, numOfPoem,true,true));
           		cursor.moveToNext();
           	}
               cursor.close();
               // This trailing row with an empty tag sits at index table1_ids.size(), so taps on
               // it fail the range check in onItemClick.
               adapter.add(new SampleItem("", R.drawable.menu_favourite, 1,true,true));
                
           
           }
           catch(SQLiteException e)
           {
           	// On failure the list keeps only the rows added before the exception and gets no
           	// trailing blank row.
           	e.printStackTrace();
           }
       
        
        
        ListView list = (ListView) findViewById(R.id.poemTypes);
        list.setBackgroundColor(Color.TRANSPARENT);
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
        
        View v = findViewById(R.id.backButtonDivaan);
        v.setOnClickListener(this);
        v =findViewById(R.id.top_left_option);
        v.setOnClickListener(this);
        

        registerReceiver(mBatInfoReceiver, 
        		new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        ClockTask ct = new ClockTask(this);
        ct.execute();
        
        // Restore preferences
        loadData();
        // Don't show ads if it's premium
        if (isPremium){
        	// disable Global
			Adad.setDisabled(true);
			// disable Local
			findViewById(R.id.adFrame).setVisibility(View.GONE);
            }
    }
    
    private void loadData() {
        SharedPreferences Data = getSharedPreferences("USERSETS", Context.MODE_PRIVATE);       
        isPremium = Data.getBoolean("isPremium", false);
        Log.d(TAG, "Saved data: NOADS = " + isPremium);
        
        
    }

	@Override
	public void onClick(View v) {
		// The back button closes this screen, and the top-left option opens or closes the sliding
		// menu.
		if (v.getId() ==R.id.backButtonDivaan)
			this.finish();
		else if (v.getId() ==R.id.top_left_option)
	        {
	        	this.toggle();	        	
	        }
		
	}
	@Override
	  protected void onDestroy() {
	    unregisterReceiver(mBatInfoReceiver);
	    
	    super.onDestroy();
	    }
	
	
	/**
	 * One list row; tag holds the text to decrypt for the title, and the two flags tell getView to
	 * skip the icon and to hide the number frame.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;
		public boolean noIcon;
		public int numRes;
		public boolean noNumber;
		
		public SampleItem(String tag, int iconRes, int numRes,boolean noIcon, boolean noNumber) {
			this.tag = tag; 
			this.iconRes = iconRes;
			this.numRes= numRes;
			this.noIcon = noIcon;
			this.noNumber =noNumber;
			}
		
		
		
		
			
		}
	
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			// Passes 0 as the resource, because getView inflates poem_list_row itself.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView supplies one and inflates a new row only
			// otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.poem_list_row, null);
			}
			
			
			// When noIcon is set, the icon view keeps whatever the layout or the recycled row
			// already shows.
			if (!getItem(position).noIcon){
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			}
			    
			if (!getItem(position).noNumber){
			PersianTextView tv = (PersianTextView) convertView
			.findViewById(R.id.row_iconNum);
					    tv.setText(""+getItem(position).numRes);
			}
			else  {View fp = convertView.findViewById(R.id.num_frame);
			fp.setVisibility(View.GONE);
			}
			
			PersianTextView titletv = (PersianTextView) convertView.findViewById(R.id.row_title);
			String decTitle = AESHelper.defaultCostumeDecrypt(getItem(position).tag);
			titletv.setText(decTitle);
			
			
			return convertView;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "Position Pressed: " + position);		
		// Positions at or beyond table1_ids.size() are the notice row or the trailing blank row
		// and open nothing.
		if (position <table1_ids.size()){
			Intent intent = new Intent(this, ShahnamehPoemCatListActivity.class);
    		intent.putExtra("CatID", table1_ids.get(position));
    		// "sh" is passed as the database name for the next screen.
    		intent.putExtra("dbName", "sh");
    		startActivity(intent);		
		}			
	}
	
	
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;
	    switch (keyCode) {

	    // The menu key opens or closes the sliding menu and consumes the event by returning true.
	    case KeyEvent.KEYCODE_MENU:        // Options Button was pressed
	      toggle();
	      break;

	    default:                           // All other keys get the default handling
	      result = super.onKeyDown(keyCode, event);
	      break;
	    }

	    return result;
	  }
}
