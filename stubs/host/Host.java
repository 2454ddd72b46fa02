// Stand-in for the controller host: creates the driver, starts it and prints each state change.
package host;

import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import root.x0000x0004_system_netmon;

import java.util.HashMap;

public class Host {

    public static void main(String[] _args) throws Exception {
        x0000x0004_system_netmon _driver = new x0000x0004_system_netmon(_ex -> _ex.printStackTrace(), null, 0);
        _driver.receiverInit((_instance, _packet) -> {
            HashMap<Integer, Object> _measures = new HashMap<>();
            _instance.event(_packet, _measures);
            System.out.println("online: " + _measures.get(0x1000000 | EMeasureType.DATA_PORT.getId()));
        });
        HashMap<Integer, String> _params = new HashMap<>();
        _params.put(0x1000000 | EParamType.HOST.getId(), _args[0]);
        _params.put(0x2000000 | EParamType.HOST.getId(), _args[1]);
        _params.put(EParamType.NET_PORT.getId(), _args[2]);
        _params.put(EParamType.TIMEOUT.getId(), _args[3]);
        System.out.println(_driver.init(null, null, _params));
        System.in.read();
        _driver.shutdown();
    }
}
