/*
 * Start-up screen that asks for storage-write and audio-recording permissions and runs F_Init from
 * PermissionAsker's first callback, which loads saved settings into MyApp and plays a fade
 * animation before opening MainActivity. PermissionAsker holds both callbacks and receives the
 * grant results through onRequestPermissionsResult, so that method must keep forwarding them. The
 * second callback shows a dialog whose only button, OK, closes the activity. The layout is set
 * inside F_Init, so no content view exists until that callback runs.
 */
package com.example.lexinxingye.hk_Fly;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.joyhonest.wifination.wifination;

public class SplashActivity extends Activity {
    private RelativeLayout activity_splash;
    private PermissionAsker mAsker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.checkDeviceHasNavigationBar(this);
        // Uses the application context rather than the activity, since this activity finishes once
        // the splash ends.
        wifination.appContext=this.getApplicationContext();

        // Request code 10 is handed to PermissionAsker; onRequestPermissionsResult below passes
        // only grantResults on, so the code is not checked there.
        mAsker = new PermissionAsker(10, new Runnable() {
            @Override
            public void run() {
                F_Init();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Permission denied.
                new AlertDialog.Builder(SplashActivity.this).setTitle("System Message").setMessage("This APP requires a microphone recording and a SD card reading and writing authority").setPositiveButton("OK" , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }).askPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }
        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            mAsker.onRequestPermissionsResult(grantResults);
        }

        private void F_Init() {
            setContentView(R.layout.activity_splash);
            MyApp.checkDeviceHasNavigationBar(this);
            SharedPreferences sharedPreferences = this.getSharedPreferences("settings", Context.MODE_PRIVATE);
            // -1 means no language has been stored yet: MyApp.nLanguage becomes 1 when
            // MyApp.isZH() is true, else 0. When a value is stored, this method leaves
            // MyApp.nLanguage as it already is.
            if (sharedPreferences.getInt("nLanguage", -1) == -1) {
                if (MyApp.isZH()) {
                    MyApp.nLanguage = 1;
                } else {
                    MyApp.nLanguage = 0;
                }
            }
            MyApp.getInstance();
            MyApp.F_SaveSetting();
            MyApp.getInstance().SwitchLanguage(MyApp.nLanguage);

            // These defaults match the Setting_Fragment reset: auto-save off, button sound on,
            // adjustments 128, speed 0 and bHandRight false.
            MyApp.bAutoSave = sharedPreferences.getBoolean("bAutoSave", false);
            MyApp.bBtnMusic = sharedPreferences.getBoolean("bBtnMusic", true);
            MyApp.AdjX1 = sharedPreferences.getInt("nAdjX1", 128);
            MyApp.AdjX2 = sharedPreferences.getInt("nAdjX2", 128);
            MyApp.AdjY2 = sharedPreferences.getInt("nAdjY2", 128);
            MyApp.nSpeedSet = sharedPreferences.getInt("nSpeedSet", 0);
            MyApp.bHandRight = sharedPreferences.getBoolean("bHandRight", false);

            activity_splash = (RelativeLayout) findViewById(R.id.activity_splash);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_alpha);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            activity_splash.startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.checkDeviceHasNavigationBar(this);
    }

}
