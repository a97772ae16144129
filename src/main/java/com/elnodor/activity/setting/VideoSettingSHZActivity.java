/*
 * Shows and edits a camera's video encoding settings (stream, resolution, frame rate, bit rate
 * control, bit rate and I-frame interval) for the camera named by the intent's "uid". Start-up
 * asks for media capabilities with code 1031, and their arrival in the handler leads to a
 * getMediaParam request. A config arriving under case 501 is stored as well. Each arrival calls
 * onChangeStream, which builds the pickers from the capabilities and, once the config is present
 * too, shows the device's current values. The apply button sends an edited clone with code 523,
 * and a successful 523 reply closes the screen.
 */
package com.elnodor.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.camhigh.R;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.content.HiChipDefines;
import com.hichip.control.HiCamera;
import com.pelmedor.guardian.controler.GuardianControler;
import com.pelmedor.guardian.view.ActionShotPopup;
import com.pelmedor.guardian.view.IntegerEditText;
import com.elnodor.base.HiToast;
import com.elnodor.base.TitleView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.main.HiActivity;

import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.impl.FunclibAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("HandlerLeak")
public class VideoSettingSHZActivity extends HiActivity implements ICameraIOSessionCallback,View.OnClickListener,ActionShotPopup.onChoiceListener{
	public static String TAG = VideoSettingSHZActivity.class.getSimpleName();
  
    /**
     * Stays null when no camera in HiDataValue.CameraList has the requested uid, which is why
     * onResume and onPause check it.
     */
    private MyCamera mCamera;	
	private Button video_setting_application_btn;
    /**
     * Which picker is open: 0 stream, 1 resolution, 2 frame rate, 3 bit rate control. onClick sets
     * it, and showChoice and choiceClick both read it, so a choice is applied to the picker that
     * was opened.
     */
    private int currentIndex=0; 
    ActionShotPopup popup;
	IntegerEditText iFrameInterval,bitrate;
	TextView tvstream,tvresolution,tv_frame_rate,tv_bit_rate_control,tv_bit_rate_range,tv_i_frame_interval_range;
	

