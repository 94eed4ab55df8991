/*
 * Inflates a two-button panel, and each click plays the button sound first. The TF button only
 * shows a not-found toast, in English when MyApp.nLanguage is 0 and in Chinese otherwise, while
 * the phone button hands off to LocalFileActivity and finishes the host activity.
 */
package com.example.lexinxingye.hk_Fly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class File_Fragment extends Fragment implements View.OnClickListener{
    private View view;
    private Button btnTF,btnShouJi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_file,container,false);
        initView();
        return view;
    }

    public void initView()
    {
        btnTF = (Button)view.findViewById(R.id.btnTF);
        btnTF.setOnClickListener(this);
        btnShouJi = (Button)view.findViewById(R.id.btnShouJi);
        btnShouJi.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnTF:
                MyApp.F_PlayBtnVoice();
                if(MyApp.nLanguage==0){
                    MyApp.showToast(getActivity(),"Not TF Card");
                }else {
                    MyApp.showToast(getActivity(),"未检测到TF卡");
                }

                break;
            case R.id.btnShouJi:
                MyApp.F_PlayBtnVoice();
                // LocalFileActivity reads its "select" extra with MyApp.select as the default, so
                // setting 2 here makes its back button return to MenusActivity on fragment 2.
                MyApp.select = 2;
                startActivity(new Intent(getActivity(),LocalFileActivity.class));
                getActivity().finish();
                break;
        }
    }


}
