/*
 * Holds a list of storage device records, read from or written as DeviceInfo children of a
 * RESPONSE_PARAM root. The inner converter does the work both ways: on read it collects one record
 * per DeviceInfo child, and on write it emits one such child per list entry. clone copies the list
 * and each record, so the copy can be edited without touching the original.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Storage_Info extends AbstractDataSerialBase implements
		Cloneable {
	public List<DeviceInfo> m_dev_list;

	public NetSDK_Storage_Info() {
		m_dev_list = new ArrayList<DeviceInfo>();

	}

	/**
	 * Returns null if cloning fails. Each DeviceInfo clone is shallow, which is enough because its
	 * fields are immutable strings.
	 */
	public Object clone() {
		NetSDK_Storage_Info cfg = null;
		try {
			cfg = (NetSDK_Storage_Info) super.clone();
			// A new list is needed because super.clone copies only the reference; without it both
			// objects would share one list.
			cfg.m_dev_list = new ArrayList<NetSDK_Storage_Info.DeviceInfo>();
			for(DeviceInfo rec:m_dev_list){
				cfg.m_dev_list.add((DeviceInfo) rec.clone());
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			cfg = null;
		}
		return cfg;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
			msg = mXStream.fromXML(str);
		}
		return msg;
	}

	public String toXMLString() {
		String str = null;
		if (mXStream == null) {
			return null;
		}
		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("RESPONSE_PARAM", NetSDK_Storage_Info.class);
		str = mXStream.toXML(this);
		if (str != null) {
			if ((mIsAddHead) && (!haveHead(str))) {
				str = mDefaultHead + str;
			}
		}
		return str;
	}

	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_Storage_Info.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_Storage_Info dev = (NetSDK_Storage_Info) arg0;
			// An empty list writes a root element with no children.
			for (DeviceInfo info : dev.m_dev_list) {
				writer.startNode("DeviceInfo");
				writer.addAttribute("DevName", info.DevName);
				writer.addAttribute("Mounted", info.Mounted);
				writer.addAttribute("Total", info.Total);
				writer.addAttribute("Used", info.Used);
				writer.addAttribute("Free", info.Free);
				writer.addAttribute("Percent", info.Percent);

				writer.endNode();
			}
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_Storage_Info dev = new NetSDK_Storage_Info();
			// Any root other than RESPONSE_PARAM gives null. An empty root gives an object with an
			// empty list.
			if (reader.getNodeName().equals("RESPONSE_PARAM")) {
				while (reader.hasMoreChildren()) {
					reader.moveDown();
					// Other child names are skipped, but moveUp still runs so the loop goes on to
					// the next sibling. A missing attribute leaves its field null.
					if (reader.getNodeName().equals("DeviceInfo")) {
						DeviceInfo info = new DeviceInfo();
						info.DevName = reader.getAttribute("DevName");
						info.Mounted = reader.getAttribute("Mounted");
						info.Total = reader.getAttribute("Total");
						info.Used = reader.getAttribute("Used");
						info.Free = reader.getAttribute("Free");
						info.Percent = reader.getAttribute("Percent");
						dev.m_dev_list.add(info);
					}
					reader.moveUp();
				}
			} else {
				return null;
			}
			return dev;
		}
	}

	public class DeviceInfo implements Cloneable {
		public String DevName;
		public String Mounted;
		public String Total;
		public String Used;
		public String Free;
		public String Percent;

		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}
}
