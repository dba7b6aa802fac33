package alnovio;

/**
 * Receives the download events of the dynamic links' icon block and hands them to the manager,
 * which sorts them by type.
 */
class DynamicDataListener implements SocialEventListener {

    final DynamicLinksManager manager;

    DynamicDataListener(DynamicLinksManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(Event event) {
        manager.onEvent(event);
    }
}
