// Stand-in for the controller host's API.
package c5277_interfaces.enums;

public enum EProcResult {
    OK, INVALID_DATA, UNSUPPORTED
}
