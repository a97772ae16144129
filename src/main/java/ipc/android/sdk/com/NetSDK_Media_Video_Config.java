/*
 * Video encode settings held as a list of per-stream entries, read from and written to XML through
 * a custom XStream converter. The root element is aliased EncodeConfig and maps to this class. The
 * converter turns each Encode child into one EncodeConfig with six string attributes. clone copies
 * the list and its entries, so edits to a copy leave the original unchanged.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Media_Video_Config extends AbstractDataSerialBase implements Cloneable {
	public Encode encode;

	public NetSDK_Media_Video_Config() {
		encode = new Encode();
	}

	public Object clone() {
		NetSDK_Media_Video_Config cfg = null;
		try {
			// The shallow copy would share encode, so a new Encode is built and filled with cloned
			// entries. The string fields can be shared because strings are immutable.
			cfg = (NetSDK_Media_Video_Config) super.clone();
			cfg.encode = new Encode();
			for (EncodeConfig e : encode.EncodeList) {
				cfg.encode.EncodeList.add((EncodeConfig) e.clone());
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			cfg = null;
		}
		return cfg;
	}

	public Object fromXML(String str) {
		Object msg = null;
		// Returns null when there is no serializer or no input string.
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("EncodeConfig", NetSDK_Media_Video_Config.class);
			msg = mXStream.fromXML(str);
		}
		return msg;
	}

	public String getEncodeXMLString() {
		String str = null;
		if (mXStream != null) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("EncodeConfig", NetSDK_Media_Video_Config.class);
			str = mXStream.toXML(this);
			// The default head is prepended only when mIsAddHead is set and haveHead finds no head
			// in the output.
			if ((str != null) && (mIsAddHead) && (!haveHead(str))) {
				str = mDefaultHead + str;
			}
		}
		return str;
	}

	public static class Encode {
		public List<EncodeConfig> EncodeList = new ArrayList<EncodeConfig>();
	}

	public static class EncodeConfig implements Cloneable {
		public String Stream, Resolution, Initquant, BitRate, BitRateControl, FrameRate;

		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_Media_Video_Config.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_Media_Video_Config cfg = (NetSDK_Media_Video_Config) arg0;
			// Example: two entries give an EncodeConfig root holding two Encode elements, each
			// carrying all six attributes in this order.
			for (EncodeConfig e : cfg.encode.EncodeList) {
				writer.startNode("Encode");
				writer.addAttribute("Stream", e.Stream);
				writer.addAttribute("Resolution", e.Resolution);
				writer.addAttribute("Initquant", e.Initquant);
				writer.addAttribute("BitRate", e.BitRate);
				writer.addAttribute("BitRateControl", e.BitRateControl);
				writer.addAttribute("FrameRate", e.FrameRate);
				writer.endNode();
			}
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_Media_Video_Config cfg = new NetSDK_Media_Video_Config();
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				// Child elements other than Encode are skipped. moveUp still runs for them, so the
				// reader stays at the right level.
				if (reader.getNodeName().equals("Encode")) {
					EncodeConfig e = new EncodeConfig();
					e.Stream = reader.getAttribute("Stream");
					e.Resolution = reader.getAttribute("Resolution");
					e.Initquant = reader.getAttribute("Initquant");
					e.BitRate = reader.getAttribute("BitRate");
					e.BitRateControl = reader.getAttribute("BitRateControl");
					e.FrameRate = reader.getAttribute("FrameRate");
					cfg.encode.EncodeList.add(e);
				}
				reader.moveUp();
			}
			return cfg;
		}
	}
}
