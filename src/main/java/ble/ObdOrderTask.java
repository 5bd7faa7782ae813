package ble;

import java.nio.charset.StandardCharsets;

import order.OrderType;

/**
 * One ELM327 command to write to the adapter.
 */
public final class ObdOrderTask {
    public final OrderType orderType = OrderType.WRITE;
    private final String command;

    private ObdOrderTask(String command) {
        this.command = command;
    }

    public static ObdOrderTask create(String command) {
        return new ObdOrderTask(command);
    }

    public String getCommand() {
        return command;
    }

    /**
     * The command and the carriage return that makes the adapter run it.
     */
    public byte[] getData() {
        return (command + "\r").getBytes(StandardCharsets.US_ASCII);
    }
}
