/*
 * Lets the user fetch a firmware .bin over https with the system DownloadManager, pick a local
 * file through a content chooser, and send it to the device whose login id came in the launching
 * intent. On creation it asks GuardianControler for the device version, and the reply arrives as
 * message 1012 on the handler registered in onResume. The title's right button calls Upgrade with
 * the chosen path. If that returns 0, a daemon Timer posts a message every 100 ms to
 * progressHandler, which polls progress and state on the main thread until failure or 98% and then
 * closes the screen.
 */
package com.example.camhigh;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedor.guardian.controler.GuardianControler;
import com.elnodor.base.TitleView;
import com.elnodor.main.HiActivity;

import ipc.android.sdk.com.NetSDK_Version_config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateFirmwareActivity extends HiActivity implements View.OnClickListener {
    EditText editAddress;
    TextView tvDown;
    TextView currentgujian;
    TextView tvchoicename;
    long lUserId;
    /**
     * Request code shared by toSelectFile and onActivityResult, so a returned result can be
     * matched to the file chooser.
     */
    private final static int FILE_SELECT_CODE = 0x3E9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        // Defaults to 0 when the extra is absent; every device call below passes this id.
        lUserId = getIntent().getLongExtra("login_id", 0);
        initView();
    }


    private void initView() {
        TitleView title = findViewById(R.id.title_top);

        title.setTitle(getResources().getString(R.string.search_in_lan));
        title.setButton(0);
        title.setButton(1);
        title.setRightBtnText("update");
        title.setNavigationBarButtonListener(new TitleView.NavigationBarButtonListener() {

            @Override
            public void OnNavigationButtonClick(int which) {
                // 0 closes the screen and 1 starts sending the chosen file, matching the two
                // buttons enabled above.
                switch (which) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        update();
                        break;
                    default:
                        break;
                }

            }
        });
        editAddress = findViewById(R.id.editaddress);
        tvDown = findViewById(R.id.tvdownload);
        currentgujian = findViewById(R.id.currentgujian);
        tvchoicename = findViewById(R.id.tvchoicename);
        findViewById(R.id.selectgujianlayout).setOnClickListener(this);
        tvDown.setOnClickListener(this);
        editAddress.setText("https://firmware.example/upload/firmware_TH95SV2-WIFI-RTMP-KN-APP-V1.0.0.0_20171107171558.bin");
        // Called after the views are bound, because the version reply writes into currentgujian.
        getDevInfo();

    }


    public void getDevInfo() {
        // The loading dialog stays up until handler receives the 1012 reply.
        showLoadingProgress();
        GuardianControler.getInstance().getInternetDevVersioninfo(lUserId);
    }

    private void update() {
        // The label is filled only by onActivityResult, so an empty value means no usable file has
        // been chosen yet.
        String path = tvchoicename.getText().toString();
        if (path.equals("")) {
            Toast.makeText(this, "请先选择固件", Toast.LENGTH_LONG).show();

        } else {
            int ret = GuardianControler.getInstance().getFuncLib()
                    .Upgrade(lUserId, path);

            // Only a return of 0 starts polling; any other value shows a failure toast and no
            // timer is created.
            if (ret == 0) {
                autoUpdateState();
            } else {
                Log.e("dfc", "failed-------------------------------------------------------");
                Toast.makeText(this, "升级失败", Toast.LENGTH_LONG).show();
            }
        }

    }

    private Timer timer;

    private void autoUpdateState() {
        // Cancels an earlier timer so a second press does not leave two timers posting ticks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A daemon timer whose first tick comes after 100 ms, then one every 100 ms.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The task runs on the timer's own thread, so it only posts a message; the UI work
                // happens in progressHandler.
                Message msg = progressHandler.obtainMessage();
                msg.what = 1;
                progressHandler.sendMessage(msg);

            }
        }, 100, 100);
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and toShow
     * runs there.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    toShow();
                    break;
            }
        }
    };

    private void toShow() {
        int progress = GuardianControler.getInstance().getFuncLib()
                .GetUpgradeProgress(lUserId);
        int state = GuardianControler.getInstance().getFuncLib()
                .GetUpgradeState(lUserId);
        // Failure is recognised only as progress 0 together with state -1; for example, progress
        // 40 with state -1 still shows progress and keeps polling.
        if (progress == 0 && state == -1) {
            dismissLoadingProgress();
            Toast.makeText(this, "升级失败,请重试", Toast.LENGTH_LONG).show();
            timer.cancel();
            finish();
        } else {
            showLoadingProgress("正在发送固件，已发送" + progress + "%");
            // 98 or more counts as fully sent: at 97 polling continues, at 98 the timer stops and
            // the screen closes while the device upgrades on its own.
            if (progress >= 98) {
                dismissLoadingProgress();
                Toast.makeText(this, "设备正在升级", Toast.LENGTH_LONG).show();
                timer.cancel();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvdownload:
                download();
                break;
            case R.id.selectgujianlayout:
                toSelectFile();
                break;
        }

    }


    @Override
    protected void onResume() {
        // Registers the handler on every resume so the version reply can reach it; it is removed
        // only in onDestroy.
        GuardianControler.getInstance().addHandlerList(handler);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GuardianControler.getInstance().removeHandler(handler);
        // timer stays null if Upgrade never returned 0.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1012:
                    dismissLoadingProgress();
                    // The 1012 message carries a NetSDK_Version_config; a null object leaves the
                    // current-version label unchanged.
                    NetSDK_Version_config vcfg = (NetSDK_Version_config) msg.obj;
                    if (vcfg != null) {
                        currentgujian.setText(vcfg.fileSystemVersion);
                    }

                    dismissLoadingProgress();
                    break;
            }
        }

    };

    public static String getTodayDateTime() {
        // Underscores in place of colons and spaces keep the result usable as a file name; names
        // are unique only to the second.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        return format.format(new Date());// new Date()为获取当前系统时间

    }

    private void download() {
        String address = editAddress.getText().toString();
        // An empty address is refused first. Then only an https scheme is accepted; an address
        // with no scheme parses to a null scheme, and equalsIgnoreCase(null) is false, so it is
        // refused too.
        if (address.equals("")) {
            Toast.makeText(this, "请先输入固件下载地址", Toast.LENGTH_LONG).show();

        } else if (!"https".equalsIgnoreCase(Uri.parse(address).getScheme())) {
            Toast.makeText(this, "请输入https固件下载地址", Toast.LENGTH_LONG).show();
        } else {
            // The file goes to the public Downloads folder. The id returned by enqueue is not
            // kept, so the user picks the finished file through the chooser.
            String fileName = getTodayDateTime() + ".bin";
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(address));
            // 指定本地路径
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // 获取DownloadManager
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // 添加一个下载任务
            manager.enqueue(request);
        }

    }

    /**
     * 弹出文件选择框
     */
    private void toSelectFile() {
        // Any MIME type is allowed; CATEGORY_OPENABLE limits results to items that can be opened
        // as a stream. Without a handler app, ActivityNotFoundException shows a toast.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    FILE_SELECT_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install a File Manager.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FILE_SELECT_CODE:

                if (resultCode == RESULT_OK) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();

                    // Get the path
                    String path = getPath(this, uri);
                    // A null path still reaches setText, which clears the label, so update() will
                    // refuse until a readable file is chosen.
                    if (path == null) {
                        Toast.makeText(this, "无法读取所选文件的路径", Toast.LENGTH_LONG).show();
                    }
                    tvchoicename.setText(path);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static String getPath(Context context, Uri uri) {

        // A content Uri is resolved through its _data column, and a file Uri through its own path.
        // Any other scheme, a missing row or any exception yields null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Throws when the provider has no _data column; the empty catch turns that into a
                // null result, and finally always closes the cursor.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

}
