/*
 * Gives this app installation a lasting id that is created once in the app's files directory and
 * cached in a static field after the first read. The method is synchronized, so concurrent first
 * calls cannot both write the file. A failed write deletes the partial file, and any failure
 * reaches the caller wrapped in a RuntimeException.
 */
package alnovio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.UUID;

public class InstallationId {
	private static String installationId = null;
	public synchronized static String getInstallationId(Context context) {

		if (installationId == null) {
			File installation = new File(context.getFilesDir(), "AF_INSTALLATION");
	
			try {
				if (!installation.exists()) {
					try {
						writeId(installation, context);
					} catch (Exception e) {
						installation.delete();
						throw e;
					}
				}
				installationId = readId(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return installationId;
	}

	private static String readId(File installation) throws IOException {
		RandomAccessFile f = new RandomAccessFile(installation, "r");
		// Sizes the buffer to the whole file, so the id is the file's entire content.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// Decodes with the platform default charset, the same one getBytes uses in writeId, so the
		// text round-trips unchanged.
		return new String(bytes);
	}

	private static void writeId(File installation, Context context) throws PackageManager.NameNotFoundException, IOException {
		FileOutputStream out = new FileOutputStream(installation);
		try {
			Context appContext = context;
			PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			String id;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
				// Example: an install time of 12345 and a random long of -678 give "12345-678".
				id = pInfo.firstInstallTime + "-" + Math.abs((new Random()).nextLong());
			} else  {
				// firstInstallTime is not available here, fall back to a random id
				id = UUID.randomUUID().toString();
			}
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}

}
