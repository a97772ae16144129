/*
 * Base for data objects that convert themselves to and from XML with a per-instance XStream, and
 * that declare hooks for a fixed-size binary form for subclasses to fill in. The constructor sets
 * up XStream's type whitelist. toXMLString and fromXML then run XStream, collapsing double
 * underscores and optionally adding an XML declaration, while toXML and the byte[] fromXML encode
 * or decode with UTF-8. The list overloads register aliases on the same XStream, and these stay in
 * effect for later calls on that instance.
 */
package ipc.android.sdk.com;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@XStreamAlias("AbstractDataSerialBase")
public abstract class AbstractDataSerialBase implements IDataSerialBase {
	/**
	 * The omit annotations keep these settings out of the XML. Declaration order matters, because
	 * the charset, header and XStream are all built from mDefaultEncodeName.
	 */
	@XStreamOmitField
	protected String mDefaultEncodeName = "UTF-8";
	@XStreamOmitField
	protected Charset mDefaultCharset = Charset.forName(mDefaultEncodeName);
	@XStreamOmitField
	protected boolean mIsAddHead = true;
	@XStreamOmitField
	protected String mDefaultHead = "<?xml version=\"1.0\" encoding=\"" + mDefaultEncodeName + "\"?>\n";

	@XStreamOmitField
	protected XStream mXStream = new XStream(new DomDriver(mDefaultEncodeName));
	/**
	 * Names the root element after the concrete subclass. It then clears all permissions and
	 * allows only null, primitives, String, collections, maps, IDataSerialBase types and classes
	 * in this package or below; XStream rejects input naming any other type.
	 */
	public AbstractDataSerialBase() {
		this.mXStream.alias(getClass().getSimpleName(), getClass());
		this.mXStream.autodetectAnnotations(true);
		this.mXStream.addPermission(NoTypePermission.NONE);
		this.mXStream.addPermission(NullPermission.NULL);
		this.mXStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		this.mXStream.allowTypes(new Class[] { String.class });
		this.mXStream.allowTypeHierarchy(Collection.class);
		this.mXStream.allowTypeHierarchy(Map.class);
		this.mXStream.allowTypeHierarchy(IDataSerialBase.class);
		this.mXStream.allowTypesByWildcard(new String[] { AbstractDataSerialBase.class.getPackage().getName() + ".**" });
	}

	protected boolean haveHead(String content) {
		int index = (content == null) ? -1 : content.indexOf(this.mDefaultHead);
		return index >= 0;
	}

	public void addHead(boolean value) {
		this.mIsAddHead = value;
	}

	public String toXMLString() {
		if (this.mXStream == null)
			return null;
		String szXMLData = this.mXStream.toXML(this);
		if (szXMLData != null) {
			// This is one pass over non-overlapping matches, so "a____b" becomes "a__b", not
			// "a_b".
			szXMLData = szXMLData.replaceAll("__", "_");
			System.out.println(szXMLData);

			if ((this.mIsAddHead) && (!haveHead(szXMLData)))
				szXMLData = this.mDefaultHead + szXMLData;
		}
		return szXMLData;
	}

	public String toXMLString(List<AbstractDataSerialBase> lstAry, String rootName) {
		if (this.mXStream == null)
			return null;

		this.mXStream.alias(rootName, List.class);
		String szXMLData = this.mXStream.toXML(lstAry);

		if (szXMLData != null) {
			szXMLData = szXMLData.replaceAll("__", "_");
			System.out.println(szXMLData);

			if ((this.mIsAddHead) && (!haveHead(szXMLData)))
				szXMLData = this.mDefaultHead + szXMLData;
		}
		return szXMLData;
	}

	public byte[] toXML() {
		String szRst = toXMLString();
		if (szRst == null)
			return null;
		return szRst.getBytes(this.mDefaultCharset);
	}

	public byte[] toXML(List<AbstractDataSerialBase> lstAry, String rootName) {
		String szRst = toXMLString(lstAry, rootName);
		if (szRst == null)
			return null;
		return szRst.getBytes(this.mDefaultCharset);
	}

	public Object fromXML(byte[] bXMLData) {
		Object obj = null;
		if ((this.mXStream != null) && (bXMLData != null)) {
			String szXMLData = new String(bXMLData, this.mDefaultCharset);
			szXMLData = szXMLData.replaceAll("__", "_");
			obj = this.mXStream.fromXML(szXMLData);
		}
		return obj;
	}

	@SuppressLint("NewApi")
	public Object fromXML(byte[] bXMLData, String rootName) {
		Object obj = null;
		if ((this.mXStream != null) && (bXMLData != null)) {
			String szXMLData = new String(bXMLData, this.mDefaultCharset);
			szXMLData = szXMLData.replaceAll("__", "_");
			this.mXStream.alias(rootName, List.class);
			this.mXStream.alias("Device", Device.class);
			
			obj = this.mXStream.fromXML(szXMLData);
		}
		return obj;
	}

	/**
	 * Yields a zero-padded field exactly len bytes long, rewound to position 0. data must not be
	 * longer than len, or put throws BufferOverflowException. The byte order only matters to
	 * callers reading multi-byte values from the result.
	 */
	protected ByteBuffer getBufByLen(byte data[], int len) {
		ByteBuffer buf = ByteBuffer.allocate(len);
		buf.order(ByteOrder.LITTLE_ENDIAN);
		buf.put(data);
		buf.rewind();
		return buf;
	}

	public Object byteBufferToObject(ByteBuffer buf) {
		return null;
	}

	public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
		return null;
	}
	public int sizeOf(){
		return 0;
	}
}
