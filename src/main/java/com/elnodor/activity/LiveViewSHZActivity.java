/*
 * Shows live video for the camera whose uid arrives in the "uid" intent extra, looked up in
 * HiDataValue.CameraList. onCreate calls setPlayView once a match is found. setPlayView creates a
 * JhGuardianView, passes it the uid, password and username, and attaches it to shz_live_root.
 * onDestroy calls stopLive with those same three credentials, taken again from mCamera.
 */
package com.elnodor.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.camhigh.R;
import com.pelmedor.guardian.view.JhGuardianView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.main.HiActivity;

public class LiveViewSHZActivity extends HiActivity
{
    private MyCamera mCamera;
	private JhGuardianView guardianView;
    LinearLayout shz_live_root;
    
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_shz_liveview);        
        
        String uid = this.getIntent().getStringExtra("uid");
		// The loop stops at the first uid match. With no match, mCamera remains null and the
		// screen shows only the empty layout.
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
        guardianView = new JhGuardianView(this);
        Log.i("zjd", mCamera.getUid()+" "+mCamera.getUsername());
        guardianView.setLiveKeys(mCamera.getUid(), mCamera.getPassword(), mCamera.getUsername());
        shz_live_root.addView(guardianView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null guardianView implies setPlayView ran, which needs mCamera to be non-null. So
        // the mCamera getters used for stopLive have a camera to read from.
        if(guardianView != null)
        {
        	guardianView.stopLive(mCamera.getUid(), mCamera.getPassword(), mCamera.getUsername());
        }
    }
}
