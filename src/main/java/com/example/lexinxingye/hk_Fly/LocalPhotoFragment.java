/*
 * Shows the files in the app's local photo folder as a grid of cached thumbnails, opens a tapped
 * one full-size in a swipeable pager, and deletes a long-pressed one after a confirm dialog.
 * onCreateView wires the views and starts _Init_Thread, which lists and sorts the folder into
 * mList, builds one MyNode per path with a thumbnail read from or written to the cache dir, and
 * then sends OP_Hide_Info_Dialog so that Ui_Update puts a fresh MyAdapter over nodes on the UI
 * thread. nodes and mList are kept in the same order, so one index names the same file in both,
 * and the delete dialogs rely on that. bExit, set in onDestroyView, stops the loader early.
 */
package com.example.lexinxingye.hk_Fly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;

public class LocalPhotoFragment extends Fragment {
    /**
     * Message codes for Ui_Update. Status_Start and Status_Success also serve as MyNode.nStatus
     * values that MyAdapter.getView compares against.
     */
    private static final int OP_Update_Grid = 8;
    private static final int Status_Start = 1;
    private static final int Status_Success = 2;
    private static final int Status_Fail = 3;
    private static final int Status_Progress = 4;

    /**
     * Sent once by F_Init when every thumbnail is ready; Ui_Update then builds the grid adapter
     * and hides WaitView.
     */
    private static final int OP_Hide_Info_Dialog = 85;


