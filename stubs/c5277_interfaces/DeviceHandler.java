// Stand-in for the controller host's API.
package c5277_interfaces;

import c5277_interfaces.instances.DeviceEvInstance;

public interface DeviceHandler {
    void event(DeviceEvInstance _instance, Packet _packet);
}
