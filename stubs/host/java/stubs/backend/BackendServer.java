package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the ticketing backend, which cannot be had here. It serves, on 127.0.0.1 and a port
 * of its choosing, every endpoint of the library's Retrofit gateway interfaces and the add-on
 * endpoints, with the JSON of the library's REQ/RESP entities, and keeps real state in
 * {@link BackendState} (catalogue from stubs/host/resources/backend/data.json).
 *
 * Start: {@code BackendServer backend = new BackendServer().start();} then point the library's base
 * URL setting at {@code backend.baseUrl()} ("http://127.0.0.1:PORT/"); {@code backend.stop()} at
 * the end. From a shell: {@code java -cp target/test-classes:target/classes:<deps> stubs.backend.BackendServer [port]}.
 *
 * Every endpoint is a POST with a JSON body that carries "header" {"application-info": {login,
 * password, passphrase, language, version, service-id}, "hmp-info": {customer-id, serial-number}}.
 * Each reply is HTTP 200 with "returned-data" {"execution-code", "execution-message"}; code 0 is
 * success. Unknown paths give 404, other methods 405, a body that is not JSON 400.
 * <pre>
 * services/list                          ServiceListREQ            -> service-list
 * services/info                          ServiceInfoREQ            -> service-info of the header's service-id
 * services/pending-action                PendingActionREQ          -> action, transaction-id-list, pending-action-data (oldest queued, consumed)
 * sse/eligibility                        SSEEligibilityREQ         -> customer-id (issued to device os "android")
 * services/cards/creation                CreateCardREQ             -> create-card {token, card-information} (needs the customer-id of sse/eligibility)
 * services/deletion                      DeleteServiceREQ          -> returned-data (card and basket dropped)
 * services/cards/invalidation            InvalidateCardREQ         -> transport-application-list (card invalidated)
 * services/cards/load-push-contracts     PushContractREQ           -> contract-list, counter-list, event-data-list pushed since last call
 * services/cards/update                  UpdateCardREQ             -> transport-application-list (the card as held)
 * services/tariffs/list                  TariffListREQ             -> tariff-list of the card's service, nb-empty-contracts
 * services/basket                        SetBasketREQ              -> basket-information (basket replaced)
 * services/baskets/tariffs/addition      AddTariffBasketREQ        -> basket-information
 * services/baskets/tariffs/removal       DeleteTariffBasketREQ     -> basket-information (quantity off, none = whole line)
 * services/baskets/deletion              ClearBasketREQ            -> returned-data
 * services/baskets/information           GetBasketInformationREQ   -> basket-information
 * services/tariffs/order/status-update   UpdateStatusOrderREQ      -> transaction-id, authorization-number, basket-information
 *                                        (status 0 pending, 1 paid: basket emptied and LOAD_TARIFF queued, 2 cancelled)
 * services/tariffs/loading               LoadTariffREQ             -> contract-list, counter-list, event-data-list of the paid transaction
 * services/tariffs/transactions/status   SendTransactionStatusREQ  -> returned-data ("transaction-list" states recorded)
 * services/execution-result              ExecutionREQ              -> returned-data (recorded; a failed TARIFF_LOAD queues a status check)
 * services/token-update                  ServiceTokenUpdateREQ     -> serial-number with a renewed expiry
 * services/validation                    UserPushValidationREQ     -> returned-data (recorded; "counter-after" sets journeys left)
 * services/users/remote-action           RemoteUserActionREQ       -> card-information (action CREATE or CONNECT)
 * services/tec/users/mobib-number-check  CheckMobibNumberREQ       -> check-result (1 known, 0 not), remote-customer-id
 * Add-on and zone endpoints, for the interfaces still to be written (CommonAddonGatewayInterface,
 * StibAddonGatewayInterface, SncbAddonGatewayInterface, DelijnAddonGatewayInterface, ZoneGatewayInterface):
 * services/addons/common/keys            {header, remote-customer-reference} -> GetMiteRoFromServerResponse
 *                                        "mite-ro": {"NETWORK-ID": [AddOnKey {"version": int, "public-key": base64 X.509 EC key}]}
 *                                        (one key per network of "add-on-networks", made at start; needs a known card)
 * services/addons/stib/secrets           GetStibValidationSecretsRequest     -> GetStibValidationSecretResponse "secrets"
 *                                        (needs a known "remote-customer-reference"; client-secret changes each time slot)
 * services/addons/stib/server-data       GetStibValidationServerDataRequest  -> GetStibValidationServerDataResponse
 *                                        (a contract of the card; one barcode-data per passenger from counter-reference on)
 * services/addons/sncb/barcodes          GetSncbBarCodeServerRequest         -> GetSncbBarCodeServerResponse "sncb-barcodes"
 *                                        (product-code is an article code; expected-price in euros, checked when given)
 * services/addons/delijn/barcodes        GetDelijnBarCodeServerRequest       -> GetDelijnBarCodeServerResponse "delijn-barcodes"
 *                                        (a contract of the card; valid for its tariff's travel-duration)
 * services/zones/list                    GetAllZoneServerRequest             -> GetAllZoneServerResponse "zones"
 * services/zones/adjacent                GetAllAdjacentZoneServerRequest     -> GetAllAdjacentZoneServerResponse "adjacent-zones"
 * services/zones/last-update-date        GetZoneLastUpdateDateRequest        -> GetZoneLastUpdateDateResponse
 * </pre>
 * Execution codes (BackendState): 2000 bad request, 2001 missing or unknown credentials, 2002
 * unknown service, 2003 remote customer exists, 2004 unknown card, 2005 card invalidated, 2006
 * unknown article, 2007 article not in basket, 2008 empty basket, 2009 unknown or unpaid
 * transaction, 2010 already loaded, 2011 bad order status, 2012 unknown remote customer, 2013
 * missing remote customer id, 2014 unknown customer, 2015 device not eligible, 2016 no free
 * contract on the card, 2017 unknown contract, 2018 card already has another remote customer,
 * 2019 price mismatch. In execution-result, code 0 counts as success.
 *
 * Card-bound endpoints find the card by the header's serial number: 16 hex digits, the first four
 * being the token expiry in half-days after 2010-01-01 UTC, ignored when looking the card up.
 * Dates are "yyyyMMddHHmmss"; event date stamps "yyyyMMdd" and time stamps "HHmmss". Prices are
 * in cents. A new card holds "max-contract" empty contracts (priority 15) with their counters.
 *
 * Every request is logged with its body, so tests can read which credentials each one carried
 * ({@link #requests()}, {@link #lastHeader()}). Host hooks (queue an invalidation, a contract push,
 * a transaction status check...) are on {@link #state()}.
 */
public final class BackendServer {
    /** A request as received: its path (no leading slash) and JSON body. */
    public record LoggedRequest(String path, JsonObject body) {
        public JsonObject header() {
            return BackendState.obj(body, "header");
        }

        public String login() {
            return BackendState.str(BackendState.obj(header(), "application-info"), "login");
        }

        public String password() {
            return BackendState.str(BackendState.obj(header(), "application-info"), "password");
        }

        public String passphrase() {
            return BackendState.str(BackendState.obj(header(), "application-info"), "passphrase");
        }
    }

    private final BackendState state;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new LinkedHashMap<>();
    private final List<LoggedRequest> requests = new ArrayList<>();
    private HttpServer server;

    public BackendServer() {
        this(BackendState.fromResource("/backend/data.json"));
    }

    public BackendServer(BackendState state) {
        this.state = state;
        routes.put("services/list", state::serviceList);
        routes.put("services/info", state::serviceInfo);
        routes.put("services/pending-action", state::pendingAction);
        routes.put("sse/eligibility", state::checkEligibility);
        routes.put("services/cards/creation", state::createCard);
        routes.put("services/deletion", state::deleteService);
        routes.put("services/cards/invalidation", state::invalidateCard);
        routes.put("services/cards/load-push-contracts", state::pushContracts);
        routes.put("services/cards/update", state::updateCard);
        routes.put("services/tariffs/list", state::tariffList);
        routes.put("services/basket", state::setBasket);
        routes.put("services/baskets/tariffs/addition", state::addToBasket);
        routes.put("services/baskets/tariffs/removal", state::removeFromBasket);
        routes.put("services/baskets/deletion", state::clearBasket);
        routes.put("services/baskets/information", state::basketInformation);
        routes.put("services/tariffs/order/status-update", state::updateOrderStatus);
        routes.put("services/tariffs/loading", state::loadTariff);
        routes.put("services/tariffs/transactions/status", state::transactionStatus);
        routes.put("services/execution-result", state::executionResult);
        routes.put("services/token-update", state::updateToken);
        routes.put("services/validation", state::userPushValidation);
        routes.put("services/users/remote-action", state::remoteUserAction);
        routes.put("services/tec/users/mobib-number-check", state::checkMobibNumber);
        routes.put("services/addons/common/keys", state::addOnKeys);
        routes.put("services/addons/stib/secrets", state::stibSecrets);
        routes.put("services/addons/stib/server-data", state::stibServerData);
        routes.put("services/addons/sncb/barcodes", state::sncbBarcodes);
        routes.put("services/addons/delijn/barcodes", state::delijnBarcodes);
        routes.put("services/zones/list", state::zones);
        routes.put("services/zones/adjacent", state::adjacentZones);
        routes.put("services/zones/last-update-date", state::zoneLastUpdateDate);
    }

    /** Starts on a port the OS picks. */
    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT/", the base URL the gateway paths resolve against. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendState state() {
        return state;
    }

    public List<LoggedRequest> requests() {
        synchronized (state) {
            return new ArrayList<>(requests);
        }
    }

    /** The header of the last request received, or null. */
    public JsonObject lastHeader() {
        synchronized (state) {
            return requests.isEmpty() ? null : requests.get(requests.size() - 1).header();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            respond(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Function<JsonObject, JsonObject> route = routes.get(path);
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        JsonObject reply = new JsonObject();
        JsonObject returnedData = new JsonObject();
        reply.add("returned-data", returnedData);
        synchronized (state) {
            requests.add(new LoggedRequest(path, body));
            try {
                state.checkCredentials(body);
                route.apply(body).entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue()));
                returnedData.addProperty("execution-code", BackendState.OK);
                returnedData.addProperty("execution-message", "OK");
            } catch (BackendState.Refusal refusal) {
                returnedData.addProperty("execution-code", refusal.code);
                returnedData.addProperty("execution-message", refusal.getMessage());
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in on the given port (default: one the OS picks) until the process ends. */
    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
