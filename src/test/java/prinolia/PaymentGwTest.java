package prinolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;

import prinolia.forms.Form;
import prinolia.forms.fields.Option;
import prinolia.hooks.IAccountsRetriever;
import standin.RshkAPStandIn;

/**
 * PaymentGw as its caller builds it, against the payment service stand-in; the forms go
 * between the steps as JSON, as a front end sends them.
 */
public class PaymentGwTest {

    /**
     * Set by startStandIn. CONFIG reads it at each endpointURL() call rather than at construction,
     * so the constant can be built before the port is known.
     */
    private static String endpoint;

    private static final PaymentGw.IPaymentGwConfig CONFIG = new PaymentGw.IPaymentGwConfig() {
        public String endpointURL() {
            return endpoint;
        }

        public String apiKey(String channelExtCode) {
            return "key-" + channelExtCode;
        }

        public String apiKey(int channelID) {
            return "key-channel-" + channelID;
        }

        public String accessToken() {
            return "session-token";
        }
    };

    /**
     * Accounts offered on the payment form, with the third Option argument shown as the label.
     * 111-1 maps to type CC and currency PYG, and any other number to CA and USD, so the 222-2
     * used by toConfirmation shows CA and USD in the confirmation summary.
     */
    private static final IAccountsRetriever ACCOUNTS = new IAccountsRetriever() {
        public List getAccounts() {
            return Arrays.asList(new Option(null, "111-1", "Cuenta corriente"), new Option(null, "222-2", "Caja de ahorro"));
        }

        public String getAccTypeFromNumber(String accountNumber) {
            return "111-1".equals(accountNumber) ? "CC" : "CA";
        }

        public String getAccCurrencyFromNumber(String accountNumber) {
            return "111-1".equals(accountNumber) ? "PYG" : "USD";
        }
    };

    @BeforeClass
    public static void startStandIn() throws Exception {
        endpoint = RshkAPStandIn.start(0);
    }

    private static JSONObject json(Form form) {
        // Round-trips the Form through Gson's JSON so the tests read it with org.json as a front
        // end would receive it. Changes made to the JSONObject never reach the Form.
        return new JSONObject(new Gson().toJson(form));
    }

    private static JSONObject field(JSONObject form, String id) {
        // Searches only the top-level fields array. optString gives an empty string for a field
        // without an id, which never equals a real id. Returns null when nothing matches, which
        // assertNull relies on and which makes any chained call fail with a NullPointerException.
        for (Object field : form.getJSONArray("fields")) {
            if (id.equals(((JSONObject) field).optString("id"))) {
                return (JSONObject) field;
            }
        }
        return null;
    }

    private static List<String> labels(JSONObject field, String key) {
        List<String> labels = new ArrayList<>();
        // Keeps the array's order, so the assertions on these lists also check how the options are
        // sorted.
        for (Object option : field.getJSONArray(key)) {
            labels.add(((JSONObject) option).getString("label"));
        }
        return labels;
    }

    /** The summary of a form as label -> value. */
    private static Map<String, String> summary(JSONObject form) {
        Map<String, String> summary = new HashMap<>();
        // Reads only the first field's keyValues, which is the summary block of confirmation and
        // result forms. A keyValue without a value maps to an empty string, and a repeated label
        // keeps its last value.
        for (Object keyValue : form.getJSONArray("fields").getJSONObject(0).getJSONArray("keyValues")) {
            summary.put(((JSONObject) keyValue).getString("label"), ((JSONObject) keyValue).optString("value"));
        }
        return summary;
    }

    /** Fills in the fields as a front end does: id, value, id, value... */
    private static String fill(JSONObject form, String... idsAndValues) {
        // Walks the varargs in pairs: ("item", "A-77", "account", "222-2") sets two fields. An odd
        // count throws ArrayIndexOutOfBoundsException, and an unknown id throws
        // NullPointerException. The JSONObject is changed in place, so a form filled twice carries
        // both sets of values.
        for (int i = 0; i < idsAndValues.length; i += 2) {
            field(form, idsAndValues[i]).put("value", idsAndValues[i + 1]);
        }
        return form.toString();
    }

    private static JSONObject servicesList(PaymentGw gw, boolean usersEnabled, boolean isReleased) throws PaymentGwException {
        JSONObject classList = json(gw.getServices(usersEnabled, isReleased));
        // The class-id field carries ready forms under fieldResponder.items, keyed by class code.
        // The TEL one is the services form the tests submit, for example services-list-1 for
        // (false, false).
        return field(classList, "class-id").getJSONObject("fieldResponder").getJSONObject("items").getJSONObject("TEL").getJSONObject("form");
    }

    private static JSONObject start(PaymentGw gw, String accessToken, String service) throws PaymentGwException {
        // The answer is the service's payment form, whose token-tx field holds the payment token
        // that later steps send back.
        return json(gw.pay(accessToken, fill(servicesList(gw, true, true), "service-id", service), ACCOUNTS));
    }

