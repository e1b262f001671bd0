package com.sylarel.quinielasmexico.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sylarel.quinielasmexico.R;

/**
 * The live marker of a match row. It shows a still placeholder image; there is no animation.
 */
public final class AnimatedGifImageView extends ImageView {

	public AnimatedGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setAnimatedGif(ImageScaleMode scaleMode) {
		setImageResource(R.drawable.live);
		if (scaleMode == ImageScaleMode.FIT_CENTER) {
			setScaleType(ScaleType.FIT_CENTER);
		} else if (scaleMode == ImageScaleMode.STREACH_TO_FIT) {
			setScaleType(ScaleType.FIT_XY);
		} else {
			setScaleType(ScaleType.CENTER);
		}
	}
}
