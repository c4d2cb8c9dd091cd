// Stand-in for the SwitchView widget of com.duma.ld.mylibrary (not served): a platform Switch that reports every change of its state.
package com.duma.ld.mylibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchView extends Switch {
    public interface OnClickCheckedListener {
        void onClick();
    }

    private OnClickCheckedListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCheckedListener(OnClickCheckedListener listener) {
        this.listener = listener;
    }

    /** Set by a tap or by code, the new state is reported either way. */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (listener != null) {
            listener.onClick();
        }
    }
}
