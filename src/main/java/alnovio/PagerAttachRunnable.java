package alnovio;

/**
 * Attaches the pager adapter once the posted message runs, then opens page 2 if requests are
 * pending, else page 1, without animation.
 */
class PagerAttachRunnable implements Runnable {
    final SocialCenterFragment owner;

    PagerAttachRunnable(SocialCenterFragment owner) {
        this.owner = owner;
    }

    public void run() {
        owner.viewPager.setAdapter(owner.pagerAdapter);
        if (owner.socialActivity.hasPendingRequests()) {
            owner.viewPager.setCurrentItem(2, false);
        } else {
            owner.viewPager.setCurrentItem(1, false);
        }
    }
}
