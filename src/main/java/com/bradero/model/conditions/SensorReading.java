/*
 * Holds one accelerometer sample's three axis values for ConditionPhoneMode; getValues returns a
 * fresh array, so callers cannot alter the stored values.
 */
package com.bradero.model.conditions;

final class SensorReading {

	final ConditionPhoneMode mode;
	private final double valueX;
	private final double valueY;
	private final double valueZ;

	public SensorReading(ConditionPhoneMode parent, double valueX,
			double valueY, double valueZ) {
		this.mode = parent;
		this.valueX = valueX;
		this.valueY = valueY;
		this.valueZ = valueZ;
	}

	public double[] getValues() {
		return new double[] { valueX, valueY, valueZ };
	}
}
