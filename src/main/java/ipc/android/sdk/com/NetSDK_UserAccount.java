/*
 * Maps one user account, a name and a password, to and from an XML element that keeps both values
 * in attributes rather than child elements. The constructor registers a custom converter and two
 * aliases on the inherited XStream instance, so each new instance can parse or write a list of
 * accounts at once. Both directions use the same two attribute names, so a list that is written
 * out parses back to accounts with the same values.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

public class NetSDK_UserAccount extends AbstractDataSerialBase {
	private String userName;
	private String password;

	public NetSDK_UserAccount() {
		// The inherited fromXML(byte[]) and toXMLString(List, "UserConfig") read and write
		// <UserConfig><Account UserName="" Password=""/>...</UserConfig> through these
		mXStream.registerConverter(new InnerConverter());
		mXStream.alias("Account", NetSDK_UserAccount.class);
		mXStream.alias("UserConfig", List.class);
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Replaces XStream's field-by-field mapping for this class only; canConvert matches the exact
	 * class, so a subclass would not use this converter.
	 */
	class InnerConverter implements Converter {
		public boolean canConvert(Class type) {
			return type.equals(NetSDK_UserAccount.class);
		}

		public void marshal(Object arg0, HierarchicalStreamWriter writer,
				MarshallingContext arg2) {
			NetSDK_UserAccount user = (NetSDK_UserAccount) arg0;
			writer.addAttribute("UserName", user.userName);
			writer.addAttribute("Password", user.password);
		}

		public Object unmarshal(HierarchicalStreamReader reader,
				UnmarshallingContext arg1) {
			NetSDK_UserAccount user = new NetSDK_UserAccount();
			// getAttribute returns null for an absent attribute, so a missing UserName or Password
			// leaves that field null instead of failing the parse.
			user.userName = reader.getAttribute("UserName");
			user.password = reader.getAttribute("Password");
			return user;
		}
	}
}
