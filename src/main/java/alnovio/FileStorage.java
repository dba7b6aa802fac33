/*
 * Keeps files either in external storage, when it is mounted writable, or in the app's internal
 * files directory, under a per-app root folder. sanitizePath adds the root and replaces unsafe
 * characters, and splitPath divides a path into folder and file name. decodeName transforms the
 * file name on each read and write, while encodeName transforms a whole path for deletes and
 * exception lists. writeStream marks a path as being written in the locks table, and openInput
 * waits for that mark to clear, so a read waits for a write of the same path string. The media
 * state and the external root are cached after the first query, until resetMediaState.
 */
package alnovio;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.telletia.infra.application.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class FileStorage {
    
    /**
     * Built once by getRootPath and reused.
     */
    private static String rootPath;

    //A Map to store locks, key = path, value = lock object
    private static Hashtable<String, Object> locks = new Hashtable<String, Object>();
    
    // A lock for folder creation purposes
    private static Object lock = new Object();

    /**
     * Cached by externalDir on first use.
     */
    private static String externalRoot = null;
    
    /**
     * Cached by queryMediaState; null makes the next query read the state again.
     */
    private static MediaState mediaState = null;

//------------------------------------------------------------------------------------------------    
    public static File getFile(String path) {
        // The path is used as given, relative to the current storage base. Callers pass sanitized
        // paths when the root should be added.
        return resolveFileAt(path, currentLocation());
    }
    
    private static File resolveFileAt(String path, StorageLocation location) {
        // SD_CARD resolves under the external storage root; any other location resolves under the
        // internal files directory.
        File baseDir = null;
        
        switch (location) {
        case SD_CARD:
            baseDir = new File(externalDir(), path);
            break;        

        default:
            String dir = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
            baseDir = new File(dir, path);
            break;
        }
        
        return baseDir;
    }
    
    public static void deleteFile(String path) {
        deleteWithEncoding(path, BaseApplication.getInstance()
                                    .createPlatformSettings());
    }
    
    public static void deleteWithEncoding(String path, EncodingType encoding) {
        // The sanitized plain path is tried first, and the encoded name is deleted only when that
        // path is absent. Example: with EXTENSION_4_BYTES and "img/a.png" missing, "a.dragon" in
        // the root's img folder is deleted instead.
        if (getFile(sanitizePath(path)).exists()) 
            deleteRecursively(getFile(sanitizePath(path)));
        else 
            deleteRecursively(getFile(encodeName(path, encoding)));
    }
    
    /**
     * Checks if the path still exists in the storage
     * 
     * @param path
     * @return true if exists, false otherwise
     */
    public static boolean exists2(String path) {
        // Uses the encoding returned by createPlatformSettings.
        return checkExists(path, BaseApplication.getInstance().createPlatformSettings());
    }

    /**
     * Checks if the path still exists in the storage
     * 
     * @param path
     * @param encoding
     * @return true if exists, false otherwise
     */
    public static boolean checkExists(String path, EncodingType encoding) {
        try {
            // With existsOnly, openInput returns the shared empty stream when both folder and file
            // exist, without waiting for a running write. Any exception is logged and reported as
            // false.
            return openInput(path, true, false, encoding) != null;
        } catch (Exception e) {
            AppLog.log("FILESMANAGER", e);
        }
        
        return false;
    }

    /**
     * Split the path to directory and filename parts. Add the root path.
     *
     * @param fullPath
     * @return an array of two elements: directory & filename
     */
    static String[] splitPath(String fullPath) {
        String pathSanitized = sanitizePath(fullPath);
        
        // Example: "img/a.png" sanitizes to the root plus "img/a.png", giving "/" plus the root
        // and "img/" as the directory and "a.png" as the name. The leading slash of the sanitized
        // path is skipped so that it is not doubled.
        int i = pathSanitized.lastIndexOf('/') + 1;

        int start = pathSanitized.startsWith("/") ? 1 : 0;
        
        String directory = pathSanitized.substring(start, i);
        String filename = pathSanitized.substring(i);

        return new String[] { "/" + directory, filename };
    }
    
//------------------------------------------------------------------------------------------------    
    public static String writeBytes(String path, byte[] data, EncodingType encoding) throws IOException {
        ByteArrayInputStream in = null;
        
        try {
            in = new ByteArrayInputStream(data);
            // len is -1, so no length prefix is written even with EXTENSION_4_BYTES.
            return writeStream(path, in, -1, encoding);
        
        } finally {
           if (in != null) in.close();
        }
    }
    
    public static String writeStream(String path, InputStream in, int len, EncodingType encoding) throws IOException {
        String[] parts = splitPath(path);

        String directory = parts[0];
        // The stored file name is the decodeName form of the last path part, the same transform
        // openInput applies, so writer and reader agree on the name.
        String filename = decodeName(parts[1], encoding);

        File folder = getFile(directory);
        // The existence check is repeated inside lock so that two writers do not both create the
        // folder, and so that openInput's checks under the same lock do not interleave with
        // creation.
        if (!folder.exists()) {
            synchronized (lock) {
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
        }

        OutputStream out = null;
        
        // Marking the path before opening the file makes readers of this path wait and queues
        // other writers until the finally block unmarks it. The mark is keyed by the path string
        // as passed, so other spellings of the same file are not held back.
        markWriting(path);
        
        try {
           File file = new File(folder, filename);
           out = new BufferedOutputStream(new FileOutputStream(file), 0x2000);

            byte[] buffer = new byte[0x400];
            int read = 0;

            // With EXTENSION_4_BYTES and a known length, the length is written first, as the
            // prefix that a non-raw openInput skips as four bytes.
            if (encoding == EncodingType.EXTENSION_4_BYTES) {
                if (len != -1) {
                    out.write(IntegerBytesConverter.toBytes(len));
                }
            }
            
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            
            out.flush();
            return file.getAbsolutePath();
            
        } finally {
            // Unmarking runs even when writing fails, so waiting readers and writers are woken;
            // close errors are ignored.
            unmarkWriting(path);
            if (out != null)
                try { out.close(); } catch (Exception e) { }
        }        
    }

    public static byte[] readBytes(String path, EncodingType encoding) throws IOException {
        // raw is true, so a length prefix is kept in the returned bytes.
        InputStream in = openInput(path, false, true, encoding);
        
        if (in == null) 
            return null;
        
        try {
            // The buffer is sized by available() and filled with a single read; a missing folder
            // or file yields null.
            int available = in.available();
            byte[] data = new byte[available];
            
            in.read(data);
            return data;
            
        } finally {
            in.close();
        }
    }

    public static InputStream openStream(String path, EncodingType encoding) throws IOException {
        // Non-raw, so an EXTENSION_4_BYTES file is returned without its length prefix.
        return openStream(path, false, encoding);
    }
    
    public static InputStream openStream(String path, boolean raw, EncodingType encoding) throws IOException {
        return openInput(path, false, raw, encoding);
    }
    
//------------------------------------------------------------------------------------------------
    
    public static File[] listFiles(FileFilter filter) {
        // An empty path lists the application root.
        return listFilesIn("", filter);
    }
        
    private static File[] listFilesIn(String path, FileFilter... filter) {
        // A null path or a missing folder gives null, and an empty path means the root. Only the
        // first filter is used; with none, every entry is listed.
        if (path == null) 
            return null;
        
        File dir = TextUtils.isEmpty(path) ? getFile(sanitizePath("")) : getFile(sanitizePath(path));
        if (!dir.exists()) 
            return null;
        
        if (filter == null || filter.length == 0) 
            return dir.listFiles();

        return dir.listFiles(filter[0]);
    }
    
    public static File findExisting(String id) {
        // The id is resolved without sanitizing; a null id or a missing file gives null.
        return id == null ? null : getStorageFile(id).exists() ? getStorageFile(id) : null;
    }
    
    private static int countOf(File[] files) {
        // A null listing counts as zero.
        return files == null ? 0 : files.length;
    }
    
    public static int countFiles(FileFilter filter) {
        return countOf(listFiles(filter));
    }
    
//--------------------------------------------------------------------------------------------------------    
    private static InputStream openInput(String path, boolean existsOnly, boolean raw, EncodingType encoding) throws IOException {
        String[] parts = splitPath(path);
    
        String directory = parts[0];
        String filename = decodeName(parts[1], encoding);
        
        File folder = getFile(directory);
        
        // Folder and file are checked under lock so the checks do not interleave with folder
        // creation in writeStream; if either is missing, the result is null.
        synchronized (lock) {
            if (!folder.exists()) {
                return null;
            }
        }
        
        File file = new File(folder, filename);
        synchronized (lock) {
            if (!file.exists()) {
                return null;
            }
        }

        if (existsOnly)
            return emptyStream;
        
        // Waits until any write to this same path string has finished before opening.
        awaitWriting(path);

        InputStream in = new BufferedInputStream(new FileInputStream(file), 0x2000);
       
        // A non-raw EXTENSION_4_BYTES read discards the first four bytes, the length prefix
        // writeStream writes.
        if (!raw && encoding == EncodingType.EXTENSION_4_BYTES) {
            in.read(new byte[4]);
        }
        
        return in;
    }

    /**
     * One shared instance; checkExists only tests the result against null.
     */
    private static final InputStream emptyStream = new EmptyInputStream();
    
    static File getStorageFile(String path) {
        // Resolves the same way as getFile.
        return resolveFile(path, currentLocation());
    }
    
    private static File resolveFile(String path, StorageLocation location) {
        File baseDir = null;
                
        switch (location) {
        case SD_CARD:
            baseDir = new File(externalDir(), path);
            break;
        default:
            String dir = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
            baseDir = new File(dir, path);
            break;
        }
        
        return baseDir;
    }

    public static StorageLocation currentLocation() {
        // External storage is used only when it is mounted writable; read-only or any other state
        // falls back to local.
        return queryMediaState() == MediaState.MEDIA_OK ? StorageLocation.SD_CARD : StorageLocation.LOCAL;
    }
    
    public static void resetMediaState() {
        // Clears the cache, so the next queryMediaState reads the state again, and with it the
        // choice of storage base.
        mediaState = null;
    }
    
    public static MediaState queryMediaState() {
        // The cached state is returned while it is set, so a later mount or unmount is seen only
        // after resetMediaState.
        if (mediaState != null) 
            return mediaState;
        
        String mediaState = Environment.getExternalStorageState();
        
        if (Environment.MEDIA_MOUNTED.equals(mediaState))
            FileStorage.mediaState = MediaState.MEDIA_OK;
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(mediaState)) 
            FileStorage.mediaState = MediaState.MEDIA_MOUNTED_READ_ONLY;
        else
            FileStorage.mediaState = MediaState.MEDIA_PROBLEM;
        
        return FileStorage.mediaState;
    }

    static String externalDir() {
        // Read once and cached for the process.
        if (externalRoot != null)
            return externalRoot;

        externalRoot = android.os.Environment.getExternalStorageDirectory().getPath();
        
        return externalRoot;
    }

//--------------------------------------------------------------------------------------------------------    
    /**
     * Delete all files at the given directory except set are protected
     * 
     * @param dir
     * @param except
     * @return count of the deleted files
     */
    public static int deleteFilesExcept(File dir, Set<String> except) {
        // Files whose canonical path is in except survive, and subdirectories are walked but never
        // deleted themselves. The count is of files for which delete was called. A null or
        // non-directory dir gives 0, and a file whose canonical path cannot be read is skipped.
        int count = 0;

        if (dir == null || !dir.isDirectory()) {
            return count;
        }

        File[] files = dir.listFiles();

        if (files == null)
            return count;
        
        for (File f : files) {
            try {
                if (f.isDirectory()) {
                    count += deleteFilesExcept(f, except);
                } else {
                    // if this file is excepted - do not delete
                    if (!except.contains(f.getCanonicalPath())){
                        f.delete();
                        count++;
                    }
                }
            } catch (IOException e) {
            }
        }

        return count;
    }

    /**
     * Delete all files in the given folder except the excluded files
     * 
     * @param folderToDelete
     * @param except
     * @return count of the deleted files
     */
    public static int deleteFolderExcept(String folderToDelete, Set<String> except) {
    	return deleteFolderExceptEncoded(folderToDelete, except, BaseApplication.getInstance()
        		.createPlatformSettings());
    }

    /**
     * Delete all files in the given folder except the excluded files
     * 
     * @param folderToDelete
     * @param except
     * @param encoding use specified encoding
     * @return count of the deleted files
     */
    public static int deleteFolderExceptEncoded(String folderToDelete, Set<String> except, EncodingType encoding) {
        AppLog.warnTagged("FILESMANAGER", new Object[] {"request to delete from " + folderToDelete
                + " folder with exceptions:" + except });

        // Each exception id is turned into a full path and then into its encoded name, so the set
        // holds the names the files carry on disk.
        Set<String> realNames = new HashSet<String>();
        
        if (except != null) {
            for (String id : except) {
                realNames.add(encodeName(getFullPath(id), encoding));
            }
        }

        folderToDelete = sanitizePath(folderToDelete);
        
        // A missing folder gives null, which deleteFilesExcept counts as 0.
        File folder = findExisting(folderToDelete);
        int count = deleteFilesExcept(folder, realNames);

        AppLog.warnTagged("FILESMANAGER", new Object[] {"number of files deleted from " + folderToDelete
                + " is:" + count });

        return count;
    }
//--------------------------------------------------------------------------------------------------------    
    
    /*
     * Applies the given encoding to the file name part of the path
     */
    public static String encodeName(String path, EncodingType encoding) {
        // BASE64 encodes the file name part after splitting and sanitizing, and EXTENSION_4_BYTES
        // replaces its extension with .dragon. NONE returns the path untouched and unsanitized.
        switch (encoding) {
            case BASE64:
                return encodeFileName(path);
            case EXTENSION_4_BYTES: {
                    String[] parts = splitPath(path);
                    return parts[0] + toDragonExtension(parts[1]);
                }
            case NONE:
                break;
            default:
                throw new IllegalArgumentException("Illegal encoding type");
        }
        
        return path;
    }
    
    public static String decodeName(String path, EncodingType encoding) {
        // Applies the same transforms as encodeName, but to a bare file name with no splitting or
        // sanitizing.
        switch (encoding) {
            case BASE64:
                return base64Encode(path);
            case EXTENSION_4_BYTES: 
                return toDragonExtension(path);
            case NONE:
                break;
            default:
                throw new IllegalArgumentException("Illegal encoding type");
        }
    
        return path;
    }

    private static String toDragonExtension(String filename) {
        // Example: "a.png" gives "a.dragon", "a.b.png" gives "a.b.dragon", and a name without a
        // dot is returned unchanged.
        int pos = filename.lastIndexOf(".");
        
        if (pos != -1 && pos < filename.length()) {
            String prefix = filename.substring(0, pos);
            return prefix + ".dragon";
        }
        
        return filename;
    }

    public static String encodeFileName(String path) {
        String[] parts = splitPath(path);
        return parts[0] + base64Encode(parts[1]);
    }
    
    public static String base64Encode(String filename) {
        // NO_WRAP adds no line breaks and URL_SAFE avoids "/" and "+", so the result stays a
        // single path segment.
        return Base64.encodeToString(filename.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }
    
    /**
     * Protect to non writable characters from the path
     * It is used to get the right FULL file name
     * 
     * @param id
     * @return sanitized id
     */
    static String sanitizePath(String id) {
        // id must not be null. @ROOT is replaced by a fixed Android/data folder and @ABSOLUTE_ROOT
        // is stripped; any other path gets the app root in front unless it already contains it
        // anywhere. Example: "img/my pic.png" becomes the root plus "img/my_pic.png".
        if (id.startsWith("@ROOT")) {
            id = "Android/data/com.telletia/" + id.replaceAll("^(@ROOT)", "");
        } else if (id.startsWith("@ABSOLUTE_ROOT")) {
            id = id.replaceAll("^(@ABSOLUTE_ROOT)", "");
        } else {
            if (!id.contains(getRootPath())) {
                id = getRootPath() + id;
            }
        }
        
        // Every character except letters, digits, slash and dot becomes an underscore, including
        // any in the root.
        return id.replaceAll("[^A-Za-z0-9/.]", "_");
    }
    
    static void deleteRecursively(File file) {
        // Children are deleted first because a directory must be empty before it can be deleted.
        // For a plain file, listFiles gives null and only the file itself is deleted.
        File[] children = file.listFiles();
    
        if (children != null) {
               for (File child : children)
                    deleteRecursively(child);
        }
    
        file.delete();
    }
    
    /**
     * Returns the application's root folder, relative to the storage base directory
     * 
     * @return root path of the application's files
     */
    public static String getRootPath() {
        if (rootPath == null) {
            // Relative to the storage base and ending in "/", built from the app name on the first
            // call.
            rootPath = "Android/data/com.telletia/" + BaseApplication.getInstance().getAppName() + "/";
        }
        
        return rootPath;
    }

    public static String getFullPath(String path) {
        String rootDir = null;
        String filePath = null;
        
        // The result is absolute: the storage base, a slash and the sanitized path. An empty or
        // null path gives the base alone.
        switch (currentLocation()) {
        case SD_CARD:
            rootDir = externalDir();
            break;

        default:
            rootDir = BaseApplication.getInstance().getFilesDir().getAbsolutePath();
            break;
        }
    
        if (!TextUtils.isEmpty(path)) {
            filePath = rootDir + "/" +  sanitizePath(path);
        } else {
            filePath = rootDir;
        }
        
        return filePath;
    }

//--------------------------------------------------------------------------------------------------------    
    private static void markWriting(String path) {
        // One lock object per path; a writer waits until any earlier write to the path has finished.
        Object writeLock = new Object();
        // The check and the insert run together under the locks table's monitor, so only one
        // writer registers a path. A writer that finds an entry waits outside that monitor and
        // then tries again.
        while (true) {
            synchronized (locks) {
                if (locks.get(path) == null) {
                    locks.put(path, writeLock);
                    return;
                }
            }
            awaitWriting(path);
        }
    }

    private static void unmarkWriting(String path) {
        // Removal and notifyAll happen under the writer's own lock object, the same monitor
        // waiters check under, so a waiter cannot miss the wake-up.
        Object writeLock = locks.get(path);
        
        if (writeLock != null) {
            synchronized (writeLock) {
                locks.remove(path);
                writeLock.notifyAll();
            }
        }
    }

    // Blocks until no write is in progress for the path
    private static void awaitWriting(String path) {
        Object writeLock;
        
        // The table is re-read after each wake-up, so a writer that registered in between is
        // waited for too. Inside the monitor the entry is checked again, so a lock already removed
        // is never waited on; interrupts are ignored.
        while ((writeLock = locks.get(path)) != null) {
            synchronized (writeLock) {
                if (locks.get(path) == writeLock) {
                    try {
                        writeLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
}
