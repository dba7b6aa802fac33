// Stand-in for SubscriptionPeriod of Amazon In-App Purchasing v1: the start and end of a subscription.
package com.amazon.inapp.purchasing;

import java.util.Date;

public final class SubscriptionPeriod {

	private final Date startDate;
	private final Date endDate;

	public SubscriptionPeriod(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}
}
