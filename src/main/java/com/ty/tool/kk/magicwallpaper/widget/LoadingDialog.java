package com.ty.tool.kk.magicwallpaper.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * The download screen's progress dialog; the caller sets its content view.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
