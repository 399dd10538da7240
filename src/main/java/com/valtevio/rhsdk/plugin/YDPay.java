/*
 * Drives a payment through a pay plugin held by a lazily created singleton. pay stores and logs
 * the parameters, then branches on YDSDK's pay-support check. Without support it shows a dialog
 * whose buttons report result codes to YDSDK; with support it starts an OrderTask. The task calls
 * back onPay, which hands the parameters to the plugin, so the path runs pay, getOrderID,
 * executePayTast, OrderTask, onPay, plugin. init must run before the plugin path is used, since
 * onPay and getPrepareOrder call the plugin without a null check.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IPay;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.pay.OrderTask;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

public class YDPay implements OrderTask.OnPay {

	private static YDPay instance = null;
	private IPay payPlugin;
	/**
	 * Static and shared by the class; getInstance sets it once and executePayTast replaces it on
	 * every payment.
	 */
	private static OrderTask orderTasks = null;

	public static YDPay getInstance() {
		if (instance == null) {
			instance = new YDPay();
			orderTasks = new OrderTask();
		}
		return instance;
	}

	private YDPay() {

	}

	// Runs a fresh order task on the network thread pool; it calls back onPay.
	public void executePayTast(final YDPayParams pp) {
		// A new task is made per call rather than reusing the one from getInstance, so each
		// payment gets its own task with this instance as its listener.
		orderTasks = new OrderTask();
		try {
			orderTasks.setOnPays(this);
			orderTasks.executeOnExecutor(
					ThreadServiceUtil.get().netThreads(), pp);
		} catch (Exception e) {
			YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{59217, 114, 113}) + e.getMessage());
		}
	}

	public void init() {
		// A null from the factory keeps isSupport false. When YDSDK reports pay support, it also
		// sends pay into its branch that only logs.
		payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
	}

	public boolean isSupport(String method) {
		if (payPlugin == null) {
			return false;
		} else {
			return payPlugin.isSupportMethod(method);
		}
	}

	@Override
	public void onPay(final YDPayParams pp) {
		// pay starts the task only after confirming payPlugin is non-null; other callers of
		// executePayTast must make sure of the same.
		payPlugin.pay(pp);
	}

	public void pay(YDPayParams pp) {
		YDUtils.setPayParams(pp);
		// The caller's order id is copied into the cp order id, overwriting any value already
		// there.
		pp.setCpOrderId(pp.getOrderID());

		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{17553, 225, 240, 232, 74024, 75844, 117818, 210, 193, 116882, 78265,
						189, 118630, 76881, 74612, 68529, 71156, 71507, 74209, 74430, 69815, 74648, 118654}));
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{62529, 107, 107, 107, 107, 24, 5, 17, 32, 56, 17, 32, 51, 32, 44,
						50, 97, 17, 51, 40, 47, 53, 97, 3, 36, 38, 40, 47, 107, 107, 107, 107}));
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{38280, 248, 250, 231, 236, 253, 235, 252, 193, 236, 181})
						+ pp.getProductId());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{23141, 21, 23, 10, 1, 16, 6, 17, 43, 4, 8, 0, 88})
						+ pp.getProductName());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{13862, 86, 84, 73, 66, 83, 69, 82, 98, 67, 85, 69, 27})
						+ pp.getProductDesc());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{58206, 46, 44, 55, 61, 59, 99}) + pp.getPrice());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{13670, 20, 7, 18, 15, 9, 91}) + pp.getRatio());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{37568, 162, 181, 185, 142, 181, 173, 253}) + pp.getBuyNum());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{23498, 169, 165, 163, 164, 132, 191, 167, 247}) + pp.getCoinNum());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{55366, 53, 35, 52, 48, 35, 52, 15, 34, 123}) + pp.getServerId());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{18042, 9, 31, 8, 12, 31, 8, 52, 27, 23, 31, 71})
						+ pp.getServerName());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{34536, 154, 135, 132, 141, 161, 140, 213}) + pp.getRoleId());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{52482, 112, 109, 110, 103, 76, 99, 111, 103, 63})
						+ pp.getRoleName());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{1029, 119, 106, 105, 96, 73, 96, 115, 96, 105, 56})
						+ pp.getRoleLevel());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{39463, 72, 85, 67, 66, 85, 110, 99, 26}) + pp.getOrderID());
		YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{9557, 35, 60, 37, 104}) + pp.getVip());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{33195, 206, 211, 223, 206, 197, 216, 194, 196, 197, 150})
						+ pp.getExtension());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{18013, 45, 60, 36, 9, 36, 45, 56, 96}) + pp.getPayType());
		YDLogger.getInstance().t(
				decrypt_string.decrypt(new int[]{65255, 205, 205, 205, 205, 190, 163, 183, 134, 158, 183, 134, 149,
						134, 138, 148, 199, 183, 149, 142, 137, 147, 199, 162, 137, 131, 205, 205, 205, 205}));

		// The branch depends on YDSDK's own support check, not on this class's isSupport, so a
		// loaded plugin can still be skipped.
		if (!YDSDK.getInstance().isPaySupport(decrypt_string.decrypt(new int[]{11277, 125, 108, 116}))) {
			try {
				YDLogger.getInstance().t(
						decrypt_string.decrypt(new int[]{17671, 42, 42, 42, 42, 42, 42, 42, 42, 42, 42, 42, 77606,
								75736, 114, 116, 98, 117, 39, 119, 102, 126, 47, 46, 42, 42, 42, 42, 42, 42, 42, 42,
								42, 42, 42}));
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
				builder.setTitle(decrypt_string.decrypt(new int[]{25885, 67670, 126664, 65586, 76741}));

				builder.setMessage(pp.info());

				builder.setCancelable(true);
				builder.setPositiveButton(decrypt_string.decrypt(new int[]{42443, 122277, 130641, 114916, 125715}),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Code 10 goes to YDSDK.onResult before the tip is shown, then the
								// dialog closes.
								YDSDK.getInstance().onResult(
										10,
										decrypt_string.decrypt(new int[]{10895, 85920, 91223, 84127, 96272}));

								ResourceHelper
										.showTipStr(
												YDSDK.getInstance().getContext(),
												decrypt_string.decrypt(new int[]{30155, 123595, 130122, 80711,
														73450, 71576, 75470, 77007, 65997, 74181, 71558, 128310,
														71808, 130590, 69860, 80659, 70628, 74221, 73384, 76787,
														75771, 129261, 75604, 128310}));
								dialog.dismiss();
							}
						});
				builder.setNeutralButton(decrypt_string.decrypt(new int[]{59109, 111923, 101229, 99274, 108605}),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The neutral button reports code 11 instead and shows no tip.
								YDSDK.getInstance().onResult(
										11,
										decrypt_string.decrypt(new int[]{60312, 102071, 107840, 111273, 91837,
												180, 112718, 99856, 102071, 107840}));
								dialog.dismiss();
							}
						});
				builder.show();
			} catch (Exception e) {
				// A failure while building or showing the dialog is only printed; no result code
				// is reported in that case.
				e.printStackTrace();
			}
		} else {
			// This branch is reached when YDSDK reports support but init produced no plugin; it
			// only writes a log line and reports no result.
			if (payPlugin == null) {
				YDLogger.getInstance().i(
						decrypt_string.decrypt(new int[]{15508, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185,
								185, 224, 252, 253, 231, 186, 228, 245, 237, 196, 248, 225, 243, 253, 250, 180, 169,
								169, 180, 250, 225, 248, 248, 180, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185,
								185}));
			} else {
				YDLogger.getInstance().i(
						decrypt_string.decrypt(new int[]{21416, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149,
								149, 68776, 68195, 118815, 65662, 120842, 65789, 149, 149, 149, 149, 149, 149, 149,
								149, 149, 149, 149}));
				try {
					// This starts the asynchronous order task; its outcome arrives later through
					// onPay.
					getOrderID(pp);
				} catch (Exception e) {
					YDLogger.getInstance().e(
							decrypt_string.decrypt(new int[]{53114, 31, 8, 8, 21, 8, 64, 90}) + e.getMessage());
				}
			}
		}
	}

	private void getOrderID(final YDPayParams pp) {
		executePayTast(pp);
	}

	public String getPrepareOrder(YDPayParams pp){
		// Calls the plugin directly, so init must have produced a non-null plugin before this is
		// called.
		return payPlugin.prepareOrder(pp);
	}
}
