package com.nokia.em.bts.rp.master.connection;

class SnapshotBTSConnectionImpl$b extends com.nokia.em.bts.rp.master.tool.c {
	final SnapshotBTSConnectionImpl this$0;

	SnapshotBTSConnectionImpl$b(SnapshotBTSConnectionImpl connection) {
		super();
		this.this$0 = connection;
	}

	// Connects to the snapshot, hands the handshake on, and waits until the connection is disconnected.
	@Override
	protected Object c() {
		synchronized (this.this$0) {
			this.this$0.connected = true;
		}
		k handShakeInformation = new k(SnapshotBTSConnectionImpl.class.getSimpleName(), k.FIRST_VERSION, k.SECOND_VERSION, true);
		new SnapshotBTSConnectionImpl$b$HandShakeTask(this, handShakeInformation).start();
		synchronized (this.this$0) {
			while (this.this$0.connected) {
				try {
					this.this$0.wait();
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		this.this$0.notifyConnectionInfoListeners();
		return true;
	}
}
