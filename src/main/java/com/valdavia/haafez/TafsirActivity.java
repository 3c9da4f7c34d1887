/*
 * Shows the interpretation text for one poem. It takes the PoemID extra, subtracts a fixed offset,
 * reads the TextMsg of the first matching Faal row through DBManager, and puts it in the
 * tafsirText view. The screen uses the same fullscreen layout and left sliding menu as
 * ShahnamehPoemsListActivity, sharing its width through the USERSETS MenuWidth preference and
 * measuring it again once from the back button. The isPremium preference decides whether the ad
 * frame is hidden, and the battery receiver registered in onCreate is released in onDestroy.
 */
package com.valdavia.haafez;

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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.valdavia.haafez.UI.PersianTextView;

import ir.valdavia.ferdowsi.R;

public class TafsirActivity extends SlidingFragmentActivity implements View.OnClickListener {

	
	

	private static final String TAG = "NIMA";
	
	
	
	/**
	 * Loaded from the isPremium key; it only controls the local ad frame on this screen.
	 */
	boolean isNOADSPremium = false;
	
	/**
	 * After onCreate this holds the offset-adjusted id used in the Faal query, not the raw extra.
	 */
	private int PoemID =1;
	
	/**
	 * Used only inside onCreate and closed there once the text has been read.
	 */
	private Cursor cursor; 
	
	
	private final BatteryStatusReceiver mBatInfoReceiver = new BatteryStatusReceiver(this);
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Only reads preferences, so it can run before super.onCreate.
    	loadData();
    	
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tafsir);
        
        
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
		
		int width = settings.getInt("MenuWidth", 110);		
		sm.setBehindWidth(width);
		

		final ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);

		ViewTreeObserver vto = ib.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			boolean measured = false;
			@Override
			public void onGlobalLayout() {
				if (!measured) {
					
					SlidingMenu sm = getSlidingMenu();
					// The listener stays registered for later layout passes, but the measured flag
					// lets this resize and preference write run only once.
					ImageButton ib = (ImageButton) findViewById(R.id.backButtonDivaan);
					
					
					sm.setBehindWidth(ib.getHeight());					
					measured = true;
					
					SharedPreferences settings = getSharedPreferences("USERSETS",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// commit writes synchronously, so any screen created next reads the measured
					// width rather than the default of 110.
					editor.putInt("MenuWidth", ib.getHeight());					
					editor.commit();					
				}
				
				
			}
		});
        
		// The starting intent must carry extras; if they lack a PoemID entry, getInt returns 0.
		PoemID = getIntent().getExtras().getInt("PoemID");
		// For example, a PoemID extra of 2130 becomes 1, and the query then looks up PoemId 1.
		PoemID -=2129;
		
        
		
		  
        DBManager db = new DBManager(this);
                  
        Log.v(TAG,"Database is there with version: "+db.getReadableDatabase().getVersion());
          
                String sqlTemp = "select * from Faal where PoemId="+PoemID;
                     
           try{
           	SQLiteDatabase sqlDB = db.getReadableDatabase();
           	cursor = sqlDB.rawQuery(sqlTemp, null);
                    
               Log.v(TAG,"Query Result:"+cursor);
               
               // Only the first matching row is read, even if the query returns several.
               cursor.moveToFirst();
           	// The leading newline and the three trailing newlines add blank space above and below
           	// the text in the view.
           	String Tafsir = "\n";
                
               
               	Tafsir+=cursor.getString(cursor.getColumnIndex("TextMsg"));
               	Tafsir+="\n\n\n";
               	
               	
               	
               PersianTextView ptv = (PersianTextView) findViewById(R.id.tafsirText);
               ptv.setText(Tafsir);
               
               cursor.close();
               // Both the cursor and the database are closed as soon as the text is set, because
               // nothing later in this screen queries them.
               sqlDB.close();
           		}
           catch(SQLiteException e)
           {
           	e.printStackTrace();
           }
           
           
           db.close();
        View v = findViewById(R.id.backButtonDivaan);
        v.setOnClickListener(this);
        v =findViewById(R.id.top_left_option);
        v.setOnClickListener(this);
      
        registerReceiver(mBatInfoReceiver, 
        		new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        ClockTask ct = new ClockTask(this);
        ct.execute();
        
        // Only the ad frame is hidden here; nothing else in this class changes ad behaviour.
        if (isNOADSPremium){
    		findViewById(R.id.adFrame).setVisibility(View.GONE);
    	}
    }
    
   
    private void loadData() {
        SharedPreferences Data = getSharedPreferences("USERSETS", Context.MODE_PRIVATE);       
        isNOADSPremium = Data.getBoolean("isPremium", false);
        Log.d(TAG, "Saved data: NOADS = " + isNOADSPremium);
        
        
    }

	@Override
	public void onClick(View v) {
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
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = true;
	    switch (keyCode) {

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
