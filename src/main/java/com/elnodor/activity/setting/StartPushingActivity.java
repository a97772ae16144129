/*
 * Fetches a camera's streaming MAC and password from a server, then queries or starts a live push
 * depending on the "which_one" extra. onCreate finds the camera by uid, builds the view with the
 * button disabled and posts the uid to GetMacAndPwd. The HTTP callbacks never touch views: they
 * parse the JSON into fields and send a message code to the handler, which updates the screen. The
 * button is enabled only once MAC and password arrive; a click sends a GET to SearchUrl or
 * StartUrl, and the reply's "result" field becomes a status text.
 */
package com.elnodor.activity.setting;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.camhigh.R;
import com.elnodor.base.TitleView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.KeyAndVaule;
import com.elnodor.bean.MyCamera;
import com.elnodor.bean.StateList;
import com.elnodor.main.HiActivity;
import com.elnodor.utils.NetRequset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPushingActivity extends HiActivity implements View.OnClickListener{
	/**
	 * Handler codes: SET_MAC_PWD enables the button, SET_RESULT shows the status, and both error
	 * codes show a failure, with GET_MAC_PWD_ERROR also disabling the button.
	 */
	private static final int SET_RESULT = 2;
	private static final int SET_MAC_PWD = 1;
	private static final int SET_ERROR = 3;
	private static final int GET_MAC_PWD_ERROR = 4;
	/**
	 * An extra equal to SEARCH gives query mode; any other value, including none, gives start
	 * mode.
	 */
	public static final String EXTRAS_KEY_WHAT = "which_one";

	public static final String SEARCH = "search";
	public static final String START = "start";
	private MyCamera mCamera;
	private Button start_btn;
	private TextView start_mac;
	private TextView start_pwd;
	private TextView search_result;
	/**
	 * password and mac are written by setMacAndPwd, result by setliveResult, and each is read by
	 * the handler only after the matching message.
	 */
	private String password;
	private String mac;
	private String result;
	private String which_one;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SET_MAC_PWD:
				start_btn.setEnabled(true);
				start_pwd.setText(password);
				start_mac.setText(mac);
				break;
			case SET_RESULT:
				search_result.setVisibility(View.VISIBLE);
				// Query mode maps the result to a StateList state's text; an unmatched value shows
				// "直播异常".
				if (SEARCH.equals(which_one)) {
					if (StateList.IPCAM_DEAL.getState().equals(result)) {
						search_result.setText(StateList.IPCAM_DEAL.getValue());
					} else if (StateList.LIVEING.getState().equals(result)) {
						search_result.setText(StateList.LIVEING.getValue());
					} else if (StateList.NO_NET.getState().equals(result)) {
						search_result.setText(StateList.NO_NET.getValue());
					} else if (StateList.STOPPED.getState().equals(result)) {
						search_result.setText(StateList.STOPPED.getValue());
					} else if (StateList.WAITING.getState().equals(result)) {
						search_result.setText(StateList.WAITING.getValue());
					} else {
						search_result.setText("直播异常");
					}
				} else {
					// Start mode treats only "2" as success.
					if ("2".equals(result)) {
						search_result.setText("启动成功");
					} else {
						search_result.setText("启动失败");
					}
				}
				break;
			case SET_ERROR:
				search_result.setVisibility(View.VISIBLE);
				search_result.setText("接口请求失败");
				break;
			case GET_MAC_PWD_ERROR:
				start_btn.setEnabled(false);
				search_result.setVisibility(View.VISIBLE);
				search_result.setText("接口请求失败");
				break;
			}
		}
	};
	/**
	 * The MAC/password callback turns a failure into its exception message with a false flag and
	 * passes a response body as a string.
	 */
	private okhttp3.Callback callback = new okhttp3.Callback() {
		public void onFailure(Call arg0, IOException exception) {
			dismissLoadingProgress();
			setMacAndPwd(exception.getMessage(), false);
		}

		public void onResponse(Call arg0, Response response)
				throws IOException {
			dismissLoadingProgress();
			setMacAndPwd(response.body().string(), true);

		}
	};

	/**
	 * Shared by query and start requests; both go through setliveResult.
	 */
	private okhttp3.Callback goLiveCallback = new okhttp3.Callback() {
		public void onFailure(Call arg0, IOException exception) {
			dismissLoadingProgress();
			setliveResult(exception.getMessage(), false);
		}

		public void onResponse(Call arg0, Response response)
				throws IOException {
			dismissLoadingProgress();
			setliveResult(response.body().string(), true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_pushing_activity);
		String uid = getIntent().getStringExtra("uid");
		which_one = getIntent().getStringExtra(EXTRAS_KEY_WHAT);
		for (MyCamera c : HiDataValue.CameraList) {
			if (uid.equals(c.getUid())) {
				mCamera = c;
				break;
			}
		}
		initView();
		// Without a matching camera no request is sent and the button stays disabled.
		if (mCamera != null) {
			getMACandPSW();
		}
	}

	/**
	 * 获取Mac和Psw
	 */
	private void getMACandPSW() {
		showLoadingProgress();
		// The request carries a single "uid" pair.
		List<KeyAndVaule> list = new ArrayList<>();
		KeyAndVaule keyAndValue = new KeyAndVaule();
		keyAndValue.setKey("uid");
		keyAndValue.setValue(mCamera.getUid());
		list.add(keyAndValue);
		NetRequset.postRequest(list, callback, NetRequset.GetMacAndPwd, false);
	}

	/**
	 * 初始化该页面的所有控件
	 */
	private void initView() {
		TitleView title = findViewById(R.id.title_top);
		title.setButton(0);
		title.setNavigationBarButtonListener(new TitleView.NavigationBarButtonListener() {

			@Override
			public void OnNavigationButtonClick(int which) {
				switch (which) {
				case 0:
					StartPushingActivity.this.finish();
					break;
				}

			}
		});
		start_btn = findViewById(R.id.start_btn);
		start_btn.setOnClickListener(this);
		if (SEARCH.equals(which_one)) {
			start_btn.setText("查询");
			title.setTitle(getResources().getString(
					R.string.item_camera_state_search));
		} else {
			title.setTitle(getResources().getString(R.string.start_pushing_title));
		}
		search_result = findViewById(R.id.search_result);
		start_pwd = findViewById(R.id.start_pwd);
		start_mac = findViewById(R.id.start_mac);
		// Enabled only by SET_MAC_PWD, after both values are parsed.
		start_btn.setEnabled(false);
	}

	/**
	 * set Mac and Pwd
	 * 
	 * @param message
	 */
	protected void setMacAndPwd(String message, boolean isSuccess) {
		if (isSuccess) {
			try {
				// Data is read as a string and parsed again, so it works whether the server sends
				// Data as an object or as a JSON-encoded string; Password and JHmac must both be
				// present.
				String data = new JSONObject(message).getString("Data");
				JSONObject jsonObjectData = new JSONObject(data);
				password = jsonObjectData.getString("Password");
				mac = jsonObjectData.getString("JHmac");
				Message message2 = new Message();
				message2.what = SET_MAC_PWD;
				handler.sendMessage(message2);
			} catch (JSONException e) {
				e.printStackTrace();
				Message message2 = new Message();
				message2.what = GET_MAC_PWD_ERROR;
				handler.sendMessage(message2);
			}
		} else {
			Message message2 = new Message();
			message2.what = GET_MAC_PWD_ERROR;
			handler.sendMessage(message2);
		}

	}

	/*
	 * Activity Life Circle
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Guards clicks until both values are non-empty.
		if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(password)) {
			return;
		}
		// The previous status is hidden while the new request runs.
		search_result.setVisibility(View.GONE);
		if (SEARCH.equals(which_one)) {
			showLoadingProgress("查询中");
			// The URL templates are filled with mac first, then password, each URL-encoded.
			NetRequset.getRequest(
					goLiveCallback,
					String.format(NetRequset.SearchUrl,
							Uri.encode(mac),
							Uri.encode(password)));
		} else {
			showLoadingProgress("启动中");
			NetRequset.getRequest(
					goLiveCallback,
					String.format(NetRequset.StartUrl,
							Uri.encode(mac),
							Uri.encode(password)));
		}
	}

	private void setliveResult(String message, boolean isSuccess) {
		if (isSuccess) {
			try {
				// getString also converts a number, so a reply of {"result":2} becomes "2" and
				// counts as a started push.
				result = new JSONObject(message).getString("result");
				Message message2 = new Message();
				message2.what = SET_RESULT;
				handler.sendMessage(message2);
			} catch (JSONException e) {
				e.printStackTrace();
				Message message2 = new Message();
				message2.what = SET_ERROR;
				handler.sendMessage(message2);
			}
		} else {
			// A transport failure shows the error but leaves the button enabled, so the user can
			// retry.
			Message message2 = new Message();
			message2.what = SET_ERROR;
			handler.sendMessage(message2);
		}
	}

}
