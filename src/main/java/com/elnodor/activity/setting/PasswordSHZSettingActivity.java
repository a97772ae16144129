/*
 * Lets the user change a camera's admin password through a shared controller that delivers device
 * replies to this activity's handler. Setup registers the handler and asks for the device's
 * user-account config with code 203; the reply fills lstUser. On submit, updatePassword checks the
 * inputs against that list, edits the admin entry, serializes the whole list and sends it with
 * code 223 on a worker thread. A successful 223 reply starts a fresh 203 fetch, and that reply,
 * finding m_modifyInfo set, checks the new password is on the device before calling
 * ModifyDevPassword and saving the camera. A separate IO-session path, message -1879048189 with
 * type 28934, also stores the new password and reconnects.
 */
package com.elnodor.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.example.camhigh.R;
import com.hichip.base.HiLog;
import com.hichip.callback.ICameraIOSessionCallback;
import com.hichip.control.HiCamera;
import com.pelmedor.guardian.controler.GuardianControler;
import com.elnodor.base.HiToast;
import com.elnodor.base.TitleView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.elnodor.main.HiActivity;

import ipc.android.sdk.com.AbstractDataSerialBase;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.impl.DeviceInfo;
import ipc.android.sdk.impl.FunclibAgent;

import java.util.ArrayList;
import java.util.List;

