/*
 * Result of LoginDetails.getDetailsStatus: data present but not valid, present and valid, or
 * missing.
 */
package alnovio;

public enum LoginDetailsStatus
{
	EXIST_NOT_VALID, EXIST_VALID, NONE;

}
