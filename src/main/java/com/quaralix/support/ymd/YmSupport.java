/*
 * Drives an OBD-II adapter over Bluetooth LE. It scans for a device named OBDII, connects, runs a
 * fixed setup queue of AT commands plus 0100 and ATDP, then sends one caller command at a time and
 * hands the parsed reply to an OnDataCallback. Notifications are gathered in receiveBuffer until
 * the '>' prompt. Each finished reply goes to the setup queue, to the multi-step 05 or 06 state
 * machines, or straight to dispatchResponse, which picks an ObdResponseParser method from the
 * command's first two characters. The executing flag guards the single callback slot, and init
 * must run before connectDevice because it builds the scanner and handler and loads pid.json.
 */
package com.quaralix.support.ymd;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quaralix.support.ymd.callback.OnDataCallback;
import com.quaralix.support.ymd.callback.YmBleListener;
import com.quaralix.support.ymd.entity.DeviceInfo;
import com.quaralix.support.ymd.entity.OrderServices;
import com.quaralix.support.ymd.task.OrderTaskResponse;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ble.BaseBleSupport;
import app.ble.BitStringUtil;
import app.ble.BleGattCallback;
import app.ble.BleScanner;
import ble.ObdOrderTask;
import app.ble.YmGattCallback;

import scan.ScanListener;

import obd.HexUtil;
import obd.ObdResponseParser;
import obd.ResponseFormatter;

import order.OrderType;

/**
 * Acts both as the BLE support subclass that receives GATT events and as the ScanListener for its
 * own scanner; one shared instance holds all request state.
 */
public class YmSupport extends BaseBleSupport implements ScanListener {
    public final String TAG = "YMOBD";

    /**
     * Assigned once under the class lock in getInstance; volatile so another thread never sees a
     * partly built instance.
     */
    public static volatile YmSupport INSTANCE;

    public Context context;
    public BleScanner bleManager;
    public Handler handler;
    public YmBleListener bleListener;
    public OnDataCallback callback;
    public String deviceAddress;
    /**
     * The command most recently accepted by sendData; after setup it decides whether a finished
     * reply goes to the 05 handler, the 06 handler or dispatchResponse.
     */
    public String currentType;
    public YmGattCallback bleConnector;

    /**
     * The write characteristic looked up under the custom service on connect; getCharacteristic
     * returns it whatever key is asked for.
     */
    public BluetoothGattCharacteristic gattCharacteristic;
    public UUID writeUuid;
    public UUID notifyUuid;

    /**
     * Setup queue rebuilt on each connect; its head is the command whose reply is awaited, and
     * while it is non-empty every finished reply is taken as a setup reply.
     */
    public List<String> initCommands;
    /**
     * Step marker for a 05 run: 0113, then 011D, then each queued range command in turn.
     */
    public String currentCommand;
    /**
     * Concrete 06 commands built from the MID masks, answered head first; results06 collects their
     * parsed frames.
     */
    public final List<String> pending06Commands = new ArrayList<>();
    public final List<String> results06 = new ArrayList<>();
    public boolean executing;
    /**
     * Decoded replies to 0113 and 011D, from which the 05 run derives its LID list.
     */
    public String supportBitsA;
    public String supportBitsB;
    /**
     * Reply to ATDP with whitespace and the prompt stripped; blanked on each connect so a new link
     * reads it again.
     */
    public String protocolCode = "";
    public String receiveBuffer = "";
    /**
     * Text of assets/pid.json, passed to the sensor-value parsers; it stays null if loading never
     * succeeded.
     */
    public String pidJson;

    /**
     * The eight range queries whose replies give the supported-MID mask, 32 MIDs per query.
     */
    public final String[] mode06Codes06A0 = {"0600", "0620", "0640", "0660", "0680", "06A0", "06C0", "06E0"};
    /**
     * Masks from the range replies joined in order; character i-1 says whether MID i is supported.
     */
    public String accumulatedMode06Data;
    public List<String> mode06PendingCommands;
    public final List<String> pending05Commands = new ArrayList<>();
    public List<String> pendingMultiCommands = new ArrayList<>();
    /**
     * Per LID, the 05 support masks appended in range order; seeded with null so each LID exists
     * before its first fragment arrives.
     */
    public final Map<String, String> resultMap = new HashMap<>();
    /**
     * Decoded replies of a 05 run, one entry per concrete command in send order, entries possibly
     * null.
     */
    public List<String> results;

