/*
 * On each poll timeout, queues a Ping only when the owner's buffer is empty.
 */
package app.ble;

class PingSender implements PollListener {
	final MessageParser owner;

	PingSender(MessageParser refreshTask) {
		owner = refreshTask;
	}

	@Override
	public void onTimeout() {
		if (owner.buffer.count() == 0) {
			owner.buffer.offer("Ping");
		}
	}
}
