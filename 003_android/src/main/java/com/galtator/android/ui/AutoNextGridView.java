/*
 * Wraps D-pad focus between rows of the grid: when the stock grid does not handle a key, right on
 * the last column selects the first item of the next row, and left on the first column selects the
 * last item of the previous row.
 */
package com.galtator.android.ui;

import android.view.KeyEvent;
import android.widget.GridView;

public class AutoNextGridView extends GridView
{
	 public AutoNextGridView(android.content.Context context,android.util.AttributeSet attrs)
	 {
		 super(context,attrs);
	 }
	 public AutoNextGridView(android.content.Context context,android.util.AttributeSet attrs,int defStyle)
	 {
		 super(context,attrs,defStyle);
	 }
	  
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		 boolean rc=super.onKeyDown(keyCode, event);
		 if(!rc)
		 {
			 int cpos=this.getSelectedItemPosition();
		     int numColumn=this.getNumColumns();
		     int maxPos=this.getCount()-1;		     
		     switch(keyCode)
		     {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				{	
					if(cpos>=0&&cpos<maxPos)
					{
						// True only in the last column: with 4 columns, position 3 gives (3+1)%4
						// == 0 and moves to 4, while position 2 stays unhandled.
						if((cpos+1)%numColumn==0)
						{
							setSelection(cpos+1);
							rc=true;
						}
					}
					break;
				}
				case KeyEvent.KEYCODE_DPAD_LEFT:
				{					
					if(cpos>0&&cpos<=maxPos)
					{
						if(cpos%numColumn==0)
						{
							setSelection(cpos-1);
							rc=true;
						}
					}
					break;
				}
		     }
		     
		 }
		 return rc;
	 }
}
