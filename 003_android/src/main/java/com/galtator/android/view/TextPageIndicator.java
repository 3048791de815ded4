/*
 * A row of text tabs with a cursor image that slides beneath the selected tab. Tab clicks and
 * left/right keys call the private setSelectedPos, which moves the cursor with one shared animator
 * and paints the selected tab's background. When a move is meant to notify, the animator's end
 * callback reports the new index to the registered TabListener. A separate pre-draw pass centers
 * the cursor under tab 0 once the tabs have widths. A simple mode hides the third tab and drops
 * the last tab from the selectable range.
 */
package com.galtator.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtator.android.R;

public class TextPageIndicator extends RelativeLayout
        implements Animator.AnimatorListener, View.OnClickListener {
    private static final String TAG = "TextPageIndicator";
    ImageView imageView;
    /**
     * When true, the container's last child falls outside the selectable range in setSelectedPos.
     */
    private boolean simpleVer;
    /**
     * A single animator reused by every move; only its values and listener change between moves.
     */
    private ObjectAnimator transAnim;
    ViewGroup viewContainer;
    private LayoutInflater inflater;
    /**
     * Starts at 0, which matches the cursor that onPreDraw places under the first tab.
     */
    private int mSelectedPos;
    private TabListener mCursorListener;
    private Context mContext;
    /**
     * Set once the cursor has been centered, so later pre-draw passes do nothing.
     */
    boolean hasInit;

    public TextPageIndicator(Context context) {
        super(context);
        init();
    }

    public TextPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Only the tabs inflated in init get this listener; children added later would not respond to
     * clicks.
     */
    private void addTabClickListener() {
        int i = this.viewContainer.getChildCount();
        for (int j = 0; j < i; j++)
            viewContainer.getChildAt(j).setOnClickListener(this);
    }

    private void init() {
        this.mContext = getContext();
        getResources();
        this.inflater = LayoutInflater.from(this.mContext);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // This view keeps focus and handles the arrow keys itself instead of the tabs.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        this.inflater.inflate(R.layout.tab_indicator, this);
        this.imageView = (ImageView) findViewById(R.id.cursor);
        this.viewContainer = (ViewGroup) findViewById(R.id.container);
        this.transAnim = new ObjectAnimator();
        this.transAnim.setTarget(this.imageView);
        this.transAnim.setPropertyName("translationX");
        this.transAnim.setDuration(100);
        this.transAnim.addListener(this);

        // Centers the cursor under the first tab once the tabs have been laid out.
        this.viewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                if (!hasInit) {
                    View tv = viewContainer.getChildAt(0);
                    if (tv == null) {
                        // Returning false cancels this draw, so the check runs again on the next
                        // frame.
                        return false;
                    }
                    // For example, a 120 px tab and a 40 px cursor give an offset of (120 - 40) /
                    // 2 = 40.
                    final int offset = (tv.getWidth() - imageView.getWidth()) / 2;
                    ObjectAnimator move = ObjectAnimator.ofFloat(imageView,
                            "translationX", 0.0F, offset);
                    // A zero duration makes this a plain jump; hasInit keeps it from running a
                    // second time.
                    move.setDuration(0);
                    move.start();
                    hasInit = true;
                }
                return true;
            }
        });
        addTabClickListener();
    }

    private void setSelectedPos(int pos, boolean notifyListener) {
        int count;
        if (this.simpleVer) {
            count = viewContainer.getChildCount() - 1;
        } else {
            count = viewContainer.getChildCount();
        }
        // Indexes outside the range and the current index are ignored, so no animation runs and no
        // listener call is made.
        if ((pos < 0) || (pos >= count) || (this.mSelectedPos == pos)) {
            return;
        } else {
            if (notifyListener) {
                // Removed first, so the listener is held once and each change is reported once.
                this.transAnim.removeListener(this);
                this.transAnim.addListener(this);
            } else {
                // A silent move strips this view as a listener, so its end never reaches
                // onAnimationEnd.
                this.transAnim.removeAllListeners();
            }
            View oldTab = this.viewContainer.getChildAt(this.mSelectedPos);
            View newTab = this.viewContainer.getChildAt(pos);
            int oldWidth = oldTab.getWidth();
            int newWidth = newTab.getWidth();
            int cursorWidth = imageView.getWidth();
            // With the old tab at left 0, the new tab at left 120, both 120 px wide and a 40 px
            // cursor, the cursor moves from 40 to 160.
            int fromX = oldTab.getLeft() + (oldWidth - cursorWidth) / 2;
            int toX = newTab.getLeft() + (newWidth - cursorWidth) / 2;
            this.transAnim.setFloatValues(fromX, toX);
            this.transAnim.start();
            // In simple mode the last child is skipped here, so its background is not changed.
            for (int i = 0; i < count; i++) {
                TextView tab = (TextView) this.viewContainer.getChildAt(i);
                if (i == pos)
                    tab.setBackgroundResource(R.drawable.indicator_selected_bg);
                else
                    tab.setBackgroundResource(android.R.color.transparent);
            }
            this.mSelectedPos = pos;
        }
    }

    public void containerChanged(boolean simple) {
        this.simpleVer = simple;
        // The third child is assumed to be a TextView; it is hidden with INVISIBLE, so it still
        // takes up its space.
        TextView thirdTab = (TextView) this.viewContainer.getChildAt(2);
        thirdTab.setBackgroundResource(android.R.color.transparent);
        int visibility;
        if (simple)
            visibility = View.INVISIBLE;
        else
            visibility = View.VISIBLE;
        thirdTab.setVisibility(visibility);
    }

    public void onAnimationCancel(Animator animation) {
    }

    /**
     * This reports mSelectedPos, which has already been set by the time the 100 ms move ends.
     */
    public void onAnimationEnd(Animator animation) {
        if (this.mCursorListener != null) {
            this.mCursorListener.onTabChanged(this.mSelectedPos);
        }
    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onClick(View v) {
        // indexOfChild returns -1 for a view that is not a child, and the range check rejects
        // that.
        setSelectedPos(this.viewContainer.indexOfChild(v), true);
    }

    /**
     * The cursor is shown only while this view has focus.
     */
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus)
            imageView.setVisibility(VISIBLE);
        else
            imageView.setVisibility(INVISIBLE);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        getChildCount();
        switch (keyCode) {
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
            // Left and right are always consumed, even at either end.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // handled is still true here, so key moves notify the listener.
                setSelectedPos(this.mSelectedPos - 1, handled);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                setSelectedPos(this.mSelectedPos + 1, handled);
        }
        return handled;
    }

    public void registTabListener(TextPageIndicator.TabListener listenner) {
        this.mCursorListener = listenner;
    }

    public void setSelectedPos(int pos) {
        // A programmatic selection does not notify the listener.
        setSelectedPos(pos, false);
        // Focus is requested for index 0 even when 0 is already selected and nothing moved.
        if (pos == 0)
            requestFocus();
    }

    public interface TabListener {
        void onTabChanged(int position);
    }
}
