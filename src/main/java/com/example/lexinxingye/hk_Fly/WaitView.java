/*
 * Loading indicator view that inflates loading_dialog into itself, copies MyApp.TitleView into its
 * tip text once at construction, and starts the loading animation on its image right away.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WaitView extends LinearLayout {
    Animation loadingAnimation;
    private ImageView loadingImage;
    private TextView TitleViewA;

    public WaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_dialog, this);
        TitleViewA = (TextView) findViewById(R.id.tipTextView);
        TitleViewA.setText(MyApp.TitleView);
        loadingImage = (ImageView) findViewById(R.id.img);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        loadingImage.startAnimation(loadingAnimation);
    }

    /**
     * Two overloads: one sets plain text, the other a string resource id; both are private, so
     * only this class can change the tip.
     */
    private void setTitleView(String s) {
        TitleViewA.setText(s);
    }

    private void setTitleView(int id) {
        TitleViewA.setText(id);
    }

}
