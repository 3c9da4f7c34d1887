/*
 * Stand-in for the FlipImageView library (not served by any registry): an ImageView that is
 * flipped or not. Its drawable is a selector whose activated state is the flipped image.
 */
package fr.castorflex.android.flipimageview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlipImageView extends ImageView {

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlipped(boolean flipped) {
		setActivated(flipped);
	}
}
