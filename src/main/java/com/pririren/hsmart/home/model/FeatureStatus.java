/*
 * Carries one controllable point of a device as plain fields with getters and setters: which
 * device and point it is, its current value, the allowed range and step, and the key and name of
 * its feature type. Nothing is checked or derived here, so any rule tying the value to its bounds
 * and step must be kept by whoever fills or reads the object.
 */
package com.pririren.hsmart.home.model;

/**
 * One controllable logic point of a device with its feature type: current value, bounds and
 * step.
 */
public class FeatureStatus {
	/**
	 * device_id and point_id together pick out the point; device_name and typeName are display
	 * text only.
	 */
	private int device_id;
	private String device_name;
	private int point_id;
	/**
	 * Held as text, not a number, so any numeric reading against min_value, max_value and step
	 * happens outside this class.
	 */
	private String feature_value;
	private int feature_type;
	private int min_value;
	private int max_value;
	/**
	 * A float, unlike the int bounds, so the step can be fractional while both ends of the range
	 * stay whole.
	 */
	private float step;
	private int abstractType;
	private String typeKey;
	private String typeName;

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public int getPoint_id() {
		return point_id;
	}

	public void setPoint_id(int point_id) {
		this.point_id = point_id;
	}

	public String getFeature_value() {
		return feature_value;
	}

	public void setFeature_value(String feature_value) {
		this.feature_value = feature_value;
	}

	public int getFeature_type() {
		return feature_type;
	}

	public void setFeature_type(int feature_type) {
		this.feature_type = feature_type;
	}

	public int getMin_value() {
		return min_value;
	}

	public void setMin_value(int min_value) {
		this.min_value = min_value;
	}

	public int getMax_value() {
		return max_value;
	}

	public void setMax_value(int max_value) {
		this.max_value = max_value;
	}

	public float getStep() {
		return step;
	}

	public void setStep(float step) {
		this.step = step;
	}

	public void setAbstractType(int abstractType) {
		this.abstractType = abstractType;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
