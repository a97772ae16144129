/*
 * Holds LAN settings (MAC, DHCP flag, IP, netmask, gateway and two DNS servers) and converts them
 * between a 1540-byte binary record and a LANConfig XML element with one attribute per setting.
 * The binary layout is six zero-padded 256-byte strings, with a 4-byte DHCP integer after the
 * first, so 6 × 256 + 4 = 1540. XML runs through InnerConverter, which fromXML and toXMLString
 * register on the inherited XStream, together with the alias, each time they are called.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NetSDK_LANConfig extends AbstractDataSerialBase
{
    public static final int SIZE = 1540;
    private String MACAddress;
    private int dhcpEnable;
    private String IPAddress;
    private String netMask;
    private String gateWay;
    private String DNS1;
    private String DNS2;

    public Object byteBufferToObject(ByteBuffer byteBuffer)
    {
    // Reads in layout order: MAC at offset 0, the DHCP int at 256, then IP at 260, netmask at 516,
    // gateway at 772, DNS1 at 1028 and DNS2 at 1284, ending at 1540. getInt uses the byte order
    // already set on the buffer, so the caller must set it to match the data.
    byte[] temp = new byte[256];
    byteBuffer.get(temp);
    MACAddress = new String(temp).trim();
    dhcpEnable = byteBuffer.getInt();
    temp = new byte[256];
    byteBuffer.get(temp);
    IPAddress = new String(temp).trim();
    temp = new byte[256];
    byteBuffer.get(temp);
    netMask = new String(temp).trim();
    temp = new byte[256];
    byteBuffer.get(temp);
    gateWay = new String(temp).trim();
    temp = new byte[256];
    byteBuffer.get(temp);
    DNS1 = new String(temp).trim();
    temp = new byte[256];
    byteBuffer.get(temp);
    DNS2 = new String(temp).trim();
    return this;
    }

    public ByteBuffer objectToByteBuffer(ByteOrder byteOrder)
    {
    // Only the DHCP integer depends on byteOrder. Each string must be non-null and encode to at
    // most 256 bytes.
    ByteBuffer byteBuffer = ByteBuffer.allocate(SIZE);
    byteBuffer.order(byteOrder);
    byteBuffer.put(getBufByLen(MACAddress.getBytes(), 256));

    byteBuffer.putInt(dhcpEnable);
    byteBuffer.put(getBufByLen(IPAddress.getBytes(), 256));
    byteBuffer.put(getBufByLen(netMask.getBytes(), 256));
    byteBuffer.put(getBufByLen(gateWay.getBytes(), 256));
    byteBuffer.put(getBufByLen(DNS1.getBytes(), 256));
    byteBuffer.put(getBufByLen(DNS2.getBytes(), 256));

    byteBuffer.rewind();
    return byteBuffer;
    }

    public int sizeOf() {
        return SIZE;
    }

    public static Object createObjectByByteBuffer(ByteBuffer byteBuffer) {
        return new NetSDK_LANConfig().byteBufferToObject(byteBuffer);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("{NetSDK_LANConfig:[MACAddress=").append(this.MACAddress).append(",").append("dhcpEnable=").append(this.dhcpEnable).append(",").append("IPAddress=").append(this.IPAddress).append(",").append("netMask=").append(this.netMask).append(",").append("gateWay=").append(this.gateWay).append(",").append("DNS1=").append(this.DNS1).append(",").append("DNS2=").append(this.DNS2).append("]}");
        return buf.toString();
    }

    /**
     * Only this String overload registers the converter and alias. The inherited byte[] fromXML
     * relies on an earlier call here or to toXMLString on this instance.
     */
    public Object fromXML(String content)
    {
        Object obj = null;
        if ((this.mXStream != null) && (content != null)) {
            this.mXStream.registerConverter(new InnerConverter());
            this.mXStream.alias("LANConfig", NetSDK_LANConfig.class);
            obj = this.mXStream.fromXML(content);
        }
        return obj;
    }

    public String toXMLString() {
        if (this.mXStream == null) {
            return null;
        }
        // The inherited toXML calls this override, so its bytes also come out in the attribute
        // form. Unlike the inherited version, no double underscores are collapsed here.
        this.mXStream.registerConverter(new InnerConverter());
        this.mXStream.alias("LANConfig", NetSDK_LANConfig.class);
        String szXMLData = this.mXStream.toXML(this);
        if ((szXMLData != null) && 
                (this.mIsAddHead) && (!haveHead(szXMLData))) {
            szXMLData = this.mDefaultHead + szXMLData;
        }
        return szXMLData;
    }

    public String getMACAddress() {
        return this.MACAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public int getDhcpEnable() {
        return this.dhcpEnable;
    }

    public void setDhcpEnable(int dhcpEnable) {
        this.dhcpEnable = dhcpEnable;
    }

    public String getIPAddress() {
        return this.IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getNetMask() {
        return this.netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    public String getGateWay() {
        return this.gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getDNS1() {
        return this.DNS1;
    }

    public void setDNS1(String DNS1) {
        this.DNS1 = DNS1;
    }

    public String getDNS2() {
        return this.DNS2;
    }

    public void setDNS2(String DNS2) {
        this.DNS2 = DNS2;
    }

    class InnerConverter
            implements Converter
    {
        InnerConverter()
        {
        }

        public void marshal(Object resultObject, HierarchicalStreamWriter writer, MarshallingContext context)
        {
            NetSDK_LANConfig v = (NetSDK_LANConfig)resultObject;
            // Attribute names differ from the field names (MacAddress, DHCP, Netmask, Gateway),
            // and unmarshal must read the same spellings.
            writer.addAttribute("MacAddress", v.MACAddress);
            writer.addAttribute("DHCP", String.valueOf(v.dhcpEnable));
            writer.addAttribute("IPAddress", v.IPAddress);
            writer.addAttribute("Netmask", v.netMask);
            writer.addAttribute("Gateway", v.gateWay);
            writer.addAttribute("DNS1", v.DNS1);
            writer.addAttribute("DNS2", v.DNS2);
        }

        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
        {
            NetSDK_LANConfig v = new NetSDK_LANConfig();
            v.MACAddress = reader.getAttribute("MacAddress");
            // A missing or non-numeric DHCP attribute makes parseInt throw NumberFormatException.
            // The string attributes simply come back null when absent.
            v.dhcpEnable = Integer.parseInt(reader.getAttribute("DHCP"));
            v.IPAddress = reader.getAttribute("IPAddress");
            v.netMask = reader.getAttribute("Netmask");
            v.gateWay = reader.getAttribute("Gateway");
            v.DNS1 = reader.getAttribute("DNS1");
            v.DNS2 = reader.getAttribute("DNS2");
            return v;
        }

        /**
         * Matches the exact class only, so subclasses fall to other converters.
         */
        public boolean canConvert(Class cls)
        {
            return cls.equals(NetSDK_LANConfig.class);
        }
    }
}
