/*
 * Stand-in for the vendor's native decoder (PlayCtrlAgent): 16 decoder ports; a playing port turns each
 * video frame it is given into a "decoded" picture of the stream's size (YUV 4:2:0, width*height*3/2 bytes,
 * filled from the frame's bytes) and hands it to decDataCB on the caller's thread; audio is handed on as is.
 */
package ipc.android.sdk.impl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Each fake port must pass through GetProtAgent, then OpenStreamAgent (type 0 reads width, height
 * and frame rate from bytes 36 to 47, type 1 marks audio), then PlayAgent, which needs an opened
 * stream, before either Input method hands anything on; StopAgent and FreeProtAgent undo these
 * steps. Port state is guarded by the instance lock, but the callback runs outside it.
 */
public class PlayCtrlAgent {

    public interface IPlayCtrlAgentCB {
        int decDataCB(int nPort, byte[] pDecData, int nSize, int nWidth, int nHeight, int nTimestamp, int nType,
                int nFrameRate, int nIsVideo, byte[] pUser);
    }

    static final int PORTS = 16;

    private static PlayCtrlAgent instance;

    public static synchronized PlayCtrlAgent getInstance() {
        if (instance == null) instance = new PlayCtrlAgent();
        return instance;
    }

    static class Port {
        boolean video, audio, playing;
        int width, height, frameRate;
    }

    private final Port[] ports = new Port[PORTS];
    private volatile IPlayCtrlAgentCB cb;

    private PlayCtrlAgent() {
    }

    public void setIPlayCtrlAgentCB(IPlayCtrlAgentCB cb) {
        this.cb = cb;
    }

    /** A free port, or -1 when all are taken. */
    public synchronized int GetProtAgent() {
        for (int i = 0; i < PORTS; i++) {
            if (ports[i] == null) {
                ports[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    public synchronized int FreeProtAgent(int port) {
        if (port(port) == null) return -1;
        ports[port] = null;
        return 0;
    }

    /** type 0: param is a TPS_VIDEO_PARAM (native order), whose width and height are kept; type 1: audio. */
    public synchronized int OpenStreamAgent(int port, byte[] param, int len, int type, int bufSize) {
        Port p = port(port);
        if (p == null) return -1;
        if (type == 1) {
            p.audio = true;
            return 0;
        }
        if (type != 0 || param == null || len < 48 || param.length < 48) return -2;
        ByteBuffer b = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        int width = b.getInt(36), height = b.getInt(40), frameRate = b.getInt(44);
        if (width <= 0 || height <= 0) return -3;
        p.video = true;
        p.width = width;
        p.height = height;
        p.frameRate = frameRate;
        return 0;
    }

    public synchronized int PlayAgent(int port, int mode) {
        Port p = port(port);
        if (p == null || !(p.video || p.audio)) return -1;
        p.playing = true;
        return 0;
    }

    public synchronized int StopAgent(int port) {
        Port p = port(port);
        if (p == null) return -1;
        p.playing = false;
        return 0;
    }

    public int InputVideoDataAgent(int port, byte[] data, int len, int isKey, int timestamp) {
        int width, height, frameRate;
        synchronized (this) {
            Port p = port(port);
            if (p == null || !p.playing || !p.video || data == null || len <= 0 || len > data.length) return -1;
            width = p.width;
            height = p.height;
            frameRate = p.frameRate;
        }
        byte[] pic = new byte[width * height * 3 / 2];
        int filled = Math.min(len, pic.length);
        System.arraycopy(data, 0, pic, 0, filled);
        while (filled < pic.length) {
            int n = Math.min(filled, pic.length - filled);
            System.arraycopy(pic, 0, pic, filled, n);
            filled += n;
        }
        IPlayCtrlAgentCB c = cb;
        if (c != null) c.decDataCB(port, pic, pic.length, width, height, timestamp, 0, frameRate, 1, null);
        return 0;
    }

    public int InputAudioDataAgent(int port, byte[] data, int len, int timestamp) {
        synchronized (this) {
            Port p = port(port);
            if (p == null || !p.playing || !p.audio || data == null || len <= 0 || len > data.length) return -1;
        }
        byte[] pcm = Arrays.copyOf(data, len);
        IPlayCtrlAgentCB c = cb;
        if (c != null) c.decDataCB(port, pcm, len, 0, 0, timestamp, 0, 0, 0, null);
        return 0;
    }

    private Port port(int port) {
        return port >= 0 && port < PORTS ? ports[port] : null;
    }
}
