package standin;

/**
 * One order of the stand-in server: made by the game-order request (B1, unpaid) or by
 * StandInServer.addOrder; read back by the user center's order list and detail (C13, C14).
 * Tests read and change the fields directly (StandInServer.orders).
 */
public class Order {

	/** the status of a paid order; any other status is unpaid */
	public static final int PAID = 200;
	/** the status of an order B1 makes */
	public static final int UNPAID = 0;

	/** 1, 2, ... over the whole server; the user center's orderId */
	public int id;
	/** the id of the account that ordered */
	public String accountId;
	/** the trade number: digits, unique */
	public String outTradeNo;
	public String productName;
	public String productId = "";
	/** the amount in cents */
	public int amount;
	/** the pay channel: alipayquick, weixin, upmp, ten, ilypay (shown as the pay method) */
	public String channel;
	public int status = UNPAID;
	/** milliseconds */
	public long createTime;
	/** milliseconds, 0 while unpaid */
	public long finishTime;
	/** the purchase source */
	public String orderType = "game";
	public String gameName;
	public String packKey = "";
	public String appOrderId = "";
	public String appUid = "";
	public String appUsername = "";
	public String notifyUri = "";
	/** what B1 answered as pay_info */
	public String payInfo = "";

	Order(int id, String accountId, String outTradeNo) {
		this.id = id;
		this.accountId = accountId;
		this.outTradeNo = outTradeNo;
	}
}
