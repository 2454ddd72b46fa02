// Stand-in for the controller host's API.
package c5277_interfaces.enums;

public enum EParamType {
    HOST, NET_PORT, TIMEOUT;

    public int getId() {
        return ordinal();
    }
}
