package stub;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's abstract local socket namespace, which Robolectric lacks (not part of
 * the app): a name can be held by one LocalServerSocket at a time until it is closed. Installed for
 * every test by src/test/resources/robolectric.properties.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
	private static final Set<String> names = ConcurrentHashMap.newKeySet();
	private String name;

	@Implementation
	protected void __constructor__(String name) throws IOException {
		if (!names.add(name)) {
			throw new IOException("Address already in use: " + name);
		}
		this.name = name;
	}

	@Implementation
	protected void close() {
		if (name != null) {
			names.remove(name);
			name = null;
		}
	}
}
