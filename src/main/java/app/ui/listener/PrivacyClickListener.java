/*
 * Shows the privacy policy: after reporting the click, it opens a fixed web document from
 * MainActivity with an ACTION_VIEW intent.
 */
package app.ui.listener;

import android.content.Intent;
import android.widget.Toast;

import java.util.Objects;

import shared.common.tools.util.ActionTracker;

public final class PrivacyClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public PrivacyClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final android.app.Activity activ = this.activity;
        // Throws a NullPointerException at once if the listener was built without an activity.
        Objects.requireNonNull(activ);
        ActionTracker.reportClick("st_click_privacy");
        try {
            final Intent intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse("https://docs.google.com/document/d/PRIVACY_POLICY_DOCUMENT_ID/edit?usp=sharing"));
            activ.startActivity(intent);
        } catch (final Exception exception) {
            Toast.makeText(activ, "no browser", Toast.LENGTH_SHORT).show();
        }
    }
}
