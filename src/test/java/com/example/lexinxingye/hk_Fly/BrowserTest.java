/*
 * Robolectric tests of the local photo and video browser, run with native graphics so real image
 * files are written and decoded. Helpers write a PNG into a folder and open the browser, either
 * from a given intent or through the files page's Phone button. A further helper waits until a
 * tab's background loader has filled in its title. The tests cover counting, thumbnail caching,
 * viewing and deleting photos, an empty folder, the video tab, a Back press while loaders are
 * mid-load, and where Back leads depending on the screen that opened the browser.
 */
package com.example.lexinxingye.hk_Fly;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The local photo and video browser, opened from the files page's Phone button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest {

    /**
     * Writes a 300 by 200 solid blue image as PNG whatever the name's extension, so b.jpg and
     * clip.mp4 below also hold PNG data.
     */
    static File write(String folder, String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The native runtime sets up its JNI constants on first use without a lock, so the first
        // decode is done here on the test thread, before the two loaders could race to do it.
        BitmapFactory.decodeFile(file.getPath());
        return file;
    }

    /** Opens the browser as the Phone button does, then lets its tabs load. */
    static LocalFileActivity open(Intent intent) {
        // Advancing the simulated clock by 100 ms runs main-looper tasks that fall due in that
        // window, not only those already due as a plain idle would.
        LocalFileActivity browser = Robolectric.buildActivity(LocalFileActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return browser;
    }

    static LocalFileActivity openFromFilesPage() {
        // Item ll2 opens MenusActivity on its files page, which holds the Phone button.
        MenusActivity menus = MenusTest.open(R.id.ll2);
        menus.file_Fragment.getView().findViewById(R.id.btnShouJi).performClick();
        // The click only records the started intent, so the browser itself is built here from that
        // intent.
        return open(shadowOf(menus).getNextStartedActivity());
    }

    /** The tab's view once its loading thread has filled in the title. */
    static View loaded(LocalFileActivity browser, Class<? extends Fragment> tab) throws Exception {
        // If several fragments match, the last one is used. If none does, view stays null and the
        // title lookup below throws.
        View view = null;
        for (Fragment f : browser.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                view = f.getView();
            }
        }
        TextView title = view.findViewById(R.id.Title_textView);
        // Polls up to 500 times with 10 ms sleeps, about 5 s of real time, because the loader runs
        // on its own thread and the title only changes once its posted work runs on the main
        // looper. The pattern accepts either a count title or the empty-folder one.
        for (int i = 0; i < 500 && !title.getText().toString().matches("Total files.*|No File"); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // The loop stops the moment the title matches, so one more idle runs any tasks still
        // queued behind it.
        shadowOf(getMainLooper()).idle();
        return view;
    }

    static String title(View view) {
        return ((TextView) view.findViewById(R.id.Title_textView)).getText().toString();
    }

    @Test
    public void photoGridCountsCachesOpensAndDeletes() throws Exception {
        // One .png and one .jpg, so the count of 2 shows that both names are listed.
        File a = write(MyApp.getInstance().sLocalPhoto, "a.png");
        write(MyApp.getInstance().sLocalPhoto, "b.jpg");
        LocalFileActivity browser = openFromFilesPage();
        View view = loaded(browser, LocalPhotoFragment.class);
        GridView grid = view.findViewById(R.id.gridView1);
        assertEquals("Total files: 2", title(view));
        assertEquals(2, grid.getAdapter().getCount());
        // The cached thumbnail is named after the file plus .thb.png and sits in the activity's
        // cache folder.
        File thumb = new File(browser.getCacheDir(), "a.png.thb.png");
        assertTrue(thumb.exists());

        // Item 0 is a.png, as the long click on item 0 below deletes a.
        grid.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.photo_vp).getVisibility());
        assertEquals(View.INVISIBLE, grid.getVisibility());
        view.findViewById(R.id.but_exit).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.photo_vp).getVisibility());

        // The long-click listener is called directly. It opens a confirmation dialog, and that
        // dialog's OK button removes the file and its thumbnail and updates the title and the
        // grid.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.set_ok).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(a.exists());
        assertFalse(thumb.exists());
        assertEquals("Total files: 1", title(view));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void emptyPhotoFolderShowsNoFile() throws Exception {
        // No files are written in this test, so the loader reports the empty case.
        View view = loaded(openFromFilesPage(), LocalPhotoFragment.class);
        assertEquals("No File", title(view));
        // TVnull is the empty-folder notice, shown along with the No File title.
        assertEquals(View.VISIBLE, view.findViewById(R.id.TVnull).getVisibility());
    }

    @Test
    public void videoTabListsTheVideosAndPlaysOne() throws Exception {
        // Two photos and one video, so a title of 1 shows that the video tab counts only the video
        // folder.
        write(MyApp.getInstance().sLocalPhoto, "a.png");
        write(MyApp.getInstance().sLocalPhoto, "b.png");
        File clip = write(MyApp.getInstance().sLocalVideo, "clip.mp4");
        LocalFileActivity browser = openFromFilesPage();
        // The tab label click switches the browser to videos, which sets MyApp.nBrowType and gives
        // the label the highlight colour.
        browser.findViewById(R.id.tv_localAV).performClick();
        assertEquals(MyApp.Brow_Video, MyApp.nBrowType);
        assertEquals(browser.getResources().getColor(R.color.tv_localPhoto),
                ((TextView) browser.findViewById(R.id.tv_localAV)).getCurrentTextColor());
        View view = loaded(browser, LocalAVFragment.class);
        assertEquals("Total files: 1", title(view));

        ((GridView) view.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        VideoView video = view.findViewById(R.id.Brow_videoView2);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video view is handed the clip's full path.
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void leavingWhileThumbnailsLoadStopsTheLoadersCleanly() throws Exception {
        write(MyApp.getInstance().sLocalPhoto, "a.png");
        write(MyApp.getInstance().sLocalPhoto, "b.png");
        write(MyApp.getInstance().sLocalVideo, "clip.mp4");
        // Both tabs' loaders are held where they log their first thumbnail's save, so Back comes
        // mid-load.
        CountDownLatch saving = new CountDownLatch(2);
        CountDownLatch left = new CountDownLatch(1);
        PrintStream log = ShadowLog.stream;
        // Replaces Robolectric's log stream. A println from a thread whose class name ends in
        // _Init_Thread counts saving down and then blocks until left is released. All other lines
        // are dropped, because super.println is never called.
        ShadowLog.stream = new PrintStream(System.out) {
            @Override
            public void println(String line) {
                if (Thread.currentThread().getClass().getName().endsWith("_Init_Thread")) {
                    saving.countDown();
                    try {
                        left.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions that escape any thread, including a loader that resumes after the activity is
        // gone, are collected here for the final check.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        ActivityController<LocalFileActivity> browser = Robolectric.buildActivity(LocalFileActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returns once both loaders are blocked mid-load. If fewer than two ever log, this waits
        // forever.
        saving.await();
        browser.get().findViewById(R.id.back).performClick();
        // The activity is destroyed while both loaders are still blocked, so they resume against a
        // finished screen.
        browser.pause().stop().destroy();
        left.countDown();
        // Each loader thread is joined, so its remaining work and any crash finish before the
        // handler is removed.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().endsWith("_Init_Thread")) {
                thread.join();
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        ShadowLog.stream = log;
        // Comparing the list's text puts any crash's message into the failure report.
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void backGoesWhereSelectSays() {
        // Opened from the files page, the Phone button set MyApp.select to 2, and Back returns to
        // MenusActivity asking for fragment 2.
        Intent back = refreshThenBack(openFromFilesPage());
        assertEquals(MenusActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("initFragment", -1));

        Play_FileActivity source = Robolectric.buildActivity(Play_FileActivity.class).setup().get();
        // Opened instead from the playback-source screen's Phone button, Back must lead back to
        // that screen.
        source.findViewById(R.id.btnShouJi).performClick();
        back = refreshThenBack(open(shadowOf(source).getNextStartedActivity()));
        assertEquals(Play_FileActivity.class.getName(), back.getComponent().getClassName());
    }

    /** Taps Refresh, which starts the browser anew, then Back on the new one. */
    private static Intent refreshThenBack(LocalFileActivity browser) {
        // Back is tried on the restarted browser, so the return target has to survive the restart.
        browser.findViewById(R.id.btn_delete).performClick();
        browser = open(shadowOf(browser).getNextStartedActivity());
        browser.findViewById(R.id.back).performClick();
        return shadowOf(browser).getNextStartedActivity();
    }
}
