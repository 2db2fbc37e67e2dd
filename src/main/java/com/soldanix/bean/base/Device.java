/*
 * Queues commands for one endpoint, sends them from a background thread with retries and pacing,
 * and splits received bytes into frames that reach listeners. send() appends CmdMsg entries to
 * msgList, or forwards them to ParentDevice. The send thread calls trySendMsgList, which handles
 * only the head entry on each pass. The receive callback drops bytes before a frame header, cuts
 * whole frames by their length field, parses them with cmdBuilder, clears the matching waiting
 * entry and skips frame numbers already seen. After two quiet seconds with an empty queue,
 * listeners get onAllCmdSendFinished once.
 */
package com.soldanix.bean.base;

import android.util.Log;

import com.soldanix.skydance.bean.SkyDanceResponsedDataUtils;
import com.soldanix.socket.LxMutilSocketCenter;
import com.soldanix.socket.stable.ByteUtil2;
import com.soldanix.socket.stable.LxSocket;
import com.soldanix.socket.stable.TcpSocket;
import com.soldanix.socket.stable.UdpSocket;

import java.util.ArrayList;
import java.util.List;

public abstract class Device {
    private static final String TAG="Device";
    public interface OnDeviceInfoChangedListener {
        void onDeviceInfoChanged(Device device, byte eventType);

        void onAllCmdSendFinished();
    }
    /**
     * Fixed at construction; it picks the socket type and gives every framing and timing value
     * used below.
     */
    protected CmdContants cmdContants;
    public String ip;
    /**
     * Defaults to 8899 until connect() sets it.
     */
    private int port = 8899;
    /**
     * True once the finished notice has gone out; any send attempt or received frame clears it, so
     * the notice fires again only after new activity.
     */
    private boolean m_isNotifyCmdFinished = true;
    public List<Device> subDevices = new ArrayList<>();
    public Device ParentDevice = null;
    /**
     * When true, a frame whose number is already in the history is still handled and notified.
     */
    protected boolean isAllowMutilResponse = false;

    /**
     * One queued transmission, with its remaining send count and the time of its last send.
     */
    public class CmdMsg {
        String ip;
        long lastSendTimestamp;
        int willSendCount = 0;
        Cmd cmd;
        /**
         * -1 means the bytes go over the connected socket rather than to an explicit address.
         */
        int port = -1;
        /**
         * Built from cmd on the first send and reused, so every retry carries identical bytes and
         * the same frame number.
         */
        public byte[] data;

        CmdMsg(String ip, int port, Cmd cmd) {
            init(ip, cmd);
            this.port = port;
        }

        CmdMsg(String ip, Cmd cmd) {
            init(ip, cmd);
        }

        private void init(String ip, Cmd cmd) {
            this.ip = ip;
            this.cmd = cmd;
            this.willSendCount = cmd.resendCount;
        }

        public boolean getIsWaitingForResponse() {
            return cmd.isWaitingForResponse;
        }

        public int getFrameNumber() {
            return cmd.frameNumber;
        }
    }

    /**
     * Shared by send(), the send thread and the receive callback; only its head is ever sent on a
     * pass.
     */
    public List<CmdMsg> msgList = new ArrayList<>();
    private boolean isReleased = false;

    public void connect(String ip, int port) {
        this.ip = ip;
        this.port = port;
        // The socket is connected only if it still exists and is not yet connected, so nothing
        // happens after the send thread has closed and nulled it.
        if (socket != null && !socket.isConnected()) {
            socket.connect(ip, port);
            // The state check keeps a second connect() from calling start() twice, which would
            // throw IllegalThreadStateException.
            if (sendThread.getState() == Thread.State.NEW) {
                sendThread.start();
            }
        }
    }
 public  void setIsAllowMutilResponse(boolean isAllow) {
        isAllowMutilResponse = isAllow;
    }
    private List<OnDeviceInfoChangedListener> onDeviceInfoChangedListenerList = new ArrayList<OnDeviceInfoChangedListener>();

