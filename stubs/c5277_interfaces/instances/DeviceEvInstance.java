// Stand-in for the controller host's API.
package c5277_interfaces.instances;

import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.EProcResult;

import java.util.HashMap;

public abstract class DeviceEvInstance extends Instance {

    protected String version;
    protected HashMap<Integer, String> params;
    private final LogHandler logHandler;

    public DeviceEvInstance(LogHandler _log, DeviceStorage _vs, long _timeDelta) {
        this.logHandler = _log;
    }

    protected void log(Exception _ex) {
        this.logHandler.log(_ex);
    }

    public abstract EProcResult event(Packet _packet, HashMap<Integer, Object> _measures);
}
