/*
 * A dialog fragment whose one button calls PermissionApply's checkAll with the dialog's context
 * and then closes the dialog. initView stores the instance in a static field, wires the button and
 * finds the content text view by resource name. onStart sizes the window from the screen's shorter
 * side.
 */
package com.eltator.mobile.dialog;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.mobile.permission.PermissionApply;
import com.eltator.mobile.utils.UtilCom;

public class TwShouquanDialog extends BaseDialogFragment implements View.OnClickListener {

    private String TAG = "TwShouquanDialog";


    private Button tw_ok;


    private TextView tw_shouquan_content;




    public static TwShouquanDialog defaultInstance;



    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The shorter side sets both sizes, so orientation does not matter. On a 1920x1080
        // landscape screen the height of 1080 gives 1026 by 756, and a 1080x1920 portrait screen
        // gives the same size.
        if(dm.widthPixels>=dm.heightPixels){
            int width = (int) (dm.heightPixels * 0.95);
            int height = (int) (dm.heightPixels * 0.7);
            getDialog().getWindow().setLayout(width, height);
        }else{
            int width = (int) (dm.widthPixels * 0.95);
            int height = (int) (dm.widthPixels * 0.7);
            getDialog().getWindow().setLayout(width, height);
        }
    }



    @Override
    public void initView(View view) {
        // Each initView overwrites the static field, so it holds the last dialog whose view was
        // built.
        defaultInstance = this;

        tw_ok = (Button) view.findViewById(UtilCom.getIdByName(mContext, "id", "tw_ok"));
        tw_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "******onClick");
                // The permission check runs before dismiss, while mContext is still the dialog's
                // context.
                PermissionApply.getInstance().checkAll(mContext);
                dismiss();
            }
        });


        tw_shouquan_content = (TextView) view.findViewById(UtilCom.getIdByName("id", "tw_shouquan_content"));



    }

    @Override
    public String getLayoutId() {
        return "tw_shouquan_tip";
    }


    @Override
    public void onClick(View v) {

    }

}
