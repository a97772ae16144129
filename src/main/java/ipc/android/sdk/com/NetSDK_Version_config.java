/*
 * Parses a version-info XML element into a new object whose single field holds the element's
 * FileSystemVersion attribute. fromXML returns null when either the inherited XStream or the input
 * is null. Otherwise it returns whatever XStream builds, not this instance.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_Version_config extends AbstractDataSerialBase {
	public String fileSystemVersion;

	/**
	 * No constructor registers the converter or alias, so they exist only from the first call here
	 * onward; each call registers them again.
	 */
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new InnerConverter());
			mXStream.alias("VersionInfo", NetSDK_Version_config.class);
			// With the alias and converter in place, a VersionInfo root yields a fresh instance
			// carrying only that one attribute.
			msg = mXStream.fromXML(str);
		}
		return msg;
	}

	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_Version_config.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_Version_config cfg = (NetSDK_Version_config) arg0;
			writer.addAttribute("FileSystemVersion", cfg.fileSystemVersion);
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_Version_config cfg = new NetSDK_Version_config();
			cfg.fileSystemVersion = reader.getAttribute("FileSystemVersion");
			return cfg;
		}
	}
}
