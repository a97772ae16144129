/*
 * Read-only record of a networked device: its type, serial number, LAN settings, stream ports and
 * user accounts, all set in the constructor. The nested StreamCfg and UserCfg classes group the
 * ports and the accounts. MainActivity lists each entry's serial number together with its LAN IP
 * address.
 */
package ipc.android.sdk.com;

public class NetSDK_IPC_ENTRY extends AbstractDataSerialBase {
	private String deviceType;
	private String ipc_sn;
	private NetSDK_LANConfig lanCfg;
	private StreamCfg streamCfg;
	private UserCfg userCfg;

	public NetSDK_IPC_ENTRY(String deviceType, String ipc_sn, NetSDK_LANConfig lanCfg,
			StreamCfg streamCfg, UserCfg userCfg) {
		this.deviceType = deviceType;
		this.ipc_sn = ipc_sn;
		this.lanCfg = lanCfg;
		this.streamCfg = streamCfg;
		this.userCfg = userCfg;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getIpc_sn() {
		return ipc_sn;
	}

	public NetSDK_LANConfig getLanCfg() {
		return lanCfg;
	}

	public StreamCfg getStreamCfg() {
		return streamCfg;
	}

	public UserCfg getUserCfg() {
		return userCfg;
	}

	/**
	 * Holds the PTZ and video port numbers, fixed at construction.
	 */
	public static class StreamCfg {
		private int ptzPort;
		private int videoPort;

		public StreamCfg(int ptzPort, int videoPort) {
			this.ptzPort = ptzPort;
			this.videoPort = videoPort;
		}

		public int getPtzPort() {
			return ptzPort;
		}

		public int getVideoPort() {
			return videoPort;
		}
	}

	public static class UserCfg {
		private NetSDK_UserAccount[] accounts;

		/**
		 * The array is stored as given, not copied.
		 */
		public UserCfg(NetSDK_UserAccount[] accounts) {
			this.accounts = accounts;
		}

		public NetSDK_UserAccount[] getAccounts() {
			return accounts;
		}
	}
}
