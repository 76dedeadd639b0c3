/*
 * stop stores the span since the last start; before any stop the elapsed time is 0.
 */
package queryAnalyzer;

/**
 * Measures the milliseconds between start and stop.
 */
public class Stopwatch {
	private long startTime = 0;
	private long elapsedTime = 0;

	public void start() {
		startTime = System.currentTimeMillis();
	}

	public void stop() {
		elapsedTime = System.currentTimeMillis() - startTime;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}
}
