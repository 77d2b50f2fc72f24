package com.solrinex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Subclasses supply button listeners chosen by type and build the dialog's content.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract View.OnClickListener onBtnListener(String type);

    public abstract View.OnClickListener onCancelListener(Dialog dialog);

    public abstract void createDialog(Dialog dialog, String type, String title, String msg);

}
