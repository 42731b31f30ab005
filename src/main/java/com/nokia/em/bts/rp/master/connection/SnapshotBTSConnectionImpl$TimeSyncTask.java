package com.nokia.em.bts.rp.master.connection;

class SnapshotBTSConnectionImpl$TimeSyncTask extends com.nokia.em.bts.rp.master.tool.c {
	final SnapshotBTSConnectionImpl connection;

	SnapshotBTSConnectionImpl$TimeSyncTask(SnapshotBTSConnectionImpl connection) {
		super();
		this.connection = connection;
	}

	@Override
	protected Object c() {
		try {
			Thread.sleep(5000L);
		} catch (Exception e) {
			this.connection.logger.warn(e);
		}

		if (this.connection.timeZoneChangeListener != null) {
			offsetSync: {
				if (this.connection.timeOffsetSet) {
					this.connection.timeZoneChangeListener.a(0L);
					if (h.a == 0) {
						break offsetSync;
					}
				}

				this.connection.timeZoneChangeListener.c();
			}

			if (this.connection.timeZone != null) {
				this.connection.timeZoneChangeListener.a(this.connection.timeZone);
			}
		}

		return true;
	}
}
