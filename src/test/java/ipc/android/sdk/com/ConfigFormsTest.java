/*
 * Each device configuration class is written to XML, and where it has one to its binary form, then
 * read back into a new object; the test compares the result with the original. The simple classes
 * compare by toString, while the nested ones (platform, storage, time) are checked field by field.
 * Media capabilities are only parsed from a CapList attribute string. The GB2312 helpers are
 * tested in both directions, between text and a hex string of its bytes.
 */
package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteOrder;

import org.junit.Test;

/** The device configuration classes as a library: each form reads back what it writes. */
public class ConfigFormsTest {

	@Test
	public void lanConfigXmlAndBinary() {
		NetSDK_LANConfig c = new NetSDK_LANConfig();
		c.setMACAddress("00:11:22:33:44:55");
		c.setDhcpEnable(1);
		c.setIPAddress("127.0.0.2");
		c.setNetMask("255.0.0.0");
		c.setGateWay("127.0.0.1");
		c.setDNS1("8.8.8.8");
		c.setDNS2("8.8.4.4");
		// Taken once, so both the XML and the binary read-back are compared with the same text.
		String expected = c.toString();
		assertEquals(expected, new NetSDK_LANConfig().fromXML(c.toXMLString()).toString());
		assertEquals(expected, NetSDK_LANConfig.createObjectByByteBuffer(
				c.objectToByteBuffer(ByteOrder.nativeOrder())).toString());
	}

	@Test
	public void serialNumberXmlAndBinary() {
		NetSDK_IPCSERIAUMNConfig c = new NetSDK_IPCSERIAUMNConfig();
		c.setSerialNumber("SN000001");
		c.setPLATFORMID("PF7");
		c.setP2PID("IPCAM-000001");
		String expected = c.toString();
		assertEquals(expected, new NetSDK_IPCSERIAUMNConfig().fromXML(c.toXMLString()).toString());
		assertEquals(expected, NetSDK_IPCSERIAUMNConfig.createObjectByByteBuffer(
				c.objectToByteBuffer(ByteOrder.nativeOrder())).toString());
	}

	@Test
	public void platformConfigXml() {
		NetSDK_PlatformConfig c = new NetSDK_PlatformConfig();
		// TopseeConfig is an inner class, so it needs an outer instance to be built from.
		c.config = c.new TopseeConfig();
		c.config.Enable = "1";
		c.config.Server = "push.example";
		c.config.Port = "8000";
		c.config.Username = "u";
		c.config.Password = "p";
		NetSDK_PlatformConfig r = (NetSDK_PlatformConfig) new NetSDK_PlatformConfig().fromXML(c.toXMLString());
		assertEquals("1", r.config.Enable);
		assertEquals("push.example", r.config.Server);
		assertEquals("8000", r.config.Port);
		assertEquals("u", r.config.Username);
		assertEquals("p", r.config.Password);

		// an unset config is written empty and reads back unset
		r = (NetSDK_PlatformConfig) new NetSDK_PlatformConfig().fromXML(new NetSDK_PlatformConfig().toXMLString());
		assertNull(r.config.Server);
	}

	@Test
	public void storageInfoXml() {
		NetSDK_Storage_Info s = new NetSDK_Storage_Info();
		for (String name : new String[] { "sd0", "usb0" }) {
			NetSDK_Storage_Info.DeviceInfo d = s.new DeviceInfo();
			d.DevName = name;
			d.Mounted = "1";
			d.Total = "100";
			d.Used = "40";
			d.Free = "60";
			d.Percent = "40";
			s.m_dev_list.add(d);
		}
		NetSDK_Storage_Info r = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(s.toXMLString());
		// Two devices go in, and checking the second proves the list keeps its order and does not
		// merge entries.
		assertEquals(2, r.m_dev_list.size());
		NetSDK_Storage_Info.DeviceInfo d = r.m_dev_list.get(1);
		assertEquals("usb0", d.DevName);
		assertEquals("1", d.Mounted);
		assertEquals("100", d.Total);
		assertEquals("40", d.Used);
		assertEquals("60", d.Free);
		assertEquals("40", d.Percent);
	}

