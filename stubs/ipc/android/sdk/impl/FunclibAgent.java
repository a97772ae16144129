/*
 * Stand-in for the vendor's native camera SDK (FunclibAgent): P2P, LAN/AP and configuration calls,
 * answered from cameras simulated in memory (state from stubs/cameras.xml, or the file named by the
 * system property stub.cameras). Calls return at once; replies follow ~30 ms later on the SDK's own
 * thread through the registered callbacks. Binary structs are written in native byte order.
 */
package ipc.android.sdk.impl;

import ipc.android.sdk.com.FRAME_EXTDATA;
import ipc.android.sdk.com.NetSDK_IPC_ENTRY;
import ipc.android.sdk.com.NetSDK_LANConfig;
import ipc.android.sdk.com.NetSDK_USER_VIDEOINFO;
import ipc.android.sdk.com.NetSDK_UserAccount;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class FunclibAgent {

    public interface IFunclibAgentCB {
        int msgRspCB(int nMsgType, byte[] pData, int nDataLen);
        void logMsgCB(int level, String szout);
        int cmdRspCB(int nMsgType, String devId, String xml);
        int mediaRecvCB(byte[] pDevId, int nMediaType, byte[] pFrameData, int nDataLen, int isKey, double timestamp);
    }

    public interface IDirectConnectCB {
        int SearchIPC(int nCount, int nIndex, NetSDK_IPC_ENTRY nIpcEntry);
        int StatusEvent(int lUser, int nStateCode, String pResponse);
        int AUXResponse(int lUser, int nType, String pResponse);
        int VoiceData(int lVoiceComHandle, String pRecvDataBuffer, int dwBufSize, byte byAudioFlag, FRAME_EXTDATA pUser);
        int ReplayData(long lPlayHandle, long dwDataType, byte[] pData, long dwDataLen, FRAME_EXTDATA pExtData);
        int PlayActionEvent(int lHandle, int dwNotifyType, int nPlayMode, String pData);
        int Exception(int dwType, long lUserID, int lHandle);
        int EncodeAudio(int lType, int lPara1, int lPara2);
        int SerialData(int lUser, byte[] pRecvDataBuffer, int dwBufSize);
        int RecFileName(long lRealHandle, byte[] pRecFileNameBuf, int dwBufSize);
        int RealData(long lPlayHandle, long dwDataType, byte[] pData, long dwDataLen, FRAME_EXTDATA pExtData);
    }

    static final long REPLY_MS = 30;
    static final int FLAG_ERR = 0x01000000;   // result flag, top byte of the reply code
    static final int ERR_ACCOUNT = 1;         // 8194 error code: no such user or wrong password

    private static FunclibAgent instance;

    public static synchronized FunclibAgent getInstance() {
        if (instance == null) instance = new FunclibAgent();
        return instance;
    }

    private final ScheduledExecutorService sdk = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "FunclibAgent-sdk");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Camera> cameras = new LinkedHashMap<>();
    private final Map<Long, Login> logins = new HashMap<>();
    private final Map<Long, Play> plays = new HashMap<>();
    private final List<ScheduledFuture<?>> search = new ArrayList<>();
    private final AtomicLong handles = new AtomicLong(1);  // login and play handles share one sequence
    private volatile IFunclibAgentCB cb;
    private volatile IDirectConnectCB dcb;

    static class Camera {
        String uid, serial, type;
        int ptzPort, videoPort;
        final Map<String, Element> defaults = new HashMap<>();  // root name -> document as in the data file
        final Map<String, Element> docs = new HashMap<>();      // root name -> current document
        boolean loggedIn;
        ScheduledFuture<?> watch;
    }

    static class Login {
        long handle;
        Camera cam;
        volatile boolean sending;
        volatile int progress, state;   // upgrade: percent sent; 0 idle/sending, 1 sent, -1 failed
    }

    static class Play {
        Login login;
        ScheduledFuture<?> frames;
    }

    /** One encode stream of a camera, as it will be sent. */
    static class Stream {
        int index, width, height, fps, gop, bitrate;
        String codec;
    }

    interface FrameSink { void frame(byte[] data, boolean key, int ts); }

    private FunclibAgent() {
        String path = System.getProperty("stub.cameras", "stubs/cameras.xml");
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            for (Element e : children(root, "Camera")) {
                Camera c = new Camera();
                c.uid = e.getAttribute("Uid");
                c.serial = e.getAttribute("Serial");
                c.type = e.getAttribute("DeviceType");
                c.ptzPort = Integer.parseInt(e.getAttribute("PtzPort"));
                c.videoPort = Integer.parseInt(e.getAttribute("VideoPort"));
                for (Element d : children(e, null)) c.defaults.put(d.getTagName(), d);
                restore(c);
                cameras.put(c.uid, c);
            }
        } catch (Exception e) {
            System.err.println("FunclibAgent stand-in: cannot read cameras from " + path + ": " + e);
        }
    }

    /** Starts the SDK: every camera begins from the data file's state. */
    public synchronized int initAgent() {
        for (Camera c : cameras.values()) restore(c);
        return 0;
    }

    public void setIFunclibAgentCB(IFunclibAgentCB cb) { this.cb = cb; }

    public void setIDirectConnectCB(IDirectConnectCB cb) { this.dcb = cb; }

    public int setDirectConnectCallbackFunc() { return 0; }

    // ---------------------------------------------------------------- P2P

    public synchronized int StartP2P(String uid) {
        if (cam(uid) == null) return -1;
        msg(8206, notifyInfo(uid, 0));
        return 0;
    }

    public synchronized int LoginAgent(String user, String pwd, String uid, short port) {
        Camera c = cam(uid);
        if (c == null) return -1;
        c.loggedIn = account(c, user, pwd) != null;
        if (c.loggedIn) {
            ByteBuffer b = buf(48);
            b.put(Arrays.copyOf(bytes(user), 32)).putInt("admin".equals(user) ? 1 : 0)
                    .putInt(children(c.docs.get("EncodeConfig"), "Encode").size()).putInt(1).putInt(0);
            msg(8193, b.array());
        } else {
            msg(8194, buf(4).putInt(ERR_ACCOUNT).array());
        }
        return 0;
    }

    public synchronized int AddWatchAgent(final String uid, int stream, int channel) {
        Camera c = cam(uid);
        if (c == null) return -1;
        if (!c.loggedIn) return -2;
        stop(c.watch);
        c.watch = null;
        Stream s = stream(c, stream);
        ByteBuffer b = buf(444);
        b.put(Arrays.copyOf(bytes(uid), 64)).putInt(s == null ? -1 : 0).putInt(1);
        if (s != null) {
            b.putInt(s.index).put(Arrays.copyOf(bytes(s.codec), 32)).putInt(s.width).putInt(s.height)
                    .putInt(s.fps).putInt(s.gop).putInt(s.bitrate);   // config[256], config_len and audio stay 0
        }
        msg(8196, b.array());
        if (s != null) {
            final byte[] devId = Arrays.copyOf(bytes(uid), 64);
            c.watch = frames(s, (data, key, ts) -> {
                IFunclibAgentCB f = cb;
                if (f != null) f.mediaRecvCB(devId, 0, data, data.length, key ? 1 : 0, ts);
            });
        }
        return 0;
    }

    public synchronized int StopWatchAgent(String uid) {
        Camera c = cam(uid);
        if (c == null) return -1;
        stop(c.watch);
        c.watch = null;
        return 0;
    }

    public synchronized int StopTalkAgent(String uid) { return cam(uid) == null ? -1 : 0; }

    public synchronized int SetAutoRecvAlm(String uid, int enable) { return cam(uid) == null ? -1 : 0; }

    public synchronized int InputAudioDataAgent(String uid, byte[] data) { return cam(uid) == null || data == null ? -1 : 0; }

    // ---------------------------------------------------------------- P2P configuration

    public synchronized int GetP2PDevConfig(String uid, int code) {
        String root = code == 203 ? "UserConfig" : code == 305 ? "LANConfig" : code == 501 ? "EncodeConfig" : null;
        Camera c = cam(uid);
        if (c == null || root == null) return -1;
        Element d = c.docs.get(root);
        cmd(d == null ? code | FLAG_ERR : code, uid, d == null ? "" : xml(d));
        return 0;
    }

    public synchronized int SetP2PDevConfig(String uid, int code, String xml) {
        String root = code == 223 ? "UserConfig" : code == 523 ? "EncodeConfig" : null;
        String child = code == 223 ? "Account" : "Encode";
        Camera c = cam(uid);
        if (c == null || root == null) return -1;
        Element d = parse(xml);
        boolean ok = d != null && root.equals(d.getTagName()) && !children(d, child).isEmpty();
        if (ok) c.docs.put(root, d);
        cmd(ok ? code : code | FLAG_ERR, uid, "");
        return 0;
    }

    public synchronized int P2PDevSystemControl(String uid, int code, String param) {
        Camera c = cam(uid);
        String xml = c == null ? null : control(c, code);
        if (xml == null) return -1;
        cmd(code, uid, xml);
        return 0;
    }

    public synchronized int ModifyDevPassword(String uid, String user, String pwd) {
        Camera c = cam(uid);
        if (c == null || user == null || pwd == null) return -1;
        for (Element a : children(c.docs.get("UserConfig"), "Account")) {
            if (user.equals(a.getAttribute("UserName"))) {
                a.setAttribute("Password", pwd);
                return 0;
            }
        }
        return -2;
    }

    /** Answer of a system control code, "" for one without data; null for an unknown code. */
    private String control(Camera c, int code) {
        switch (code) {
            case 1031: return c.docs.containsKey("RESPONSE_PARAM") ? xml(c.docs.get("RESPONSE_PARAM")) : "";
            case 1012: return c.docs.containsKey("VersionInfo") ? xml(c.docs.get("VersionInfo")) : "";
            case 1007: return "";
            case 1002: restore(c); return "";
            default: return null;
        }
    }

    // ---------------------------------------------------------------- LAN / AP

    public synchronized int StartSearchDev() {
        StopSearchDev();
        final int n = cameras.size();
        int i = 0;
        for (Camera c : cameras.values()) {
            final int index = i++;
            final NetSDK_IPC_ENTRY entry = entry(c);
            search.add(sdk.schedule(guard(() -> {
                IDirectConnectCB d = dcb;
                if (d != null) d.SearchIPC(n, index, entry);
            }), REPLY_MS * (index + 1), TimeUnit.MILLISECONDS));
        }
        return 0;
    }

    public synchronized int StopSearchDev() {
        for (ScheduledFuture<?> f : search) f.cancel(false);
        search.clear();
        return 0;
    }

    public synchronized long LoginDev(String ip, int port, String user, String pwd) {
        Camera cam = null;
        for (Camera c : cameras.values()) {
            Element lan = c.docs.get("LANConfig");
            if (lan != null && lan.getAttribute("IPAddress").equals(ip) && c.ptzPort == port) cam = c;
        }
        if (cam == null) return -1;
        if (account(cam, user, pwd) == null) return -2;
        final Login l = new Login();
        l.handle = handles.getAndIncrement();
        l.cam = cam;
        logins.put(l.handle, l);
        later(() -> {
            IDirectConnectCB d = dcb;
            if (d != null) d.StatusEvent((int) l.handle, 4, "");
        });
        return l.handle;
    }

    public synchronized long RealPlay(long handle, NetSDK_USER_VIDEOINFO info) {
        Login l = logins.get(handle);
        if (l == null || info == null) return 0;
        Stream s = stream(l.cam, 0);
        if (s == null) return 0;
        final long ph = handles.getAndIncrement();
        ByteBuffer h = buf(332);
        h.put(Arrays.copyOf(bytes(s.codec), 16)).putInt(s.width).putInt(s.height).putInt(s.fps).putInt(s.bitrate)
                .putInt(0);    // vol_length 0, vol_data[256] empty, bHaveAudio 0, audio block empty
        final byte[] header = h.array();
        later(() -> {
            IDirectConnectCB d = dcb;
            if (d != null) d.RealData(ph, 2, header, header.length, null);
        });
        Play p = new Play();
        p.login = l;
        p.frames = frames(s, (data, key, ts) -> {
            IDirectConnectCB d = dcb;
            if (d != null) d.RealData(ph, 0, data, data.length, new FRAME_EXTDATA(key ? 1 : 0, ts));
        });
        plays.put(ph, p);
        return ph;
    }

    /** Stops one play by its play handle, or every play of a login by the login handle. */
    public synchronized int StopRealPlay(long handle) {
        int stopped = 0;
        for (Map.Entry<Long, Play> e : new ArrayList<>(plays.entrySet())) {
            if (e.getKey() == handle || e.getValue().login.handle == handle) {
                stop(e.getValue().frames);
                plays.remove(e.getKey());
                stopped++;
            }
        }
        return stopped > 0 ? 0 : -1;
    }

    public synchronized int RealInputAudioDataAgent(long handle, byte[] data) {
        return (logins.containsKey(handle) || plays.containsKey(handle)) && data != null ? 0 : -1;
    }

    public synchronized int SystemControl(final long handle, final int code, String param) {
        Login l = logins.get(handle);
        final String xml = l == null ? null : control(l.cam, code);
        if (xml == null) return -1;
        later(() -> {
            IDirectConnectCB d = dcb;
            if (d != null) d.AUXResponse((int) handle, code, xml);
        });
        return 0;
    }

    /** Sends a firmware file to the camera in chunks, on the SDK thread, one chunk every 20 ms. */
    public synchronized int Upgrade(long handle, String path) {
        final Login l = logins.get(handle);
        if (l == null || path == null || l.sending) return -1;
        final File f = new File(path);
        final long size = f.length();
        final FileInputStream in;
        try {
            if (!f.isFile() || size == 0) return -2;
            in = new FileInputStream(f);
        } catch (IOException e) {
            return -2;
        }
        l.progress = 0;
        l.state = 0;
        l.sending = true;
        final byte[] chunk = new byte[(int) Math.max(16 * 1024, size / 50)];
        sdk.schedule(new Runnable() {
            long sent;

            @Override
            public void run() {
                try {
                    int n = in.read(chunk);
                    if (n < 0) throw new IOException("file ended after " + sent + " of " + size + " bytes");
                    sent += n;
                    l.progress = (int) Math.min(100, sent * 100 / size);
                    if (sent < size) {
                        sdk.schedule(this, 20, TimeUnit.MILLISECONDS);
                        return;
                    }
                    l.state = 1;
                } catch (IOException e) {
                    l.state = -1;
                }
                l.sending = false;
                try { in.close(); } catch (IOException ignored) { }
            }
        }, REPLY_MS, TimeUnit.MILLISECONDS);
        return 0;
    }

    public synchronized int GetUpgradeProgress(long handle) {
        Login l = logins.get(handle);
        return l == null ? -1 : l.progress;
    }

    public synchronized int GetUpgradeState(long handle) {
        Login l = logins.get(handle);
        return l == null ? -1 : l.state;
    }

    // ---------------------------------------------------------------- the simulated camera

    private Camera cam(String uid) { return uid == null ? null : cameras.get(uid); }

    private void restore(Camera c) {
        c.docs.clear();
        for (Map.Entry<String, Element> e : c.defaults.entrySet()) c.docs.put(e.getKey(), parse(xml(e.getValue())));
    }

    private static Element account(Camera c, String user, String pwd) {
        for (Element a : children(c.docs.get("UserConfig"), "Account")) {
            if (a.getAttribute("UserName").equals(user) && a.getAttribute("Password").equals(pwd)) return a;
        }
        return null;
    }

    /** Stream 0 (main) is the encode config's Stream "1", stream 1 (sub) its Stream "2". */
    private static Stream stream(Camera c, int index) {
        for (Element e : children(c.docs.get("EncodeConfig"), "Encode")) {
            if (!String.valueOf(index + 1).equals(e.getAttribute("Stream"))) continue;
            int[] size = size(e.getAttribute("Resolution"));
            if (size == null) return null;
            Stream s = new Stream();
            s.index = index;
            s.width = size[0];
            s.height = size[1];
            s.fps = toInt(e.getAttribute("FrameRate"), 25);
            s.gop = toInt(e.getAttribute("Initquant"), 50);
            s.bitrate = toInt(e.getAttribute("BitRate"), 0);
            s.codec = "H264";
            Element caps = c.docs.get("RESPONSE_PARAM");
            for (Element v : children(caps, "VideoCap")) {
                for (String cap : v.getAttribute("CapList").split(";")) {
                    String[] f = cap.split(",");
                    if (f.length > 2 && f[0].equalsIgnoreCase(e.getAttribute("Resolution")) && f[2].trim().equals(String.valueOf(index))) s.codec = f[1];
                }
            }
            return s;
        }
        return null;
    }

    private static int[] size(String res) {
        String[] names = {"1080P", "720P", "960P", "D1", "VGA", "360P", "CIF", "QVGA", "QCIF", "3MP", "4MP", "5MP"};
        int[][] sizes = {{1920, 1080}, {1280, 720}, {1280, 960}, {720, 576}, {640, 480}, {640, 360}, {352, 288},
                {320, 240}, {176, 144}, {2048, 1536}, {2560, 1440}, {2592, 1944}};
        for (int i = 0; i < names.length; i++) if (names[i].equalsIgnoreCase(res)) return sizes[i];
        String[] wh = res == null ? new String[0] : res.toLowerCase().split("x");
        return wh.length == 2 ? new int[] {toInt(wh[0], 0), toInt(wh[1], 0)} : null;
    }

    /**
     * Sends the stream's frames (an H.264-like start code and NAL type, then filler) at its frame rate,
     * kept between 10 and 25 per second; a key frame first and then every gop frames. Starts after the reply.
     */
    private ScheduledFuture<?> frames(final Stream s, final FrameSink sink) {
        final int fps = Math.max(10, Math.min(25, s.fps));
        final int gop = Math.max(1, s.gop);
        final int[] n = {0};
        return sdk.scheduleAtFixedRate(() -> {
            int i = n[0]++;
            boolean key = i % gop == 0;
            byte[] data = new byte[key ? 600 : 200 + (i * 37) % 200];
            for (int k = 5; k < data.length; k++) data[k] = (byte) (i + k);
            data[0] = data[1] = data[2] = 0;
            data[3] = 1;
            data[4] = (byte) (key ? 0x65 : 0x41);
            try {
                sink.frame(data, key, i * 1000 / fps);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, REPLY_MS + 1000 / fps, 1000 / fps, TimeUnit.MILLISECONDS);
    }

    private NetSDK_IPC_ENTRY entry(Camera c) {
        NetSDK_LANConfig lan = new NetSDK_LANConfig();
        Element l = c.docs.get("LANConfig");
        if (l != null) {
            lan.setMACAddress(l.getAttribute("MacAddress"));
            lan.setDhcpEnable(toInt(l.getAttribute("DHCP"), 0));
            lan.setIPAddress(l.getAttribute("IPAddress"));
            lan.setNetMask(l.getAttribute("Netmask"));
            lan.setGateWay(l.getAttribute("Gateway"));
            lan.setDNS1(l.getAttribute("DNS1"));
            lan.setDNS2(l.getAttribute("DNS2"));
        }
        List<NetSDK_UserAccount> accounts = new ArrayList<>();
        for (Element a : children(c.docs.get("UserConfig"), "Account")) {
            NetSDK_UserAccount u = new NetSDK_UserAccount();
            u.setUserName(a.getAttribute("UserName"));
            u.setPassword(a.getAttribute("Password"));
            accounts.add(u);
        }
        return new NetSDK_IPC_ENTRY(c.type, c.serial, lan, new NetSDK_IPC_ENTRY.StreamCfg(c.ptzPort, c.videoPort),
                new NetSDK_IPC_ENTRY.UserCfg(accounts.toArray(new NetSDK_UserAccount[0])));
    }

    // ---------------------------------------------------------------- replies and helpers

    private void later(Runnable r) { sdk.schedule(guard(r), REPLY_MS, TimeUnit.MILLISECONDS); }

    private void msg(final int type, final byte[] data) {
        later(() -> {
            IFunclibAgentCB f = cb;
            if (f != null) f.msgRspCB(type, data, data.length);
        });
    }

    private void cmd(final int type, final String uid, final String xml) {
        later(() -> {
            IFunclibAgentCB f = cb;
            if (f != null) f.cmdRspCB(type, uid, xml);
        });
    }

    /** A callback that throws is reported and does not stop the SDK thread. */
    private static Runnable guard(final Runnable r) {
        return () -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    private static void stop(ScheduledFuture<?> f) { if (f != null) f.cancel(false); }

    private static byte[] notifyInfo(String uid, int result) {
        return buf(1480).put(Arrays.copyOf(bytes(uid), 64)).putInt(result).array();
    }

    private static ByteBuffer buf(int size) { return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()); }

    private static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** The document element of an XML text, or null when it is not well-formed. */
    private static Element parse(String xml) {
        if (xml == null) return null;
        try {
            DocumentBuilder b = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler());   // quiet: a bad document is answered, not printed
            return b.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** Child elements of e with the given name (any name for null); none for a null e. */
    private static List<Element> children(Element e, String name) {
        List<Element> out = new ArrayList<>();
        for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(((Element) n).getTagName()))) out.add((Element) n);
        }
        return out;
    }

    /** Writes an element with its attributes, text and child elements. */
    private static String xml(Element e) {
        StringBuilder b = new StringBuilder("<").append(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            b.append(' ').append(a.getName()).append("=\"").append(escape(a.getValue())).append('"');
        }
        StringBuilder inner = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) inner.append(xml((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE && !n.getNodeValue().trim().isEmpty()) inner.append(escape(n.getNodeValue()));
        }
        return inner.length() == 0 ? b.append("/>").toString()
                : b.append('>').append(inner).append("</").append(e.getTagName()).append('>').toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
