/*
 * Asks the relation's source to accept the request every 100 ms until it does, then acts as the
 * request's ProgressListener. It turns progress, error, failure and completion into
 * ConfigurationListener calls. On completion it first updates the site through update, which
 * RemoveThread overrides to remove instead of add.
 */
package com.nokia.em.bts.coreasset.configuration;

/**
 * Sends a relation to the BTS through its source, waiting while another request runs, and adds it to the site.
 */
class ApplyThread extends Thread implements ProgressListener {
	final CoreAssetConfig relation;

	private final ConfigurationListener listener;

	private final boolean remove;

	ApplyThread(CoreAssetConfig relation, ConfigurationListener listener) {
		this(relation, listener, false);
	}

	ApplyThread(CoreAssetConfig relation, ConfigurationListener listener, boolean remove) {
		this.relation = relation;
		this.listener = listener;
		this.remove = remove;
	}

	@Override
	public void run() {
		try {
			// request returns false while another request of the same source runs; remove is
			// passed as the flagged argument, which selects the flagged request.
			while (!relation.source.request(relation, this, remove)) {
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			// Interrupted while waiting, nothing was sent, and the listener gets failure code 30.
			listener.onFailure(30);
		}
	}

	/** Brings the site up to date once the BTS has done the request. */
	void update(SiteModel site) {
		site.add(relation);
	}

	@Override
	public void notifyProgress() {
		listener.onAccepted();
	}

	@Override
	public void notifyError(int errorCode) {
		listener.onRejected(errorCode);
	}

	@Override
	public void notifyFailure(int errorCode) {
		listener.onFailure(errorCode);
	}

	@Override
	public void notifyComplete() {
		// The site is updated before onSuccess, so the listener already sees the change.
		update(relation.source.getSite());
		listener.onSuccess();
	}
}
