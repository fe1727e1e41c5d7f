package com.ty.tool.kk.magicwallpaper.ui.dialog;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;

public class LoadingDialog$Builder extends BaseDialog.Builder<LoadingDialog$Builder> {

    /**
     * Passes a null context to the base builder; only subclasses and this package can call it.
     */
    protected LoadingDialog$Builder() {
        super(null);
    }

}
