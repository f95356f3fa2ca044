/*
 * Runs one stats upload for its Dispatcher. It makes sure the owner's shared DispatchInfo came
 * from a report-type-2 lookup, then sends a StatsPayload tagged with the owner's source id.
 */
package com.nornenix.calendar.stats;

final class DispatchTask implements Runnable {

	final Dispatcher owner;

	DispatchTask(Dispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.currentInfo == null
				|| owner.currentInfo.getHost() == null
				|| "".equals(owner.currentInfo.getHost())
				|| owner.currentInfo.getPrimaryPort() == 0
				|| owner.currentInfo.getSecondaryPort() == 0) {
			owner.currentInfo = new DispatchInfo(owner.context);
			owner.currentInfo.setReportType((byte) 2);
			Dispatcher.sendToIntegrate(owner.currentInfo);
		}
		// dispatch leaves report type 1 in currentInfo, so after a dispatch this forces a fresh
		// type-2 lookup. Right after the block above, the type is already 2 and this step is
		// skipped.
		if (owner.currentInfo.getReportType() != 2) {
			owner.currentInfo = new DispatchInfo(owner.context);
			owner.currentInfo.setReportType((byte) 2);
			Dispatcher.sendToIntegrate(owner.currentInfo);
		}
		StatsPayload statsPayload = new StatsPayload(owner.context);
		statsPayload.setSource(owner.sourceId);
		// The primary port is preferred; if both are zero, as after a failed lookup, nothing is
		// sent.
		if (owner.currentInfo.getPrimaryPort() != 0) {
			Dispatcher.sendStats(statsPayload, owner.currentInfo.getHost(),
					owner.currentInfo.getPrimaryPort());
		} else if (owner.currentInfo.getSecondaryPort() != 0) {
			Dispatcher.sendStats(statsPayload, owner.currentInfo.getHost(),
					owner.currentInfo.getSecondaryPort());
		}

	}

}
