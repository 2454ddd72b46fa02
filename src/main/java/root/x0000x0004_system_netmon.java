/*
 * Tracks whether one of two hosts accepts TCP connections, and reports the result as an online
 * flag. init reads the settings and starts a background thread. Each second that thread tries
 * host1, then host2, and notifies the handler set by receiverInit whenever the flag changes. The
 * handler must be set before the first change, because run calls it directly. inquire and event
 * copy the current flag into the caller's measures map.
 */
package root;

import c5277_interfaces.DeviceHandler;
import c5277_interfaces.DeviceInfo;
import c5277_interfaces.DeviceStorage;
import c5277_interfaces.LogHandler;
import c5277_interfaces.Packet;
import c5277_interfaces.enums.ECommandType;
import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;
import c5277_interfaces.events.Event;
import c5277_interfaces.instances.DeviceEvInstance;
import c5277_interfaces.instances.Instance;
import c5277_interfaces.interfaces.Interface;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class x0000x0004_system_netmon extends DeviceEvInstance implements Runnable{

    private String host1;
    private String host2;
    private int port;
    private int timeout;
    private long lastTimestamp;
    /**
     * Null means no probe result yet, so the first change either way always sends an event.
     */
    private Boolean online = null;
    /**
     * Volatile so the loop sees a shutdown called from another thread.
     */
    private volatile boolean enabled = true;
    private DeviceHandler recieveHandler;

    public x0000x0004_system_netmon(LogHandler _log, DeviceStorage _vs, long _timeDelta) {
	    super(_log, _vs, _timeDelta);
	    version = "0.1";
    }

    public EProcResult init(Instance _parentGateway, Interface _iface, HashMap<Integer, String> _params) {
	    params = _params;
	    // The high bits 0x1000000 and 0x2000000 pick the first and second value of the same HOST
	    // parameter.
	    host1 = _params.get(0x1000000 | EParamType.HOST.getId());
        host2 = _params.get(0x2000000 | EParamType.HOST.getId());
        port = Integer.parseInt(_params.get(EParamType.NET_PORT.getId()));
        // The setting is in seconds, so 5 becomes 5000 ms.
        timeout = Integer.parseInt(_params.get(EParamType.TIMEOUT.getId())) * 1000;
	    if (0 == timeout) {
	        return EProcResult.INVALID_DATA;
        }
	    if (null ==  host1 || host1.isEmpty()) {
            return EProcResult.INVALID_DATA;
        }

	    // Последнее время получения события
        lastTimestamp = System.currentTimeMillis();
        // Запускаем собственный поток
        new Thread(this).start();
	    return EProcResult.OK;
    }

    public EProcResult inquire(HashMap<Integer, Object> _measures, HashMap<Integer, Event> _events) {
        _measures.put(0x1000000 | EMeasureType.DATA_PORT.getId(), this.online);
        return EProcResult.OK;
    }

    @Override
    public void run() {
        while (enabled) {
            try {
                if (null == this.online || this.online) {
                    // With a 5000 ms timeout, going more than 5 s without a successful connect
                    // marks the device offline. Only a null or true flag is checked, so the event
                    // fires once.
                    if ((System.currentTimeMillis() - this.lastTimestamp) > this.timeout) {
                        this.online = false;
                        this.recieveHandler.event(this, null);
                    }
                }
                Thread.sleep(1000);
                // Each connect waits at most 300 ms, so one pass lasts about 1.6 s at most.
                boolean _state = false;
                try {
                    Socket socket = new Socket();
                    socket.setSoTimeout(300);
                    socket.connect(new InetSocketAddress(this.host1, this.port), 300);
                    _state = true;
                    socket.close();
                } catch (Exception e) {
                }
                // The second host is tried only when the first one refuses or times out.
                if ( ! _state) {
                    try {
                        Socket socket = new Socket();
                        socket.setSoTimeout(300);
                        socket.connect(new InetSocketAddress(this.host2, this.port), 300);
                        _state = true;
                        socket.close();
                    } catch (Exception e) {
                    }
                }
                if (_state) {
                    // Every success moves the offline deadline forward, even when the flag does
                    // not change.
                    this.lastTimestamp = System.currentTimeMillis();
                    if (null == this.online || ! this.online) {
                        this.online = true;
                        this.recieveHandler.event(this, null);
                    }
                }

            } catch (Exception ex) {
                // The error is logged and the loop keeps running.
                log(ex);
            }
        }
    }

    public EProcResult exec(ECommandType _command, int _channelNum, byte[] _param) {
        return EProcResult.UNSUPPORTED;
    }

    public EProcResult info(DeviceInfo _info, boolean _uidAddrerssing) {
        return EProcResult.UNSUPPORTED;
    }

    public void shutdown() {
        // The loop stops after its current pass, because the thread is not interrupted.
        this.enabled = false;
    }

    public void receiverInit(DeviceHandler _handler) {
        this.recieveHandler = _handler;
    }

    public EProcResult event(Packet _packet, HashMap<Integer, Object> _measures) {
        _measures.put(0x1000000 | EMeasureType.DATA_PORT.getId(), this.online);
        return EProcResult.OK;
    }
}