	@Test
	public void timeConfigsXml() {
		NetSDK_TimeConfig t = new NetSDK_TimeConfig();
		t.TimeZone = "GMT+08";
		t.UTCTime = "1509494400";
		t.Year = "2017";
		t.Month = "11";
		t.Day = "1";
		t.Hour = "8";
		t.Minute = "30";
		t.Second = "5";
		NetSDK_TimeConfig rt = (NetSDK_TimeConfig) new NetSDK_TimeConfig().fromXML(t.toXMLString());
		// The fields are joined with "|" so that one assertion checks all eight, in order.
		assertEquals("GMT+08|1509494400|2017|11|1|8|30|5", rt.TimeZone + "|" + rt.UTCTime + "|" + rt.Year + "|"
				+ rt.Month + "|" + rt.Day + "|" + rt.Hour + "|" + rt.Minute + "|" + rt.Second);

		NetSDK_TimeZone_DST_Config z = new NetSDK_TimeZone_DST_Config();
		z.TimeMode = "NTP";
		z.TimeZone = "GMT+08";
		z.ntp.ServerIP = "pool.ntp.org";
		z.ntp.ServerPort = "123";
		z.ntp.RefreshInterval = "3600";
		z.dst.Enable = "1";
		z.dst.StartTime = "3-2-0-2";
		z.dst.EndTime = "11-1-0-2";
		z.dst.Delta = "60";
		NetSDK_TimeZone_DST_Config rz = (NetSDK_TimeZone_DST_Config) new NetSDK_TimeZone_DST_Config()
				.fromXML(z.toXMLString());
		assertEquals("NTP|GMT+08|pool.ntp.org|123|3600|1|3-2-0-2|11-1-0-2|60", rz.TimeMode + "|" + rz.TimeZone
				+ "|" + rz.ntp.ServerIP + "|" + rz.ntp.ServerPort + "|" + rz.ntp.RefreshInterval + "|"
				+ rz.dst.Enable + "|" + rz.dst.StartTime + "|" + rz.dst.EndTime + "|" + rz.dst.Delta);
	}

	@Test
	public void mediaCapabilityFromCapList() {
		// Entries of a CapList are split on ";" and their fields on ","; the second video entry's
		// eleven values map in order to resolution through is_default.
		NetSDK_Media_Capability c = (NetSDK_Media_Capability) new NetSDK_Media_Capability().fromXML(
				"<RESPONSE_PARAM><VideoCap CapList=\"1080P,H264,0,2048,512,4096,25,1,30,VBR,1;"
						+ "VGA,H264,1,512,128,1024,15,1,25,CBR,0\"/>"
						+ "<AudioCap CapList=\"G711,1,16,8000,64,1\"/></RESPONSE_PARAM>");
		assertEquals(2, c.videoCaps.size());
		NetSDK_Media_Capability.VideoCap v = c.videoCaps.get(1);
		assertEquals("VGA|H264|1|512|128|1024|15|1|25|CBR|0", v.resolution + "|" + v.codec + "|"
				+ v.stream_type + "|" + v.bit_rate + "|" + v.min_bit_rate + "|" + v.max_bit_rate + "|"
				+ v.frame_rate + "|" + v.min_frame_rate + "|" + v.max_frame_rate + "|" + v.bit_rate_control
				+ "|" + v.is_default);
		assertEquals(1, c.audioCaps.size());
		// 8000 is the fourth value of the audio list, so sample_rate is read from that position.
		assertEquals("8000", c.audioCaps.get(0).sample_rate);
	}

	@Test
	public void gb2312BothWays() {
		// "zhong wen" is d6d0 cec4 in GB2312
		assertEquals("41422d7a", NetSDK_Gb2312Conversion.gb2312ToString("AB-z"));
		// The hex form has two lowercase digits per byte, so "AB-z" is the four bytes 41 42 2d 7a;
		// stringToGb2312 turns that hex back into text.
		assertEquals("AB-z", NetSDK_Gb2312Conversion.stringToGb2312("41422d7a"));
		assertEquals("d6d0cec4", NetSDK_Gb2312Conversion.gb2312ToString("\u4e2d\u6587"));
		assertEquals("\u4e2d\u6587", NetSDK_Gb2312Conversion.stringToGb2312("d6d0cec4"));
		// Mixes one-byte and two-byte characters in one string, so the hex must be split on byte
		// pairs whatever the character widths.
		assertEquals("A\u4e2d1", NetSDK_Gb2312Conversion.stringToGb2312(NetSDK_Gb2312Conversion.gb2312ToString("A\u4e2d1")));
	}
}
