package net.cyneza.credit;

public interface IGetAdFormNotifier {

	/**
	 * 调用 CynezaCredit.getAdForm 获取广告表单成功时回调此方法。
	 * 
	 */
	void onGetFormCb(AdFormMsg adForm);

	/**
	 * 调用 CynezaCredit.getAdForm 获取广告表单失败时回调此方法。
	 * 
	 * @param errorMsg
	 */
	void onFailedGetAdFormCb(String errorMsg);
}
