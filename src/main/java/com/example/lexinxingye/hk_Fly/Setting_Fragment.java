/*
 * Settings panel with two tabs, general and language, that edits static fields on MyApp and writes
 * most of them to the "settings" preferences file. onCreateView opens the preferences and one
 * shared Editor, inflates the layout, binds every view, then paints the switches and language
 * labels from the current MyApp values. Most clicks change a MyApp field, put and commit the
 * matching key, then repaint the affected control. A language change commits the new value and
 * restarts the host activity so the whole screen is rebuilt.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Setting_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Opened in onCreateView; the one Editor is reused by every click handler, and each handler
     * calls commit itself.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private TextView ch;
    private TextView en;
    private View view;
    private TextView tv_TongYong, tv_Language;
    private RelativeLayout rl_TongYong, rl_Language;
    private Button btn_save;
    private Button btn_Default;
    private Button btn_Sound;
    private Button btn_zhen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // SplashActivity reads the same "settings" file and several of these keys at start-up to
        // seed MyApp.
        sharedPreferences = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // initView must run first: initBG and init_btn_ZhenBG dereference the views it assigns and
        // would throw a NullPointerException otherwise.
        initView();
        initBG();
        init_btn_ZhenBG();
        return view;
    }

    private void initView() {
        tv_TongYong = (TextView) view.findViewById(R.id.tv_TongYong);
        tv_TongYong.setOnClickListener(this);
        tv_Language = (TextView) view.findViewById(R.id.tv_Language);
        tv_Language.setOnClickListener(this);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        btn_Default = (Button) view.findViewById(R.id.btn_Default);
        btn_Default.setOnClickListener(this);
        btn_Sound = (Button) view.findViewById(R.id.btn_Sound);
        btn_Sound.setOnClickListener(this);
        btn_zhen = (Button) view.findViewById(R.id.btn_zhen);
        btn_zhen.setOnClickListener(this);
        ch = (TextView) view.findViewById(R.id.ch);
        ch.setOnClickListener(this);
        en = (TextView) view.findViewById(R.id.en);
        en.setOnClickListener(this);
        rl_TongYong = (RelativeLayout) view.findViewById(R.id.rl_TongYong);
        rl_Language = (RelativeLayout) view.findViewById(R.id.rl_Language);
    }


    /**
     * Highlights the active language: with nLanguage 1, ch gets tv_Language1 and en gets
     * tv_Language2; with 0 or any other value the colours are swapped. It also repaints the
     * auto-save and sound switches.
     */
    private void initBG() {
        if (MyApp.nLanguage == 1) {
            ch.setTextColor(ch.getResources().getColor(R.color.tv_Language1));
            en.setTextColor(en.getResources().getColor(R.color.tv_Language2));
        } else {
            ch.setTextColor(ch.getResources().getColor(R.color.tv_Language2));
            en.setTextColor(en.getResources().getColor(R.color.tv_Language1));
        }
        init_btn_saveBG();
        init_btn_SoundBG();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_TongYong:
                MyApp.F_PlayBtnVoice();
                // The two panels swap between VISIBLE and INVISIBLE, so the hidden one keeps its
                // layout space; the tab text colours and backgrounds swap the same way.
                rl_TongYong.setVisibility(View.VISIBLE);
                rl_Language.setVisibility(View.INVISIBLE);
                tv_TongYong.setTextColor(tv_TongYong.getResources().getColor(R.color.tv_settingBG2));
                tv_Language.setTextColor(tv_Language.getResources().getColor(R.color.tv_setting1));
                tv_TongYong.setBackgroundResource(R.color.tv_settingBG1);
                tv_Language.setBackgroundResource(R.color.tv_settingBG2);
                break;
            case R.id.tv_Language:
                MyApp.F_PlayBtnVoice();
                rl_Language.setVisibility(View.VISIBLE);
                rl_TongYong.setVisibility(View.INVISIBLE);
                tv_TongYong.setTextColor(tv_TongYong.getResources().getColor(R.color.tv_setting1));
                tv_Language.setTextColor(tv_Language.getResources().getColor(R.color.tv_settingBG2));
                tv_TongYong.setBackgroundResource(R.color.tv_settingBG2);
                tv_Language.setBackgroundResource(R.color.tv_settingBG1);
                break;
            // Flips the in-memory flag, commits it so the next start-up restores it, then repaints
            // the switch from the new value.
            case R.id.btn_save:
                MyApp.F_PlayBtnVoice();
                MyApp.bAutoSave = !MyApp.bAutoSave;
                editor.putBoolean("bAutoSave", MyApp.bAutoSave);
                editor.commit();
                init_btn_saveBG();
                break;
            // Resets the three adjustment values to 128, speed to 0, and the hold-height, reverse
            // and right-hand flags to false with bRocke true, in both preferences and MyApp, under
            // one commit. The key nRev is paired with MyApp.bRot and nHoldHeight with
            // MyApp.bHoldHeight.
            case R.id.btn_Default:
                MyApp.F_PlayBtnVoice();
                editor.putInt("nAdjX1", 128);
                editor.putInt("nAdjX2", 128);
                editor.putInt("nAdjY2", 128);
                MyApp.AdjX1 = 128;
                MyApp.AdjX2 = 128;
                MyApp.AdjY2 = 128;
                editor.putInt("nSpeedSet", 0);
                editor.putBoolean("nHoldHeight", false);
                editor.putBoolean("nRev", false);
                editor.putBoolean("bHandRight", false);
                editor.putBoolean("bRocke", true);
                MyApp.nSpeedSet = 0;
                MyApp.bHoldHeight = false;
                MyApp.bRot = false;
                MyApp.bHandRight = false;
                MyApp.bRocke = true;
                editor.commit();
                MyApp.showToast(getActivity(), getString(R.string.Toast_Default));
                break;
            case R.id.btn_Sound:
                // Unlike the other cases, the click sound is requested only after the flag has
                // been flipped, committed and the switch repainted.
                MyApp.bBtnMusic = !MyApp.bBtnMusic;
                editor.putBoolean("bBtnMusic", MyApp.bBtnMusic);
                editor.commit();
                init_btn_SoundBG();
                MyApp.F_PlayBtnVoice();
                break;
            case R.id.btn_zhen:
                MyApp.F_PlayBtnVoice();
                // zhen720 changes only in memory here; no preferences key is written for it.
                MyApp.zhen720 = !MyApp.zhen720;
                init_btn_ZhenBG();
                break;
            // Selecting ch stores nLanguage 1, commits, calls MyApp's F_SaveSetting and
            // SwitchLanguage, then relaunches the host activity's own class and finishes the
            // current one with no transition, so every view is inflated again under the new
            // language.
            case R.id.ch:
                MyApp.F_PlayBtnVoice();
                MyApp.nLanguage = 1;
                editor.putInt("nLanguage", MyApp.nLanguage);
                editor.commit();
                MyApp.getInstance();
                MyApp.F_SaveSetting();
                MyApp.getInstance().SwitchLanguage(MyApp.nLanguage);
                Intent intent = new Intent(getActivity(), getActivity().getClass());
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                break;
            // Same sequence as the ch case but with nLanguage 0.
            case R.id.en:
                MyApp.F_PlayBtnVoice();
                MyApp.nLanguage = 0;
                editor.putInt("nLanguage", MyApp.nLanguage);
                editor.commit();
                MyApp.getInstance();
                MyApp.F_SaveSetting();
                MyApp.getInstance().SwitchLanguage(MyApp.nLanguage);


                Intent intent1 = new Intent(getActivity(), getActivity().getClass());
                startActivity(intent1);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Each of the three paint helpers maps its MyApp flag to a mipmap: true gives
     * switch_button_menu_selected, false gives switch_button_menu.
     */
    private void init_btn_saveBG() {
        if (MyApp.bAutoSave) {
            btn_save.setBackgroundResource(R.mipmap.switch_button_menu_selected);
        } else {
            btn_save.setBackgroundResource(R.mipmap.switch_button_menu);
        }
    }

    private void init_btn_SoundBG() {
        if (MyApp.bBtnMusic) {
            btn_Sound.setBackgroundResource(R.mipmap.switch_button_menu_selected);
        } else {
            btn_Sound.setBackgroundResource(R.mipmap.switch_button_menu);
        }
    }

    private void init_btn_ZhenBG() {
        if (MyApp.zhen720) {
            btn_zhen.setBackgroundResource(R.mipmap.switch_button_menu_selected);
        } else {
            btn_zhen.setBackgroundResource(R.mipmap.switch_button_menu);
        }
    }

}
