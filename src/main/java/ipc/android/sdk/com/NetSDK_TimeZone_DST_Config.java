/*
 * Maps time mode, time zone, NTP server and daylight saving settings to and from a TimeConfig
 * element. The two top-level values travel as root attributes, and the NTP and DST groups each
 * travel as a child element with their own attributes. fromXML and toXMLString register the
 * converter and root alias before each XStream call. toXMLString also collapses doubled
 * underscores, prints the text and may prepend the inherited header.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;
import android.os.Build;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class NetSDK_TimeZone_DST_Config extends AbstractDataSerialBase implements Cloneable{
	public String TimeMode = "",TimeZone = "";
	public NTPConfig ntp;
	public DST dst;
	
	/**
	 * Creating both groups here lets the converter read and write their fields without null
	 * checks.
	 */
	public NetSDK_TimeZone_DST_Config(){
		ntp = new NTPConfig();
		dst = new DST();
	}
	
	/**
	 * Copies ntp and dst as well, since super.clone alone would leave both objects sharing them.
	 * Returns null if cloning fails.
	 */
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

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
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
			NetSDK_TimeZone_DST_Config cfg = (NetSDK_TimeZone_DST_Config) arg0;
			writer.addAttribute("TimeMode", cfg.TimeMode);
			writer.addAttribute("TimeZone", cfg.TimeZone);
			
			// The output is a TimeConfig root holding the two attributes, then an NTPConfig child
			// and a DST child, in that order.
			writer.startNode("NTPConfig");
			writer.addAttribute("ServerIP", cfg.ntp.ServerIP);
			writer.addAttribute("ServerPort", cfg.ntp.ServerPort);
			writer.addAttribute("RefreshInterval", cfg.ntp.RefreshInterval);
			writer.endNode();
			
			writer.startNode("DST");
			writer.addAttribute("Enable", cfg.dst.Enable);
			writer.addAttribute("StartTime", cfg.dst.StartTime);
			writer.addAttribute("EndTime", cfg.dst.EndTime);
			writer.addAttribute("Delta", cfg.dst.Delta);
			writer.endNode();
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_TimeZone_DST_Config cfg = new NetSDK_TimeZone_DST_Config();
			// A root with another name gives null.
			if(!reader.getNodeName().equals("TimeConfig")){
				return null;
			}
			cfg.TimeMode = reader.getAttribute("TimeMode");
			cfg.TimeZone = reader.getAttribute("TimeZone");
			// Children may come in any order. An absent NTPConfig or DST child leaves that group
			// at its empty-string defaults, while a present child with a missing attribute sets
			// that field to null. Other children are skipped.
			while (reader.hasMoreChildren()) {
				reader.moveDown();
				if(reader.getNodeName().equals("NTPConfig")){
					cfg.ntp.ServerIP = reader.getAttribute("ServerIP");
					cfg.ntp.ServerPort = reader.getAttribute("ServerPort");
					cfg.ntp.RefreshInterval = reader.getAttribute("RefreshInterval");
				}else if(reader.getNodeName().equals("DST")){
					cfg.dst.Enable = reader.getAttribute("Enable");
					cfg.dst.StartTime = reader.getAttribute("StartTime");
					cfg.dst.EndTime = reader.getAttribute("EndTime");
					cfg.dst.Delta = reader.getAttribute("Delta");
				}
				reader.moveUp();
			}
			return cfg;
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
