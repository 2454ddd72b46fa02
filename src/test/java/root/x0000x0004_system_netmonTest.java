/*
 * Tests the network monitor driver against a local ServerSocket, with the driver's log handler and
 * a receive handler each feeding a blocking queue that the tests poll with a timeout to wait for
 * background state changes. Init passes two hosts, the listener's port and a timeout. The driver
 * should push TRUE while the port is reachable and FALSE once the listener closes, and inquire
 * should return the last pushed state. After shutdown it should push nothing, and a failing
 * handler call should be logged without stopping later rounds.
 */
package root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import c5277_interfaces.enums.EMeasureType;
import c5277_interfaces.enums.EParamType;
import c5277_interfaces.enums.EProcResult;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class x0000x0004_system_netmonTest {

    /**
     * Key of the online state in a measures map: the DATA_PORT id with bit 0x1000000 set, as the
     * host builds it.
     */
    private static final int STATE = 0x1000000 | EMeasureType.DATA_PORT.getId();
    /**
     * Receives each state the driver pushes, so tests can wait for the next one with a timeout.
     */
    private final LinkedBlockingQueue<Boolean> states = new LinkedBlockingQueue<>();
    /**
     * Receives every exception the driver passes to its log handler.
     */
    private final LinkedBlockingQueue<Exception> logged = new LinkedBlockingQueue<>();
    private final x0000x0004_system_netmon driver = new x0000x0004_system_netmon(this.logged::add, null, 0);
    private ServerSocket listener;

    @Before
    public void listen() throws Exception {
        this.listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    @After
    public void stop() throws Exception {
        // One test has already shut the driver down when this runs, so a second call must not
        // throw.
        this.driver.shutdown();
        this.listener.close();
    }

    private EProcResult init(String _host1, String _timeout) {
        HashMap<Integer, String> _params = new HashMap<>();
        // The two hosts share the HOST id and differ by bit 0x1000000 or 0x2000000.
        _params.put(0x1000000 | EParamType.HOST.getId(), _host1);
        _params.put(0x2000000 | EParamType.HOST.getId(), "127.0.0.1");
        _params.put(EParamType.NET_PORT.getId(), String.valueOf(this.listener.getLocalPort()));
        _params.put(EParamType.TIMEOUT.getId(), _timeout);
        return this.driver.init(null, null, _params);
    }

    // Registers a receive handler that reads the state back as the host does.
    private void receive() {
        this.driver.receiverInit((_instance, _packet) -> {
            HashMap<Integer, Object> _measures = new HashMap<>();
            _instance.event(_packet, _measures);
            this.states.add((Boolean) _measures.get(STATE));
        });
    }

    /**
     * Fails the test unless inquire returns OK, then gives the state now stored under STATE, or
     * null if there is none.
     */
    private Object inquire() {
        HashMap<Integer, Object> _measures = new HashMap<>();
        assertEquals(EProcResult.OK, this.driver.inquire(_measures, null));
        return _measures.get(STATE);
    }

    @Test
    public void initRefusesZeroTimeoutAndEmptyFirstHost() {
        // A zero timeout is refused, and so is an empty first host even when the timeout is valid.
        assertEquals(EProcResult.INVALID_DATA, init("127.0.0.2", "0"));
        assertEquals(EProcResult.INVALID_DATA, init("", "1"));
    }

    @Test
    public void reportsOnlineThroughTheSecondHostThenOffline() throws Exception {
        receive();
        assertEquals(EProcResult.OK, init("127.0.0.2", "1"));
        // Straight after init no round has finished, so no state is stored yet.
        assertNull(inquire());
        assertEquals(Boolean.TRUE, this.states.poll(5, TimeUnit.SECONDS));
        assertEquals(Boolean.TRUE, inquire());
        // Closing the listener makes the port refuse connections, so the next round should report
        // FALSE.
        this.listener.close();
        assertEquals(Boolean.FALSE, this.states.poll(5, TimeUnit.SECONDS));
        assertEquals(Boolean.FALSE, inquire());
    }

    @Test
    public void reportsNothingAfterShutdownAndRefusesCommands() throws Exception {
        receive();
        init("127.0.0.2", "1");
        assertEquals(Boolean.TRUE, this.states.poll(5, TimeUnit.SECONDS));
        this.driver.shutdown();
        this.listener.close();
        // Four seconds pass with the port closed, yet a stopped driver must push nothing.
        assertNull(this.states.poll(4, TimeUnit.SECONDS));
        assertEquals(EProcResult.UNSUPPORTED, this.driver.exec(null, 0, null));
        assertEquals(EProcResult.UNSUPPORTED, this.driver.info(null, false));
    }

    @Test
    public void logsAFailedRoundAndGoesOn() throws Exception {
        // No receive handler: each change fails in the handler call.
        init("127.0.0.2", "1");
        // With no receive handler set, the driver's handler call throws a NullPointerException,
        // which it logs.
        assertTrue(this.logged.poll(5, TimeUnit.SECONDS) instanceof NullPointerException);
        this.listener.close();
        // A second log entry, when the port goes offline, shows the driver kept checking after the
        // failure.
        assertNotNull(this.logged.poll(5, TimeUnit.SECONDS));
    }
}
