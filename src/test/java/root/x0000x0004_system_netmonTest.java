package root;

import static org.junit.Assert.assertEquals;

import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class x0000x0004_system_netmonTest {

    private final LinkedBlockingQueue<Exception> logged = new LinkedBlockingQueue<>();
    private final x0000x0004_system_netmon driver = new x0000x0004_system_netmon(this.logged::add, null, 0);
    private ServerSocket listener;

    @Before
    public void listen() throws Exception {
        this.listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void stop() throws Exception {
        this.driver.shutdown();
        this.listener.close();
    }

    private EProcResult init(String _host1, String _timeout) {
        HashMap<Integer, String> _params = new HashMap<>();
        _params.put(0x1000000 | EParamType.HOST.getId(), _host1);
        _params.put(0x2000000 | EParamType.HOST.getId(), "127.0.0.1");
        _params.put(EParamType.NET_PORT.getId(), String.valueOf(this.listener.getLocalPort()));
        _params.put(EParamType.TIMEOUT.getId(), _timeout);
        return this.driver.init(null, null, _params);
    }

    @Test
    public void initRefusesZeroTimeoutAndEmptyFirstHost() {
        assertEquals(EProcResult.INVALID_DATA, init("127.0.0.2", "0"));
        assertEquals(EProcResult.INVALID_DATA, init("", "1"));
    }
}
