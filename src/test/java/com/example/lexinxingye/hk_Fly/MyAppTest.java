/*
 * Robolectric tests of the shared loading view, the click sound, the navigation-bar flags and
 * screen orientation, each driven through static fields on MyApp that are set before an activity
 * or view is built. The sound test counts tones in ShadowToneGenerator and reads the "settings"
 * preferences. The orientation test leaves LocalFileActivity at one rotation and checks what the
 * next MenusActivity requests.
 */
package com.example.lexinxingye.hk_Fly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowViewConfiguration;

/** The loading view, the click sound, the hidden navigation bar and landscape. */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void waitViewShowsTheTitleAndTurnsItsImage() {
        // Set before the view is built, because the assertion expects the view's text to show this
        // value.
        MyApp.TitleView = "Loading";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaitView wait = new WaitView(activity, null);
        assertEquals("Loading", ((TextView) wait.findViewById(R.id.tipTextView)).getText().toString());
        // The animation is read from the image view itself, so the check passes only if the view
        // started it there.
        Animation turning = wait.findViewById(R.id.img).getAnimation();
        assertTrue(turning instanceof RotateAnimation);
        assertEquals(Animation.INFINITE, turning.getRepeatCount());
    }

    @Test
    public void soundSwitchSilencesTheButtonClick() {
        MyApp.bBtnMusic = true;
        MenusActivity menus = MenusTest.open(R.id.ll1);
        // Counts are taken relative to this number, since opening the menu may already have added
        // tones to the shadow's list.
        int before = ShadowToneGenerator.getPlayedTones().size();
        menus.findViewById(R.id.btn_help).performClick();
        assertEquals(before + 1, ShadowToneGenerator.getPlayedTones().size());

        menus.findViewById(R.id.btn_seting).performClick();
        // The settings fragment's view is reached only after the settings button is clicked, so
        // this click must follow it.
        menus.setting_Fragment.getView().findViewById(R.id.btn_Sound).performClick();
        // The default is true, so a key that was never written fails the check.
        assertFalse(RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("bBtnMusic", true));
        // The baseline is taken after the sound toggle, whose own click may have played a tone.
        int silenced = ShadowToneGenerator.getPlayedTones().size();
        menus.findViewById(R.id.btn_help).performClick();
        assertEquals(silenced, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void screensHideTheNavigationBarOnlyWhenThePhoneShowsOne() {
        MainActivity withKeys = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the shadow is told otherwise, no system UI flags at all are expected.
        assertEquals(0, withKeys.getWindow().getDecorView().getSystemUiVisibility());

        // This setting is static on the shadow, so it applies to every activity built after it.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        // The mask lets other flags be set alongside the hide-navigation bit.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void nextScreenKeepsTheLandscapeSideOfTheLastOne() {
        // With false, the next screen is expected to take the last screen's landscape side; with
        // true, sensor landscape.
        MyApp.bScreenRota = false;
        ActivityController<LocalFileActivity> browser = Robolectric.buildActivity(LocalFileActivity.class).setup();
        WindowManager windows = (WindowManager) browser.get().getSystemService(Context.WINDOW_SERVICE);
        // The rotation is set before pause, so 270 is in effect when the browser leaves and
        // reverse landscape is expected next.
        shadowOf(windows.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        browser.pause();
        MenusActivity help = MenusTest.open(R.id.ll3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, help.getRequestedOrientation());

        MyApp.bScreenRota = true;
        help = MenusTest.open(R.id.ll3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, help.getRequestedOrientation());
        // Reset so later tests see the default.
        MyApp.bScreenRota = false;
    }
}
