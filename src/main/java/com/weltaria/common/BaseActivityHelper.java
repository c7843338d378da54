/*
 * Sends text or an image file to the Android share sheet: both public methods build an ACTION_SEND
 * intent with subject and text, set their own MIME type, and then open a chooser titled with the
 * share title.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares through the Android share sheet.
 */
public class BaseActivityHelper {

    public static void shareAppBySys(Activity activity, String title, String text, String url) {
        share(activity, title, buildShareIntent(title, text, url).setType("text/plain"));
    }

    public static void shareImageBySys(Activity activity, String title, String text, String url, String imagePath) {
        Intent intent = buildShareIntent(title, text, url).setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        share(activity, title, intent);
    }

    private static Intent buildShareIntent(String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url == null || url.isEmpty() ? text : text + " " + url);
        return intent;
    }

    private static void share(Activity activity, String title, Intent intent) {
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