    private static JSONObject toConfirmation(PaymentGw gw, String accessToken) throws PaymentGwException {
        JSONObject form = start(gw, accessToken, "ESSA");
        // ESSA's only item in RshkAPStandIn is A-77 at 64500, so the confirmation shows Monto
        // 64500. The payment is left at its confirmation, not finished.
        return json(gw.pay(accessToken, fill(form, "nroCliente", "12345", "item", "A-77", "account", "222-2"), ACCOUNTS));
    }

    @Test
    public void listsClassesAndEveryServiceSortedByName() throws Exception {
        // ELEC, given in the list, is missing from both expected service lists below, while ESSA
        // from the same class stays.
        PaymentGw gw = new PaymentGw(CONFIG, "web", new ArrayList<>(Arrays.asList("ELEC")));
        JSONObject classList = json(gw.getServices(false, false));
        assertEquals("class-list", classList.getString("id"));
        assertEquals(Arrays.asList("Agua y Energia", "Telefonia y Television"), labels(field(classList, "class-id"), "options"));
        JSONObject services = servicesList(gw, false, false);
        assertEquals("services-list-1", services.getString("id"));
        // With (false, false), services of both classes share one list, and each subservice
        // appears flattened as the parent name plus the child name.
        assertEquals(Arrays.asList("Aguas del Sur", "Movil Sur Postpago", "Movil Sur Prepago", "TV Cable Norte"),
                labels(field(services, "service-id"), "options"));
        JSONObject released = field(servicesList(gw, true, true), "service-id");
        assertEquals(Arrays.asList("Aguas del Sur", "Movil Sur", "TV Cable Norte"), labels(released, "options"));
        // Index 1 is Movil Sur because the list is sorted by name. Prepago before Postpago is not
        // alphabetical; it matches the orden values 1 and 2 given to MOVI-PRE and MOVI-POS.
        assertEquals(Arrays.asList("Prepago", "Postpago"), labels(released.getJSONArray("options").getJSONObject(1), "subservicios"));
    }

