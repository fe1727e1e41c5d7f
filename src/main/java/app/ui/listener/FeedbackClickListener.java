/*
 * Opens a mail app with a prefilled feedback message. After reporting the click, it builds a
 * SENDTO intent on a mailto URI with a fixed subject. The body lists the app name, app version,
 * Android release and device model, followed by a prompt for the user's question.
 */
package app.ui.listener;

import android.net.Uri;

import java.util.Objects;

import shared.common.tools.util.ActionTracker;

public final class FeedbackClickListener implements android.view.View.OnClickListener {

    public final com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activity;

    public FeedbackClickListener(com.ty.tool.kk.magicwallpaper.ui.activity.MainActivity activ) {
        this.activity = activ;
    }

    @Override
    public final void onClick(android.view.View view) {
        final android.app.Activity activ = this.activity;
        Objects.requireNonNull(activ);
        ActionTracker.reportClick("st_fm_click_feedback");
        // Any Throwable from building or launching the intent is caught here, so a failure ends
        // the click without any message.
        try {
            final android.content.Intent intent = new android.content.Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra("android.intent.extra.SUBJECT", "for Black WallPaper");
            String name = null;
            String versionName = null;
            final StringBuilder body = new StringBuilder();
            body.append("App Name: ").append("Black WallPaper");
            body.append(" android\n");
            body.append("App Version:");
            // If the package lookup fails, versionName stays null and StringBuilder appends the
            // text null, giving App Version:null.
            try {
                final String packageName = activ.getPackageName();
                final android.content.pm.PackageManager manager = activ.getPackageManager();
                final android.content.pm.PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
                name = packageInfo.versionName;
                versionName = name;
            } catch (final android.content.pm.PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = name;
            }
            body.append(versionName);
            // Each field sits on its own line, and a blank line separates them from the question
            // prompt.
            body.append("\nSystem Version:").append(android.os.Build.VERSION.RELEASE).append("\nPhone:").append(android.os.Build.MODEL).append("\n\nYour Question:\n");
            intent.putExtra("android.intent.extra.TEXT", body.toString());
            activ.startActivity(intent);
        } catch (final Throwable t) {
        }
    }
}
