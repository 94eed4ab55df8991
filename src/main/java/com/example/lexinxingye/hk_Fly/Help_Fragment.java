/*
 * Shows five help images in a swipeable pager with a row of dot indicators, using the Chinese set
 * when MyApp.nLanguage is 1 and the English set otherwise. initView builds the dots and the
 * adapter from the same images array, so both have the same length. The page listener keeps one
 * dot marked as current. It also locks the host activity to landscape.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Help_Fragment extends Fragment implements View.OnClickListener {

    private View view;
    private ViewPager viewPager;
    /**
     * Holds one dot per entry of images, and the dot at currentPage carries the page_now
     * background.
     */
    private ImageView[] tips;
    private int[] images;

    /**
     * Index of the dot now marked, kept so it can be unmarked when another page is selected.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_help,container,false);

        initView();
        return view;
    }

    public void initView(){

        viewPager = (ViewPager) view.findViewById(R.id.vp_help);
        if( MyApp.nLanguage ==1 ){
            images = new int[]{R.mipmap.help_cn_01,R.mipmap.help_cn_02,R.mipmap.help_cn_03,R.mipmap.help_cn_04,R.mipmap.help_cn_05};
        }else{
            images = new int[]{R.mipmap.help_en_01,R.mipmap.help_en_02,R.mipmap.help_en_03,R.mipmap.help_en_04,R.mipmap.help_en_05};
        }

        LinearLayout tipsBox = (LinearLayout) view.findViewById(R.id.tipsBox);
        tips = new ImageView[images.length];
        for (int i = 0; i < tips.length; i++){
            ImageView iv = new ImageView(getActivity());
            // These 15x15 params are replaced by the params passed to addView below, which set the
            // size that takes effect.
            iv.setLayoutParams(new ViewGroup.LayoutParams(15,15));
            tips[i] = iv;
            if (i == 0){
                iv.setBackgroundResource(R.mipmap.page_now);
            }else {
                iv.setBackgroundResource(R.mipmap.page);
            }

            // Each dot is 10 dp converted by Storage.dip2px, with 7 raw pixels of margin on each
            // side.
            int tipSize = Storage.dip2px(getActivity(),10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(tipSize,tipSize));
            params.leftMargin = 7;
            params.rightMargin = 7;
            tipsBox.addView(iv,params);

        }

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }



            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(decodeResource(getResources(), images[position]));
                container.addView(imageView);
                return imageView;
            }
        };

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.e("rf",String.valueOf(position));

                // The old dot is unmarked before the new position is recorded: selecting page 2
                // after page 0 turns dot 0 back to page and dot 2 to page_now.
                tips[currentPage].setBackgroundResource(R.mipmap.page);
                currentPage = position;
                tips[position].setBackgroundResource(R.mipmap.page_now);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });
        // With bScreenRota set, the activity may turn between both landscape directions by sensor;
        // otherwise it stays in one fixed landscape direction.
        if (MyApp.bScreenRota) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        MyApp.F_SetOrg(getActivity());

    }

    /**
     * Decodes a drawable resource into a bitmap. Above 240 dpi it asks for ARGB_8888 and sets
     * inTargetDensity to the resource's own density, which BitmapFactory also takes as the source
     * density, so the image keeps its stored pixel size instead of being scaled to the screen. At
     * 240 dpi or below, the default decode scales it to the screen density.
     */
    public static Bitmap decodeResource(Resources r, int id){
        Bitmap bitmap = null;
        int de = r.getDisplayMetrics().densityDpi;
        TypedValue value = new TypedValue();
        // fills value with the resource's density
        r.getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (de > 240) {
            opts.inTargetDensity = value.density;
            bitmap = BitmapFactory.decodeResource(r, id, opts);
        } else {
            bitmap = BitmapFactory.decodeResource(r, id);
        }
        return bitmap;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
        }

    }


}
