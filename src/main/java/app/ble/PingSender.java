package app.ble;

class PingSender implements PollListener {
	final RefreshTimerTask owner;

	PingSender(RefreshTimerTask refreshTask) {
		owner = refreshTask;
	}

	@Override
	public void onTimeout() {
		if (owner.pending.count() == 0) {
			owner.writer.writeLine("Ping");
		}
	}
}
