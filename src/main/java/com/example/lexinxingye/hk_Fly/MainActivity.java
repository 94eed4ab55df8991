/*
 * Start screen with a menu panel that can be shown or hidden and a start button. Each menu entry
 * plays the button sound, hides the panel and opens a screen. The first three open MenusActivity
 * on fragment 1, 2 or 3 and finish this activity, the fourth opens Play_FileActivity and keeps
 * this one on the back stack, and start opens PlayActivity. onCreate also stores the Wi-Fi IP
 * string into MyApp when it is long enough.
 */
package com.example.lexinxingye.hk_Fly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public class MainActivity extends Activity implements View.OnClickListener {


    private LinearLayout ll1,ll2,ll3,ll4,ll_menu;
    private Button btn_menu,btn_start;

    /**
     * Mirrors whether ll_menu is shown, and only Disp_Menu writes it.
     */
    private boolean menuON = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MyApp.checkDeviceHasNavigationBar(this);

        init();


        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        wifiManager.isWifiEnabled();
        //获取wifi ip字段
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        // Only strings longer than 10 characters are stored, cut to their first 11: a 13-character
        // string keeps its first 11 characters and drops the last two.
        if(ip.length() > 10){
            MyApp.getInstance().IP = ip.substring(0, 11);
        }
    }

    /**
     * Formats the int as four dot-separated decimal bytes, lowest byte first, matching the byte
     * order WifiInfo uses. Each group is masked with 0xFF, so the sign bits that the arithmetic
     * shift brings into the top group are dropped; i = -1 gives 255 in all four groups.
     */
    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.checkDeviceHasNavigationBar(this);
    }

    public void init(){

        ll1 = (LinearLayout)findViewById(R.id.ll1);
        ll1.setOnClickListener(this);
        ll2 = (LinearLayout)findViewById(R.id.ll2);
        ll2.setOnClickListener(this);
        ll3 = (LinearLayout)findViewById(R.id.ll3);
        ll3.setOnClickListener(this);
        ll4 = (LinearLayout)findViewById(R.id.ll4);
        ll4.setOnClickListener(this);

        ll_menu = (LinearLayout)findViewById(R.id.ll_menu);
        btn_menu = (Button)findViewById(R.id.btn_menu);
        btn_menu.setOnClickListener(this);
        btn_start = (Button)findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);



    }

    /**
     * false hides the panel with INVISIBLE, so it keeps its layout space, and true shows it. Both
     * cases also swap the menu button's background and set menuON to match.
     */
    private void Disp_Menu(boolean xianshi)
    {

        if( !xianshi )
        {
            ll_menu.setVisibility(View.INVISIBLE);
            btn_menu.setBackgroundResource(R.mipmap.menu_button_click2_selected);
            menuON = false;

        }else {

            ll_menu.setVisibility(View.VISIBLE);
            btn_menu.setBackgroundResource(R.mipmap.menu_button_click2);
            menuON = true;
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_menu:
                MyApp.F_PlayBtnVoice();
                if( menuON ){
                    Disp_Menu(false);
                }else{
                    Disp_Menu(true);
                }

                break;
            case R.id.ll1:
                MyApp.F_PlayBtnVoice();
                // Every menu entry resets MyApp.activity to 0, and the start button leaves it
                // unchanged.
                MyApp.activity = 0;
                Disp_Menu(false);
                Intent intent = new Intent(MainActivity.this,MenusActivity.class);
                intent.putExtra("initFragment", 1);
                startActivity(intent);
                finish();
                break;

            case R.id.ll2:
                MyApp.F_PlayBtnVoice();
                MyApp.activity = 0;
                Disp_Menu(false);
                intent = new Intent(MainActivity.this,MenusActivity.class);
                intent.putExtra("initFragment", 2);
                startActivity(intent);
                finish();
                break;

            case R.id.ll3:
                MyApp.F_PlayBtnVoice();
                MyApp.activity = 0;
                Disp_Menu(false);
                intent = new Intent(MainActivity.this,MenusActivity.class);
                intent.putExtra("initFragment", 3);
                startActivity(intent);
                finish();
                break;
            case R.id.ll4:
                MyApp.F_PlayBtnVoice();
                MyApp.activity = 0;
                Disp_Menu(false);
                // No finish here, so pressing back in Play_FileActivity returns to this screen.
                startActivity(new Intent(MainActivity.this,Play_FileActivity.class));
                break;

            case R.id.btn_start:
                MyApp.F_PlayBtnVoice();
                Disp_Menu(false);
                startActivity(new Intent(MainActivity.this,PlayActivity.class));
                finish();
                break;
        }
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