	/**
	 * Last config accepted from the device. It is replaced only by onGetVideoParam, or by
	 * m_new_video_config after a successful set.
	 */
	NetSDK_Media_Video_Config m_video_config;
	NetSDK_Media_Video_Config m_new_video_config;
	NetSDK_Media_Capability m_media_caps;
	int m_current_stream_type = NetSDK_Media_Capability.VIDEO_MAIN_STREAM;
	/**
	 * Set when a config is sent and reset in initView, so case 523 messages are acted on only
	 * after setVideoInfo has sent something.
	 */
	private boolean m_send_config = false;
	private String m_device_id;
	/**
	 * Capabilities per stream, without 5MP entries, so a resolution popup position indexes the
	 * list of the current stream.
	 */
	List<NetSDK_Media_Capability.VideoCap> m_main_stream_cap = new ArrayList<NetSDK_Media_Capability.VideoCap>();
	List<NetSDK_Media_Capability.VideoCap> m_sub_stream_cap = new ArrayList<NetSDK_Media_Capability.VideoCap>();
	/**
	 * Popup options for resolution and frame rate. They are replaced whenever a stream or
	 * resolution is chosen.
	 */
	ArrayList<String> m_resolution_list = new ArrayList<String>();
	ArrayList<String> m_frame_rate_list = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoshz_setting);

		// The intent must carry "uid", since uid.equals is called on it directly.
		String uid = getIntent().getStringExtra("uid");

		for (MyCamera camera : HiDataValue.CameraList) 
		{
			if(uid.equals(camera.getUid()))
			{
				mCamera = camera;
				m_device_id = mCamera.getUid();
				mCamera.sendIOCtrl(12545, HiChipDefines.HI_P2P_S_VIDEO_PARAM.parseContent(0,
						1, 0, 0, 0, 0, 0));
				mCamera.sendIOCtrl(
						12545,
						HiChipDefines.HI_P2P_S_VIDEO_PARAM.parseContent(0, 0, 0,
								0, 0, 0, 0));
				mCamera.sendIOCtrl(
						16650,
						new byte[0]);
				// Only the first camera with a matching uid is used.
				break;
			}
		}
		// Runs even when no camera matched, so the form and the capability request still start.
		initView();		
	}
	@Override
	public void onClick(View v) 
	{
		
		switch (v.getId()) 
		{
		case R.id.streamlayout:
			currentIndex=0;
			showChoice();
			break;
		case R.id.resolutionlayout:
			currentIndex=1;
			showChoice();
			break;
		case R.id.tvframeratelayout:
			currentIndex=2;
			showChoice();
			break;
		case R.id.bitratelayout:
			currentIndex=3;
			showChoice();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Builds a popup from the options of the current picker and preselects the entry equal to the
	 * text now shown.
	 */
	private void showChoice()
	{
		switch (currentIndex) 
		{
		case 0:
			popup = new ActionShotPopup(this, this.getResources().getStringArray(R.array.stream_array));
			popup.showIndex(getIndex(tvstream.getText().toString(), this.getResources().getStringArray(R.array.stream_array)));
			break;
		case 1:
		{
			String[] resolutions = new String[m_resolution_list.size()];
			resolutions = m_resolution_list.toArray(resolutions);
			popup = new ActionShotPopup(this, resolutions);
			popup.showIndex(getIndex(tvresolution.getText().toString(), resolutions));
			break;
		}
			
		case 2:
		{
			String[] frameRates = new String[m_frame_rate_list.size()];
			frameRates = m_frame_rate_list.toArray(frameRates);
			popup = new ActionShotPopup(this, frameRates);
			popup.showIndex(getIndex(tv_frame_rate.getText().toString(), frameRates));
			break;
		}
			
		case 3:
		{
			String[] bitrateControls = getResources().getStringArray(R.array.t_bitrate_control);
			popup = new ActionShotPopup(this, bitrateControls);
			popup.showIndex(getIndex(tv_bit_rate_control.getText().toString(), bitrateControls));
			break;
		}
			
		default:
			break;
		}
		// Every value onClick can set creates a new popup above, so popup is set here.
		popup.setOnChoiceListener(this);
		popup.showAtLocation((View) findViewById(R.id.medialayout), Gravity.BOTTOM, 0, 0);
	}
	
	
	/**
	 * Returns the position of the first exact match, or 0 when there is none. With an empty array
	 * it also returns 0.
	 */
	public int getIndex(String name,String[] strings)
	{
		int index=0;
		for (int i = 0; i < strings.length; i++) 
		{
			if (name.equals(strings[i])) 
			{
				index=i;
				break;
			}
		}		
		return index;
	}
	
	/**
	 * Needs m_video_config to have arrived, since the clone is taken from it.
	 */
	public void setVideoInfo()
	{
		// Only the first invalid field shakes. The bit rate is checked only after the I-frame
		// interval field passes.
		if (!iFrameInterval.validate()) {
			iFrameInterval.setShakeAnimation();
		} else if (!bitrate.validate()) {
			bitrate.setShakeAnimation();
		} else {
			
			// The clone is edited, so m_video_config keeps the device's values until
			// onSetVideoParam reports success.
			m_new_video_config = (NetSDK_Media_Video_Config) m_video_config.clone();
			// Stream numbering in the encode config is 1-based
			String stream = m_current_stream_type == NetSDK_Media_Capability.VIDEO_MAIN_STREAM ? "1" : "2";
			// Only encode entries whose Stream text equals the chosen stream number are changed.
			// The other stream is sent back unchanged.
			for (NetSDK_Media_Video_Config.EncodeConfig e : m_new_video_config.encode.EncodeList) 
			{
				if (stream.equals(e.Stream)) 
				{
					e.Resolution = tvresolution.getText().toString();
					// The I-frame interval field (range 1 to 200) is written to Initquant. The frame
					// rate itself comes from tv_frame_rate.
					e.Initquant = iFrameInterval.getText().toString();
					e.BitRate = bitrate.getText().toString();
					e.BitRateControl = tv_bit_rate_control.getText().toString();
					e.FrameRate = tv_frame_rate.getText().toString();

				}
			}
			// Set before sending, so a 523 reply is handled even if it arrives before this method
			// returns.
			m_send_config = true;
			m_new_video_config.addHead(false);
			String content = m_new_video_config.getEncodeXMLString();
			// A nonzero return means the request was not sent. Only a zero return shows progress,
			// which waits for the 523 reply.
			int ret = GuardianControler.getInstance().getFuncLib().SetP2PDevConfig(m_device_id, 523, content);
			if (0 != ret) 
			{
				Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			}
			else
			{
				showLoadingProgress();
			}
			
		}
		

	}

	private void initView() {

		TitleView title = findViewById(R.id.title_top);
		title.setTitle(this.getResources().getString(R.string.title_video_settings));
		title.setButton(0);
		title.setNavigationBarButtonListener(new TitleView.NavigationBarButtonListener() {
			public void OnNavigationButtonClick(int which) {
				switch(which){
				case 0:
					finish();
					break;
				}
			}
		});

		
		bitrate = findViewById(R.id.txt_bit_rate);
		iFrameInterval = findViewById(R.id.txt_i_frame_interval);
		// The bit rate field gets its range later from the capabilities in onChangeStream and
		// onChangeResolution.
		iFrameInterval.setRange(1, 200);
		tvstream= findViewById(R.id.tvstream);
		tvresolution= findViewById(R.id.tvresolution);
		tv_frame_rate= findViewById(R.id.tv_frame_rate);
		tv_bit_rate_control= findViewById(R.id.tv_bit_rate_control);
		tv_bit_rate_range= findViewById(R.id.tv_bit_rate_range);
		tv_i_frame_interval_range= findViewById(R.id.tv_i_frame_interval_range);
		
		// Placeholder options shown until capabilities arrive and onChangeStream replaces them
		// with the device's list.
		m_resolution_list.addAll(Arrays.asList(this.getResources().getStringArray(R.array.t_reslution_control)));
		int min_frame_rate = 1;
		int max_frame_rate = 30;
		for(int i = min_frame_rate; i <= max_frame_rate; i++)
		{
			m_frame_rate_list.add(Integer.toString(i));
		}
		// Until capabilities arrive the frame rate picker offers 1 to 30 and shows "1".
		tv_frame_rate.setText(m_frame_rate_list.get(0));
		findViewById(R.id.streamlayout).setOnClickListener(this);
		findViewById(R.id.resolutionlayout).setOnClickListener(this);
		findViewById(R.id.tvframeratelayout).setOnClickListener(this);
		findViewById(R.id.bitratelayout).setOnClickListener(this);
		GuardianControler.getInstance().addHandlerList(handler);
		m_send_config = false;
		// The handler is added to GuardianControler before this request is sent.
		loadData();
    	video_setting_application_btn = findViewById(R.id.video_setting_application_btn);
    	video_setting_application_btn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v){
    			setVideoInfo();
    		}
    	});

	}
	
	/**
	 * A nonzero return closes the screen at once. Otherwise the progress stays up until
	 * onGetVideoParam, or until a failure in onGetMediaCapability.
	 */
	public  void loadData(){		
		int ret = FunclibAgent.getInstance().P2PDevSystemControl(m_device_id, 1031, "");
		if (0 != ret) 
		{
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			showLoadingProgress();
		}
	}
	
	
	
	private void ChangedFrameRange(int frame_rate)
    {
    }
	
	private int getBitRateValue(int flag, int control)
	{
		if (1 == flag)
		{
			if (0 == control) return 6144;
			else if (1 == control) return 3072;
			else if (2 == control) return 2048;
			else if (3 == control) return 1024;
			else if (4 == control) return 512;
		}
		else if (0 == flag)
		{
			if (0 == control) return 2048;
			else if (1 == control) return 1024;
			else if (2 == control) return 512;
			else if (3 == control) return 256;
			else if (4 == control) return 128;	
		}
		return 0;
	}
	
	/**
	 * Any failure, whether a nonzero result or null caps, closes the screen.
	 */
	private void onGetMediaCapability(int result, NetSDK_Media_Capability caps)
	{
		if (0 != result || null == caps)
		{
			dismissLoadingProgress();
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}		
		
		m_media_caps = caps;
		// Fills the pickers for the main stream. Device values are applied only if a config is
		// already stored.
		onChangeStream(NetSDK_Media_Capability.VIDEO_MAIN_STREAM);
		
		// Progress is left showing on success and is dismissed when onGetVideoParam runs.
		int ret = GuardianControler.getInstance().getMediaParam(mCamera.getUid());
		if (0 != ret)
		{
			dismissLoadingProgress();
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * flag is the message's arg1, and any nonzero value counts as failure.
	 */
	private void onGetVideoParam(int result, NetSDK_Media_Video_Config config)
	{
		dismissLoadingProgress();
		if (0 != result || null == config)
		{
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		m_video_config = config;
		// With fewer than two encode entries the screen stays open and shows only the capability
		// defaults.
		if(m_video_config.encode.EncodeList.size()<2)
		{
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			return;
		}
		// Refills the pickers and applies the device values. It does nothing if the capabilities
		// have not arrived yet.
		onChangeStream(NetSDK_Media_Capability.VIDEO_MAIN_STREAM);
	}
	
	private void onSetVideoParam(int result)
	{
		dismissLoadingProgress();
		if(0 != result)
		{
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
		}
		else
		{
			// The sent clone becomes the accepted config before the screen closes.
			m_video_config = m_new_video_config;
			Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}
	
	@Override
	public void receiveIOCtrlData(HiCamera camera, int avChannel, byte[] data,
			int type) {

		
		// Only replies from this screen's camera are forwarded. They are handed to the Handler so
		// the UI is updated on its thread.
		if (camera == mCamera) 
		{			
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = -1879048189;
			msg.obj = camera;
			msg.arg1 = avChannel;
			msg.arg2 = type;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	}
	
	/**
	 * Reply dispatch. msg.what selects the source, and arg1 carries the result code for cases 501,
	 * 1031 and 523.
	 */
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			Bundle bundle = null;
			byte[] data = null;
			int flag = msg.arg1;
			switch (msg.what) 
			{
				case -1879048189: {
					// Camera replies with a nonzero arg2, the value delivered as type, are
					// ignored.
					if (msg.arg2 != 0) {
						break;
					}
					bundle = msg.getData();
					data = bundle.getByteArray("data");
					// The inner switch reads arg1, the value delivered as avChannel.
					switch (msg.arg1) 
					{					
					case 12546: 
					{
						HiToast.showToast(VideoSettingSHZActivity.this,
								VideoSettingSHZActivity.this.getString(R.string.tips_video_setting));
						VideoSettingSHZActivity.this.finish();
					}
					break;
						
						
					default:
						break;
					}

				}

					break;


				case 501: 
				{
					// This case expects a GuardianControler.MsgObject whose recvObj is the video
					// config.
					GuardianControler.MsgObject obj = (GuardianControler.MsgObject) msg.obj;
					NetSDK_Media_Video_Config config = (NetSDK_Media_Video_Config)obj.recvObj;
					onGetVideoParam(flag, config);
					break;
				}
					
				case 1031:
				{
					// Here msg.obj is the capability object itself, not a MsgObject.
					NetSDK_Media_Capability caps = (NetSDK_Media_Capability)msg.obj;
					onGetMediaCapability(flag, caps);
					break;
				}
				case 523: {
					// Without m_send_config, 523 messages are dropped.
					if (m_send_config) 
					{
						onSetVideoParam(flag);
					}
				}
				break;
					
			}
		}

	};

	@Override
	public void receiveSessionState(HiCamera camera, int resultCode) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again on every resume to pair with the removal in onPause, so paused screens
		// get no replies.
		GuardianControler.getInstance().addHandlerList(handler);
		if (mCamera != null)
			mCamera.registerIOSessionListener(this);
	}

	public void onPause() {
		super.onPause();
		
		GuardianControler.getInstance().removeHandler(handler);
		if (mCamera != null)
			mCamera.unregisterIOSessionListener(this);
	}
	
	/**
	 * Rebuilds every list from the capabilities for streamType, skipping 5MP entries. It sets the
	 * range text and then applies the stored config. At least one non-5MP capability must exist
	 * for streamType, or the get(0) in changeResolutionIndex fails.
	 */
	private void onChangeStream(int streamType)
	{
		if (m_media_caps == null) return;
		
		m_resolution_list.clear();
		m_main_stream_cap.clear();
		m_sub_stream_cap.clear();
		// -1 marks an unset value. Only the first matching capability supplies the frame and bit
		// rate bounds, so later entries of the same stream do not widen them.
		int min_bit_rate = -1;
		int max_bit_rate = -1;
	
		int min_frame_rate = -1;
		int max_frame_rate = -1;
		for (NetSDK_Media_Capability.VideoCap cap : m_media_caps.videoCaps)
		{
			// Both per-stream lists are rebuilt on every call and, like the resolution list, leave
			// out 5MP entries, so a popup position indexes them. Stream type 0 is main and every
			// other value is sub.
			if (cap.resolution.compareTo("5MP") == 0) continue;
			if (Integer.parseInt(cap.stream_type) == NetSDK_Media_Capability.VIDEO_MAIN_STREAM)
				m_main_stream_cap.add(cap);
			else
				m_sub_stream_cap.add(cap);	
			
			// 5MP resolutions, skipped above, are not offered for selection
			if (Integer.parseInt(cap.stream_type) == streamType)
			{
				m_resolution_list.add(cap.resolution);
				if(-1 == min_frame_rate)
				{
					min_frame_rate = Integer.parseInt(cap.min_frame_rate);
				}
				
				if(-1 == max_frame_rate)
				{
					max_frame_rate = Integer.parseInt(cap.max_frame_rate);
				}
				if(-1 == min_bit_rate)
				{
					min_bit_rate = Integer.parseInt(cap.min_bit_rate);
				}
				if(-1 == max_bit_rate)
				{
					max_bit_rate = Integer.parseInt(cap.max_bit_rate);
				}
			}
		}
		if (NetSDK_Media_Capability.VIDEO_MAIN_STREAM == streamType)tvstream.setText(R.string.tv_main_stream);
		else if (NetSDK_Media_Capability.VIDEO_SUB_STREAM == streamType)tvstream.setText(R.string.tv_sub_stream);
		// Shows the first resolution. onSetCurrentDeviceMediaParam may then replace it with the
		// device's resolution.
		changeResolutionIndex(0);
		Log.e("dfc",min_bit_rate+"<---------------------------------------------->"+max_bit_rate);
		bitrate.setRange(min_bit_rate, max_bit_rate);
		String text = "("+min_bit_rate+"-"+max_bit_rate+")";
		tv_bit_rate_range.setText(text);
		// With bounds 5 and 25 this yields "5".."25" and shows "5". With no matching capability
		// both stay -1 and the list is just "-1".
		m_frame_rate_list.clear();
		for(int i = min_frame_rate; i <= max_frame_rate; i++)
		{
			m_frame_rate_list.add(Integer.toString(i));
		}
		tv_frame_rate.setText(m_frame_rate_list.get(0));
		// Applies device values only when m_video_config is present, and it matches on
		// m_current_stream_type, not on streamType.
		onSetCurrentDeviceMediaParam();
	}
	
	private void changeResolutionIndex(int index)
	{
		tvresolution.setText(m_resolution_list.get(index));
	}
	
	/**
	 * index is the popup position, which matches the per-stream capability list because 5MP is
	 * left out of both.
	 */
	private void onChangeResolution(int index)
	{
		if (m_media_caps == null) return;
		NetSDK_Media_Capability.VideoCap cap;
		if (NetSDK_Media_Capability.VIDEO_MAIN_STREAM == m_current_stream_type)
		{
			cap = m_main_stream_cap.get(index);
			tvstream.setText(R.string.tv_main_stream);
		}
		else
		{
			cap = m_sub_stream_cap.get(index);
			tvstream.setText(R.string.tv_sub_stream);
		}
		if (cap != null )
		{				
			int min_bit_rate = Integer.parseInt(cap.min_bit_rate);
			int max_bit_rate = Integer.parseInt(cap.max_bit_rate);
			// With min_frame_rate 5 and frame_rate 25, the entry shown is get(20), which is "25".
			int frame_rate = Integer.parseInt(cap.frame_rate);
			Log.e("dfc",cap.min_bit_rate+"<---------------------------------------------->"+cap.max_bit_rate);
			bitrate.setRange(min_bit_rate, max_bit_rate);
			bitrate.setText(cap.bit_rate);
			String text = "("+min_bit_rate+"-"+max_bit_rate+")";
			tv_bit_rate_range.setText(text);
			int min_frame_rate = Integer.parseInt(cap.min_frame_rate);
			int max_frame_rate = Integer.parseInt(cap.max_frame_rate);
			m_frame_rate_list.clear();
			for(int i = min_frame_rate; i <= max_frame_rate; i++)
			{
				m_frame_rate_list.add(Integer.toString(i));
			}
			// frame_rate must lie between min_frame_rate and max_frame_rate, the first and last
			// entries of the rebuilt list.
			tv_frame_rate.setText(m_frame_rate_list.get(frame_rate - min_frame_rate));
		}
	}
	
	/**
	 * Shows the stored config of the current stream in the form. It needs both the config and the
	 * capabilities.
	 */
	private void onSetCurrentDeviceMediaParam()
	{
		if (m_video_config == null) return;
		final int EncodeListSize = m_video_config.encode.EncodeList.size();
		if ( EncodeListSize < 2)
		{
			Log.e(TAG,"onSetCurrentDeviceMediaParam, EncodeList is empty");
			return;
		}
		NetSDK_Media_Video_Config.EncodeConfig current_encode_setting = null;
		for (NetSDK_Media_Video_Config.EncodeConfig setting : m_video_config.encode.EncodeList)
		{
			// Stream "1" matches type 0. Without a break, the last matching entry wins.
			if (Integer.parseInt(setting.Stream) - 1 == m_current_stream_type)
				current_encode_setting = setting;
		}
		
		if (current_encode_setting == null)
			return;
		
		// Position of the matching resolution among the current stream's capabilities, 5MP left
		// out as in the resolution list
		int index = 0;
		// index counts the kept capabilities before the comparison, hence index - 1. With
		// capabilities 1080P, 5MP, 720P and a device Resolution of "720p", the count reaches 2 and
		// position 1 is shown.
		for (int i = 0; i < m_media_caps.videoCaps.size(); ++i)
		{
			NetSDK_Media_Capability.VideoCap cap = m_media_caps.videoCaps.get(i);
			if (Integer.parseInt(cap.stream_type) != m_current_stream_type || cap.resolution.compareTo("5MP") == 0) continue;
			index += 1;
			if (cap.resolution.compareToIgnoreCase(current_encode_setting.Resolution) == 0)
			{
				changeResolutionIndex(index - 1);
				iFrameInterval.setText(current_encode_setting.Initquant);
				bitrate.setText(current_encode_setting.BitRate);
				// FrameRate is found in m_frame_rate_list by its offset from the list's first value,
				// and values past the list show the last entry. With a list of "5".."25", FrameRate
				// "30" shows "25" and "10" shows get(5).
				int frame_rate_position = Integer.parseInt(current_encode_setting.FrameRate) - Integer.parseInt(m_frame_rate_list.get(0));
				// A position below zero, from a FrameRate under the list's first value, is not
				// caught here.
				if (frame_rate_position >= m_frame_rate_list.size())
				{
					tv_frame_rate.setText(m_frame_rate_list.get(m_frame_rate_list.size() - 1));
				}
				else
				{
					tv_frame_rate.setText(m_frame_rate_list.get(frame_rate_position));
				}
				tv_bit_rate_control.setText(current_encode_setting.BitRateControl);
				break;
			}
		}
	}

	/**
	 * position is the option's position in the array the popup was built from.
	 */
	@Override
	public void choiceClick(String result,int position) {
		switch (currentIndex) {
		case 0:
			tvstream.setText(result);
			if(result.equals(getString(R.string.tv_main_stream)))
			{
				// The field is set before onChangeStream, because onChangeResolution and
				// onSetCurrentDeviceMediaParam read it rather than the argument.
				m_current_stream_type = NetSDK_Media_Capability.VIDEO_MAIN_STREAM;
				onChangeStream(NetSDK_Media_Capability.VIDEO_MAIN_STREAM);
			}
			else if(result.equals(getString(R.string.tv_sub_stream)))
			{
				m_current_stream_type = NetSDK_Media_Capability.VIDEO_SUB_STREAM;
				onChangeStream(NetSDK_Media_Capability.VIDEO_SUB_STREAM);
			}
			break;
		case 1:
			tvresolution.setText(result);
			// The shown text comes from the popup, and the rates and ranges are then reloaded from
			// the capability at that position.
			onChangeResolution(position);
			break;
		case 2:
			tv_frame_rate.setText(result);
			break;
		case 3:
			tv_bit_rate_control.setText(result);
			break;
		default:
			break;
		}
		if(popup != null)
		{
			popup.dismiss();
		}
		
	}
	
	
}
