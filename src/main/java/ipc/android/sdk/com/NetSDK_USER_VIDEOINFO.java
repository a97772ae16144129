/*
 * Holds three int values for a video connection: a TCP flag, a port and a channel. They are set
 * only through setters, and no getter or byte layout is declared here.
 */
package ipc.android.sdk.com;

public class NetSDK_USER_VIDEOINFO extends AbstractDataSerialBase {
	private int bIsTcp;
	private int nVideoPort;
	private int nVideoChannle;

	public void setbIsTcp(int bIsTcp) {
		this.bIsTcp = bIsTcp;
	}

	public void setnVideoPort(int nVideoPort) {
		this.nVideoPort = nVideoPort;
	}

	public void setnVideoChannle(int nVideoChannle) {
		this.nVideoChannle = nVideoChannle;
	}
}