    @Test
    public void choosingAClassListsItsServicesAndLeadsToThePayment() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        // Filling class-id on the class list itself answers that class's services. Without an
        // exclusion list ELEC shows here, labelled with its name and description as set in
        // RshkAPStandIn.
        JSONObject services = json(gw.pay("customer-class", fill(json(gw.getServices(true, true)), "class-id", "AGU"), ACCOUNTS));
        assertEquals(Arrays.asList("Aguas del Sur Agua", "Energia Central Luz"), labels(field(services, "service-id"), "options"));
        JSONObject payment = json(gw.pay("customer-class", fill(services, "service-id", "ELEC"), ACCOUNTS));
        assertEquals("init-payment-form", payment.getString("id"));
        assertEquals("Energia Central Luz", payment.getString("headerTitle"));
    }

    @Test
    public void choosingAServiceGivesItsPaymentForm() throws Exception {
        JSONObject form = start(new PaymentGw(CONFIG, "web"), "customer-service", "MOVI-PRE");
        assertEquals("init-payment-form", form.getString("id"));
        assertEquals("Movil Sur - Prepago", form.getString("headerTitle"));
        JSONObject customer = field(form, "nroCliente");
        assertEquals("inputText", customer.getString("type"));
        assertEquals(10, customer.getInt("maxLength"));
        assertEquals(3, customer.getInt("minLength"));
        assertEquals("numeric", customer.getString("keyboardType"));
        assertEquals("NUMERICO", customer.getString("dataType"));
        assertEquals("select", field(form, "item").getString("type"));
        assertTrue(field(form, "commissionBillInfo").getBoolean("hidden"));
        assertEquals(36, field(form, "token-tx").getString("value").length());
        assertEquals(Arrays.asList("Cuenta corriente", "Caja de ahorro"), labels(field(form, "account"), "options"));
        assertEquals("Siguiente", field(form, "submit").getString("label"));
    }

    @Test
    public void paysThroughConfirmationToTheResult() throws Exception {
        JSONObject extraData = new JSONObject("{\"userInfo\": {\"nombre\": \"Ana Rios\", \"ruc\": \"800-1\"}}");
        PaymentGw gw = new PaymentGw(CONFIG, "web", extraData);
        JSONObject confirmation = toConfirmation(gw, "customer-pay");
        Map<String, String> summary = summary(confirmation);
        assertEquals("12345", summary.get("Numero de cliente"));
        assertEquals("64500", summary.get("Monto"));
        assertEquals("222-2", summary.get("Cuenta a debitar"));
        assertEquals("CA", summary.get("Tipo de cuenta"));
        assertEquals("USD", summary.get("Moneda"));
        assertEquals(extraData.getJSONObject("userInfo").toString(), summary.get("Datos de facturacion"));
        assertEquals("Confirmar", field(confirmation, "submit").getString("label"));
        JSONObject result = json(gw.pay("customer-pay", confirmation.toString(), ACCOUNTS));
        assertTrue(result.getJSONArray("fields").getJSONObject(0).getBoolean("finalSummary"));
        // Receipt numbers come from a counter shared by all payments and formatted as %08d, so
        // they have eight digits whatever earlier tests paid.
        assertTrue(summary(result).get("Numero de comprobante").matches("\\d{8}"));
        assertEquals("Finalizar", field(result, "finish").getString("label"));
        assertEquals("S", field(result, "verTicket").getString("value"));
    }

    @Test
    public void paymentErrorPaths() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        JSONObject form = start(gw, "customer-errors", "ESSA");
        try {
            // nroCliente is still unset here, as the payment form delivers it. The test expects an
            // exception naming it rather than a form.
            gw.pay("customer-errors", fill(form, "item", "A-77", "account", "111-1"), ACCOUNTS);
            fail("a required value left out");
        } catch (PaymentGwException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("nroCliente"));
        }
        // form still holds item and account from the call above. An empty nroCliente comes back as
        // the form, with the error both on the field and in the errors list, worded with the
        // field's description.
        JSONObject again = json(gw.pay("customer-errors", fill(form, "nroCliente", ""), ACCOUNTS));
        String error = "El campo Numero de cliente es requerido";
        assertEquals(error, field(again, "nroCliente").getJSONObject("error").getString("mensaje"));
        assertEquals(error, again.getJSONArray("errors").getJSONObject(0).getString("mensaje"));
        try {
            gw.pay("customer-errors", fill(form, "nroCliente", "12345", "token-tx", "unknown"), ACCOUNTS);
            fail("the service's fault");
        } catch (PaymentGwException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Token de transaccion desconocido"));
        }
    }

    @Test
    public void confirmsAPaymentLeftAtItsConfirmation() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        String token = field(toConfirmation(gw, "customer-confirm"), "token-tx").getString("value");
        // An empty PIN answers the confirmation form again with the error on txPin, and the
        // payment stays open.
        JSONObject refused = json(gw.confirmPayment("customer-confirm", token, "", "otp"));
        assertEquals("Ingrese su clave transaccional", field(refused, "txPin").getJSONObject("error").getString("mensaje"));
        JSONObject receipt = json(gw.confirmPayment("customer-confirm", token, "1234", "otp"));
        assertEquals("receipt-form", receipt.getString("id"));
        assertTrue(field(receipt, "comprobante").getString("value").matches("\\d{8}"));
        // 64500 is the amount of ESSA's A-77, carried over from the data step.
        assertEquals("64500", field(receipt, "monto").getString("value"));
    }

    @Test
    public void retriesThePendingPaymentsOfTheCustomer() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        // Leaves one payment at its confirmation under this token: its values are stored but it
        // has no receipt number yet.
        toConfirmation(gw, "customer-retry");
        assertTrue(gw.retryPayments("customer-retry").startsWith("1 pagos pendientes finalizados: "));
        // The first retry finished that payment, so none is pending and no receipt list follows
        // the count.
        assertEquals("0 pagos pendientes finalizados", gw.retryPayments("customer-retry"));
    }

    @Test
    public void incrementsAndSetsTheOTNumber() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, 7);
        int n = gw.incrementOTNo();
        assertEquals(n + 1, gw.incrementOTNo());
        // setOTNo answers the value it set, and the next increment continues from it: 500, then
        // 501.
        assertEquals(500, gw.setOTNo(500, 1));
        assertEquals(501, gw.incrementOTNo());
    }

    @Test
    public void savesAndConsultsTransferOrders() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        BigDecimal amount = new BigDecimal("1234.50");
        // Orders are kept by document number alone and survive between tests, so DOC-8 is not used
        // by any other test.
        assertEquals("NO ENCONTRADA: orden DOC-8", gw.consultTransferOrder("2026-12-17", "DOC-8", "T1", amount, "CTA-8"));
        // The amount is echoed with toPlainString, which keeps the scale: 1234.50, not 1234.5.
        assertEquals("GUARDADA: orden DOC-8 por 1234.50", gw.saveTransferOrder("2026-12-17", "DOC-8", "T1", amount, "CTA-8"));
        assertEquals("ENCONTRADA: orden DOC-8 por 1234.50", gw.consultTransferOrder("2026-12-17", "DOC-8", "T1", amount, "CTA-8"));
        // A second save with the same document number is refused.
        assertTrue(gw.saveTransferOrder("2026-12-17", "DOC-8", "T1", amount, "CTA-8").startsWith("RECHAZADA"));
    }

    @Test
    public void givesTheAdditionalInfoOfAFinishedPayment() throws Exception {
        PaymentGw gw = new PaymentGw(CONFIG, "web");
        JSONObject confirmation = toConfirmation(gw, "customer-info");
        // Finishing the payment is what stores the result form that the additional info returns.
        gw.pay("customer-info", confirmation.toString(), ACCOUNTS);
        JSONObject info = json(gw.getCamposTransaccionInfoAdicional(field(confirmation, "token-tx").getString("value")));
        assertEquals("summary-form", info.getString("id"));
        assertEquals("Aguas del Sur", info.getString("title"));
        assertEquals("Numero de comprobante", field(info, "comprobante").getString("label"));
        JSONObject unknown = json(gw.getCamposTransaccionInfoAdicional("unknown"));
        assertEquals("PAGO DE SERVICIO", unknown.getString("title"));
        assertEquals(1, unknown.getJSONArray("fields").length());
        assertNull(field(unknown, "comprobante"));
    }
}
