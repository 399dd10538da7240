/*
 * Requests a payment order off the main thread and passes the resulting parameters to an OnPay
 * callback. A progress dialog is shown first and hidden once the background step ends. When
 * YDUtils.isNotRunRHPay is true for the app ID, the callback runs at once with no order. Otherwise
 * a fetched order's ID and content are copied into the parameters on the main thread before the
 * callback runs. setOnPays must be called before execute.
 */
package com.valtevio.rhsdk.pay;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.ui.BaseFunction;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDOrderUtils;
import com.valtevio.rhsdk.utils.YDUtils;

public class OrderTask extends
		AsyncTask<YDPayParams, String, YDOrderBean> {
	private OnPay onPays;
	/**
	 * Static, so this counter is shared by every OrderTask; onGotOrder raises it and a successful
	 * order resets it to 1.
	 */
	private static int kHid=1;
	private YDPayParams payParams;
	public void setOnPays(OnPay s) {
		this.onPays = s;
	}
	private BaseFunction baseFunction = new BaseFunction();

	@Override
	protected void onPreExecute() {
		baseFunction.showProgressDialog(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{46463,122396,123479,79560,124585,81629,124458,124552,84595,81544,118642,123249,81,81,81}));
	}

	@Override
	protected YDOrderBean doInBackground(YDPayParams... paramsArr) {
		// Only the first argument is used, so execute needs at least one parameter object.
		this.payParams = paramsArr[0];

		boolean r = YDUtils.isNotRunRHPay(YDSDK.getInstance().getAppID());
		YDOrderBean order = null;
		if (r) {
			YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{29686,81403,130694,127916,75774,71385,81198,74221,77068,129108,73891,123853,130151}));
			// The callback runs here on the background thread and null is returned, so
			// onPostExecute takes its error branch afterwards.
			this.onPays.onPay(this.payParams);
			return null;
		}

		try {
			order = YDOrderUtils.getOrder(payParams);
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{44883,126,126,126,126,126})+ e.getMessage());
		}
		return order;
	}

	protected void onPostExecute(YDOrderBean order) {
		baseFunction.hideProgressDialog(YDSDK.getInstance().getContext());
		// Null covers both the skip path and a failed fetch; neither reaches onGotOrder.
		if (order != null) {
			this.onGotOrder(payParams, order);
		} else {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{52220,209,209,209,209,110291,99620,104510,110220,88753,111762,89829,81939,209,209,209,209}));
		}
	}

	private void onGotOrder(final YDPayParams params, final YDOrderBean order) {
		kHid++;
		try {
			YDSDK.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					if(order==null){
						if(kHid<3){
							new OrderTask().execute(params);
						}else{
							ResourceHelper.showTipStr( YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{41056,116096,117941,76899,120136,116047,126648,120108,79618,89964,76695,73780,122011,115424,116559,126682,128056}));
						}
					}else{
					// set callbackinfo
					params.setOrderID(order.getOrder());
					// The order's content travels as the remark, beside the order ID set above.
					params.setRemark(order.getContent());

					YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{3632,101767,89574,99730,89445,89543,93216,89263,29,29,29,29,29,29,29,14})
							+ order.getOrder());
					YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{33705,148,148,148,148,148,148,148,148,148,148,148,65566,118911,67595,119036,118878,130426,124150,148,148,148,148,148,148,148,148,148,148,148,148}));
					// The shared counter returns to 1 before the callback, so the next order
					// counts from 1 again.
					kHid=1;
					OrderTask.this.onPays.onPay(params);
						
					}
				}

			});
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{3667,126,126,126,126,126})+ e.getMessage());
		}
	}
	public interface OnPay {
		public void onPay(YDPayParams params);
	}
}
