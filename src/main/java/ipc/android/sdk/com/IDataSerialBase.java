/*
 * Empty interface that declares no methods for implementers to provide.
 */
package ipc.android.sdk.com;

public interface IDataSerialBase {
}
