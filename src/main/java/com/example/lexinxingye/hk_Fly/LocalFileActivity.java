/*
 * Full-screen activity showing two pages, LocalPhotoFragment and LocalAVFragment, in a ViewPager
 * under a pair of tab labels. The pager is built only after a 60 ms delay, so anything that
 * touches mViewPager or tv_localAV, such as setHandler, must run after that. Tab taps, swipes and
 * the delete button all switch the page, and the taps and swipes also write MyApp.nBrowType, which
 * the delete button reads to choose its page. Where back leads depends on selectedTab, taken from
 * the launch intent.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LocalFileActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_localPhoto;
    /**
     * Static, so it outlives this instance and is reassigned each time initView's delayed runnable
     * runs.
     */
    private static ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mListFragment;

    Fragment localPhotoFragment,localAVFragment;
    private TextView btn_delete;

    public static RelativeLayout tital;
    public static TextView tv_localAV;
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tital = (RelativeLayout)this.findViewById(R.id.tital);

        tv_localPhoto = (TextView)this.findViewById(R.id.tv_localphoto);
        tv_localPhoto.getPaint().setFakeBoldText(true);
        // Starts a loop that reposts itself every 500 ms, and onDestroy removes it so it stops
        // with the activity.
        handler_ReadData.post(R_ReadData);

        MyApp.checkDeviceHasNavigationBar(this);

        btn_delete = (TextView)findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        launchIntent = getIntent();

        if(launchIntent != null){
            // Falls back to MyApp.select when the intent has no "select" extra; File_Fragment sets
            // that to 2 before starting this activity.
            selectedTab = launchIntent.getIntExtra("select", MyApp.select);
        }

        initView();
    }

    Handler handler_ReadData = new Handler();
    /**
     * Its only work is to reschedule itself, so it repeats every 500 ms until removeCallbacks in
     * onDestroy.
     */
    Runnable R_ReadData = new Runnable() {
        @Override
        public void run() {
            handler_ReadData.postDelayed(this, 500);
        }
    };



    /**
     * Defers all view wiring and pager setup by 60 ms on the main thread, then hides the jiazai
     * view. Until that runnable runs, the tab labels have no click listeners and mViewPager is not
     * set for this instance.
     */
    private void initView() {

        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_localPhoto.setOnClickListener(LocalFileActivity.this);
                tv_localAV = (TextView)findViewById(R.id.tv_localAV);
                tv_localAV.setOnClickListener(LocalFileActivity.this);

                findViewById(R.id.back).setOnClickListener(LocalFileActivity.this);
                mViewPager = (ViewPager)findViewById(R.id.id_viewPager);
                localPhotoFragment = new LocalPhotoFragment();
                localAVFragment = new LocalAVFragment();

                mListFragment = new ArrayList<Fragment>();
                mListFragment.add(localPhotoFragment);
                mListFragment.add(localAVFragment);

                // getItem returns the two instances created above rather than new ones, and
                // destroyItem is empty, so a page that leaves the offscreen range keeps its
                // fragment attached.
                mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

                    @Override
                    public Fragment getItem(int position) {

                        return mListFragment.get(position);
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {

                    }

                    @Override
                    public int getCount() {
                        return mListFragment.size();
                    }
                };// end adapter
                mViewPager.setOffscreenPageLimit(0);

                mViewPager.setAdapter(mAdapter);

                mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arg0) {

                        int currentItem = mViewPager.getCurrentItem();
                        setSelected(currentItem);
                        // Page 0 is the photo tab. The selected label gets the tv_localPhoto
                        // colour and bold text, the other gets the tv_localAV colour, and
                        // nBrowType follows the page.
                        if( arg0 ==0 ){
                            tv_localAV.setTextColor(getResources().getColor(R.color.tv_localAV));
                            tv_localAV.getPaint().setFakeBoldText(false);

                            tv_localPhoto.setTextColor(getResources().getColor(R.color.tv_localPhoto));
                            tv_localPhoto.getPaint().setFakeBoldText(true);
                            MyApp.nBrowType = MyApp.Brow_Photo;
                        }
                        else {
                            tv_localPhoto.setTextColor(getResources().getColor(R.color.tv_localAV));
                            tv_localPhoto.getPaint().setFakeBoldText(false);

                            tv_localAV.setTextColor(getResources().getColor(R.color.tv_localPhoto));
                            tv_localAV.getPaint().setFakeBoldText(true);
                            MyApp.nBrowType = MyApp.Brow_Video;
                        }

                    }
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });

                findViewById(R.id.jiazai).setVisibility(View.GONE);
            }
        }, 60);

    }

    /**
     * Needs mViewPager and tital to be set already, so it must be called after initView's delayed
     * runnable has run. When MyApp.itmen is true, the title bar is hidden and the touch listener
     * returns true, consuming every touch so the pager cannot be swiped. When it is false, the bar
     * shows and touches pass through. itmen is read on each touch, but the title visibility only
     * when this method runs.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;

        if (!MyApp.itmen) {
            tital.setVisibility(View.VISIBLE);
        } else {
            tital.setVisibility(View.GONE);
        }
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MyApp.itmen) {
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    public void setSelected(int index) {
        mViewPager.setCurrentItem(index);
    }

    private Intent launchIntent;
    /**
     * Decides where the back button leads: 2 returns to MenusActivity on fragment 2, and any other
     * value goes to Play_FileActivity.
     */
    int selectedTab;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_localphoto:
                MyApp.F_PlayBtnVoice();
                // setCurrentItem also fires onPageSelected when the page changes, which repeats
                // the colour and nBrowType update and sets the bold text.
                mViewPager.setCurrentItem(0);
                tv_localPhoto.setTextColor(getResources().getColor(R.color.tv_localPhoto));
                tv_localAV.setTextColor(getResources().getColor(R.color.tv_localAV));
                MyApp.nBrowType = MyApp.Brow_Photo;
                break;
            case R.id.tv_localAV:
                MyApp.F_PlayBtnVoice();
                mViewPager.setCurrentItem(1);
                tv_localPhoto.setTextColor(getResources().getColor(R.color.tv_localAV));
                tv_localAV.setTextColor(getResources().getColor(R.color.tv_localPhoto));
                MyApp.nBrowType = MyApp.Brow_Video;
                break;

            case R.id.back:
                MyApp.F_PlayBtnVoice();

                if(selectedTab == 2){
                    Intent intent = new Intent(this,MenusActivity.class);
                    intent.putExtra("initFragment",2);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this, Play_FileActivity.class));
                }
                finish();
                // Passing 0, 0 right after finish suppresses the close and open animations.
                overridePendingTransition(0, 0);
                break;

            case R.id.btn_delete:
                // The page is chosen from nBrowType, then a new instance of this activity starts
                // and this one finishes, so the whole screen is rebuilt.
                if( MyApp.nBrowType == MyApp.Brow_Photo) mViewPager.setCurrentItem(1);
                else mViewPager.setCurrentItem(2);

                startActivity(new Intent(this, LocalFileActivity.class));
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MyApp.F_PlayBtnVoice();
        Intent intent = new Intent(this,MenusActivity.class);
        intent.putExtra("initFragment",2);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler_ReadData.removeCallbacks(R_ReadData);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.checkDeviceHasNavigationBar(LocalFileActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApp.F_GetOrg(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (MyApp.nLanguage ==1) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "zh"));
        }
        else {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, "en"));
        }
    }
}
