/*
 * Sleeps millis milliseconds off the main thread. The default onPostExecute does nothing, so the
 * delayed work goes in a subclass's override.
 */
package princess.coloring.bestphotoapps.util;

import android.os.AsyncTask;

/**
 * Waits the given milliseconds in the background, then runs onPostExecute on the main thread.
 */
public class WaitTask extends AsyncTask<Void, Void, Void> {
	private final long millis;

	public WaitTask(long millis) {
		this.millis = millis;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// An interrupt ends the wait early.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
}
