/*
 * Launcher screen holding two lists. The upper one mirrors HiDataValue.CameraList, which onCreate
 * reloads from the database and the add dialog extends after a successful save. Tapping a camera
 * row offers seven screens for that camera, each started with its uid. The lower list is rebuilt
 * from GuardianControler's search results whenever the registered handler receives message 101.
 * Tapping a found device logs into it and opens the firmware update with the login id. A search
 * runs from the button tap until onPause stops it and unregisters the handler.
 */
package com.elnodor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elnodor.activity.LiveViewSHZAPActivity;
import com.elnodor.activity.LiveViewSHZActivity;
import com.elnodor.activity.LiveViewSHZNEActivity;
import com.elnodor.activity.setting.PasswordSHZSettingActivity;
import com.elnodor.activity.setting.StartPushingActivity;
import com.elnodor.activity.setting.VideoSettingSHZActivity;
import com.elnodor.base.HiToast;
import com.elnodor.base.TitleView;
import com.elnodor.bean.HiDataValue;
import com.elnodor.bean.MyCamera;
import com.example.camhigh.R;
import com.example.camhigh.UpdateFirmwareActivity;
import com.pelmedor.guardian.controler.GuardianControler;
import com.pelmedor.guardian.utils.PlayerDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the stored cameras, adding one, the screens for a chosen camera, and the LAN search
 * whose devices open the firmware update.
 */
public class MainActivity extends HiActivity {
	/**
	 * Row i is the label of HiDataValue.CameraList item i; the click handler relies on this to
	 * pick the camera by position.
	 */
	private final List<String> cameraItems = new ArrayList<String>();
	/**
	 * lanItems and lanDevices are filled together, so row i of the LAN list is device i.
	 */
	private final List<String> lanItems = new ArrayList<String>();
	private final List<PlayerDevice> lanDevices = new ArrayList<PlayerDevice>();
	private ArrayAdapter<String> cameraAdapter;
	private ArrayAdapter<String> lanAdapter;
	/**
	 * Set on each search tap, so onPause stops the search only after one was started.
	 */
	private boolean searching = false;

