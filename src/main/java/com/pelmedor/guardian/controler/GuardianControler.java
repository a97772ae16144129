/*
 * Acts as a single shared controller between the app's screens and the native camera SDK. initSdk
 * registers callbacks on FunclibAgent for binary messages, XML command replies, P2P media and
 * direct LAN connections, and on PlayCtrlAgent for decoded frames. initSdk must run before
 * anything that uses fb or pc, and initGLView must create the PlayerDevice held in dev before
 * playback, because every callback reads its port, render and audio player from that one field.
 * Logins go through loginCamera for P2P or loginDev for a directly reached device; their replies
 * open a decode port, incoming frames are fed into it, and decoded video is pushed to the OpenGL
 * render. Results reach the app through the weakly held IGuardianCallback and through Handler
 * messages that sendMessage sends to every registered Handler.
 */
package com.pelmedor.guardian.controler;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.audio.AudioPlayer;
import com.android.opengles.FrameBuffer;
import com.android.opengles.OpenglesRender;
import com.android.opengles.OpenglesView;
import com.pelmedor.guardian.Interface.IGuardianCallback;
import com.pelmedor.guardian.utils.PlayerDevice;

import ipc.android.sdk.com.Device;
import ipc.android.sdk.com.FRAME_EXTDATA;
import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;
import ipc.android.sdk.com.NetSDK_Media_Capability;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_STREAM_AV_PARAM;
import ipc.android.sdk.com.NetSDK_TimeZone_DST_Config;
import ipc.android.sdk.com.NetSDK_USER_VIDEOINFO;
import ipc.android.sdk.com.NetSDK_UserAccount;
import ipc.android.sdk.com.NetSDK_Version_config;
import ipc.android.sdk.com.TPS_AUDIO_PARAM;
import ipc.android.sdk.com.TPS_AddWachtRsp;
import ipc.android.sdk.com.TPS_AlarmInfo;
import ipc.android.sdk.com.TPS_AudioData;
import ipc.android.sdk.com.TPS_NotifyInfo;
import ipc.android.sdk.com.TPS_TALKRsp;
import ipc.android.sdk.com.TPS_VIDEO_PARAM;
import ipc.android.sdk.com.UserRight;
import ipc.android.sdk.impl.FunclibAgent;
import ipc.android.sdk.impl.PlayCtrlAgent;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one PlayerDevice at a time in dev, so each initGLView call replaces the previous one.
 * After that, all playback, talk and decode paths act on the most recently initialised device,
 * whichever device a callback's data names.
 */
public class GuardianControler {

    /**
     * Static and copy-on-write, so sendMessage can iterate from SDK callback threads while screens
     * add or remove handlers without a ConcurrentModificationException. Every registered Handler
     * receives every broadcast.
     */
    private static List<Handler> m_lstHandler = new CopyOnWriteArrayList<Handler>();

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GuardianControler mInstance;

    /**
     * Assigned only in initSdk, so methods that call fb directly require initSdk to have run
     * first.
     */
    private FunclibAgent fb;

    private OpenglesView glView;
    /**
     * Current device, replaced by each initGLView call. The SDK callbacks read its port, render
     * and audio player, and several of them return early when it is null.
     */
    private PlayerDevice dev;

    /**
     * Decode and play agent, assigned once in initSdk; a later initSdk call sees it set and skips
     * registering the decode callback again.
     */
    private PlayCtrlAgent pc;

    /**
     * Return code of the last LoginAgent call. It is -1 until loginCamera runs, and playVideo
     * requests video only when it is 0.
     */
    private int loginAgent = -1;

    /**
     * Passed to each new OpenglesRender and then incremented, so successive renders get the
     * numbers 1, 2, 3 and so on.
     */
    public int mBranchNO = 1;
    private static final String TAG = "zjd";

