package alnovio;

/**
 * Another name under which some files give the {@link SaveMode} of a download request.
 */
public final class ImageStorageMode {
	public static final SaveMode SAVE_TO_DB = SaveMode.SAVE_TO_DB;
	public static final SaveMode DONT_SAVE = SaveMode.DONT_SAVE;

	private ImageStorageMode() {
	}
}
