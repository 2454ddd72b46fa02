// Stand-in for the controller host's API.
package c5277_interfaces.enums;

public enum EMeasureType {
    DATA_PORT;

    public int getId() {
        return ordinal();
    }
}
