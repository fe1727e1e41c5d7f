/*
 * A builder created with no activity; only same-package code or subclasses may construct it.
 */
package com.ty.tool.kk.magicwallpaper.ui.dialog;

import com.ty.tool.kk.magicwallpaper.base.BaseDialog;

public class LoadingDialog {

public static class Builder extends BaseDialog.Builder<Builder> {

    protected Builder() {
        super(null);
    }

}
}
