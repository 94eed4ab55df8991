package com.example.lexinxingye.hk_Fly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Environment;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * App-wide state: the saved settings, the phone's photo and video folders and the helpers every
 * screen calls.
 */
public class MyApp extends Application {
    public static final int Brow_Photo = 0;
    public static final int Brow_Video = 1;

    private static MyApp instance;

    public String IP;
    public String sLocalPhoto;
    public String sLocalVideo;

    //1 中文, 0 英文
    public static int nLanguage = 0;
    public static int activity;
    public static int select;
    public static int nBrowType = Brow_Photo;
    public static int nSpeedSet;
    public static int AdjX1 = 128;
    public static int AdjX2 = 128;
    public static int AdjY2 = 128;
    public static boolean bAutoSave;
    public static boolean bBtnMusic = true;
    public static boolean bHandRight;
    public static boolean bHoldHeight;
    public static boolean bRot;
    public static boolean bRocke;
    public static boolean zhen720;
    public static boolean bScreenRota;
    public static boolean itmen;
    public static String TitleView = "";

    // The display rotation the last screen had, kept by F_GetOrg for F_SetOrg.
    private static int nRotation = Surface.ROTATION_90;
    private static ToneGenerator toneGenerator;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read before any activity's attachBaseContext, so the first screen already has the
        // saved language.
        nLanguage = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("nLanguage", 0);
        File sRoot = new File(Environment.getExternalStorageDirectory(), "DroneGam_WIFI");
        sLocalPhoto = new File(sRoot, "Photo").getPath();
        sLocalVideo = new File(sRoot, "Video").getPath();
    }

    /**
     * The folders are made here, so they exist once storage permission is granted: SplashActivity
     * calls this right after the grant, and the browser before it lists them.
     */
    public static MyApp getInstance() {
        new File(instance.sLocalPhoto).mkdirs();
        new File(instance.sLocalVideo).mkdirs();
        return instance;
    }

    public static void F_SaveSetting() {
        SharedPreferences.Editor editor = instance.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putInt("nLanguage", nLanguage);
        editor.commit();
    }

    public static boolean isZH() {
        return Locale.getDefault().getLanguage().equals("zh");
    }

    public void SwitchLanguage(int n) {
        Resources resources = getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(n == 1 ? Locale.CHINESE : Locale.ENGLISH);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** A short click from the phone's own tone generator, only while the sound setting is on. */
    public static void F_PlayBtnVoice() {
        if (bBtnMusic) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 30);
        }
    }

    public static void showToast(Context context, String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * A phone with neither a menu nor a back key shows an on-screen navigation bar: it is hidden.
     */
    public static void checkDeviceHasNavigationBar(Activity activity) {
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void F_GetOrg(Activity activity) {
        nRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static void F_SetOrg(Activity activity) {
        if (bScreenRota) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (nRotation == Surface.ROTATION_270) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
