/*
 * Describes a server endpoint as an address, a main port and optional extra ports, and matches it
 * against an address/port pair. It serialises to an "address|port" key and parses it back. store
 * saves that key with a timestamp in the preference store. load returns the key's settings only
 * within five minutes of storing, and it deletes both entries on every call. The port range and
 * tag are not part of the stored key, so a loaded instance has neither.
 */
package alnovio;

public class ConnectorSettings {

	private String address;
	private String name;
	private String tag;
	private int port;
	private int[] portRange;
	
	public ConnectorSettings(String address, int port, int[] portRange, String name, String tag) {
		this.name = name;
		this.tag = tag;
		this.address = address;
		this.port = port;
		this.portRange = portRange;
	}

	public ConnectorSettings(String address, int port, int[] portRange, String name) {
		this(address, port, portRange, name, null);
	}
	
	/**
	 * Only load uses this sentinel, filling in the address and port through parseKey.
	 */
	private ConnectorSettings() {
		this(null, -1, null, null, null);
	}
	
	public int getPort() {
		return port;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int[] getPortRange() {
		return portRange;
	}
	
	public String getTag() {
		return this.tag;
	}
	
	public boolean matchesPort(int port) {
		return matches(address, port);
	}
	
	/**
	 * this.address must be non-null. The address is compared ignoring case, and the port may equal
	 * the main port or any range entry. With address "a", port 80 and range {81, 82}, matches("A",
	 * 82) is true and matches("a", 83) is false.
	 */
	public boolean matches(String address, int port) {
		boolean result = true;
		if (this.address.equalsIgnoreCase(address)) {
			if (this.port == port) return result;
			if (portRange != null) {
				for (int p : portRange) {
					if (p == port){ 
						return result;
					}
				}
			}
		}

		return false;		

	}

	/**
	 * For address "host" and port 443 this gives "host|443".
	 */
	public String toKey() {
		StringBuilder key = new StringBuilder();
		key.append(address).append("|").append(port);
		return key.toString();
	}
	
	/**
	 * split takes a regex, so the pipe is escaped. The result is false when the key does not have
	 * exactly two parts, or when the port is not numeric or is literally -1. The address is
	 * overwritten even when the port fails to parse.
	 */
	public boolean parseKey(String key) {
		boolean result = true;
		String[] parts = key.split("\\|");
		if (parts.length == 2) {
			this.address = parts[0];
			this.port = NumberUtils.parseIntOrDefault(parts[1], -1);
			if (this.port == -1) result = false;
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * The current wall-clock time in milliseconds is stored as a string, and load compares against
	 * it.
	 */
	public void store() {
		PreferenceStore.INSTANCE.putOrUpdateString("Server Adress", toKey());
		PreferenceStore.INSTANCE.putOrUpdateString("Server Adress Time", Long.toString(System.currentTimeMillis()));
	}
	
	public static ConnectorSettings load() {
		ConnectorSettings result = null;
		long t = NumberUtils.parseLongOrDefault(PreferenceStore.INSTANCE.getString("Server Adress Time"), -1L);
		// The window is 5*60*1000 = 300000 ms after store. A missing or non-numeric time gives -1
		// and skips loading.
		if (t != -1L && System.currentTimeMillis() < t + (5 * 60 * 1000)) {
			String key = PreferenceStore.INSTANCE.getString("Server Adress");
			if (key != null) {
				ConnectorSettings s = new ConnectorSettings();
				if (s.parseKey(key)) {
					result = s;
				}
			}
		}
		// the stored address is used only once
		PreferenceStore.INSTANCE.remove("Server Adress Time");
		PreferenceStore.INSTANCE.remove("Server Adress");
		
		return result;
	}
	
	@Override
	public String toString() {
		// The range prints as a list with a trailing comma, so {81, 82} becomes "81,82,".
		StringBuffer s = new StringBuffer(50);
		if (portRange != null) {
			for (int i : portRange) {
				s.append(i).append(",");
			}
		}
		return "[ConnectorSettings Address:" +address+ ", Port:" +port+ ", Range:" +s+ "]";
	}
	
} // End class.
