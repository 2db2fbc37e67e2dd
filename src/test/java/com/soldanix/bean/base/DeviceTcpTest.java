/*
 * Robolectric test of SkyDanceController over TCP. A loopback ServerSocket on an ephemeral port
 * acts as the controller: it reads the 20-byte query and answers in two writes 200 ms apart, so
 * the reply only registers if the split parts are joined. Listener events cross to the test thread
 * through a bounded queue. After the peer closes, the test waits up to 5 s for isConnected to turn
 * false. It then connects again and checks that a new query reaches a newly accepted socket.
 */
package com.soldanix.bean.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldanix.skydance.bean.SkyDanceCmdContants;
import com.soldanix.skydance.bean.SkyDanceController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceTcpTest {

    @Test
    public void queryLeavesThroughTcpAndSplitReplyReachesListener() throws Exception {
        final BlockingQueue<Byte> events = new ArrayBlockingQueue<>(10);
        // Port 0 lets the system choose a free port. A backlog of 1 is enough, since only one
        // connection is open at a time.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SkyDanceController controller = new SkyDanceController();
            controller.addOnDeviceInfoChangedListener(new Device.OnDeviceInfoChangedListener() {
                @Override
                public void onDeviceInfoChanged(Device device, byte eventType) {
                    // The listener may run on another thread, so the event goes into the queue
                    // that the test thread polls.
                    events.add(eventType);
                }

                @Override
                public void onAllCmdSendFinished() {
                }
            });
            controller.connect("127.0.0.1", server.getLocalPort());
            controller.queryControllerTypeAndZome();
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] frame = new byte[20];
                in.readFully(frame);
                // Frame shape checked here: header 55 AA 5A A5 7E, command at index 15, 0 at index
                // 16, and 7E as the 20th byte.
                assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 0x5A, (byte) 0xA5, 0x7E}, java.util.Arrays.copyOf(frame, 5));
                assertEquals(SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY, frame[15]);
                assertEquals(0, frame[16]);
                assertEquals(0x7E, frame[19]);

                // Reply: same frame number, type 41 14 C3, zone 2, command + 0x80, one data byte.
                byte[] reply = {0x55, (byte) 0xAA, 0x5A, (byte) 0xA5, 0x7E, frame[5], 0x41, 0x14, (byte) 0xC3,
                        0x00, 0x01, 0x01, 0x00, 0x02, 0x00, (byte) (SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY + 0x80),
                        0x01, 0x00, 0x01, 0x00, 0x7E};
                OutputStream out = peer.getOutputStream();
                // The first nine bytes end with the device type 41 14 C3. The rest follows after
                // the pause, so the checks below pass only if both parts are joined into one
                // frame.
                out.write(reply, 0, 9);
                out.flush();
                Thread.sleep(200);
                out.write(reply, 9, reply.length - 9);
                out.flush();

                // poll returns null if no event arrives within 5 s, and the null fails the
                // equality check.
                Byte event = events.poll(5, TimeUnit.SECONDS);
                assertEquals(Byte.valueOf(SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY), event);
                assertTrue(controller.controllerTypeAndZomeQueryIsSuccess);
                assertArrayEquals(new byte[]{0x41, 0x14, (byte) 0xC3}, controller.getDeviceInfo().deviceType);
                assertEquals(2, controller.getDeviceInfo().zoneId);

                // The controller drops the link; found again by a scan, it is connected anew.
                peer.close();
                long end = System.currentTimeMillis() + 5000;
                // The wait is bounded at 5 s so a missed disconnect cannot hang the test; the
                // reconnect runs either way.
                while (controller.isConnected() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                controller.connect("127.0.0.1", server.getLocalPort());
                controller.queryControllerTypeAndZome();
                // Unlike the first accept, this one times out after 5 s instead of blocking
                // forever if no reconnect arrives.
                server.setSoTimeout(5000);
                try (Socket again = server.accept()) {
                    again.setSoTimeout(5000);
                    new DataInputStream(again.getInputStream()).readFully(frame);
                    assertEquals(SkyDanceCmdContants.CMD_CONTROLLER_TYPE_AND_ZOME_QUERY, frame[15]);
                }
            } finally {
                // Runs even when an assertion fails, releasing the controller before
                // try-with-resources closes the server socket.
                controller.release();
            }
        }
    }
}
