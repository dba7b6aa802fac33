/*
 * Signal attached to the Yes button of the sign-out confirmation; when run, it sends an account
 * flag of true through the stored ServerRequests and returns false.
 */
package alnovio;

class SignOutAction extends Signal2 {
    final BaseOptionsFragment owner;

    private final ServerRequests serverRequests;

    SignOutAction(BaseOptionsFragment owner, ServerRequests serverRequests) {
        this.owner = owner;
        this.serverRequests = serverRequests;
    }

    @Override
    protected boolean execute() {
        serverRequests.sendAccountFlag(true);
        return false;
    }

}
