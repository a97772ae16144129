/*
 * A FrameLayout holding an OpenGL video surface for one camera driven through GuardianControler.
 * setLiveKeys stores the camera id, password and name. When the id is non-empty, it binds the
 * surface and registers this view as the callback, then calls startLive. On a background thread,
 * startLive calls loginCamera only if all three values are non-empty. stopLive closes the stream
 * through closeOneVideo, and the callback methods do not act yet.
 */
package com.pelmedor.guardian.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.opengles.OpenglesView;
import com.example.camhigh.R;
import com.pelmedor.guardian.Interface.IGuardianCallback;
import com.pelmedor.guardian.controler.GuardianControler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JhGuardianView  extends FrameLayout implements IGuardianCallback{

  
    /**
     * Set only by the Activity constructor; sendMyToast dereferences it, so views built from XML
     * must not call it.
     */
    private Activity activity;  
    private int loginAgent = -1;
    
    String uid = "";
    String pwd = "";
    String userName = "";
    
    /**
     * Bound to the main looper so callbacks from other threads can post UI work.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    
    public JhGuardianView(Activity context) {  
        super(context);  
        activity = context;
        initView();
    }  
  
    public JhGuardianView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        initView();
    }  
  
    public JhGuardianView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        initView();
    }  
  
    private OpenglesView glView;
    private void initView() {  
         View.inflate(getContext(), R.layout.jh_guardian_view, this);
         // glVideo1 is the surface passed to GuardianControler.initGLView in setLiveKeys.
         glView = findViewById(R.id.glVideo1);
    }  
  
  
   
    
    /**
     * Accepts a string resource id as Integer or a String; any other type gives an empty toast.
     */
    public void sendMyToast(final Object msg) {
    	activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String _msg = ""; 
		    	if (msg instanceof Integer) {
		    		_msg = getResources().getString((Integer)msg);
		    	} else if (msg instanceof String) {
		    		_msg = (String) msg;
		    	}
		    	Toast.makeText(getContext(), _msg, Toast.LENGTH_SHORT).show();
			}
		});
    }

    @Override  
    protected void onDetachedFromWindow() {  
        super.onDetachedFromWindow();  
        if (!TextUtils.isEmpty(uid)) {
		}
        
    }  
    
    public void initViewSize(int nWidth, int nHeight) {
    	
    }

	public void setLiveKeys(final String cameraId, final String cameraPwd, final String cameraName) {
		
		this.uid = cameraId;
		this.pwd = cameraPwd;
		this.userName = cameraName;
		// With an empty id, nothing is bound, and startLive returns at once because uid is empty.
		if (!TextUtils.isEmpty(cameraId)) {
			GuardianControler.getInstance().initGLView(glView, cameraId);
			GuardianControler.getInstance().setIGuardianCallback(this);
		}
		startLive();
	}

	 public void startLive() {
		// Five threads for a single task; the task reads the fields just set by setLiveKeys.
		ExecutorService executor = Executors.newFixedThreadPool(5);
		executor.execute(new Runnable() {
			public void run() {
				// Login needs all three of name, password and id; if any is empty, nothing is
				// sent.
				if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)
						|| TextUtils.isEmpty(uid))
					return;
				GuardianControler.getInstance().loginCamera(userName, pwd, uid);
			}
		});
		// The task already given still runs; then the pool's thread ends instead of idling.
		executor.shutdown();
	}
	
	 /**
	  * The three arguments are not used; the call always closes the current video through
	  * closeOneVideo.
	  */
	 public void stopLive(String cameraId,String cameraPwd,String cameraName ){
	GuardianControler.getInstance().closeOneVideo();
	 }

    
    @Override
	public void loginFail() {

	}

	@Override
	public void loginSuccess() {
		
		
	}

	@Override
	public void playSuccess() {
		// Runs the posted work on the main thread, since playSuccess may be called from another
		// one.
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				
			}
		});
		
	}

	@Override
	public void playFail() {

	}

	@Override
	public void p2pOffline() {
		
	}
}
