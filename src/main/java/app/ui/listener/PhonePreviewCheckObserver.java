package app.ui.listener;

import java.util.Objects;

public final class PhonePreviewCheckObserver implements androidx.lifecycle.Observer {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public PhonePreviewCheckObserver(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onChanged(Object o) {
        final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ = this.activity;
        final java.lang.Boolean b = (java.lang.Boolean) o;
        Objects.requireNonNull(activ);
        // Null values are ignored. The switch is written only when it disagrees with the observed
        // flag.
        if (b != null && b != ((com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding) activ.binding).drawerMenu.lockSwitch.isChecked()) {
            ((com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding) activ.binding).drawerMenu.lockSwitch.setChecked((boolean) b);
        }
    }
}
