/*
 * Carries one platform connection setting as a single TopseeConfig child under a PlatformConfig
 * root, in both directions. fromXML and toXMLString register the inner converter and the root
 * alias before each XStream call, so the converter alone decides the element layout. toXMLString
 * may also prepend the inherited default header.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_PlatformConfig extends AbstractDataSerialBase{
	/**
	 * This may be null on a new object. Marshalling then fills it with an empty TopseeConfig, so
	 * writing also changes the object being written.
	 */
	public TopseeConfig config;
	
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("PlatformConfig", NetSDK_PlatformConfig.class);
			msg = mXStream.fromXML(str);
		}
		return msg;
	}

	public String toXMLString() {
		String str = null;
		if (mXStream != null) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("PlatformConfig", NetSDK_PlatformConfig.class);
			str = mXStream.toXML(this);
			if (str != null) {
				if ((mIsAddHead) && (!haveHead(str))) {
					str = mDefaultHead + str;
				}
			}
		}
		return str;
	}

	public class TopseeConfig{
		public String Enable;
		public String Server;
		public String Port;
		public String Username;
		public String Password;
	}
	
	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_PlatformConfig.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_PlatformConfig net_config = (NetSDK_PlatformConfig) arg0;
			// Replacing null here means a config with no values still writes an empty TopseeConfig
			// element instead of failing on the field reads.
			if(net_config.config == null) net_config.config = new TopseeConfig();
			// An unset value is left out, and reads back as null.
			writer.startNode("TopseeConfig");
			if (net_config.config.Enable != null) writer.addAttribute("Enable", net_config.config.Enable);
			if (net_config.config.Server != null) writer.addAttribute("Server", net_config.config.Server);
			if (net_config.config.Port != null) writer.addAttribute("Port", net_config.config.Port);
			if (net_config.config.Username != null) writer.addAttribute("Username", net_config.config.Username);
			if (net_config.config.Password != null) writer.addAttribute("Password", net_config.config.Password);
			writer.endNode();
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_PlatformConfig config = new NetSDK_PlatformConfig();
			// Steps into the first child without checking its name, so whatever element comes
			// first supplies the values. Any attribute it lacks stays null.
			reader.moveDown();
			config.config = new TopseeConfig();
			config.config.Enable = reader.getAttribute("Enable");
			config.config.Server = reader.getAttribute("Server");
			config.config.Port = reader.getAttribute("Port");
			config.config.Username = reader.getAttribute("Username");
			config.config.Password = reader.getAttribute("Password");
			return config;
		}
	}
}
