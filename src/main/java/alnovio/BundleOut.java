/*
 * Holds a bundle's result: the parsed data object and a flag HttpParser sets when the data came
 * from a stored file.
 */
package alnovio;

public class BundleOut {

	/**
	 * This is a shallow copy: the new out shares the data object and its bundle field still points
	 * at the original bundle.
	 */
	protected BundleOut copy() {
		BundleOut out = new BundleOut(bundle);
		out.data = data;
		out.exists = exists;
		return out;
	}

	final HttpBundle bundle;
	public Object data;
	public boolean exists;


	@Override
	protected Object clone() {
		return copy();
	}


	BundleOut(HttpBundle bundle) {
		super();
		this.bundle = bundle;

	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Out [");
		if (data != null) {
			builder.append("data=");
			builder.append(data);
			builder.append(", ");
		}
		builder.append("isExist=");
		builder.append(exists);
		builder.append("]");
		return builder.toString();
	}
}
