package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ticketing backend: the state behind {@link BackendServer} and the logic of each
 * endpoint. The catalogue (credentials, services, tariffs with articles and prices, MOBIB numbers,
 * add-on networks, STIB secret settings, zones) comes from a data file; cards, baskets, orders,
 * pending actions, remote customers, reported results and validations are kept in memory for the
 * life of the instance. Every reply is computed from the request and that state.
 *
 * A refused request throws {@link Refusal}; the server turns it into the "returned-data" block of
 * the reply with the refusal's execution code. The codes are listed in BackendServer's header.
 * The server calls the endpoint methods one at a time while holding this object's lock; the host
 * hooks take the same lock.
 */
public final class BackendState {
    public static final int OK = 0;
    public static final int BAD_REQUEST = 2000;
    public static final int BAD_CREDENTIALS = 2001;
    public static final int UNKNOWN_SERVICE = 2002;
    public static final int REMOTE_CUSTOMER_EXISTS = 2003;
    public static final int UNKNOWN_CARD = 2004;
    public static final int CARD_INVALIDATED = 2005;
    public static final int UNKNOWN_ARTICLE = 2006;
    public static final int NOT_IN_BASKET = 2007;
    public static final int EMPTY_BASKET = 2008;
    public static final int UNKNOWN_TRANSACTION = 2009;
    public static final int ALREADY_LOADED = 2010;
    public static final int BAD_ORDER_STATUS = 2011;
    public static final int UNKNOWN_REMOTE_CUSTOMER = 2012;
    public static final int MISSING_REMOTE_CUSTOMER = 2013;
    public static final int UNKNOWN_CUSTOMER = 2014;
    public static final int NOT_ELIGIBLE = 2015;
    public static final int CARD_FULL = 2016;
    public static final int UNKNOWN_CONTRACT = 2017;
    public static final int REMOTE_CUSTOMER_LINKED = 2018;
    public static final int PRICE_MISMATCH = 2019;

    /** Order statuses of "services/tariffs/order/status-update". */
    public static final int ORDER_PENDING = 0;
    public static final int ORDER_PAID = 1;
    public static final int ORDER_CANCELLED = 2;

    /** Pending action codes, as PendingActionEnum reads them. */
    public static final int NO_ACTION = 0;
    public static final int INVALIDATE = 3;
    public static final int TRANSACTION_STATUS_TO_CHECK = 5;
    public static final int PUSH_CONTRACT = 6;
    public static final int LOAD_TARIFF = 7;
    public static final int UPDATE_TOKEN = 10;

    private static final int EMPTY_PRIORITY = 15;
    private static final int COUNTER_AS_NUMBER_OF_JOURNEYS = 2;
    private static final int EVENT_CODE_LOAD = 1;
    private static final long EPOCH_2010 = 1262304000000L;
    private static final long HALF_DAY = TimeUnit.HOURS.toMillis(12);

    /** A request the backend refuses, with the execution code of its reply. */
    public static final class Refusal extends RuntimeException {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Card {
        String suffix;
        String serialNumber;
        String token;
        String customerId;
        JsonObject service;
        boolean invalidated;
        String remoteCustomerId;
        final List<JsonObject> contracts = new ArrayList<>();
        final List<JsonObject> counters = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        final List<Integer> pushedContractIds = new ArrayList<>();
        final Map<String, Integer> basket = new LinkedHashMap<>();
        final Deque<JsonObject> pendingActions = new ArrayDeque<>();
        final List<JsonObject> validations = new ArrayList<>();
    }

    private static final class Order {
        String transactionId;
        Card card;
        final Map<String, Integer> lines = new LinkedHashMap<>();
        int status;
        int paymentMethod;
        String authorizationNumber;
        String reason;
        boolean loaded;
        Integer reportedState;
    }

    private final JsonObject data;
    private final Map<String, JsonObject> articles = new HashMap<>();
    private final Map<String, JsonObject> tariffOfArticle = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> customers = new HashMap<>();
    private final Map<String, String> remoteCustomers = new HashMap<>();
    private final Map<String, String> addOnKeys = new LinkedHashMap<>();
    private final List<JsonObject> executionResults = new ArrayList<>();
    private final byte[] serverSecret = new byte[32];
    private int tokenValidityHours;
    private int sequence;

