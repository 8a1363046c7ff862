/*
 * Timer callback posted by ClassicScanner.scheduleStopScan that ends the current discovery pass.
 */
package dk.telsazo.library.bluetooth.classic;

import dk.telsazo.library.model.login.MobileConfig;

class StopScanTask implements Runnable {
	final ClassicScanner scanner;

	StopScanTask(ClassicScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void run() {
		// The config's isShowDoorNames value chooses between the device list and the next scan
		// cycle; with no config it is false.
		scanner.abortScan(MobileConfig.getInstance() != null && MobileConfig.getInstance().isShowDoorNames());
	}
}