    public static YmSupport getInstance() {
        // Checked again inside the lock so two threads racing here still build only one instance.
        if (INSTANCE == null) {
            synchronized (YmSupport.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YmSupport();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        bleManager = new BleScanner(context);
        super.init(context);
        // Needs context set above, since it reads from the app's assets.
        loadPidJson();
    }

    /**
     * Starts one request; its reply arrives later through the callback from
     * handleCharacteristicChanged, not as a return value.
     */
    public void sendData(@NonNull String command, OnDataCallback callback) {
        // A null callback makes the call a no-op, so executing is left unchanged and nothing is
        // sent.
        if (callback == null) {
            return;
        }
        // Only one request may be in flight; the flag is cleared when its reply, or the last reply
        // of a multi-step run, has been handled.
        if (executing) {
            callback.onError(403, "refused,last command is executing");
            return;
        }
        executing = true;
        currentType = command;
        this.callback = callback;
        // A 05 run spans many commands: state from any earlier run is cleared and the run opens
        // with 0113, after which handleMode05Response sends the rest.
        if ("05".equals(command)) {
            resultMap.clear();
            pending05Commands.clear();
            pendingMultiCommands.clear();
            currentCommand = "0113";
            sendOrder(ObdOrderTask.create(currentCommand));
            return;
        }
        if ("06".equals(command)) {
            accumulatedMode06Data = "";
            // A fresh copy of the eight range queries is consumed, so the field array itself is
            // never changed.
            mode06PendingCommands = new ArrayList<>(Arrays.asList(mode06Codes06A0));
            sendOrder(ObdOrderTask.create(mode06PendingCommands.get(0)));
            return;
        }
        // Any other text is sent as is; its reply goes to dispatchResponse under the same command.
        sendOrder(ObdOrderTask.create(command));
    }

    /**
     * Scanning calls back onDeviceFound, which connects to a device named OBDII; the listener then
     * hears of success only after the setup queue drains.
     */
    public void connectDevice(YmBleListener listener) {
        this.bleListener = listener;
        if (!isBluetoothOpen()) {
            if (listener != null) {
                listener.bleNotTurnOn();
            }
            return;
        }
        bleManager.startScan(this);
    }

    public void disconnect() {
        disconnectBle();
    }

    /**
     * With no listener from connectDevice this does nothing, not even disconnect.
     */
    public void onConnectError(String message) {
        if (bleListener != null) {
            disconnectBle();
            bleListener.onDeviceConnectFailed();
        }
    }

    @Override
    public BleGattCallback createGattCallback() {
        // Kept in bleConnector as well as returned to the base class.
        bleConnector = new YmGattCallback(context, this);
        return bleConnector;
    }

    @Override
    public boolean isAutoReconnect() {
        return false;
    }

    @Override
    public void onOrderFinish() {
        Log.e("3333", "++++++++++++++");

    }

    /**
     * Ignores the key and always returns the characteristic found on connect.
     */
    @Override
    public BluetoothGattCharacteristic getCharacteristic(Enum key) {
        return gattCharacteristic;
    }

    /**
     * Handles only the notify UUID and returns true for it; any other characteristic returns false
     * untouched.
     */
    @Override
    public boolean handleCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(notifyUuid)) {
            StringBuilder builder = new StringBuilder(receiveBuffer);
            // Bytes are turned into text with the platform charset and normalized by
            // ResponseFormatter before joining the buffer, because one reply may span several
            // notifications.
            String part = ResponseFormatter.format(new String(value));
            builder.append(part);
            receiveBuffer = builder.toString();
            // 收到 ">" 提示符表示一条响应接收完毕
            if (receiveBuffer.contains(">")) {
                // While setup commands remain, a finished reply is always taken as the answer to
                // the queue head.
                if (!initCommands.isEmpty()) {
                    String command = initCommands.get(0);
                    initCommands.remove(0);
                    Log.d("333333", "收到了数据::" + command + "***" + receiveBuffer);
                    // resetState cleared callback on connect, so during setup dispatch mainly
                    // records the ATDP protocol; parsed results reach no caller.
                    dispatchResponse(command, receiveBuffer);
                    receiveBuffer = "";
                    // The next setup command goes out only after the previous reply, so the
                    // adapter gets them strictly in order; once the last reply is in, the listener
                    // learns the device is ready.
                    if (!initCommands.isEmpty()) {
                        Log.e("333", "_______________");
                        sendOrder(ObdOrderTask.create(initCommands.get(0)));
                    } else {
                        if (bleListener != null) {
                            bleListener.onDeviceConnected();
                        }
                    }
                } else {
                    String raw;
                    switch (currentType) {
                        case "05":
                            // The buffer is emptied before handling because the handler may send
                            // the next command at once, and that reply must start from an empty
                            // buffer.
                            raw = receiveBuffer;
                            receiveBuffer = "";
                            // Any exception from a step, such as a mask too short for its index,
                            // ends the run: executing is cleared and the raw reply is reported
                            // with code 404.
                            try {
                                handleMode05Response(raw);
                            } catch (Exception e) {
                                Log.e(TAG, "获取05服务失败了" + e + currentCommand);
                                executing = false;
                                if (callback != null) {
                                    callback.onError(404, "获取05服务失败:" + escapeNewlines(raw));
                                }
                            }
                            break;
                        case "06":
                            raw = receiveBuffer;
                            receiveBuffer = "";
                            try {
                                // Same pattern as the 05 case; a failing step ends the 06 run with
                                // code 404.
                                handleMode06Response(raw);
                            } catch (Exception e) {
                                executing = false;
                                if (callback != null) {
                                    callback.onError(404, "获取06服务失败:" + escapeNewlines(raw));
                                }
                            }
                            break;
                        default:
                            // For single commands executing clears before the dispatch, so a
                            // callback may send the next command at once.
                            raw = receiveBuffer;
                            receiveBuffer = "";
                            executing = false;
                            dispatchResponse(currentType, raw);
                            break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isOrderResponseValid(BluetoothGattCharacteristic characteristic, OrderType requestedValue) {
        // Accepts any response on the write characteristic's UUID, whatever order was requested.
        return characteristic.getUuid().equals(this.gattCharacteristic.getUuid());
    }

    @Override
    public void onOrderResult(OrderTaskResponse response) {

    }

    @Override
    public void onOrderTimeout(OrderTaskResponse response) {

    }

    @Override
    public void onDeviceFound(DeviceInfo device) {
        // Matches the name exactly; the first match stops the scan, so only one connection is
        // attempted.
        if ("OBDII".equals(device.name)) {
            bleManager.stopScan();
            connectBle(device.mac);
        }
    }


    @Override
    public void onConnectFailed(BluetoothDevice device) {
        // Reported to the same listener method as onConnectError, but without calling
        // disconnectBle here.
        if (bleListener != null) {
            bleListener.onDeviceConnectFailed();
        }
    }

    @Override
    public void onScanStart() {
    }

    @Override
    public void onScanStop() {
    }

    /**
     * Sends the queue head without removing it; the reply handler removes it once its answer
     * arrives.
     */
    private void sendNextInitCommand() {
        sendOrder(ObdOrderTask.create(initCommands.get(0)));
    }

    @Override
    public void onDeviceConnected(BluetoothGatt gatt) {
        Log.i(TAG, "设备连接了");
        // Clears callback and executing so a request left from an earlier link can neither block
        // new requests nor receive setup replies.
        resetState();
        // The write characteristic comes from writeUuid under the custom service; incoming
        // notifications are matched against notifyUuid instead.
        gattCharacteristic = gatt.getService(OrderServices.SERVICE_CUSTOM.getUuid()).getCharacteristic(writeUuid);
        deviceAddress = gatt.getDevice().getAddress();
        Log.i(TAG, deviceAddress);

        // Setup order: reset, echo off, linefeeds off, headers on, automatic protocol, then
        // AT+VERSION and ATI, the 0100 supported-PID query, and finally ATDP to read the protocol
        // chosen.
        initCommands = new ArrayList<>();
        initCommands.add("ATZ");
        initCommands.add("ATE0");
        initCommands.add("ATL0");
        initCommands.add("ATH1");
        initCommands.add("ATSP0");
        initCommands.add("AT+VERSION");
        initCommands.add("ATI");
        initCommands.add("0100");
        initCommands.add("ATDP");

        // The first command is posted to the main looper 100 ms later; each later one follows the
        // previous reply.
        handler.postDelayed(this::sendNextInitCommand, 100);
    }

    public final void resetState() {
        callback = null;
        executing = false;
        protocolCode = "";
    }

    /**
     * Uses the same parser choice as dispatchResponse for 01 and 05 commands, but returns the text
     * instead of calling back; parser errors and every other prefix give null. The 05 run needs
     * these values to pick its next commands.
     */
    public final String decodeResponse(String command, String data) {
        String key = command.substring(0, 2);
        if ("01".equals(key)) {
            // The listed 01 commands go to the bitmap parser; any other 01 PID is decoded as a
            // sensor value using pidJson.
            boolean single = new ArrayList<>(Arrays.asList("0100", "0120", "0140", "0101", "0141")).contains(command);
            try {
                return single
                        ? ObdResponseParser.parseSupportedPids(command, data)
                        : ObdResponseParser.parseSensorValue(command, data, pidJson);
            } catch (Exception ex) {
                return null;
            }
        } else if ("05".equals(key)) {
            // Only the first four characters are matched, so a range query with its LID appended,
            // such as 052001, still counts as a range query.
            boolean single = new ArrayList<>(Arrays.asList("0500", "0520", "0540", "0560", "0580", "05A0", "05C0", "05E0"))
                    .contains(command.substring(0, 4));
            try {
                return single
                        ? ObdResponseParser.parseSupportedPids(command, data)
                        : ObdResponseParser.extractResponseData(command, data);
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Parses multi-frame replies for the 06 run; any parser error gives null, which that run
     * skips.
     */
    public final List<String> decodeMultiResponse(String command, String data) {
        try {
            return ObdResponseParser.parseDataFrames(command, data);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Routes a finished reply by the command's first two characters and reports through callback:
     * onDataCompleted for one value, onMultipleDataCompleted for a list, onError 404 if parsing
     * throws. Prefixes with no branch here produce no callback at all.
     */
    public final void dispatchResponse(String command, String data) {
        String prefix = command.substring(0, 2);
        if ("01".equals(prefix)) {
            boolean single = new ArrayList<>(Arrays.asList("0100", "0120", "0140", "0101", "0141")).contains(command);
            try {
                String result = single
                        ? ObdResponseParser.parseSupportedPids(command, data)
                        : ObdResponseParser.parseSensorValue(command, data, pidJson);
                if (callback != null) {
                    callback.onDataCompleted(result, escapeNewlines(data));
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                }
            }
        } else if ("02".equals(prefix)) {
            // Four characters are compared, so text appended after a range code such as 0220 still
            // selects the bitmap parser.
            boolean single = new ArrayList<>(Arrays.asList("0200", "0220", "0240")).contains(command.substring(0, 4));
            try {
                String result = single
                        ? ObdResponseParser.parseSupportedPidsAlt(command, data)
                        : ObdResponseParser.parseTrimmedSensorValue(command, data, pidJson);
                if (callback != null) {
                    callback.onDataCompleted(result, escapeNewlines(data));
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                }
            }
        } else if (!"03".equals(command) && !"07".equals(command) && !"0A".equals(command)) {
            if ("05".equals(prefix)) {
                boolean single = new ArrayList<>(Arrays.asList("0500", "0520", "0540", "0560", "0580", "05A0", "05C0", "05E0"))
                        .contains(command.substring(0, 4));
                try {
                    String result = single
                            ? ObdResponseParser.parseSupportedPids(command, data)
                            : ObdResponseParser.extractResponseData(command, data);
                    if (callback != null) {
                        callback.onDataCompleted(result, escapeNewlines(data));
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                    }
                }
            } else if ("06".equals(prefix)) {
                // Range queries return the MID mask as one string; any other 06 command returns a
                // list of frames.
                boolean single = new ArrayList<>(Arrays.asList(
                        "0600", "0620", "0640", "0660", "0680", "06A0", "06C0", "06E0"))
                        .contains(command.substring(0, 4));
                try {
                    String result = single
                            ? ObdResponseParser.parseSupportedPids(command, data)
                            : null;
                    List<String> results = single
                            ? null
                            : ObdResponseParser.parseDataFrames(command, data);
                    if (callback != null) {
                        if (single) {
                            callback.onDataCompleted(result, escapeNewlines(data));
                        } else {
                            callback.onMultipleDataCompleted(results, escapeNewlines(data));
                        }
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                    }
                }
            } else if ("09".equals(prefix)) {
                // Only 0900 is a bitmap query; the casts below rely on parseInfoResponse giving a
                // list for 0908 and 090B and a string otherwise, and a wrong type throws
                // ClassCastException, reported as an error.
                boolean single = "0900".equals(command);
                try {
                    if (single) {
                        if (callback != null) {
                            callback.onDataCompleted(ObdResponseParser.parseSupportedPids(command, data), escapeNewlines(data));
                        }
                    } else {
                        Object parsed = ObdResponseParser.parseInfoResponse(command, data);
                        if (callback != null) {
                            if ("0908".equals(command) || "090B".equals(command)) {
                                callback.onMultipleDataCompleted((List<String>) parsed, escapeNewlines(data));
                            } else {
                                callback.onDataCompleted((String) parsed, escapeNewlines(data));
                            }
                        }
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                    }
                }
            } else if ("10".equals(prefix) || "3E".equals(prefix) || "27".equals(prefix)
                    || "22".equals(prefix) || "2E".equals(prefix) || "14".equals(prefix)
                    || "19".equals(prefix)) {
                // Only replies to commands starting 1902 are parsed, as frames; others in this
                // group are returned raw. The error text in this branch leaves out the received
                // data.
                boolean dtc1902 = "1902".equals(command.substring(0, 4));
                try {
                    List<String> dtcs = dtc1902
                            ? ObdResponseParser.parseVinFrames(command, data)
                            : null;
                    if (callback != null) {
                        if (dtc1902) {
                            callback.onMultipleDataCompleted(dtcs, escapeNewlines(data));
                        } else {
                            callback.onDataCompleted(data, escapeNewlines(data));
                        }
                    }
                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onError(404, "获取支持错误：" + command + ":" + ex);
                    }
                }
            } else if ("04".equals(prefix)) {
                // A clear is acknowledged with 44; a refusal comes as 7F 04 and a reason.
                String response = data.replaceAll("[\\s>]", "");
                if (callback != null) {
                    // A reply of "44" passes; "7F 04 22" becomes "7F0422", which holds no 44 and
                    // holds 7F04, so it fails.
                    if (response.contains("44") && !response.contains("7F04")) {
                        callback.onDataCompleted(response, escapeNewlines(data));
                    } else {
                        callback.onError(404, "清除故障码失败:" + escapeNewlines(data));
                    }
                }
            } else {
                // AT replies are reported with line breaks, spaces and the prompt removed; any
                // other unmatched prefix ends here with no callback.
                if ("AT".equals(prefix)) {
                    String response = data.replaceAll("\n", "").replaceAll(">", "")
                            .replaceAll("\r", "").replaceAll("\r\n", "")
                            .replaceAll(" ", "");
                    // protocolCode is stored even when callback is null, which is how the setup
                    // queue keeps it.
                    if ("ATDP".equals(command)) {
                        protocolCode = response;
                        Log.e(TAG, "atdp===========" + protocolCode);
                    }
                    try {
                        if (callback != null) {
                            callback.onDataCompleted(response, escapeNewlines(data));
                        }
                    } catch (Exception ex) {
                        if (callback != null) {
                            callback.onError(404, "获取" + command + "支持错误,收到的数据：" + escapeNewlines(data));
                        }
                    }
                }
            }
        } else {
            try {
                List<String> results = ObdResponseParser.parseDtcCodes(command, data);
                if (callback != null) {
                    callback.onMultipleDataCompleted(results, escapeNewlines(data));
                }
            } catch (Exception ex) {
                if (callback != null) {
                    callback.onError(404, "获取支持错误：" + command + ":" + ex + "收到的数据：" + escapeNewlines(data));
                }
            }
        }
    }

    /**
     * Advances a 05 run by one reply per call, choosing the step from currentCommand and the
     * queues: the 0113 reply, the 011D reply, each LID range reply, then each concrete command
     * reply. Each step either sends the next command and returns, or clears executing and reports
     * results.
     */
    public final void handleMode05Response(String data) {
        // 第一步：查询 0113
        if ("0113".equals(currentCommand)) {
            supportBitsA = decodeResponse("0113", data);
            currentCommand = "011D";
            sendOrder(ObdOrderTask.create(currentCommand));
            return;
        }
        // 第二步：查询 011D，并据两次结果得出 LID 列表
        if ("011D".equals(currentCommand)) {
            supportBitsB = decodeResponse("011D", data);
            List<String> lidList = new ArrayList<>();
            // LIDs come from the 0113 text when it has any, otherwise from 011D, by substring
            // search; a 0113 text containing 11 and 21 gives LIDs 01 and 05.
            if (!TextUtils.isEmpty(supportBitsA)) {
                if (supportBitsA.contains("11")) lidList.add("01");
                if (supportBitsA.contains("12")) lidList.add("02");
                if (supportBitsA.contains("13")) lidList.add("03");
                if (supportBitsA.contains("14")) lidList.add("04");
                if (supportBitsA.contains("21")) lidList.add("05");
                if (supportBitsA.contains("22")) lidList.add("06");
                if (supportBitsA.contains("23")) lidList.add("07");
                if (supportBitsA.contains("24")) lidList.add("08");
            } else if (!TextUtils.isEmpty(supportBitsB)) {
                if (supportBitsB.contains("11")) lidList.add("01");
                if (supportBitsB.contains("12")) lidList.add("02");
                if (supportBitsB.contains("21")) lidList.add("03");
                if (supportBitsB.contains("22")) lidList.add("04");
                if (supportBitsB.contains("31")) lidList.add("05");
                if (supportBitsB.contains("32")) lidList.add("06");
                if (supportBitsB.contains("41")) lidList.add("07");
                if (supportBitsB.contains("42")) lidList.add("08");
            }
            // 构建待查询 05 LID 指令
            if (!lidList.isEmpty()) {
                // Each LID gets all eight range queries, so LID 01 yields 050001 through 05E001,
                // queued LID by LID.
                String[] suffixes = {"0500", "0520", "0540", "0560", "0580", "05A0", "05C0", "05E0"};
                for (String lid : lidList) {                              // 处理所有 LID
                    resultMap.put(lid, null);
                    for (String s : suffixes) {
                        String cmd = s + lid;
                        pending05Commands.add(cmd);
                    }
                }
                currentCommand = pending05Commands.get(0);
                Log.e(TAG, "当前指令是：" + "++++" + currentCommand);
                sendOrder(ObdOrderTask.create(currentCommand));
            } else {
                // No supported LID: the run ends at once with an empty list.
                results = new ArrayList<>();
                executing = false;
                if (callback != null) {
                    callback.onMultipleDataCompleted(results, escapeNewlines(data));
                }
            }
            return;
        }
        // 按 LID 拼接各段支持位
        if (!pending05Commands.isEmpty()) {
            // The head is the command this reply answers; it is popped before the next send so the
            // head always matches the reply in flight.
            currentCommand = pending05Commands.get(0);
            pending05Commands.remove(0);

            String fragment = decodeResponse(currentCommand, data);
            // An undecodable range still adds 32 zero flags, so later ranges keep their positions
            // in the LID's mask.
            if (TextUtils.isEmpty(fragment)) {
                fragment = "00000000000000000000000000000000";
            }
            // The LID is whatever follows the four-character range code, for example 01 from
            // 052001.
            String key = currentCommand.substring(4);
            String existing = resultMap.get(key);
            resultMap.put(key, (existing == null) ? fragment : (existing + fragment));

            // While range queries remain, the next one is sent and the call returns below;
            // commands are built only after the last range reply.
            if (!pending05Commands.isEmpty()) {
                currentCommand = pending05Commands.get(0);
                Log.e(TAG, "当前指令是：" + "++++" + currentCommand);
                sendOrder(ObdOrderTask.create(currentCommand));
            }
            if (!pending05Commands.isEmpty()) {
                return;
            }
            // 依据支持位生成具体的 05 指令
            List<String> multiCmds = new ArrayList<>();
            // resultMap is a HashMap, so LIDs are not necessarily visited in the order they were
            // found.
            for (String lid : resultMap.keySet()) {
                String map256 = resultMap.get(lid);
                for (int i = 0; i < map256.length(); i++) {
                    // Every 32nd flag only tells whether the next range is supported.
                    if ((i + 1) % 32 != 0 && BitStringUtil.isCharAt(map256, i, "1")) {
                        // Flag index i stands for PID i + 1, so a set flag at index 15 with LID 01
                        // queues PID 16, hex 10, for that LID.
                        String cmd = "05" + HexUtil.toHex(i + 1).toUpperCase() + lid;
                        multiCmds.add(cmd);
                    }
                }
            }
            results = new ArrayList<>();
            pendingMultiCommands = multiCmds;
            // With no flag set in any mask, the run ends below with an empty list.
            if (!pendingMultiCommands.isEmpty()) {
                Log.e(TAG, "当前指令是：" + "++++" + pendingMultiCommands.get(0));
                sendOrder(ObdOrderTask.create(pendingMultiCommands.get(0)));
                return;
            }
            executing = false;
            if (callback != null) {
                callback.onMultipleDataCompleted(results, escapeNewlines(data));
            }
        } else {
            // A reply arriving while neither queue holds work is ignored, and executing stays as
            // it was.
            if (pendingMultiCommands.isEmpty()) {
                return;
            }
            String cmd = pendingMultiCommands.get(0);
            pendingMultiCommands.remove(0);
            // Decoded values are added even when null, so results keeps one entry per concrete
            // command in send order.
            String raw = decodeResponse(cmd, data);
            results.add(raw);
            if (!pendingMultiCommands.isEmpty()) {
                Log.e(TAG, "当前指令是：" + "++++" + pendingMultiCommands.get(0));
                sendOrder(ObdOrderTask.create(pendingMultiCommands.get(0)));
                return;
            }
            executing = false;
            if (callback != null) {
                callback.onMultipleDataCompleted(results, escapeNewlines(data));
            }
        }
    }

    /**
     * Works in two phases told apart only by which list still holds commands: first the range
     * replies are joined into one mask, then each reply answers the head of pending06Commands.
     */
    public final void handleMode06Response(String data) {
        if (mode06PendingCommands.isEmpty()) {
            if (pending06Commands.isEmpty()) {
                return;
            }
            String cmd = pending06Commands.get(0);
            // Parsed before the head is removed, using it as the command the reply answers; a null
            // parse adds nothing and the run goes on.
            List<String> resList = decodeMultiResponse(cmd, data);
            if (resList != null) {
                results06.addAll(resList);
            }
            pending06Commands.remove(0);
            if (!pending06Commands.isEmpty()) {
                sendOrder(ObdOrderTask.create(pending06Commands.get(0)));
                return;
            }
            executing = false;
            if (callback != null) {
                // Hands over the results06 field itself, which the next 06 run clears in place.
                callback.onMultipleDataCompleted(results06, escapeNewlines(data));
            }
        } else {
            // 第一阶段：逐条查询支持的 MID 掩码
            String cmd = mode06PendingCommands.get(0);
            mode06PendingCommands.remove(0);
            // Each range reply appends its mask text, so after 0600 through 06E0 the string holds
            // one flag per MID from 01 upward.
            accumulatedMode06Data += ObdResponseParser.parseSupportedPids(cmd, data);
            if (!mode06PendingCommands.isEmpty()) {
                sendOrder(ObdOrderTask.create(mode06PendingCommands.get(0)));
                return;
            }
            // Cleared only now, so lists from the previous 06 run survive until the new masks are
            // in.
            pending06Commands.clear();
            results06.clear();
            // 依据 MID 掩码构建具体 06 指令
            for (int i = 0; i < 256; i++) {
                String mid = HexUtil.toHex(i).toUpperCase();
                String code = "06" + mid;
                if (i > 0) {
                    boolean supported = "1".equals(String.valueOf(accumulatedMode06Data.charAt(i - 1)));
                    if (supported && !"00".equals(mid) && !"20".equals(mid) && !"40".equals(mid)
                            && !"60".equals(mid) && !"80".equals(mid) && !"A0".equals(mid)
                            && !"C0".equals(mid) && !"E0".equals(mid)) {
                        pending06Commands.add(code);
                    }
                }
            }
            if (!pending06Commands.isEmpty()) {
                sendOrder(ObdOrderTask.create(pending06Commands.get(0)));
                return;
            }
            executing = false;
            if (callback != null) {
                callback.onMultipleDataCompleted(results06, escapeNewlines(data));
            }
        }
    }

    /**
     * 载入pid对应的字段id说明
     */
    public final void loadPidJson() {
        // try-with-resources closes both streams; lines are joined with no separator, and on any
        // failure the error is logged and pidJson is left as it was.
        try (InputStream is = context.getResources().getAssets().open("pid.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            pidJson = sb.toString();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Turns CR and LF into the two-character texts \r and \n so raw replies fit on one line in
     * callback messages; null or empty input gives an empty string.
     */
    public final String escapeNewlines(String data) {
        // Four backslashes in source become one literal backslash in the output, because
        // replaceAll treats a backslash in the replacement as an escape.
        return TextUtils.isEmpty(data) ? "" : data
                .replaceAll("\r", "\\\\r")
                .replaceAll("\n", "\\\\n");
    }

}
