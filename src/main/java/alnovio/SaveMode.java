/*
 * How a result is stored: SAVE_TO_DB reads an existing stored file first, while UPDATE_DB and
 * DONT_SAVE skip it.
 */
package alnovio;

public enum SaveMode{
	SAVE_TO_DB,
	UPDATE_DB,
	DONT_SAVE
}
