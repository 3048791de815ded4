/*
 * A GridLayout for focus-driven navigation that enlarges the focused child, draws a selector
 * drawable around it, and draws that child last so it sits above its neighbours. Children become
 * focusable as they are added and report their focus changes here. Each change sets the selection
 * index, starts a scale animation, positions the selector rectangle and notifies an optional
 * listener. dispatchDraw recomputes the index from the focused child before the children are
 * drawn, and paints the selector before or after them.
 */
package com.galtator.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.GridLayout;

import com.galtator.android.R;

public class FocuseGridLayout extends GridLayout implements View.OnFocusChangeListener,ViewGroup.OnHierarchyChangeListener {
    private static final String TAG = "FocuseGridLayout";
    /**
     * Fraction by which the focused child grows; 0.06 means 6 percent in each direction.
     */
    float mScaleFactor=0.06f;
    int mSelectedPosition=0;
    Drawable mSelector;
    int mSelectionLeftPadding=0;
    int mSelectionTopPadding=0;
    int mSelectionRightPadding=0;
    int mSelectionBottomPadding=0;
    boolean mDrawSelectorOnTop=true;
    Rect mSelectorRect=new Rect();
    ItemChangeListener mItemChangedListener;
    private boolean startDrawFocuse=false;
    public FocuseGridLayout(Context context) {
        super(context);
        init();
    }
    public FocuseGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocuseGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private Animation createAnimation(float startScaleX, float toScaleX, float startScaleY, float toScaleY, long duration)
    {
        // Scales about the view's centre, and fillAfter keeps the final scale after the animation
        // ends.
        ScaleAnimation anim = new ScaleAnimation(startScaleX, toScaleX, startScaleY, toScaleY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);

        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        return anim;
    }
    private Animation createScaleUpAnim()
    {
        return createAnimation(1.0f, 1.0f+mScaleFactor, 1.0f, 1.0f+mScaleFactor, 100);
    }
    private Animation createscaleDownAnim(){
        return createAnimation(1.0f+mScaleFactor, 1.0f, 1.0f+mScaleFactor, 1.0f, 10);
    }

    private void drawSelector(Canvas canvas) {
        // Nothing is drawn until a child gains focus, and drawing stops again when it loses focus.
        if (!this.mSelectorRect.isEmpty() && startDrawFocuse) {
            final Drawable selector = this.mSelector;
            selector.setBounds(this.mSelectorRect);
            selector.draw(canvas);
        }
    }

    private int findFoucuseView(){
        return indexOfChild(getFocusedChild());
    }
    private void init(){
        // Drawing order must be enabled for getChildDrawingOrder to be consulted; turning off
        // clipping lets the enlarged child and the selector draw past the child and padding
        // bounds.
        this.setChildrenDrawingOrderEnabled(true);
        // A ViewGroup keeps a single hierarchy listener, so setting another one elsewhere would
        // stop new children from being made focusable.
        this.setOnHierarchyChangeListener(this);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        setSelector(getResources().getDrawable(R.drawable.shadow_big_center));
    }
    private void positionSelector(int l, int t, int r, int b) {
        // Grows the rectangle by the selector drawable's own padding on each side.
        this.mSelectorRect.set(l - this.mSelectionLeftPadding, t - this.mSelectionTopPadding, r + this.mSelectionRightPadding, b + this.mSelectionBottomPadding);
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Refreshed before super.dispatchDraw so the drawing order matches the child focused now;
        // indexOfChild gives -1 when no child has focus.
        mSelectedPosition=findFoucuseView();
        boolean drawSelectorOnTop = this.mDrawSelectorOnTop;
        if (!drawSelectorOnTop) {
            drawSelector(canvas);
        }

        super.dispatchDraw(canvas);

        if (drawSelectorOnTop) {
            drawSelector(canvas);
        }
    }
    // Draws the selected child last so it appears above its neighbours
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Example with 4 children and position 1: i values 0, 1, 2, 3 map to 0, 2, 3, 1, so the
        // selected child is drawn last and the later ones shift down; with -1 the order is
        // unchanged.
        int position=mSelectedPosition;
        if (position >= 0) {
            if (i == childCount - 1) {
                return position;
            }
            if (i >= position) {
                return i + 1;
            }
        }
        return i;
    }
    @Override
    public void onChildViewAdded(View parent, View child) {
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        child.setOnFocusChangeListener(this);
    }
    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Clearing cancels any animation still running or held by fillAfter before a new one
        // starts.
        v.clearAnimation();
        if (hasFocus) {
            startDrawFocuse=true;
            mSelectedPosition = indexOfChild(v);
            v.startAnimation(createScaleUpAnim());
            positionSelector(v);
            if(mItemChangedListener!=null){
                mItemChangedListener.onItemSelected(v,mSelectedPosition);
            }
        }else {
            startDrawFocuse=false;
            v.startAnimation(createscaleDownAnim());
            positionSelector(0,0,0,0);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    void positionSelector(View child) {

        // The inset is half the growth from the scale animation, so the rectangle matches the
        // enlarged child: a 200 px wide child with 0.06 grows 12 px, giving 6 px per side.
        int selectorWidthInset = (int) ((child.getWidth() * mScaleFactor) / 2);
        int selectorHeightInset= (int) ((child.getHeight() * mScaleFactor) / 2);
        this.mSelectorRect.set(child.getLeft() - selectorWidthInset, child.getTop() - selectorHeightInset, child.getRight() + selectorWidthInset, child.getBottom() + selectorHeightInset);
        positionSelector(this.mSelectorRect.left, this.mSelectorRect.top, this.mSelectorRect.right, this.mSelectorRect.bottom);
    }
    public void registItemChangeListener(ItemChangeListener listener){
        this.mItemChangedListener=listener;
    }
    public void setDrawSelectorOnTop(boolean mDrawSelectorOnTop) {
        this.mDrawSelectorOnTop = mDrawSelectorOnTop;
    }
    /**
     * Requires a non-null drawable. The old one is detached and unscheduled, and the new one's
     * callback is set to this view so its invalidations redraw the layout.
     */
    public void setSelector(Drawable selector) {
        if (this.mSelector != null) {
            this.mSelector.setCallback(null);
            unscheduleDrawable(this.mSelector);
        }
        this.mSelector = selector;
        Rect padding = new Rect();
        selector.getPadding(padding);
        this.mSelectionLeftPadding = padding.left;
        this.mSelectionTopPadding = padding.top;
        this.mSelectionRightPadding = padding.right;
        this.mSelectionBottomPadding = padding.bottom;
        selector.setCallback(this);
    }

    public interface ItemChangeListener {
        void onItemSelected(View child,int position);
    }

}
