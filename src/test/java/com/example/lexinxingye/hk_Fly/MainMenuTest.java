/*
 * Tests MainActivity. The menu button toggles the item panel and swaps its image, each item starts
 * its screen with the page number MenusActivity should show, and the first three parts of the
 * Wi-Fi address end up in MyApp.IP. tap builds a fresh MainActivity on every call, so each tap
 * starts from a new screen.
 */
package com.example.lexinxingye.hk_Fly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** MainActivity's menu and where each item leads. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Taps the view with this id on a new MainActivity and returns the screen it starts. */
    static Intent tap(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void menuButtonShowsAndHidesTheMenuAndSwapsItsImage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = main.findViewById(R.id.ll_menu);
        View button = main.findViewById(R.id.btn_menu);
        // The panel starts hidden.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // While the panel shows, the button's background is menu_button_click2. When hidden, it is
        // menu_button_click2_selected.
        assertEquals(R.mipmap.menu_button_click2, shadowOf(button.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(R.mipmap.menu_button_click2_selected, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void eachItemOpensItsScreen() {
        int[] pages = {R.id.ll1, R.id.ll2, R.id.ll3};
        for (int i = 0; i < pages.length; i++) {
            // activity is set to 1 before each tap to check that every item resets it to 0.
            MyApp.activity = 1;
            Intent next = tap(pages[i]);
            assertEquals(MenusActivity.class.getName(), next.getComponent().getClassName());
            // Items ll1, ll2 and ll3 ask for pages 1, 2 and 3 in turn.
            assertEquals(i + 1, next.getIntExtra("initFragment", -1));
            assertEquals(0, MyApp.activity);
        }
        // The fourth item opens the playback-source screen, and the Start button opens the flight
        // screen.
        assertEquals(Play_FileActivity.class.getName(), tap(R.id.ll4).getComponent().getClassName());
        assertEquals(PlayActivity.class.getName(), tap(R.id.btn_start).getComponent().getClassName());
    }

    @Test
    public void wifiAddressPrefixGoesToMyApp() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 100, 23}));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // MainActivity reads the connection info while it starts, so setup alone fills IP.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("192.168.100", MyApp.getInstance().IP);
    }
}