public class PasswordSHZSettingActivity extends HiActivity implements
		ICameraIOSessionCallback, TextWatcher {
	/**
	 * Camera whose uid matches the "uid" extra; stays null when no camera in the list matches.
	 */
	private MyCamera mCamera = null;
	private EditText edt_current_password;
	private EditText edt_new_password;
	private EditText edt_confirm_password;
	/**
	 * Set by updatePassword and read later by the 28934 branch of the handler, so it must be set
	 * before that reply arrives.
	 */
	private String newPassword;
	/**
	 * Pending change: non-null only from a submitted update until the next 203 reply or a failure,
	 * and its presence turns that reply into the verification step.
	 */
	private DeviceInfo m_modifyInfo;
	/**
	 * Camera the 203 requests were issued for; set by modifyUserPwd and always the same object as
	 * mCamera here.
	 */
	private MyCamera modifyCamera;
	/**
	 * Empty until the first 203 reply, so a submit before that finds no admin entry and shows
	 * "failed".
	 */
	private List<NetSDK_UserAccount> lstUser = new ArrayList<NetSDK_UserAccount>();

	/**
	 * Handles both controller replies (registered in initView and onResume) and IO-session
	 * messages posted by receiveIOCtrlData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 203:
				// GetP2PDevConfig 返回
				GuardianControler.MsgObject msgObj=(GuardianControler.MsgObject)msg.obj;
				// recvObj carries the device's account list for a 203 reply.
				List<NetSDK_UserAccount> lst=(List<NetSDK_UserAccount>)msgObj.recvObj;

				onGetUserConfig(msg.arg1,msgObj.devID, lst);
				break;
			case 223:
				// 设置密码的返回
				onSetUserConfig(msg.arg1);
				break;
			// Built by receiveIOCtrlData: arg1 is the IO command type and arg2 the state, where
			// only 0 counts as success.
			case -1879048189:
				if (msg.arg2 == 0) {
					switch (msg.arg1) {
					case 28934:
						// The new password is stored and written to the database before the
						// disconnect, so the reconnect below uses it.
						mCamera.setPassword(newPassword);
						mCamera.updateInDatabase(PasswordSHZSettingActivity.this);
						mCamera.disconnect();
						handler.postDelayed(new Runnable() {
							// 延时重连
							@Override
							public void run() {
								mCamera.connect();

							}
						}, 1000);
						dismissLoadingProgress();
						HiLog.e("     password modified");
						finish();
						Toast.makeText(
								PasswordSHZSettingActivity.this,
								getString(R.string.tips_modify_security_code_ok),
								Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					Toast.makeText(PasswordSHZSettingActivity.this, "failed", Toast.LENGTH_SHORT).show();
					dismissLoadingProgress();
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_password);

		// If no camera matches, mCamera stays null and modifyUserPwd does nothing, so no request
		// or spinner appears.
		String uid = getIntent().getStringExtra("uid");
		for (MyCamera c : HiDataValue.CameraList) {
			if (uid.equals(c.getUid())) {
				mCamera = c;
				break;
			}
		}
		initView();
	}

	/**
	 * 初始化该页面的所有控件
	 */
	private void initView() {
		TitleView title = findViewById(R.id.title_top);
		title.setButton(0);
		title.setTitle(getString(R.string.title_modify_password));
		title.setNavigationBarButtonListener(new TitleView.NavigationBarButtonListener() {
			@Override
			public void OnNavigationButtonClick(int which) {
				switch (which) {
				case 0:
					PasswordSHZSettingActivity.this.finish();
					break;
				}
			}
		});
		edt_current_password = findViewById(R.id.edt_current_password);
		edt_new_password = findViewById(R.id.edt_new_password);
		edt_confirm_password = findViewById(R.id.edt_confirm_password);
		edt_current_password.addTextChangedListener(this);
		edt_new_password.addTextChangedListener(this);
		edt_confirm_password.addTextChangedListener(this);
		CheckBox show_psw_cb = findViewById(R.id.show_psw_cb);
		show_psw_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton btn,
							boolean check) {
						if (check) {
							edt_current_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							edt_new_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							edt_confirm_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							edt_current_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							edt_new_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							edt_confirm_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
		Button update_password_btn = findViewById(R.id.update_password_btn);
		update_password_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePassword();
			}
		});

		// The handler is registered before the first request so the 203 reply has a receiver.
		GuardianControler.getInstance().addHandlerList(handler);
		modifyUserPwd(mCamera);
	}

	/**
	 * Records the camera, shows a spinner and requests its config with code 203; a nonzero return
	 * means the request was not made, so the spinner is dismissed at once.
	 */
	public void modifyUserPwd(MyCamera cam) {
		int ret=0;
		if(cam!=null) {
			modifyCamera = cam;
			showLoadingProgress("get user message");

			ret = GuardianControler.getInstance().getFuncLib()
					.GetP2PDevConfig(cam.getUid(), 203);
			if(ret!=0){
				Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
				dismissLoadingProgress();
			}
		}
	}

	/**
	 * 设置结果
	 *
	 * @param flag
	 */
	private void onSetUserConfig(int flag) {
		dismissLoadingProgress();
		// Flag 0 means the device accepted the list; the accounts are fetched again with 203 so
		// onGetUserConfig can check the change. Only a failed fetch is posted back to the UI
		// thread.
		if (0 == flag) {
			final MyCamera dev = modifyCamera;
			if (dev != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						int ret = FunclibAgent.getInstance()
								.GetP2PDevConfig(dev.getUid(), 203);
						if(ret!=0){
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(PasswordSHZSettingActivity.this, "failed", Toast.LENGTH_SHORT).show();
									dismissLoadingProgress();
								}
							});
						}
					}
				}).start();
			}


		}else{
			// Rejected: the pending change is dropped and the screen closes.
			m_modifyInfo = null;
			Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * 获取用户配置的返回，flag 为 0 表示成功
	 */
	private void onGetUserConfig(int flag,String devId,  List<NetSDK_UserAccount> obj) {
		// The list is replaced wholesale by each reply.
		lstUser = obj;
		MyCamera cam = modifyCamera;
		if (cam != null) {

			dismissLoadingProgress();

			// On the first load m_modifyInfo is null, so the reply only stores the list; a failed
			// or empty reply shows "failed".
			if (flag == 0 && !lstUser.isEmpty()) {
				if (m_modifyInfo != null) {
					boolean isMatch=false;

					// Verification passes if any "admin" account now holds the submitted password;
					// for example submitting "x1" matches when the device reports admin/"x1".
					for (NetSDK_UserAccount user : lstUser) {
						if (user.getUserName().equals("admin")
								&& user.getPassword().equals(m_modifyInfo.getUserPassword())) {
							isMatch=true;
							break;
						}
					}
					final DeviceInfo info = m_modifyInfo;
					// Cleared before branching so any later 203 reply is treated as a plain load.
					m_modifyInfo = null;
					if(!isMatch){
						Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
						dismissLoadingProgress();
						return;
					}
					// The in-memory camera changes at once, but the database is written only when
					// ModifyDevPassword returns 0.
					modifyCamera.setUsername(info.getUserName());
					modifyCamera.setPassword(info.getUserPassword());
					new Thread(new Runnable() {
						@Override
						public void run() {
							final int ret = FunclibAgent.getInstance()
									.ModifyDevPassword(cam.getUid(), info.getUserName(), info.getUserPassword());
							// A config fetch with code 501 follows; its return value is not
							// checked.
							FunclibAgent.getInstance().GetP2PDevConfig(cam.getUid(), 501);
							runOnUiThread(new Runnable() {
								public void run() {
							if(ret!=0){
								Toast.makeText(PasswordSHZSettingActivity.this, "failed", Toast.LENGTH_SHORT).show();
								dismissLoadingProgress();
							}else{
                                modifyCamera.updateInDatabase(PasswordSHZSettingActivity.this);
								dismissLoadingProgress();
								finish();
								Toast.makeText(PasswordSHZSettingActivity.this, getString(R.string.tips_modify_security_code_ok),
										Toast.LENGTH_SHORT).show();
							}
								}
							});
						}
					}).start();
					return;
				}
			} else {
				Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
				dismissLoadingProgress();
			}
		}
	}

	@Override
	public void receiveIOCtrlData(HiCamera camera, int type,
			byte[] data, int state) {
		// Only IO data for this screen's camera is forwarded; the handler reads just type and
		// state.
		if (camera == mCamera) {
			Bundle bundle = new Bundle();
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = -1879048189;
			msg.obj = camera;
			msg.arg1 = type;
			msg.arg2 = state;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Checks run in order: forbidden characters, old password, confirmation match, then an admin
	 * entry on the device with exactly the old password.
	 */
	public void updatePassword() {
		String oldPwd = edt_current_password.getText().toString();
		newPassword = edt_new_password.getText().toString();
		String confirmPwd = edt_confirm_password.getText().toString();
		// Any of seven characters (~ = & \ " space +) rejects the new password; for example "a b"
		// fails on the space.
		if (!newPassword.contains("~") && !newPassword.contains("=")
				&& !newPassword.contains("&") && !newPassword.contains("\\")
				&& !newPassword.contains("\"") && !newPassword.contains(" ")
				&& !newPassword.contains("+")) {
			// The old-password check ignores case, but the device list lookup below is exact. For
			// example, if the device holds "abc", typing "Abc" passes here and then fails there.
			if (oldPwd.equalsIgnoreCase(mCamera.getPassword())) {
				if (newPassword.equals(confirmPwd)) {
					NetSDK_UserAccount info = null;

					for(NetSDK_UserAccount user:lstUser){
						if(user.getUserName().equals("admin") && user.getPassword().equals(oldPwd)){
							info=user;
							break;
						}
					}
					if (info == null) {
						Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
						return;
					}
					// This pending record is consumed by the 203 reply that follows a successful
					// 223.
					m_modifyInfo = new DeviceInfo();
					m_modifyInfo.setUserName("admin");
					m_modifyInfo.setUserPassword(newPassword);
					// info is the entry inside lstUser, so this edit changes the list. The whole
					// list, including other accounts, is serialized and sent; a refused send puts
					// the old password back.
					final NetSDK_UserAccount admin = info;
					info.setUserName("admin");
					info.setPassword(newPassword);
					// The accounts are copied into a list of the base type that toXMLString takes.
					List<AbstractDataSerialBase> lst = new ArrayList<AbstractDataSerialBase>();
					lst.addAll(lstUser);

					info.addHead(false);
					final String xml = info.toXMLString(lst, "UserConfig");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Sent under mCamera's uid, the same camera modifyCamera points to.
							int ret = FunclibAgent.getInstance().SetP2PDevConfig(mCamera.getUid(), 223, xml);
							if(ret!=0){
								runOnUiThread(new Runnable() {
									public void run() {
										admin.setPassword(oldPwd);
										m_modifyInfo = null;
										Toast.makeText(PasswordSHZSettingActivity.this, "failed", Toast.LENGTH_SHORT).show();
										dismissLoadingProgress();
									}
								});
							}
						}
					}).start();
					// The spinner is shown after the send starts and is dismissed by the failure
					// path or the handler replies.
					showLoadingProgress();
				} else {
					Toast.makeText(
							this,
							getText(
									R.string.tips_new_passwords_do_not_match)
									.toString(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						this,
						getText(R.string.tips_old_password_is_wrong)
								.toString(), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this,
					getText(R.string.tips_password_wrong_contains).toString(),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void receiveSessionState(HiCamera camera, int resultCode) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The IO listener is active only while resumed, so the 28934 path is handled only in the
		// foreground.
		if (mCamera != null) {
			mCamera.registerIOSessionListener(this);
		}
		GuardianControler.getInstance().addHandlerList(handler);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mCamera != null) {
			mCamera.unregisterIOSessionListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the handler stops controller replies reaching a destroyed activity.
		GuardianControler.getInstance().removeHandler(handler);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Applies to all three fields: 31 or more characters only shows a tip and does not trim or
		// block input.
		if (s.toString().length() >= 31) {
			HiToast.showToast(this, getString(R.string.tip_password_limit));
		}
   	 }
}
