package ipc.android.sdk.com;

public class NetSDK_USER_VIDEOINFO extends AbstractDataSerialBase {
	private int bIsTcp;
	private int nVideoPort;
	private int nVideoChannle;

	public int getbIsTcp() {
		return bIsTcp;
	}

	public void setbIsTcp(int bIsTcp) {
		this.bIsTcp = bIsTcp;
	}

	public int getnVideoPort() {
		return nVideoPort;
	}

	public void setnVideoPort(int nVideoPort) {
		this.nVideoPort = nVideoPort;
	}

	public int getnVideoChannle() {
		return nVideoChannle;
	}

	public void setnVideoChannle(int nVideoChannle) {
		this.nVideoChannle = nVideoChannle;
	}
}
