/*
 * Robolectric tests of the launcher's splash screen: launch resolves the launcher from the
 * manifest, answers its permission request with one result, then runs three seconds of main-looper
 * time so delayed work fires. Granting is expected to lead on to MainActivity and to finish the
 * splash, and a "zh" locale to store language 1. Settings saved before MyApp.onCreate are expected
 * to be loaded. Denying is expected to show a "System Message" dialog whose OK finishes the
 * splash.
 */
package com.example.lexinxingye.hk_Fly;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher's splash, its permission prompt and the way on to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the manifest's launcher activity and answers its permission prompt. */
    static Activity launch(int result) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is taken from the manifest rather than named, so the test follows whichever
        // activity is marked as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, intent).setup().get();
        // The shadow's last request gives exactly the permissions the splash asked for, and the
        // result is reported back for those.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (result == PERMISSION_GRANTED) {
            // On grant, the application's own permission state is made to agree with the result
            // passed below.
            shadowOf(app).grantPermissions(asked);
        }
        // Request code 10 is passed, with the same result in both entries of the results array.
        splash.onRequestPermissionsResult(10, asked, new int[] {result, result});
        // Advances the main looper by three seconds so that work the splash posted with a delay in
        // that span runs.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void allowOpensMainActivityAfterTheSplash() throws Exception {
        Activity splash = launch(PERMISSION_GRANTED);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from its intent to check that it really starts.
        Activity shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Showing after the splash: " + shown.getClass().getSimpleName());
        assertEquals(MainActivity.class, shown.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void firstStartTakesAndSavesThePhoneLanguage() throws Exception {
        launch(PERMISSION_GRANTED);
        assertEquals(1, MyApp.nLanguage);
        // The default of -1 makes a missing key fail the check.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("nLanguage", -1));
    }

    @Test
    public void savedSettingsAreLoadedAtTheNextStart() throws Exception {
        // commit writes synchronously, so the values are stored before onCreate reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putInt("nLanguage", 1).putBoolean("bBtnMusic", false).putInt("nAdjX1", 90).commit();
        // onCreate runs again because the application was created before these values were
        // written.
        MyApp.getInstance().onCreate();
        launch(PERMISSION_GRANTED);
        assertEquals(1, MyApp.nLanguage);
        assertEquals(false, MyApp.bBtnMusic);
        assertEquals(90, MyApp.AdjX1);
    }

    @Test
    public void refusalShowsTheMessageAndOkClosesTheApp() throws Exception {
        Activity splash = launch(PERMISSION_DENIED);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("System Message", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the splash's finishing state is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
