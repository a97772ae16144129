/*
 * Shows live video for one camera, chosen from the shared HiDataValue.CameraList by the "uid"
 * intent extra. onCreate finds that camera and calls setPlayView. setPlayView builds a
 * JhGuardianAPView, gives it the camera's uid, password and username, and adds it to
 * shz_live_root. onDestroy later calls stopVideo on the view.
 */
package com.elnodor.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.camhigh.R;
import com.pelmedor.guardian.view.JhGuardianAPView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.main.HiActivity;

public class LiveViewSHZAPActivity extends HiActivity
{
    private MyCamera mCamera;
	private JhGuardianAPView guardianView;
    LinearLayout shz_live_root;
    
    protected void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_shz_liveview);        
        
        String uid = this.getIntent().getStringExtra("uid");
		// A linear scan; the first camera with a matching uid is used. If none matches, mCamera
		// stays null and no view is built.
		for (int i = 0; i < HiDataValue.CameraList.size(); i++) 
		{
			if (uid.equals(HiDataValue.CameraList.get(i).getUid())) 
			{
				mCamera=HiDataValue.CameraList.get(i);
				break;
			}
		}        
        shz_live_root = findViewById(R.id.shz_live_root);
        if(mCamera != null)
        {
        	setPlayView();
        }
    }
	
    private void setPlayView(){
        guardianView = new JhGuardianAPView(this);
        Log.i("zjd", mCamera.getUid()+" "+mCamera.getUsername());
        guardianView.setLiveKeys(mCamera.getUid(), mCamera.getPassword(), mCamera.getUsername());
        shz_live_root.addView(guardianView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // guardianView is still null when no camera matched, so stopVideo is only called on a view
        // that setPlayView created.
        if(guardianView != null)
        {
        	guardianView.stopVideo();
        }
    }
}
