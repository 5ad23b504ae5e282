/*
 * Drives ShareActivity under Robolectric against a real 40x30 PNG that is written before each test
 * and deleted after it. One helper starts the activity with only the file's name as the "name"
 * extra. Another clicks a share button and checks the parts every share intent has in common,
 * leaving the target package and text to each test. Network state is switched through the shadow
 * ConnectivityManager, and toasts and ad log lines are read from Robolectric's shadows. The static
 * helpers getShareText and random are checked directly.
 */
package com.pro.stylt.girlfriendphotoeditor.Squareart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.pro.stylt.girlfriendphotoeditor.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    /**
     * Only the bare name reaches the activity, yet the tests expect the image to load, so the file
     * must sit in the PhotoEditor folder under /sdcard that UtillConstant.app_name names.
     */
    private static final File IMAGE = new File("/sdcard/PhotoEditor/share_activity_test.png");
    /**
     * This is a regular expression, not a literal: any of the four opening phrases is accepted,
     * and Pattern.quote makes the link match character for character. String.matches needs the
     * whole text to fit, so any extra words fail.
     */
    private static final String SHARE_TEXT = "(A beautiful|Cool|An Awesome|The best) application of \"Photo Editor\""
            + " download from the following link: \n" + Pattern.quote(ShareActivity.tiny_url);

    @Before
    public void putImage() throws Exception {
        // ImageIO.write does not create folders, so the folder has to exist before the write.
        IMAGE.getParentFile().mkdirs();
        // The size is checked elsewhere: the width of 40 when the activity shows the image, and
        // the height of 30 through loadBitmap.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", IMAGE);
    }

    @After
    public void removeImage() {
        IMAGE.delete();
    }

    /**
     * setup() runs create, start and resume, so the views are inflated and onCreate's work is done
     * before the caller looks.
     */
    private ShareActivity start(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("name", name);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private Intent share(int button) {
        ShareActivity activity = start(IMAGE.getName());
        activity.findViewById(button).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals("Photo Editor", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return share;
    }

    private void setNetwork(NetworkInfo network) {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Passing null leaves no active network, which isOnline reads as offline.
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    @Test
    public void opensWithImageBannerAndRunningAdTrigger() {
        ShareActivity activity = start(IMAGE.getName());
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView_back_image)).getDrawable()).getBitmap();
        assertEquals(40, image.getWidth());
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertTrue(((AnimationDrawable) ((ImageView) activity.findViewById(R.id.img_ad)).getDrawable()).isRunning());
    }

    @Test
    public void opensWithNoImageAndSharesNothingWhenTheFileIsMissing() {
        ShareActivity activity = start("missing.png");
        // The view still holds a BitmapDrawable, only with no bitmap inside it.
        assertNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgView_back_image)).getDrawable()).getBitmap());
        for (int button : new int[]{R.id.img_wtsapp, R.id.img_insta, R.id.img_fb, R.id.img_more_share}) {
            activity.findViewById(button).performClick();
            // Each tap must start nothing and toast instead. getNextStartedActivity consumes what
            // it returns, so a stray start shows up at the tap that caused it.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loadBitmapReadsFileUrlsAndGivesNullOtherwise() {
        ShareActivity activity = start(IMAGE.getName());
        assertEquals(30, activity.loadBitmap("file://" + IMAGE).getHeight());
        assertNull(activity.loadBitmap("not a url"));
    }

    @Test
    public void sharesToWhatsApp() {
        Intent share = share(R.id.img_wtsapp);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(SHARE_TEXT));
    }

    @Test
    public void sharesToInstagram() {
        Intent share = share(R.id.img_insta);
        assertEquals("com.instagram.android", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(SHARE_TEXT));
    }

    @Test
    public void sharesToFacebookWithoutText() {
        Intent share = share(R.id.img_fb);
        assertEquals("com.facebook.katana", share.getPackage());
        assertFalse(share.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesWithAnyApp() {
        Intent share = share(R.id.img_more_share);
        assertNull(share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(SHARE_TEXT));
    }

    @Test
    public void eachShareToastsWhenNoAppTakesIt() {
        // With this on, Robolectric's startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, which is the case for every button here. A toast count of i + 1
        // after tap i proves that each tap adds exactly one toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity activity = start(IMAGE.getName());
        int[] buttons = {R.id.img_wtsapp, R.id.img_insta, R.id.img_fb, R.id.img_more_share};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Not any app to handle this action", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backButtonAndSystemBackFinish() {
        ShareActivity activity = start(IMAGE.getName());
        activity.findViewById(R.id.img_back_sharee_sq).performClick();
        assertTrue(activity.isFinishing());
        // A fresh activity is needed because the first one is already finishing.
        activity = start(IMAGE.getName());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adTriggerShowsTheInterstitialOnlyOnline() {
        ShareActivity activity = start(IMAGE.getName());
        activity.findViewById(R.id.img_ad).performClick();
        // A shown interstitial logs one line under this tag, and loading completes at once, so one
        // click gives one line right away. The log is not cleared, so the count staying at 1 after
        // going offline proves that no second ad was shown.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        setNetwork(null);
        activity.findViewById(R.id.img_ad).performClick();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void shareTextAndRandomStayInRange() {
        // Even with null as the first argument, the text still has the expected form.
        assertTrue(ShareActivity.getShareText(null, "Photo Editor").matches(SHARE_TEXT));
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 1000; i++) {
            int value = ShareActivity.random(2, 5);
            assertTrue(value >= 2 && value <= 5);
            seen.add(value);
        }
        // Seeing both 2 and 5 shows that both bounds are inclusive.
        assertTrue(seen.contains(2) && seen.contains(5));
    }

    @Test
    public void onlineWhenConnectedOrConnectingAndTabletWhenLarge() {
        ShareActivity activity = start(IMAGE.getName());
        // Robolectric starts with a connected active network, so no setup is needed for this first
        // check.
        assertTrue(activity.isOnline());
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertTrue(activity.isOnline());
        setNetwork(null);
        assertFalse(activity.isOnline());
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(activity.isTablet(app));
        // Screen size qualifiers change the app's configuration. isTablet is expected to count
        // large and xlarge, but not the default normal size.
        RuntimeEnvironment.setQualifiers("large");
        assertTrue(activity.isTablet(app));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(activity.isTablet(app));
    }
}
