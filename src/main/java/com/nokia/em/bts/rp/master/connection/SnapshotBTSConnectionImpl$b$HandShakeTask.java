package com.nokia.em.bts.rp.master.connection;

class SnapshotBTSConnectionImpl$b$HandShakeTask extends com.nokia.em.bts.rp.master.tool.c {
	private final k handShakeInformation;
	final SnapshotBTSConnectionImpl$b connectTask;

	SnapshotBTSConnectionImpl$b$HandShakeTask(
			SnapshotBTSConnectionImpl$b connectTask, k handShakeInformation) {
		super();
		this.connectTask = connectTask;
		this.handShakeInformation = handShakeInformation;
	}

	@Override
	protected Object c() {
		this.connectTask.this$0.startTimeSync();
		this.connectTask.this$0.handleHandShake(this.handShakeInformation);
		this.connectTask.this$0.notifyBtsConnected();
		return null;
	}
}
