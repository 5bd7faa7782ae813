/*
 * Drives YmSupport without Bluetooth. Each answer call sends a command through sendData with a
 * callback that records what comes back, then feeds the reply to handleCharacteristicChanged as
 * notifications on the notify characteristic. protocolCode is set before each exchange to match
 * the reply's format, and the CAN replies start with a header field such as 7E8. setUp clears the
 * shared instance and sets up a new one for each test. The last test checks only the command
 * strings that Command builds.
 */
package obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.RuntimeEnvironment;

import com.quaralix.support.ymd.YmSupport;
import com.quaralix.support.ymd.callback.OnDataCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import command.Command;

/**
 * Adapter answers fed to YmSupport as notifications, decoded by ObdResponseParser and ObdDecoder
 * with the pid.json asset.
 */
@RunWith(RobolectricTestRunner.class)
public class ObdDecodingTest {
    /**
     * The protocol string in the form the adapter reports it, shared by most of the tests.
     */
    private static final String CAN_11 = "AUTO,ISO15765-4(CAN11/500)";
    private YmSupport support;
    /**
     * Collects every callback of a single exchange; answer clears it first, so entry 0 belongs to
     * the command just sent.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears the shared instance before getInstance, so that the support's fields are set per
        // test.
        YmSupport.INSTANCE = null;
        support = YmSupport.getInstance();
        support.init(RuntimeEnvironment.getApplication());
        // A random UUID, reused for the characteristic built in answer, so only the match between
        // the two matters.
        support.notifyUuid = UUID.randomUUID();
        support.initCommands = new ArrayList<>();
    }

    private Object answer(String command, String reply) {
        answers.clear();
        support.sendData(command, new OnDataCallback() {
            @Override
            public void onDataCompleted(String data, String rawData) {
                // A null result is stored as the string "null", so it still counts as one callback
                // and compares like any other result.
                answers.add(data == null ? "null" : data);
            }

            @Override
            public void onError(int code, String message) {
                // An error is stored as its Integer code, so it fails any comparison with a
                // decoded string or list.
                answers.add(code);
            }

            @Override
            public void onMultipleDataCompleted(List<String> list, String rawData) {
                answers.add(list == null ? "null" : list);
            }
        });
        // Property 16 is BluetoothGattCharacteristic.PROPERTY_NOTIFY, and no permissions are set.
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(support.notifyUuid, 16, 0);
        // the answer may come in several notifications; it is complete at the ">" prompt
        int half = reply.length() / 2;
        support.handleCharacteristicChanged(notify, reply.substring(0, half).getBytes());
        support.handleCharacteristicChanged(notify, reply.substring(half).getBytes());
        // Exactly one callback must come, so the first half alone must not complete the answer.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void mode01AnswersDecodeToValues() {
        support.protocolCode = "AUTO,ISO9141-2";
        // A reply with no header, decoded under ISO9141-2.
        assertEquals("1726", answer("010C", "41 0C 1A F8 \r\r>"));
        support.protocolCode = CAN_11;
        // The same mode-01 decoding, here under CAN with a header and a length byte before the
        // data.
        assertEquals("83", answer("0105", "7E8 03 41 05 7B \r\r>"));
        assertEquals("60", answer("010D", "7E8 03 41 0D 3C \r\r>"));
    }

    @Test
    public void canFrameWithWrongLengthIsSkipped() {
        support.protocolCode = CAN_11;
        // the first ECU's frame claims 5 bytes for a 2-byte PID; the second one's is taken
        assertEquals("1000", answer("010C", "7E9 05 41 0C 1A F8 00 \r7E8 04 41 0C 0F A0 \r\r>"));
    }

    @Test
    public void multiFrameStoredCodesBecomePcbuCodes() {
        support.protocolCode = CAN_11;
        // The answer spans two frames from one ECU, joined before decoding, and arrives as a list
        // through onMultipleDataCompleted.
        Object codes = answer("03", "7E8 10 0A 43 04 01 33 41 23 \r7E8 21 81 00 D1 00 00 00 00 \r\r>");
        assertEquals(Arrays.asList("P0133", "C0123", "B0100", "U1100"), codes);
    }

    @Test
    public void noDataGivesNoValue() {
        support.protocolCode = CAN_11;
        // A NO DATA reply yields "null" both for a single-value command and for a code-list
        // command.
        assertEquals("null", answer("010C", "NO DATA\r\r>"));
        assertEquals("null", answer("03", "NO DATA\r\r>"));
    }

    @Test
    public void screensCommandsJoinCodeAndPid() {
        // Each PID is prefixed with the mode-01 code, and the list's toString shows the commands
        // in the order given.
        assertEquals("[010C, 010D]", Command.Companion.forQueryData("0C", "0D").toString());
        assertEquals("[04]", Command.Companion.forAllCommands().toString());
        assertEquals("[ATRV]", Command.Companion.forRequestATRV().toString());
        assertEquals("[03]", Command.Companion.forQueryConfirmed().toString());
        assertEquals("[0902]", Command.Companion.forRequestVehicleInfo("02").toString());
    }
}
