/*
 * Resolves and clears files in the app's temp area. getCacheFile builds a path under the temp
 * folder, generating a name when none is given, then picks the app files directory or external
 * storage by FileStorage's current location and creates the directory if needed. initDirectories
 * deletes the temp data for the current location and then the temp folder under the files
 * directory. One shared lock guards both the name counter and directory creation.
 */
package alnovio;

import android.os.Environment;

import com.telletia.infra.application.BaseApplication;

import java.io.File;

public class TempFileManager
{

	public static String tempFolder = "temp";
	public static String tmpPrefix = "tmp";
	/**
	 * Static and never reset, so generated names start again at tmp_1 only when the process
	 * restarts.
	 */
	private static long counter = 0;

	private static Object lock = new Object();
    /**
     * Gets a file from the temp directory with given name.
     * If the name is null the file name will be generated
     *
     * @param fileName Name of the file, or NULL.
     * @param extention File extention to be appened after the name. Used only for local storage.
     *
     * @return  file object.
     */

    public static File getCacheFile(String fileName, String extention) {
        // Example: a null name on the first call gives temp/tmp_1, which splitPath then divides
        // into its directory and file parts.
        String fileFullName = null==fileName?tempFolder+"/"+nextTempName():tempFolder+"/"+fileName;
        String[] splittedPath = FileStorage.splitPath(fileFullName);
        String dirName = splittedPath[0];
        String filePath = splittedPath[1];

        BaseApplication core = BaseApplication.getInstance();
        EncodingType platformSettings = core.createPlatformSettings();
        File rootDir;
        filePath = FileStorage.decodeName(filePath, platformSettings);
        StorageLocation sourceType = FileStorage.currentLocation();
        switch (sourceType) {
            default: {
                rootDir = new File(Environment.getExternalStorageDirectory(), dirName);

            }
            break;
            // Local storage ignores the split directory, always using temp under the files
            // directory, and is the only case that appends the extension.
            case LOCAL: {
                rootDir = new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), tempFolder+"/");
                filePath = filePath.concat(extention);
            }

        }
        // Checked again inside the lock, so concurrent callers do not both run mkdirs.
        if (!rootDir.exists()) {
            synchronized (lock) {
                if (!rootDir.exists()) {
                    rootDir.mkdirs();
                }
            }
        }
        return new File(rootDir, filePath);
    }


    public static void initDirectories() {

        StorageLocation location = FileStorage.currentLocation();
        if (location == StorageLocation.SD_CARD) {
            String relPath = FileStorage.sanitizePath(tempFolder);
            File dir = new File(FileStorage.externalDir(), relPath);
            FileStorage.deleteRecursively(dir);
        } else {
            FileStorage.deleteRecursively(BaseApplication.getInstance().getCacheDir());
        }
        FileStorage.deleteRecursively(new File(BaseApplication.getInstance().getFilesDir().getAbsolutePath(), tempFolder));
    }


    public static String nextTempName()
    {
    	synchronized (lock) {
			counter++;
			return tmpPrefix+"_"+counter;
		}

    }

}