    /**
     * The socket and its listeners are set up here, but nothing is sent until connect() starts the
     * send thread.
     */
    public Device(CmdContants cmdContants) {
        this.cmdContants=cmdContants;
        initSocket();
    }

    private void initSocket() {
        if(cmdContants.isUseTcp){
            socket = new TcpSocket();
        }
        else{
            socket = new UdpSocket();
        }
        socket.setOnSocketConnectEventListener(onSocketConnectEventListener);
        socket.setOnSocketReceiveEventListener(onSocketReceiveEventListener);
        socket.setOnSocketSendFailEventListener(onSocketSendFailEventListener);
    }

    public boolean isConnected() {
        return socket == null ? false : socket.isConnected();
    }

    /**
     * Only stops the send thread's loop; that thread then clears the queue and closes the socket.
     */
    public void release() {
        isReleased = true;
    }

    public void addOnDeviceInfoChangedListener(OnDeviceInfoChangedListener listener) {
        // Listeners already present by equals() are not added twice.
        if (!onDeviceInfoChangedListenerList.contains(listener))
            onDeviceInfoChangedListenerList.add(listener);
    }

    public void removeOnDeviceInfoChangedListener(OnDeviceInfoChangedListener listener) {
        onDeviceInfoChangedListenerList.remove(listener);
    }

    /**
     * Must be set before any frame arrives, because the receive callback parses every frame with
     * it.
     */
    public CmdBuilder cmdBuilder;
    protected LxSocket socket;

