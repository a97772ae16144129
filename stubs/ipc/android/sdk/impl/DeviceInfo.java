/*
 * Stand-in for the vendor SDK's DeviceInfo (ipc.android.sdk.impl): a device's user name and password,
 * as the password screen fills it.
 */
package ipc.android.sdk.impl;

public class DeviceInfo {
    private String userName;
    private String userPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
