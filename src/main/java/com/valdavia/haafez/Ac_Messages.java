package com.valdavia.haafez;

import ir.valdavia.ferdowsi.R;

/**
 * Lists the makers' messages.
 */
public class Ac_Messages extends AboutActivity {

	public Ac_Messages() {
		super(R.layout.activity_messages);
	}
}
