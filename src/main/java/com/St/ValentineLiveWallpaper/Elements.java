/*
 * Holds one sprite's bitmap, position, scale, rotation and alpha; the wallpaper engine changes
 * these each frame, and generate marks sprites that are removed once they leave the screen.
 */
package com.St.ValentineLiveWallpaper;

import android.graphics.Bitmap;

public class Elements {
	Bitmap b;
	int x, y;
	float scale;
	int rotate;
	boolean generate;
	int alpha;
	boolean alphaTag, rotateTag, scaleTag;

	public Elements(Bitmap b, int x, int y, float scale, int rotate,
			boolean generate, int alpha) {
		this.b = b;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.rotate = rotate;
		this.generate = generate;
		this.alpha = alpha;
		alphaTag=false;
		this.scaleTag=false;
	}

}
