/*
 * Runs ShareActivity once in Robolectric with native rendering, so the screen can be drawn into a
 * real PNG. It then replays the taps named on the command line, in order, against that one
 * activity. After each tap it reports the intent started with its extras, any new toast, any
 * interstitial log line and whether the screen is finishing. A snapshot and a clear before each
 * click keep each report to that tap alone.
 */
package com.pro.stylt.girlfriendphotoeditor.Squareart;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pro.stylt.girlfriendphotoeditor.R;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part and no more. Starts ShareActivity with the extra "name" from
 * -Dname, as the rest of the app would, saves the screen to target/share-screen.png, then taps each
 * view named in -Dtap (whatsapp, facebook, instagram, more, ad, back) and prints what came of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLauncher {

    @Test
    public void start() throws Exception {
        // Without -Dname the extra is null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("name", System.getProperty("name"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        // After setup the decor view is laid out, so its size is nonzero; createBitmap throws on a
        // zero width or height.
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/share-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView_back_image)).getDrawable()).getBitmap();
        System.out.println(image == null ? "no image loaded"
                : "image loaded: " + image.getWidth() + "x" + image.getHeight());

        // Names must match exactly: an unknown name gets null from the map, and unboxing that null
        // for findViewById throws a NullPointerException.
        Map<String, Integer> views = Map.of("whatsapp", R.id.img_wtsapp, "facebook", R.id.img_fb,
                "instagram", R.id.img_insta, "more", R.id.img_more_share, "ad", R.id.img_ad,
                "back", R.id.img_back_sharee_sq);
        // With no -Dtap the split gives one empty string, and doubled commas give empty entries;
        // both are skipped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // The toast count is taken and the log cleared before the click, so only this tap's
            // output is printed.
            int toasts = ShadowToast.shownToastCount();
            ShadowLog.clear();
            activity.findViewById(views.get(tap)).performClick();
            System.out.println("tap " + tap + ":");
            // This consumes the started intent, so a later tap will not report it again.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("  started " + started.getAction() + " package=" + started.getPackage()
                        + " type=" + started.getType() + " flags=0x" + Integer.toHexString(started.getFlags()));
                Bundle extras = started.getExtras();
                for (String key : extras.keySet()) {
                    System.out.println("  " + key + "=" + extras.get(key));
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
                System.out.println("  ad: " + item.msg);
            }
            // Taps that come after back still run against the finishing activity.
            if (activity.isFinishing()) {
                System.out.println("  the screen finished");
            }
        }
    }
}
