/*
 * Device entry with an id and a numeric type, read from XML attributes by a custom XStream
 * converter. Each instance registers that converter on its inherited serializer.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class Device extends AbstractDataSerialBase {
	private String devId;
	private int devType;

	public Device() {
		// so that the base class's fromXML(pData, "DeviceList") reads the DevId and DevType attributes
		mXStream.registerConverter(new InnerConverter());
	}

	public String getDevId() {
		return devId;
	}

	public int getDevType() {
		return devType;
	}

	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(Device.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			Device dev = (Device) arg0;
			// Only the two attributes are written; the element has no children.
			writer.addAttribute("DevId", dev.devId);
			writer.addAttribute("DevType", String.valueOf(dev.devType));
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			// Uses the no-argument constructor, which also registers a converter on the new
			// object's own serializer.
			Device dev = new Device();
			dev.devId = reader.getAttribute("DevId");
			// A missing or non-numeric DevType makes Integer.parseInt throw NumberFormatException,
			// so the whole read fails.
			dev.devType = Integer.parseInt(reader.getAttribute("DevType"));
			return dev;
		}
	}
}
