/*
 * Payment results for the game. Brasaria_Statics reports success with paytype 0, and failure with
 * the error code in the paytype slot.
 */
package brasaria.android.callback;

/**
 * 支付回调: info is the brasaria order id, pbid the prop id.
 */
public interface Brasaria_PaymentCallBack {

	public void Brasaria_OrderSuccess(int paytype, String info, String pbid);

	public void Brasaria_PaymentSuccess(int paytype, String info, String pbid);

	public void Brasaria_PaymentFail(int paytype, String info, String pbid);
}
