package unnamed;

/**
 * A network interface as SerialNumber reads it from ifconfig: its name and MAC address.
 */
public class NetInterfaceInfo {
    /**
     * Public fields with no constructor. Both start null until filled.
     */
    public String name;
    public String mac;
}
