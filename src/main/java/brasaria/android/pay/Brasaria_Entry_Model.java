/*
 * Process-wide store shared by Brasaria_Entry, Brasaria_Statics and the channels. It holds a
 * static activity plus one model instance that keeps the current role and the current charge.
 */
package brasaria.android.pay;

import android.app.Activity;

/**
 * What the game handed to Brasaria_Entry: the activity, the role (Brasaria_SetGameInfo) and the
 * current charge (Brasaria_Pay).
 */
public class Brasaria_Entry_Model {

	/**
	 * Set by Brasaria_Init. Requests, config reads and the service dialog all use it, so it must
	 * be set before any of them run.
	 */
	public static Activity mActivity;

	private static final Brasaria_Entry_Model mModel = new Brasaria_Entry_Model();

	/**
	 * The fields are package-private, so only classes in brasaria.android.pay write them and
	 * everyone else reads through the getters. All of them start as empty strings.
	 */
	public GameInfo mGameInfo = new GameInfo();

	public ChargeInfo mChargeInfo = new ChargeInfo();

	public static Brasaria_Entry_Model getInstance() {
		return mModel;
	}

	public static class GameInfo {
		String serverName = "";
		String serverId = "";
		String roleName = "";
		String roleId = "";
		String roleLv = "";
		String roleVipLv = "";

		public String getGameServerName() {
			return serverName;
		}

		public String getGameServerId() {
			return serverId;
		}

		public String getRoleName() {
			return roleName;
		}

		public String getRoleId() {
			return roleId;
		}

		public String getRoleLv() {
			return roleLv;
		}

		public String getRoleVipLv() {
			return roleVipLv;
		}
	}

	/**
	 * Only orderId starts empty. The prop fields and the price stay null until Brasaria_Pay fills
	 * in a new ChargeInfo.
	 */
	public static class ChargeInfo {
		String orderId = "";
		String propId;
		String propName;
		String propCount;
		String propDes;
		String combinePrice;

		public String getOrderId() {
			return orderId;
		}

		public String getPropId() {
			return propId;
		}

		public String getPropName() {
			return propName;
		}

		public String getPropCount() {
			return propCount;
		}

		public String getPropDes() {
			return propDes;
		}

		/**
		 * The total in hundredths: chargeCash "12" gives "1200".
		 */
		public String getCombinePrice() {
			return combinePrice;
		}
	}
}
