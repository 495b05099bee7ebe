/* Stand-in for the Wintec serial SDK (cn.wintec.wtandroidjar.ComIO): the port's baud rate is kept, no serial device is opened. */
package cn.wintec.wtandroidjar;

public class ComIO {

    public enum Baudrate {
        BAUD_9600, BAUD_19200, BAUD_38400, BAUD_57600, BAUD_115200
    }

    private final String devicePath;
    private Baudrate baudrate = Baudrate.BAUD_38400;

    public ComIO(String devicePath) {
        this.devicePath = devicePath;
    }

    public boolean setSerialBaudrate(Baudrate baudrate) {
        if (baudrate == null) {
            return false;
        }
        this.baudrate = baudrate;
        return true;
    }

    public void close() {
    }

    public class Param {
        public Baudrate baudrate = ComIO.this.baudrate;
    }
}
