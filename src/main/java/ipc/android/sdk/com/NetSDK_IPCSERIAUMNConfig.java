/*
 * Holds three string identifiers (serial number, platform ID, P2P ID). It moves them between a
 * 96-byte binary record of three zero-padded 32-byte strings and an IPC_SERIALNUMBER XML element
 * whose attributes carry the three values. The binary methods read and write the fields in a fixed
 * order. The XML methods register InnerIPCConverter and the alias on the inherited XStream before
 * running it.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_IPCSERIAUMNConfig extends AbstractDataSerialBase
{
    public static final int SIZE = 96;
    private String SerialNumber;
    private String PLATFORMID;
    private String P2PID;

    public Object byteBufferToObject(ByteBuffer byteBuffer)
    {
    // Consumes 96 bytes from the buffer's position. trim strips the zero padding, and the bytes
    // decode with the platform's default charset.
    byte[] temp = new byte[32];
    byteBuffer.get(temp);
    SerialNumber = new String(temp).trim();
    temp = new byte[32];
    byteBuffer.get(temp);
    PLATFORMID = new String(temp).trim();
    temp = new byte[32];
    byteBuffer.get(temp);
    P2PID = new String(temp).trim();
    return this;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder byteOrder) {
        // Each field must be non-null and encode to at most 32 bytes, or getBytes or the put into
        // the padded field throws. No multi-byte numbers are written, so byteOrder does not change
        // the output.
        ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
        byteBuffer.order(byteOrder);
        byteBuffer.put(getBufByLen(SerialNumber.getBytes(), 32));
        byteBuffer.put(getBufByLen(PLATFORMID.getBytes(), 32));
        byteBuffer.put(getBufByLen(P2PID.getBytes(), 32));
        byteBuffer.rewind();
        return byteBuffer;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("{NetSDK_IPCSERIAUMNConfig:[SerialNumber=").append(this.SerialNumber).append(",").append("PLATFORMID=").append(this.PLATFORMID).append(",").append("P2PID=").append(this.P2PID).append("]}");
        return buf.toString();
    }

    public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
        return new NetSDK_IPCSERIAUMNConfig().byteBufferToObject(byteBuffer);
    }

    /**
     * Takes a String, so it overloads rather than replaces the inherited byte[] fromXML. That
     * inherited method uses the converter and alias only after this method or toXMLString has run
     * on the same instance.
     */
    public Object fromXML(String content) {
        Object obj = null;
        if ((this.mXStream != null) && (content != null)) {
            this.mXStream.registerConverter(new InnerIPCConverter());
            this.mXStream.alias("IPC_SERIALNUMBER", NetSDK_IPCSERIAUMNConfig.class);
            obj = this.mXStream.fromXML(content);
        }
        return obj;
    }

    /**
     * Unlike the inherited version, this does not collapse double underscores or print the XML.
     * The inherited toXML calls this override, so its bytes use the converter too.
     */
    public String toXMLString() {
        if (this.mXStream == null) {
            return null;
        }
        this.mXStream.registerConverter(new InnerIPCConverter());
        this.mXStream.alias("IPC_SERIALNUMBER", NetSDK_IPCSERIAUMNConfig.class);
        String szXMLData = this.mXStream.toXML(this);
        if ((szXMLData != null) && 
                (this.mIsAddHead) && (!haveHead(szXMLData))) {
            szXMLData = this.mDefaultHead + szXMLData;
        }
        return szXMLData;
    }

    public String getSerialNumber() {
        return this.SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.SerialNumber = serialNumber;
    }

    public String getPLATFORMID() {
        return this.PLATFORMID;
    }

    public void setPLATFORMID(String pLATFORMID) {
        this.PLATFORMID = pLATFORMID;
    }

    public String getP2PID() {
        return this.P2PID;
    }

    public void setP2PID(String p2pid) {
        this.P2PID = p2pid;
    }

    class InnerIPCConverter
            implements Converter
    {
        InnerIPCConverter()
        {
        }

        public void marshal(Object resultObject, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_IPCSERIAUMNConfig v = (NetSDK_IPCSERIAUMNConfig)resultObject;
            writer.addAttribute("SerialNumber", v.SerialNumber);
            // String.valueOf turns a null PLATFORMID into the text "null".
            writer.addAttribute("PLATFORMID", String.valueOf(v.PLATFORMID));
            writer.addAttribute("P2PID", v.P2PID);
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            NetSDK_IPCSERIAUMNConfig v = new NetSDK_IPCSERIAUMNConfig();
            v.SerialNumber = reader.getAttribute("SerialNumber");
            v.P2PID = reader.getAttribute("P2PID");
            v.PLATFORMID = reader.getAttribute("PLATFORMID");
            return v;
        }

        /**
         * Matches only this exact class, not subclasses.
         */
        public boolean canConvert(Class cls)
        {
            return cls.equals(NetSDK_IPCSERIAUMNConfig.class);
        }
    }
}
