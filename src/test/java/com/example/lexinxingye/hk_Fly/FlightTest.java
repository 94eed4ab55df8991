/*
 * Robolectric tests of the flight screen and its two-stick control view. Helpers build
 * PlayActivity from the intent produced by MainActivity's Start button, fetch the stick view, and
 * build one- or two-finger MotionEvents. Stick values run from 0 to 255, with 128 as centre. The
 * tests check the screen's buttons, the playback-source screen, one- and two-finger stick
 * movement, the knob travel set by F_SetW_W, and the route layer, which turns a drawn stroke into
 * a timed animation that feeds direction values.
 */
package com.example.lexinxingye.hk_Fly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/** The playback-source screen, the flight screen, its sticks and its route mode. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {

    static PlayActivity flight() {
        // Built from the Start button's intent, so the screen starts the way it does in the app.
        Intent intent = MainMenuTest.tap(R.id.btn_start);
        return Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    static MyControl_A control(PlayActivity play) {
        return (MyControl_A) play.findViewById(R.id.myControl);
    }

    /** A touch event with one or two fingers: xy holds x, y for pointer ids 0, 1, ... */
    static MotionEvent touch(int action, int... xy) {
        // n pointers come from 2n numbers, and an odd trailing value is dropped by the integer
        // division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. After the coords come metaState 0, buttonState 0,
        // x and y precision 1, and zero for deviceId, edgeFlags, source and flags.
        return MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void screenButtonsOpenSettingsAndPlaybackAndTurnRouteModeOnAndOff() {
        PlayActivity play = flight();
        play.findViewById(R.id.btn_setting).performClick();
        // The settings button marks MyApp.activity as 1 so that Back on the settings screen
        // returns to flight.
        assertEquals(1, MyApp.activity);
        assertEquals(MenusActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isFinishing());

        play = flight();
        play.findViewById(R.id.btn_playback).performClick();
        assertEquals(Play_FileActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());

        play = flight();
        // Child 0 of the stick view is the route layer, the same view
        // drawnRouteIsKeptAndRunWithDirectionValues casts to PathViewA.
        View route = control(play).getChildAt(0);
        play.findViewById(R.id.btn_path).performClick();
        assertEquals(View.VISIBLE, route.getVisibility());
        play.findViewById(R.id.btn_path).performClick();
        assertEquals(View.GONE, route.getVisibility());
    }

    @Test
    public void playbackSourceToastsTfAndGoesBackToTheFlightScreen() {
        // Set explicitly because the toast text follows the static MyApp.nLanguage.
        MyApp.nLanguage = 0;
        Play_FileActivity source = Robolectric.buildActivity(Play_FileActivity.class).setup().get();
        source.findViewById(R.id.btnTF).performClick();
        assertEquals("Not TF Card", ShadowToast.getTextOfLatestToast());
        source.findViewById(R.id.back).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(source).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leftStickFollowsTheFingerAndCentresOnRelease() {
        MyControl_A sticks = control(flight());
        // At half the height only the X value changes at first.
        int y = sticks.getHeight() / 2;
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, y));
        // Touching down does not move the stick. The touch point becomes the centre, so X1 reads
        // 128.
        assertEquals(128, sticks.F_GetX1());
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, sticks.getWidth() - 1, y));
        // Dragging to the far right edge clamps X1 at 255.
        assertEquals(255, sticks.F_GetX1());
        assertEquals(128, sticks.F_GetY1());
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 0));
        assertEquals(128, sticks.F_GetX1());
        // Dragging to the top edge gives Y1 255, so upward raises Y1. The right stick's X2 stays
        // at 128 under a left-side finger.
        assertEquals(255, sticks.F_GetY1());
        assertEquals(128, sticks.F_GetX2());
        // Lifting the finger centres both axes of the left stick.
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 0));
        assertEquals(128, sticks.F_GetX1());
        assertEquals(128, sticks.F_GetY1());
    }

    @Test
    public void setSizeSetsHowFarTheKnobTravels() {
        MyControl_A sticks = control(flight());
        // With travel set by F_SetW_W(200, 40), a 40 px drag gives 191. That is 63 above centre,
        // about half of the 127 available.
        sticks.F_SetW_W(200, 40);
        int y = sticks.getHeight() / 2;
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, y));
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, y));
        assertEquals(191, sticks.F_GetX1());
    }

    @Test
    public void twoFingersDriveBothSticksAndLiftSeparately() {
        MyControl_A sticks = control(flight());
        int w = sticks.getWidth();
        int y = sticks.getHeight() / 2;
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, y));
        // ACTION_POINTER_DOWN with pointer index 1 in bits 8 and up. The second finger lands on
        // the right side at w - 60.
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 40, y, w - 60, y));
        // Finger one moves 30 px left and finger two 200 px down, which bottoms the right stick's
        // Y2 out at 0.
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, y, w - 60, y + 200));
        assertTrue(sticks.F_GetX1() < 128);
        assertEquals(0, sticks.F_GetY2());
        // Lifting pointer 1 centres only the right stick. The left stick keeps its offset.
        sticks.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 10, y, w - 60, y + 200));
        assertEquals(128, sticks.F_GetY2());
        assertTrue(sticks.F_GetX1() < 128);
    }

    @Test
    public void drawnRouteIsKeptAndRunWithDirectionValues() {
        PlayActivity play = flight();
        play.findViewById(R.id.btn_path).performClick();
        MyControl_A control = control(play);
        MyControl_A.PathViewA route = (MyControl_A.PathViewA) control.getChildAt(0);
        // A post tagged Send2_path with value 3 sets the route's step delay, which the test
        // expects to be 70 ms.
        EventBus.getDefault().post(3, "Send2_path");
        assertEquals(70, route.nDelaySet);

        control.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
        control.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 240));
        control.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 220, 180));
        int points = route.pointArray.size();
        // Three touch events yield more than ten points, so the stroke is stored at finer steps
        // than the events arrived.
        assertTrue(points > 10);
        assertTrue(route.bFlight);
        assertEquals(View.VISIBLE, route.getChildAt(0).getVisibility());
        // The duration is the delay times the point count, one step for each point.
        assertEquals(70L * points, route.animSet.getDuration());

        // Running the clock for the whole duration ends the route. The stroke went right and up,
        // so both final values sit above 128. The flag, the points and the marker child are then
        // reset.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(70L * points));
        assertTrue(route.nX2 > 128 && route.nY2 > 128);
        assertFalse(route.bFlight);
        assertEquals(0, route.pointArray.size());
        assertEquals(View.INVISIBLE, route.getChildAt(0).getVisibility());

        // A second route runs its own path only, not the first one again with it.
        control.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 220, 180));
        // The second stroke starts where the first ended and moves left.
        control.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 180));
        assertEquals(1, route.animSet.getChildAnimations().size());
    }
}
