// Stand-in for the controller host's API.
package c5277_interfaces;

public class DeviceStorage {
}
