package com.ty.tool.kk.magicwallpaper.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

/**
 * Plain dialog with no title that shows the view its Builder hands it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The dialog and the window animation style to put on it once it shows.
     */
    public static class DialogHolder {
        public Dialog dialog;
        public int windowAnimations;
    }

    /**
     * Builds the dialog lazily from the content view; the context may be null until a subclass
     * has one, in which case show() builds nothing.
     */
    public static class Builder<B extends Builder<B>> {
        public Context context;
        public View contentView;
        public BaseDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public B setContentView(View view) {
            this.contentView = view;
            return (B) this;
        }

        public BaseDialog build() {
            if (dialog == null && context != null) {
                dialog = new BaseDialog(context);
                if (contentView != null) {
                    dialog.setContentView(contentView);
                }
            }
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog d = build();
            if (d != null && !d.isShowing()) {
                d.show();
            }
            return d;
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
