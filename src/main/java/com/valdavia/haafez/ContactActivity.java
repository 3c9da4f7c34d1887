package com.valdavia.haafez;

import ir.valdavia.ferdowsi.R;

/**
 * Shows the makers' address, site and mail, as links.
 */
public class ContactActivity extends AboutActivity {

	public ContactActivity() {
		super(R.layout.activity_contact);
	}
}
