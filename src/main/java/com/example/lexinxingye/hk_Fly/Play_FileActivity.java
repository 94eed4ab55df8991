/*
 * Lets the user choose where playback files come from: the TF card button only reports, in the
 * current language, that no card is found, the phone button opens LocalFileActivity, and back
 * returns to PlayActivity. Both navigating buttons finish this screen after starting the next one,
 * so it is replaced rather than kept on the back stack.
 */
package com.example.lexinxingye.hk_Fly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * Screen for picking the playback source. The TF card button only shows a toast, while the phone
 * button opens LocalFileActivity.
 */
public class Play_FileActivity extends Activity implements View.OnClickListener {
    private Button btnShouJi;
    private Button btnTF;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play__file);
        initView();
    }

    public void initView() {
        btnTF = (Button) findViewById(R.id.btnTF);
        btnTF.setOnClickListener(this);
        btnShouJi = (Button) findViewById(R.id.btnShouJi);
        btnShouJi.setOnClickListener(this);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTF:
                MyApp.F_PlayBtnVoice();
                // nLanguage 0 selects the English message; any other value, such as 1, gives the
                // Chinese one.
                if(MyApp.nLanguage==0)
                {
                    MyApp.showToast(this,"Not TF Card");
                }
                else
                {
                    MyApp.showToast(this,"未检测到TF卡");
                }
                break;
            case R.id.btnShouJi:
                MyApp.F_PlayBtnVoice();
                // MyApp.select is set before the launch, so it already holds 1 when
                // LocalFileActivity is created.
                MyApp.select = 1;
                startActivity(new Intent(Play_FileActivity.this, LocalFileActivity.class));
                finish();
                break;
            case R.id.back:
                MyApp.F_PlayBtnVoice();
                startActivity(new Intent(Play_FileActivity.this, PlayActivity.class));
                finish();
                break;
        }
    }
}
