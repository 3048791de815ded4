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

/**
 * Tab bar with a sliding cursor under the selected tab. Tabs are the children of the container,
 * and each one within the selectable range must be a TextView.
 */
public class TextPageIndicator extends RelativeLayout
        implements Animator.AnimatorListener, View.OnClickListener {
    private static final String TAG = "TextPageIndicator";
    ImageView imageView;
    private boolean simpleVer;
    private ObjectAnimator transAnim;
    ViewGroup viewContainer;
    private LayoutInflater inflater;
    private int mSelectedPos;
    private TabListener mCursorListener;
    private Context mContext;
    boolean hasInit;

    public TextPageIndicator(Context paramContext) {
        super(paramContext);
        init();
    }

    public TextPageIndicator(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init();
    }

    public TextPageIndicator(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init();
    }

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
        // 393216 is FOCUS_BLOCK_DESCENDANTS, so this view keeps focus and handles the arrow keys
        // itself instead of the tabs.
        setDescendantFocusability(393216);
        this.inflater.inflate(R.layout.tab_indicator, this);
        this.imageView = ((ImageView) findViewById(R.id.cursor));
        this.viewContainer = ((ViewGroup) findViewById(R.id.container));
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
                        // Returning false cancels this frame's draw, so the check runs again on
                        // the next pass until a first tab exists.
                        return false;
                    }
                    // Centers the cursor under tab 0. For example, a 120px tab and a 40px cursor
                    // give an offset of 40.
                    final int offset = (tv.getWidth() - imageView.getWidth()) / 2;
                    ObjectAnimator move = ObjectAnimator.ofFloat(imageView,
                            "translationX", new float[]{0.0F, offset});
                    move.setDuration(0);
                    move.start();
                    hasInit = true;
                }
                return true;
            }
        });
        // Only tabs present after the inflate above get click handling.
        addTabClickListener();
    }

    private void setSelectedPos(int paramInt, boolean paramBoolean) {
        int count;
        if (this.simpleVer) {
            // In the simple version, the last child is outside the selectable range.
            count = viewContainer.getChildCount() - 1;
        } else {
            count = viewContainer.getChildCount();
        }
        // Out-of-range indexes, including -1 from indexOfChild, and reselecting the current tab do
        // nothing.
        if ((paramInt < 0) || (paramInt >= count) || (this.mSelectedPos == paramInt)) {
            return;
        } else {
            if (paramBoolean) {
                // Removed first, so the listener is held once and each change is reported once.
                this.transAnim.removeListener(this);
                this.transAnim.addListener(this);
            } else {
                // Without listeners, the animation ends without calling onTabChanged.
                this.transAnim.removeAllListeners();
            }
            View localView1 = this.viewContainer.getChildAt(this.mSelectedPos);
            View localView2 = this.viewContainer.getChildAt(paramInt);
            int i = localView1.getWidth();
            int j = localView2.getWidth();
            int k = imageView.getWidth();
            // Cursor x positions are tab centers relative to the container. For example, a tab at
            // left 120 that is 100 wide, with a 40px cursor, gives 150.
            int m = localView1.getLeft() + (i - k) / 2;
            int n = localView2.getLeft() + (j - k) / 2;
            this.transAnim.setFloatValues(new float[]{m, n});
            this.transAnim.start();
            for (int i1 = 0; i1 < count; i1++) {
                TextView localTextView = (TextView) this.viewContainer.getChildAt(i1);
                if (i1 == paramInt)
                    localTextView.setBackgroundResource(R.drawable.indicator_selected_bg);
                else
                    localTextView.setBackgroundResource(android.R.color.transparent);
            }
            // This is set before the animation ends, so onAnimationEnd reports the new index.
            this.mSelectedPos = paramInt;
        }
    }

    public void containerChanged(boolean paramBoolean) {
        this.simpleVer = paramBoolean;
        // Requires at least three children.
        TextView localTextView = (TextView) this.viewContainer.getChildAt(2);
        localTextView.setBackgroundResource(android.R.color.transparent);
        int i;
        if (paramBoolean)
            i = View.INVISIBLE;
        else
            i = View.VISIBLE;
        localTextView.setVisibility(i);
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationEnd(Animator paramAnimator) {
        if (this.mCursorListener != null) {
            this.mCursorListener.onTabChanged(this.mSelectedPos);
        }
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }

    public void onAnimationStart(Animator paramAnimator) {
    }

    public void onClick(View paramView) {
        setSelectedPos(this.viewContainer.indexOfChild(paramView), true);
    }

    protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect) {
        super.onFocusChanged(paramBoolean, paramInt, paramRect);
        if (paramBoolean)
            imageView.setVisibility(VISIBLE);
        else
            imageView.setVisibility(INVISIBLE);
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean bool = true;
        getChildCount();
        switch (paramInt) {
            default:
                bool = super.onKeyDown(paramInt, paramKeyEvent);
                break;
            // 21 and 22 are DPAD_LEFT and DPAD_RIGHT. They are always consumed, even at either
            // end.
            case 21:
                setSelectedPos(this.mSelectedPos - 1, bool);
                break;
            case 22:
                setSelectedPos(this.mSelectedPos + 1, bool);
        }
        return bool;
    }

    public void registTabListener(TextPageIndicator.TabListener listenner) {
        this.mCursorListener = listenner;
    }

    /**
     * Selecting from code never notifies the TabListener.
     */
    public void setSelectedPos(int paramInt) {
        setSelectedPos(paramInt, false);
        if (paramInt == 0)
            requestFocus();
    }

    public interface TabListener {
        void onTabChanged(int state);
    }
}
