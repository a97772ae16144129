package ipc.android.sdk.com;

import android.annotation.TargetApi;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_TimeConfig extends AbstractDataSerialBase implements Cloneable{
	public String TimeZone = "",UTCTime = "",Year = "",Month = "",Day = "",Hour = "",Minute = "",Second = "";
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@TargetApi(9)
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
			NetSDK_TimeConfig ptz = (NetSDK_TimeConfig) arg0;
			writer.addAttribute("TimeZone", ptz.TimeZone);
			writer.addAttribute("UTCTime", ptz.UTCTime);
			writer.addAttribute("Year", ptz.Year);
			writer.addAttribute("Month", ptz.Month);
			writer.addAttribute("Day", ptz.Day);
			writer.addAttribute("Hour", ptz.Hour);
			writer.addAttribute("Minute", ptz.Minute);
			writer.addAttribute("Second", ptz.Second);
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_TimeConfig ptz = new NetSDK_TimeConfig();
			if(!reader.getNodeName().equals("RESPONSE_PARAM")){
				return null;
			}
			ptz.TimeZone = reader.getAttribute("TimeZone");
			ptz.UTCTime = reader.getAttribute("UTCTime");
			if(ptz.UTCTime == null){
				ptz.UTCTime = "";
			}
			ptz.Year = reader.getAttribute("Year");
			ptz.Month = reader.getAttribute("Month");
			ptz.Day = reader.getAttribute("Day");
			ptz.Hour =reader.getAttribute("Hour");
			ptz.Minute = reader.getAttribute("Minute");
			ptz.Second =reader.getAttribute("Second");
			return ptz;
		}
	}
}
