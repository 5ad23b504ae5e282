/*
 * Shows a saved image and lets the user send it to other apps through ACTION_SEND intents, next to
 * an ads banner and a tappable animated ad. onCreate reads a file name from the launching intent's
 * "name" extra, decodes that file from the app folder on external storage with loadBitmap, and
 * shows it. Each share button decodes the same file again, inserts it into the media store, and
 * sends the returned content URI either to one fixed package or, for the more button, to any image
 * handler through shareVideoAndImage. The message text comes from getShareText, which picks a
 * random opening phrase and ends with the store link in tiny_url.
 */
package com.pro.stylt.girlfriendphotoeditor.Squareart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.pro.stylt.girlfriendphotoeditor.R;
import com.pro.stylt.girlfriendphotoeditor.Squareart.utils.UtillConstant;
import com.pro.stylt.girlfriendphotoeditor.model.UtilityAds;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ShareActivity extends Activity implements Animation.AnimationListener {


    private InterstitialAd interstitialAd;
    LinearLayout lin_backbtn, lin_homebtn, lin_main;
    /**
     * Banner created in onCreate before any view lookup and destroyed in onDestroy.
     */
    private AdView adView1;
    TextView txt_more, txt_instagram, txt_facebook, txt_twitter, txt_whatsapp, txtnavshare;
    ImageView img_back_sharee_sq, imgView_back_image, imgView_main_image, img_saved, img_ad;
    Context context;
    /**
     * File name from the launching intent; every share handler rebuilds the full path from it
     * rather than keeping the first decoded bitmap.
     */
    String name;
    ImageView share_more, share_fb, share_wtsapp, share_insta;
    Animation animZoomIn;

    List<ResolveInfo> activityList;
    Intent shareIntent;
    PackageManager pm;
    /**
     * Appended after a line break at the end of every message built by getShareText.
     */
    public static final String tiny_url = "https://play.google.com/store/apps/details?id=com.pro.stylt.girlfriendphotoeditor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTablet(getApplicationContext())) {
            setContentView(R.layout.sharetemplay);
        } else {
            setContentView(R.layout.sharetemplay);
        }

        context = this;

        getWindow().setFlags(
                LayoutParams.FLAG_FULLSCREEN,
                LayoutParams.FLAG_FULLSCREEN);

        // Instantiate an AdView view

        adView1 = new AdView(
                ShareActivity.this, UtilityAds.fb_banner, AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Add the ad view to your activity layout
        adContainer.addView(adView1);
        // Request an ad
        adView1.loadAd();

        share_wtsapp = findViewById(R.id.img_wtsapp);
        share_fb = findViewById(R.id.img_fb);
        share_insta = findViewById(R.id.img_insta);
        img_back_sharee_sq = findViewById(R.id.img_back_sharee_sq);
        share_more = findViewById(R.id.img_more_share);
        img_ad = findViewById(R.id.img_ad);

        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen ad is only requested when the device reports a connection;
                // offline taps do nothing.
                if (UtilityAds.isOnline(getApplicationContext()))
                {
                    UtilityAds.FbFullAd(getApplicationContext());
                }

            }
        });


        img_ad.setImageResource(R.drawable.trigger_top_ads);
        // The cast needs trigger_top_ads to be an animation-list drawable; any other drawable type
        // would throw here.
        AnimationDrawable anime = (AnimationDrawable) img_ad.getDrawable();
        if (anime != null) {
            // Each frame fades in and out over 900 ms while the animation cycles through its
            // frames.
            anime.setEnterFadeDuration(900);
            anime.setExitFadeDuration(900);
            anime.start();
        }

        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        animZoomIn.setAnimationListener(this);



        lin_backbtn = findViewById(R.id.lin_backbtn);
        lin_homebtn = findViewById(R.id.lin_homebtn);
        imgView_back_image = findViewById(R.id.imgView_back_image);
        lin_main = findViewById(R.id.lin_main);
        txtnavshare = findViewById(R.id.txtnavshare);

        // The launching intent must carry extras with a "name" entry; with no extras at all this
        // call throws.
        name = getIntent().getExtras().getString("name");

        String filepath = "file:///sdcard/" + UtillConstant.app_name + "/" + name;
        Bitmap myBitmap = loadBitmap((Uri.parse(filepath)).toString());

        // loadBitmap returns null when the file can't be read or decoded, and the view then shows
        // no image.
        imgView_back_image.setImageBitmap(myBitmap);

        img_back_sharee_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ---------------------------whatsapp share code -------------------------
        share_wtsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filepath = "file:///sdcard/" + UtillConstant.app_name + "/" + name;
                Bitmap myBitmap = loadBitmap((Uri.parse(filepath)).toString());
                // Each tap reads the file again and inserts another copy into the media store. The
                // returned content URI is what gets shared; with no image to insert it is null, and
                // nothing is shared.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "title", null);
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = Uri.parse(path);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Limits the intent to a single package; if it is not installed, startActivity
                // throws ActivityNotFoundException, which is caught below and shown as a toast.
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "" + getShareText(getApplicationContext(), getApplicationContext().getString(R.string.app_name)));
                share.putExtra(Intent.EXTRA_SUBJECT, "" + getApplicationContext().getString(R.string.app_name));
                share.setType("image/*");
                // Lets the receiving app read the media store URI it is given.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Not any app to handle this action", Toast.LENGTH_SHORT).show();
                }
            }
        });

        share_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filepath = "file:///sdcard/" + UtillConstant.app_name + "/" + name;
                Bitmap myBitmap = loadBitmap((Uri.parse(filepath)).toString());
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "title", null);
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = Uri.parse(path);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Same steps as the handler above, sent to a different fixed package.
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, "" + getShareText(getApplicationContext(), getApplicationContext().getString(R.string.app_name)));
                share.putExtra(Intent.EXTRA_SUBJECT, "" + getApplicationContext().getString(R.string.app_name));
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Not any app to handle this action", Toast.LENGTH_SHORT).show();
                }
            }
        });

        share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filepath = "file:///sdcard/" + UtillConstant.app_name + "/" + name;
                Bitmap myBitmap = loadBitmap((Uri.parse(filepath)).toString());
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "title", null);
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Image could not be shared", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = Uri.parse(path);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Unlike the other fixed-package handlers, this one adds no EXTRA_TEXT, only the
                // stream and subject.
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_SUBJECT, "" + getApplicationContext().getString(R.string.app_name));
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Not any app to handle this action", Toast.LENGTH_SHORT).show();
                }

            }
        });

        share_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filepath = "file:///sdcard/" + UtillConstant.app_name + "/" + name;
                Bitmap myBitmap = loadBitmap((Uri.parse(filepath)).toString());
                // path can be null here; shareVideoAndImage checks for that before building the
                // intent.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), myBitmap, "title", null);
                // An activity context is needed to start the share activity without a new task flag
                shareVideoAndImage(ShareActivity.this, path);
            }
        });
    }

    public static void shareVideoAndImage(Context context, String path) {
        if (path == null) {
            Toast.makeText(context, "Image could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(path);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, "" + getShareText(context, context.getString(R.string.app_name)));
        share.putExtra(Intent.EXTRA_SUBJECT, "" + context.getString(R.string.app_name));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(share);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Not any app to handle this action", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The zoom-in animation gets no follow-up action when it ends.
        if (animation == animZoomIn) {

        }
    }


    /**
     * With appname "Editor" and the opening "Cool", the result is: Cool application of "Editor"
     * download from the following link: followed by a newline and tiny_url.
     */
    public static String getShareText(Context context, String appname) {
        return
                getRandomStartText()
                        + " application of " + "\"" +appname+"\""
                        + " download from the following link: " + "\n" + tiny_url;
    }

    public static String getRandomStartText() {

        try {
            String[] list = new String[]{"A beautiful", "Cool", "An Awesome", "The best"};
            // random(0, 3) always returns a valid index from 0 to 3, so all four phrases can be
            // picked.
            return list[random(0, list.length - 1)];
        } catch (Exception e) {
            // Fallback phrase if picking the index throws for any reason.
            return "A beautiful";
        }
    }

    public static int random(int min, int max) {
        // For min 0 and max 3, Math.random() * 4 lies in [0, 4) and is rounded: [0, 0.5) gives 0,
        // [0.5, 1.5) gives 1, [1.5, 2.5) gives 2, and [2.5, 4) gives 3 or 4. The clamp below turns
        // 4 into 3, so the chances are 1/8, 1/4, 1/4 and 3/8.
        int random = Math.round((float) (min + Math.random() * (max - min + 1)));
        if (random >= max) {
            return max;
        }
        return random;
    }

    /**
     * Opens the given URL string with a URLConnection, so file URIs and network URLs both pass
     * through the same path, and decodes the stream into a bitmap. Any failure, including a bad
     * URL, a missing file or an undecodable stream, is printed and leads to a null return value.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream buf = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            in = conn.getInputStream();
            // Reads through an 8192-byte buffer, and both streams are closed in the finally block
            // whether or not decoding worked.
            buf = new BufferedInputStream(in, 8192);
            bitmap = BitmapFactory.decodeStream(buf);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;


    }


    @SuppressLint("WrongConstant")
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            // Throws NameNotFoundException when no package with this name is installed, which the
            // catch turns into false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null and therefore false, and a network that is still connecting
        // counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public boolean isTablet(Context context) {
        // The extra-large and the large screen classes count as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Any other screen size class, such as normal or small, returns false.
        return (xlarge || large);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down; onCreate must have set adView1 by
        // then.
        adView1.destroy();
        super.onDestroy();
    }
}
