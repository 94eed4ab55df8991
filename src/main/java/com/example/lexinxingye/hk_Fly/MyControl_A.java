/*
 * Provides a touch control surface with two floating joysticks and a path-drawing overlay, all
 * stacked as full-size children of one RelativeLayout. The outer onTouchEvent routes each finger
 * by screen zone to one of the two RockeView instances. Each draws a base where the finger landed
 * and a knob that follows it within a radius, and the F_GetX/F_GetY methods turn the knob offset
 * into a 0–255 value with 128 at rest. When F_DispPahtView(true) shows the PathViewA overlay, one
 * finger traces points that are drawn as a trail. On release an icon is animated along the trail
 * while a Handler chain steps through the same points to produce nX2/nY2 direction values. The
 * trail points, the flight flag and the restart marker are shared between touch handling, the
 * animator listeners and that stepping chain.
 */
package com.example.lexinxingye.hk_Fly;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyControl_A extends RelativeLayout {

    /**
     * rock1 answers to the left touch zone and to F_GetX1/F_GetY1, and rock2 to the right zone and
     * F_GetX2/F_GetY2. F_SetMode swaps which view each reference points to.
     */
    private RockeView rock1;
    private RockeView rock2;


    /**
     * Touch zones filled in by onSizeChanged. For w=800 the left zone covers x 0–299 and the right
     * zone 400–799 (Rect.contains excludes the right edge), so a first touch in the strip between
     * them binds no joystick.
     */
    private Rect rectleft;
    private Rect rectright;

    private SensorManager mSensorManager;
    private Sensor mSensor;
    // the active pointer id
    private static final int INVALID_ID = -1;
    private int mActivePointerId = INVALID_ID;
    private int mSecondaryPointerId = INVALID_ID;

    private PathViewA pathView;

    /**
     * nWW is the base diameter and nCWW the knob diameter. A value of -1 or any value ≤0 means
     * "not set", and onSizeChanged then derives both from the layout size.
     */
    private int nWW;
    private int nCWW;

    /**
     * Read only by F_DispControlInPath. With 0, rock1 stays visible and rock2 follows the
     * show/hide request. With 1 the roles reverse, and any other value leaves both visibilities
     * untouched.
     */
    private int nMode=0;

    public MyControl_A(Context context) {
        super(context);
        init();
    }
    public MyControl_A(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyControl_A(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }
    /**
     * Reads through the current rock1 reference, so after F_SetMode this reports the other view's
     * knob.
     */
    public  int F_GetX1(){
        return rock1.F_GetX();
    }
    public  int F_GetY1(){
        return rock1.F_GetY();
    }
    public int F_GetX2(){
        return rock2.F_GetX();
    }
    public int F_GetY2(){
        return rock2.F_GetY();
    }
    /**
     * A negative resource id makes RockeView drop that bitmap and fall back to drawing a filled
     * circle in its color.
     */
    public void F_SetBackGround(int nBack1ID,int nBack2ID,int nCirBmpId){
        rock1.F_SetBackBmp_CirBmpId(nBack1ID,nCirBmpId);
        rock2.F_SetBackBmp_CirBmpId(nBack2ID,nCirBmpId);
    }
    public void F_SetBackGroundbyColor(int back,int item){
        rock1.F_SetBack_Cir_Color(back,item);
        rock2.F_SetBack_Cir_Color(back,item);
    }
    /**
     * Positive values here take effect immediately and also win over the defaults on later size
     * changes, because onSizeChanged only derives sizes when either value is ≤0.
     */
    public void F_SetW_W(int ww,int cww){
        nWW=ww;
        nCWW=cww;
        rock1.F_SetWidth_Height(nWW,nCWW);
        rock2.F_SetWidth_Height(nWW,nCWW);
    }

    /**
     * Both joystick views fill the parent and draw at touch coordinates, so the swap only changes
     * which view the left zone and F_GetX1/F_GetY1 use. Calling it twice restores the original
     * pairing.
     */
    public  void F_SetMode(){
        RockeView tmpView =rock1;
        rock1=rock2;
        rock2=tmpView;
    }

    public boolean bHoldHeight = true;//是否定高飞
    public boolean bGravity = false;//开启重力感应

    RelativeLayout.LayoutParams params1;
    RelativeLayout.LayoutParams params2;
    RelativeLayout.LayoutParams params3;
	
    private void init() {
        Context context = getContext();
        // Every child matches the parent's size, so MotionEvent coordinates received by this
        // layout can be used directly as drawing coordinates inside the RockeViews.
        params1 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        params3 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        //点击问路径
        pathView= new PathViewA(context);
        // Added first, so the overlay sits beneath the two joystick views in drawing order.
        this.addView(pathView,params1);
        pathView.setVisibility(View.INVISIBLE);
        // A non-null background lets a ViewGroup's onDraw run, which PathViewA needs to paint its
        // trail. Alpha 1 keeps that background practically invisible.
        pathView.setBackgroundColor(0x01000000);        //没有背景颜色
       
        rectleft=new Rect();
        rectright=new Rect();

        //遥控器
        rock1   = new RockeView(context);
        rock2 = new RockeView(context);

        //移动Icon1,放到左边
        params2.addRule(ALIGN_PARENT_LEFT);
        params2.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(rock1,params2);

        //移动Icon2,放到右边
        params3.addRule(ALIGN_PARENT_RIGHT);
        params3.addRule(ALIGN_PARENT_BOTTOM);
        this.addView(rock2,params3);

        //默认大小
        nWW=-1;
        nCWW=-1;
        rock1.F_SetWidth_Height(nWW,nCWW);
        rock2.F_SetWidth_Height(nWW,nCWW);
        //设置背景透明
        this.setBackgroundColor(0x00FFFFFF);        //没有背景颜色

    }
    /**
     * @描述:遥控器布局的大小改变时候调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // Both zones span the full height. The left one stops one eighth of the width short of the
        // middle.
        rectleft.top=0;rectleft.left=0;rectleft.bottom=h;rectleft.right=w/2-w/8;
        rectright.top=0;rectright.left=w/2;rectright.bottom = h;rectright.right = w;

        //如果没手动设置值，那么这里必须设置
        if (nCWW<=0||nWW<=0) {
            int nWW0 = Math.min(w/2,h);
            nWW0=nWW0*2/3;
            rock1.F_SetWidth_Height(nWW0, nWW0 / 6);
            rock2.F_SetWidth_Height(nWW0, nWW0 / 6);
        }else
        {
            rock1.F_SetWidth_Height(nWW, nCWW);
            rock2.F_SetWidth_Height(nWW, nCWW);
        }
        super.onSizeChanged(w,h,oldw,oldh);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() keeps the pointer index in the high bits, so the switch below masks it off
        // with ACTION_MASK.
        final int action = event.getAction();

        // The high byte of the action holds the pointer index.
        // For ACTION_DOWN and ACTION_MOVE it is always 0, so x, y and pointerId describe the first
        // pointer there.
        final int actionIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId;
        final int x = (int) event.getX(actionIndex);
        final int y = (int) event.getY(actionIndex);
        pointerId = event.getPointerId(actionIndex);
        switch (action & MotionEvent.ACTION_MASK) {
            // The first finger binds whichever joystick owns its zone. F_SetCenter puts the base
            // exactly where the finger landed, so the stick floats instead of having a fixed
            // position.
            case MotionEvent.ACTION_DOWN: {
                if (rectleft.contains(x, y)) {
                    rock1.nTouchID = pointerId;
                    rock1.F_SetCenter(x, y);
                } else if (rectright.contains(x, y)) {
                    rock2.nTouchID = pointerId;
                    rock2.F_SetCenter(x, y);
                }
                break;
            }
            // The last finger leaving, or a cancel, frees both joysticks. A center of (-1,-1)
            // fails the non-negative check in RockeView.onDraw, which hides them and makes the
            // getters report 128.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mActivePointerId = INVALID_ID;
                rock1.nTouchID = INVALID_ID;
                rock2.nTouchID = INVALID_ID;
                rock1.F_SetCenter(-1,-1);
                rock2.F_SetCenter(-1,-1);
                break;
            }
            // findPointerIndex returns -1 for an id not present in the event, including
            // INVALID_ID. So each bound joystick follows only its own finger, and a free one is
            // skipped.
            case MotionEvent.ACTION_MOVE: {
                final int ptrIndex1 = event.findPointerIndex(rock1.nTouchID);
                final int ptrIndex2 = event.findPointerIndex(rock2.nTouchID);
                int xx,yy;
                if (ptrIndex1!=-1) {
                    xx = (int)event.getX(ptrIndex1);
                    yy = (int)event.getY(ptrIndex1);
                    rock1.F_Update(xx, yy);
                }
                if (ptrIndex2!=-1) {
                    xx = (int)event.getX(ptrIndex2);
                    yy = (int)event.getY(ptrIndex2);
                    rock2.F_Update(xx,yy);
                }
                break;
            }
            // A further finger binds only a joystick that is still free (nTouchID < 0). A second
            // finger in an already-held zone is ignored.
            case MotionEvent.ACTION_POINTER_DOWN:{
                if (rectleft.contains(x, y)) {
                    if (rock1.nTouchID < 0) {
                    	rock1.nTouchID=pointerId;
                        rock1.F_SetCenter(x, y);
                    }
                } else if (rectright.contains(x, y)) {
                    if (rock2.nTouchID < 0) {
                        rock2.nTouchID = pointerId;
                        rock2.F_SetCenter(x, y);
                    }
                }
                break;
            }
            // Only the joystick bound to the lifted pointer is released. The other keeps tracking
            // its finger.
            case MotionEvent.ACTION_POINTER_UP: {
                if (rock1.nTouchID == pointerId) {
                    rock1.nTouchID = INVALID_ID;
                    rock1.F_SetCenter(-1,-1);
                }

                if (rock2.nTouchID == pointerId) {
                    rock2.nTouchID = INVALID_ID;
                    rock2.F_SetCenter(-1,-1);
                }
                break;
            }
        }
        // Returning true claims the gesture so that later MOVE and UP events keep arriving here.
        return true;
    }

    /**
     * true shows the path overlay and hides one joystick according to nMode. false removes the
     * overlay from layout (GONE) and restores the joystick. Both branches call StoppathAnim, which
     * stops any flight and clears the traced points.
     */
    public void F_DispPahtView(boolean blis){
        if (blis) {
            pathView.setVisibility(View.VISIBLE);
            F_DispControlInPath(false);
            pathView.StoppathAnim();
        }else
        {
            pathView.setVisibility(View.GONE);
            F_DispControlInPath(true);
            pathView.StoppathAnim();
        }
    }
    //hide=true : 显示
    private void F_DispControlInPath(boolean hide){
        int nN1 = hide?View.VISIBLE:View.GONE;  //隐藏1
        int nN2 = hide?View.VISIBLE:View.GONE;
        switch (nMode){
            case 0:
                rock1.setVisibility(View.VISIBLE);
                rock2.setVisibility(nN2);
                break;
            case 1:
                rock1.setVisibility(nN1);
                rock2.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Collects one finger's trail, draws it, and animates an icon along it. Below API 21, branch A
     * moves a drawn bitmap using a ValueAnimator and PathMeasure. From API 21, branch B moves the
     * imageView child with a path-based ObjectAnimator inside an AnimatorSet.
     */
    public class PathViewA extends LinearLayout {
        static final int nSTep = 96;
        private Paint mPaint;   //画笔
        private Path mPath;//路径
        private Bitmap pathIcon;//icon
        public boolean bNeedDrawIcon =false;
        private float IconWidth;
        private PathMeasure mPathMeasure;        //路径测量
        /**
         * Written by branch A's update listener with the icon's current point on the path, and
         * read by onDraw.
         */
        float[] mCurrentPosition;
        private int mCount;
        ArrayList<Point> pointArray;
        private int nPointInx;
        /**
         * Direction outputs produced by F_AdjXY, centered on 128 and kept between 32 and 224 by
         * its radius of 96.
         */
        public  int nY2=128;
        public  int nX2=128;
        /**
         * nDelay is the per-point time in ms used both for the animation duration and for the
         * stepping interval. It is copied from nDelaySet only when a flight starts, so a speed
         * change affects the next flight.
         */
        public  int nDelay;
        private ImageView imageView;
        public int nDelaySet = 40;
        ValueAnimator valueAnimator;

        
        public PathViewA(Context context) {
            super(context);
            init();
        }

        public PathViewA(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public PathViewA(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        /**
         * EventBus subscriber for the "Send2_path" tag. Selections 1–4 map to 40, 55, 70 and 90 ms
         * per point, and any other value maps to 110 ms. A larger delay gives a longer, slower
         * flight for the same trail.
         */
        @Subscriber(tag = "Send2_path")
        public void Send2_path(Integer nSel){
            if (nSel==1)
                nDelaySet = 40;
            else if (nSel==2)
                nDelaySet = 55;
            else if (nSel==3)
                nDelaySet = 70;
            else if (nSel==4)
                nDelaySet = 90;
            else
                nDelaySet = 110;
        }

        PathInterpolator pathInterpolator;
        private void init() {
            // Registration is what lets Send2_path receive posts with its tag.
            EventBus.getDefault().register(this);
            float val=20;
            // Half of a 20 dp icon size. It is used as the offset from the icon's center to its
            // edges.
            IconWidth = Storage.dip2pxF(getContext(),val)/2;
            nX2 = 128;
            nY2 = 128;
            valueAnimator =null;
            pathIcon= BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.path);
            mPath = new Path();
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Storage.dip2px(getContext(),5));
            mPaint.setColor(Color.RED);

            pointArray=new ArrayList<Point>();

            mPath.reset();
            mCurrentPosition = new float[2];
            
            bNeedDrawIcon = false;
            
            imageView = new ImageView(getContext());
            imageView.setImageResource(R.mipmap.path);
            // The cast applies before doubling, so an IconWidth of 30.5 gives a 60 px square.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)IconWidth*2, (int)IconWidth*2);
            this.addView(imageView,params);
            imageView.setVisibility(View.INVISIBLE);

            // This listener object is copied into each new AnimatorSet that F_StartB creates. Its
            // start/end callbacks therefore govern every branch-B flight.
            animSet = new AnimatorSet();
            animSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    imageView.setVisibility(View.VISIBLE);
                    bFlight = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    F_Remove();
                    bFlight = false;
                    // With need_Reset_Ani a restart is pending, so the points are kept for it.
                    if (need_pro==need_No) {
                        pointArray.clear();
                        invalidate();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    F_Remove();
                    bFlight = false;

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The update listener maps the animated distance along the path to a point via
            // mPathMeasure. F_StartA assigns mPathMeasure before starting, and that assignment
            // must happen first.
            valueAnimator = new ValueAnimator();
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    mPathMeasure.getPosTan(value, mCurrentPosition, null);
                    postInvalidate();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    Log.d("qijian", "animation start");
                    bNeedDrawIcon = true;
                    bFlight=true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.d("qijian", "animation end");
                    bNeedDrawIcon = false;
                    bFlight=false;
                    // Same rule as the set's end listener: the trail is cleared only when no
                    // restart is pending.
                    if (need_pro==need_No) {
                        pointArray.clear();
                        invalidate();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    Log.d("qijian", "animation cancel");
                    bNeedDrawIcon = false;
                    bFlight=false;

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    Log.d("qijian", "animation repeat");

                }
            });
        }
        private void F_Remove(){
            imageView.setVisibility(View.INVISIBLE);
        }
        /**
         * Builds the flight path from pointArray. With the control point at each segment's
         * midpoint, every quadTo is a straight segment, so the path is the polyline through the
         * points.
         */
        private void F_StartA(){
            bNeedDrawIcon = false;
            need_pro = need_No;
            Path mPath = new Path();
            mPath.reset();
            for(int inx=0;inx<pointArray.size();inx++){
                Point pt = pointArray.get(inx);
                if (inx==0){        //起点
                    mPath.moveTo(pt.x, pt.y);
                }else {
                    Point pt_pre = pointArray.get(inx-1);
                    int ex = (pt.x+pt_pre.x)/2;
                    int ey = (pt.y+pt_pre.y)/2;
                    mPath.quadTo(ex, ey, pt.x,  pt.y);
                }
            }
            mPathMeasure = new PathMeasure(mPath, false);
            int nLen = pointArray.size();
            // Fewer than two points give no length to travel, so no flight starts.
            if (nLen<=1) {
                this.bFlight=false;
                return;
            }
            nDelay = nDelaySet;
            // Duration scales with the point count, so a longer trail flies longer. For example,
            // 50 points at 40 ms gives 2000 ms over the path length, at constant speed because of
            // the linear interpolator.
            long nRun = nLen * nDelay;
            valueAnimator.setFloatValues(0, mPathMeasure.getLength());
            valueAnimator.setDuration(nRun);
            //以匀速效果移动
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.start();
            // Restarts the stepping chain at the first point. removeCallbacks first ensures only
            // one chain is posted.
            nPointInx=0;
            AdjXY_handler.removeCallbacks(AdjXY_Run);
            AdjXY_handler.post(AdjXY_Run);
        }
        public void startPathAnimA(long delay){
            bNeedDrawIcon = false;
            if (valueAnimator.isRunning()) {
                need_pro = need_Reset_Ani;

                // Animator.cancel() also fires onAnimationEnd. need_Reset_Ani keeps that end
                // listener from clearing the points just drawn. The restart follows 20 ms later.
                valueAnimator.cancel();
                // The 20 ms post runs on the looper of the calling thread. By then the cancel
                // callbacks have run with need_Reset_Ani still set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        F_StartA();
                    }
                }, 20);
            }else
            {
                F_StartA();
            }
        }

        AnimatorSet animSet;
        AnimatorSet animSetActive;
        public void startPathAnimB(long delay){
           if (animSet.isRunning()) {
               // Same pattern as startPathAnimA: need_Reset_Ani stops the cancel-triggered
               // onAnimationEnd from clearing pointArray before F_StartB rebuilds the path.
               need_pro = need_Reset_Ani;
               animSet.cancel();
               new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       F_StartB();
                   }
               }, 20);
           }else
           {
               F_StartB();
           }
        }
        /**
         * Branch B's path is shifted by IconWidth on both axes because the animator sets the
         * imageView's top-left x/y. The shift centers the icon on the traced points. The local
         * path gets a moveTo to the first point and a lineTo to each segment midpoint.
         */
        private void F_StartB(){
            need_pro = need_No;
            Path mPath = new Path();
            int nLen = pointArray.size();
            Log.v("ddd  ","nLen = "+nLen);
            // As in F_StartA, a trail with fewer than two points starts no flight.
            if (nLen<=1)
                return;
            for(int inx=0;inx<pointArray.size();inx++){
                Point pt = pointArray.get(inx);
                float xx1 = pt.x-IconWidth;
                float yy1 = pt.y-IconWidth;
                if (inx==0){        //起点
                    mPath.moveTo(xx1, yy1);
                }else {
                    Point pt_pre = pointArray.get(inx-1);
                    float xx_pre = pt_pre.x-IconWidth;
                    float yy_pre = pt_pre.y-IconWidth;

                    float ex = (pt.x+pt_pre.x)/2;
                    float ey = (pt.y+pt_pre.y)/2;
                    float cx = ex-IconWidth;
                    float cy = ey-IconWidth;
                    mPath.lineTo(cx, cy);
                    this.mPath.quadTo(cx, cy, xx_pre,yy_pre);
                }
            }
            ObjectAnimator animator2=null;
            // ObjectAnimator.ofFloat with a Path and two property names exists from API 21.
            // startPathAnim only routes here on such versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                animator2 =ObjectAnimator.ofFloat(imageView, "x", "y", mPath);
            // A set keeps every animator it was given, so each run gets a new set with the same
            // listener; the earlier paths would otherwise run again with this one.
            AnimatorSet set = new AnimatorSet();
            for (Animator.AnimatorListener listener : animSet.getListeners())
                set.addListener(listener);
            animSet = set;
            animSet.playTogether(animator2);
            nLen = pointArray.size();
            nDelay = nDelaySet;
            // Duration is points × delay. For example, 30 points at 55 ms gives 1650 ms.
            nLen = nLen * nDelay;
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setDuration(nLen);
            animSet.start();
            // Starts the direction stepping alongside the animation, using the same per-point
            // delay so the steps roughly keep pace with the icon.
            nPointInx=0;
            AdjXY_handler.removeCallbacks(AdjXY_Run);
            AdjXY_handler.post(AdjXY_Run);
        }

        /**
         * Cancels the same animator family that startPathAnim would use on this API level.
         * need_pro is set to need_No first so the end callback triggered by cancel also clears the
         * trail, and the trail is cleared here regardless.
         */
        public void StoppathAnim() {
            need_pro=need_No;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animSet.cancel();
            }else
            {
                if (valueAnimator!=null)
                   valueAnimator.cancel();
            }
            bFlight=false;
            AdjXY_handler.removeCallbacks(AdjXY_Run);
            pointArray.clear();
            this.invalidate();
        }
        /**
         * Performs one step per nDelay ms. It compares point nPointInx with the one before it, and
         * dy is negated because screen y grows downward, so upward motion yields Y2 above 128.
         * Returns false after the last point, which ends the Handler chain and clears bFlight.
         */
        private boolean F_AdjXY(){
            if (nPointInx < pointArray.size())
            {
                // Indices 0 and 1 skip the direction math. The check at the end then resets both
                // outputs to 128 for them.
                if (nPointInx>1)
                {
                    Point pt_pre = pointArray.get(nPointInx);
                    Point pt = pointArray.get(nPointInx-1);
                    int nDX = pt_pre.x - pt.x;
                    int nDY = -(pt_pre.y-pt.y);
                    // A step with no movement skips the update and keeps the previous nX2/nY2.
                    if (nDX==0&&nDY==0)
                        ;
                    else
                    {
                        // The direction is placed on a circle of radius 96 around (128,128). For
                        // example, a move of 10 right and 10 up gives an angle of 45°, so
                        // 96·0.707≈67.9. X2 and Y2 both become 195.9, which truncates to 195.
                        float X2 = 128, Y2 = 128;
                        if (nDX != 0) {
                            float R = 96;
                            float nTan = (float)Math.atan2(nDY,nDX);
                            double fA = Math.abs(Math.sin(nTan));
                            float fA_h = (float)(R * fA);
                            double fb = Math.abs(Math.cos(nTan));
                            float fb_w = (float)(R * fb);
                            if (nDX>0)
                            {
                                X2 += fb_w;
                                if (nDY>0)
                                {

                                    Y2 += fA_h;
                                }else if(nDY<0){
                                    Y2 -= fA_h;
                                }else{
                                    Y2 = 128;
                                }
                            }else if(nDX<0)
                            {
                                X2 -= fb_w;
                                if (nDY>0)
                                {

                                    Y2 += fA_h;
                                }else if(nDY<0){
                                    Y2 -= fA_h;
                                }else{
                                    Y2 = 128;
                                }
                            }
                        } else
                        {
                            // A purely vertical step skips atan2 and goes straight to the circle's
                            // top (224) or bottom (32).
                            X2 = 128;
                            if (nDY>0)
                                Y2 = 224;
                            else if (nDY<0)
                                Y2 = 32;
                            else
                                Y2 = 128;
                        }
                        nX2 = (int)X2;
                        nY2 = (int)Y2;
                    }
                }
                if (nPointInx<2)
                {
                    nX2 = 128;
                    nY2 = 128;
                }
                Log.e("dir ", "X2= "+String.format("%02X",nX2)+" Y2= "+String.format("%02X",nY2));
                nPointInx++;
                if (nPointInx>=pointArray.size()){

                    bFlight=false;
                    return false;
                }
                else
                    return true;
            }else
            {

                bFlight=false;
                return false;
            }
        }
        /**
         * Created when the view is constructed, so stepping runs on that thread's looper.
         */
        Handler AdjXY_handler = new Handler();
        /**
         * Reposts itself every nDelay ms while F_AdjXY reports more points. removeCallbacks
         * elsewhere stops it.
         */
        Runnable AdjXY_Run   = new Runnable() {
            @Override
            public void run() {
                if (F_AdjXY())
                    AdjXY_handler.postDelayed(this, nDelay);       //在此修改事件间隔时间，单位毫秒
            }
        };
        /**
         * Set true when an animation or step chain starts. Cleared by the animator end/cancel
         * listeners, by StoppathAnim, and when stepping runs out of points.
         */
        public boolean bFlight=false;
        /**
         * need_Reset_Ani only during a cancel-then-restart, so the end listeners keep pointArray
         * for the rebuild. need_No at all other times.
         */
        private int need_pro=need_No;
        private static final int need_Reset_Ani=1;
        private static final int need_No=0;
        /**
         * Chooses branch B on API 21 and later, because it needs the Path-based ObjectAnimator,
         * and branch A otherwise.
         */
        public void startPathAnim(long delay){
            nPointInx=0;
            AdjXY_handler.removeCallbacks(AdjXY_Run);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startPathAnimB(0);       //5.0
            }
            else {
                startPathAnimA(0);
            }
        }
        public void F_Clear(){
            bNeedDrawIcon = false;
            mPath.reset();
            pointArray.clear();
            invalidate();
        }
        /**
         * The trail is rebuilt from pointArray on every draw, so it always matches the current
         * points and vanishes once they are cleared. Branch A's icon is drawn here only while
         * bNeedDrawIcon is set. Branch B moves the imageView child instead.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (pointArray.size()>1) {
                mPath.reset();
                for (int inx = 0; inx < pointArray.size(); inx++) {
                    Point pt = pointArray.get(inx);
                    if (inx == 0) {        //起点
                        mPath.moveTo(pt.x, pt.y);
                    } else {
                        Point pt_pre = pointArray.get(inx - 1);
                        float ex = (float) (pt.x + pt_pre.x) / 2;
                        float ey = (float) (pt.y + pt_pre.y) / 2;
                        mPath.quadTo(ex, ey, pt.x, pt.y);
                    }
                }
                canvas.drawPath(mPath, mPaint);

                if (bNeedDrawIcon) {
                    RectF mBottomRect = new RectF(mCurrentPosition[0] - IconWidth,
                            mCurrentPosition[1] - IconWidth,
                            mCurrentPosition[0] + IconWidth,
                            mCurrentPosition[1] + IconWidth);

                    canvas.drawBitmap(pathIcon, null, mBottomRect, null);
                }
            }
        }
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        }

        /**
         * Raw getAction() values are compared, so only single-finger DOWN/MOVE/UP act.
         * Secondary-pointer actions carry other values and fall through.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {      //1.得到触碰到屏幕时的一个x,y的坐标
            int action=event.getAction();
            if (MotionEvent.ACTION_UP==action)
                F_TouchEnd(event);
            if (MotionEvent.ACTION_MOVE==action)
                F_Touchmoved(event);
            if (action == MotionEvent.ACTION_DOWN) {
                F_TouchBegin(event);
            }
            return true;
        }

        /**
         * A new touch discards the previous trail and hides branch B's icon before recording the
         * first point.
         */
        private void F_TouchBegin(MotionEvent event){
            imageView.setVisibility(View.INVISIBLE);

            pointArray.clear();
            bNeedDrawIcon = false;
            Point pt;
            pt = new Point();
            float x = event.getX();
            float y = event.getY();
            pt.x = (int) x;
            pt.y = (int) y;
            pointArray.add(pt);
            invalidate();
        }
        /**
         * The lift position is added as a final point (subject to the spacing rule) before the
         * flight starts.
         */
        private void F_TouchEnd(MotionEvent event){
            F_Touchmoved(event);
            startPathAnim(0);
        }
        /**
         * Keeps trail points about 5 dp apart, so the point count, and with it the flight
         * duration, grows with the drawn length. Moves shorter than one step are dropped, measured
         * from the last stored point, so slow motion accumulates until it covers a step.
         */
        private void  F_Touchmoved(MotionEvent event){
            Point pt_pre,pt;
            pt = new Point();
            pt_pre = new Point();
            int x = (int) event.getX();
            int y = (int) event.getY();
            pt.x = x;
            pt.y = y;
            Point xPosPre;
            if (pointArray.size()>0) {
                xPosPre = pointArray.get(pointArray.size() - 1);
                float dx = pt.x - xPosPre.x;
                float dy = pt.y - xPosPre.y;
                float result = (float) Math.sqrt(dx * dx + dy * dy);
                float nStep = Storage.dip2pxF(getContext(),5);
                if (result < nStep)      //继续走
                {
                    return;
                }else {
                    // Long jumps are filled with evenly spaced points. For example, with a 10 px
                    // step, a jump from (0,0) to (35,0) gives nLen 3. That adds points at x=11 and
                    // x=23 before (35,0).
                    int nLen = (int)(result/nStep);
                    if (nLen>1)
                    {
                        // fill in intermediate points along the straight line to the new point
                        float stepX = dx / nLen;
                        for (int inx=0;inx<nLen-1;inx++){
                            Point pt_N=new Point();
                            float offX = stepX*(inx+1);
                            pt_N.x = (int)(xPosPre.x+offX);
                            // A vertical jump has dx 0, so it splits dy into equal fractions
                            // instead of using the slope.
                            if (dx != 0)
                                pt_N.y = (int) (xPosPre.y + offX * (dy / dx));
                            else
                                pt_N.y = (int) (xPosPre.y + dy * (inx+1) / nLen);
                            pointArray.add(pt_N);
                        }
                        pointArray.add(pt);
                    }
                    else
                        pointArray.add(pt);
                }
            }else
                pointArray.add(pt);
            invalidate();
        }

    }

    /**
     * Draws a base of diameter mWidth at mCenter and a knob of diameter mWidth_cir at (nCirX,
     * nCirY). The knob is kept within mWidth/2 - mWidth_cir/2 of the center, which is also the
     * full-scale distance for F_GetX/F_GetY.
     */
    private class RockeView extends View {	//遥感
        public static final int TYPE_No_ADJY = 0x10;
        public static final int TYPE_RestCentX =0x01;
        public static final int TYPE_RestCentY =0x02;
        /**
         * Pointer id of the finger driving this view, assigned and cleared by the outer
         * onTouchEvent. INVALID_ID means the view is free.
         */
        public int nTouchID=INVALID_ID;
        private int mHeight;			//高
        private int mWidth;				//宽
        private int mHeight_cir;		//高
        private int mWidth_cir;			//宽

        private Point mCenter;
        private Bitmap mBackBmp=null;
        private Bitmap mCirBmp=null;

        private int mBackColor=Color.LTGRAY;	//灰色
        private int itemCirColor=Color.WHITE;
        private int nX=-1;
        private int nY=-1;

        public int XX=128;		//返回的x值(0~255)  (0~127)-(128~255)
        public int YY=128;		//返回的y值

        private int nCirX=-1;
        private int nCirY=-1;

        private boolean bDisplay=true;

        /**
         * Maps the knob x across [center - val, center + val] to 0–255. For example, with a 360 px
         * base and a 60 px knob, val is 150. A knob 75 px right of center gives 225/300·255≈191. A
         * knob at center, including after release at (-1,-1), returns exactly 128.
         */
        public int F_GetX() {
            int val = mWidth / 2 - mWidth_cir / 2;
            if (mCenter.x==nCirX)
                return 128;
            float xx = nCirX - (mCenter.x - val);
            float nn = (val * 2);
            int tmp = (int) ((xx / nn) * 255);
            if (tmp < 0)
                tmp = 0;
            if (tmp > 255)
                tmp = 255;
            return tmp;
        }

        /**
         * Same mapping as F_GetX but inverted, so upward knob travel gives larger values. For
         * example, with val 150, a knob 75 px above center gives (int)(75/300·255)=63, and
         * 255-63=192.
         */
        public int F_GetY() {
            int val = mWidth / 2 - mWidth_cir / 2;
            if (mCenter.y==nCirY)
                return 128;
            int tmp= (255 - (int)(((nCirY - (mCenter.y - val)) / (float)(val * 2))*255));
            if (tmp < 0)
                tmp = 0;
            if (tmp > 255)
                tmp = 255;
            return tmp;
        }

        public RockeView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public RockeView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public RockeView(Context context) {
            super(context);
            init();
        }

        /**
         * A width and center of -1 keep onDraw from drawing until a size and a touch have both
         * been supplied.
         */
        private void init() {
            XX = 128;			//(x>=0&&x<128 )
            YY = 128;

            mWidth=-1;			//初始值
            mHeight=-1;
            nX=-1;
            nY=-1;
            mCenter=new Point(-1, -1);
        }

        public void F_SetBackBmp_CirBmpId(int back,int cir){
            if (back<0)
                mBackBmp=null;
            else
                mBackBmp= BitmapFactory.decodeResource(getResources(), back);
            if (cir<0)
                mCirBmp=null;
            else
                mCirBmp= BitmapFactory.decodeResource(getResources(), cir);
            invalidate();
        }
        public void F_SetBack_Cir_Color(int back,int cir){
            mBackColor=back;
            itemCirColor=cir;
            invalidate();
        }
        /**
         * Both shapes are square: the height always copies the width. w is the base diameter and
         * hcir the knob diameter.
         */
        public void F_SetWidth_Height(int w,int hcir){
            mWidth=w;
            mHeight=mWidth;

            mWidth_cir=hcir;
            mHeight_cir=mWidth_cir;
            invalidate();
        }

        /**
         * Negative coordinates put the knob back at the center and hide the view until a later
         * non-negative update. Otherwise the knob follows the finger but is scaled back onto the
         * allowed circle. For example, with val 150 and center (500,400), a finger at (800,400)
         * yields nCirX = 300·150/300 + 500 = 650.
         */
        public void F_Update(int x,int y){
            nX=x;
            nY=y;
            if (x<0||y<0) {
                nX=mCenter.x;
                nY=mCenter.y;
                bDisplay=false;
            }
            else
                bDisplay=true;

            int xx=mCenter.x;
            int yy=mCenter.y;
            int dx=nX  - xx;
            int dy = nY-yy;
            int result = (int) Math.sqrt(dx * dx + dy * dy);
            int val = mWidth/2-mWidth_cir/2;    //中心点和圆心差的最大距
            if (result<val) {
                nCirX = nX;
                nCirY = nY;
            }else {
                nCirX = (nX - xx) * val / result + xx;
                nCirY = (nY - yy) * val / result + yy;
            }
            invalidate();
        }
        /**
         * Also snaps the knob to the new center. Passing (-1,-1) hides the view through onDraw's
         * non-negative check.
         */
        public void F_SetCenter(int x,int y){
            mCenter.x=x;
            mCenter.y=y;
            nCirX=mCenter.x;
            nCirY=mCenter.y;
            invalidate();
        }
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Draws only when the center, the size and the knob are all non-negative and bDisplay is
         * set. A bitmap, if present, is scaled into the square around its center. Otherwise a
         * filled circle in the configured color is drawn.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            Paint p=new Paint();
            if (mCenter.x>=0&&mCenter.y>=0&&mWidth>=0&&mHeight>=0
                    &&nCirX>=0&&nCirY>=0&&bDisplay){
                if (mBackBmp!=null){
                    Rect rect=new Rect(mCenter.x-mWidth/2,mCenter.y-mHeight/2,
                            mCenter.x+mWidth/2,mCenter.y+mHeight/2);
                    canvas.drawBitmap(mBackBmp, null, rect, null);
                }else {
                    p.setColor(mBackColor);
                    canvas.drawCircle(mCenter.x, mCenter.y,  mWidth / 2, p);
                }
                if (mCirBmp!=null){
                    Rect rect=new Rect(nCirX-mWidth_cir/2,nCirY-mWidth_cir/2,
                            nCirX+mWidth_cir/2,nCirY+mWidth_cir/2);
                    canvas.drawBitmap(mCirBmp, null, rect, null);
                }else {
                    p.setColor(itemCirColor);
                    canvas.drawCircle(nCirX, nCirY, mWidth_cir / 2, p);
                }
            }
        }
    }
}
