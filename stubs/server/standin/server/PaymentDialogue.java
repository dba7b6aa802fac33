// Stand-in for the game's server, which can't be had here: buying coins, diamonds and boosts. It offers
// a fixed catalogue (GetPaymentMethods -> PaymentMethods: the store's in-app method, Google Play, or Amazon
// for a client whose GetGameSettings' ClientName names the Amazon store build ("…@amazon"), then credit card
// and PayPal, each with its packages; Currency 7 asks for the boost bundles), keeps the purchase reports the client
// sends (ServerNotify Code=2), starts a PayPal checkout on its HTTP side, and answers every request to
// credit a purchase (DoInAppGoogleBilling, DoInAppAmazonBilling, PayPalDoExpressCheckout) with a
// ServerError: it has no store or PayPal to verify a payment with, and it never credits a purchase it
// did not verify, so no purchase succeeds and no balance changes here. Keys follow the app's parsers
// (PaymentMethodsDataList, PaymentMethodData, PaymentOptionData, BundleAssetData, SetExpressCheckoutData,
// NotifyMessage, ServerErrorData).
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class PaymentDialogue {
	/** Payment method codes (BasePaymentsActivity): PayPal, credit card, Google in-app, Amazon in-app. */
	public static final int PAYPAL = 1, CREDIT_CARD = 2, GOOGLE = 4, AMAZON = 10;
	/** Currencies (ScreenNavigator2): gold coins, diamonds. */
	public static final int GOLD = 5, DIAMONDS = 6;
	/** The currency the boost bundles are asked in (SlotMachinesBuyBoostsActivity.requestBundles(7, ...)). */
	public static final int BOOSTS_CATEGORY = 7;

	/** Fixed settings: the packages of each currency, {amount, price in US cents}; the third is the best value. */
	static final long[][] GOLD_PACKAGES = { { 50000, 199 }, { 150000, 499 }, { 350000, 999 }, { 800000, 1999 } };
	static final long[][] DIAMOND_PACKAGES = { { 20, 199 }, { 60, 499 }, { 140, 999 }, { 320, 1999 } };
	/** Fixed settings: the boost asset types on sale, and the uses and price (cents) of each type's four bundles. */
	public static final int[] BOOST_TYPES = { 1, 2, 3, 4 };
	static final long[][] BOOST_BUNDLES = { { 5, 99 }, { 15, 199 }, { 40, 499 }, { 100, 999 } };

	static final String PAYPAL_PATH = "/paypal/";

	/** A purchase report (ServerNotify Code=2) as the client sent it. */
	public static final class Report {
		public final String accountId;
		public final String fields;

		Report(String accountId, String fields) {
			this.accountId = accountId;
			this.fields = fields;
		}

		@Override
		public String toString() {
			return accountId + ": " + fields;
		}
	}

	private final StandInGameServer server;
	/** The connections whose GetGameSettings named the Amazon store build. */
	private final java.util.Set<GameConnection> amazonClients = Collections.synchronizedSet(new java.util.HashSet<GameConnection>());
	private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

	PaymentDialogue(StandInGameServer server) {
		this.server = server;
	}

	void register() {
		StandInGameServer.Handler settings = server.handler("GetGameSettings");
		server.addHandler("GetGameSettings", (c, request) -> {
			if (request.get("ClientName", "").toLowerCase(Locale.US).endsWith("@amazon")) {
				amazonClients.add(c);
			}
			settings.handle(c, request);
		});
		server.addHandler("GetPaymentMethods", this::paymentMethods);
		server.addHandler("ServerNotify", this::notify);
		server.addHandler("PayPalSetExpressCheckout", this::setExpressCheckout);
		server.addHandler("PayPalDoExpressCheckout", (c, request) -> refuse(c, request, "PayPal"));
		server.addHandler("DoInAppGoogleBilling", (c, request) -> refuse(c, request, "Google Play"));
		server.addHandler("DoInAppAmazonBilling", (c, request) -> refuse(c, request, "Amazon"));
		server.http().serve(PAYPAL_PATH, this::paypalPage);
	}

	/** The purchase reports received so far (a failed store purchase is reported with its error). */
	public List<Report> reports() {
		synchronized (reports) {
			return new ArrayList<Report>(reports);
		}
	}

	/**
	 * PaymentMethods: "Elements.~Count" and "Elements.ServerPayload" (the request's, echoed), then per
	 * method "Elements<i>." Code, Currency, MethodTitle and "PaymentOptions.~Count"; PayPal also needs
	 * Custom. Each option: Code, Text, Amount, Credits, ProductId required; boost bundles add
	 * "BundleItems.~Count" and "BundleItems<k>." Amount, Name, Type.
	 */
	private void paymentMethods(GameConnection c, Msg request) throws IOException {
		int currency = request.getInt("Currency", GOLD);
		boolean boosts = currency == BOOSTS_CATEGORY;
		int[] methods = { amazonClients.contains(c) ? AMAZON : GOOGLE, CREDIT_CARD, PAYPAL };
		Msg reply = Msg.replyTo(request, "PaymentMethods").put("Elements.~Count", methods.length)
				.put("Elements.ServerPayload", request.get("ServerPayload", null));
		for (int i = 0; i < methods.length; i++) {
			String m = "Elements" + i + ".";
			reply.put(m + "Code", methods[i]).put(m + "Currency", currency).put(m + "MethodTitle", methods[i] == GOOGLE
					? "Google Play" : methods[i] == AMAZON ? "Amazon" : methods[i] == CREDIT_CARD ? "Credit card" : "PayPal");
			if (methods[i] == PAYPAL || methods[i] == CREDIT_CARD) { // both check out on the PayPal page
				reply.put(m + "Custom", c.account == null ? "" : c.account.accountId);
			}
			if (boosts) {
				boostOptions(reply, m + "PaymentOptions", methods[i]);
			} else {
				packageOptions(reply, m + "PaymentOptions", methods[i], currency);
			}
		}
		c.send(reply);
	}

	private static void packageOptions(Msg reply, String p, int method, int currency) {
		long[][] packages = currency == DIAMONDS ? DIAMOND_PACKAGES : GOLD_PACKAGES;
		String unit = currency == DIAMONDS ? "Diamonds" : "Coins";
		reply.put(p + ".~Count", packages.length);
		for (int j = 0; j < packages.length; j++) {
			String o = p + j + ".";
			String amount = String.format(Locale.US, "%,d", packages[j][0]);
			option(reply, o, j + 1, amount + " " + unit, packages[j][1], packages[j][0],
					productId(method, unit.toLowerCase(Locale.US) + "_" + packages[j][0]))
					.put(o + "BestValue", j == 2)
					.put(o + "ValueForPriceUnit", amount)
					.put(o + "Description", j == 2 ? "Best value" : null);
		}
	}

	private static void boostOptions(Msg reply, String p, int method) {
		reply.put(p + ".~Count", BOOST_TYPES.length * BOOST_BUNDLES.length);
		int j = 0;
		for (int type : BOOST_TYPES) {
			for (long[] bundle : BOOST_BUNDLES) {
				String o = p + j + ".";
				String name = "Boost " + type;
				option(reply, o, j + 1, bundle[0] + " x " + name, bundle[1], 0,
						productId(method, "boost" + type + "_" + bundle[0]))
						.put(o + "ValueForPriceUnit", String.valueOf(bundle[0]))
						.put(o + "BundleItems.~Count", 1)
						.put(o + "BundleItems0.Amount", bundle[0])
						.put(o + "BundleItems0.Name", name)
						.put(o + "BundleItems0.Type", type);
				j++;
			}
		}
	}

	private static Msg option(Msg reply, String o, int code, String text, long cents, long credits, String productId) {
		return reply.put(o + "Code", code).put(o + "Text", text)
				.put(o + "Amount", String.format(Locale.US, "%.2f", cents / 100.0))
				.put(o + "CurrencySymbol", "$").put(o + "Credits", credits).put(o + "ProductId", productId);
	}

	private static String productId(int method, String item) {
		return (method == GOOGLE ? "gp_" : method == AMAZON ? "am_" : method == CREDIT_CARD ? "cc_" : "pp_") + item;
	}

	/** ServerNotify: the client's report ("Message" holds "Code=2|PaymentMethod=..."); acknowledged as received. */
	private void notify(GameConnection c, Msg request) throws IOException {
		String message = request.get("Message", "");
		Msg fields = Msg.parse(message);
		if ("2".equals(fields.get("Code"))) {
			Report report = new Report(c.account == null ? null : c.account.accountId, message);
			reports.add(report);
			System.out.println("[game #" + c.id + "] purchase report " + report);
		}
		c.send(Msg.replyTo(request, "ServerNotify").put("Message", message));
	}

	/** PayPalSetExpressCheckout: a checkout on the HTTP side (Token, Uri, SuccessUrl, CancelUrl required). */
	private void setExpressCheckout(GameConnection c, Msg request) throws IOException {
		if (c.account == null) {
			c.send(StandInGameServer.error(request, "General", "There is no session: log in first."));
			return;
		}
		String token = server.accounts.token("EC-");
		HttpSide http = server.http();
		c.send(Msg.replyTo(request, "PayPalSetExpressCheckout").put("Token", token)
				.put("Uri", http.url(PAYPAL_PATH + "checkout?token=" + token))
				.put("SuccessUrl", http.url(PAYPAL_PATH + "success"))
				.put("CancelUrl", http.url(PAYPAL_PATH + "cancel")));
	}

	/** The checkout page: PayPal is not here, so the only way on is back to the game (the cancel URL). */
	private void paypalPage(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = path.endsWith("/checkout")
				? "<html><body><h1>PayPal</h1><p>PayPal is not available here: no payment can be made.</p>"
						+ "<p><a href=\"" + server.http().url(PAYPAL_PATH + "cancel") + "\">Back to the game</a></p></body></html>"
				: "<html><body><p>Returning to the game.</p></body></html>";
		byte[] reply = body.getBytes(StandardCharsets.UTF_8);
		HttpSide.reply(exchange, 200, "text/html; charset=utf-8", reply);
	}

	/**
	 * A request to credit a purchase: the stand-in has no store or PayPal to verify it with, so it
	 * credits nothing and says so.
	 */
	private void refuse(GameConnection c, Msg request, String store) throws IOException {
		System.out.println("[game #" + c.id + "] " + request.type() + " refused: no " + store + " to verify the purchase with");
		c.send(StandInGameServer.error(request, "General",
				"The purchase could not be verified with " + store + ", so nothing was charged or credited."));
	}
}
