package alnovio;

/**
 * Another name of InviteSender.
 */
public class InvitationSender extends InviteSender {
}
