package ipc.android.sdk.com;

import android.annotation.TargetApi;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_TimeZone_DST_Config extends AbstractDataSerialBase implements Cloneable{
	public String TimeMode = "",TimeZone = "";
	public NTPConfig ntp;
	public DST dst;
	
	public NetSDK_TimeZone_DST_Config(){
		ntp = new NTPConfig();
		dst = new DST();
	}
	
	public Object clone() {
		NetSDK_TimeZone_DST_Config cfg = null;
		try {
			cfg = (NetSDK_TimeZone_DST_Config) super.clone();
			cfg.ntp = (NTPConfig) ntp.clone();
			cfg.dst = (DST)dst.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			cfg = null;
		}
		return cfg;
	}

	@TargetApi(9)
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new TimeConfigConverter());
			mXStream.alias("TimeConfig", NetSDK_TimeZone_DST_Config.class);
			msg =  mXStream.fromXML(str);
		}
		return msg;
	}

	public String toXMLString() {
		String str = null;
		if (mXStream != null) {
			mXStream.registerConverter(new TimeConfigConverter());
			mXStream.alias("TimeConfig", NetSDK_TimeZone_DST_Config.class);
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
			return type.equals(NetSDK_TimeZone_DST_Config.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_TimeZone_DST_Config ptz = (NetSDK_TimeZone_DST_Config) arg0;
			writer.addAttribute("TimeMode", ptz.TimeMode);
			writer.addAttribute("TimeZone", ptz.TimeZone);
			
			writer.startNode("NTPConfig");
			writer.addAttribute("ServerIP", ptz.ntp.ServerIP);
			writer.addAttribute("ServerPort", ptz.ntp.ServerPort);
			writer.addAttribute("RefreshInterval", ptz.ntp.RefreshInterval);
			writer.endNode();
			
			writer.startNode("DST");
			writer.addAttribute("Enable", ptz.dst.Enable);
			writer.addAttribute("StartTime", ptz.dst.StartTime);
			writer.addAttribute("EndTime", ptz.dst.EndTime);
			writer.addAttribute("Delta", ptz.dst.Delta);
			writer.endNode();
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_TimeZone_DST_Config ptz = new NetSDK_TimeZone_DST_Config();
			if(!reader.getNodeName().equals("TimeConfig")){
				return null;
			}
			ptz.TimeMode = reader.getAttribute("TimeMode");
			ptz.TimeZone = reader.getAttribute("TimeZone");
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				if(reader.getNodeName().equals("NTPConfig")){
					ptz.ntp.ServerIP = reader.getAttribute("ServerIP");
					ptz.ntp.ServerPort = reader.getAttribute("ServerPort");
					ptz.ntp.RefreshInterval = reader.getAttribute("RefreshInterval");
				}else if(reader.getNodeName().equals("DST")){
					ptz.dst.Enable = reader.getAttribute("Enable");
					ptz.dst.StartTime = reader.getAttribute("StartTime");
					ptz.dst.EndTime = reader.getAttribute("EndTime");
					ptz.dst.Delta = reader.getAttribute("Delta");
				}
				reader.moveUp();
			}
			return ptz;
		}
	}

	public class NTPConfig implements Cloneable{
		public String ServerIP = "",ServerPort = "",RefreshInterval = "";
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	public class DST implements Cloneable{
		public String Enable = "",StartTime = "",EndTime = "",Delta = "";
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}
}
