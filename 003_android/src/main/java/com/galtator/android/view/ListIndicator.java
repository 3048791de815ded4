/*
 * A horizontal strip of text tabs that takes focus itself, so its children are highlighted rather
 * than focused. Left and right keys and clicks move the selection, recolour every tab and notify
 * the listener; while the strip is focused they also restyle the selected tab and scroll it into
 * view. Setting the position from code changes the look without notifying.
 */
package com.galtator.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtator.android.R;

public class ListIndicator extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "TextPageIndicator";

    // child view index
    private int mSelectedPos = 0;
    private TabListener mCursorListener;


    /**
     * Screen width in pixels, used to decide whether the selected tab needs scrolling into view.
     */
    private int displayWidth = 0;

    private int focusedResId;
    private int normalResId;

    public ListIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ListIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Blocking descendant focus keeps key events on this layout, so onKeyDown here drives the
        // selection.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        focusedResId = R.drawable.stroke_blue_normal;
        normalResId = R.drawable.stroke_translate;

        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        displayWidth = outMetrics.widthPixels;
    }

    private void setSelectedPos(int position, boolean isFromClick) {
        int count = getChildCount();

        // Out-of-range or unchanged positions are ignored, so the listener is not called for a
        // repeated or edge move.
        if (position < 0 || position >= count || mSelectedPos == position)
            return;

        for (int i = 0; i < count; i++) {
            // Every child must be a TextView, or this cast fails.
            TextView child = (TextView) getChildAt(i);
            if (i == position) {
                child.setTextColor(Color.parseColor("#26c9ff"));
                if (isFocused()) {
                    child.setBackgroundResource(focusedResId);
                    // Example with 150 px tabs: index 8 sits at x 1200 and ends at 1350, which on
                    // a 1280 px screen scrolls the strip to 1200; a tab that fits scrolls back to
                    // 0.
                    if (child.getX() + child.getWidth() > displayWidth) {
                        scrollTo(child.getWidth() * i, 0);
                    } else {
                        scrollTo(0, 0);
                    }
                }
            } else {
                child.setTextColor(Color.parseColor("#ffffff"));
                child.setBackgroundResource(normalResId);
            }
        }

        mSelectedPos = position;

        if (isFromClick && mCursorListener != null)
            mCursorListener.onTabChanged(mSelectedPos);
    }

    public void setSelectedPos(int position) {
        setSelectedPos(position, false);
    }

    public void addTextView(TextView txt, android.view.ViewGroup.LayoutParams params, int style) {
        if (txt != null && txt instanceof TextView) {
            super.addView(txt, params);
            txt.setBackgroundResource(normalResId);
            txt.setTextAppearance(getContext(),style);
            txt.setOnClickListener(this);

            // The tab whose index equals the selected position when it is added gets the highlight
            // colour, for example the first tab while the position is still 0.
            if (getChildCount() == mSelectedPos + 1) {
                txt.setTextColor(Color.parseColor("#26c9ff"));
            }

        } else {
            Log.e(TAG, "addTextView child is null or not textView");
        }
    }

    public int getSelectedPos() {
        return this.mSelectedPos;
    }

    public void registTabListener(TabListener listener) {
        mCursorListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int pos = this.indexOfChild(v);
            setSelectedPos(pos, true);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Moves the focused or normal background onto the selected tab as the strip gains or loses
        // focus.
        if (gainFocus) {
            View child = getChildAt(mSelectedPos);
            if (child != null) {
                child.setBackgroundResource(focusedResId);
            }
        } else {
            View child = getChildAt(mSelectedPos);
            if (child != null) {
                child.setBackgroundResource(normalResId);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right are consumed even at either end, where setSelectedPos ignores the move,
        // so these keys do not move focus out of the strip sideways.
        boolean bResult = true;
        int count = getChildCount();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                setSelectedPos(mSelectedPos - 1, true);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setSelectedPos(mSelectedPos + 1, true);
                break;
            default:
                bResult = super.onKeyDown(keyCode, event);
        }
        return bResult;
    }

    public interface TabListener {
        public void onTabChanged(int cursor);
    }

}
