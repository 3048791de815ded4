/*
 * Plain holder for one list row's image view and three text views; it has no behavior of its own.
 */
package com.galtator.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    TextView detailView;
    ImageView imageView;
    TextView subtitleView;
    TextView titleView;
}