    /**
     * 发送指令
     */
    public synchronized void send(Cmd cmd) {
        // A child device queues on its parent, so the root's socket and send thread carry the
        // command, addressed to the root's ip.
        if (ParentDevice != null) {
            ParentDevice.send(cmd);
        } else {
            // Removes every queued entry of the same cmdType, including ones still awaiting a
            // reply, so only the newest of that type stays; walking backwards keeps removals from
            // skipping indexes.
            if (cmd.isIgnoreSameCmd) {
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    CmdMsg targetCmdMsg = msgList.get(i);
                    if (cmd.cmdType == targetCmdMsg.cmd.cmdType) {
                        msgList.remove(i);
                        Log.d("Net Debug", "移除相同类型帧");
                    }
                }
            }

            // Uses the ip from the last connect() and port -1, so it goes over the connected
            // socket.
            msgList.add(new CmdMsg(ip, cmd));
        }
    }

    /**
     * Goes straight to this device's queue with an explicit address, skipping parent forwarding
     * and same-type removal.
     */
    protected synchronized void send(Cmd cmd, String ip, int port) {
        msgList.add(new CmdMsg(ip, port, cmd));
    }

    /**
     * Handles at most the head entry and returns true only when bytes were written.
     */
    private synchronized boolean trySendMsgList(List<CmdMsg> targetList) {
        boolean sent = false;
        long currentTimestamp = java.lang.System.currentTimeMillis();
        if (targetList.size() > 0) {
            // Pending work counts as activity even if the head is not due yet, which holds off the
            // finished notice.
            m_isNotifyCmdFinished = false;
            m_lastSocketActionTimestamp = currentTimestamp;
            CmdMsg cmdMsg = targetList.get(0);
            if (cmdMsg == null) {
                targetList.remove(0);
            } else {
                // A reply with this frame number is already recorded, so the entry is dropped
                // unsent.
                if (receviceHistoryFrame.contains(cmdMsg.getFrameNumber())) {
                    targetList.remove(0);
                } else {
                    long lastSendTimeStamp = cmdMsg.lastSendTimestamp;
                    long needTimeInterval;
                    // The wait depends on sends left: with resendCount 3, the first send goes at
                    // once because lastSendTimestamp starts at 0, then the count is 2 and the next
                    // send needs 200 ms.
                    switch (cmdMsg.willSendCount) {
                        case 0:
                            needTimeInterval = 0;
                            break;
                        case 2:
                            needTimeInterval = 200;
                            break;
                        case 3:
                            needTimeInterval = 100;
                            break;
                        default:
                            needTimeInterval = 200;
                            break;
                    }
                    // A head that is not yet due blocks every later entry until it is sent or
                    // removed.
                    if (currentTimestamp - lastSendTimeStamp >= needTimeInterval) {
                        LxMutilSocketCenter.SocketMessage socketMessage = new LxMutilSocketCenter.SocketMessage();
                        socketMessage.toIp = cmdMsg.ip;
                        if (cmdMsg.data == null) {
                            cmdMsg.data = cmdMsg.cmd.toByteArray();
                        }
                        socketMessage.data = cmdMsg.data;
                        socketMessage.toPort = port;
                        if (cmdMsg.port == -1) {
                            Log.i("Net Debug", "Send Frame:(" + cmdMsg.getFrameNumber() + ")");
                            Log.i(TAG, "send: "+ ByteUtil2.bytesToHex(socketMessage.data));
                            socket.send(socketMessage.data);
                            cmdMsg.lastSendTimestamp = currentTimestamp;
                            // This sleep holds the object lock, so send() and reply matching wait
                            // it out.
                            sleepBetweenCmds();
                        } else {
                            Log.i(TAG, "send( "+cmdMsg.ip+", "+cmdMsg.port+"): "+ ByteUtil2.bytesToHex(socketMessage.data));
                            socket.send(socketMessage.data, cmdMsg.ip, cmdMsg.port);
                            cmdMsg.lastSendTimestamp = currentTimestamp;
                            sleepBetweenCmds();
                        }
                        m_lastSocketActionTimestamp = java.lang.System.currentTimeMillis();
                        // Publishes the hex of the last sent frame in a static field.
                        SkyDanceResponsedDataUtils.sendFrameData=ByteUtil2.bytesToHex(socketMessage.data);
                        // An entry not waiting for a reply is dropped after one send. A waiting
                        // one loses one count per send and is dropped at zero or below, so
                        // resendCount 0 or 1 still means a single send.
                        if (cmdMsg.getIsWaitingForResponse() == false) {
                            targetList.remove(cmdMsg);
                        } else {
                            cmdMsg.willSendCount--;
                            if (cmdMsg.willSendCount <= 0) {
                                Log.d("Net Debug", "Send Cmd Timeout ,remove it(" + cmdMsg.getFrameNumber() + ")");
                                targetList.remove(cmdMsg);
                            }
                        }
                        sent = true;
                    }
                }
            }
        }
        return sent;
    }

    private void sleepBetweenCmds() {
        try {
            // An interrupt only prints a stack trace and the caller goes on.
            Thread.sleep(cmdContants.SEND_WAIT_MILLISECOND);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first offset where the frame header starts. A header cut off by the buffer end
     * counts as a match, so a split header is kept. If none is found, i ends at length - 1, so 10
     * bytes of junk shrink to 1.
     */
    private int cleanBufferErrorData(byte[] dataBuf, int dataBufLength) {
        int i = 0;
        for (i = 0; i < dataBufLength - 1; i++) {
            boolean isHead = true;
            for (int j = 0; j < cmdContants.HEAD_BYTE.length; j++) {
                if (i + j >= dataBufLength) {
                    break;
                }
                if (dataBuf[i + j] != cmdContants.HEAD_BYTE[j]) {
                    isHead = false;
                    break;
                }
            }

            if (isHead == true) {
                break;
            }
        }
        if (i != 0) {
            int length = dataBufLength - i;
            byte[] temp = length == 0 ? null : dataBuf;
            dataBufLength = removeFirstBytes(temp, dataBufLength, i);
        }
        return dataBufLength;
    }

    /**
     * Shifts the kept bytes to the front in place and returns their count; bytes past that count
     * are left stale.
     */
    private static int removeFirstBytes(byte[] dataBuf, int dataBufLength, int length) {
        int realLength = dataBufLength - length;
        byte[] temp = new byte[realLength];
        System.arraycopy(dataBuf, length, temp, 0, realLength);
        System.arraycopy(temp, 0, dataBuf, 0, realLength);
        return realLength;
    }

    /**
     * Total frame size is the length field plus CMD_FRAME_BASE_SIZE, so a field value of 4 means
     * 24 bytes. On a full frame it copies those bytes out and shifts them off the buffer. An
     * incomplete frame returns null and leaves the buffer untouched.
     */
    private byte[] getCmdDataFromBuffer(byte[] dataBuf, int dataBufLength) {
        byte[] cmdData = null;
        if (dataBufLength >= cmdContants.HEAD_BYTE.length
                && dataBufLength >= cmdContants.CMD_LENGTH_BYTE_INDEX + cmdContants.CMD_LENGTH_BYTE_SIZE) {
            byte[] lengthByte = new byte[cmdContants.CMD_LENGTH_BYTE_SIZE];
            System.arraycopy(dataBuf, cmdContants.CMD_LENGTH_BYTE_INDEX, lengthByte, 0, lengthByte.length);
            int cmdLength = 0;
            if (lengthByte.length == 2) {
                cmdLength = ByteUtil2.byte2Toint(lengthByte) + cmdContants.CMD_FRAME_BASE_SIZE;
            } else {
                cmdLength = (lengthByte[0] & 0xFF) + cmdContants.CMD_FRAME_BASE_SIZE;
            }
            if (cmdLength > 0 && dataBufLength >= cmdLength) {
                cmdData = new byte[cmdLength];
                System.arraycopy(dataBuf, 0, cmdData, 0, cmdLength);
                removeFirstBytes(dataBuf, dataBufLength, cmdLength);
            }
        }
        return cmdData;
    }

    /**
     * Subclasses apply the response and return the event type passed to this device's and
     * sub-devices' listeners.
     */
    protected abstract byte handlerResponse(Response response);

    /**
     * buffer holds length valid bytes. The return value is how many unconsumed bytes remain at its
     * front, such as a partial frame waiting for more data.
     */
    private LxSocket.OnSocketReceiveEventListener onSocketReceiveEventListener = new LxSocket.OnSocketReceiveEventListener() {
        @Override
        public int onReceive(byte[] buffer, int length, String ip, int port) {
            int dataBufLength = length;
            for (; ; ) {
                dataBufLength = cleanBufferErrorData(buffer, dataBufLength);
                byte[] cmdData = getCmdDataFromBuffer(buffer, dataBufLength);
                if (cmdData == null) {
                    break;
                }

                Log.i(TAG, "receive("+ip+", "+port+"): "+ ByteUtil2.bytesToHex(cmdData));
                m_isNotifyCmdFinished = false;
                m_lastSocketActionTimestamp = java.lang.System.currentTimeMillis();
                Response response = new Response();
                response.cmd = cmdBuilder.fromByteArray(cmdData);
                response.fromIp = ip;
                response.fromPort = port;
                Log.d("Net Debug", "Receive Frame:(" + response.cmd.frameNumber + ")");
                // The waiting entry is cleared before the duplicate check, so even a repeated
                // reply stops further retries.
                removeWaitingResponseMsg(response.cmd);
                // Runs at most once, and break is how a duplicate skips handling.
                while (true) {
                    if (isAllowMutilResponse == false && receviceHistoryFrame.contains(response.cmd.frameNumber)) {
                        Log.d("Net Debug", "!!!!!");
                        break;
                    }
                    addFrameNumberToHistory(response.cmd.frameNumber);                 //添加到已经接收的帧号缓存
                    byte eventType = handlerResponse(response);
                    notifyListener(eventType);
                    // Sub-devices only relay the event to their own listeners; handlerResponse
                    // runs on this device alone.
                    if (subDevices.size() > 0) {
                        for (Device subDevice : subDevices) {
                            subDevice.notifyListener(eventType);
                        }
                    }
                    break;
                }
                // The frame was already shifted off in getCmdDataFromBuffer, so only the count is
                // updated here.
                dataBufLength = dataBufLength - cmdData.length;
            }
            return dataBufLength;
        }
    };
    /**
     * Time of the last send attempt or received frame; the send thread measures the two-second
     * quiet period from it.
     */
    private long m_lastSocketActionTimestamp;
    /**
     * Created with the device but started only by connect().
     */
    private Thread sendThread =
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isReleased == false) {
                        trySendMsgList(msgList);
                        // With the 50 ms default, a send sleeps inside trySendMsgList and again
                        // here, so consecutive commands go out about 100 ms apart.
                        sleepBetweenCmds();

                        long currentTime = java.lang.System.currentTimeMillis();
                        if (currentTime - m_lastSocketActionTimestamp > 2000) {
                            // Fires only after more than 2000 ms without activity and with the
                            // queue empty; the flag stops repeats until new activity clears it.
                            if (m_isNotifyCmdFinished == false && msgList.size() == 0) {
                                m_isNotifyCmdFinished = true;
                                notifyListenerCmdSendFinished();
                                if (subDevices.size() > 0) {
                                    for (Device subDevice : subDevices) {
                                        subDevice.notifyListenerCmdSendFinished();
                                    }
                                }
                                Log.e("Net Debug", "Notify all cmd send finished!" + (currentTime - m_lastSocketActionTimestamp));
                            }
                        }


                    }
                    // Runs once after release(): the queue is dropped and the socket nulled, so
                    // isConnected() reports false from then on.
                    msgList.clear();
                    socket.close();
                    socket = null;
                }

            });


    private LxSocket.OnSocketConnectEventListener onSocketConnectEventListener = new LxSocket.OnSocketConnectEventListener() {

        @Override
        public void onDisconnect(LxSocket.DisconnectReason reason) {
            // Disconnects are only logged; nothing here reconnects.
            Log.i(TAG, "onDisConnect: "+reason);
        }

        @Override
        public void onConnect(boolean result) {

        }
    };

    private LxSocket.OnSocketSendFailEventListener onSocketSendFailEventListener = new LxSocket.OnSocketSendFailEventListener() {

        @Override
        public void onSendFail(LxSocket.SendFailReason reason, byte[] msg) {
        }
    };

    /**
     * Removes the first entry that waits for a reply and carries the same frame number; entries
     * that expect no reply are never matched.
     */
    private synchronized boolean removeWaitingResponseMsg(Cmd cmd) {
        boolean isFind = false;
        CmdMsg target = null;
        if (msgList.size() > 0) {
            for (CmdMsg cmdMsg : msgList) {
                if (cmdMsg.getIsWaitingForResponse() && cmdMsg.cmd.frameNumber == cmd.frameNumber) {
                    target = cmdMsg;
                    break;
                }
            }
            if (target != null) {
                msgList.remove(target);
                Log.d("Net Debug", "Receive cmd and remove it (" + cmd.frameNumber + ")");
                isFind = true;
            }
        }
        return isFind;
    }

    /**
     * Frame numbers already handled, used both to skip repeated replies and to drop queued
     * retries.
     */
    private List<Integer> receviceHistoryFrame = new ArrayList<>();

    /**
     * Keeps numbers unique; once the list reaches 100, the oldest 50 are removed, so it falls back
     * to 50.
     */
    public synchronized void addFrameNumberToHistory(int frameNumber) {
        Integer integerFrameNumber = frameNumber;
        boolean isContain = receviceHistoryFrame.contains(integerFrameNumber);
        if (isContain == false) {
            receviceHistoryFrame.add(integerFrameNumber);
        }
        if (receviceHistoryFrame.size() >= 100) {
            for (int i = 0; i < 50; i++) {
                receviceHistoryFrame.remove(0);
            }
        }
    }

    /**
     * Listeners run on the thread that delivers received data.
     */
    public void notifyListener(byte eventType) {
        for (OnDeviceInfoChangedListener onDeviceInfoChangedListener : onDeviceInfoChangedListenerList) {
            onDeviceInfoChangedListener.onDeviceInfoChanged(this, eventType);
        }
    }

    /**
     * Listeners run on the send thread.
     */
    public void notifyListenerCmdSendFinished() {
        for (OnDeviceInfoChangedListener onDeviceInfoChangedListener : onDeviceInfoChangedListenerList) {
            onDeviceInfoChangedListener.onAllCmdSendFinished();
        }
    }
}
