/*
 * Gallery whose single key listener sees every key event before normal handling, and which can
 * wrap selection from one end to the other on left and right.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
	OnKeyListener mOnKeyListener = null;
	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyGallery(Context context) {
		super(context);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean b = false;
		if (mOnKeyListener != null) {
			b = mOnKeyListener.onKey(this,keyCode , event);
		}
		if (b)  {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		mOnKeyListener = l;
	}
	private boolean mIsCirculation = false;
	public void setCirculation(boolean isCirculation) {
	    mIsCirculation = isCirculation;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    int position = 0;
	    boolean b =  super.onKeyDown(keyCode, event);
	    if (mIsCirculation) {
	        switch (keyCode) {
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	                position = getSelectedItemPosition();
	                if (position == 0) {
	                    setSelection(getCount() - 1, true);
	                }                
	                b = true;
	                break;
	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                position = getSelectedItemPosition();
	                if (position == (getCount() - 1)) {
	                    setSelection(0, true);
	                }
	                b = true;
	                break;
	        }
	    }
	    return b;
	}
}
