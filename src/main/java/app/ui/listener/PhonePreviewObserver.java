/*
 * Mirrors the phonePreview setting onto MainActivity's preview button: each observed Boolean sets
 * the button's selected state, and a null value would throw when unboxed.
 */
package app.ui.listener;

public final class PhonePreviewObserver implements androidx.lifecycle.Observer {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public PhonePreviewObserver(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onChanged(Object o) {
        ((com.ty.tool.kk.magicwallpaper.databinding.ActivityMainBinding) this.activity.binding).mainContent.phonePreviewButton.setSelected(((Boolean) o).booleanValue());
    }
}
