/*
 * Shows live video for the camera named by the "uid" intent extra, found in
 * HiDataValue.CameraList. onCreate calls setPlayView when a match exists. setPlayView builds an
 * NEVideoView, keys it with the camera's mac, number, auth key, domain and apply name rather than
 * its password, and adds it to shz_live_root.
 */
package com.elnodor.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.camhigh.R;
import com.live.netease.media.NEVideoView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.main.HiActivity;

public class LiveViewSHZNEActivity extends HiActivity
{
    private MyCamera mCamera;
    LinearLayout shz_live_root;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_shz_liveview);        
        
        String uid = this.getIntent().getStringExtra("uid");
		// On a uid match, the first matching camera is kept. On no match, setPlayView is skipped.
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
    	// The view lives only in this local variable. After addView, only the layout refers to it.
    	NEVideoView guardianView=new NEVideoView(this);
        Log.i("zjd", mCamera.getUid()+" "+mCamera.getUsername());
        
        guardianView.setLiveKeys(mCamera.getMac(),mCamera.getNo(),mCamera.getAuthkey(),mCamera.getDomain(),mCamera.getApplyName());
        
        shz_live_root.addView(guardianView);
    }
}
