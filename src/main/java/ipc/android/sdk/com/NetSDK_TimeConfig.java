/*
 * Maps a device time setting to and from the attributes of a RESPONSE_PARAM root element, with no
 * child elements. fromXML and toXMLString register the converter and alias before calling XStream.
 * toXMLString then collapses doubled underscores, which restores RESPONSE_PARAM, prints the text
 * and may prepend the inherited header.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_TimeConfig extends AbstractDataSerialBase implements Cloneable{
	/**
	 * These start as empty strings, but parsing overwrites each with the attribute value. A
	 * missing attribute therefore becomes null, except UTCTime.
	 */
	public String TimeZone = "",UTCTime = "",Year = "",Month = "",Day = "",Hour = "",Minute = "",Second = "";
	
	/**
	 * Makes a shallow copy, which is enough because every field is an immutable string.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new TimeConfigConverter());
			mXStream.alias("RESPONSE_PARAM", NetSDK_TimeConfig.class);
			msg =  mXStream.fromXML(str);
		}
		return msg;
	}

	public String toXMLString() {
		String str = null;
		if (mXStream != null) {
			mXStream.registerConverter(new TimeConfigConverter());
			mXStream.alias("RESPONSE_PARAM", NetSDK_TimeConfig.class);
			str = mXStream.toXML(this);
			if (str != null) {
				str = str.replaceAll("__", "_");
				System.out.println(str);
				if ((mIsAddHead) && (!haveHead(str))) {
					str = mDefaultHead + str;
				}
			}
		}
		return str;
	}

	class TimeConfigConverter implements Converter{
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_TimeConfig.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_TimeConfig cfg = (NetSDK_TimeConfig) arg0;
			// All eight values are written onto the root element itself.
			writer.addAttribute("TimeZone", cfg.TimeZone);
			writer.addAttribute("UTCTime", cfg.UTCTime);
			writer.addAttribute("Year", cfg.Year);
			writer.addAttribute("Month", cfg.Month);
			writer.addAttribute("Day", cfg.Day);
			writer.addAttribute("Hour", cfg.Hour);
			writer.addAttribute("Minute", cfg.Minute);
			writer.addAttribute("Second", cfg.Second);
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_TimeConfig cfg = new NetSDK_TimeConfig();
			// A root with another name gives null, not an object with defaults.
			if(!reader.getNodeName().equals("RESPONSE_PARAM")){
				return null;
			}
			cfg.TimeZone = reader.getAttribute("TimeZone");
			cfg.UTCTime = reader.getAttribute("UTCTime");
			// Only UTCTime is guarded. Without a UTCTime attribute the field still holds "", while
			// a missing Year, for example, leaves Year null.
			if(cfg.UTCTime == null){
				cfg.UTCTime = "";
			}
			cfg.Year = reader.getAttribute("Year");
			cfg.Month = reader.getAttribute("Month");
			cfg.Day = reader.getAttribute("Day");
			cfg.Hour =reader.getAttribute("Hour");
			cfg.Minute = reader.getAttribute("Minute");
			cfg.Second =reader.getAttribute("Second");
			return cfg;
		}
	}
}
