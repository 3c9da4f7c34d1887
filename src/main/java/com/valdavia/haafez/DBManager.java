package com.valdavia.haafez;

import android.content.Context;

/**
 * Opens hafez.db, the database of the tafsir texts.
 */
public class DBManager extends DBManagerCostum {

	public DBManager(Context context) {
		super(context, "hafez.db");
	}
}
