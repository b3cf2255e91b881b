/*
 * Holds a device's description: version, manufacturer, issuer, label, serial number, hardware and
 * firmware strings, a reserved byte, symmetric, asymmetric and hash algorithm fields, an
 * authentication algorithm id, and total and free space. Getters and setters only move values;
 * nothing is validated, so FreeSpace is not checked against TotalSpace.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class DevInfoVo {

	private String Version;
	private String Manufacturer ;
	private String Issuer ;
	private String Label ;
	private String SerialNumber ;
	private String HWString ;
	private String FirmwareString ;
	/**
	 * A single byte, while all the other numeric fields are long.
	 */
	private byte Reserved;
	private long AlgSymCap;
	private long AlgAsymCap;
	private long AlgHashCap;
	private long DevAuthAlgId;
	private long TotalSpace;
	private long FreeSpace;

	public long getAlgAsymCap() {
		return AlgAsymCap;
	}

	public long getAlgHashCap() {
		return AlgHashCap;
	}

	public long getAlgSymCap() {
		return AlgSymCap;
	}

	public long getDevAuthAlgId() {
		return DevAuthAlgId;
	}

	public String getFirmwareString() {
		return FirmwareString;
	}

	public long getFreeSpace() {
		return FreeSpace;
	}

	public String getHWString() {
		return HWString;
	}

	public String getIssuer() {
		return Issuer;
	}

	public String getLabel() {
		return Label;
	}

	public String getManufacturer() {
		return Manufacturer;
	}

	public byte getReserved() {
		return Reserved;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public long getTotalSpace() {
		return TotalSpace;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * The parameter and the field differ only in case, which Java treats as distinct names, so the
	 * bare assignment writes the field.
	 */
	public void setAlgAsymCap(long algAsymCap) {
		AlgAsymCap = algAsymCap;
	}

	public void setAlgHashCap(long algHashCap) {
		AlgHashCap = algHashCap;
	}

	public void setAlgSymCap(long algSymCap) {
		AlgSymCap = algSymCap;
	}

	public void setDevAuthAlgId(long devAuthAlgId) {
		DevAuthAlgId = devAuthAlgId;
	}

	public void setFirmwareString(String firmwareString) {
		FirmwareString = firmwareString;
	}

	public void setFreeSpace(long freeSpace) {
		FreeSpace = freeSpace;
	}

	/**
	 * Here the parameter has exactly the field's name and shadows it, so this. is what makes the
	 * assignment reach the field.
	 */
	public void setHWString(String HWString) {
		this.HWString = HWString;
	}

	public void setIssuer(String issuer) {
		Issuer = issuer;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}

	public void setReserved(byte reserved) {
		Reserved = reserved;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public void setTotalSpace(long totalSpace) {
		TotalSpace = totalSpace;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
