/*
 * Turns a device's media capability reply into lists of video and audio capability records.
 * fromXML registers a custom converter and maps a RESPONSE_PARAM root to this class, then lets the
 * inherited XStream instance parse. The converter splits the CapList attribute of each VideoCap or
 * AudioCap element into records. Both toXMLString methods register the same converter and aliases,
 * serialize, collapse doubled underscores, print the text and may prepend the inherited default
 * header.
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

public class NetSDK_Media_Capability extends AbstractDataSerialBase {
	public static final int VIDEO_CAP_VBR_VBR = 0;
	public static final int VIDEO_CAP_VBR_CBR = 1;
	public static final int VIDEO_CAP_VBR_CVBR = 2;

	public static final int VIDEO_MAIN_STREAM = 0;
	public static final int VIDEO_SUB_STREAM = 1;

	/**
	 * The converter fills these lists in document order. On a new or parsed object they start
	 * empty rather than null.
	 */
	public List<VideoCap> videoCaps;
	public List<AudioCap> audioCaps;

	public NetSDK_Media_Capability() {
		this.videoCaps = new ArrayList<VideoCap>();
		this.audioCaps = new ArrayList<AudioCap>();
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public Object fromXML(String str) {
		Object msg = null;
		if ((mXStream != null) && (str != null)) {
			mXStream.registerConverter(new MediaVideoConfigConverter());
			mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
			msg = mXStream.fromXML(str);
		}
		return msg;
	}

	public String toXMLString() {
		String str = null;
		if (mXStream != null) {
			mXStream.registerConverter(new MediaVideoConfigConverter());
			mXStream.alias("UserConfig", List.class);
			mXStream.alias("RESPONSE_PARAM", NetSDK_Media_Capability.class);
			str = mXStream.toXML(this);
			if (str != null) {
				// XStream writes each underscore in a name as a double underscore. This turns them
				// back, so RESPONSE__PARAM comes out as RESPONSE_PARAM.
				str = str.replaceAll("__", "_");
				System.out.println(str);
				// The header is added only when the flag asks for it and haveHead reports none.
				if ((mIsAddHead) && (!haveHead(str))) {
					str = mDefaultHead + str;
				}
			}
		}
		return str;
	}

	/**
	 * Serializes the given list rather than this object. The list root takes the given name and
	 * each element of this class is named Account. Returns null when there is no XStream instance.
	 */
	public String toXMLString(List<AbstractDataSerialBase> lstAry, String rootName) {
		String str = null;
		if (mXStream == null) {
			return null;
		}
		mXStream.registerConverter(new MediaVideoConfigConverter());
		mXStream.alias(rootName, List.class);
		mXStream.alias("Account", NetSDK_Media_Capability.class);
		str = mXStream.toXML(lstAry);
		if (str != null) {
			str = str.replaceAll("__", "_");
			System.out.println(str);
			if ((mIsAddHead) && (!haveHead(str))) {
				str = mDefaultHead + str;
			}
		}
		return str;
	}

	class MediaVideoConfigConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_Media_Capability.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			// The root must be RESPONSE_PARAM. Any other root gives null, not an empty capability.
			NetSDK_Media_Capability cap = new NetSDK_Media_Capability();
			if (reader.getNodeName().equals("RESPONSE_PARAM")) {
				while (reader.hasMoreChildren()) {
					// Each child is entered and then left with moveUp, so the loop reaches the
					// next sibling. Children other than VideoCap and AudioCap are stepped over.
					reader.moveDown();
					// CapList holds ';'-separated entries, each a ','-separated field list; an entry
					// with too few fields is skipped
					if (reader.getNodeName().equals("VideoCap")) {
						String capList = reader.getAttribute("CapList");
						String[] caps = capList.split(";");
						for (String tmp : caps) {
							String[] params = tmp.split(",");
							// Fields after the eleventh are ignored. Because split drops trailing
							// empty strings, "a,b,c,d,e,f,g,h,i,j," gives only 10 parts and is
							// skipped.
							if (params.length < 11) continue;
							VideoCap vcap = new VideoCap();
							vcap.resolution = params[0];
							vcap.codec = params[1];
							vcap.stream_type = params[2];
							vcap.bit_rate = params[3];
							vcap.min_bit_rate = params[4];
							vcap.max_bit_rate = params[5];
							vcap.frame_rate = params[6];
							vcap.min_frame_rate = params[7];
							vcap.max_frame_rate = params[8];
							vcap.bit_rate_control = params[9];
							vcap.is_default = params[10];
							cap.videoCaps.add(vcap);
						}
					} else if (reader.getNodeName().equals("AudioCap")) {
						String capList = reader.getAttribute("CapList");
						String[] caps = capList.split(";");
						for (String tmp : caps) {
							String[] params = tmp.split(",");
							// The same rule applies with six fields. "a,b,c,d,e,f,g" keeps the
							// first six, while "a,b,c,d,e," splits into five and is dropped.
							if (params.length < 6) continue;
							AudioCap acap = new AudioCap();
							acap.codec = params[0];
							acap.channel = params[1];
							acap.bit = params[2];
							acap.sample_rate = params[3];
							acap.code_rate = params[4];
							acap.num = params[5];
							cap.audioCaps.add(acap);
						}
					}
					reader.moveUp();
				}
			} else {
				return null;
			}
			return cap;
		}
	}

	/**
	 * Holds the eleven fields in CapList order, kept as the text received. Nothing converts them
	 * to numbers.
	 */
	public class VideoCap {
		public String resolution;
		public String codec;
		public String stream_type;
		public String bit_rate;
		public String min_bit_rate;
		public String max_bit_rate;
		public String frame_rate;
		public String min_frame_rate;
		public String max_frame_rate;
		public String bit_rate_control;
		public String is_default;
	}

	public class AudioCap {
		public String codec;
		public String channel;
		public String bit;
		public String sample_rate;
		public String code_rate;
		public String num;
	}
}
