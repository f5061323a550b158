package com.prividex.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView koji ispisuje tekst slovo po slovo i smanjuje velicinu teksta dok tekst ne stane u
 * svoju sirinu.
 */
public class AutoResizeTextView extends TextView {
	private final Handler mHandler = new Handler();
	private CharSequence mText = "";
	private int mIndex;
	private long mDelay;

	private final Runnable characterAdder = new Runnable() {
		public void run() {
			setText(mText.subSequence(0, mIndex++));
			if (mIndex <= mText.length()) {
				mHandler.postDelayed(characterAdder, mDelay);
			}
		}
	};

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts typing the text one letter at a time, one letter every character delay.
	 */
	public void animateText(CharSequence text) {
		mText = text;
		mIndex = 0;
		mHandler.removeCallbacks(characterAdder);
		mHandler.postDelayed(characterAdder, mDelay);
	}

	public void setCharacterDelay(long millis) {
		mDelay = millis;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		fitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		fitText(w);
	}

	/**
	 * Shrinks the text one pixel at a time until it fits the width on one line.
	 */
	private void fitText(int viewWidth) {
		int width = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (width <= 0) {
			// not laid out yet
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = getTextSize();
		paint.setTextSize(size);
		while (size > 1 && paint.measureText(text) > width) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