    private GuardianControler() {

    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check stops
     * two threads that both passed the outer check from creating two instances.
     */
    public static GuardianControler getInstance() {
        if (mInstance == null) {
            synchronized (GuardianControler.class) {
                if (mInstance == null) {
                    mInstance = new GuardianControler();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a fresh PlayerDevice for dId with a GL render and an audio player, and attaches the
     * render to the given view. It must run before login so the addWatch and stream-header
     * handlers find dev. GLSurfaceView accepts setRenderer only once per view, so each call needs
     * a view that has no renderer yet.
     */
    public void initGLView(OpenglesView glView, String dId) {
        dev = new PlayerDevice();
        dev.m_render = new OpenglesRender(glView, mBranchNO);
        mBranchNO++;
        this.dev.m_render.setVideoMode(4);
        this.dev.m_audio = new AudioPlayer(0);
        // setRenderer must come before setRenderMode, because GLSurfaceView only accepts a render
        // mode once a renderer is set.
        glView.setRenderer(this.dev.m_render);
        // 仅在请求时渲染
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        dev.m_devId = dId;
    }

    /**
     * 销毁控件
     */
    public void destroyRender() {
        // Flags the render to stop, blacks out its surface and resets its scale before dropping
        // the reference. The decode callback reads dev.m_render into a local and skips frames once
        // it sees null. dev is dereferenced without a check, so initGLView must have run.
        if (dev.m_render != null) {
            dev.m_render.mIsStopVideo = true;
            dev.m_render.getSurface().setBackgroundColor(Color.BLACK);// 设置为黑色的
            dev.m_render.resetScaleInfo();
        }
        dev.m_render = null;
    }

    /**
     * The contains check keeps each Handler in the list at most once, so a screen that registers
     * twice still gets each broadcast once.
     */
    public void addHandlerList(Handler handler) {
        // 防一个对象多次加入
        if (!m_lstHandler.contains(handler)) {
            m_lstHandler.add(handler);
        }
    }

    /**
     * Removing a Handler that was never added leaves the list unchanged.
     */
    public void removeHandler(Handler handler) {
        if (m_lstHandler.contains(handler)) {
            m_lstHandler.remove(handler);
        }
    }

    /**
     * Returns the same agent as getFb; both return null before initSdk.
     */
    public FunclibAgent getFuncLib() {
        return fb;
    }

    /**
     * 设置p2p
     */
    public int startP2P(String devId) {
        // A null id returns -1 without reaching the SDK. Otherwise the SDK's return code is passed
        // through unchanged.
        if (devId == null) {
            return -1;
        }
        // 启动P2P
        return fb.StartP2P(devId);
    }

    /**
     * 设置重启设备
     */
    public int restartDevice(String devId) {
        // The device's answer comes back through cmdRspCB as type 1007 and is broadcast to the
        // handlers with a null payload.
        return fb.P2PDevSystemControl(devId, 1007, "");
    }

    /**
     * 设置恢复默认值
     */
    public int restoreDefault(String devID) {
        // The answer comes back through cmdRspCB case 1002 and is broadcast with a null payload.
        // The value logged here is only the immediate return of the request call.
        int ret = fb.P2PDevSystemControl(devID, 1002, "");
        Log.e(TAG, "restoreDefault------------->" + ret);
        return ret;
    }

    /**
     * 设置查询，设备网络参数P2P
     */
    public int getDevNetInfo(String devId) {
        // The reply reaches cmdRspCB case 305, is parsed into a NetSDK_LANConfig and is broadcast
        // as the message object.
        return fb.GetP2PDevConfig(devId, 305);
    }

    /**
     * P2P variant keyed by device id. The reply reaches cmdRspCB case 1012 and is broadcast as a
     * NetSDK_Version_config when the XML is not empty.
     */
    public int getDevVersionInfo(String devID) {
        // 获取版本信息
        return fb.P2PDevSystemControl(devID, 1012, "");
    }

    /**
     * Takes a login user id instead of a device id. AUXResponse in the direct-connect callbacks
     * parses a 1012 reply the same way cmdRspCB does.
     */
    public int getInternetDevVersioninfo(long lUserId) {
        // 获取版本信息
        return fb.SystemControl(lUserId, 1012, "");
    }

    /**
     * Goes through FunclibAgent.getInstance() rather than the fb field, so this call does not read
     * fb. The reply reaches cmdRspCB case 501, which broadcasts the config wrapped with the device
     * id.
     */
    public int getMediaParam(String devId) {

        if (devId == null) {
            return -1;
        }
        // 获取视频参数
        return FunclibAgent.getInstance().GetP2PDevConfig(devId, 501);
    }

    /**
     * Sets isSearch before starting, so SearchIPC collects hits instead of logging in. It clears
     * the per-type map so duplicates are judged against this search only; lan_devList and
     * m_device_map keep earlier hits.
     */
    public int StartSearchDev() {
        isSearch = true;
        m_cat_dev_map.clear();
        return fb.StartSearchDev();
    }

    /**
     * isSearch is cleared together with the stop call, so any SearchIPC callback that arrives
     * afterwards is handled as a direct login.
     */
    public int StopSearchDev() {
        isSearch = false;
        return fb.StopSearchDev();
    }

    public FunclibAgent getFb() {
        return fb;
    }

    /**
     * Search hits grouped by device type string. Only addDeviceToList writes to it, and it drops
     * an entry whose serial or IP matches one already in the same group.
     */
    public Map<String, List<PlayerDevice>> m_cat_dev_map = new HashMap<String, List<PlayerDevice>>();
    /**
     * Every search hit in arrival order, with no duplicate check and not cleared between searches.
     */
    public List<PlayerDevice> lan_devList = new ArrayList<PlayerDevice>();
    /**
     * Keyed by the index the SDK reports for each hit, so a later hit with the same index replaces
     * the earlier device.
     */
    public Map<Integer, PlayerDevice> m_device_map = new HashMap<Integer, PlayerDevice>();
    /**
     * Read by SearchIPC to choose between collecting a hit and logging into it.
     */
    public boolean isSearch = false;

    /**
     * Duplicates are checked only within the same device type. For each stored device the serial
     * is compared first, then the IP, and the loop stops at the first match. Example: a stored
     * entry with serial A blocks a new entry with serial B that has the same IP address, but the
     * same entry under a different type is added.
     */
    public void addDeviceToList(PlayerDevice dev) {
        if (dev != null) {
            NetSDK_IPC_ENTRY entry = dev.m_entry;
            boolean exists = false;
            // exists stays false when the type has no list yet, and the else branch below then
            // starts a new one-element list for that type.
            if (m_cat_dev_map.get(entry.getDeviceType()) != null) {
                for (PlayerDevice d : m_cat_dev_map.get(entry.getDeviceType())) {
                    // 按IPC号和IP地址对比，有相同的就不加入列表
                    exists = d.m_entry.getIpc_sn().compareTo(entry.getIpc_sn()) == 0;
                    if (exists) {
                        break;
                    }
                    exists = d.m_entry.getLanCfg().getIPAddress().compareTo(entry.getLanCfg().getIPAddress()) == 0;
                    if (exists) {
                        break;
                    }
                }
            }
            // 搜索到的设备还没有在列表中的，就加到列表
            if (m_cat_dev_map.get(entry.getDeviceType()) != null) {
                if (!exists) {
                    m_cat_dev_map.get(entry.getDeviceType()).add(dev);
                }
            } else {
                List<PlayerDevice> devList = new ArrayList<PlayerDevice>();
                devList.add(dev);
                m_cat_dev_map.put(entry.getDeviceType(), devList);
            }
        }
    }

    /**
     * Held weakly so that this process-wide singleton does not keep a screen alive. Every
     * notification first checks that both the reference and its target are still present, and is
     * silently dropped otherwise.
     */
    private WeakReference<IGuardianCallback> weakIGuardianCallback;

    /**
     * Replaces any earlier listener, so only one IGuardianCallback receives login, play and
     * offline events at a time.
     */
    public void setIGuardianCallback(IGuardianCallback mIGuardianCallback) {
        weakIGuardianCallback = new WeakReference<IGuardianCallback>(mIGuardianCallback);
    }

    /**
     * Registers three callback sets in order: the P2P message, command and media callbacks; then
     * the direct-connect callbacks, followed by setDirectConnectCallbackFunc; then the decode
     * callback. The agents come from getInstance, so calling this again reuses them. Because of
     * the pc check near the end, the decode callback is registered only on the first call.
     */
    public void initSdk() {
        Log.i("MSG", "testDemo is begin...");
        // SDK提供的类,创建实例
        fb = FunclibAgent.getInstance();
        fb.initAgent();
        // 消息监听器设置
        fb.setIFunclibAgentCB(new FunclibAgent.IFunclibAgentCB() {

            // Set to the first entry of the most recent non-empty device list.
            private Device m_modifyUserPwdDev;

            // Dispatches binary SDK messages by type. Fixed-size payloads are copied into a
            // native-order ByteBuffer, rewound to position 0 and parsed with
            // createObjectByByteBuffer. The length check against the struct's SIZE skips payloads
            // of any other length without notice. The return is 0 except where the watch branch
            // gives up with -1.
            @Override
            public int msgRspCB(int nMsgType, byte[] pData, int nDataLen) {

                switch (nMsgType) {
                    case 8195: {
                        // 返回设备列表
                        Device device = new Device();
                        // fromXML with the root name DeviceList yields a list. A null or empty
                        // result counts as failure and is reported to the listener as playFail.
                        List<Device> lst = (List<Device>) device.fromXML(pData, "DeviceList");

                        if (lst != null && lst.size() > 0) {
                            Log.i("MSG", "msgRspCB-->recv device list is success:" + lst.toString());
                            sendMyToast("msgRspCB-->recv device list is success");
                            m_modifyUserPwdDev = lst.get(0);
                            if (lst.get(0).getDevType() == 0xc8) {
                                sendMyToast("设备ID:" + lst.get(0).getDevId());
                            }
                        } else {
                            Log.w("MSG", "msgRspCB-->recv device list is failed.");
                            sendMyToast("msgRspCB-->recv device list is failed");
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playFail();
                                }
                            }

                        }

                    }
                        break;

                    case 8193: {
                        // Only a payload exactly UserRight.SIZE bytes long counts as success. A
                        // null payload or any other length is ignored and the listener is not
                        // told.
                        if (pData != null && nDataLen == UserRight.SIZE) {
                            // 登录返回成功
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            // The buffer uses the platform's native byte order, the same order
                            // used below when parameter structs are serialised for the decoder.
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            // put leaves the position at the end of the data; rewind moves it back
                            // to 0 so parsing starts at the first byte.
                            byteBuffer.rewind();
                            UserRight ts = (UserRight) UserRight.createObjectByByteBuffer(byteBuffer);

                            Log.i("MSG", "msgRspCB-->login is success,UserRight" + ts.toString());
                            sendMyToast("msgRspCB-->login is suc");

                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.loginSuccess();
                                }
                            }

                        }
                    }
                        break;

                    case 8194: {
                        // Any non-empty payload is read as an error code from its first four bytes
                        // and reported as loginFail. An empty or null payload is reported as
                        // playFail instead.
                        if (pData != null && nDataLen > 0) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            // 获取错误码
                            int err = byteBuffer.getInt();
                            Log.w("MSG", "msgRspCB-->login is failed, err=" + err);
                            sendMyToast("msgRspCB-->login is failed, err=" + err);
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.loginFail();
                                }
                            }

                        } else {
                            Log.w("MSG", "msgRspCB-->login is failed, pData=null");
                            sendMyToast("msgRspCB-->login is failed, pData=null");
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playFail();
                                }
                            }
                        }
                    }
                        break;
                    case 8196: {
                        // A payload of exactly TPS_AddWachtRsp.SIZE bytes with nResult 0 opens the
                        // decode path. playSuccess is sent before the port is opened, so the -1
                        // returns further down do not reach the listener.
                        if (pData != null && nDataLen == TPS_AddWachtRsp.SIZE) {

                            // 打开监视器
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_AddWachtRsp ts = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(byteBuffer);
                            if (ts == null || ts.getnResult() != 0) {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                                if (weakIGuardianCallback != null) {
                                    IGuardianCallback igCallback = weakIGuardianCallback.get();
                                    if (igCallback != null) {
                                        igCallback.playFail();
                                    }
                                }

                                // Leaves the switch, so the method returns 0 after the playFail
                                // notice.
                                break;
                            }

                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playSuccess();
                                }
                            }
                            String _devID = new String(ts.getSzDevId()).trim();
                            sendMyToast("msgRspCB-->addWatch is success,devid=" + _devID);
                            Log.w("MSG", "msgRspCB-->addWatch is success," + ts.toString());

                            if (dev == null) {
                                return -1;
                            }
                            // An open port is stopped and freed before a new one is taken, so
                            // re-opening a watch does not leave the previous decode port
                            // allocated.
                            if (dev.m_port != -1) {
                                pc.StopAgent(dev.m_port);
                                pc.FreeProtAgent(dev.m_port);
                                dev.m_port = -1;
                            }
                            // A negative port means none was obtained, and the method returns -1
                            // without opening any stream.
                            dev.m_port = pc.GetProtAgent();

                            if (dev.m_port < 0) {
                                Log.e("sdk", "GetProtAgent failed...");
                                return -1;
                            }

                            // 打开视频流
                            TPS_VIDEO_PARAM video = ts.getVideoParam();
                            byte[] videoParm = video
                                    .objectToByteBuffer(ByteOrder.nativeOrder()).array();

                            // The fourth argument is 0 for the video parameter block and 1 for the
                            // audio block opened below on the same port. Only a negative result
                            // counts as failure here.
                            int ret = pc.OpenStreamAgent(dev.m_port, videoParm, videoParm.length,
                                    0, 25);
                            if (ret < 0) {
                                Log.e("sdk", "OpenStreamAgent video failed...");
                                return -1;
                            }

                            // 打开音频流
                            if (ts.hasAudio()) {
                                TPS_AUDIO_PARAM audio = ts.getAudioParam();
                                byte[] audioParm = audio.objectToByteBuffer(ByteOrder.nativeOrder())
                                        .array();
                                ret = pc.OpenStreamAgent(dev.m_port, audioParm, audioParm.length,
                                        1, 20);
                                if (ret < 0) {
                                    Log.e("sdk", "OpenStreamAgent audio failed...");
                                    return -1;
                                }
                                if (dev.m_audio != null) {
                                    AudioPlayer.MyAudioParameter myAudioParameter = new AudioPlayer.MyAudioParameter(
                                            ts.getAudioParam().getSamplerate(), ts.getAudioParam()
                                                    .getChannels(), ts.getAudioParam()
                                                    .getSamplebitswitdh());
                                    dev.m_audio.initAudioParameter(myAudioParameter);
                                    Log.i("Audio", "Audio is init....");
                                } else {
                                    Log.w("Audio", "Audio isn't init....");
                                }

                            }

                            // m_play is set before PlayAgent. mediaRecvCB and RealData read it to
                            // route incoming frames to m_port rather than m_replay_port_id.
                            dev.m_play = true;
                            pc.PlayAgent(dev.m_port, 0);

                        }

                    }
                        break;
                    case 8199: {
                        // A payload of exactly TPS_TALKRsp.SIZE bytes first registers a record
                        // callback that wraps each captured chunk in TPS_AudioData and sends it to
                        // the device named in the reply. Talk then starts only when nResult is 0
                        // and the encoder name, trimmed, equals G711 ignoring case.
                        if (pData != null && nDataLen == TPS_TALKRsp.SIZE) {
                            // 打开对讲
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_TALKRsp ts = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_TALKRsp@" + ts.toString());
                            // Declared final so the anonymous record callback can capture it. trim
                            // removes the trailing zero characters left by the fixed-size byte
                            // field.
                            final String _devID = new String(ts.getSzDevId()).trim();
                            dev.m_audio.addRecordCallback(new AudioPlayer.MyRecordCallback() {

                                @Override
                                public void recvRecordData(byte[] data, int length, int reserver) {
                                    TPS_AudioData audioData = new TPS_AudioData(length, data,
                                            reserver);
                                    if (fb != null) {
                                        fb.InputAudioDataAgent(_devID, audioData.objectToByteBuffer(
                                                ByteOrder.nativeOrder()).array());
                                    }
                                }
                            });

                            TPS_AUDIO_PARAM audioParm = ts.getAudioParam();
                            if (audioParm != null) {
                                if (ts.getnResult() == 0) {
                                    if ("G711".compareToIgnoreCase(new String(audioParm
                                            .getAudio_encoder()).trim()) == 0) {
                                        // Device audio output is stopped before local capture
                                        // starts, so playback and talk do not run at the same time
                                        // on this device.
                                        stopAllVoice();
                                        dev.m_audio.startTalk();
                                    } else {
                                        sendMyToast("打开对讲失败-不支持的音频编码格式(非G711格式)");
                                    }

                                } else {
                                    sendMyToast("打开对讲失败");
                                }

                            }

                        }

                    }
                        break;
                    case 8200: {
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_RSP_TALK_CLOSE@" + ts.toString());

                            // On success the record callback is removed and device audio output
                            // resumes, reversing what the talk-open branch set up.
                            if (ts.getnResult() == 0) {
                                dev.m_audio.removeRecordCallback();
                                dev.m_audio.startOutAudio();
                                sendMyToast("关闭对讲成功");
                            } else {
                                sendMyToast("关闭对讲失败");
                            }

                        }
                        Log.i("talk", "TPS_MSG_RSP_TALK_CLOSE-->" + nDataLen);
                    }
                        break;
                    // Logs a stop with result 0 and does nothing else; neither the listener nor
                    // the handlers are told.
                    case 8207: {
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_REC_STOP#TPS_NotifyInfo@"
                                    + ts.toString());
                            String _devID = new String(ts.getSzDevId()).trim();
                            if (_devID != null) {
                                if (ts.getnResult() == 0) {
                                    Log.i("MSG", _devID + "已停止录像");
                                }
                            }
                        }

                    }
                        break;

                    case 8202: {
                        // 报警数据
                        onMsgAlarm(pData, nDataLen);
                    }
                        break;

                    case 8224:

                        onReplayDevFileResp(nMsgType, pData, nDataLen);
                        break;

                    case 8236: {
                        // The listener hears p2pOffline before the payload is checked. Handlers
                        // get a broadcast, with the parsed TPS_NotifyInfo in a MsgObject, only
                        // when the payload is exactly TPS_NotifyInfo.SIZE bytes.
                        sendMyToast("TPS_MSG_P2P_OFFLINE");

                        if (weakIGuardianCallback != null) {
                            IGuardianCallback igCallback = weakIGuardianCallback.get();
                            if (igCallback != null) {
                                igCallback.p2pOffline();
                            }
                        }

                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {

                            MsgObject msgObj = new MsgObject();

                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            msgObj.recvObj = ts;
                            sendMessage(nMsgType, 0, 0, msgObj);
                        }

                    }
                        break;

                    case 8204: {
                        // P2P初始化失败
                        sendMyToast("TPS_MSG_P2P_INIT_FAILED");
                    }
                        break;
                    case 8205: {
                        // 获取当前设备的ID
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");

                        // Unlike the other notify branches, handlers are notified even for a
                        // payload of the wrong size, with a null object, so a receiver must check
                        // msg.obj before casting it.
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {

                            MsgObject msgObj = new MsgObject();

                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            msgObj.recvObj = ts;

                            sendMessage(nMsgType, 0, 0, msgObj);

                        } else {
                            sendMessage(nMsgType, 0, 0, null);
                        }

                    }
                        break;
                    case 8206: {

                        sendMyToast("TPS_MSG_P2P_CONNECT_OK");
                        // Handlers get the parsed TPS_NotifyInfo only for a payload of exactly the
                        // struct size; the listener is not told either way.
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {

                            MsgObject msgObj = new MsgObject();

                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            msgObj.recvObj = ts;

                            sendMessage(nMsgType, 0, 0, msgObj);

                        }

                    }
                        break;
                    case 8237: {
                        sendMyToast("TPS_MSG_P2P_NVR_OFFLINE");

                    }
                        break;
                    case 8239: {
                        sendMyToast("TPS_MSG_P2P_NVR_CH_ONLINE");

                    }
                        break;
                    case 8238: {
                        sendMyToast("TPS_MSG_P2P_NVR_CH_OFFLINE");

                    }
                        break;

                    case 8208: {

                        sendMyToast("TPS_MSG_RSP_START_ALERTOR_BIND");

                        // This and the similar notify branches below parse through getNotifyInfo
                        // without a size check, and only log the info text through sendMyToast.
                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8209: {

                        sendMyToast("TPS_MSG_RSP_STOP_ALERTOR_BIND");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8210: {

                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8211: {

                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_OK");
                        // This payload is read as text rather than a struct. The bytes are decoded
                        // with the platform default charset and trimmed before logging.
                        String info = new String(pData, 0, nDataLen).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8212: {

                        sendMyToast("TPS_MSG_RSP_DEL_ALERTOR_BIND");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8213: {

                        sendMyToast("TPS_MSG_RSP_SECURITY_SET");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8214: {

                        sendMyToast("TPS_MSG_RSP_ALERTOR_ALIAS_SET");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8215: {

                        sendMyToast("TPS_MSG_RSP_ALERTOR_PTZ_SET");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8216: {

                        sendMyToast("TPS_MSG_NOTIFY_ALERTOR_ALM");

                        String info = new String(pData, 0, nDataLen).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8217: {

                        sendMyToast("TPS_MSG_RSP_GET_ALM_PIC");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8218: {

                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_FAILED");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8219: {

                        sendMyToast("TPS_MSG_RSP_SECURITY_GET_OK");
                        String info = new String(pData, 0, nDataLen).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8220: {

                        sendMyToast("TPS_MSG_RSP_ALARM_CONFIRM");

                        TPS_NotifyInfo ni = getNotifyInfo(pData, nDataLen);
                        String info = new String(ni.getSzInfo()).trim();
                        sendMyToast(info);
                    }
                        break;
                    case 8221: {

                        sendMyToast("TPS_MSG_RSP_SEARCH_ALARM");

                        String info = new String(pData, 0, nDataLen).trim();
                        sendMyToast(info);
                    }
                        break;

                    case 8226: {
                        sendMyToast("TPS_MSG_RSP_SEARCH_OSS_OBJECTLIST");

                        String info = new String(pData, 0, nDataLen).trim();
                        sendMyToast(info);
                    }
                        break;

                }

                // Every message type returns 0 here, whether or not a case matched.
                return 0;
            }

            private void onParseCapacitySet(String devId, String xml) {

            }

            private void sendMessageToUI(int nMsgType, int flag, int arg2, Object recvObj) {

            }

            // Sends SDK log text to logcat at error level whatever the level argument is.
            @Override
            public void logMsgCB(int level, String szout) {
                 Log.e("dfc", "logmsgcb----------->" + szout);
            }

            // Only a null payload is filtered out. The alarm struct is parsed and its device id
            // and description are logged, but nothing reaches the handlers or the listener.
            private void onMsgAlarm(byte[] pData, int nDataLen) {

                if (pData != null) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                    byteBuffer.order(ByteOrder.nativeOrder());
                    byteBuffer.put(pData, 0, nDataLen);
                    byteBuffer.rewind();

                    TPS_AlarmInfo ts = (TPS_AlarmInfo) TPS_AlarmInfo.createObjectByByteBuffer(byteBuffer);

                    String devID = new String(ts.getSzDevId()).trim();

                    String desc = new String(ts.getSzDesc()).trim();

                    sendMyToast("接收到报警消息，设备ID＝" + devID + "，描述＝" + desc);

                }

            }

            // Copies exactly nDataLen bytes into a native-order buffer, rewinds it and builds a
            // TPS_NotifyInfo. The callers pass the raw message, and the length is not compared
            // with TPS_NotifyInfo.SIZE.
            private TPS_NotifyInfo getNotifyInfo(byte[] pData, int nDataLen) {
                ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                byteBuffer.order(ByteOrder.nativeOrder());
                byteBuffer.put(pData, 0, nDataLen);
                byteBuffer.rewind();
                return (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
            }

            private void onReplayDevFileResp(int nMsgType, byte[] pData, int nDataLen) {

            }

            // Handles XML replies to configuration and control commands. Each matched reply is
            // parsed into its SDK type and broadcast with what set to the command code and arg1
            // set to flag. The parsing branches skip replies that are empty or the literal text
            // (null) or (NULL).
            @Override
            public int cmdRspCB(int nMsgType, String devId, String xml) {
                // Keeps only the top 8 bits of the type: for example 0x01000000 | 501 gives a flag
                // of 0x01000000. The switch below compares the whole nMsgType, so a reply with any
                // of those top bits set matches no case.
                int flag = nMsgType & ~0xFFFFFF;

                // 用户列表中含有密码，不写入日志
                Log.i(TAG, "[cmdRspCB:nMsgType=" + nMsgType + ",devId=" + devId + ",flag=" + flag
                        + ",xml=" + (nMsgType == 203 ? "***" : xml) + "]");

                // Filled only by branches that send the device id together with the payload; the
                // other branches pass the parsed object directly as msg.obj.
                MsgObject msgObj = new MsgObject();

                switch (nMsgType) {
                    // This reply, like 1007, 223 and 523, carries nothing to parse; handlers get
                    // only the code and flag.
                    case 1002: {
                        sendMessage(nMsgType, flag, 0, null);
                    }
                        break;
                    case 1007: {
                        sendMessage(nMsgType, flag, 0, null);
                    }
                        break;
                    case 223: {
                        sendMessage(nMsgType, flag, 0, null);
                    }
                        break;
                    case 1012: {// 获取版本信息
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {
                            NetSDK_Version_config nVerCfg = new NetSDK_Version_config();
                            nVerCfg = (NetSDK_Version_config) nVerCfg.fromXML(xml);
                            sendMessage(nMsgType, flag, 0, nVerCfg);
                        }

                    }
                        break;
                    case 202: {// 获取夏令时
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {

                            NetSDK_TimeZone_DST_Config ntc = new NetSDK_TimeZone_DST_Config();
                            ntc = (NetSDK_TimeZone_DST_Config) ntc.fromXML(xml);
                            sendMessage(nMsgType, flag, 0, ntc);
                        }
                    }
                        break;
                    case 203: {// 用户配置
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {

                            NetSDK_UserAccount nu = new NetSDK_UserAccount();
                            // Parsed from the byte form into a list of accounts and wrapped with
                            // devId, so the receiver knows which device the accounts belong to.
                            List<NetSDK_UserAccount> lst = (List<NetSDK_UserAccount>) nu
                                    .fromXML(xml.getBytes());
                            msgObj.devID = devId;
                            msgObj.recvObj = lst;
                            sendMessage(nMsgType, flag, 0, msgObj);
                        }

                    }
                        break;
                    case 305: {// 查询设备网络参数
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {
                            NetSDK_LANConfig nLanCfg = new NetSDK_LANConfig();
                            nLanCfg = (NetSDK_LANConfig) nLanCfg.fromXML(xml);

                            sendMessage(nMsgType, flag, 0, nLanCfg);
                        }

                    }
                        break;

                    case 501: {// 视频参数
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {
                            NetSDK_Media_Video_Config cfg = new NetSDK_Media_Video_Config();
                            cfg = (NetSDK_Media_Video_Config) cfg.fromXML(xml);

                            // The config goes to handlers together with its device id, because
                            // several devices can answer the same request type.
                            msgObj.devID = devId;
                            msgObj.recvObj = cfg;
                            sendMessage(nMsgType, flag, 0, msgObj);
                            onGetVideoParamConfig(devId, cfg);
                        }

                    }
                        break;
                    case 523: {
                        sendMessage(nMsgType, flag, 0, null);
                    }
                        break;
                    // Unlike the other parsed replies, this one is broadcast even when the XML is
                    // empty, with a null object.
                    case 1031: {
                        NetSDK_Media_Capability cap = null;
                        if (!"".equals(xml) && !xml.equals("(null)") && !xml.equals("(NULL)")) {
                            cap = new NetSDK_Media_Capability();
                            cap = (NetSDK_Media_Capability) cap.fromXML(xml);
                        }
                        sendMessage(nMsgType, flag, 0, cap);
                    }
                        break;

                }
                return 0;
            }

            // Feeds P2P media into the decoder: during live play (m_play true) frames go to
            // m_port, otherwise to m_replay_port_id. Media type 0 goes to the video input with the
            // key-frame flag, type 1 to the audio input, and other types are ignored. The double
            // timestamp is cast to int, which drops any fraction.
            @Override
            public int mediaRecvCB(byte[] pDevId, int nMediaType, byte[] pFrameData,
                    int nDataLen, int isKey, double timestamp) {

                int port = -1;
                String _devID = new String(pDevId).trim();
                if (dev == null) {
                    return 0;
                }

                // P2P数据走这
                if (dev.m_play) {
                    port = dev.m_port;
                } else {
                    port = dev.m_replay_port_id;
                }
                if (nMediaType == 0) {
                    if (pc != null && nDataLen > 0) {
                        // 视频
                        int ret = pc.InputVideoDataAgent(port, pFrameData, nDataLen, isKey,
                                (int) timestamp);
                        // A non-zero return from the video input blocks this SDK callback thread
                        // for 150 ms before returning; the frame itself is not resubmitted.
                        if (ret != 0) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata video is failed.");

                    }
                } else if (nMediaType == 1) {
                    if (pc != null && nDataLen > 0) {
                        // 音频
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is success," + "nDataLen="
                                + nDataLen);
                        pc.InputAudioDataAgent(port, pFrameData, nDataLen, (int) timestamp);
                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                    }
                }

                return 0;
            }
        });

        // Callbacks for devices reached directly rather than over P2P, used by SearchIPC, loginDev
        // and realPlay.
        fb.setIDirectConnectCB(new FunclibAgent.IDirectConnectCB() {

            private Device m_modifyUserPwdDev;

            // AP搜索的回调
            @Override
            public int SearchIPC(int nCount, int nIndex, NetSDK_IPC_ENTRY nIpcEntry) {
                if (isSearch) {
                    PlayerDevice device = new PlayerDevice();
                    device.m_entry = nIpcEntry;
                    device.m_devId = nIpcEntry.getIpc_sn();
                    m_device_map.put(nIndex, device);
                    lan_devList.add(device);
                    addDeviceToList(device);
                    sendMessage(101, 0, 0, null);
                } else {
                    loginDev(nIpcEntry, true);
                }
                return 0;
            }

            // 状态码为4时开始实时播放
            @Override
            public int StatusEvent(int lUser, int nStateCode, String pResponse) {
                Log.i("MSG", "StatusEvent nStateCode: " + nStateCode + " pResponse: " + pResponse);
                if (nStateCode == 4) {
                    Log.i("MSG", "StatusEvent realPaly(" + login_id + ")");

                    if (isPlay)
                        realPlay(login_id);
                }
                return 0;
            }

            @Override
            public int AUXResponse(int lUser, int nType, String pResponse) {
                // Splits the type into the top-byte flag and the low 24-bit command. For example
                // 0x010003F4 gives flag 0x01000000 and cmd_ex 1012, so the version reply is
                // recognised whatever flag bits are set. The broadcast uses cmd_ex as what.
                int flag = nType & ~0xFFFFFF;
                int cmd_ex = nType & 0x00FFFFFF;

                Log.i("MSG", "AUXResponse flag:" + flag + "  cmd_ex:" + cmd_ex);
                switch (cmd_ex) {
                    case 1012: {// 获取版本信息

                        if (!"".equals(pResponse) && !pResponse.equals("(null)")
                                && !pResponse.equals("(NULL)")) {
                            NetSDK_Version_config nVerCfg = new NetSDK_Version_config();
                            nVerCfg = (NetSDK_Version_config) nVerCfg.fromXML(pResponse);
                            sendMessage(cmd_ex, flag, 0, nVerCfg);
                        }
                    }
                        break;
                }
                return 0;
            }

            @Override
            public int VoiceData(int lVoiceComHandle, String pRecvDataBuffer, int dwBufSize,
                    byte byAudioFlag, FRAME_EXTDATA pUser) {
                return 0;
            }

            @Override
            public int ReplayData(long lPlayHandle, long dwDataTypeL, byte[] pData,
                    long dwDataLenL, FRAME_EXTDATA pExtData) {

                return 0;
            }

            @Override
            public int PlayActionEvent(int lHandle, int dwNotifyType, int nPlayMode, String pData) {

                return 0;
            }

            @Override
            public int Exception(int dwType, long lUserID, int lHandle) {
                return 0;
            }

            @Override
            public int EncodeAudio(int lType, int lPara1, int lPara2) {
                return 0;
            }

            @Override
            public int SerialData(int lUser, byte[] pRecvDataBuffer, int dwBufSize) {
                return 0;
            }

            @Override
            public int RecFileName(long lRealHandle, byte[] pRecFileNameBuf, int dwBufSize) {
                return 0;
            }

            // Receives media and messages from a direct RealPlay session. Type 0 is video and 1 is
            // audio, routed like mediaRecvCB; type 2 is a stream header that reopens the decode
            // port. After those branches the same type is also matched against the message codes,
            // mirroring msgRspCB.
            @Override
            public int RealData(long lPlayHandle, long dwDataTypeL, byte[] pData, long dwDataLenL,
                    FRAME_EXTDATA pExtData) {
                Log.w("MSG", "<<<<<<<<<<<<RealData>>>>>>>>>>");

                // Narrowing casts keep the low 32 bits, so a value above the int range wraps; for
                // example 2^32 + 5 becomes 5.
                int dwDataType = (int) dwDataTypeL;
                int nDataLen = (int) dwDataLenL;

                int port = -1;
                // port stays -1 when there is no device, and the video and audio branches then
                // pass -1 to the decoder.
                if (dev != null) {
                    if (dev.m_play) {
                        port = dev.m_port;
                    } else {
                        port = dev.m_replay_port_id;
                    }
                }

                if (dwDataTypeL == 0L) {
                    Log.w("MSG", "RealData::AP 0000");
                    // Here the key-frame flag and timestamp come from the extension data, not from
                    // separate parameters as in mediaRecvCB.
                    int isKey = pExtData.getbIsKey();
                    if (pc != null && nDataLen > 0) {
                        // 视频
                        int ret = pc.InputVideoDataAgent(port, pData, nDataLen, isKey,
                                (int) pExtData.getTimestamp());
                        if (ret != 0) {
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata video is failed.");

                    }
                } else if (dwDataTypeL == 1L) {
                    Log.w("MSG", "RealData::AP 1111");
                    if (pc != null && nDataLen > 0) {
                        // 音频
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is success," + "nDataLen="
                                + nDataLen);
                        pc.InputAudioDataAgent(port, pData, nDataLen, (int) pExtData.getTimestamp());
                    } else {
                        Log.w("MSG", "mediaRecvCB-->recvdata audio is failed.");
                    }
                } else if (dwDataTypeL == 2L) {
                    // 解析头数据
                    Log.w("MSG", "RealData::AP 2222");

                    // The header path needs a device to own the port, so with no device it returns
                    // -1 before freeing or allocating anything.
                    if (dev == null) {
                        return -1;
                    }
                    if (dev.m_port != -1) {
                        pc.StopAgent(dev.m_port);
                        pc.FreeProtAgent(dev.m_port);
                        dev.m_port = -1;
                    }

                    // The header is copied into a native-order buffer and rewound to 0 before
                    // parsing.
                    ByteBuffer byteBuffer = ByteBuffer.allocate((int) dwDataLenL);
                    byteBuffer.order(ByteOrder.nativeOrder());
                    byteBuffer.put(pData, 0, (int) dwDataLenL);
                    byteBuffer.rewind();

                    NetSDK_STREAM_AV_PARAM param = (NetSDK_STREAM_AV_PARAM) NetSDK_STREAM_AV_PARAM
                            .createObjectByByteBuffer(byteBuffer);

                    dev.m_port = pc.GetProtAgent();
                    if (dev.m_port < 0) {
                        Log.e("sdk", "GetProtAgent failed...");
                        return -1;
                    }

                    Log.i("zjd", "VideoParam=" + param.getVideoParam().toString());
                    // Converts the header into the TPS_VIDEO_PARAM layout that OpenStreamAgent
                    // receives. Arrays.copyOf pads with zeros or truncates the codec name to 32
                    // bytes and the config data to 256, so a 4-byte codec name becomes those 4
                    // bytes plus 28 zeros.
                    TPS_VIDEO_PARAM v = new TPS_VIDEO_PARAM();
                    v.setStream_index(0);
                    v.setVideo_encoder(Arrays.copyOf(param.getVideoParam().getCodec().getBytes(),
                            32));
                    v.setWidth(param.getVideoParam().getWidth());
                    v.setHeight(param.getVideoParam().getHeight());
                    // The frame rate field is fixed at 25, and the intra-frame rate is four times
                    // the header's frame rate: a header rate of 15 gives 60.
                    v.setFramerate(25);
                    v.setIntraframerate(param.getVideoParam().getFramerate() * 4);
                    v.setBitrate(param.getVideoParam().getBitrate());

                    v.setConfig(Arrays.copyOf(param.getVideoParam().getVol_data().getBytes(),
                            256));
                    v.setConfig_len(param.getVideoParam().getVol_length());

                    // Builds a watch response on the device like the one the P2P watch reply
                    // supplies. nMediaType starts at 1 and is set to 257 if audio is added below.
                    dev.m_add_watch_rsp = new TPS_AddWachtRsp();
                    dev.m_add_watch_rsp.setnMediaType(1);
                    dev.m_add_watch_rsp.setVideoParam(v);

                    byte[] videoParm = v.objectToByteBuffer(ByteOrder.nativeOrder()).array();

                    // port, 设置码流信息
                    // 打开视频流
                    int ret = pc.OpenStreamAgent(dev.m_port, videoParm, videoParm.length, 0, 30);
                    if (ret != 0) {
                        Log.i("zjd", "Video OpenStreamAgent failed.");
                        return -1;
                    }
                    // Audio is set up only when the header flag is non-zero. The player takes bits
                    // per sample from the header, where the P2P path uses the reply's sample width
                    // field.
                    if (param.getbHaveAudio() != 0) {
                        Log.i("zjd", "AudioParam=" + param.getAudioParam().toString());
                        TPS_AUDIO_PARAM a = new TPS_AUDIO_PARAM();
                        a.setStream_index(0);
                        a.setAudio_encoder(Arrays.copyOf(param.getAudioParam().getCodec()
                                .getBytes(), 32));
                        a.setSamplerate(param.getAudioParam().getSamplerate());
                        a.setSamplebitswitdh(param.getAudioParam().getBitspersample());
                        a.setChannels(param.getAudioParam().getChannels());
                        a.setBitrate(param.getAudioParam().getBitrate());
                        a.setFramerate(param.getAudioParam().getFramerate());
                        dev.m_add_watch_rsp.setnMediaType(257);
                        dev.m_add_watch_rsp.setAudioParam(a);

                        byte[] audioParm = a.objectToByteBuffer(ByteOrder.nativeOrder()).array();

                        // port, 设置码流信息
                        // 打开音频流
                        ret = pc.OpenStreamAgent(dev.m_port, audioParm, audioParm.length, 1, 30);
                        if (ret != 0) {
                            Log.i("zjd", "Audio OpenStreamAgent failed.");
                            return -1;
                        }
                        AudioPlayer audio = dev.m_audio;

                        // With no audio player this returns -1 after the audio stream is opened
                        // but before m_play is set and PlayAgent is called.
                        if (audio == null) {
                            return -1;
                        }

                        AudioPlayer.MyAudioParameter myAudioParameter = new AudioPlayer.MyAudioParameter(
                                param.getAudioParam().getSamplerate(), param.getAudioParam()
                                        .getChannels(), param.getAudioParam().getBitspersample());
                        audio.initAudioParameter(myAudioParameter);
                    }

                    // Marks live play so later frames go to m_port, then starts decoding on it.
                    dev.m_play = true;
                    pc.PlayAgent(dev.m_port, 0);

                }

                // dwDataType is the same narrowed value checked above. The media types 0, 1 and 2
                // match none of these cases, so media data passes through the switch untouched.
                switch (dwDataType) {
                    case 8193: {
                        // Same handling as the binary login reply in msgRspCB: only a payload of
                        // exactly UserRight.SIZE bytes notifies loginSuccess.
                        if (pData != null && nDataLen == UserRight.SIZE) {
                            // 登录返回成功
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            UserRight ts = (UserRight) UserRight.createObjectByByteBuffer(byteBuffer);

                            Log.i("MSG", "msgRspCB-->login is success,UserRight" + ts.toString());
                            sendMyToast("msgRspCB-->login is suc");

                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.loginSuccess();
                                }
                            }

                        }
                    }
                        break;
                    case 8194: {
                        if (pData != null && nDataLen > 0) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            // 获取错误码
                            int err = byteBuffer.getInt();
                            Log.w("MSG", "msgRspCB-->login is failed, err=" + err);
                            sendMyToast("msgRspCB-->login is failed, err=" + err);
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.loginFail();
                                }
                            }

                        } else {
                            Log.w("MSG", "msgRspCB-->login is failed, pData=null");
                            sendMyToast("msgRspCB-->login is failed, pData=null");
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playFail();
                                }
                            }
                        }
                    }
                        break;
                    case 8195: {
                        // 返回设备列表
                        Device device = new Device();
                        List<Device> lst = (List<Device>) device.fromXML(pData, "DeviceList");

                        if (lst != null && lst.size() > 0) {
                            Log.i("MSG", "msgRspCB-->recv device list is success:" + lst.toString());
                            sendMyToast("msgRspCB-->recv device list is success");
                            m_modifyUserPwdDev = lst.get(0);
                            if (lst.get(0).getDevType() == 0xc8) {
                                sendMyToast("设备ID:" + lst.get(0).getDevId());
                            }
                        } else {
                            Log.w("MSG", "msgRspCB-->recv device list is failed.");
                            sendMyToast("msgRspCB-->recv device list is failed");
                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playFail();
                                }
                            }

                        }

                    }
                        break;

                    case 8196: {
                        // Same watch handling as msgRspCB: the port is reopened, video and
                        // optional audio streams are opened with negative-only failure checks, and
                        // PlayAgent starts.
                        if (pData != null && nDataLen == TPS_AddWachtRsp.SIZE) {

                            // 打开监视器
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_AddWachtRsp ts = (TPS_AddWachtRsp) TPS_AddWachtRsp.createObjectByByteBuffer(byteBuffer);
                            if (ts == null || ts.getnResult() != 0) {
                                Log.w("MSG", "msgRspCB-->addWatch is failed.");
                                if (weakIGuardianCallback != null) {
                                    IGuardianCallback igCallback = weakIGuardianCallback.get();
                                    if (igCallback != null) {
                                        igCallback.playFail();
                                    }
                                }

                                break;
                            }

                            if (weakIGuardianCallback != null) {
                                IGuardianCallback igCallback = weakIGuardianCallback.get();
                                if (igCallback != null) {
                                    igCallback.playSuccess();
                                }
                            }
                            String _devID = new String(ts.getSzDevId()).trim();
                            sendMyToast("msgRspCB-->addWatch is success,devid=" + _devID);
                            Log.w("MSG", "msgRspCB-->addWatch is success," + ts.toString());

                            if (dev == null) {
                                return -1;
                            }
                            if (dev.m_port != -1) {
                                pc.StopAgent(dev.m_port);
                                pc.FreeProtAgent(dev.m_port);
                                dev.m_port = -1;
                            }
                            dev.m_port = pc.GetProtAgent();

                            if (dev.m_port < 0) {
                                Log.e("sdk", "GetProtAgent failed...");
                                return -1;
                            }

                            // 打开视频流
                            TPS_VIDEO_PARAM video = ts.getVideoParam();
                            byte[] videoParm = video.objectToByteBuffer(ByteOrder.nativeOrder())
                                    .array();

                            int ret = pc.OpenStreamAgent(dev.m_port, videoParm, videoParm.length,
                                    0, 25);
                            if (ret < 0) {
                                Log.e("sdk", "OpenStreamAgent video failed...");
                                return -1;
                            }

                            // 打开音频流
                            if (ts.hasAudio()) {
                                TPS_AUDIO_PARAM audio = ts.getAudioParam();
                                byte[] audioParm = audio.objectToByteBuffer(ByteOrder.nativeOrder())
                                        .array();
                                ret = pc.OpenStreamAgent(dev.m_port, audioParm, audioParm.length,
                                        1, 20);
                                if (ret < 0) {
                                    Log.e("sdk", "OpenStreamAgent audio failed...");
                                    return -1;
                                }
                                if (dev.m_audio != null) {
                                    AudioPlayer.MyAudioParameter myAudioParameter = new AudioPlayer.MyAudioParameter(
                                            ts.getAudioParam().getSamplerate(), ts.getAudioParam()
                                                    .getChannels(), ts.getAudioParam()
                                                    .getSamplebitswitdh());
                                    dev.m_audio.initAudioParameter(myAudioParameter);
                                    Log.i("Audio", "Audio is init....");
                                } else {
                                    Log.w("Audio", "Audio isn't init....");
                                }

                            }

                            dev.m_play = true;
                            pc.PlayAgent(dev.m_port, 0);

                        }

                    }
                        break;
                    case 8199: {
                        if (pData != null && nDataLen == TPS_TALKRsp.SIZE) {
                            // 打开对讲
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_TALKRsp ts = (TPS_TALKRsp) TPS_TALKRsp.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_TALKRsp@" + ts.toString());
                            final String _devID = new String(ts.getSzDevId()).trim();
                            dev.m_audio.addRecordCallback(new AudioPlayer.MyRecordCallback() {

                                @Override
                                public void recvRecordData(byte[] data, int length, int reserver) {
                                    TPS_AudioData audioData = new TPS_AudioData(length, data,
                                            reserver);
                                    if (fb != null) {
                                        fb.InputAudioDataAgent(_devID, audioData.objectToByteBuffer(
                                                ByteOrder.nativeOrder()).array());
                                    }
                                }
                            });

                            TPS_AUDIO_PARAM audioParm = ts.getAudioParam();
                            if (audioParm != null) {
                                if (ts.getnResult() == 0) {
                                    if ("G711".compareToIgnoreCase(new String(audioParm
                                            .getAudio_encoder()).trim()) == 0) {
                                        stopAllVoice();
                                        dev.m_audio.startTalk();
                                    } else {
                                        sendMyToast("打开对讲失败-不支持的音频编码格式(非G711格式)");
                                    }

                                } else {
                                    sendMyToast("打开对讲失败");
                                }

                            }

                        }

                    }
                        break;
                    case 8200: {
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_RSP_TALK_CLOSE@" + ts.toString());

                            if (ts.getnResult() == 0) {
                                dev.m_audio.removeRecordCallback();
                                dev.m_audio.startOutAudio();
                                sendMyToast("关闭对讲成功");
                            } else {
                                sendMyToast("关闭对讲失败");
                            }

                        }
                        Log.i("talk", "TPS_MSG_RSP_TALK_CLOSE-->" + nDataLen);
                    }
                        break;
                    case 8207: {
                        if (pData != null && nDataLen == TPS_NotifyInfo.SIZE) {
                            ByteBuffer byteBuffer = ByteBuffer.allocate(nDataLen);
                            byteBuffer.order(ByteOrder.nativeOrder());
                            byteBuffer.put(pData, 0, nDataLen);
                            byteBuffer.rewind();
                            TPS_NotifyInfo ts = (TPS_NotifyInfo) TPS_NotifyInfo.createObjectByByteBuffer(byteBuffer);
                            Log.i("MSG", "msgRspCallBack-->TPS_MSG_REC_STOP#TPS_NotifyInfo@"
                                    + ts.toString());
                            String _devID = new String(ts.getSzDevId()).trim();
                            if (_devID != null) {
                                if (ts.getnResult() == 0) {
                                    Log.i("MSG", _devID + "已停止录像");
                                }
                            }
                        }

                    }
                        break;

                    case 8236: {
                        // Only the listener is told here; unlike msgRspCB, no handler broadcast
                        // follows.
                        sendMyToast("TPS_MSG_P2P_OFFLINE");

                        if (weakIGuardianCallback != null) {
                            IGuardianCallback igCallback = weakIGuardianCallback.get();
                            if (igCallback != null) {
                                igCallback.p2pOffline();
                            }
                        }

                    }
                        break;

                    case 8204: {
                        // P2P初始化失败
                        sendMyToast("TPS_MSG_P2P_INIT_FAILED");
                    }
                        break;
                    case 8205: {
                        // 获取当前设备的ID
                        Log.w("MSG", "TPS_MSG_P2P_SELF_ID.");

                    }
                        break;
                    case 8206: {

                        sendMyToast("TPS_MSG_P2P_CONNECT_OK");

                    }
                        break;
                    case 8237: {
                        sendMyToast("TPS_MSG_P2P_NVR_OFFLINE");

                    }
                        break;
                    case 8239: {
                        sendMyToast("TPS_MSG_P2P_NVR_CH_ONLINE");

                    }
                        break;
                    case 8238: {
                        sendMyToast("TPS_MSG_P2P_NVR_CH_OFFLINE");

                    }
                        break;

                    case 8208: {

                        sendMyToast("TPS_MSG_RSP_START_ALERTOR_BIND");

                    }
                        break;
                    case 8210: {

                        sendMyToast("TPS_MSG_RSP_GET_ALERTOR_LIST_FAILED");

                    }
                        break;

                }

                return 0;
            }

        });

        fb.setDirectConnectCallbackFunc();

        // 解码库调用
        if (pc != null) {
            // Returns early when pc is already set, so the decode agent and its callback are set
            // up only on the first initSdk call.
            Log.i("MSG", "testDemo PlayCtrlAgent is null... " + " end");
            return;
        }

        pc = PlayCtrlAgent.getInstance();
        pc.setIPlayCtrlAgentCB(new PlayCtrlAgent.IPlayCtrlAgentCB() {
            // Receives decoded output. Only video chunks larger than 40 bytes with positive width
            // and height are drawn. Each one is wrapped in a new FrameBuffer of the reported size
            // that points at the decoder's array, and is handed to the current render; audio and
            // small chunks are only logged.
            @Override
            public int decDataCB(int nPort, byte[] pDecData, int nSize, int nWidth, int nHeight, int nTimestamp, int nType,
                    int nFrameRate, int nIsVideo, byte[] pUser) {

                if (nSize > 40) {
                    if (nIsVideo == 1) {
                        if (nWidth > 0 && nHeight > 0) {
                            FrameBuffer buf = new FrameBuffer(nWidth, nHeight);
                            // The render is read into a local once because destroyRender can set
                            // dev.m_render to null. The null check and the use then see the same
                            // value.
                            OpenglesRender _glRender = dev.m_render;
                            if (_glRender != null) {
                                Log.v("MSG", "_glRender is not null...suc");
                                buf.fData = pDecData;
                                _glRender.updateView(buf);
                            } else {
                                Log.e("MSG", "_glRender is null...fail");
                            }
                        }

                    }
                    Log.i("MSG", "decDataCB-->data is success:" + "nSize=" + nSize);
                } else {
                    Log.i("MSG", "decDataCB-->data is fail");
                }

                return 0;
            }
        });

        Log.i("MSG", "testDemo is end...");

    }

    // 停止音频输出
    public void stopAllVoice() {
        // Only dev is checked; dev.m_audio is created by initGLView together with dev.
        if (dev != null) {
            dev.m_audio.stopOutAudio();
        }
    }

    /**
     * Logs in through the P2P agent on port 80 and, when the call returns 0, immediately requests
     * video through playVideo. A non-zero code is reported to the listener as playFail, not
     * loginFail.
     */
    public void loginCamera(String name, String pwd, String devId) {

        // 登录操作
        loginAgent = fb.LoginAgent(name, pwd, devId, (short) 80);
        if (loginAgent != 0) {
            sendMyToast("登录失败，错误代码：" + loginAgent);
            if (weakIGuardianCallback != null) {
                IGuardianCallback igCallback = weakIGuardianCallback.get();
                if (igCallback != null) {
                    igCallback.playFail();
                }
            }
        } else {
            playVideo(devId);// 登陆后直接播放
        }
    }

    /**
     * Stops device audio. If a decode port is open it also stops the watch and talk sessions for
     * the device and frees the port. The render is dropped in every case, so drawing again needs a
     * new initGLView.
     */
    public void closeOneVideo() {
        stopAllVoice();
        // 停止视频播放
        if (fb != null && pc != null && (dev != null && dev.m_port >= 0)) {
            fb.StopWatchAgent(dev.m_devId);
            fb.StopTalkAgent(dev.m_devId);
            pc.StopAgent(dev.m_port);
            pc.FreeProtAgent(dev.m_port);
            dev.m_port = -1;
        }
        destroyRender();
    }

    public void closeApVideo() {
        // Stops the direct session for the stored login_id. The decode port is freed only when the
        // SDK reports 0; on any other result it stays allocated.
        int ret = fb.StopRealPlay(login_id);
        Log.e("dfc", "dev========================stopRealPlay ret =" + ret);
        if (ret == 0) {
            // 停止视频播放
            if (dev.m_port >= 0) {
                pc.StopAgent(dev.m_port);
                pc.FreeProtAgent(dev.m_port);
                dev.m_port = -1;
            }
        }
    }

    private void onGetVideoParamConfig(String devId, NetSDK_Media_Video_Config cfg) {

    }

    /**
     * Turns on alarm delivery for the device, then requests the stream with the device's stream
     * index; the stream itself is set up when the reply reaches msgRspCB or RealData. A return of
     * 0 or -110 is accepted, and any other code is reported as playFail.
     */
    public void playVideo(String dId) {
        fb.SetAutoRecvAlm(dId, 1);// 设置接收报警
        if (loginAgent == 0) {
            sendMyToast("登录成功开始请求视频");
            // 请求视频
            int ret = getInstance().getFb().AddWatchAgent(dId,
                    dev.m_stream, 0);
            if (ret != 0 && ret != -110) {
                sendMyToast("5550293" + ":请求视频流失败，ret=" + ret);
                if (weakIGuardianCallback != null) {
                    IGuardianCallback igCallback = weakIGuardianCallback.get();
                    if (igCallback != null) {
                        igCallback.playFail();
                    }
                }
            }
        } else {
            sendMyToast("请先登录" + "5550293");
            if (weakIGuardianCallback != null) {
                IGuardianCallback igCallback = weakIGuardianCallback.get();
                if (igCallback != null) {
                    igCallback.playFail();
                }
            }
        }
    }

    /**
     * 搜索设备
     */
    public void startSearchDev() {

        // Runs on a worker thread because the search sleeps 5 seconds between start and stop. It
        // calls the agent's StartSearchDev directly, not this class's, so isSearch and
        // m_cat_dev_map stay as they were, and hits are handled according to the current isSearch.
        SearchDevThread thread = new SearchDevThread();
        thread.start();
    }

    /**
     * A failed start is reported as playFail, but the thread still sleeps and then stops the
     * search.
     */
    private class SearchDevThread extends Thread {
        @Override
        public void run() {
            try {

                int lResult = getInstance().getFb().StartSearchDev();
                if (lResult != 0) {
                    sendMyToast("AP 搜索设备列表失败：" + lResult);
                    if (weakIGuardianCallback != null) {
                        IGuardianCallback igCallback = weakIGuardianCallback.get();
                        if (igCallback != null) {
                            igCallback.playFail();
                        }
                    }

                }

                Thread.sleep(5000);

                getInstance().getFb().StopSearchDev();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the address, the PTZ port (used as the login port), the video port and the first
     * account's credentials into fields that realPlay and StatusEvent read later, then logs in.
     * The entry must list at least one account. Results from -100000 to -1 return -1; any other
     * value is returned as the login id, so -7 gives -1 while -200000 is returned unchanged.
     */
    public long loginDev(NetSDK_IPC_ENTRY entry, boolean ap) {
        this.isPlay = ap;
        ip = entry.getLanCfg().getIPAddress();
        port = entry.getStreamCfg().getPtzPort();
        videoPort = entry.getStreamCfg().getVideoPort();
        NetSDK_UserAccount account = entry.getUserCfg().getAccounts()[0];
        user = account.getUserName();
        pwd = account.getPassword();
        login_id = getInstance().getFb().LoginDev(ip, port, user, pwd);
        sendMyToast("AP IP：" + ip);
        if (login_id <= -1 && login_id >= -100000) {
            sendMyToast("AP登录失败，错误代码：" + login_id);
            if (weakIGuardianCallback != null) {
                IGuardianCallback igCallback = weakIGuardianCallback.get();
                if (igCallback != null) {
                    igCallback.playFail();
                }
            }
            return -1;
        }
        return login_id;
    }

    /**
     * Set by loginDev and placed in the video info request by realPlay.
     */
    private int videoPort;

    private String user;

    private String pwd;

    private int port;

    private String ip;

    /**
     * Overwritten by each loginDev, so StatusEvent and closeApVideo act only on the latest direct
     * login.
     */
    private long login_id;

    /**
     * Set from loginDev's ap argument and checked by StatusEvent before it starts playback; starts
     * as true.
     */
    private boolean isPlay = true;

    /**
     * Creates a separate AudioPlayer whose captured audio is sent to the session identified by
     * loginId, not stored on dev. The RealPlay request runs on a new thread so the caller is not
     * blocked. A result of 0 counts as failure on this path and is reported as playFail.
     */
    public void realPlay(final long loginId) {
        AudioPlayer audio = new AudioPlayer(1);
        audio.addRecordCallback(new AudioPlayer.MyRecordCallback() {

            @Override
            public void recvRecordData(byte[] data, int length, int reserver) {
                TPS_AudioData audiodata = new TPS_AudioData(length, data, reserver);
                getInstance()
                        .getFb()
                        .RealInputAudioDataAgent(loginId,
                                audiodata.objectToByteBuffer(ByteOrder.nativeOrder()).array());
            }
        });

        final NetSDK_USER_VIDEOINFO info = new NetSDK_USER_VIDEOINFO();
        info.setbIsTcp(0);
        info.setnVideoPort(videoPort);
        info.setnVideoChannle(0);
        new Thread(new Runnable() {

            @Override
            public void run() {
                long ret = getInstance().getFb().RealPlay(loginId, info);
                Log.e("dfc", "realplayret ----------------" + ret);
                if (ret == 0) {
                    sendMyToast("AP请求视频流失败，realPlay=" + ret);
                    if (weakIGuardianCallback != null) {
                        IGuardianCallback igCallback = weakIGuardianCallback.get();
                        if (igCallback != null) {
                            igCallback.playFail();
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Writes msg to logcat under the class tag and shows nothing on screen, so every sendMyToast
     * call above produces log output only.
     */
    private void sendMyToast(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Envelope placed in Message.obj when a handler needs the device id together with the parsed
     * payload.
     */
    public static class MsgObject {
        public Object recvObj;
        public String devID;
        public Object reserveObj;
    }

    /**
     * Builds a separate Message for each Handler, because Android lets a Message sit in only one
     * queue at a time. Every handler gets the same obj reference, so receivers share one parsed
     * object. With no handlers registered the broadcast is dropped.
     */
    public static void sendMessage(int what, int arg1, int arg2, Object recvObj) {
        if (!m_lstHandler.isEmpty()) {
            for (Handler h : m_lstHandler) {
                Message msg = h.obtainMessage();
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.what = what;
                msg.obj = recvObj;
                h.sendMessage(msg);
            }
        }
    }

}