    private ImageView imageView;
    private GridView gv;
    private MyAdapter myAdapter;
    /**
     * Sorted paths from the last folder scan. It is the same object as local_PhotolistFiles or
     * local_VideolistFiles, so a removal here also removes from that list.
     */
    private List<String> mList;
    /**
     * One MyNode per path, in mList's order, so a grid position is also an mList index. Built off
     * the UI thread in F_Init and handed to an adapter only once complete.
     */
    private List<MyNode> nodes;
    private MyApp app;
    private View view;
    private List<String> local_PhotolistFiles;//本地照片
    private List<String> local_VideolistFiles;//本地视频
    private TextView TitleText_View;
    private VideoView Brow_videoView;
    public Button but_exit;
    private ViewPager photo_vp;
    private WaitView WaitView;
    /**
     * Grid position of the last long-pressed item, read by the delete dialogs when OK is pressed.
     */
    private int index;
    MediaController mc;
    public LocalFileActivity mActivity;
    private LinearLayout TVnull;
    /**
     * Passed to LocalFileActivity through setHandler; any message it receives sets MyApp.itmen to
     * true.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            MyApp.itmen = true;
        }

        ;
    };

    /**
     * Created with no looper argument, so it runs on the looper of the thread that built the
     * fragment; F_Init needs that to be the UI thread to post view changes from _Init_Thread.
     */
    Handler Ui_Update = new Handler() {

        private int state = 1;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OP_Update_Grid: { // 更新UI
                    myAdapter.notifyDataSetChanged();
                    break;
                }

                case Status_Start: { // 开始
                    MyNode node = (MyNode) msg.obj;
                }
                break;


                case Status_Progress: { // 进度
                    MyNode node = (MyNode) msg.obj;
                }
                break;

                case Status_Success: { // 成功
                    MyNode node = (MyNode) msg.obj;

                }
                break;

                case Status_Fail: { // 失败
                    state = 2;
                }
                break;
                // Builds a new adapter instead of notifying the old one, because nodes now refers
                // to the list F_Init just built while the old adapter still holds the previous
                // list.
                case OP_Hide_Info_Dialog: {
                    myAdapter = new MyAdapter(getActivity(), R.layout.my_grid_node,
                            nodes);
                    gv.setAdapter(myAdapter);
                    myAdapter.notifyDataSetChanged();
                    WaitView.setVisibility(View.INVISIBLE);
                }
                default:
                    break;
            } // switch(msg)
        } // handleMessage()
    };
    /**
     * Cleared before each load and set in onDestroyView; F_Init checks it between files.
     */
    private boolean bExit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title branch below reads this, so it is set before setup; it is set again before
        // returning.
        MyApp.nBrowType = MyApp.Brow_Photo;

        // Reuses the view inflated by an earlier call, so a returning fragment keeps the same
        // widgets, while the listeners, lists and loader below are set up again each time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_grid_view, null);
        }
        MyApp.checkDeviceHasNavigationBar(getActivity());
        app = MyApp.getInstance();

        WaitView = (WaitView) view.findViewById(R.id.WaitView);
        WaitView.setVisibility(View.INVISIBLE);// 不显示
        photo_vp = (ViewPager) view.findViewById(R.id.photo_vp);
        TitleText_View = (TextView) view.findViewById(R.id.Title_textView);
        gv = (GridView) view.findViewById(R.id.gridView1);
        Brow_videoView = (VideoView) view.findViewById(R.id.Brow_videoView2);
        Brow_videoView.setVisibility(View.INVISIBLE);
        gv.setVisibility(View.VISIBLE);
        mc = new MediaController(getActivity());
        Brow_videoView.setMediaController(mc);
        local_PhotolistFiles = new ArrayList<String>();
        local_VideolistFiles = new ArrayList<String>();
        TVnull = (LinearLayout) view.findViewById(R.id.TVnull);
        //Grid显示列表
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int vw = outSize.x;
        // Columns are the screen width in pixels over the pixel size Storage.dip2px returns for
        // 100, minus one, using integer division: if that size is 300 on a 1920-pixel-wide screen,
        // 1920 / 300 = 6, and 6 - 1 = 5 columns.
        gv.setNumColumns(vw / Storage.dip2px(getActivity(), 100) - 1);
        gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored for the confirm dialog, which checks it against nodes again before
                // removing anything.
                index = position;
                Alert_dialogs();
                return true;
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                MyApp.F_PlayBtnVoice();

                // Shows the back button; its handler calls Exit, which finds the grid hidden and
                // so returns to the grid instead of leaving the screen.
                but_exit.setVisibility(View.VISIBLE);
                MyApp.itmen = true;
                mActivity = new LocalFileActivity();
                mActivity.setHandler(mHandler);
                TitleText_View.setVisibility(View.INVISIBLE);
                Brow_videoView.setVisibility(View.INVISIBLE);
                gv.setVisibility(View.INVISIBLE);

                // Pages read nodes directly, so count and order match the grid and the tapped
                // position opens the same file.
                PagerAdapter pagerAdapter = new PagerAdapter() {

                    //返回多少个对象
                    @Override
                    public int getCount() {
                        return nodes.size();
                    }

                    //相当于adapter里面的getView 要显示的项
                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {//viewpager要显示的对象
                        MyNode node = nodes.get(position);
                        //初始化
                        ImageView iv = new ImageView(getActivity());
                        // Each page decodes its full file on the UI thread when created, with
                        // LoadBitmap sampling it down by height.
                        iv.setBackgroundDrawable(new BitmapDrawable(LoadBitmap(node.sPath)));
                        container.addView(iv);
                        return iv;
                    }

                    //移除一个项；
                    @Override
                    public void destroyItem(ViewGroup container, int position,
                                            Object object) {
                        // The pager keeps only nearby pages; dropped ones are removed here and
                        // rebuilt through instantiateItem when swiped back into range.
                        container.removeView((View) object);
                    }

                    //是否把Object转换成view类型的 如果是就返回true；
                    @Override
                    public boolean isViewFromObject(View arg0, Object arg1) {
                        // instantiateItem returns the ImageView itself as the page key, so
                        // identity is the match.
                        return arg1 == arg0;
                    }

                };
                photo_vp.setAdapter(pagerAdapter);
                // Must follow setAdapter, because the requested page is checked against the
                // adapter's count.
                photo_vp.setCurrentItem(position);
                photo_vp.setVisibility(View.VISIBLE);

            }

        });

        if (MyApp.nBrowType == MyApp.Brow_Photo)
            TitleText_View.setText((R.string.brow_photos));
        else
            TitleText_View.setText((R.string.brow_videos));

        // Found after the item click listener is set, which works because that listener reads the
        // field only when a click happens.
        but_exit = (Button) view.findViewById(R.id.but_exit);
        but_exit.setVisibility(View.GONE);
        view.findViewById(R.id.but_exit).setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                but_exit.setVisibility(View.GONE);
                // Runs while the grid is still hidden, so Exit takes the branch that restores the
                // grid.
                Exit();
                MyApp.itmen = false;
                mActivity = new LocalFileActivity();
                mActivity.setHandler(mHandler);
                photo_vp.setVisibility(View.INVISIBLE);
                // The pager's adapter reads nodes, so it is dropped here: a later delete would
                // otherwise change its count behind its back.
                photo_vp.setAdapter(null);

            }
        });

        // Reset before the loader starts, since an earlier onDestroyView may have left it true on
        // a reused fragment.
        bExit = false;
        new _Init_Thread().start();
        EventBus.getDefault().register(this); // 订阅

        MyApp.F_SetOrg(getActivity());

        MyApp.nBrowType = MyApp.Brow_Photo;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loader at its next file and undoes onCreateView's register.
        bExit = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Decodes twice: the first pass only reads the size, the second samples down by outHeight /
     * 640, truncated and at least 1. A 3000-pixel-tall photo gives 3000 / 640 = 4.68, so sample
     * size 4; a 500-pixel one gives 0, so 1.
     */
    private Bitmap LoadBitmap(String url) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(url, opts);
        opts.inJustDecodeBounds = false;//此处设置为false
        int hr = (int) (opts.outHeight / 640f);
        opts.inSampleSize = hr > 0 ? hr : 1;
        return BitmapFactory.decodeFile(url, opts);

    }

    /**
     * Back action: a hidden grid means a photo or video view is open, so that view is closed and
     * the grid shown; otherwise the screen is left for MenusActivity with no transition animation.
     */
    private void Exit() {
        if (gv.getVisibility() == View.INVISIBLE) {
            Brow_videoView.stopPlayback();
            Brow_videoView.setVisibility(View.INVISIBLE);
            gv.setVisibility(View.VISIBLE);
            TitleText_View.setVisibility(View.VISIBLE);
            MyApp.checkDeviceHasNavigationBar(getActivity());
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MenusActivity.class);
            startActivity(intent);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);

        }
    }

    /**
     * Runs on _Init_Thread, so that listing folders and decoding thumbnails stay off the UI
     * thread. View changes go through runOnUiThread or Ui_Update.
     */
    private void F_Init() {
        // WaitView is shown before the slow scan starts and is hidden again by the
        // OP_Hide_Info_Dialog handler.
        Ui_Update.post(new Runnable() {
            @Override
            public void run() {
                WaitView.setVisibility(View.VISIBLE);
            }
        });
        // nType is fixed to photo mode here, so thumbnails come from getPhotoThumbnail and cache
        // names end in .thb.png.
        int nType = MyApp.Brow_Photo;
        if (nType == MyApp.Brow_Photo) {
            F_GetAllPhotoLocal();
            if (nodes != null) {
                // The old list is passed to F_ClearNodes before nodes is reassigned, so the clear
                // posted to the UI thread empties the list the current adapter shows, not the new
                // one.
                F_ClearNodes(nodes);
            }
            nodes = new ArrayList<MyNode>();
            if (mList != null) {

                for (String sPath : mList) {
                    // Checked once per file, since each thumbnail may need a decode and a cache
                    // write; a list left partial here is cleared below.
                    if (bExit) {
                        break; // 退出线程
                    }
                    Bitmap bitmap = getPhotoThumbnail(sPath);
                    MyNode node = new MyNode(nType);
                    node.bitmap = bitmap;
                    node.sPath = sPath;
                    nodes.add(node);

                } // for

            }
        } else {

            F_GetAllVideoLocal();
            if (nodes != null) {
                F_ClearNodes(nodes);
            }
            nodes = new ArrayList<MyNode>();
            if (mList != null) {

                for (String sPath : mList) {
                    if (bExit) {
                        break; // 退出线程
                    }
                    Bitmap bitmap = getVideoThumbnail(sPath);
                    MyNode node = new MyNode(0);
                    node.bitmap = bitmap;
                    node.sPath = sPath;
                    nodes.add(node);
                } // for
            }
        }
        // Title and empty-view updates go to the UI thread, and are skipped once the fragment's
        // view is gone.
        if (!bExit) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nodes.size() == 0) {//为零
                    TitleText_View.setText((R.string.NoFile));
                    TVnull.setVisibility(View.VISIBLE);
                } else {
                    String s = String.format(getActivity().getString(R.string.Total_files), nodes.size());
                    TitleText_View.setText(s);
                    TVnull.setVisibility(View.GONE);
                }

            }
        });
        // Stopping early sends no grid message, so a partial list is never put on screen.
        if (bExit) {
            if (nodes != null) {
                nodes.clear();
            }
            return;
        }
        // 返回消息
        Message msg = new Message();
        // Queued on the main looper after the title update, so the adapter is built over the
        // finished nodes list.
        msg.what = OP_Hide_Info_Dialog;
        Ui_Update.sendMessage(msg);

    }

    /** Empties a list the grid may still show, on the UI thread, and tells the grid. */
    private void F_ClearNodes(final List<MyNode> list) {
        // Clearing and notifying happen together on the UI thread, so the adapter is told at once
        // when the list it holds shrinks.
        Ui_Update.post(new Runnable() {
            @Override
            public void run() {
                list.clear();
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same cache scheme as getPhotoThumbnail with the suffix .v_thb.png: a cached PNG is returned
     * as is, otherwise a frame is grabbed, shrunk and saved.
     */
    private Bitmap getVideoThumbnail(String path) {
        String s = getFileName(path);
        String filename = getActivity().getCacheDir() + "/" + s + ".v_thb.png";
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap != null) {
            return bitmap;

        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            // getFrameAtTime takes microseconds, so this asks for a frame at the very start;
            // extractThumbnail then crops and scales it to 100 by 100.
            bitmap = media.getFrameAtTime(1);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100/*宽*/, 100/*高*/);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release() can itself throw an IOException or a RuntimeException, so it gets its own
            // catch to keep the failure from escaping finally.
            try {
                media.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }

        }
        // If no frame could be read, bitmap is still null and F_SaveBitmap writes nothing, so the
        // next load tries again.
        F_SaveBitmap(bitmap, filename);
        return bitmap;
    }


    /**
     * Looks up cacheDir/<name>.thb.png first, for example "/a/b.jpg" uses "b.jpg.thb.png"; on a
     * miss it decodes the photo at reduced size and stores the result there.
     */
    private Bitmap getPhotoThumbnail(String sPath) {
        String s = getFileName(sPath);

        String filename = getActivity().getCacheDir() + "/" + s + ".thb.png";
        Bitmap bitmap;

        bitmap = BitmapFactory.decodeFile(filename);
        if (bitmap != null) {
            return bitmap;

        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sPath, opts);
        opts.inJustDecodeBounds = false;//此处设置为false
        // Sample size is outHeight / 100, truncated, at least 1: a 3000-pixel-tall photo gives 30,
        // and anything under 100 pixels gives 0, so 1.
        int hr = (int) (opts.outHeight / 100f);
        opts.inSampleSize = hr > 0 ? hr : 1;
        bitmap = BitmapFactory.decodeFile(sPath, opts);
        F_SaveBitmap(bitmap, filename);
        return bitmap;
    }

    /**
     * Returns the last path segment with its extension, for example "/a/b.jpg" gives "b.jpg". A
     * name without an extension is kept whole. Returns null when there is no '/'.
     */
    private String getFileName(String sPath) {
        String s;
        int startIndex = sPath.lastIndexOf("/");
        if (startIndex != -1) {
            s = sPath.substring(startIndex + 1);
        } else {
            return null;
        }

        return s;
    }

    /*
    存储缩略图
     */
    private void F_SaveBitmap(Bitmap bitmap, String filename) {
        Log.e("WIFI", "保存图片");
        // A null bitmap leaves no cache file, so the next lookup decodes the source again.
        if (bitmap == null) {
            return;
        }
        File file = new File(filename);
        // An old file is removed first so the new one replaces it whole.
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect; try-with-resources closes
            // the stream even when writing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            Log.i("WIFI", "已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists every entry of MyApp's sLocalPhoto folder, with no filter on type, then sorts by full
     * path. A null path, or a folder that listFiles cannot read, leaves the list empty.
     */
    private void F_GetAllPhotoLocal() {
        String sLocalPath = MyApp.getInstance().sLocalPhoto;
        local_PhotolistFiles.clear();
        if (sLocalPath != null) {
            File file = new File(sLocalPath);
            File[] fileList = file.listFiles();

            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    File f = fileList[i];

                    local_PhotolistFiles.add(f.getPath());
                }
            }
        }
        // mList becomes the same object as local_PhotolistFiles, so the sort and any later removal
        // act on both.
        mList = local_PhotolistFiles;
        // 排序
        Collections.sort(mList, new MapComparator());
    }

    /**
     * Same as F_GetAllPhotoLocal, for the sLocalVideo folder.
     */
    private void F_GetAllVideoLocal() {
        String sLocalPath = MyApp.getInstance().sLocalVideo;
        local_VideolistFiles.clear();
        if (sLocalPath != null) {
            File file = new File(sLocalPath);
            File[] fileList = file.listFiles();

            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    File f = fileList[i];

                    local_VideolistFiles.add(f.getPath());
                }
            }
        }
        mList = local_VideolistFiles;
        // 排序
        Collections.sort(mList, new MapComparator());
    }

    /**
     * Grid adapter over the list given at construction. It keeps that reference, so a replaced
     * node list needs a new adapter, as OP_Hide_Info_Dialog does.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<MyNode> mfilelist;
        private int viewResourceId;
        private LayoutInflater mInflater;

        MyAdapter(Context context, int textViewResourceId,
                  List<MyNode> objects) {
            this.context = context;
            this.viewResourceId = textViewResourceId;
            this.mfilelist = objects;
            this.mInflater = LayoutInflater.from(context);

            // Locks the host activity to landscape each time an adapter is built.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public int getCount() {

            return mfilelist.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position, not the node; callers index nodes with it.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder;

            final MyNode node = mfilelist.get(position);
            // Child views are found only for a new cell; recycled cells reuse the holder stored in
            // their tag.
            if (convertView == null) {

                convertView = mInflater.inflate(viewResourceId, null);

                holder = new MyViewHolder();
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.Grid_progressBar1);
                holder.progressBar.setProgress(0);
                holder.progressBar.setMax(1000);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.Grid_imageView1);
                holder.video_bg = (ImageView) convertView.findViewById(R.id.video_bg);
                holder.caption = (TextView) convertView
                        .findViewById(R.id.Grid_textView1);
                holder.sUrl = "";
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            if (node != null) {
                String s;
                // A node without a thumbnail shows the loading image, decoded from resources on
                // each bind.
                if (node.bitmap != null) {
                    holder.icon.setImageBitmap(node.bitmap);

                } else {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.loading01);
                    holder.icon.setImageBitmap(bitmap);
                }
                // Only remote nodes show progress. nPre runs 0 to 1000 to match setMax(1000), and
                // the caption shows it in tenths: nPre 537 reads 53%.
                if (node.nType == MyNode.TYPE_Remote) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    if (node.nStatus == Status_Success) { // 成功后，隐藏进度条、文字
                        holder.progressBar.setProgress(1000);
                        holder.caption.setVisibility(View.INVISIBLE);

                    } else if (node.nStatus == Status_Start) { // 正在下载，显示进度条、文字

                        holder.progressBar.setProgress((int) node.nPre);
                        holder.caption.setTextColor(Color.BLUE);
                        holder.caption.setVisibility(View.VISIBLE);
                        // Raised after the bar is set, so the bar shows the real value while the
                        // caption shows at least 1%: nPre 4 becomes 10, which reads 1%.
                        if (node.nPre < 10) {
                            node.nPre = 10;
                        }
                        s = getString(R.string.downloading);
                        s += " " + node.nPre / 10 + "%";
                        holder.caption.setText(s);

                    } // else if(node.nStatus == Status_Start)
                    else { // 其它原因，隐藏进度条、文字
                        holder.progressBar.setProgress(0);
                        holder.caption.setVisibility(View.INVISIBLE);

                    }
                } // if(node.type == MyNode.TYPE_Remote)
                else { // 本地类型, 全部隐藏
                    // Nodes of any other type show only the image.
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.caption.setVisibility(View.INVISIBLE);

                } // else
            } // if(node !=null)

            // 是否显示视频标志
            holder.video_bg.setVisibility(View.GONE);

            return convertView;
        }

        public class MyViewHolder {
            ImageView icon;
            ProgressBar progressBar; // 下载状态
            TextView caption;

            String sUrl;
            ImageView video_bg;
        }
    } // class MyAdapter

    /**
     * Runs F_Init once per onCreateView; the thread ends when F_Init returns, or earlier once
     * bExit is set.
     */
    private class _Init_Thread extends Thread {

        public void run() {

            F_Init();
        } // run()
    }

    //排序
    class MapComparator implements Comparator<String> {
        /**
         * Plain case-sensitive String order, so uppercase names sort before lowercase: "/p/B.jpg"
         * comes before "/p/a.jpg".
         */
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    }

    /**
     * Delete confirm built from custom layouts: activity_syschroniztion_time is placed inside
     * dialog_ridio's Main_Layout1 at the height Storage.dip2px gives for 150.
     */
    protected void Alert_dialogs() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View mView = inflater.inflate(R.layout.dialog_ridio, null);
        mView.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout Main_Layout1 = (LinearLayout) mView.findViewById(R.id.Main_Layout1);
        Main_Layout1.setBackgroundColor(Color.TRANSPARENT);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogss).create();

        final View editView = View.inflate(getActivity(), R.layout.activity_syschroniztion_time, null);
        editView.setBackgroundColor(Color.TRANSPARENT);
        TextView set_title = (TextView) editView.findViewById(R.id.set_title);
        //设置标题
        set_title.setText(getString(R.string.Sure_you_want_to_delete));
        ImageView set_ok = (ImageView) editView.findViewById(R.id.set_ok);
        ImageView set_no = (ImageView) editView.findViewById(R.id.set_no);
        set_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.F_PlayBtnVoice();
                // index comes from the last long press and is range-checked; the same index is
                // then removed from nodes and mList, which F_Init keeps in the same order.
                if (index >= 0 && index < nodes.size()) {
                    // 取得要删除的node
                    MyNode node = nodes.get(index);
                    // 从显目列表删除
                    nodes.remove(index);
                    // 从正常列表删除
                    if (mList != null && index < mList.size()) {
                        mList.remove(index);
                    }
                    // 删除文件本身
                    String path = node.sPath;
                    File file = new File(path);

                    if ((file != null) && file.exists()) {
                        file.delete();
                    }
                    // 删除缩图
                    String s = getFileName(path);
                    // The cache name follows MyApp.nBrowType: .v_thb.png in video mode, else
                    // .thb.png, matching the two thumbnail getters.
                    String filename = getActivity().getCacheDir() + "/" + s + ".thb.png";
                    if (MyApp.nBrowType == MyApp.Brow_Video) {
                        filename = getActivity().getCacheDir() + "/" +s + ".v_thb.png";
                    }
                    File filethb = new File(filename);
                    if ((filethb != null) && filethb.exists()) {
                        filethb.delete();
                    }

                    if (nodes.size() == 0) {
                        TitleText_View.setText((R.string.NoFile));
                    } else {
                        s = String.format(getActivity().getString(R.string.Total_files), nodes.size());
                        TitleText_View.setText(s);
                    }
                    // The adapter holds this same nodes list, so notifying is enough for the grid
                    // to drop the cell.
                    myAdapter.notifyDataSetChanged();

                }
                MyApp.checkDeviceHasNavigationBar(getActivity());
                mAlertDialog.dismiss();
                // A click already runs on the UI thread, so this runnable runs at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nodes.size() == 0) {
                            TVnull.setVisibility(View.VISIBLE);
                        } else {
                            TVnull.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
        set_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApp.F_PlayBtnVoice();
                MyApp.checkDeviceHasNavigationBar(getActivity());
                mAlertDialog.dismiss();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.height = Storage.dip2px(getActivity().getApplicationContext(), 150);
        Main_Layout1.addView(editView, params);
        // No spacing around the custom view, so its transparent layout fills the dialog.
        mAlertDialog.setView(mView, 0, 0, 0, 0);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }


    /**
     * Same delete as Alert_dialogs, using a standard AlertDialog; unlike that one it leaves TVnull
     * as it is.
     */
    protected void Alert_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.Sure_you_want_to_delete);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (index >= 0 && index < nodes.size()) {
                    // 取得要删除的node
                    MyNode node = nodes.get(index);
                    // 从显目列表删除
                    nodes.remove(index);
                    // 从正常列表删除
                    if (mList != null && index < mList.size()) {
                        mList.remove(index);
                    }
                    // 删除文件本身
                    String path = node.sPath;
                    File file = new File(path);

                    if ((file != null) && file.exists()) {
                        file.delete();
                    }
                    // 删除缩图
                    String s = getFileName(path);
                    String filename = getActivity().getCacheDir() + "/" + s + ".thb.png";
                    if (MyApp.nBrowType == MyApp.Brow_Video) {
                        filename = getActivity().getCacheDir() + "/" + s + ".v_thb.png";
                    }
                    File filethb = new File(filename);
                    if ((filethb != null) && filethb.exists()) {
                        filethb.delete();
                    }

                    if (nodes.size() == 0) {
                        TitleText_View.setText((R.string.NoFile));
                    } else {
                        s = String.format(getActivity().getString(R.string.Total_files), nodes.size());
                        TitleText_View.setText(s);
                    }
                    myAdapter.notifyDataSetChanged();
                }
                MyApp.checkDeviceHasNavigationBar(getActivity());
            }
        });
        builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyApp.checkDeviceHasNavigationBar(getActivity());
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    // 获得所有本地图片
    private static List<Bitmap> getDiskBitmap() {
        // Loads each file that getImageNames accepts from a fixed relative folder, decoded at full
        // size, with paths built by prefixing that folder to each name.
        List<Bitmap> bitmaps = new ArrayList<>();
        String sdCardPath = "sdcard/DroneGam_WIFI/Photo";
        String[] imageNames = getImageNames(sdCardPath);
        String[] fileNames = new String[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
            fileNames[i] = "sdcard/DroneGam_WIFI/Photo" + "/" + imageNames[i];
        }

        for (String fileName : fileNames) {
            bitmaps.add(BitmapFactory.decodeFile(fileName));
        }

        return bitmaps;
    }

    // 获得所有本地图片的名称
    public static String[] getImageNames(String path) {
        // Two passes over the listing: the first counts non-folder entries that isImageFile
        // accepts so the array can be sized, the second fills it in the same order.
        File file = new File(path);
        String[] f = file.list();
        int j = 0;
        for (int i = 0; i < f.length; i++) {
            File file2 = new File(path + "/" + f[i]);

            if (!file2.isDirectory()) {
                if (isImageFile(file2.getName())) {
                    j++;
                }
            }
        }
        String[] mListFileNames = new String[j];
        int k = 0;
        for (int i = 0; i < f.length; i++) {
            File file2 = new File(path + "/" + f[i]);

            if (!file2.isDirectory()) {
                if (isImageFile(file2.getName())) {
                    mListFileNames[k] = file2.getName();
                    k++;
                }
            }
        }
        return mListFileNames;
    }

    /**
     * Compares the text after the last dot, ignoring case, against JPG, PNG, BMP and mp4. A name
     * with no dot is compared whole, since lastIndexOf gives -1 and the substring starts at 0.
     */
    private static boolean isImageFile(String str) {

        String tmp = str.substring(str.lastIndexOf(".") + 1, str.length());
        if (tmp.equalsIgnoreCase("JPG"))
            return true;
        if (tmp.equalsIgnoreCase("PNG"))
            return true;
        if (tmp.equalsIgnoreCase("BMP"))
            return true;
        if (tmp.equalsIgnoreCase("mp4"))
            return true;
        return false;
    }
}
