/*
 * Stand-in for the Bluetooth LE OBD-II adapter (an ELM327 behind a GATT service) and the car behind
 * it, acting through Robolectric's Bluetooth shadows so that the app's scanner, GATT and YmSupport
 * code run unchanged. It advertises as "OBDII", offers a service with a notify and a write
 * characteristic, and answers each ELM327 command written to it, in notifications of at most 20
 * bytes, from a simulated engine state that tests and the start command set.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.shadows.ShadowBluetoothGatt;

public final class ObdAdapter {
    public static final String NAME = "OBDII";
    public static final String MAC = "0C:1D:A5:00:00:01";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String HEADER = "7E8";

    /** The simulated car. */
    public volatile int speed = 0;
    public volatile int rpm = 800;
    public volatile int coolant = 90;
    public volatile double voltage = 12.6;
    /** Fuel tank level in percent. */
    public volatile double fuelLevel = 75;
    /** Throttle opening in percent; a closed throttle at idle still reads a little open. */
    public volatile double throttle = 15.3;
    /** Bank 1's short and long term fuel trims in percent. */
    public volatile double shortFuelTrim = 1.6;
    public volatile double longFuelTrim = -3.1;
    public final List<String> storedCodes = new CopyOnWriteArrayList<>();
    public final List<String> pendingCodes = new CopyOnWriteArrayList<>();
    public volatile String vin = "LSVAU2180N2183294";
    /** Every command the adapter received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private int[] freezeFrame;
    /** The engine start, the moment the fault lamp came on (-1 while off) and the last code clearing, on SystemClock.uptimeMillis(). */
    private final long engineStart = SystemClock.uptimeMillis();
    private long lampOn = -1;
    private long cleared = engineStart;
    /** The odometer in km, driven on at the current speed up to odometerAt, and its readings when the lamp came on and at the clearing. */
    private double odometer;
    private long odometerAt = engineStart;
    private double lampOnKm;
    private double clearedKm;
    private boolean echo = true;
    private boolean headers = false;
    /** The engine speed of the last answer, and when the engine last started from 0 rpm. */
    private int lastRpm = -1;
    private long crankStart = Long.MIN_VALUE / 2;
    /** How long the starter cranks; meanwhile it pulls the battery down to 80 % of its rest voltage. */
    private static final long CRANK_MS = 1500;

    private ObdAdapter() {
    }

    /**
     * Turns Bluetooth on, grants the app its Bluetooth permissions and puts the adapter in range.
     */
    public static ObdAdapter install(Application app) {
        ObdAdapter adapter = new ObdAdapter();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter.setBluetoothEnabled(true);
        BluetoothDevice device = adapter.bluetooth.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(adapter::onGattConnection);
        byte[] advertisement = {2, 0x01, 0x06, 6, 0x09, 'O', 'B', 'D', 'I', 'I', 3, 0x03, (byte) 0xF0, (byte) 0xFF};
        shadowOf(adapter.bluetooth.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, SystemClock.elapsedRealtimeNanos()));
        return adapter;
    }

    public void setBluetoothEnabled(boolean enabled) {
        shadowOf(bluetooth).setEnabled(enabled);
    }

    /** Stores trouble codes such as "P0133"; the engine state of this moment becomes the freeze frame. */
    public void setStoredCodes(String... codes) {
        storedCodes.clear();
        storedCodes.addAll(Arrays.asList(codes));
        freezeFrame = codes.length == 0 ? null : new int[]{rpm, speed, coolant};
        drive();
        if (codes.length == 0) {
            lampOn = -1;
        } else if (lampOn < 0) {
            lampOn = SystemClock.uptimeMillis();
            lampOnKm = odometer;
        }
    }

    private void onGattConnection(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
            private final StringBuilder line = new StringBuilder();

            @Override
            public boolean setValue(byte[] value) {
                line.append(new String(value, StandardCharsets.US_ASCII));
                int end;
                while ((end = line.indexOf("\r")) >= 0) {
                    String command = line.substring(0, end);
                    line.delete(0, end + 1);
                    main.postDelayed(() -> reply(gatt, notify, command), 10);
                }
                return super.setValue(value);
            }
        };
        service.addCharacteristic(notify);
        service.addCharacteristic(write);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        main.post(gatt::connect);
    }

    private void reply(BluetoothGatt gatt, BluetoothGattCharacteristic notify, String command) {
        received.add(command);
        drive();
        String text = (echo ? command + "\r" : "") + answer(command.replace(" ", "").toUpperCase(Locale.US)) + "\r\r>";
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        for (int from = 0; from < bytes.length; from += 20) {
            byte[] chunk = Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + 20));
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify, chunk);
        }
    }

    private String answer(String c) {
        if (lastRpm == 0 && rpm > 0) {
            crankStart = SystemClock.uptimeMillis();
        }
        lastRpm = rpm;
        if (c.startsWith("AT")) {
            return at(c.substring(2));
        }
        if (c.length() < 2 || !c.matches("[0-9A-F]+")) {
            return "?";
        }
        switch (c.substring(0, 2)) {
            case "01":
                return c.length() == 4 ? mode01(Integer.parseInt(c.substring(2), 16)) : "?";
            case "02":
                return c.length() >= 4 ? mode02(Integer.parseInt(c.substring(2, 4), 16)) : "?";
            case "03":
                return codes(0x43, storedCodes);
            case "07":
                return codes(0x47, pendingCodes);
            case "0A":
                return codes(0x4A, new ArrayList<>());
            case "04":
                storedCodes.clear();
                pendingCodes.clear();
                freezeFrame = null;
                lampOn = -1;
                cleared = SystemClock.uptimeMillis();
                clearedKm = odometer;
                return frames(0x44);
            case "09":
                return "0902".equals(c) ? frames(concat(new int[]{0x49, 0x02, 0x01}, vin.getBytes(StandardCharsets.US_ASCII)))
                        : "0900".equals(c) ? frames(0x49, 0x00, 0x40, 0x00, 0x00, 0x00) : "NO DATA";
            default:
                return "NO DATA";
        }
    }

    private String at(String c) {
        switch (c) {
            case "Z":
                echo = true;
                headers = false;
                return "\rELM327 v1.5";
            case "I":
                return "ELM327 v1.5";
            case "E0":
            case "E1":
                echo = c.equals("E1");
                return "OK";
            case "H0":
            case "H1":
                headers = c.equals("H1");
                return "OK";
            case "L0":
            case "SP0":
                return "OK";
            case "DP":
                return "AUTO, ISO 15765-4 (CAN 11/500)";
            case "RV":
                return String.format(Locale.US, "%.1fV", cranking() ? voltage * 0.8 : voltage);
            default:
                return "?";
        }
    }

    private boolean cranking() {
        return SystemClock.uptimeMillis() - crankStart < CRANK_MS;
    }

    private String mode01(int pid) {
        int[] data = counter(pid);
        if (data == null) {
            data = value(pid, cranking() ? (int) (rpm * (SystemClock.uptimeMillis() - crankStart) / CRANK_MS) : rpm, speed, coolant);
        }
        return data == null ? "NO DATA" : frames(concat(new int[]{0x41, pid}, data));
    }

    /** Moves the odometer on to now at the current speed. */
    private void drive() {
        long now = SystemClock.uptimeMillis();
        odometer += speed * (now - odometerAt) / 3_600_000.0;
        odometerAt = now;
    }

    /**
     * The data bytes of the fault lamp status (PID 01: lamp bit and stored code count) and of the
     * counters: run time since engine start in seconds (1F), distance in km (21) and minutes (4D)
     * with the lamp on, minutes (4E) and km (31) since the codes were cleared; null for other PIDs.
     */
    private int[] counter(int pid) {
        long now = SystemClock.uptimeMillis();
        switch (pid) {
            case 0x01:
                return new int[]{(lampOn < 0 ? 0 : 0x80) | Math.min(storedCodes.size(), 0x7F), 0, 0, 0};
            case 0x1F:
                return word((now - engineStart) / 1000);
            case 0x21:
                return word(lampOn < 0 ? 0 : Math.round(odometer - lampOnKm));
            case 0x4D:
                return word(lampOn < 0 ? 0 : (now - lampOn) / 60000);
            case 0x4E:
                return word((now - cleared) / 60000);
            case 0x31:
                return word(Math.round(odometer - clearedKm));
            default:
                return null;
        }
    }

    private static int[] word(long value) {
        long v = Math.min(value, 0xFFFF);
        return new int[]{(int) (v >> 8), (int) (v & 0xFF)};
    }

    private String mode02(int pid) {
        if (freezeFrame == null) {
            return "NO DATA";
        }
        int[] data = pid == 0x02 ? code(storedCodes.get(0)) : value(pid, freezeFrame[0], freezeFrame[1], freezeFrame[2]);
        return data == null ? "NO DATA" : frames(concat(new int[]{0x42, pid, 0x00}, data));
    }

    /** The data bytes of a mode 01 PID, null for a PID this car does not report. */
    private int[] value(int pid, int rpm, int speed, int coolant) {
        switch (pid) {
            case 0x00:
                return supported(0x05, 0x06, 0x07, 0x08, 0x09, 0x0C, 0x0D, 0x10, 0x11, 0x20);
            case 0x20:
                return supported(0x2F, 0x40);
            case 0x40:
                return supported(0x42);
            case 0x05:
                return new int[]{coolant + 40};
            case 0x0C:
                return new int[]{rpm * 4 >> 8 & 0xFF, rpm * 4 & 0xFF};
            case 0x0D:
                return new int[]{speed};
            case 0x06:
            case 0x08:
                return new int[]{(int) Math.round(shortFuelTrim * 128 / 100 + 128)};
            case 0x07:
            case 0x09:
                return new int[]{(int) Math.round(longFuelTrim * 128 / 100 + 128)};
            case 0x10:
                // A 1.6 litre engine draws half its displacement of air per turn, at 1.2 g/l, with
                // the intake manifold at 30 % of outside pressure when the throttle is closed.
                int centigrams = (int) Math.round(rpm / 120.0 * 1.6 * 1.2 * (0.3 + 0.7 * throttle / 100) * 100);
                return new int[]{centigrams >> 8 & 0xFF, centigrams & 0xFF};
            case 0x11:
                return new int[]{(int) Math.round(throttle * 255 / 100)};
            case 0x2F:
                return new int[]{(int) Math.round(fuelLevel * 255 / 100)};
            case 0x42:
                int millivolts = (int) Math.round(voltage * 1000);
                return new int[]{millivolts >> 8 & 0xFF, millivolts & 0xFF};
            default:
                return null;
        }
    }

    private static int[] supported(int... pids) {
        long bits = 0;
        for (int pid : pids) {
            bits |= 1L << (31 - (pid - 1) % 32);
        }
        return new int[]{(int) (bits >> 24 & 0xFF), (int) (bits >> 16 & 0xFF), (int) (bits >> 8 & 0xFF), (int) (bits & 0xFF)};
    }

    private String codes(int mode, List<String> list) {
        int[] bytes = {mode, list.size()};
        for (String code : list) {
            bytes = concat(bytes, code(code));
        }
        return frames(bytes);
    }

    /** "P0133" as the two bytes 01 33: the letter and first digit make the first nibble. */
    private static int[] code(String code) {
        int value = ("PCBU".indexOf(code.charAt(0)) * 4 + (code.charAt(1) - '0')) << 12
                | Integer.parseInt(code.substring(2), 16);
        return new int[]{value >> 8, value & 0xFF};
    }

    /** One answer as CAN frames: a single frame, or a first frame and consecutive frames. */
    private String frames(int... bytes) {
        StringBuilder out = new StringBuilder();
        if (bytes.length <= 7) {
            line(out, concat(new int[]{bytes.length}, bytes));
            return out.toString().trim();
        }
        line(out, concat(new int[]{0x10 | bytes.length >> 8, bytes.length & 0xFF}, Arrays.copyOf(bytes, 6)));
        for (int from = 6, sequence = 1; from < bytes.length; from += 7, sequence++) {
            line(out, concat(new int[]{0x20 | sequence & 0x0F}, Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + 7))));
        }
        return out.toString().trim();
    }

    private void line(StringBuilder out, int[] bytes) {
        if (headers) {
            out.append(HEADER).append(' ');
        }
        for (int b : headers ? bytes : Arrays.copyOfRange(bytes, 1, bytes.length)) {
            out.append(String.format("%02X ", b));
        }
        out.append('\r');
    }

    private static int[] concat(int[] a, int[] b) {
        int[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static int[] concat(int[] a, byte[] b) {
        int[] out = Arrays.copyOf(a, a.length + b.length);
        for (int i = 0; i < b.length; i++) {
            out[a.length + i] = b[i] & 0xFF;
        }
        return out;
    }
}
