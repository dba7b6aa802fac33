/*
 * Single enum value that tags protocol-problem events.
 */
package alnovio;

public enum ProtocolProblemType
{
	PROTOCOL_PROBLEM;
}
