/*
 * Serializable holder for one payment request: product id, name and description, price, quantity,
 * coin amount and ratio, server and role details, notify URL, order ids, and the pay type,
 * platform and mode. Each String setter except setCpOrderId first passes its value to returnNull.
 * That check only logs an error through YDLogger when the value is null and never stops the
 * assignment, so null values are still stored. Numeric and boolean setters store their argument
 * without any check, and info() joins every field after a label into one string.
 */
package com.valtevio.rhsdk;

import com.common.decrypt_string;

import java.io.Serializable;

/**
 * 支付所需的参数
 *
 */
public class YDPayParams implements Serializable{

	/**
	 * Fixed id for Java serialization; changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 12L;
	private String productId, productName, productDesc;
	private int price, payType, payPlatform, payModel;
	private int buyNum, ratio, coinNum;
	private String serverId;
	private String roleName;
	private String roleId;
	private int roleLevel;
	private String extension;
	private String remark;
	private String payNotifyUrl;
	private String serverName;
	private String vip;
	private String orderID;
	private boolean isNewPay;
	private String cpOrderId;

	// 判空
	private void returnNull(String string, String msg) {
		// Only null triggers the message; an empty string passes. The Throwable is thrown and
		// caught at once, so nothing reaches the calling setter, which then goes on to assign the
		// value.
		if (string == null) {
			try {
				throw new Throwable(decrypt_string.decrypt(new int[]{5250, 231, 240, 240, 237, 240, 184}) +msg);
			} catch (Throwable throwable) {
				// getMessage() returns the text built just above, so the logged line is the
				// decoded prefix followed by msg.
				YDLogger.getInstance().e(throwable.getMessage());
			}
		}
	}

	/**
	 * 计费点Id (必填)
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * 商品ID,必填;
	 */
	public void setProductId(String productId) {
		// The check only logs, so productId is assigned on the next line even when null; a caller
		// that needs a non-null id must test it itself.
		returnNull(productId, decrypt_string.decrypt(new int[]{28040, 248, 250, 231, 236, 253, 235, 252, 193, 236, 168, 225, 251, 168, 230, 253, 228, 228}));
		this.productId = productId;
	}

	/**
	 * //商品名称,必填;
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * 商品名称,必填;
	 */
	public void setProductName(String productName) {
		returnNull(productName, decrypt_string.decrypt(new int[]{55039, 143, 141, 144, 155, 138, 156, 139, 177, 158, 146, 154, 223, 150, 140, 223, 145, 138, 147, 147}));
		this.productName = productName;
	}

	/**
	 * //商品描述,必填;
	 */
	public String getProductDesc() {
		return productDesc;
	}

	/**
	 * 商品描述,必填;
	 */
	public void setProductDesc(String productDesc) {
		returnNull(productDesc, decrypt_string.decrypt(new int[]{871, 23, 21, 8, 3, 18, 4, 19, 35, 2, 20, 4, 71, 14, 20, 71, 9, 18, 11, 11}));
		this.productDesc = productDesc;
	}

