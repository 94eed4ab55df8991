/*
 * Hosts three tabs, settings, file and help, inside one container layout and switches between them
 * by hiding every tab and then showing the chosen one. The intent extra "initFragment" picks the
 * first tab: 1 is settings, 2 is file and any other value is help. The same value sets which menu
 * button gets the highlighted background. Each button click plays a sound through MyApp, swaps the
 * tab and moves the highlight. Leaving goes to MainActivity or PlayActivity depending on MyApp
 * state, and the activity registers itself with EventBus when it is created.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import org.simple.eventbus.EventBus;

public class MenusActivity extends FragmentActivity implements View.OnClickListener{

    private Button back, btn_seting, btn_file, btn_help;
    private LinearLayout Fragment_Layout;

    Setting_Fragment setting_Fragment;
    File_Fragment file_Fragment;
    Help_Fragment help_fragment;
    FragmentManager mFragmentMan;

    /**
     * Holds the tab now shown so F_SetView can skip a transaction that would change nothing; null
     * means no tab has been shown yet.
     */
    private Fragment mActiveFragment = null;

    // 前页的活动
    Intent _intent;
    /**
     * Starting tab number; if the intent is null it stays 0, which falls into the help branch of
     * initBG and F_InitFragment.
     */
    int value;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources must be wrapped here, before the context is attached; a language value of 1
        // gives Chinese and any other value gives English.
        if (MyApp.nLanguage == 1)//中文
        {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "zh"));
        }
        else//英文
        {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menus);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //适配虚拟导航栏
        MyApp.checkDeviceHasNavigationBar(this);

        //获取页面值，判断打开哪一个Fragment
        _intent = getIntent();
        if(_intent != null)
        {
            // When the extra is missing, the default of 1 opens the settings tab.
            value = _intent.getIntExtra("initFragment",1);
        }

        // init must run first, because initBG uses the buttons and F_InitFragment uses
        // mFragmentMan, and both are only assigned in init.
        init();
        initBG();
        F_InitFragment();
        //EventBus
        EventBus.getDefault().register(this);
    }

    private void init() {

        back = (Button)findViewById(R.id.back);
        back.setOnClickListener(this);
        btn_seting = (Button)findViewById(R.id.btn_seting);
        btn_seting.setOnClickListener(this);
        btn_file = (Button)findViewById(R.id.btn_file);
        btn_file.setOnClickListener(this);
        btn_help = (Button)findViewById(R.id.btn_help);
        btn_help.setOnClickListener(this);

        mFragmentMan = getSupportFragmentManager();

        Fragment_Layout = (LinearLayout)findViewById(R.id.Fragment_Layout);
    }

    private void initBG() {
        if(value == 1) {
            initbtn_setingBG();
        }
        else if(value == 2) {
            initbtn_fileBG();
        }
        else {
            initbtn_helpBG();
        }
    }

    /**
     * All three tabs are added once in one transaction and hidden together, so they keep their
     * state across switches and only the one shown next is visible.
     */
    private void F_InitFragment() {
        setting_Fragment = new Setting_Fragment();
        file_Fragment = new File_Fragment();
        help_fragment = new Help_Fragment();
        FragmentTransaction trans = mFragmentMan.beginTransaction();

        trans.add(R.id.Fragment_Layout, setting_Fragment);

        trans.add(R.id.Fragment_Layout, file_Fragment);
        trans.add(R.id.Fragment_Layout, help_fragment);
        hideFragments(trans);
        trans.commit();

        // mActiveFragment is still null at this point, so this call always shows the starting tab
        // in a second transaction.
        if(value == 1) {
            F_SetView(setting_Fragment);
        }
        else if(value == 2) {
            F_SetView(file_Fragment);
        }
        else {
            F_SetView(help_fragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                MyApp.F_PlayBtnVoice();
                // A value of 0 returns to MainActivity and 1 returns to PlayActivity; for any
                // other value the activity only finishes.
                if(MyApp.activity == 0) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                else if(MyApp.activity == 1) {
                    startActivity(new Intent(this, PlayActivity.class));
                }
                finish();
                break;
            case R.id.btn_seting:
                MyApp.F_PlayBtnVoice();
                F_SetView(setting_Fragment);
                initbtn_setingBG();
                break;
            case R.id.btn_file:
                MyApp.F_PlayBtnVoice();
                F_SetView(file_Fragment);
                initbtn_fileBG();
                break;
            case R.id.btn_help:
                MyApp.F_PlayBtnVoice();
                F_SetView(help_fragment);
                initbtn_helpBG();
                break;
        }
    }

    /**
     * The null checks let this run even before F_InitFragment has created the tabs.
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (setting_Fragment != null) {
            transaction.hide(setting_Fragment);
        }

        if (file_Fragment != null) {
            transaction.hide(file_Fragment);
        }

        if (help_fragment != null) {
            transaction.hide(help_fragment);
        }

    }

    /**
     * Passing null hides the container and every tab. Passing the tab already shown returns early,
     * so tapping settings while settings is open only plays the sound and resets the backgrounds.
     */
    private void F_SetView(Fragment pViewPager) {
        if (pViewPager == null) {
            mActiveFragment = null;
            Fragment_Layout.setVisibility(View.INVISIBLE);
            FragmentTransaction transaction = mFragmentMan
                    .beginTransaction();
            hideFragments(transaction);
            transaction.commit();
            return;
        }
        if (mActiveFragment == pViewPager)
            return;
        Fragment_Layout.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = mFragmentMan.beginTransaction();
        hideFragments(transaction);

        transaction.show(pViewPager);
        transaction.commit();

        mActiveFragment = pViewPager;
    }

    /**
     * Each highlight method sets all three backgrounds, so the previously selected button is
     * cleared at the same time.
     */
    private void initbtn_setingBG() {
        btn_seting.setBackgroundResource(R.mipmap.settings_menu_selected);
        btn_file.setBackgroundResource(R.mipmap.menu_photos);
        btn_help.setBackgroundResource(R.mipmap.menu_help);
    }

    private void initbtn_fileBG() {
        btn_seting.setBackgroundResource(R.mipmap.menu_settings);
        btn_file.setBackgroundResource(R.mipmap.photos_menu_selected);
        btn_help.setBackgroundResource(R.mipmap.menu_help);
    }

    private void initbtn_helpBG() {
        btn_seting.setBackgroundResource(R.mipmap.menu_settings);
        btn_file.setBackgroundResource(R.mipmap.menu_photos);
        btn_help.setBackgroundResource(R.mipmap.help_menu_selected);
    }

    @Override
    public void onBackPressed() {
        MyApp.F_PlayBtnVoice();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