	/**
	 * Created on the UI thread along with the activity, so its messages are handled there and may
	 * update the adapters.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 101: a device was found by the LAN search. m_cat_dev_map holds this search's devices
			// without repeats; lan_devList keeps every report of every search.
			if (msg.what == 101) {
				// Both lists are rebuilt in full on each message rather than appended to, so the
				// rows follow the map's current contents.
				lanItems.clear();
				lanDevices.clear();
				for (List<PlayerDevice> devs : GuardianControler.getInstance().m_cat_dev_map.values()) {
					// Each list is copied to an array before iterating. Null entries are skipped
					// in both lists at once, so they stay the same length.
					for (PlayerDevice dev : devs.toArray(new PlayerDevice[0])) {
						if (dev != null) {
							lanDevices.add(dev);
							lanItems.add(dev.m_entry.getIpc_sn() + "  " + dev.m_entry.getLanCfg().getIPAddress());
						}
					}
				}
				lanAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TitleView title = findViewById(R.id.title_top);
		title.setTitle(getString(R.string.app_name));

		// Cleared first so a re-created activity does not add the stored cameras a second time.
		HiDataValue.CameraList.clear();
		HiDataValue.CameraList.addAll(MyCamera.loadFromDatabase(this));

		ListView cameraList = findViewById(R.id.search_list_camera);
		cameraAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cameraItems);
		cameraList.setAdapter(cameraAdapter);
		showCameras();
		cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This works because showCameras adds one row per camera, in list order.
				chooseScreen(HiDataValue.CameraList.get(position));
			}
		});

		ListView lanList = findViewById(R.id.landevicelistview);
		lanAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lanItems);
		lanList.setAdapter(lanAdapter);
		lanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openFirmwareUpdate(lanDevices.get(position));
			}
		});

		findViewById(R.id.add_camera_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddCamera();
			}
		});
		findViewById(R.id.search_in_lan_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler is registered before the search starts so that it receives the first
				// reports.
				GuardianControler.getInstance().addHandlerList(handler);
				searching = true;
				GuardianControler.getInstance().StartSearchDev();
			}
		});
	}

	private void showCameras() {
		cameraItems.clear();
		for (MyCamera camera : HiDataValue.CameraList) {
			cameraItems.add(camera.getUid() + "  " + camera.getUsername());
		}
		cameraAdapter.notifyDataSetChanged();
	}

	private void showAddCamera() {
		final View view = getLayoutInflater().inflate(R.layout.add_camera_view, null);
		new AlertDialog.Builder(this).setTitle(R.string.add_camera).setView(view)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String uid = text(view, R.id.add_camera_uid_edt);
						// The uid must be non-empty after trimming. A blank uid shows a toast and
						// nothing is saved; the dialog closes either way.
						if (uid.length() == 0) {
							HiToast.showToast(MainActivity.this, getString(R.string.tips_null_uid));
							return;
						}
						MyCamera camera = new MyCamera(uid, text(view, R.id.add_camera_username_et),
								text(view, R.id.add_camera_psw_et));
						camera.setMac(text(view, R.id.add_camera_mac_et));
						camera.setNo(text(view, R.id.add_camera_no_et));
						camera.setAuthkey(text(view, R.id.add_camera_authkey_et));
						camera.setDomain(text(view, R.id.add_camera_domain_et));
						camera.setApplyName(text(view, R.id.add_camera_applyname_et));
						// Saving fails for a uid that is already stored, so the camera joins the
						// shared list only after the insert succeeds.
						if (!camera.saveInDatabase(MainActivity.this)) {
							HiToast.showToast(MainActivity.this, getString(R.string.tips_add_camera_exists));
							return;
						}
						HiDataValue.CameraList.add(camera);
						showCameras();
					}
				}).show();
	}

	private static String text(View view, int id) {
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}

	private void chooseScreen(final MyCamera camera) {
		String[] items = { getString(R.string.live_view_p2p), getString(R.string.live_view_ap),
				getString(R.string.live_view_cloud), getString(R.string.item_modify_password),
				getString(R.string.item_video_settings), getString(R.string.item_start_pushing_settings),
				getString(R.string.item_camera_state_search) };
		// Parallel to items: which selects both the label and the screen. Positions 5 and 6 open
		// the same screen.
		final Class<?>[] screens = { LiveViewSHZActivity.class, LiveViewSHZAPActivity.class,
				LiveViewSHZNEActivity.class, PasswordSHZSettingActivity.class, VideoSettingSHZActivity.class,
				StartPushingActivity.class, StartPushingActivity.class };
		new AlertDialog.Builder(this).setTitle(camera.getUid())
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainActivity.this, screens[which]);
						intent.putExtra("uid", camera.getUid());
						// The extra tells StartPushingActivity which job to do: position 5 sends
						// START and position 6 sends SEARCH.
						if (which >= 5) {
							intent.putExtra(StartPushingActivity.EXTRAS_KEY_WHAT,
									which == 5 ? StartPushingActivity.START : StartPushingActivity.SEARCH);
						}
						startActivity(intent);
					}
				}).show();
	}

	private void openFirmwareUpdate(PlayerDevice dev) {
		long loginId = GuardianControler.getInstance().loginDev(dev.m_entry, false);
		// An id of -1 counts as a failed login. The toast replaces any toast already showing, and
		// the update screen is not opened.
		if (loginId == -1) {
			HiToast.showToast(this, "login failed");
			return;
		}
		Intent intent = new Intent(this, UpdateFirmwareActivity.class);
		intent.putExtra("login_id", loginId);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing restarts the search on resume; the user must tap the search button again.
		if (searching) {
			searching = false;
			GuardianControler.getInstance().StopSearchDev();
		}
		GuardianControler.getInstance().removeHandler(handler);
	}
}
