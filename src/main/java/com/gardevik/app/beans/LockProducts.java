/*
 * Serializable record with nine String fields, each read and written through a plain getter and
 * setter pair. No field is validated or converted, so numbers and dates arrive and leave as text.
 */
package com.gardevik.app.beans;

import java.io.Serializable;

public class LockProducts implements Serializable {

	private static final long serialVersionUID = -2360129637519541462L;

	/**
	 * The fields start with a capital letter, so each setter can assign without this., because the
	 * lowercase parameter name differs from the field name.
	 */
	private String ProductId;
	private String ProductName;
	private String ProductType;
	/**
	 * NodeNum, InstallDate and PartNum are text, not numbers or dates, so callers must parse them
	 * before comparing.
	 */
	private String NodeNum;
	private String InstallDate;
	private String Download_url;
	private String Instruction_version;
	private String Instruction_name;
	private String PartNum;

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductType() {
		return ProductType;
	}

	public void setProductType(String productType) {
		ProductType = productType;
	}

	public String getNodeNum() {
		return NodeNum;
	}

	public void setNodeNum(String nodeNum) {
		NodeNum = nodeNum;
	}

	public String getInstallDate() {
		return InstallDate;
	}

	public void setInstallDate(String installDate) {
		InstallDate = installDate;
	}

	public String getDownload_url() {
		return Download_url;
	}

	public void setDownload_url(String download_url) {
		Download_url = download_url;
	}

	public String getInstruction_version() {
		return Instruction_version;
	}

	public void setInstruction_version(String instruction_version) {
		Instruction_version = instruction_version;
	}

	public String getInstruction_name() {
		return Instruction_name;
	}

	public void setInstruction_name(String instruction_name) {
		Instruction_name = instruction_name;
	}

	public String getPartNum() {
		return PartNum;
	}

	public void setPartNum(String partNum) {
		PartNum = partNum;
	}

}
