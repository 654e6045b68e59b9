/*
 * Drives the gateway through one whole payment and one saved favourite, printing each step. Forms
 * travel between calls as text: Gson turns each Form into JSON, fillIn edits that JSON with
 * org.json, and the resulting string goes to the next pay call. The steps therefore must run in
 * order: services, first class, payment form, confirmation. Both arguments are required, and a
 * missing one throws ArrayIndexOutOfBoundsException when it is first read.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import prinolia.PaymentGw;
import prinolia.api.beans.Favorito;
import prinolia.api.rest.FavoritoHandler;
import prinolia.forms.Form;
import prinolia.forms.fields.Option;
import prinolia.hooks.IAccountsRetriever;

/**
 * Example of the library's use, playing its caller: lists the services, starts a payment, fills in
 * its form as a front end would and submits it up to the confirmation, then saves and lists one
 * favourite. Arguments: the payment service's endpoint URL and the favourites service's base URL.
 */
public class PaymentGwExample {

    /**
     * Gson serializes private fields by name, so the JSON holds Form's "fields" list. Null members
     * are left out, so a Form with no fields makes getJSONArray throw.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void main(final String[] args) throws Exception {
        // Keys are derived from the channel: channel "web" gives "example-web", and channel 7
        // gives "example-7".
        PaymentGw.IPaymentGwConfig config = new PaymentGw.IPaymentGwConfig() {
            public String endpointURL() {
                return args[0];
            }

            public String apiKey(String channelExtCode) {
                return "example-" + channelExtCode;
            }

            public String apiKey(int channelID) {
                return "example-" + channelID;
            }

            public String accessToken() {
                return "example-session";
            }
        };
        // Only "111-1" maps to type "CC". Any other number, known or not, gives "CA", and every
        // account is in "PYG".
        IAccountsRetriever accounts = new IAccountsRetriever() {
            public List getAccounts() {
                return Arrays.asList(new Option(null, "111-1", "Cuenta corriente"), new Option(null, "222-2", "Caja de ahorro"));
            }

            public String getAccTypeFromNumber(String accountNumber) {
                return "111-1".equals(accountNumber) ? "CC" : "CA";
            }

            public String getAccCurrencyFromNumber(String accountNumber) {
                return "PYG";
            }
        };
        PaymentGw gw = new PaymentGw(config, "example");
        Form classes = print("Services", gw.getServices(true, true));
        Form services = print("Services of the first class", gw.pay("customer-1", fillIn(classes), accounts));
        Form payment = print("Payment form", gw.pay("customer-1", fillIn(services), accounts));
        Form confirmation = print("Confirmation", gw.pay("customer-1", fillIn(payment), accounts));

        FavoritoHandler favourites = new FavoritoHandler(args[1]);
        Favorito favorito = new Favorito();
        favorito.setCodigoServicio("example");
        // The confirmation must hold a field with id "__extFormInfoField". Without one, field
        // returns null and getString throws NullPointerException.
        favorito.setFormularioDatosSerializado(field(json(confirmation), "__extFormInfoField").getString("value"));
        favourites.post("/favoritos", new HashMap<String, String>(), favorito);
        System.out.println("Saved favourites:\n" + GSON.toJson(favourites.getFavoritoContainers(favourites.get("/favoritos", new HashMap<String, String>()))));
    }

    private static Form print(String title, Form form) {
        System.out.println(title + ":\n" + GSON.toJson(form));
        return form;
    }

    private static JSONObject json(Form form) {
        return new JSONObject(GSON.toJson(form));
    }

    /**
     * Returns the first field whose id matches, or null if none does. A field with no id never
     * matches a non-empty id.
     */
    private static JSONObject field(JSONObject form, String id) {
        for (Object field : form.getJSONArray("fields")) {
            if (id.equals(((JSONObject) field).optString("id"))) {
                return (JSONObject) field;
            }
        }
        return null;
    }

    /** Fills in the form as a user would: a number in each text input, the first option of each choice. */
    private static String fillIn(Form form) {
        // Edits a fresh JSON copy, so the Form passed in is left unchanged.
        JSONObject json = json(form);
        for (Object item : json.getJSONArray("fields")) {
            JSONObject field = (JSONObject) item;
            JSONArray options = field.optJSONArray("options");
            // Text inputs get "12345". Other fields with options get the first option's id, so an
            // account select built from the retriever gets "111-1". All remaining fields keep
            // their values.
            if ("inputText".equals(field.optString("type"))) {
                field.put("value", "12345");
            } else if (options != null && options.length() > 0) {
                field.put("value", options.getJSONObject(0).getString("id"));
            }
        }
        return json.toString();
    }
}
