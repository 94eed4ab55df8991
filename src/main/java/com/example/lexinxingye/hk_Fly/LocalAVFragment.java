/*
 * Shows the files of a local media folder as a thumbnail grid, plays a tapped file full-screen in
 * a VideoView, and deletes a long-pressed file after a confirm dialog. onCreateView wires the
 * views and starts _Init_Thread, which runs F_Init. F_Init lists and sorts the folder into mList,
 * builds one MyNode per path with a thumbnail read from or saved to the cache directory, and sends
 * OP_Hide_Info_Dialog so that Ui_Update builds MyAdapter over nodes on the UI thread. The delete
 * dialogs rely on nodes and mList staying index-parallel. bExit, set in onDestroyView, stops the
 * loader between files.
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
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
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

public class LocalAVFragment extends Fragment {
	
	/**
	 * Inflated only on the first onCreateView and kept after that, so the lookups below run again
	 * on each call but find the same views.
	 */
	private View view;
	private LinearLayout AVnull;
	private TextView TitleText_View; 
	private GridView gv;
	/**
	 * Built on _Init_Thread and read on the UI thread. Entry i matches mList entry i because
	 * F_Init appends one node per path in list order; if the loop stops early on bExit, nodes is
	 * only shorter.
	 */
	private List<MyNode> nodes;
	private MyAdapter myAdapter;
	private MyApp app;
	private WaitView WaitView;
	/**
	 * Read by F_Init before each file and before it posts results; onCreateView clears it and
	 * onDestroyView sets it.
	 */
	private boolean bExit;
	private VideoView Brow_videoView;
	public Button but_exit;
	private RelativeLayout Brow_imageView;
	public LocalFileActivity mActivity;
	MediaController mc;
	
	private List<String> local_PhotolistFiles;
	private List<String> local_VideolistFiles;
	private ImageView imageView;
	
	private static final int Status_Start = 1;
	private static final int Status_Success = 2;
	private static final int Status_Fail = 3;
	private static final int Status_Progress = 4;
	
	/**
	 * Points at local_PhotolistFiles or local_VideolistFiles itself, with no copy, and is sorted
	 * in place.
	 */
	private List<String> mList;
	private static final int OP_Update_Grid = 8;//更新GirdView
	
	private static final int OP_Hide_Info_Dialog = 85;//隐藏信息对话框
	
	/**
	 * Position of the last long-pressed cell, stored here because the delete dialog reads it only
	 * when confirmed.
	 */
	private int index;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		MyApp.nBrowType = MyApp.Brow_Video;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_grid_view, null);
		}
		MyApp.checkDeviceHasNavigationBar(getActivity());
		app = MyApp.getInstance();
		
	    WaitView =(WaitView)view.findViewById(R.id.WaitView);
	    WaitView.setVisibility(View.INVISIBLE);
	    TitleText_View =(TextView)view.findViewById(R.id.Title_textView);
	    gv =(GridView)view.findViewById(R.id.gridView1);
	    Brow_videoView = (VideoView)view.findViewById(R.id.Brow_videoView2);
	    Brow_videoView.setVisibility(View.INVISIBLE);
	    gv.setVisibility(View.VISIBLE);
		 mc =new MediaController(getActivity());
		 Brow_videoView.setMediaController(mc);
		 local_PhotolistFiles =new ArrayList<String>();
		 local_VideolistFiles =new ArrayList<String>();
		 AVnull =(LinearLayout) view.findViewById(R.id.AVnull);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// One column per 100-dip step, minus one. If Storage.dip2px returns 300 and the width is
		// 1920 px, that gives 6 - 1 = 5 columns.
		gv.setNumColumns(width / Storage.dip2px(getActivity(),100) -1);
			 
		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				Alert_dialogs();
				return true;
			}
		});
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyApp.F_PlayBtnVoice();
				but_exit.setVisibility(View.VISIBLE);//显示exit按钮
				
				MyApp.itmen = true;
				mActivity  = new LocalFileActivity();
				mActivity.setHandler(mHandler);
					 
             	MyNode node = nodes.get(position);
             	TitleText_View.setVisibility(View.VISIBLE);
             		
              	// The player is shown and the grid hidden; a hidden grid is the state Exit() tests
              	// to tell playback from browsing.
              	Brow_videoView.setVisibility(View.VISIBLE);
				// Pins all four edges to the parent so the player covers the whole area the grid
				// used.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				Brow_videoView.setLayoutParams(lp);
             	gv.setVisibility(View.INVISIBLE);
             	Brow_videoView.setVideoPath(node.sPath);
             	Brow_videoView.start();
				Brow_videoView.requestFocus();
				
			}
		});
		
		
		// Reads the value set at the top of this method.
		if(MyApp.nBrowType == MyApp.Brow_Photo){
			TitleText_View.setText(R.string.brow_photos);
		}else{
			TitleText_View.setText(R.string.brow_videos);
		}
		but_exit = (Button)view.findViewById(R.id.but_exit);
		but_exit.setVisibility(View.GONE);//隐藏exit按钮
		 view.findViewById(R.id.but_exit).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 but_exit.setVisibility(View.GONE);//隐藏exit按钮
				  	 // Exit() either ends playback or leaves this screen, depending on the grid's
				  	 // visibility.
				  	 Exit();
              	MyApp.itmen =false;
				mActivity  = new LocalFileActivity();
				mActivity.setHandler(mHandler);
             }
         });

		bExit = false;
		// F_Init touches views only through posts, so it can run while this method returns the
		// view.
		new _Init_Thread().start();	
		EventBus.getDefault().register(this);
        MyApp.F_SetOrg(getActivity());
        // Set after the loader starts; F_Init does not read this field but uses its own local.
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
	 * Samples the image down to roughly 640 px high: a 1920-px-high image gives 1920/640 = 3.
	 * Heights under 640 give 0, which is raised to 1 (no sampling).
	 */
	private Bitmap LoadBitmap(String path) {

		BitmapFactory.Options opt = new BitmapFactory.Options();
	 	opt.inJustDecodeBounds = true;       
		BitmapFactory.decodeFile(path, opt); 
			
		int f = 640;
		int be = (int)(opt.outHeight / (float)f);
		if (be <= 0){be = 1;}
		opt.inSampleSize = be;    
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opt);


	}
	
	private void Exit() {
		
		int nVisibility = gv.getVisibility();
		// A hidden grid means onItemClick started a video, so the player is stopped and the grid
		// shown again.
		if(nVisibility == View.INVISIBLE){
			Brow_videoView.stopPlayback();
			Brow_videoView.setVisibility(View.INVISIBLE);
			
			gv.setVisibility(View.VISIBLE);
			TitleText_View.setVisibility(View.VISIBLE);
			MyApp.checkDeviceHasNavigationBar(getActivity());
		}else{
			// While browsing, exit returns to MenusActivity and finishes this activity;
			// overridePendingTransition(0, 0) removes the switch animation.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MenusActivity.class);
			startActivity(intent);//启动  
			getActivity().finish(); 
			getActivity().overridePendingTransition(0, 0);		
		}

	}
	
	
	/**
	 * Runs on _Init_Thread, not the UI thread. Views are only touched through runOnUiThread and
	 * Ui_Update.
	 */
	private void F_Init() {
			
		// Posted through Ui_Update because this method runs off the UI thread.
		Ui_Update.post(new Runnable() {
			@Override
			public void run() {
				WaitView.setVisibility(View.VISIBLE);
			}
		});

		// Fixed to Brow_Video rather than read from MyApp.nBrowType, so the branch taken does not
		// depend on what onCreateView writes there after starting this thread.
		int nBrowType = MyApp.Brow_Video;
		if(nBrowType == MyApp.Brow_Photo)
		{
			
			F_GetAllPhotoLocal();
			
			// The old list is cleared, on the UI thread where the grid reads it, and then replaced.
			// The adapter keeps a reference to the list it was given, and the new list only reaches
			// the grid once OP_Hide_Info_Dialog builds a new adapter.
			if(nodes != null){
				F_ClearNodes(nodes);
			}
			nodes = new ArrayList<MyNode>();
			
			if(mList !=null){
				for(String sPath : mList)
				{
					// Checked per file, so leaving the screen stops the scan after at most one
					// more thumbnail.
					if(bExit){
						break;
					}
					// May be null when the file cannot be decoded; getView then shows a
					// placeholder.
					Bitmap bt =getPhotoThumbnail(sPath);
					MyNode node = new MyNode(nBrowType);
					node.bitmap = bt;
					node.sPath =sPath;
					nodes.add(node);
				}
			}
		}
		else 
		{
			// Same steps as the photo branch, but with video thumbnails and nodes created with
			// type 0.
			F_GetAllVideoLocal();
			if(nodes != null){
				F_ClearNodes(nodes);
			}
			nodes = new ArrayList<MyNode>();
			
			if(mList != null){
				for(String sPath : mList)
				{	
					if(bExit){
						break;
					}
					// Slow on the first load (a frame is extracted); later loads read the cached
					// PNG.
					Bitmap bt =getVideoThumbnail(sPath);
					MyNode node = new MyNode(0);
					node.bitmap = bt;
					node.sPath = sPath;
					nodes.add(node);
				}
			}
		}
		// nodes here is the finished new list, since the loop has ended before this is posted.
		if(!bExit) getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(nodes.size() == 0)
				{
					TitleText_View.setText(R.string.NoFile);
					AVnull.setVisibility(View.VISIBLE);
				}else{
					String sTitle = String.format(getActivity().getString(R.string.Total_files), nodes.size());
					TitleText_View.setText(sTitle);
					AVnull.setVisibility(View.GONE);
				}
			}
		});
		
		// On exit the partial list is emptied and no adapter is built.
		if(bExit){
			if(nodes != null){
				nodes.clear();
			}
			return;
		}
		
		// Ui_Update handles posts and messages in order, so the WaitView post and the clear from
		// F_ClearNodes run before this message builds the new adapter.
		Message msg = new Message();
		msg.what = OP_Hide_Info_Dialog;

		Ui_Update.sendMessage(msg);		
		
	}

	/** Empties a list the grid may still show, on the UI thread, and tells the grid. */
	private void F_ClearNodes(final List<MyNode> list) {
		Ui_Update.post(new Runnable() {
			@Override
			public void run() {
				// Clears the old list captured in the parameter, not the new one F_Init has since
				// stored in nodes.
				list.clear();
				if(myAdapter != null){
					myAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	
	
	private Bitmap getVideoThumbnail(String path) {
		
		String sName = getFileName(path);
		// For "/sdcard/v/clip.mp4" the cache file is "<cacheDir>/clip.mp4.v_thb.png"; the ".v_thb"
		// suffix keeps it apart from photo thumbnails.
		String sPngPath = getActivity().getCacheDir()+"/"+sName+".v_thb.png";
		// A missing or unreadable cache file yields null and falls through to extraction.
		Bitmap bt = BitmapFactory.decodeFile(sPngPath);
		if (bt != null){
			return bt;
		}
		
		MediaMetadataRetriever media = new MediaMetadataRetriever();  
        try {  
            media.setDataSource(path);  
            // The time is in microseconds, so this takes a frame at the very start;
            // extractThumbnail scales and crops it to 100 x 100.
            bt = media.getFrameAtTime(1);
            bt = ThumbnailUtils.extractThumbnail(bt, 100, 100);  
        } catch (IllegalArgumentException e) {  
            e.printStackTrace();  
        } catch (RuntimeException e) {  
            e.printStackTrace();  
        }finally{  
            try {  
               media.release();  
            } catch (IOException | RuntimeException e) {  
                e.printStackTrace();  
            }  
        }
        // F_SaveBitmap ignores null, so a file that failed is tried again on the next load.
        F_SaveBitmap(bt,sPngPath);
		return bt;


	}
	
	private Bitmap getPhotoThumbnail(String sPath) {

		String sName = getFileName(sPath);
		// Same naming as the video cache but with ".thb.png", e.g. "a.jpg" gives "a.jpg.thb.png".
		String sPngPath = getActivity().getCacheDir()+"/"+sName+".thb.png";
		Bitmap bt = BitmapFactory.decodeFile(sPngPath);
		if (bt != null){
			return bt;
		}
		
		BitmapFactory.Options opt = new BitmapFactory.Options();
	 	opt.inJustDecodeBounds = true;       
		BitmapFactory.decodeFile(sPath, opt); 
			
		// Target height of 100 px: a 3000-px-high photo gives 3000/100 = 30; heights under 100
		// give 0, raised to 1.
		int f = 100;
		int be = (int)(opt.outHeight / (float)f);
		if (be <= 0){be = 1;}
		opt.inSampleSize = be;    
		opt.inJustDecodeBounds = false;
		bt = BitmapFactory.decodeFile(sPath, opt);
		
		F_SaveBitmap(bt,sPngPath);

		
		return bt;
	}
	
	/**
	 * Returns the name with its extension, e.g. "/sdcard/x/a.jpg" gives "a.jpg", which yields the
	 * cache name "a.jpg.thb.png". A name without an extension is kept whole. Returns null if the
	 * path has no "/".
	 */
	private String getFileName(String sPath) {
		String sName = null;
		// Paths from the folder listing come from File.getPath on listed children, so they contain
		// the separator.
		int nStart = sPath.lastIndexOf("/");
		if (nStart == -1){
			return sName;
		}
		
		sName = sPath.substring(nStart+1);
		
		
		return sName;
	}
	
	private void F_SaveBitmap(Bitmap bt, String sPngPath) {
		
		Log.e("WIFI","保存图片");
		// A null bitmap writes nothing, so failed thumbnails leave no cache file.
		if (bt == null){
			return ;
		}
		
		File file = new File(sPngPath);
		// Any old cache file is removed before it is rewritten.
		if(file.exists())
			file.delete();
		
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 90 is ignored; try-with-resources closes the
			// stream even when compress fails.
			bt.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			Log.i("WIFI","已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private void F_GetAllPhotoLocal() {
		
		String sPhoto = MyApp.getInstance().sLocalPhoto;
		// Cleared first so a repeated load does not append the same paths again.
		local_PhotolistFiles.clear();
		
		if(sPhoto!=null){
			File f=new File(sPhoto);
			// Every entry of the folder is added, directories included, with no filter on type.
			File[] tempList = f.listFiles();
			for(int i=0;i<tempList.length;i++){
				File file=tempList[i];
				String abpath=file.getPath();
				local_PhotolistFiles.add(abpath);
			}

		}
		mList = local_PhotolistFiles;
		// MapComparator gives plain string order on the full path, so "clip10.mp4" sorts before
		// "clip2.mp4".
		Collections.sort(mList, new MapComparator());
	}
	private void F_GetAllVideoLocal() {
		
		String sVideo = MyApp.getInstance().sLocalVideo;
		local_VideolistFiles.clear();
		
		if(sVideo!=null){
			File f=new File(sVideo);
			File[] tempList = f.listFiles();
			for(int i=0;i<tempList.length;i++){
				File file=tempList[i];
				String abpath=file.getPath();
				local_VideolistFiles.add(abpath);
			}
			
		}
		mList = local_VideolistFiles;
		Collections.sort(mList, new MapComparator());
	}
	

	
	/**
	 * Builds a custom confirm dialog from two layouts: the prompt layout is placed inside
	 * dialog_ridio's Main_Layout1. The OK button deletes the entry at index from both lists, the
	 * file itself and its cached thumbnail.
	 */
	protected void Alert_dialogs() {


		View photo =  LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ridio, null);
		photo.setBackgroundColor(Color.TRANSPARENT);
		final LinearLayout mLayout = (LinearLayout) photo.findViewById(R.id.Main_Layout1);
		mLayout.setBackgroundColor(Color.TRANSPARENT);
		final AlertDialog mAlertDialog = new AlertDialog.Builder(getActivity(),  R.style.AlertDialogss).create();
		View view1= View.inflate(getActivity(), R.layout.activity_syschroniztion_time,null);
		view1.setBackgroundColor(Color.TRANSPARENT);
		TextView title = (TextView)view1.findViewById(R.id.set_title);
		title.setText("确定要删除这个文件？");
		ImageView ok = (ImageView)view1.findViewById(R.id.set_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.F_PlayBtnVoice();
				// The same index is removed from nodes and mList because they are parallel; the
				// mList check covers the case where the two lists differ in length.
				if(index >= 0 && index < nodes.size() ){
					MyNode node = nodes.get(index);
					nodes.remove(index);
					if(mList != null) {
						if (index < mList.size()) {
							mList.remove(index);
						}
					}
					String sPath = node.sPath;
					File file = new File(sPath);
					if(file.exists()){
						file.delete();
					}

					// The suffix is chosen from MyApp.nBrowType so that it matches the names
					// written by getPhotoThumbnail or getVideoThumbnail.
					String sName = getFileName(sPath);
					String sPngPath = getActivity().getCacheDir()+"/"+sName+".thb.png";
					if(MyApp.nBrowType == MyApp.Brow_Video){
						sPngPath = getActivity().getCacheDir()+"/"+sName+".v_thb.png";
					}
					File file2 = new File(sPngPath);
					if(file2.exists()){
						file2.delete();
					}
					if(nodes.size() == 0)
					{
						TitleText_View.setText(R.string.NoFile);
					}else{
						String sTitle = String.format(getActivity().getString(R.string.Total_files), nodes.size());
						TitleText_View.setText(sTitle);
					}
					// The adapter holds this same nodes list, so a notify is enough to redraw
					// without the removed cell.
					myAdapter.notifyDataSetChanged();
				}
				MyApp.checkDeviceHasNavigationBar(getActivity());
				mAlertDialog.dismiss();
				// The click already runs on the UI thread, so runOnUiThread runs this at once,
				// after the removal above.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(nodes.size() == 0)
						{
							AVnull.setVisibility(View.VISIBLE);
						}else{
							AVnull.setVisibility(View.GONE);
						}
					}
				});

			}
		});
        ImageView no = (ImageView)view1.findViewById(R.id.set_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				MyApp.F_PlayBtnVoice();
				MyApp.checkDeviceHasNavigationBar(getActivity());
            	mAlertDialog.dismiss();
            }
        });
		LinearLayout.LayoutParams m_Param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The prompt area is fixed at 150 dip high.
		m_Param1.height = Storage.dip2px(getActivity().getApplicationContext(),150);
		mLayout.addView(view1, m_Param1);
		mAlertDialog.setView(photo,0,0,0,0);
		// Outside taps do not dismiss it, so only OK or NO close the dialog.
		mAlertDialog.setCanceledOnTouchOutside(false);
		mAlertDialog.show();

	}
	
	
	

	/**
	 * Same deletion as Alert_dialogs but with a standard AlertDialog; this variant does not update
	 * AVnull.
	 */
	protected void Alert_dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.Sure_you_want_to_delete);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(index >= 0 && index < nodes.size() ){
					MyNode node = nodes.get(index);
					nodes.remove(index);
					if(mList != null) {
						if (index < mList.size()) {
							mList.remove(index);
						}
					}
					String sPath = node.sPath;
					File file = new File(sPath);
					if(file.exists()){
						file.delete();
					}

					String sName = getFileName(sPath);
					String sPngPath = getActivity().getCacheDir()+"/"+sName+".thb.png";
					if(MyApp.nBrowType == MyApp.Brow_Video){
						sPngPath = getActivity().getCacheDir()+"/"+sName+".v_thb.png";
					}
					File file2 = new File(sPngPath);
					if(file2.exists()){
						file2.delete();
					}
					if(nodes.size() == 0)
					{
						TitleText_View.setText(R.string.NoFile);
					}else{
						String sTitle = String.format(getActivity().getString(R.string.Total_files), nodes.size());
						TitleText_View.setText(sTitle);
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
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
			
	}
	
	//获取图片   
		 
	    private static List<Bitmap> getDiskBitmap() {  
	         // Decodes every image file in the folder at full size; a file that fails to decode
	         // adds a null entry. The folder path is relative, not absolute.
	         List<Bitmap> list =new ArrayList<Bitmap>();  
	         String[] list_Path =getImageNames("sdcard/DroneGam_WIFI/Photo");  
	         String[] list_Path1 =new String[list_Path.length];  
	         for(int i = 0 ; i < list_Path.length;i++)  
	         {     
	       list_Path1[i] ="sdcard/DroneGam_WIFI/Photo"+"/"+list_Path[i];    
	       }  
	 
	        Bitmap bitmap = null;  
	         for(int i = 0 ; i < list_Path1.length;i++)  
	        {     
	         bitmap = BitmapFactory.decodeFile(list_Path1[i]);  
	         list.add(bitmap);  
	        }  
	         return list;  
	     }  
	   
	   
	     /**
	      * Two passes over the listing: the first counts the matching files so the array has
	      * exactly that length, the second fills it. For a.jpg, b.txt and a subfolder, the result
	      * is {"a.jpg"}.
	      */
	     public static String[] getImageNames(String path) {  
	         File file = new File(path);  
	         String[] files = file.list();  
	         int num = 0;  
	         for (int i = 0; i < files.length; i++) {  
	             File item = new File(path+"/"+files[i]);  
	             if (!item.isDirectory()) {  
	                 if (isImageFile(item.getName())) {  
	                     num++;  
	                 }  
	             }  
	         }  
	         String[] imagenames = new String[num];  
	         num = 0;  
	         for (int i = 0; i < files.length; i++) {  
	             File item = new File(path+"/"+files[i]);  
	             if (!item.isDirectory()) {  
	                 if (isImageFile(item.getName())) {  
	                     imagenames[num] = item.getName();  
	                     num++;  
	                 }  
	             }  
	         }  
	         return imagenames;  
	     }  
	   
	     private static boolean isImageFile(String filename) {  
	         // Takes the text after the last dot; a name with no dot gives lastIndexOf -1, so the
	         // whole name is compared. "IMG_1.JPG" gives "JPG" and matches; "mp4" is accepted here
	         // too.
	         String filenamehz = filename.substring(filename.lastIndexOf(".")+1, filename.length());  
	          if(filenamehz.equalsIgnoreCase("jpg"))  
	        {  
	            return true;  
	        }  
	          else if(filenamehz.equalsIgnoreCase("png"))  
	         {  
	             return true;  
	         }  
	          
	          else if(filenamehz.equalsIgnoreCase("bmp"))  
	          {  
	             return true;  
	          }  
	          else if(filenamehz.equalsIgnoreCase("mp4"))  
	          {  
	              return true;  
	          }  
	          
	         else {  
	             return false;  
	         }  
	     }  
	     
	 	/**
	 	 * Same ordering as String.compareTo, case-sensitive and character by character.
	 	 */
	 	class MapComparator implements Comparator<String> {
	 		@Override
	 		public int compare(String P1, String P2) {
	 			return P1.compareTo(P2);
	 		}
	 	}
	    
	 	/**
	 	 * Handed to each LocalFileActivity object created by the click handlers; any message sets
	 	 * MyApp.itmen to true.
	 	 */
	 	public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {	
        	MyApp.itmen =true;
			}
		};
	
		/**
		 * Created with the fragment and bound to the looper of the thread that builds it; F_Init
		 * posts to it from _Init_Thread so that view work happens there.
		 */
		Handler Ui_Update = new Handler(){
	    	
	    	int i=1;
	    	
	    	@Override
	    	public void handleMessage(Message msg) {
	    		
				switch (msg.what){
					case OP_Update_Grid: {
						myAdapter.notifyDataSetChanged();
						break;
					}
					case Status_Progress: {
						MyNode node = (MyNode) msg.obj;
						break;
					}
					case Status_Success: {
						MyNode node = (MyNode) msg.obj;
						break;
					}
					case Status_Fail: {
						i = 2;
						break;
					}
					case Status_Start: {
						MyNode node = (MyNode) msg.obj;
						break;
					}
					case OP_Hide_Info_Dialog:{					
						// Built over the current nodes list; later in-place edits to that list
						// reach the grid through notifyDataSetChanged.
						myAdapter = new MyAdapter(getActivity(), R.layout.my_grid_node, nodes);
						gv.setAdapter(myAdapter);
						myAdapter.notifyDataSetChanged();
						WaitView.setVisibility(View.INVISIBLE);
						break;
					}					
				}
	    	}	    	
	    };	     
	    
		private class _Init_Thread extends Thread{
			
			@Override
			public void run() {

				 F_Init();
			}
		}



	/**
	 * Grid adapter over a list of MyNode that it keeps by reference, so changes made by callers to
	 * that list show after a notify.
	 */
	class MyAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private List<MyNode> mfilelist;
	    private int viewResourceId;
	    private Context context;
	    MyAdapter(Context context, int resource,List<MyNode> list){
	    	this.context = context;
	    	viewResourceId =resource;
	    	this.mfilelist = list;
	        mInflater =LayoutInflater.from(context);
	        // Each new adapter also forces the hosting activity into landscape.
	        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    }
	
	    @Override
	    public long getItemId(int arg0) {
	        return arg0;
	    }
	
	    @Override
	    public Object getItem(int arg0) {
	        // Returns the position itself, not the node.
	        return arg0;
	    }
	
	    @Override
	    public int getCount() {
	        return mfilelist.size();
	    }
	    
	    public class MyViewHolder {

			ImageView icon;
        	TextView caption;
        	ProgressBar progressBar ;
        	String sUrl;
        	ImageView video_bg;
        	
        }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	MyNode node =mfilelist.get(position);
	    	
	    	MyViewHolder holder = null;
	        // A new cell is inflated only when there is no view to reuse; the holder kept in its
	        // tag saves repeated lookups.
	        if (convertView == null) {
	        	convertView = mInflater.inflate(viewResourceId, null);
	            holder = new MyViewHolder();
	        	
	            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.Grid_progressBar1);
	            holder.progressBar.setProgress(0);
	            // A scale of 1000 means nPre is read in tenths of a percent, which is why the
	            // caption divides it by 10.
	            holder.progressBar.setMax(1000);
	            holder.icon = (ImageView)convertView.findViewById(R.id.Grid_imageView1);
	            holder.video_bg =(ImageView)convertView.findViewById(R.id.video_bg);
	            holder.caption = (TextView) convertView.findViewById(R.id.Grid_textView1);
	        	holder.sUrl = "";
	            convertView.setTag(holder);
	        }else{
	        	 holder = (MyViewHolder) convertView.getTag();
	        }
	        
	        if(node !=null){
	        
		        if(node.bitmap != null){
			        holder.icon.setImageBitmap(node.bitmap);
		        }
		        else
		        {
		        	// Nodes with no thumbnail show the loading01 placeholder, decoded again on
		        	// every call.
		        	Bitmap bt =BitmapFactory.decodeResource(context.getResources(), R.mipmap.loading01);
		        	holder.icon.setImageBitmap(bt);
		        }
		        
	        	if(node.nType == MyNode.TYPE_Remote){
	        		
	        		holder.progressBar.setVisibility(View.VISIBLE);
					if( node.nStatus == Status_Success){
						holder.progressBar.setProgress(1000);
				    	holder.caption.setVisibility(View.INVISIBLE);
					}else if(node.nStatus == Status_Start){
						// The bar is set before the clamp below. nPre 5 puts the bar at 5 of 1000,
						// but it is raised to 10 before the caption is built, so the caption never
						// shows less than 10 divided by 10.
						holder.progressBar.setProgress((int)node.nPre);
						holder.caption.setTextColor(Color.BLUE);
					    holder.caption.setVisibility(View.VISIBLE);
					    if(node.nPre < 10){
					    	node.nPre = 10;
					    }
					    holder.caption.setText(getString(R.string.downloading)+" " + node.nPre/10 +"%");
					}else{
						holder.progressBar.setProgress(0);
				    	holder.caption.setVisibility(View.INVISIBLE);
					}
				}else{
					
					holder.progressBar.setVisibility(View.INVISIBLE);
                	holder.caption.setVisibility(View.INVISIBLE);
				}
		        
	        }
	        // video_bg is shown on every cell, whatever the node's type.
	        holder.video_bg.setVisibility(View.VISIBLE);
	        return convertView;
	    }
	    


	}

}
