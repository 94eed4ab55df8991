/*
 * Robolectric tests of MenusActivity and its settings, files and help pages. open starts it from
 * the intent a MainActivity item produces, then idles the main looper so the fragment transactions
 * run. image reads which drawable resource a view's background came from. The tests cover tab
 * switching and highlighting, where Back leads, the setting switches and what they store in the
 * settings preferences, switching to Chinese and keeping it across a fresh start, the files page's
 * TF toast and Phone button, and the help pager at xhdpi.
 */
package com.example.lexinxingye.hk_Fly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** MenusActivity opened from MainActivity's items, and its three pages. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Opens MenusActivity as MainActivity's item with this id does. */
    static MenusActivity open(int item) {
        Intent intent = MainMenuTest.tap(item);
        MenusActivity menus = Robolectric.buildActivity(MenusActivity.class, intent).setup().get();
        // Fragment transactions are committed asynchronously, so without this idle the isHidden
        // checks could see the state from before the show and hide.
        shadowOf(getMainLooper()).idle();
        return menus;
    }

    static int image(MenusActivity menus, int id) {
        // Reads which resource the background drawable was made from, so image swaps are checked
        // by id.
        return shadowOf(menus.findViewById(id).getBackground()).getCreatedFromResId();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Test
    public void tabsShowTheirPageAndHighlightTheirImage() {
        MenusActivity menus = open(R.id.ll2);
        // Item ll2 asks for page 2, the files page, and only that fragment is shown.
        assertFalse(menus.file_Fragment.isHidden());
        assertTrue(menus.setting_Fragment.isHidden() && menus.help_fragment.isHidden());
        assertEquals(R.mipmap.photos_menu_selected, image(menus, R.id.btn_file));
        assertEquals(R.mipmap.menu_settings, image(menus, R.id.btn_seting));

        // The help tab runs a new transaction, hence the idle before checking.
        menus.findViewById(R.id.btn_help).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(menus.help_fragment.isHidden());
        assertTrue(menus.file_Fragment.isHidden());
        assertEquals(R.mipmap.help_menu_selected, image(menus, R.id.btn_help));
        // The files tab drops back to its unselected image.
        assertEquals(R.mipmap.menu_photos, image(menus, R.id.btn_file));
    }

    @Test
    public void backReturnsToTheScreenThatOpenedIt() {
        MenusActivity menus = open(R.id.ll1);
        // Opened from MainActivity, which resets activity to 0, Back returns there.
        menus.findViewById(R.id.back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(menus).getNextStartedActivity().getComponent().getClassName());

        // With activity at 1, as the flight screen's settings button leaves it, Back goes to the
        // flight screen.
        MyApp.activity = 1;
        menus = Robolectric.buildActivity(MenusActivity.class).setup().get();
        menus.findViewById(R.id.back).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(menus).getNextStartedActivity().getComponent().getClassName());

        menus = Robolectric.buildActivity(MenusActivity.class).setup().get();
        // The system Back key leads to MainActivity and also finishes the screen.
        menus.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(menus).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menus.isFinishing());
    }

    @Test
    public void settingsSwitchPanelsAndStoreTheSwitches() {
        // Both switches start off, so one tap turns each one on.
        MyApp.bAutoSave = false;
        MyApp.zhen720 = false;
        MenusActivity menus = open(R.id.ll1);
        View view = menus.setting_Fragment.getView();
        view.findViewById(R.id.tv_Language).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_Language).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.rl_TongYong).getVisibility());
        view.findViewById(R.id.tv_TongYong).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_TongYong).getVisibility());

        Button save = view.findViewById(R.id.btn_save);
        save.performClick();
        // Auto-save is written to the settings preferences as soon as it is tapped.
        assertTrue(prefs().getBoolean("bAutoSave", false));
        assertEquals(R.mipmap.switch_button_menu_selected, shadowOf(save.getBackground()).getCreatedFromResId());

        Button zhen = view.findViewById(R.id.btn_zhen);
        zhen.performClick();
        assertTrue(MyApp.zhen720);
        // zhen720 changes only the static field, and nothing is stored under that key.
        assertFalse(prefs().contains("zhen720"));
        assertEquals(R.mipmap.switch_button_menu_selected, shadowOf(zhen.getBackground()).getCreatedFromResId());

        // Values are moved off their defaults so that Default has something to restore.
        MyApp.AdjX1 = 40;
        MyApp.bRocke = false;
        view.findViewById(R.id.btn_Default).performClick();
        assertEquals(128, MyApp.AdjX1);
        // The defaults are stored too, the stick centre 128 under the key nAdjX1.
        assertEquals(128, prefs().getInt("nAdjX1", 0));
        assertTrue(MyApp.bRocke && prefs().getBoolean("bRocke", false));
        assertEquals("Restored to default", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chineseRestartsTheScreenInChineseAndSurvivesANewStart() throws Exception {
        MenusActivity menus = open(R.id.ll1);
        // The Chinese option finishes this screen and starts it again from the returned intent, so
        // the new locale takes effect.
        menus.setting_Fragment.getView().findViewById(R.id.ch).performClick();
        Intent restart = shadowOf(menus).getNextStartedActivity();
        assertTrue(menus.isFinishing());
        MenusActivity again = Robolectric.buildActivity(MenusActivity.class, restart).setup().get();
        // The restarted screen's tab labels come out in Chinese.
        assertEquals("设置", ((Button) again.findViewById(R.id.btn_seting)).getText().toString());

        // A new start of the app: a fresh process holds the default until MyApp loads the setting.
        MyApp.nLanguage = 0;
        // onCreate runs again to reload nLanguage from the value the Chinese tap stored, as a
        // fresh process would.
        MyApp.getInstance().onCreate();
        // The screen started after a launch with permission granted is built as MainActivity,
        // which must then show Chinese text.
        Intent next = shadowOf(StartTest.launch(android.content.pm.PackageManager.PERMISSION_GRANTED)).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("开始", ((Button) main.findViewById(R.id.btn_start)).getText().toString());
    }

    @Test
    public void filesPageTfToastFollowsTheLanguageAndPhoneOpensTheBrowser() {
        MenusActivity menus = open(R.id.ll2);
        View view = menus.file_Fragment.getView();
        // The toast text follows MyApp.nLanguage at tap time, without the page being rebuilt.
        view.findViewById(R.id.btnTF).performClick();
        assertEquals("Not TF Card", ShadowToast.getTextOfLatestToast());
        MyApp.nLanguage = 1;
        view.findViewById(R.id.btnTF).performClick();
        assertEquals("未检测到TF卡", ShadowToast.getTextOfLatestToast());

        view.findViewById(R.id.btnShouJi).performClick();
        Intent browser = shadowOf(menus).getNextStartedActivity();
        assertEquals(LocalFileActivity.class.getName(), browser.getComponent().getClassName());
        // The Phone button sets select to 2, which the browser's Back later uses to return to the
        // files page.
        assertEquals(2, MyApp.select);
    }

    /** At xhdpi the pages take the density-keeping decode, which must keep their colours. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void helpShowsFivePagesOfTheLanguageAndTheDotFollows() {
        // Chinese, so the pages come from the help_cn images.
        MyApp.nLanguage = 1;
        MenusActivity menus = open(R.id.ll3);
        View view = menus.help_fragment.getView();
        ViewPager pager = view.findViewById(R.id.vp_help);
        LinearLayout dots = view.findViewById(R.id.tipsBox);
        // Five pages, with one dot for each page.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(R.mipmap.help_cn_01, shadowOf(page).getCreatedFromResId());
        assertEquals(Bitmap.Config.ARGB_8888, page.getConfig());

        // Moving to page 3 gives dot 3 the page_now image and returns dot 0 to the plain page
        // image.
        pager.setCurrentItem(3);
        assertEquals(R.mipmap.page_now, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.page, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
    }
}
