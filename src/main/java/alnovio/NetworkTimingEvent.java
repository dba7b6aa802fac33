package alnovio;

/**
 * A measured network delay, such as the time a server took to answer a request. It is reported as
 * a timed range whose two bounds are the measured delay.
 */
class NetworkTimingEvent extends TimedMetric {

	private final long delay;

	NetworkTimingEvent(String id, String group, String subject, String detail, long delay) {
		super();
		setId(id);
		this.group = group;
		this.subject = subject;
		this.detail = detail;
		this.delay = delay;
		this.useRelativeTime = true;
	}

	@Override
	protected long computeDelay(TimingState state) {
		return delay;
	}
}