	/**
	 * // 商品价格 >0 数目计算：单位分 必填;
	 */
	public void setPrice(int price) {
		// No range check here: zero or negative prices are stored as given.
		this.price = price;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * //购买数目,必填;
	 */
	public int getBuyNum() {
		return buyNum;
	}

	/**
	 * //购买数目,必填;
	 */
	public void setBuyNum(int buyNum) {
		// Any int, including zero or negative, is stored as given.
		this.buyNum = buyNum;
	}


	/**
	 * 购买游戏币数量 (0为使用比例计算，不为0时直接控制充值金额)
	 */
	public int getCoinNum() {
		return coinNum;
	}

	/**
	 * 购买游戏币数量 (0为使用比例计算，不为0时直接控制充值金额)
	 */
	public void setCoinNum(int coinNum) {
		// Stored as given; this class applies no formula to coinNum or ratio, it only carries
		// them.
		this.coinNum = coinNum;
	}

	/**
	 * //服务器id,必填;
	 */
	public String getServerId() {
		return serverId;
	}

	/**
	 * //服务器id,必填;
	 */
	public void setServerId(String serverId) {
		returnNull(serverId, decrypt_string.decrypt(new int[]{30935, 164, 178, 165, 161, 178, 165, 158, 179, 247, 190, 164, 247, 185, 162, 187, 187}));
		this.serverId = serverId;
	}

	/**
	 * //角色id,必填;
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * //角色id,必填;
	 */
	public void setRoleId(String roleId) {
		returnNull(roleId, decrypt_string.decrypt(new int[]{54923, 249, 228, 231, 238, 194, 239, 171, 226, 248, 171, 229, 254, 231, 231}));
		this.roleId = roleId;
	}

	/**
	 * 角色名称,必填;
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 角色名称,必填;
	 */
	public void setRoleName(String roleName) {
		returnNull(roleName, decrypt_string.decrypt(new int[]{30212, 118, 107, 104, 97, 74, 101, 105, 97, 36, 109, 119, 36, 106, 113, 104, 104}));
		this.roleName = roleName;
	}

	/**
	 * 角色等级,必填;
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 角色等级,必填;
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * 扩展字段 开发者自定义字段，在支付完成后原样返回
	 */
	public String getExtension() {
		return extension;
	}

	/**
	 * //扩展字段
	 */
	public void setExtension(String extension) {
		// A null extension is logged but still stored, and info() then prints it as null.
		returnNull(extension, decrypt_string.decrypt(new int[]{13313, 100, 121, 117, 100, 111, 114, 104, 110, 111, 33, 104, 114, 33, 111, 116, 109, 109}));
		this.extension = extension;
	}

	/**
	 *  0时使用市场与充值比例进行换算RMB(分)=币数量*ratio/100000.00.指定此值后，X币数量充，X价格通过ratio约定方式计
	 *  算出价格。
	 */
	public int getRatio() {
		return ratio;
	}

	/**
	 * 0时使用市场与充值比例进行换算RMB(分)=币数量*ratio/100000.00.指定此值后，X币数量充，X价格通过ratio约定方式计算出价格。
	 */
	public void setRatio(int ratio) {
		// Stored as given; apart from getRatio, only info() reads this field in this class.
		this.ratio = ratio;
	}

	/**
	 * 服务器名称,必填;
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 服务器名称,必填;
	 */
	public void setServerName(String serverName) {
		returnNull(serverName, decrypt_string.decrypt(new int[]{24480, 211, 197, 210, 214, 197, 210, 238, 193, 205, 197, 128, 201, 211, 128, 206, 213, 204, 204}));
		this.serverName = serverName;
	}

	/**
	 * vip等级,必填;
	 */
	public String getVip() {
		return vip;
	}

	/**
	 * vip等级,必填;
	 */
	public void setVip(String vip) {
		// vip is kept as a String, so any text is accepted; only null gets logged.
		returnNull(vip, decrypt_string.decrypt(new int[]{10443, 189, 162, 187, 235, 162, 184, 235, 165, 190, 167, 167}));
		this.vip = vip;
	}

	/**
	 * //通知CP方充值成功的回调地址,必填;
	 */
	public String getPayNotifyUrl() {
		return payNotifyUrl;
	}

	/**
	 * //通知CP方充值成功的回调地址,必填;
	 */
	public void setPayNotifyUrl(String payNotifyUrl) {
		// No URL format check runs here; only null is reported.
		returnNull(payNotifyUrl, decrypt_string.decrypt(new int[]{64857, 41, 56, 32, 23, 54, 45, 48, 63, 32, 12, 43, 53, 121, 48, 42, 121, 55, 44, 53, 53}));
		this.payNotifyUrl = payNotifyUrl;
	}

	/**
	 * // 订单号（要求字符串长度，保证唯一性，防重）,必填;
	 */
	public String getOrderID() {
		return orderID;
	}

	/**
	 * //订单号（要求字符串长度，保证唯一性，防重）,必填;
	 */
	public void setOrderID(String orderID) {
		// Uniqueness is not checked here; the value is stored as given after the null check logs.
		returnNull(orderID, decrypt_string.decrypt(new int[]{49049, 246, 235, 253, 252, 235, 208, 221, 185, 240, 234, 185, 247, 236, 245, 245}));
		this.orderID = orderID;
	}

	/**
	 * 客户自定义数据
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 客户自定义数据
	 */
	public void setRemark(String remark) {
		returnNull(remark, decrypt_string.decrypt(new int[]{61504, 50, 37, 45, 33, 50, 43, 96, 41, 51, 96, 46, 53, 44, 44}));
		this.remark = remark;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayPlatform() {
		return payPlatform;
	}

	public void setPayPlatform(int payPlatform) {
		this.payPlatform = payPlatform;
	}

	/**
	 * 0正式 1 为沙盒测试。 默认为0;
	 */
	public int getPayModel() {
		return payModel;
	}

	/**
	 * 0正式 1 为沙盒测试。 默认为0;
	 */
	public void setPayModel(int payModel) {
		// Any int is accepted, not only 0 or 1; the default of 0 comes from Java zero-initializing
		// the field.
		this.payModel = payModel;
	}

	/**
	 * 是否新支付;
	 */
	public boolean isNewPay() {
		return isNewPay;
	}

	/**
	 * 是否新支付;
	 */
	public void setNewPay(boolean newPay) {
		// The property is named newPay, so the accessors are isNewPay() and setNewPay(); the
		// parameter name differs from the field, so no this qualifier is needed.
		isNewPay = newPay;
	}

	/**
	 * cp侧订单号;
	 */
	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		// Unlike the other String setters, no null check runs before the assignment.
		this.cpOrderId = cpOrderId;
	}

	public String info() {
		// Each label is decoded again on every call and joined with its field in a fixed order.
		// Null Strings print as null and isNewPay as true or false, because string concatenation
		// converts each value with String.valueOf.
		return decrypt_string.decrypt(new int[]{60913, 100574, 107305, 114227, 100481, 70379, 251, 209, 129, 131, 158, 149, 132, 146, 133, 184, 149, 204}) + productId +
				decrypt_string.decrypt(new int[]{5047, 189, 151, 199, 197, 216, 211, 194, 212, 195, 249, 214, 218, 210, 138}) + productName +
				decrypt_string.decrypt(new int[]{36566, 220, 246, 166, 164, 185, 178, 163, 181, 162, 146, 179, 165, 181, 235}) + productDesc +
				decrypt_string.decrypt(new int[]{30721, 11, 33, 113, 115, 104, 98, 100, 60}) + price + decrypt_string.decrypt(new int[]{26996, 126, 84, 6, 21, 0, 29, 27, 73}) + ratio +
				decrypt_string.decrypt(new int[]{14631, 45, 7, 69, 82, 94, 105, 82, 74, 26}) + buyNum + decrypt_string.decrypt(new int[]{56245, 191, 149, 214, 218, 220, 219, 251, 192, 216, 136}) + coinNum +
				decrypt_string.decrypt(new int[]{62393, 179, 153, 202, 220, 203, 207, 220, 203, 240, 221, 132}) + serverId + decrypt_string.decrypt(new int[]{15150, 36, 14, 93, 75, 92, 88, 75, 92, 96, 79, 67, 75, 19}) + serverName +
				decrypt_string.decrypt(new int[]{30229, 31, 53, 103, 122, 121, 112, 92, 113, 40}) + roleId + decrypt_string.decrypt(new int[]{24218, 144, 186, 232, 245, 246, 255, 212, 251, 247, 255, 167}) + roleName +
				decrypt_string.decrypt(new int[]{62460, 246, 220, 142, 147, 144, 153, 176, 153, 138, 153, 144, 193}) + roleLevel + decrypt_string.decrypt(new int[]{34478, 164, 142, 222, 207, 215, 224, 193, 218, 199, 200, 215, 251, 220, 194, 147}) + payNotifyUrl +
				decrypt_string.decrypt(new int[]{40130, 200, 226, 180, 171, 178, 255}) + vip + decrypt_string.decrypt(new int[]{38601, 195, 233, 166, 187, 173, 172, 187, 128, 141, 244}) + orderID +
				decrypt_string.decrypt(new int[]{19210, 0, 42, 111, 114, 126, 111, 100, 121, 99, 101, 100, 55}) + extension + decrypt_string.decrypt(new int[]{36851, 249, 211, 131, 146, 138, 167, 138, 131, 150, 206}) + payType +
				decrypt_string.decrypt(new int[]{45274, 208, 250, 170, 187, 163, 138, 182, 187, 174, 188, 181, 168, 183, 231}) + payPlatform + decrypt_string.decrypt(new int[]{1038, 4, 46, 126, 111, 119, 67, 97, 106, 107, 98, 51}) + payModel +
				decrypt_string.decrypt(new int[]{31467, 225, 203, 130, 152, 165, 142, 156, 187, 138, 146, 214}) + isNewPay + decrypt_string.decrypt(new int[]{45829, 15, 37, 102, 117, 74, 119, 97, 96, 119, 76, 97, 56}) + cpOrderId
				;
	}
}
