/*
 * Flight screen. It keeps the display on, hides the on-screen navigation bar on phones without
 * menu or back keys, and wires three buttons. Settings and playback each beep, start their screen
 * and finish this one. The route button flips bPath and hands it to the stick view's
 * F_DispPahtView. attachBaseContext wraps the incoming context in Chinese when MyApp.nLanguage is
 * 1 and in English for any other value.
 */
package com.example.lexinxingye.hk_Fly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Flight screen: hosts the two-stick control and its route mode.
 */
public class PlayActivity extends Activity implements View.OnClickListener {
    private MyControl_A myControl;
    private boolean bPath = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyApp.checkDeviceHasNavigationBar(this);
        myControl = (MyControl_A) findViewById(R.id.myControl);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_playback).setOnClickListener(this);
        findViewById(R.id.btn_path).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting:
                MyApp.F_PlayBtnVoice();
                // MyApp.activity = 1 makes MenusActivity's Back button lead back to this flight
                // screen rather than to MainActivity, as MenusTest checks.
                MyApp.activity = 1;
                startActivity(new Intent(this, MenusActivity.class));
                finish();
                break;
            case R.id.btn_playback:
                MyApp.F_PlayBtnVoice();
                startActivity(new Intent(this, Play_FileActivity.class));
                finish();
                break;
            case R.id.btn_path:
                MyApp.F_PlayBtnVoice();
                // bPath starts false, so the first tap turns route mode on and the second turns it
                // off.
                bPath = !bPath;
                myControl.F_DispPahtView(bPath);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (MyApp.nLanguage == 1) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "zh"));
        } else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"));
        }
    }
}
