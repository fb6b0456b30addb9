/*
 * Backend stand-in, one area of the local server that replaces the app's user-api backend: wallet and payments: payment methods, wallet, Paytm link and checksum, statements, bank accounts, refunds.
 * The wallet's balance is computed from the statement it keeps per user (credits, debits, refunds). A credit comes only
 * from Razorpay's own server (its payment.captured webhook), which the Razorpay checkout stand-in never reaches: it
 * answers unpaid. The Paytm accounts host (signin/otp, signin/validate/otp) and the Paytm checksum host
 * (user/generateChecksum) are served here as well, under the same base-URL setting.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WalletRoutes implements BackendServer.Routes {

    /** Withdrawal (refund to bank) charges by amount band, in rupees: from, to, charge, GST percent. */
    private static final double[][] REFUND_CHARGES = {{10, 1000, 5, 18}, {1000.01, 5000, 10, 18}, {5000.01, 10000, 15, 18}};
    /** Limits of one load (Razorpay or Paytm) and of one withdrawal, in rupees. */
    private static final double MIN_LOAD = 10, MAX_LOAD = 10000, MIN_WITHDRAW = 10, MAX_WITHDRAW = 10000;
    private static final String RAZORPAY_KEY = "rzp_test_stand_in";
    /** Banks by the first four letters of an IFSC. */
    private static final Map<String, String> BANKS = Map.of("SBIN", "State Bank of India", "HDFC", "HDFC Bank",
            "ICIC", "ICICI Bank", "UTIB", "Axis Bank", "KKBK", "Kotak Mahindra Bank");
    private static final long PAYTM_TOKEN_MILLIS = 30L * 24 * 3600 * 1000;
    private static final int PAGE_SIZE = 10;

    private static final Pattern IFSC = Pattern.compile("[A-Z]{4}0[A-Z0-9]{6}");
    private static final Pattern ACCOUNT_NUMBER = Pattern.compile("\\d{9,18}");
    private static final Pattern PHONE = Pattern.compile("[6-9]\\d{9}");
    private static final Pattern PAYTM_DETAIL = Pattern.compile("/v1/paytm-detail/(\\d+)");

    /** One user's wallet: its statement (oldest first), bank accounts and linked Paytm account. */
    private static final class Wallet {
        final List<JsonObject> statement = new ArrayList<>();
        final List<JsonObject> bankAccounts = new ArrayList<>();
        JsonObject paytm;
        double paytmBalance;
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Wallet> wallets = new HashMap<>();
    /** Paytm sign-in: state token -> phone number the OTP went to; access token -> phone number it signs in. */
    private final Map<String, String> paytmStates = new HashMap<>();
    private final Map<String, String> paytmTokens = new HashMap<>();
    private int nextId = 1;

    WalletRoutes(BackendServer server) {
        this.server = server;
    }

    @Override
    public boolean handle(HttpExchange exchange, String method, String path) throws IOException {
        Matcher paytmDetail = PAYTM_DETAIL.matcher(path);
        String route = method + " " + path;
        switch (route) {
            case "POST /v3/payment-detail" -> paymentDetail(exchange);
            case "PATCH /v2/change-payment-detail" -> changeDefault(exchange);
            case "POST /signin/otp" -> paytmOtp(exchange);
            case "POST /signin/validate/otp" -> paytmValidateOtp(exchange);
            case "POST /v1/paytm-detail" -> linkPaytm(exchange);
            case "POST /user/generateChecksum" -> paytmChecksum(exchange);
            case "GET /v2/wallet/statement" -> statement(exchange);
            case "GET /v1/wallet/calvelor-transaction-charges" -> charges(exchange);
            case "GET /v1/wallet/bank-account" -> bankAccounts(exchange);
            case "POST /v1/wallet/bank-account" -> addBankAccount(exchange);
            case "POST /v1/wallet/refund" -> refund(exchange);
            case "POST /razorpay/webhook" -> razorpayWebhook(exchange);
            default -> {
                if (!method.equals("DELETE") || !paytmDetail.matches()) {
                    return false;
                }
                unlinkPaytm(exchange, Integer.parseInt(paytmDetail.group(1)));
            }
        }
        return true;
    }

    /** The wallet balance of the user in rupees (credits less debits of the statement); for the booking area too. */
    synchronized double balance(BackendStore.User user) {
        long paise = 0;
        for (JsonObject row : wallet(user).statement) {
            paise += row.get("credit").getAsLong() - row.get("debit").getAsLong();
        }
        return paise / 100.0;
    }

    /** Records a statement row (amounts in rupees) and gives it; the booking area records ride payments here. */
    synchronized JsonObject record(BackendStore.User user, double credit, double debit, String transactionFor,
                                   String source, String description, Integer bookingId, String bookingNumber) {
        JsonObject row = new JsonObject();
        long creditPaise = Math.round(credit * 100), debitPaise = Math.round(debit * 100);
        row.addProperty("id", "txn_" + nextId++);
        row.addProperty("amount", creditPaise + debitPaise);
        row.addProperty("status", "success");
        row.addProperty("transaction_for", transactionFor);
        row.addProperty("booking_id", bookingId);
        row.addProperty("booking_number", bookingNumber);
        row.addProperty("created_at", System.currentTimeMillis() / 1000);
        row.addProperty("source", source);
        row.addProperty("description", description);
        row.addProperty("debit", debitPaise);
        row.addProperty("credit", creditPaise);
        wallet(user).statement.add(row);
        return row;
    }

    private synchronized Wallet wallet(BackendStore.User user) {
        return wallets.computeIfAbsent(user.id, id -> new Wallet());
    }

    // POST v3/payment-detail: RTPaymentDetailsRequest -> RTPaymentDetailsResponse (options, wallet, Paytm link, default).
    private void paymentDetail(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        BackendStore.User user = session.user;
        JsonObject json = new JsonObject();
        JsonArray options = new JsonArray();
        options.add("cash");
        options.add("calvelor");
        options.add("paytm");
        json.add("options", options);
        json.add("calvelor_detail", calvelorDetail(user));
        JsonObject paytm = paytmDetail(user);
        if (paytm != null) {
            json.add("paytm_detail", paytm);
        }
        json.addProperty("default", user.defaultPaymentMode);
        server.send(exchange, 200, json);
    }

    private JsonObject calvelorDetail(BackendStore.User user) {
        double balance = balance(user);
        JsonObject json = new JsonObject();
        json.addProperty("calvelor_customer_id", customerId(user));
        json.addProperty("status", balance > 0 ? "success" : "low_balance"); // as the payment-mode sheet reads it
        json.addProperty("message", "Pay for rides from your wallet");
        json.addProperty("balance_amount", balance);
        json.addProperty("razorpay_payment_key", RAZORPAY_KEY);
        json.addProperty("enable_refund", balance >= MIN_WITHDRAW);
        json.addProperty("refund_disabled_reason", balance >= MIN_WITHDRAW ? null
                : String.format(Locale.ENGLISH, "A refund needs a balance of at least ₹%.2f.", MIN_WITHDRAW));
        json.addProperty("min_amount", MIN_LOAD);
        json.addProperty("max_amount", MAX_LOAD);
        json.addProperty("enable_add_amount", true);
        json.addProperty("enable_transaction_history", true);
        return json;
    }

    private synchronized JsonObject paytmDetail(BackendStore.User user) {
        Wallet wallet = wallet(user);
        if (wallet.paytm == null) {
            return null;
        }
        JsonObject json = wallet.paytm.deepCopy();
        boolean expired = expiry(BackendServer.string(json, "expires")) < System.currentTimeMillis();
        json.addProperty("user_id", user.id);
        json.addProperty("status", expired ? "expired" : "success");
        json.addProperty("message", expired ? "Your Paytm session has expired. Link your account again."
                : "Paytm wallet " + BackendServer.string(json, "paytm_mobile_number"));
        json.addProperty("balance_amount", wallet.paytmBalance);
        json.addProperty("min_amount", MIN_LOAD);
        json.addProperty("max_amount", MAX_LOAD);
        json.addProperty("enable_add_amount", !expired);
        json.addProperty("enable_add_paytm", expired);
        json.addProperty("enable_remove_account", true);
        return json;
    }

    // PATCH v2/change-payment-detail: RTChangeDefaultPaymentModeRequest -> RTDefaultPaymentModeResponse.
    private void changeDefault(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        String mode = BackendServer.string(server.body(exchange), "payment_mode");
        JsonObject paytm = paytmDetail(session.user);
        if (!"cash".equals(mode) && !"calvelor".equals(mode) && !"paytm".equals(mode)) {
            server.error(exchange, 422, "payment_mode", "INVALID", "The selected payment mode is invalid.");
            return;
        }
        if ("paytm".equals(mode) && (paytm == null || "expired".equals(BackendServer.string(paytm, "status")))) {
            server.error(exchange, 422, "payment_mode", "PAYTM_NOT_LINKED", "Link your Paytm account first.");
            return;
        }
        session.user.defaultPaymentMode = mode;
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your default payment mode is now " + mode + ".");
        json.add("user_detail", server.userJson(session.user));
        server.send(exchange, 200, json);
    }

    // POST signin/otp (Paytm accounts host): RTAddPaytmRequest -> RTGetAddPaytmOTPResponse; an OTP goes to the phone.
    private void paytmOtp(HttpExchange exchange) throws IOException {
        String phone = BackendServer.string(server.body(exchange), "phone");
        JsonObject json = new JsonObject();
        if (phone == null || !PHONE.matcher(phone).matches()) {
            json.addProperty("status", "FAILURE");
            json.addProperty("responseCode", "431");
            json.addProperty("message", "Invalid phone number");
        } else {
            server.store.issueOtp(phone);
            String state = token();
            synchronized (this) {
                paytmStates.put(state, phone);
            }
            json.addProperty("status", "SUCCESS");
            json.addProperty("state", state);
            json.addProperty("responseCode", "01");
            json.addProperty("message", "OTP sent to " + phone);
        }
        server.send(exchange, 200, json);
    }

    // POST signin/validate/otp (Paytm accounts host): {otp, state} -> the access token, or status FAILURE with a message.
    private void paytmValidateOtp(HttpExchange exchange) throws IOException {
        JsonObject body = server.body(exchange);
        String state = BackendServer.string(body, "state");
        JsonObject json = new JsonObject();
        String phone;
        synchronized (this) {
            phone = state == null ? null : paytmStates.get(state);
        }
        if (phone == null) {
            json.addProperty("status", "FAILURE");
            json.addProperty("message", "The sign-in request has expired. Request a new OTP.");
        } else if (!server.store.useOtp(phone, BackendServer.string(body, "otp"))) {
            json.addProperty("status", "FAILURE");
            json.addProperty("message", "Invalid OTP. Please enter the OTP sent to " + phone + ".");
        } else {
            String accessToken = token();
            synchronized (this) {
                paytmStates.remove(state);
                paytmTokens.put(accessToken, phone);
            }
            json.addProperty("access_token", accessToken);
            json.addProperty("expires", String.valueOf(System.currentTimeMillis() + PAYTM_TOKEN_MILLIS));
            json.addProperty("scope", "wallet");
            json.addProperty("resourceOwnerId", Integer.toHexString(phone.hashCode()));
        }
        server.send(exchange, 200, json);
    }

    // POST v1/paytm-detail: RTUpdatePaytmDetailsRequest (a token from signin/validate/otp) -> RTPaytmConfigurationResponse.
    private void linkPaytm(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String token = BackendServer.string(body, "access_token");
        String phone = BackendServer.string(body, "paytm_mobile_number");
        String expires = BackendServer.string(body, "expires");
        synchronized (this) {
            if (token == null || !paytmTokens.containsKey(token)) {
                server.error(exchange, 422, "access_token", "INVALID", "The Paytm access token is invalid.");
                return;
            }
            if (!paytmTokens.get(token).equals(phone)) {
                server.error(exchange, 422, "paytm_mobile_number", "MISMATCH", "The Paytm number does not match the signed-in account.");
                return;
            }
            if (expiry(expires) == 0) {
                server.error(exchange, 422, "expires", "INVALID", "The expiry date is invalid.");
                return;
            }
            JsonObject paytm = new JsonObject();
            paytm.addProperty("id", nextId++);
            paytm.addProperty("access_token", token);
            paytm.addProperty("expires", expires);
            paytm.addProperty("scope", BackendServer.string(body, "scope"));
            paytm.addProperty("paytm_mobile_number", phone);
            paytm.addProperty("resource_owner_id", BackendServer.string(body, "resource_owner_id"));
            wallet(session.user).paytm = paytm;
            JsonObject json = new JsonObject();
            json.addProperty("message", "Your Paytm account is linked.");
            json.add("paytm_detail", paytm);
            server.send(exchange, 200, json);
        }
    }

    // DELETE v1/paytm-detail/{id}: unlinks the user's Paytm account -> RTCommonMessageResponse.
    private void unlinkPaytm(HttpExchange exchange, int id) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        synchronized (this) {
            Wallet wallet = wallet(session.user);
            if (wallet.paytm == null || wallet.paytm.get("id").getAsInt() != id) {
                server.error(exchange, 404, "common_error", "NOT_FOUND", "No such Paytm account.");
                return;
            }
            paytmTokens.remove(BackendServer.string(wallet.paytm, "access_token"));
            wallet.paytm = null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("message", "Your Paytm account is removed.");
        server.send(exchange, 200, json);
    }

    // POST user/generateChecksum (Paytm checksum host, form fields) -> RTPaytmChecksumResponse: a hash over the order's fields.
    private void paytmChecksum(HttpExchange exchange) throws IOException {
        Map<String, String> form = new TreeMap<>(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject json = new JsonObject();
        json.addProperty("ORDER_ID", form.get("ORDER_ID"));
        double amount;
        try {
            amount = Double.parseDouble(form.getOrDefault("TXN_AMOUNT", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        boolean signedIn;
        synchronized (this) {
            signedIn = paytmTokens.containsKey(form.get("SSOTOKEN"));
        }
        if (form.get("ORDER_ID") == null || form.get("MID") == null || amount < MIN_LOAD || amount > MAX_LOAD || !signedIn) {
            json.addProperty("payt_STATUS", "2");
            server.send(exchange, 200, json);
            return;
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.join("|", form.values()).getBytes(StandardCharsets.UTF_8));
            json.addProperty("CHECKSUMHASH", Base64.getEncoder().encodeToString(hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        json.addProperty("payt_STATUS", "1");
        server.send(exchange, 200, json);
    }

    // GET v2/wallet/statement?transaction_type=(|credit|debit)&page=N -> RTCalveLorTransactionHistoryResponse, newest first.
    private void statement(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = query.getOrDefault("transaction_type", "");
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (this) {
            for (JsonObject row : wallet(session.user).statement) {
                if (type.isEmpty() || type.equalsIgnoreCase("all") || row.get(type.toLowerCase(Locale.ENGLISH)) != null
                        && row.get(type.toLowerCase(Locale.ENGLISH)).getAsLong() > 0) {
                    rows.add(0, row);
                }
            }
        }
        JsonArray statement = new JsonArray();
        rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE), Math.min(rows.size(), page * PAGE_SIZE)).forEach(statement::add);
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/v2/wallet/statement?transaction_type="
                + type + "&page=";
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        json.addProperty("message", rows.isEmpty() ? "No transactions yet" : rows.size() + " transactions");
        json.addProperty("current_url", url + page);
        json.addProperty("previous_url", page > 1 ? url + (page - 1) : null);
        json.addProperty("next_url", page * PAGE_SIZE < rows.size() ? url + (page + 1) : null);
        json.add("statement", statement);
        server.send(exchange, 200, json);
    }

    // GET v1/wallet/calvelor-transaction-charges -> RTCalveLorRefundTransactionChargesResponse (the seed bands).
    private void charges(HttpExchange exchange) throws IOException {
        if (server.session(exchange) == null) {
            return;
        }
        JsonArray bands = new JsonArray();
        for (int i = 0; i < REFUND_CHARGES.length; i++) {
            double[] band = REFUND_CHARGES[i];
            JsonObject json = new JsonObject();
            json.addProperty("id", i + 1);
            json.addProperty("razorpay_setting_id", 1);
            json.addProperty("from_amount", band[0]);
            json.addProperty("to_amount", band[1]);
            json.addProperty("charges", band[2]);
            json.addProperty("gst_percentage", band[3]);
            json.addProperty("total_charges", totalCharges(band));
            bands.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("display_note", "A transfer charge (with GST) is taken from the amount sent to your bank.");
        json.add("transaction_charges", bands);
        json.addProperty("min_withdraw_amount", MIN_WITHDRAW);
        json.addProperty("max_withdraw_amount", MAX_WITHDRAW);
        server.send(exchange, 200, json);
    }

    private static double totalCharges(double[] band) {
        return Math.round(band[2] * (100 + band[3])) / 100.0;
    }

    // GET v1/wallet/bank-account -> RTCalveLorRefundBankAccountsResponse, the user's accounts.
    private void bankAccounts(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonArray accounts = new JsonArray();
        synchronized (this) {
            wallet(session.user).bankAccounts.forEach(accounts::add);
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "success");
        json.addProperty("message", accounts.isEmpty() ? "No bank accounts yet" : accounts.size() + " bank accounts");
        json.add("bank_accounts", accounts);
        json.add("current_url", null);
        json.add("previous_url", null);
        json.add("next_url", null);
        server.send(exchange, 200, json);
    }

    // POST v1/wallet/bank-account: RTAddBankAccountRequest -> RTAddBankAccountResponse; the bank is found from the IFSC.
    private void addBankAccount(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String name = BackendServer.string(body, "name");
        String number = BackendServer.string(body, "account_number");
        String ifsc = BackendServer.string(body, "ifsc");
        if (name == null || name.isBlank()) {
            server.error(exchange, 422, "name", "REQUIRED", "The account holder's name is required.");
        } else if (number == null || !ACCOUNT_NUMBER.matcher(number).matches()) {
            server.error(exchange, 422, "account_number", "INVALID", "The account number must have 9 to 18 digits.");
        } else if (ifsc == null || !IFSC.matcher(ifsc).matches()) {
            server.error(exchange, 422, "ifsc", "INVALID", "The IFSC code is invalid.");
        } else if (!BANKS.containsKey(ifsc.substring(0, 4))) {
            server.error(exchange, 422, "ifsc", "UNKNOWN_BANK", "No bank has the IFSC code " + ifsc + ".");
        } else {
            JsonObject account = new JsonObject();
            synchronized (this) {
                account.addProperty("id", "fa_" + nextId++);
                account.addProperty("name", name.trim());
                account.addProperty("bank_name", BANKS.get(ifsc.substring(0, 4)));
                account.addProperty("ifsc", ifsc);
                account.addProperty("account_number", number);
                wallet(session.user).bankAccounts.add(account);
            }
            JsonObject json = new JsonObject();
            json.addProperty("status", "success");
            json.addProperty("message", "Bank account added");
            json.add("bank_account", account);
            server.send(exchange, 200, json);
        }
    }

    // POST v1/wallet/refund: RTRefundAmountRequest -> RTCommonMessageResponse; the amount leaves the wallet.
    private void refund(HttpExchange exchange) throws IOException {
        BackendStore.Session session = server.session(exchange);
        if (session == null) {
            return;
        }
        JsonObject body = server.body(exchange);
        String accountId = BackendServer.string(body, "fund_account_id");
        JsonElement amountJson = body.get("refund_amount");
        double amount = amountJson == null || amountJson.isJsonNull() ? 0 : amountJson.getAsDouble();
        JsonElement chargeJson = body.get("razorpay_transaction_charge_id");
        int chargeId = chargeJson == null || chargeJson.isJsonNull() ? 0 : chargeJson.getAsInt();
        synchronized (this) {
            JsonObject account = null;
            for (JsonObject candidate : wallet(session.user).bankAccounts) {
                if (candidate.get("id").getAsString().equals(accountId)) {
                    account = candidate;
                }
            }
            if (account == null) {
                server.error(exchange, 422, "fund_account_id", "INVALID", "The selected bank account is invalid.");
                return;
            }
            if (amount < MIN_WITHDRAW || amount > MAX_WITHDRAW) {
                server.error(exchange, 422, "refund_amount", "OUT_OF_RANGE", String.format(Locale.ENGLISH,
                        "The refund amount must be between ₹%.2f and ₹%.2f.", MIN_WITHDRAW, MAX_WITHDRAW));
                return;
            }
            if (amount > balance(session.user)) {
                server.error(exchange, 422, "refund_amount", "INSUFFICIENT_BALANCE", "The refund amount is more than your wallet balance.");
                return;
            }
            // The charge is the band of the amount; a charge id the app sends must name that band.
            double[] band = null;
            for (int i = 0; i < REFUND_CHARGES.length; i++) {
                if (amount >= REFUND_CHARGES[i][0] && amount <= REFUND_CHARGES[i][1] && (chargeId == 0 || chargeId == i + 1)) {
                    band = REFUND_CHARGES[i];
                }
            }
            if (band == null) {
                server.error(exchange, 422, "razorpay_transaction_charge_id", "INVALID", "The transaction charge does not apply to this amount.");
                return;
            }
            String number = account.get("account_number").getAsString();
            String to = account.get("bank_name").getAsString() + " ••" + number.substring(number.length() - 4);
            record(session.user, 0, amount, "REFUND", "Refund to bank", String.format(Locale.ENGLISH,
                    "To %s: ₹%.2f less ₹%.2f charges", to, amount, totalCharges(band)), null, null);
            JsonObject json = new JsonObject();
            json.addProperty("message", String.format(Locale.ENGLISH, "₹%.2f will reach %s within 3 working days.",
                    amount - totalCharges(band), to));
            server.send(exchange, 200, json);
        }
    }

    // POST razorpay/webhook: Razorpay's server reports a captured payment (event payment.captured); the notes that
    // the app gave the checkout name the wallet (customer_id) and the transaction. Each payment is credited once.
    private void razorpayWebhook(HttpExchange exchange) throws IOException {
        JsonObject body = server.body(exchange);
        JsonObject payment = body.has("payload") ? body.getAsJsonObject("payload").getAsJsonObject("payment").getAsJsonObject("entity") : null;
        JsonObject notes = payment == null ? null : payment.getAsJsonObject("notes");
        BackendStore.User user = null;
        String customer = notes == null ? null : BackendServer.string(notes, "customer_id");
        if (customer != null && customer.startsWith("cust_")) {
            user = server.store.user(Integer.parseInt(customer.substring(5)));
        }
        if (!"payment.captured".equals(BackendServer.string(body, "event")) || user == null
                || !"credit".equals(BackendServer.string(notes, "transaction_type"))) {
            server.error(exchange, 400, "common_error", "BAD_REQUEST", "Not a captured wallet payment.");
            return;
        }
        String paymentId = BackendServer.string(payment, "id");
        synchronized (this) {
            boolean known = wallet(user).statement.stream().anyMatch(row -> paymentId.equals(BackendServer.string(row, "payment_id")));
            if (!known) {
                record(user, payment.get("amount").getAsLong() / 100.0, 0, BackendServer.string(notes, "rt_transaction_for"),
                        "Razorpay", "Money added to wallet", null, null).addProperty("payment_id", paymentId);
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "ok");
        server.send(exchange, 200, json);
    }

    private static String customerId(BackendStore.User user) {
        return "cust_" + user.id;
    }

    /** Milliseconds of an expiry as the app sends it ("yyyy-MM-dd HH:mm:ss"), or 0 when it isn't one. */
    private static long expiry(String text) {
        try {
            return text == null ? 0 : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Map<String, String> query(String text) {
        Map<String, String> map = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
