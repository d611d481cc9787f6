/*
 * Keeps a rolling ten-second window of input and output amounts in two ring buffers of 200
 * per-tick slots; update must be called once per tick to advance and clear the next slot, and the
 * register calls add to the current one.
 */
package pl.weldetec.movabledrill.drill.task;

public class InOutStats {
	private static final int _TICKS_PER_SECOND = 20;
	private static final int _SECONDS = 10;
	private static final int DATA_LENGTH = _TICKS_PER_SECOND * _SECONDS;
	private long[] inputPerTick = new long[DATA_LENGTH];
	private long[] outputPerTick = new long[DATA_LENGTH];
	private int currentIndex = 0;

	public InOutStats() {
		for (int i = 0; i < DATA_LENGTH; i++) {
			inputPerTick[i] = 0L;
			outputPerTick[i] = 0L;
		}
	}

	public void update() {
		// increment and reset current input and output
		currentIndex++;
		if (currentIndex >= DATA_LENGTH) {
			currentIndex = 0;
		}
		inputPerTick[currentIndex] = 0L;
		outputPerTick[currentIndex] = 0L;
	}

	public void registerInput(long in) {
		inputPerTick[currentIndex] += in;
	}

	public void registerOutput(long out) {
		outputPerTick[currentIndex] += out;
	}

	public double getInputPerSecond() {
		long sum = 0L;
		for (int i = 0; i < DATA_LENGTH; i++) {
			sum = sum + inputPerTick[i];
		}
		// The sum covers the whole window, including the current tick, so 5 per tick over 200
		// ticks gives 1000 / 10 = 100 per second.
		return sum / (double) _SECONDS;
	}

	public double getOutputPerSecond() {
		long sum = 0L;
		for (int i = 0; i < DATA_LENGTH; i++) {
			sum = sum + outputPerTick[i];
		}
		return sum / (double) _SECONDS;
	}
}