    public BackendState(JsonObject data) {
        this.data = data;
        for (JsonElement service : data.getAsJsonArray("services")) {
            for (JsonElement tariff : service.getAsJsonObject().getAsJsonArray("tariffs")) {
                for (JsonElement article : tariff.getAsJsonObject().getAsJsonArray("articles")) {
                    String code = str(article.getAsJsonObject(), "article-code");
                    articles.put(code, article.getAsJsonObject());
                    tariffOfArticle.put(code, tariff.getAsJsonObject());
                }
            }
        }
        // MOBIB numbers of the data file name remote customers that exist without a card yet
        for (JsonElement mobib : data.getAsJsonArray("mobib")) {
            remoteCustomers.put(str(mobib.getAsJsonObject(), "remote-customer-id"), null);
        }
        new SecureRandom().nextBytes(serverSecret);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(256);
            for (JsonElement network : data.getAsJsonArray("add-on-networks")) {
                addOnKeys.put(network.getAsString(), Base64.getEncoder()
                        .encodeToString(generator.generateKeyPair().getPublic().getEncoded()));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        tokenValidityHours = num(data, "token-validity-hours", 168);
    }

    /** Reads a data file from the class path, e.g. "/backend/data.json". */
    public static BackendState fromResource(String path) {
        try (InputStream in = BackendState.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("No resource " + path);
            }
            return new BackendState(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- header -----

    /** Refuses a request whose header lacks login, password and passphrase of a known account. */
    public void checkCredentials(JsonObject request) {
        JsonObject info = obj(obj(request, "header"), "application-info");
        String login = str(info, "login");
        String password = str(info, "password");
        String passphrase = str(info, "passphrase");
        if (isBlank(login) || isBlank(password) || isBlank(passphrase)) {
            throw new Refusal(BAD_CREDENTIALS, "Missing credentials in the header");
        }
        for (JsonElement known : data.getAsJsonArray("credentials")) {
            JsonObject account = known.getAsJsonObject();
            if (login.equals(str(account, "login")) && password.equals(str(account, "password"))
                    && passphrase.equals(str(account, "passphrase"))) {
                return;
            }
        }
        throw new Refusal(BAD_CREDENTIALS, "Unknown credentials");
    }

    private JsonObject service(JsonObject request) {
        JsonObject info = obj(obj(request, "header"), "application-info");
        int serviceId = num(info, "service-id", -1);
        for (JsonElement service : data.getAsJsonArray("services")) {
            if (num(service.getAsJsonObject(), "service-id", -2) == serviceId) {
                return service.getAsJsonObject();
            }
        }
        throw new Refusal(UNKNOWN_SERVICE, "Unknown service " + serviceId);
    }

    /** The card named by the header's serial number; its first four characters (the token expiry) are ignored. */
    private Card card(JsonObject request, boolean allowInvalidated) {
        String serial = str(obj(obj(request, "header"), "hmp-info"), "serial-number");
        Card card = serial == null || serial.length() <= 4 ? null : cards.get(serial.substring(4));
        if (card == null) {
            throw new Refusal(UNKNOWN_CARD, "Unknown card " + serial);
        }
        if (card.invalidated && !allowInvalidated) {
            throw new Refusal(CARD_INVALIDATED, "Card is invalidated");
        }
        return card;
    }

    // ----- services -----

    public JsonObject serviceList(JsonObject request) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("services")) {
            JsonObject service = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String key : new String[] {"service-id", "aid", "name", "description"}) {
                item.add(key, service.get(key));
            }
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("service-list", list);
        return reply;
    }

    public JsonObject serviceInfo(JsonObject request) {
        JsonObject service = service(request);
        JsonObject info = service.getAsJsonObject("info").deepCopy();
        info.add("service-id", service.get("service-id"));
        JsonObject reply = new JsonObject();
        reply.add("service-info", info);
        return reply;
    }

    /**
     * Answers the oldest pending action of the card and removes it from the queue. With none
     * queued, a token that expires within 24 hours asks for a token update.
     */
    public JsonObject pendingAction(JsonObject request) {
        Card card = card(request, true);
        JsonObject reply = card.pendingActions.poll();
        if (reply == null) {
            reply = new JsonObject();
            boolean tokenEnding = expiry(card.serialNumber) - System.currentTimeMillis() < TimeUnit.HOURS.toMillis(24);
            reply.addProperty("action", tokenEnding ? UPDATE_TOKEN : NO_ACTION);
        }
        return reply;
    }

    // ----- install -----

    /** Issues a customer id to an Android device, or confirms the one the header already carries. */
    public JsonObject checkEligibility(JsonObject request) {
        JsonObject device = obj(request, "device");
        if (!"android".equals(str(device, "os"))) {
            throw new Refusal(NOT_ELIGIBLE, "Device is not eligible");
        }
        String customerId = str(obj(obj(request, "header"), "hmp-info"), "customer-id");
        if (isBlank(customerId) || !customers.containsKey(customerId)) {
            customerId = "C" + String.format("%08d", ++sequence);
            customers.put(customerId, null);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("customer-id", customerId);
        return reply;
    }

    /** Issues a new card of the header's service to the customer that sse/eligibility gave out. */
    public JsonObject createCard(JsonObject request) {
        JsonObject service = service(request);
        String customerId = str(obj(obj(request, "header"), "hmp-info"), "customer-id");
        if (isBlank(customerId) || !customers.containsKey(customerId)) {
            throw new Refusal(UNKNOWN_CUSTOMER, "Unknown customer " + customerId);
        }
        Card card = new Card();
        card.suffix = String.format("%012X", ++sequence);
        card.serialNumber = expiryPrefix() + card.suffix;
        card.token = UUID.randomUUID().toString();
        card.customerId = customerId;
        card.service = service;
        int serviceId = num(service, "service-id", 0);
        for (int slot = 1; slot <= num(service, "max-contract", 8); slot++) {
            card.contracts.add(emptyContract(slot, serviceId));
            card.counters.add(counter(slot, serviceId, 0, 0));
            card.events.add(emptyEvent(slot));
        }
        cards.put(card.suffix, card);
        customers.put(customerId, card.suffix);

        JsonObject cardInformation = new JsonObject();
        cardInformation.add("start-upinfo", service.get("startup-info"));
        cardInformation.add("transport-application-list", transportApplications(card));
        JsonObject created = new JsonObject();
        created.addProperty("token", card.token);
        created.add("card-information", cardInformation);
        JsonObject reply = new JsonObject();
        reply.add("create-card", created);
        return reply;
    }

    public JsonObject deleteService(JsonObject request) {
        Card card = card(request, true);
        cards.remove(card.suffix);
        customers.put(card.customerId, null);
        if (card.remoteCustomerId != null) {
            remoteCustomers.put(card.remoteCustomerId, null);
        }
        return new JsonObject();
    }

    public JsonObject invalidateCard(JsonObject request) {
        Card card = card(request, true);
        card.invalidated = true;
        JsonObject reply = new JsonObject();
        reply.add("transport-application-list", transportApplications(card));
        return reply;
    }

    /** Hands over the contracts pushed to the card since the last call, with their counters and events. */
    public JsonObject pushContracts(JsonObject request) {
        Card card = card(request, false);
        JsonArray contracts = new JsonArray();
        JsonArray counters = new JsonArray();
        JsonArray events = new JsonArray();
        for (int contractId : card.pushedContractIds) {
            contracts.add(card.contracts.get(contractId - 1));
            counters.add(card.counters.get(contractId - 1));
            for (JsonObject event : card.events) {
                if (num(event, "event-contract-pointer", 0) == contractId) {
                    events.add(event);
                }
            }
        }
        card.pushedContractIds.clear();
        JsonObject reply = new JsonObject();
        reply.add("contract-list", contracts);
        reply.add("counter-list", counters);
        reply.add("event-data-list", events);
        return reply;
    }

    public JsonObject updateCard(JsonObject request) {
        Card card = card(request, false);
        JsonObject reply = new JsonObject();
        reply.add("transport-application-list", transportApplications(card));
        return reply;
    }

    // ----- sales -----

    public JsonObject tariffList(JsonObject request) {
        Card card = card(request, false);
        JsonArray tariffs = new JsonArray();
        for (JsonElement tariff : card.service.getAsJsonArray("tariffs")) {
            tariffs.add(tariff);
        }
        JsonObject reply = new JsonObject();
        reply.add("tariff-list", tariffs);
        reply.addProperty("nb-empty-contracts", freeSlots(card).size());
        return reply;
    }

    public JsonObject setBasket(JsonObject request) {
        Card card = card(request, false);
        Map<String, Integer> basket = new LinkedHashMap<>();
        JsonArray elements = request.has("basket-element-list") && request.get("basket-element-list").isJsonArray()
                ? request.getAsJsonArray("basket-element-list") : new JsonArray();
        for (JsonElement element : elements) {
            String code = article(element.getAsJsonObject());
            int quantity = Math.max(num(element.getAsJsonObject(), "quantity", 1), 0);
            if (quantity > 0) {
                basket.merge(code, quantity, Integer::sum);
            }
        }
        card.basket.clear();
        card.basket.putAll(basket);
        return basketReply(card.basket);
    }

    public JsonObject addToBasket(JsonObject request) {
        Card card = card(request, false);
        JsonObject element = obj(request, "basket-element");
        String code = article(element);
        int quantity = num(element, "quantity", 1);
        if (quantity <= 0) {
            throw new Refusal(BAD_REQUEST, "Quantity must be positive");
        }
        card.basket.merge(code, quantity, Integer::sum);
        return basketReply(card.basket);
    }

    /** Takes the quantity off the article's line; no quantity removes the whole line. */
    public JsonObject removeFromBasket(JsonObject request) {
        Card card = card(request, false);
        JsonObject element = obj(request, "basket-element");
        String code = article(element);
        Integer held = card.basket.get(code);
        if (held == null) {
            throw new Refusal(NOT_IN_BASKET, "Article " + code + " is not in the basket");
        }
        int quantity = num(element, "quantity", 0);
        if (quantity <= 0 || quantity >= held) {
            card.basket.remove(code);
        } else {
            card.basket.put(code, held - quantity);
        }
        return basketReply(card.basket);
    }

    public JsonObject clearBasket(JsonObject request) {
        card(request, false).basket.clear();
        return new JsonObject();
    }

    public JsonObject basketInformation(JsonObject request) {
        return basketReply(card(request, false).basket);
    }

    /**
     * Without a transaction id, makes an order of the basket; with one, moves that order on.
     * A paid order empties the basket, gets an authorization number and queues a LOAD_TARIFF
     * action; a cancelled one leaves the basket as it is. Paid and cancelled orders are final.
     */
    public JsonObject updateOrderStatus(JsonObject request) {
        Card card = card(request, false);
        int status = num(request, "status", -1);
        if (status != ORDER_PENDING && status != ORDER_PAID && status != ORDER_CANCELLED) {
            throw new Refusal(BAD_ORDER_STATUS, "Unknown order status " + status);
        }
        String transactionId = str(request, "transaction-id");
        Order order;
        if (isBlank(transactionId)) {
            if (card.basket.isEmpty()) {
                throw new Refusal(EMPTY_BASKET, "The basket is empty");
            }
            order = new Order();
            order.transactionId = "T" + String.format("%08d", ++sequence);
            order.card = card;
            order.lines.putAll(card.basket);
            orders.put(order.transactionId, order);
        } else {
            order = orders.get(transactionId);
            if (order == null || order.card != card) {
                throw new Refusal(UNKNOWN_TRANSACTION, "Unknown transaction " + transactionId);
            }
            if (order.status != ORDER_PENDING) {
                throw new Refusal(BAD_ORDER_STATUS, "Transaction " + transactionId + " is already closed");
            }
        }
        order.status = status;
        order.paymentMethod = num(request, "payment-method", 0);
        order.reason = str(request, "reason");
        if (status == ORDER_PAID) {
            String authorization = str(request, "authorization-number");
            order.authorizationNumber = isBlank(authorization) ? String.format("%06d", ++sequence) : authorization;
            card.basket.clear();
            JsonObject actionData = new JsonObject();
            actionData.addProperty("transaction-id", order.transactionId);
            actionData.addProperty("payment-method", order.paymentMethod);
            actionData.addProperty("authorization-number", order.authorizationNumber);
            queue(card, LOAD_TARIFF, null, actionData);
        }
        JsonObject reply = basketReply(order.lines);
        reply.addProperty("transaction-id", order.transactionId);
        reply.addProperty("authorization-number", order.authorizationNumber);
        return reply;
    }

    /** Turns each line of a paid order into a contract in a free slot, with its counter and a load event. */
    public JsonObject loadTariff(JsonObject request) {
        Card card = card(request, false);
        String transactionId = str(request, "transaction-id");
        Order order = transactionId == null ? null : orders.get(transactionId);
        if (order == null || order.card != card || order.status != ORDER_PAID) {
            throw new Refusal(UNKNOWN_TRANSACTION, "No paid transaction " + transactionId + " for this card");
        }
        String authorization = str(request, "authorization-number");
        if (!isBlank(authorization) && !authorization.equals(order.authorizationNumber)) {
            throw new Refusal(UNKNOWN_TRANSACTION, "Authorization number does not match the transaction");
        }
        if (order.loaded) {
            throw new Refusal(ALREADY_LOADED, "Transaction " + transactionId + " is already loaded");
        }
        List<Integer> free = freeSlots(card);
        if (free.size() < order.lines.size()) {
            throw new Refusal(CARD_FULL, "Not enough free contracts on the card");
        }
        JsonObject reply = new JsonObject();
        reply.add("contract-list", new JsonArray());
        reply.add("counter-list", new JsonArray());
        reply.add("event-data-list", new JsonArray());
        int index = 0;
        for (Map.Entry<String, Integer> line : order.lines.entrySet()) {
            int contractId = free.get(index++);
            fillContract(card, contractId, line.getKey(), line.getValue());
            reply.getAsJsonArray("contract-list").add(card.contracts.get(contractId - 1));
            reply.getAsJsonArray("counter-list").add(card.counters.get(contractId - 1));
            reply.getAsJsonArray("event-data-list").add(card.events.get(contractId - 1));
        }
        order.loaded = true;
        card.pendingActions.removeIf(action -> num(action, "action", 0) == LOAD_TARIFF
                && transactionId.equals(str(obj(action, "pending-action-data"), "transaction-id")));
        return reply;
    }

    /** Records the state the card reports for each of its transactions; any unknown id refuses the whole list. */
    public JsonObject transactionStatus(JsonObject request) {
        Card card = card(request, true);
        JsonArray list = request.has("transaction-list") ? request.getAsJsonArray("transaction-list") : new JsonArray();
        for (JsonElement element : list) {
            Order order = orders.get(str(element.getAsJsonObject(), "transaction-id"));
            if (order == null || order.card != card) {
                throw new Refusal(UNKNOWN_TRANSACTION, "Unknown transaction " + str(element.getAsJsonObject(), "transaction-id"));
            }
        }
        for (JsonElement element : list) {
            orders.get(str(element.getAsJsonObject(), "transaction-id")).reportedState =
                    num(element.getAsJsonObject(), "transaction-state", 0);
        }
        return new JsonObject();
    }

    // ----- acknowledge -----

    /** Records the result; a failed TARIFF_LOAD of a known transaction queues a transaction status check. */
    public JsonObject executionResult(JsonObject request) {
        JsonObject record = new JsonObject();
        record.addProperty("serial-number", str(obj(obj(request, "header"), "hmp-info"), "serial-number"));
        for (String key : new String[] {"step", "execution-code", "transaction-id"}) {
            record.add(key, request.get(key));
        }
        executionResults.add(record);
        String transactionId = str(request, "transaction-id");
        Order order = transactionId == null ? null : orders.get(transactionId);
        if ("TARIFF_LOAD".equals(str(request, "step")) && num(request, "execution-code", OK) != OK
                && order != null && cards.containsValue(order.card)) {
            queueTransactionStatusCheck(order.card.serialNumber, order.transactionId);
        }
        return new JsonObject();
    }

    /** Renews the token: a new serial number with a later expiry, and a new token. */
    public JsonObject updateToken(JsonObject request) {
        Card card = card(request, false);
        card.serialNumber = expiryPrefix() + card.suffix;
        card.token = UUID.randomUUID().toString();
        JsonObject reply = new JsonObject();
        reply.addProperty("serial-number", card.serialNumber);
        return reply;
    }

    /**
     * Records the validations; each one that names a contract with a "counter-after" sets that
     * contract's journeys left. A validation of an unknown contract refuses the whole list.
     */
    public JsonObject userPushValidation(JsonObject request) {
        Card card = card(request, false);
        JsonArray list = request.has("validation-list") ? request.getAsJsonArray("validation-list") : new JsonArray();
        for (JsonElement element : list) {
            if (contractBySerial(card, str(element.getAsJsonObject(), "contract-serial-number")) < 0) {
                throw new Refusal(UNKNOWN_CONTRACT, "Unknown contract " + str(element.getAsJsonObject(), "contract-serial-number"));
            }
        }
        for (JsonElement element : list) {
            JsonObject validation = element.getAsJsonObject();
            card.validations.add(validation);
            int contractId = contractBySerial(card, str(validation, "contract-serial-number"));
            if (validation.has("counter-after") && !validation.get("counter-after").isJsonNull()) {
                card.counters.get(contractId - 1).getAsJsonObject("counter-as-number-of-journeys")
                        .addProperty("journeys-number", validation.get("counter-after").getAsInt());
            }
        }
        return new JsonObject();
    }

    // ----- users -----

    /**
     * CREATE makes a remote customer of the card; CONNECT moves a remote customer to this card,
     * copying the loaded contracts of its former card into free slots and queueing the
     * invalidation of that card.
     */
    public JsonObject remoteUserAction(JsonObject request) {
        Card card = card(request, false);
        String action = str(request, "action");
        String remoteId = str(request, "remote-customer-id");
        if (isBlank(remoteId)) {
            throw new Refusal(MISSING_REMOTE_CUSTOMER, "Missing remote customer id");
        }
        if ("CREATE".equals(action)) {
            if (remoteCustomers.containsKey(remoteId)) {
                throw new Refusal(REMOTE_CUSTOMER_EXISTS, "Remote customer " + remoteId + " already exists");
            }
            if (card.remoteCustomerId != null) {
                throw new Refusal(REMOTE_CUSTOMER_LINKED, "The card already belongs to " + card.remoteCustomerId);
            }
        } else if ("CONNECT".equals(action)) {
            if (!remoteCustomers.containsKey(remoteId)) {
                throw new Refusal(UNKNOWN_REMOTE_CUSTOMER, "Unknown remote customer " + remoteId);
            }
            if (card.remoteCustomerId != null && !card.remoteCustomerId.equals(remoteId)) {
                throw new Refusal(REMOTE_CUSTOMER_LINKED, "The card already belongs to " + card.remoteCustomerId);
            }
            String formerSuffix = remoteCustomers.get(remoteId);
            Card former = formerSuffix == null ? null : cards.get(formerSuffix);
            if (former != null && former != card) {
                moveContracts(former, card);
                former.remoteCustomerId = null;
                queue(former, INVALIDATE, null, null);
            }
        } else {
            throw new Refusal(BAD_REQUEST, "Unknown action " + action);
        }
        card.remoteCustomerId = remoteId;
        remoteCustomers.put(remoteId, card.suffix);
        JsonObject cardInformation = new JsonObject();
        cardInformation.add("start-upinfo", card.service.get("startup-info"));
        cardInformation.add("transport-application-list", transportApplications(card));
        JsonObject reply = new JsonObject();
        reply.add("card-information", cardInformation);
        return reply;
    }

    /** check-result 1 with its remote customer id for a MOBIB number of the data file, else 0. */
    public JsonObject checkMobibNumber(JsonObject request) {
        String reference = str(request, "pto-internal-reference");
        if (isBlank(reference)) {
            throw new Refusal(BAD_REQUEST, "Missing MOBIB number");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("check-result", 0);
        for (JsonElement mobib : data.getAsJsonArray("mobib")) {
            if (reference.equals(str(mobib.getAsJsonObject(), "pto-internal-reference"))) {
                reply.addProperty("check-result", 1);
                reply.add("remote-customer-id", mobib.getAsJsonObject().get("remote-customer-id"));
            }
        }
        return reply;
    }

    // ----- add-ons -----

    /** The add-on public key of each add-on network, under the network id. */
    public JsonObject addOnKeys(JsonObject request) {
        card(request, false);
        JsonObject keys = new JsonObject();
        for (Map.Entry<String, String> key : addOnKeys.entrySet()) {
            JsonObject addOnKey = new JsonObject();
            addOnKey.addProperty("version", 1);
            addOnKey.addProperty("public-key", key.getValue());
            JsonArray versions = new JsonArray();
            versions.add(addOnKey);
            keys.add(key.getKey(), versions);
        }
        JsonObject reply = new JsonObject();
        reply.add("mite-ro", keys);
        return reply;
    }

    public JsonObject stibSecrets(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("secrets", secrets(remoteCustomer(request)));
        return reply;
    }

    /** One barcode data per passenger, from the given counter reference on, signed for the current time slot. */
    public JsonObject stibServerData(JsonObject request) {
        Card card = card(request, false);
        String remoteId = remoteCustomer(request);
        String serial = str(request, "contract-serial-number");
        if (contractBySerial(card, serial) < 0) {
            throw new Refusal(UNKNOWN_CONTRACT, "Unknown contract " + serial);
        }
        int counterReference = num(request, "counter-reference", 0);
        JsonArray list = new JsonArray();
        for (int passenger = 0; passenger < Math.max(num(request, "passenger-total", 1), 1); passenger++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("barcode-data", sign(serial + "|" + (counterReference + passenger) + "|"
                    + str(request, "travel-first-date-and-time-stamp") + "|" + timeSlot()));
            entry.addProperty("counter-reference", counterReference + passenger);
            list.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("barcode-data-list", list);
        reply.add("secrets", secrets(remoteId));
        return reply;
    }

    /** One rail barcode per passenger for the article named by product-code. */
    public JsonObject sncbBarcodes(JsonObject request) {
        card(request, false);
        String code = str(request, "product-code");
        JsonObject article = code == null ? null : articles.get(code);
        if (article == null) {
            throw new Refusal(UNKNOWN_ARTICLE, "Unknown article " + code);
        }
        int passengers = Math.max(num(request, "passenger-total", 1), 1);
        if (request.has("expected-price") && !request.get("expected-price").isJsonNull()
                && Math.round(request.get("expected-price").getAsDouble() * 100) != (long) num(article, "price", 0) * passengers) {
            throw new Refusal(PRICE_MISMATCH, "Expected price does not match");
        }
        JsonArray barcodes = new JsonArray();
        for (int passenger = 0; passenger < passengers; passenger++) {
            String ticketNumber = String.format("%010d", ++sequence);
            JsonObject barcode = new JsonObject();
            barcode.addProperty("barcode", sign(ticketNumber + "|" + code + "|" + str(request, "travel-first-date-and-time-stamp")));
            barcode.addProperty("product-id", code);
            barcode.addProperty("product-name", str(article, "article-name"));
            barcode.addProperty("ticket-number", ticketNumber);
            barcode.addProperty("travel-date", str(request, "travel-first-date-and-time-stamp"));
            barcodes.add(barcode);
        }
        JsonObject reply = new JsonObject();
        reply.add("sncb-barcodes", barcodes);
        return reply;
    }

    /** One barcode per passenger for a contract of the card, valid for its tariff's travel duration. */
    public JsonObject delijnBarcodes(JsonObject request) {
        Card card = card(request, false);
        String serial = str(request, "contract-serial-number");
        int contractId = contractBySerial(card, serial);
        if (contractId < 0) {
            throw new Refusal(UNKNOWN_CONTRACT, "Unknown contract " + serial);
        }
        String tariffId = str(card.contracts.get(contractId - 1), "contract-tariff-id");
        int travelMinutes = 0;
        for (JsonObject tariff : tariffOfArticle.values()) {
            if (tariffId.equals(str(tariff, "tariff-id"))) {
                travelMinutes = num(tariff, "travel-duration", 0);
            }
        }
        Date start = parse(str(request, "travel-first-date-and-time-stamp"));
        JsonArray barcodes = new JsonArray();
        for (int passenger = 0; passenger < Math.max(num(request, "passenger-total", 1), 1); passenger++) {
            String uuid = UUID.randomUUID().toString();
            JsonObject barcode = new JsonObject();
            barcode.addProperty("activation-time", format("yyyyMMddHHmmss", start));
            barcode.addProperty("valid-to-time", format("yyyyMMddHHmmss",
                    new Date(start.getTime() + TimeUnit.MINUTES.toMillis(travelMinutes))));
            barcode.addProperty("barcode", sign(uuid + "|" + serial));
            barcode.addProperty("uuid", uuid);
            barcode.addProperty("contract-reference", serial);
            barcodes.add(barcode);
        }
        JsonObject reply = new JsonObject();
        reply.add("delijn-barcodes", barcodes);
        return reply;
    }

    // ----- zones -----

    public JsonObject zones(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("zones", data.get("zones"));
        return reply;
    }

    public JsonObject adjacentZones(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("adjacent-zones", data.get("adjacent-zones"));
        return reply;
    }

    public JsonObject zoneLastUpdateDate(JsonObject request) {
        JsonObject reply = new JsonObject();
        reply.add("zone-last-update-date", data.get("zone-last-update-date"));
        return reply;
    }

    // ----- host hooks (for tests and the example) -----

    /** Queues a pending action for the card with this serial number (expiry prefix ignored). */
    public synchronized void queuePendingAction(String serialNumber, int action) {
        queue(hostCard(serialNumber), action, null, null);
    }

    public synchronized void queueInvalidation(String serialNumber) {
        queuePendingAction(serialNumber, INVALIDATE);
    }

    public synchronized void queueTransactionStatusCheck(String serialNumber, String... transactionIds) {
        JsonArray ids = new JsonArray();
        for (String id : transactionIds) {
            ids.add(id);
        }
        queue(hostCard(serialNumber), TRANSACTION_STATUS_TO_CHECK, ids, null);
    }

    /** Puts a contract of the article in a free slot of the card, as a gift, and queues its push. */
    public synchronized void pushContract(String serialNumber, String articleCode, int quantity) {
        Card card = hostCard(serialNumber);
        if (!articles.containsKey(articleCode)) {
            throw new Refusal(UNKNOWN_ARTICLE, "Unknown article " + articleCode);
        }
        List<Integer> free = freeSlots(card);
        if (free.isEmpty()) {
            throw new Refusal(CARD_FULL, "No free contract on the card");
        }
        fillContract(card, free.get(0), articleCode, quantity);
        card.pushedContractIds.add(free.get(0));
        queue(card, PUSH_CONTRACT, null, null);
    }

    /** Issues tokens for this many hours from now on; 0 or less gives tokens that are already due. */
    public synchronized void setTokenValidityHours(int hours) {
        tokenValidityHours = hours;
    }

    /** The card as the backend holds it: one transport-application element, or null when unknown. */
    public synchronized JsonObject cardImage(String serialNumber) {
        Card card = serialNumber == null || serialNumber.length() <= 4 ? null : cards.get(serialNumber.substring(4));
        return card == null ? null : transportApplications(card).get(0).getAsJsonObject();
    }

    /** The basket total in cents, article price times quantity. */
    public synchronized int basketTotal(String serialNumber) {
        return total(hostCard(serialNumber).basket);
    }

    /** The status of an order (ORDER_*), or -1 when unknown. */
    public synchronized int orderStatus(String transactionId) {
        Order order = orders.get(transactionId);
        return order == null ? -1 : order.status;
    }

    /** The transaction state that the card last reported for this order, or null. */
    public synchronized Integer reportedTransactionState(String transactionId) {
        Order order = orders.get(transactionId);
        return order == null ? null : order.reportedState;
    }

    /** Every reported execution result: serial-number, step, execution-code, transaction-id. */
    public synchronized List<JsonObject> executionResults() {
        return new ArrayList<>(executionResults);
    }

    public synchronized List<JsonObject> validations(String serialNumber) {
        return new ArrayList<>(hostCard(serialNumber).validations);
    }

    // ----- helpers -----

    private Card hostCard(String serialNumber) {
        JsonObject hmp = new JsonObject();
        hmp.addProperty("serial-number", serialNumber);
        JsonObject header = new JsonObject();
        header.add("hmp-info", hmp);
        JsonObject request = new JsonObject();
        request.add("header", header);
        return card(request, true);
    }

    private static void queue(Card card, int action, JsonArray transactionIds, JsonObject actionData) {
        JsonObject pending = new JsonObject();
        pending.addProperty("action", action);
        if (transactionIds != null) {
            pending.add("transaction-id-list", transactionIds);
        }
        if (actionData != null) {
            pending.add("pending-action-data", actionData);
        }
        card.pendingActions.add(pending);
    }

    private String remoteCustomer(JsonObject request) {
        String remoteId = str(request, "remote-customer-reference");
        if (isBlank(remoteId)) {
            throw new Refusal(MISSING_REMOTE_CUSTOMER, "Missing remote customer reference");
        }
        if (!remoteCustomers.containsKey(remoteId)) {
            throw new Refusal(UNKNOWN_REMOTE_CUSTOMER, "Unknown remote customer " + remoteId);
        }
        return remoteId;
    }

    /** The secrets of the current time slot; the client secret is derived from the customer and the slot. */
    private JsonObject secrets(String remoteId) {
        JsonObject settings = data.getAsJsonObject("stib-secrets");
        JsonObject secrets = new JsonObject();
        secrets.add("client-data-validity", settings.get("client-data-validity"));
        secrets.addProperty("client-secret", sign(remoteId + "|" + timeSlot()));
        secrets.add("configuration-refresh-period", settings.get("configuration-refresh-period"));
        secrets.add("server-data-validity", settings.get("server-data-validity"));
        secrets.addProperty("time-slot-id", timeSlot());
        secrets.add("time-slot-validity", settings.get("time-slot-validity"));
        return secrets;
    }

    private long timeSlot() {
        return System.currentTimeMillis() / 1000 / num(data.getAsJsonObject("stib-secrets"), "time-slot-validity", 3600);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(serverSecret, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The article code of a basket element; an unknown one is refused. */
    private String article(JsonObject element) {
        String code = str(element, "article-code");
        if (code == null || !articles.containsKey(code)) {
            throw new Refusal(UNKNOWN_ARTICLE, "Unknown article " + code);
        }
        return code;
    }

    /** basket-information: each tariff once, with the basket's articles and their quantities. */
    private JsonObject basketReply(Map<String, Integer> lines) {
        Map<JsonObject, JsonArray> byTariff = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            JsonObject article = articles.get(line.getKey()).deepCopy();
            article.addProperty("quantity", line.getValue());
            byTariff.computeIfAbsent(tariffOfArticle.get(line.getKey()), t -> new JsonArray()).add(article);
        }
        JsonArray tariffs = new JsonArray();
        for (Map.Entry<JsonObject, JsonArray> entry : byTariff.entrySet()) {
            JsonObject tariff = entry.getKey().deepCopy();
            tariff.add("articles", entry.getValue());
            tariffs.add(tariff);
        }
        JsonObject information = new JsonObject();
        information.add("tariffs", tariffs);
        JsonObject reply = new JsonObject();
        reply.add("basket-information", information);
        return reply;
    }

    private int total(Map<String, Integer> lines) {
        int total = 0;
        for (Map.Entry<String, Integer> line : lines.entrySet()) {
            total += num(articles.get(line.getKey()), "price", 0) * line.getValue();
        }
        return total;
    }

    private static List<Integer> freeSlots(Card card) {
        List<Integer> free = new ArrayList<>();
        for (JsonObject contract : card.contracts) {
            if (num(contract, "contract-priority", 0) == EMPTY_PRIORITY) {
                free.add(num(contract, "contract-id", 0));
            }
        }
        return free;
    }

    private static int contractBySerial(Card card, String serial) {
        for (JsonObject contract : card.contracts) {
            if (!isBlank(serial) && serial.equals(str(contract, "contract-serial-number"))) {
                return num(contract, "contract-id", -1);
            }
        }
        return -1;
    }

    /** Copies the loaded contracts of one card, with their counters and events, into free slots of another. */
    private void moveContracts(Card from, Card to) {
        List<Integer> free = freeSlots(to);
        int index = 0;
        for (JsonObject contract : from.contracts) {
            if (num(contract, "contract-priority", 0) == EMPTY_PRIORITY || index >= free.size()) {
                continue;
            }
            int fromId = num(contract, "contract-id", 0);
            int toId = free.get(index++);
            JsonObject copy = contract.deepCopy();
            copy.addProperty("contract-id", toId);
            copy.addProperty("counter-id", toId);
            copy.add("service-id", to.service.get("service-id"));
            to.contracts.set(toId - 1, copy);
            JsonObject counter = from.counters.get(fromId - 1).deepCopy();
            counter.addProperty("counter-id", toId);
            to.counters.set(toId - 1, counter);
            for (JsonObject event : from.events) {
                if (num(event, "event-contract-pointer", 0) == fromId) {
                    JsonObject moved = event.deepCopy();
                    moved.addProperty("event-id", toId);
                    moved.addProperty("event-contract-pointer", toId);
                    to.events.set(toId - 1, moved);
                }
            }
        }
    }

    private void fillContract(Card card, int contractId, String articleCode, int quantity) {
        JsonObject article = articles.get(articleCode);
        JsonObject tariff = tariffOfArticle.get(articleCode);
        int serviceId = num(card.service, "service-id", 0);
        int provider = num(tariff, "contract-tariff-provider", 0);
        int usageMinutes = num(tariff, "usage-duration", 0);
        int price = num(article, "price", 0) * quantity;
        boolean multiTraveler = tariff.has("multi-traveler") && tariff.get("multi-traveler").getAsBoolean();
        Date now = new Date();
        String nowText = format("yyyyMMddHHmmss", now);

        JsonObject contract = emptyContract(contractId, serviceId);
        contract.add("article-id", article.get("article-id"));
        contract.addProperty("contract-serial-number", String.format("%010d", ++sequence));
        contract.addProperty("contract-priority", 1);
        contract.addProperty("contract-validity-start-date", nowText);
        contract.addProperty("contract-validity-end-date", usageMinutes > 0
                ? format("yyyyMMddHHmmss", new Date(now.getTime() + TimeUnit.MINUTES.toMillis(usageMinutes))) : "");
        contract.add("contract-tariff-id", tariff.get("tariff-id"));
        contract.addProperty("contract-tariff-is-multi-operator", !tariff.has("tariff-id-is-multi-operator")
                || tariff.get("tariff-id-is-multi-operator").getAsBoolean());
        contract.addProperty("contract-tariff-counter-type", COUNTER_AS_NUMBER_OF_JOURNEYS);
        contract.addProperty("contract-tariff-provider", provider);
        contract.addProperty("contract-passengers-max", multiTraveler ? quantity : 1);
        contract.addProperty("contract-status", 1);
        contract.addProperty("contract-validity-info-sale-date", nowText);
        contract.addProperty("contract-validity-info-duration-value", usageMinutes);
        contract.addProperty("contract-price-amount", price);
        card.contracts.set(contractId - 1, contract);
        card.counters.set(contractId - 1, counter(contractId, serviceId, COUNTER_AS_NUMBER_OF_JOURNEYS,
                num(article, "nb-of-tickets", 1) * quantity));

        JsonObject event = new JsonObject();
        event.addProperty("event-id", contractId);
        event.addProperty("event-contract-pointer", contractId);
        event.addProperty("event-version-number", 1);
        event.addProperty("event-date-stamp", format("yyyyMMdd", now));
        event.addProperty("event-time-stamp", format("HHmmss", now));
        event.addProperty("event-network-id", provider);
        event.addProperty("event-service-provider", provider);
        event.addProperty("event-code", EVENT_CODE_LOAD);
        event.addProperty("event-total-journeys", 0);
        event.addProperty("event-price-amount", price);
        event.addProperty("event-data-first-date-stamp", "");
        event.addProperty("event-data-first-time-stamp", "");
        event.addProperty("contract-provider", String.valueOf(provider));
        event.add("tariff-id", tariff.get("tariff-id"));
        card.events.set(contractId - 1, event);
    }

    private static JsonObject emptyContract(int contractId, int serviceId) {
        JsonObject contract = new JsonObject();
        contract.addProperty("article-id", 0);
        contract.addProperty("contract-id", contractId);
        contract.addProperty("counter-id", contractId);
        contract.addProperty("contract-serial-number", "");
        contract.addProperty("contract-priority", EMPTY_PRIORITY);
        contract.addProperty("contract-version-number", 1);
        contract.addProperty("service-id", serviceId);
        contract.addProperty("contract-validity-start-date", "");
        contract.addProperty("contract-validity-end-date", "");
        contract.addProperty("contract-tariff-id", "0");
        contract.addProperty("contract-tariff-provider", 0);
        contract.addProperty("contract-status", 0);
        contract.addProperty("contract-validity-info-sale-date", "");
        contract.addProperty("contract-price-amount", 0);
        return contract;
    }

    private static JsonObject counter(int counterId, int serviceId, int type, int journeys) {
        JsonObject journeysLeft = new JsonObject();
        journeysLeft.addProperty("journeys-number", journeys);
        JsonObject counter = new JsonObject();
        counter.addProperty("counter-id", counterId);
        counter.addProperty("counter-type", type);
        counter.addProperty("service-id", serviceId);
        counter.add("counter-as-number-of-journeys", journeysLeft);
        return counter;
    }

    /**
     * The card's event file holds one record per contract slot, as the library reads it: a load
     * or a push writes the slot's record, which the library updates in place.
     */
    private static JsonObject emptyEvent(int slot) {
        JsonObject event = new JsonObject();
        event.addProperty("event-id", slot);
        event.addProperty("event-contract-pointer", 0);
        return event;
    }

    /** transport-application-list with the card's one element: its contracts, counters, events and environment. */
    private static JsonArray transportApplications(Card card) {
        JsonObject environment = card.service.getAsJsonObject("environment").deepCopy();
        environment.add("service-id", card.service.get("service-id"));
        JsonObject structure = new JsonObject();
        structure.add("environment-and-holder", environment);
        structure.add("max-contract", card.service.get("max-contract"));
        JsonObject element = new JsonObject();
        element.add("contract-list", array(card.contracts));
        element.add("counter-list", array(card.counters));
        element.add("event-data-list", array(card.events));
        element.add("environment-and-holder-information", environment);
        element.add("card-structure-configuration", structure);
        element.add("aid", card.service.get("aid"));
        element.add("service-id", card.service.get("service-id"));
        element.addProperty("serial-number", card.serialNumber);
        element.add("icc-file-id", card.service.get("icc-file-id"));
        element.add("id-file-id", card.service.get("id-file-id"));
        JsonArray list = new JsonArray();
        list.add(element);
        return list;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item.deepCopy());
        }
        return array;
    }

    /** Four hex digits: the token expiry in half-days after 2010-01-01 UTC. */
    private String expiryPrefix() {
        long expiry = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(tokenValidityHours);
        return String.format("%04X", Math.max(0, (expiry - EPOCH_2010) / HALF_DAY));
    }

    private static long expiry(String serialNumber) {
        return EPOCH_2010 + Long.parseLong(serialNumber.substring(0, 4), 16) * HALF_DAY;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** A "yyyyMMddHHmmss" date; anything else stands for now. */
    private static Date parse(String text) {
        try {
            return text == null ? new Date() : new SimpleDateFormat("yyyyMMddHHmmss").parse(text);
        } catch (ParseException e) {
            return new Date();
        }
    }

    static JsonObject obj(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : null;
    }

    static String str(JsonObject object, String key) {
        return object != null && object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : null;
    }

    static int num(JsonObject object, String key, int fallback) {
        try {
            return object != null && object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsInt() : fallback;
        } catch (NumberFormatException e) {
            throw new Refusal(BAD_REQUEST, "\"" + key + "\" is not a number");
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
