/*
 * A centred, non-cancelable confirm dialog with an OK and a Cancel button and a settable message.
 * Either button dismisses it, and only OK runs the positive listener first; the back key dismisses
 * it explicitly, since the default cancel path is turned off.
 */
package com.galtator.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtator.android.R;

public class CommonDialog extends Dialog implements
        View.OnClickListener {

    private View.OnClickListener positiveListener;

    private TextView msgView;
    private View okView;
    private View cancelView;

    public CommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(Context context, int styleResId) {
        super(context, R.style.CommonDialog);
        init(context);
    }

    private void init(Context context) {
        setCancelable(false);
        setContentView(R.layout.common_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        okView = findViewById(R.id.btn_dialog_ok);
        cancelView = findViewById(R.id.btn_dialog_cancel);
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Drops the listener and view references and unhooks both buttons; setMessage still works
     * afterwards because it looks the text view up again.
     */
    public void Destroy() {
        positiveListener = null;

        okView.setOnClickListener(null);
        cancelView.setOnClickListener(null);

        okView = null;
        cancelView = null;
        msgView = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_ok:
                // The listener runs before dismiss, while the dialog is still showing.
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                break;
        }
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                dismiss();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public CommonDialog setMessage(String message) {
        // The text view is found lazily on first use; if the layout has no such id, the message is
        // silently ignored. Returns this so calls can be chained.
        if (msgView == null) {
            msgView = (TextView) findViewById(R.id.id_dialog_text);
        }
        if (msgView != null) {
            msgView.setText(message);
        }
        return this;
    }

    public void setPositiveButtonOnClick(View.OnClickListener listener) {
        positiveListener = listener;
    }
}
