/*
 * Linear layout for the TV UI that registers itself as its own focus and key listener and passes
 * those events to optional SkyTvView-typed listeners; its onClick passes clicks on in the same
 * way. It can hold one bound object of any type, and it posts child additions to the main thread
 * through a shared handler.
 */
package com.elraro.tv.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SkyTv中的View类
 */
public class SkyTvView extends LinearLayout implements View.OnFocusChangeListener,
		View.OnKeyListener, View.OnClickListener {

	/**
	 * Built on the main looper, so every Runnable given to runOnUiThread runs on the UI thread;
	 * being static, all instances share it.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private Object object = null;

	public SkyTvView(Context context) {
		super(context);

		setOnFocusChangeListener(this);
		setOnKeyListener(this);
	}

	public SkyTvView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnFocusChangeListener(this);
		setOnKeyListener(this);
	}

	public final void setObject(Object res) {
		this.object = res;
	}
	
	/**
	 * Always posts, even when already on the UI thread, so the child is attached later and not
	 * before this call returns.
	 */
	@Override
	public void addView(final View child)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SkyTvView.super.addView(child);
			}
		});
	}
	
	/**
	 * 得到这个view绑定的对象
	 */
	@SuppressWarnings("unchecked")
	public final <T> T getObject(Class<T> clazz) {
		T tmp = null;
		try {
			// The cast is unchecked and clazz only fixes T, so a type mismatch shows up where the
			// caller uses the result, not here.
			tmp = (T) object;
		} catch (Exception e) {

		}
		return tmp;
	}

	/**
	 * 在UI线程中执行
	 * 
	 * @param action
	 */
	protected static final void runOnUiThread(Runnable action) {
		handler.post(action);
	}

	public void setOnTvViewFocusChangeListener(
			OnTvViewFocusChangeListener listener) {
		tvViewFoucsChangelistener = listener;
	}

	public void setOnTvViewKeyListener(OnTvViewKeyListener listener) {
		tvViewKeyListener = listener;
	}

	public void setOnTvViewOnClickListener(OnTvViewOnClickListener listener) {
		tvViewClickListener = listener;
	}

	public interface OnTvViewFocusChangeListener {

		void onTvViewFocusChange(SkyTvView v, boolean hasFocus);
	}

	public interface OnTvViewOnClickListener {
		void onTvViewClick(SkyTvView v);
	}

	public interface OnTvViewKeyListener {

		boolean onTvViewKey(SkyTvView v, int keyCode, KeyEvent event);
	}

	public interface OnTvViewLongClickListener {

		boolean onTvViewLongClick(SkyTvView v);
	}

	public interface OnTvViewTouchListener {

		boolean onTvViewTouch(SkyTvView v, MotionEvent event);
	}

	public interface OnTvViewGenericMotionListener {

		boolean onTvViewGenericMotion(SkyTvView v, MotionEvent event);
	}

	public interface OnTvViewHoverListener {
		boolean onTvViewHover(SkyTvView v, MotionEvent event);
	}

	public interface OnTvViewDragListener {
		boolean onTvViewDrag(SkyTvView v, DragEvent event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// With no listener set, focus changes are ignored.
		if (null != tvViewFoucsChangelistener) {
			tvViewFoucsChangelistener.onTvViewFocusChange(this, hasFocus);
		}
	}

	private OnTvViewFocusChangeListener tvViewFoucsChangelistener = null;
	private OnTvViewKeyListener tvViewKeyListener = null;
	private OnTvViewOnClickListener tvViewClickListener = null;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// The listener's return value decides whether the key is consumed; with no listener, false
		// lets the event continue to normal handling.
		if (null != tvViewKeyListener) {
			return tvViewKeyListener.onTvViewKey(this, keyCode, event);
		}
		return false;
	}

	/**
	 * 释放内容
	 */
	public void clearContent() {
	}

	public void resetContent() {
	}

	@Override
	public void onClick(View v) {
		// Passes this view rather than v, so the listener always receives the SkyTvView.
		if (null != tvViewClickListener) {
			tvViewClickListener.onTvViewClick(this);
		}
	}
}
