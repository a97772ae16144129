/*
 * Both forms are parsed from sample XML, edited, written and parsed again. The user list is
 * written as a whole through one account, and the encode config through its own
 * getEncodeXMLString. Either form must survive the round trip with its entry order and values
 * intact.
 */
package ipc.android.sdk.com;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The XML forms of the password screen (203/223) and the video settings screen (501/523). */
public class XmlFormsTest {

	@Test
	public void userConfigListReadsBackWhatItWrites() {
		// fromXML on bytes yields one NetSDK_UserAccount per Account element, in document order.
		List<NetSDK_UserAccount> in = (List<NetSDK_UserAccount>) new NetSDK_UserAccount().fromXML(
				("<UserConfig><Account UserName=\"admin\" Password=\"abc123\"/>"
						+ "<Account UserName=\"guest\" Password=\"guest\"/></UserConfig>").getBytes());
		assertEquals(2, in.size());
		NetSDK_UserAccount admin = in.get(0);
		// The password contains &, < and >, so the round trip only passes if the writer escapes
		// them and the reader unescapes them.
		admin.setPassword("n&w<pw>");
		List<AbstractDataSerialBase> lst = new ArrayList<AbstractDataSerialBase>(in);
		// The whole list is written through one account with addHead(false); the guest entry must
		// come back unchanged beside the edited one.
		admin.addHead(false);
		String xml = admin.toXMLString(lst, "UserConfig");

		List<NetSDK_UserAccount> out = (List<NetSDK_UserAccount>) new NetSDK_UserAccount().fromXML(xml.getBytes());
		assertEquals(2, out.size());
		assertEquals("admin", out.get(0).getUserName());
		assertEquals("n&w<pw>", out.get(0).getPassword());
		assertEquals("guest", out.get(1).getUserName());
		assertEquals("guest", out.get(1).getPassword());
	}

	@Test
	public void encodeConfigReadsBackAndCloneIsIndependent() {
		NetSDK_Media_Video_Config cfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(
				"<EncodeConfig><Encode Stream=\"1\" Resolution=\"1080P\" Initquant=\"50\" BitRate=\"2048\""
						+ " BitRateControl=\"VBR\" FrameRate=\"25\"/><Encode Stream=\"2\" Resolution=\"VGA\""
						+ " Initquant=\"40\" BitRate=\"512\" BitRateControl=\"CBR\" FrameRate=\"15\"/></EncodeConfig>");
		// The asserts on cfg below show that clone copies the list and its entries: editing and
		// removing in the clone leaves cfg at two entries with its VGA values.
		NetSDK_Media_Video_Config edit = (NetSDK_Media_Video_Config) cfg.clone();
		NetSDK_Media_Video_Config.EncodeConfig e = edit.encode.EncodeList.get(1);
		e.Resolution = "QVGA";
		e.BitRate = "256";
		// Removing stream 1 leaves only the edited stream 2, whose untouched fields (Initquant 40,
		// CBR, 15) must still read back.
		edit.encode.EncodeList.remove(0);
		assertEquals(2, cfg.encode.EncodeList.size());
		assertEquals("VGA", cfg.encode.EncodeList.get(1).Resolution);
		assertEquals("512", cfg.encode.EncodeList.get(1).BitRate);

		edit.addHead(false);
		NetSDK_Media_Video_Config back = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config()
				.fromXML(edit.getEncodeXMLString());
		assertEquals(1, back.encode.EncodeList.size());
		NetSDK_Media_Video_Config.EncodeConfig b = back.encode.EncodeList.get(0);
		assertEquals("2", b.Stream);
		assertEquals("QVGA", b.Resolution);
		assertEquals("40", b.Initquant);
		assertEquals("256", b.BitRate);
		assertEquals("CBR", b.BitRateControl);
		assertEquals("15", b.FrameRate);

		// cfg never had addHead(false) called on it, and its output still parses to both entries.
		String withHead = cfg.getEncodeXMLString();
		assertEquals(2, ((NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(withHead))
				.encode.EncodeList.size());
	}
}
