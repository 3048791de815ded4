/*
 * Dialog click listener whose onClick does nothing, so the button's only effect is the dialog's
 * own handling.
 */
package com.galtator.android.ui;

import android.content.DialogInterface;

final class EmptyClickListener  implements DialogInterface.OnClickListener {
    final Image image;

    EmptyClickListener(Image image) {
        this.image = image;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
