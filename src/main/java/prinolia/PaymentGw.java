/*
 * Turns a remote SOAP payment service reached through IRshkAP into the app's generic Form and
 * Field model and back, so a client can walk a bill-payment flow one screen at a time. getServices
 * builds the opening classification list. pay then advances one step per call, choosing the step
 * from the submitted form's id: class-list, then a services-list, then repeated init-payment-form
 * rounds until the service returns a confirmation or result form. Between steps, the service's
 * FormularioDTO list travels to the client and back as JSON in a hidden field, and
 * formulariosFromJSON rebuilds the request from it using the submitted values. An instance keeps
 * state across calls: addNextButton only ever turns false, and retriever keeps the first non-null
 * accounts retriever passed to pay. Most other public methods wrap a single remote call on a fresh
 * stub and turn ServiceException and RemoteException into PaymentGwException.
 */
package prinolia;

import com.google.gson.Gson;

import prinolia.api.beans.CampoErrorTrad;
import prinolia.api.beans.FormularioDTOTrad;
import prinolia.forms.Form;
import prinolia.forms.fields.Field;
import prinolia.forms.fields.FinishButtonField;
import prinolia.forms.fields.InputTextField;
import prinolia.forms.fields.KeyValue;
import prinolia.forms.fields.LabelField;
import prinolia.forms.fields.ListField;
import prinolia.forms.fields.ListOption;
import prinolia.forms.fields.Option;
import prinolia.forms.fields.SelectField;
import prinolia.forms.fields.SubmitButtonField;
import prinolia.forms.fields.SummaryField;
import prinolia.forms.fields.responder.FieldResponder;
import prinolia.forms.fields.responder.FieldResponderItem;
import prinolia.hooks.IAccountsRetriever;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.datacontract.schemas._2004._07.RSHKAP_Base.CampoDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.ClasificacionDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto;
import org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.GrupoDatosDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.ResponseDTOOfArrayOfFormularioDTOoCgl8MlL;
import org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO;
import org.datacontract.schemas._2004._07.RSHKAP_Base.Tipo;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoCampo;
import org.datacontract.schemas._2004._07.RSHKAP_Base.TipoFormulario;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tempuri.BasicHttpBinding_IRshkAPStub;
import org.tempuri.IRshkAP;
import org.tempuri.RshkAPLocator;

import util.Generator;
import util.ListUtil;

public class PaymentGw {
    /**
     * Endpoint address taken from the configurator; getRshkAP points every new stub at it.
     */
    private String BasicHttpBinding_IRshkAP_address = null;
    /**
     * Name of the SOAP header that getRshkAP sets on each stub, with the MD5 of the configured
     * access token as its value.
     */
    private static final String SESSION_ID = "sessionId";
    private static final Logger logger = Logger.getLogger(PaymentGw.class);
    /**
     * Key of the array of submitted fields in the client JSON; formulariosFromJSON returns null
     * when the submission lacks it.
     */
    private static final String FieldsKey = "fields";
    /**
     * Channel API key resolved in the constructor and sent with every remote call, either as an
     * argument or inside a Contexto.
     */
    private String apiKey = null;
    /**
     * Starts true and is cleared by fieldsFromForms when a list field appears, or by pay on a
     * confirmation or result form. Nothing sets it back to true, so once cleared, no later pay
     * call on this instance adds a Siguiente button.
     */
    private boolean addNextButton = true;
    /**
     * Set from the first non-null retriever passed to pay; formulariosFromJSON uses it to look up
     * account type and currency from an account number.
     */
    IAccountsRetriever retriever;
    /**
     * Configured token whose MD5 goes into the session header; it is separate from the accessToken
     * arguments of pay and confirmPayment.
     */
    private String accessToken;
    /**
     * Service codes that getServices logs and leaves out of the listing; null blocks none.
     */
    private ArrayList<String> criticalServicesFilter = null;
    /**
     * Only set by the constructor that receives it; its userInfo object is what
     * autofillCustomerInvoiceData writes into a commissionBillInfo campo.
     */
    private JSONObject jsonExtraData;

    /**
     * fieldsFromForms writes it as the last field of every form it builds, and formulariosFromJSON
     * reads it back as a required item.
     */
    private static final String EXT_FORM_FIELD_KEY = "__extFormInfoField"; // campo oculto del formulario que lleva los FormularioDTO en formato JSON

    /**
     * Supplies the settings that the constructors read once: the endpoint, the access token, and
     * an API key chosen either by channel external code or by numeric channel id.
     */
    public interface IPaymentGwConfig {
        String endpointURL();

        String apiKey(String channelExtCode);

        String apiKey(int channelID);

        String accessToken();
    }

    /**
     * Takes a list of service codes that getServices leaves out; a null list blocks none.
     */
    public PaymentGw(IPaymentGwConfig configurator, String channelExtCode, ArrayList criticalServicesFilter) {
        this.BasicHttpBinding_IRshkAP_address = configurator.endpointURL();
        this.apiKey = configurator.apiKey(channelExtCode);
        this.accessToken = configurator.accessToken();
        this.criticalServicesFilter = criticalServicesFilter;
    }


    /**
     * The filter and extra data stay null here, so getServices blocks no service and no invoice
     * data is autofilled.
     */
    public PaymentGw(IPaymentGwConfig configurator, String channelExtCode) {
        this.BasicHttpBinding_IRshkAP_address = configurator.endpointURL();
        this.apiKey = configurator.apiKey(channelExtCode);
        this.accessToken = configurator.accessToken();
        this.criticalServicesFilter = criticalServicesFilter;
    }

    /**
     * Keeps jsonExtraData for invoice autofill; the services filter stays null.
     */
    public PaymentGw(IPaymentGwConfig configurator, String channelExtCode, JSONObject jsonExtraData) {
        this.BasicHttpBinding_IRshkAP_address = configurator.endpointURL();
        this.apiKey = configurator.apiKey(channelExtCode);
        this.accessToken = configurator.accessToken();
        this.criticalServicesFilter = criticalServicesFilter;
        this.jsonExtraData = jsonExtraData;
    }





    /**
     * Resolves the API key by numeric channel id; the filter and extra data stay null.
     */
    public PaymentGw(IPaymentGwConfig configurator, int channelID) {
        this.BasicHttpBinding_IRshkAP_address = configurator.endpointURL();
        this.apiKey = configurator.apiKey(channelID);
        this.accessToken = configurator.accessToken();
    }

    /**
     * Makes one getClasificaciones call, then one getServiciosPorClasificacion call per
     * classification, and pools the services of every classification into a single sorted
     * services-list-1 form. That form is the responder item for the first classification's code
     * only. For example, classes A and B yield the map {A: services of A and B}. When both flags
     * are false, services with subservices expand into one option per subservice; other services
     * go through the critical filter.
     */
    public Form getServices(boolean usersEnabled, boolean isReleased) throws PaymentGwException {
        try {
            IRshkAP rshkAp = getRshkAP();
            ClasificacionDTO[] clasificaciones = rshkAp.getClasificaciones(this.apiKey);
            Form form = new Form();
            form.setId("class-list");
            form.setTitle("Pago de servicios");
            List<Field> fields = new ArrayList<>();
            List<Option> options = new ArrayList<>();
            FieldResponder formResponder = new FieldResponder();
            Map<String, FieldResponderItem> formResponderItems = new HashMap<>();
            if (null != clasificaciones && clasificaciones.length > 0) {
                List<Option> servicesOptions = new ArrayList<>();
                Form formClas = null;
                for (int i = 0; i < clasificaciones.length; i++) {
                    ClasificacionDTO c = clasificaciones[i];
                    String codClasificacion = c.getCodigo();
                    options.add(new Option(null, c.getCodigo(), c.getNombre()).setOrder(c.getOrden() + ""));
                    ServicioDTO servicios[] = rshkAp.getServiciosPorClasificacion(this.apiKey, codClasificacion);
                    for (int j = 0; j < servicios.length; j++) {
                        ServicioDTO servicioDTO = servicios[j];
                        // Expansion path: each subservice becomes its own option labelled parent
                        // name plus subservice name, and the critical filter is not consulted.
                        if (!isReleased && !usersEnabled && servicioDTO.getSubservicios() != null && servicioDTO.getSubservicios().length > 0) {
                            for (ServicioDTO subservicio : servicioDTO.getSubservicios()) {
                                servicesOptions.add(new ListOption(null,
                                        subservicio.getCodigo(),
                                        servicioDTO.getNombre() + " " + subservicio.getNombre(),
                                        subservicio.getUrlImagen(),
                                        subservicio.getVerTicket(),
                                        subservicio.getPagoConTdc(),
                                        subservicio.getSubservicios()).setOrder(subservicio.getNombre()).setOrder(subservicio.getOrden() + ""));
                            }
                        } else {
                            // Blocked services are only logged and get no option.
                            if (criticalServicesFilter != null && criticalServicesFilter.contains(servicioDTO.getCodigo())) {
                                logger.info("Bloqueado:" + servicioDTO.getCodigo() + " " + servicioDTO.getNombre());
                            } else {
                                String nombreServicio = servicioDTO.getNombre();
                                // A non-null but empty subservice array puts the description in
                                // front of the name; a null array keeps the plain name.
                                if (servicioDTO.getSubservicios() != null && servicioDTO.getSubservicios().length == 0) {
                                    nombreServicio = servicioDTO.getDescripcion() + " " + servicioDTO.getNombre();
                                }
                                servicesOptions.add(new ListOption(null,
                                        servicioDTO.getCodigo(), nombreServicio,
                                        servicioDTO.getUrlImagen(),
                                        servicioDTO.getVerTicket(), servicioDTO.getPagoConTdc(),
                                        servicioDTO.getSubservicios()).setOrder(servicioDTO.getNombre()).setOrder(servicioDTO.getOrden() + ""));
                            }
                        }
                    }
                }
                // Orders options case-insensitively by trimmed label, not by the order value set
                // on each option.
                sortOptions(servicesOptions);
                formClas = new Form("services-list-1", "Pago de servicios", ListUtil.fromArray(new Field[]{
                        new ListField(true, "service-id", "Servicios", servicesOptions)
                }));
                // Only the first classification's code keys the pooled form; the other
                // classification codes get no responder item.
                String codClasificacionGlobal = clasificaciones[0].getCodigo();
                formResponderItems.put(codClasificacionGlobal, new FieldResponderItem(codClasificacionGlobal, formClas));
                formResponder.setItems(formResponderItems);
            }
            // Classification options are sorted the same way. With no classifications the list is
            // empty and the responder gets no items.
            sortOptions(options);
            ListField listField = new ListField(true, "class-id", null, options);
            listField.setFieldResponder(formResponder);
            fields.add(listField);
            form.setFields(fields);
            return form;
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /**
     * Sorts in place by trimmed label, ignoring case; for example ' water', 'Gas', 'power' become
     * Gas, power, water.
     */
    private static void sortOptions(List<Option> options) {
        Collections.sort(options, new Comparator<Option>() {
            @Override
            public int compare(Option o1, Option o2) {
                return o1.getLabel().trim().compareToIgnoreCase(o2.getLabel().trim());
            }
        });
    }

    /**
     * Builds a new locator and stub on every call and points it at the configured endpoint. It
     * then adds the sessionId header, with an empty namespace, holding the MD5 of the configured
     * access token. The cast to the generated binding stub is needed because setHeader is called
     * on the stub type, not on IRshkAP.
     */
    private IRshkAP getRshkAP() throws ServiceException {
        RshkAPLocator locator = new RshkAPLocator();
        locator.setBasicHttpBinding_IRshkAPEndpointAddress(this.BasicHttpBinding_IRshkAP_address);
        IRshkAP rshkAp = locator.getBasicHttpBinding_IRshkAP();
        BasicHttpBinding_IRshkAPStub stubRshk = (BasicHttpBinding_IRshkAPStub) rshkAp;
        stubRshk.setHeader("", SESSION_ID, Generator.getMD5(this.accessToken));
        return rshkAp;
    }


    /**
     * Advances the payment flow by one step, picks the step from the submitted form's id, and
     * returns the next form, or null for any other id. The accessToken argument is sent to
     * iniciarPago as the client code. The JSON is parsed and its id read before the try block, so
     * a malformed string throws JSONException itself rather than PaymentGwException.
     */
    public Form pay(String accessToken, String jsonString, IAccountsRetriever accountsRetriever) throws PaymentGwException {
        // The first non-null retriever is kept for all later calls on this instance.
        if (retriever == null) {
            retriever = accountsRetriever;
        }
        JSONObject json = new JSONObject(jsonString);
        String formID = json.getString("id");
        String verTicket = "";
        try {
            Form form = null;
            String codCliente = accessToken;
            // Step after a classification is picked: lists its services unsorted, each labelled
            // name plus description, without the filter or the subservice expansion used by
            // getServices.
            if ("class-list".equals(formID)) {
                String codClasificacion = stringValueOfItemWithId(json, "class-id", true);
                IRshkAP rshkAp = getRshkAP();
                ServicioDTO servicios[] = rshkAp.getServiciosPorClasificacion(this.apiKey, codClasificacion);
                List<Option> options = new ArrayList<>();
                for (int i = 0; i < servicios.length; i++) {
                    ServicioDTO servicioDTO = servicios[i];
                    options.add(new ListOption(null,
                            servicioDTO.getCodigo(),
                            servicioDTO.getNombre() + " " + servicioDTO.getDescripcion(),
                            servicioDTO.getVerTicket(),
                            servicioDTO.getPagoConTdc(),
                            servicioDTO.getSubservicios()));
                }
                form = new Form("services-list", "Pago de servicios", ListUtil.fromArray(new Field[]{
                        new ListField(true, "service-id", "Servicios", options)
                }));
            } else if (formID.contains("services-list")) {
                String codServicio = stringValueOfItemWithId(json, "service-id", true);
                IRshkAP rshkAp = getRshkAP();
                // Starts the transaction for the chosen service; the returned token and forms
                // drive the init-payment-form rounds that follow.
                ResponseDTOOfArrayOfFormularioDTOoCgl8MlL iniciarPagoRet = rshkAp.iniciarPago(this.apiKey, codServicio, codCliente);
                FormularioDTO[] forms = iniciarPagoRet.getData();
                List fields = fieldsFromForms(forms);
                // Sends the transaction token to the client so the next submission can return it
                // as the token-tx item.
                fields.add(new Field(null, "token-tx", iniciarPagoRet.getTokenTransaccion()));
                List accounts = new ArrayList<>();
                // Every account the retriever returns becomes a choice; formulariosFromJSON falls
                // back to the chosen one when debitAccountNumber is left empty.
                accounts.addAll(accountsRetriever.getAccounts());
                SelectField selectField = new SelectField(true, "account", accounts, "Cuenta a debitar (saldo disponible)");
                fields.add(selectField);
                // fieldsFromForms has just cleared the flag if any returned field is a list, and
                // earlier calls may already have cleared it.
                if (addNextButton) {
                    SubmitButtonField submitField = new SubmitButtonField("submit", "Siguiente");
                    fields.add(submitField);

                }
                form = new Form("init-payment-form", "Pago de servicios", fields);
                // Also appends a hidden header-title field, so later rounds can recover the title
                // without the service-id item.
                form.setHeaderTitle(headerTitleOfForm(json, form));
                // Form-level errors are attached only when at least one returned form carries one.
                setErrorsToForm(form, forms);
            } else if ("init-payment-form".equals(formID)) {
                // Each init-payment-form round looks up the token from the previous step as a
                // required item.
                String tokenTx = stringValueOfItemWithId(json, "token-tx", true);
                IRshkAP rshkAp = getRshkAP();
                // Rebuilds the service's forms from the hidden JSON field, filling each campo with
                // what the user submitted.
                FormularioDTO formsFromJson[] = formulariosFromJSON(json);
                // This does nothing unless the instance was built with extra data holding
                // userInfo.
                autofillCustomerInvoiceData(formsFromJson); // auto-llena el primer campo commissionBillInfo con los datos del usuario
                // Sends the filled forms and returns the next ones; their TipoFormulario decides
                // the buttons added below.
                FormularioDTO[] forms = rshkAp.procesarPago(this.apiKey, tokenTx, formsFromJson);
                List fields = fieldsFromForms(forms);
                for (int i = 0; i < forms.length; i++) {
                    FormularioDTO iform = forms[i];
                    SubmitButtonField submitField = null;
                    // A confirmation form gets a summary of its information fields and a Confirmar
                    // button, and a result form gets a final summary and a Finalizar button. Both
                    // clear addNextButton for good. Each matching form inserts its own summary at
                    // the front of the list.
                    if (iform.getTipoFormulario().equals(TipoFormulario.CONFIRMACION)) {
                        replaceInfoFieldsWithSummaryField(fields, false);
                        submitField = new SubmitButtonField("submit", "Confirmar");
                        fields.add(submitField);
                        addNextButton = false;
                    } else if (iform.getTipoFormulario().equals(TipoFormulario.RESULTADO)) {
                        replaceInfoFieldsWithSummaryField(fields, true);
                        FinishButtonField finishField = new FinishButtonField(null, "finish", "Finalizar");
                        fields.add(finishField);
                        addNextButton = false;
                    }
                    // Overwritten on every pass, so it keeps the ticket flag of the last returned
                    // form's service.
                    verTicket = iform.getServicio().getVerTicket();
                }
                if (addNextButton) {
                    SubmitButtonField submitField = new SubmitButtonField("submit", "Siguiente");
                    fields.add(submitField);
                }
                // The token and ticket flag go out again so the next submission still carries
                // them.
                fields.add(new Field(null, "token-tx", tokenTx));
                fields.add(new Field(null, "verTicket", verTicket));
                form = new Form("init-payment-form", "Pago de servicios", fields);
                form.setHeaderTitle(headerTitleOfForm(json, form));
                setErrorsToForm(form, forms);
            }
            // Null when the id matches none of the three steps.
            return form;
        } catch (JSONException e) {
            throw new PaymentGwException(e);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /**
     * Gathers every LabelField into one SummaryField placed first: each label's text, value and
     * data type becomes a KeyValue, and the label is hidden but stays in the list. Example: [label
     * Amount=100, input, label Ref=7] becomes [summary{Amount:100, Ref:7}, hidden Amount, input,
     * hidden Ref]. valueOfItemTypeWithId shifts its positions by one when the first submitted
     * field has keyValues.
     */
    private void replaceInfoFieldsWithSummaryField(List fields, Boolean finalSummary) {
        List<KeyValue> keyValues = new ArrayList<>();
        for (Iterator iterator = fields.iterator(); iterator.hasNext(); ) {
            Field field = (Field) iterator.next();
            if (field instanceof LabelField) {
                KeyValue kv = new KeyValue(field.getLabel(), field.getValue());
                kv.setDataType(field.getDataType());
                keyValues.add(kv);
                field.setHidden(true);
            }
        }
        SummaryField summaryField = new SummaryField();
        // finalSummary is sent as true or left null, never as false.
        summaryField.setFinalSummary(finalSummary == true ? finalSummary : null);
        summaryField.setKeyValues(keyValues);
        fields.add(0, summaryField);
    }

    /**
     * Collects each form's own error. The form's error list is replaced only when at least one
     * exists; otherwise it is left untouched.
     */
    private void setErrorsToForm(Form form, FormularioDTO[] forms) {
        List<CampoErrorTrad> errors = new ArrayList<>();
        for (int i = 0; i < forms.length; i++) {
            FormularioDTO fd = forms[i];
            if (fd.getError() != null) {
                errors.add(new CampoErrorTrad(fd.getError()));
            }
        }
        if (errors.size() != 0) {
            form.setErrors(errors);
        }
    }


    /**
     * Flattens the campos of all forms, in order, into UI fields and appends one hidden field
     * holding every form serialized as JSON; the next submission returns that field for
     * formulariosFromJSON. Any ListField produced clears addNextButton on the instance.
     */
    private List fieldsFromForms(FormularioDTO[] forms) {
        List fields = new ArrayList<>();
        for (int i = 0; i < forms.length; i++) {
            FormularioDTO formularioDTO = forms[i];
            CampoDTO[] campos = formularioDTO.getCampos();
            JSONArray formFieldsIDs = new JSONArray(); // este json array contiene una lista con la IDs de todos los campos del formulario
            for (int j = 0; j < campos.length; j++) {
                Field field = fieldFromCampo(campos[j], formularioDTO);
                if (field instanceof ListField) {
                    this.addNextButton = false;
                }
                fields.add(field);
                formFieldsIDs.put(field.getId()); //  se agrega el id del campo al final del jsonarray
            }
        }
        // The JSON array lists the forms in the same order as the fields built above.
        JSONArray extForms = new JSONArray(); // lista de FormularioDTO en formato JSON, para el campo oculto
        for (int i = 0; i < forms.length; i++) {
            FormularioDTO formularioDTO = forms[i];
            extForms.put(getJSONObject(formularioDTO));
        }
        Field extFormInfoField = new Field(null, EXT_FORM_FIELD_KEY, extForms.toString()).setHidden(true);
        fields.add(extFormInfoField);
        return fields;
    }

    /**
     * Converts the DTO through FormularioDTOTrad to Gson text and reparses it with org.json, so it
     * goes into the JSONArray as a nested object rather than as a quoted string.
     */
    private Object getJSONObject(FormularioDTO formularioDTO) {
        Gson gson = new Gson();
        String json = gson.toJson(new FormularioDTOTrad(formularioDTO));
        return new JSONObject(json);
    }

    /**
     * Rebuilds the FormularioDTO array for procesarPago from the hidden JSON copy. UUID and campo
     * names come from the copy, and values come from the submitted fields matched by campo name.
     * Returns null when the submission has no fields array; otherwise each campo is resolved by
     * one of the branches below.
     */
    private FormularioDTO[] formulariosFromJSON(JSONObject form) throws JSONException, PaymentGwException {
        if (!form.has(FieldsKey)) {
            return null;
        }
        String arrayAsString = stringValueOfItemWithId(form, EXT_FORM_FIELD_KEY, true);
        JSONArray array = new JSONArray(arrayAsString);
        List list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject formDtoJsonRep = array.getJSONObject(i);
            FormularioDTO dtoForm = new FormularioDTO();
            dtoForm.setUUID(formDtoJsonRep.getString("UUID"));
            List campos = new ArrayList<>();
            JSONArray camposJsonRep = formDtoJsonRep.getJSONArray("campos");
            // Set only when debitAccountNumber falls back to the selected account. Type and
            // currency lookups later in the same form use it, and it stays empty when the number
            // was submitted directly or comes after them.
            String accNumber = "";
            for (int j = 0; j < camposJsonRep.length(); j++) {
                JSONObject campoJsonRep = camposJsonRep.getJSONObject(j);
                CampoDTO campoExt = new CampoDTO();
                campoExt.setNombre(campoJsonRep.getString("nombre"));

                // An empty submitted value falls back to the account picked on the required
                // account select field; for example, choosing account 001-234 makes that the debit
                // number.
                if (campoExt.getNombre().equalsIgnoreCase("debitAccountNumber")) {
                    campoExt.setValor(stringValueOfItemWithId(form, campoJsonRep.getString("nombre"), false));
                    if (campoExt.getValor() == null || campoExt.getValor().equals("")) {
                        final CampoDTO campoCuentaDeb = new CampoDTO();
                        campoCuentaDeb.setNombre("debitAccountNumber");
                        accNumber = stringValueOfItemWithId(form, "account", true);
                        campoCuentaDeb.setValor(accNumber);
                        campos.add(campoCuentaDeb);
                    } else {
                        campos.add(campoExt);
                    }
                } else if (campoExt.getNombre().equalsIgnoreCase("debitAccountType")) {
                    campoExt.setValor(stringValueOfItemWithId(form, campoJsonRep.getString("nombre"), false));
                    if (campoExt.getValor() == null || campoExt.getValor().equals("")) {
                        final CampoDTO campoCuentaTipo = new CampoDTO();
                        campoCuentaTipo.setNombre("debitAccountType");
                        if (retriever != null) {
                            String accType = retriever.getAccTypeFromNumber(accNumber);
                            campoCuentaTipo.setValor(accType);
                        }
                        campos.add(campoCuentaTipo);
                    } else {
                        campos.add(campoExt);
                    }
                } else if (campoExt.getNombre().equalsIgnoreCase("debitAccountCurrency")) {
                    campoExt.setValor(stringValueOfItemWithId(form, campoJsonRep.getString("nombre"), false));
                    if (campoExt.getValor() == null || campoExt.getValor().equals("")) {
                        final CampoDTO campoCuentaMoneda = new CampoDTO();
                        campoCuentaMoneda.setNombre("debitAccountCurrency");
                        if (retriever != null) {
                            String accCurrency = retriever.getAccCurrencyFromNumber(accNumber);
                            campoCuentaMoneda.setValor(accCurrency);
                        }
                        campos.add(campoCuentaMoneda);
                    } else {
                        campos.add(campoExt);
                    }
                } else if (campoExt.getNombre().equalsIgnoreCase("cardNumber")) {
                    try {
                        campoExt.setValor(stringValueOfItemWithId(form, campoJsonRep.getString("nombre"), false));
                        if (campoExt.getValor() == null) {
                            final CampoDTO campoTarjeta = new CampoDTO();
                            campoTarjeta.setNombre("cardNumber");
                            if (retriever != null) {
                                String accCurrency = retriever.getAccCurrencyFromNumber(accNumber);
                                campoTarjeta.setValor(accCurrency);
                            }
                            campos.add(campoTarjeta);
                        } else {
                            campos.add(campoExt);
                        }
                    } catch (PaymentGwException e) {
                        logger.warn("No se agrega el campo de tarjeta porque no tiene un valor asociado");
                    }
                }else if (campoExt.getNombre().equalsIgnoreCase("usarFavorito")){
                    campoExt.setValor(stringValueOfItemWithId(form, campoJsonRep.getString("nombre"), false));
                    campos.add(campoExt);
                } else {
                    String tipo = stringValueOfItemTypeWithIdPosition(form, campoJsonRep.getString("nombre"), j);
                    campoExt.setValor(stringValueOfItemWithIdAndType(form, campoJsonRep.getString("nombre"), tipo, true));
                    campoExt.setTipo(obtenerTipo(tipo));
                    campos.add(campoExt);
                }
            }
            // Copies the raw lists into typed arrays, keeping their order.
            CampoDTO[] campoFinalArray = new CampoDTO[campos.size()];
            for (int j = 0; j < campoFinalArray.length; j++) {
                campoFinalArray[j] = (CampoDTO) campos.get(j);
            }
            dtoForm.setCampos(campoFinalArray);
            list.add(dtoForm);
        }
        FormularioDTO[] ret = new FormularioDTO[list.size()];
        for (int j = 0; j < ret.length; j++) {
            ret[j] = (FormularioDTO) list.get(j);
        }
        return ret;
    }

    /**
     * Maps a service campo to a UI field by its TipoCampo value. An unknown kind throws
     * RuntimeException, which the callers in this class do not wrap into PaymentGwException. Every
     * kind then gets its validations, its own error, and a keyboard type from the form's rendering
     * info. It also gets the campo's data type when none is set yet.
     */
    private static Field fieldFromCampo(CampoDTO campoDTO, FormularioDTO formularioDTO) {
        String tipoCampo = campoDTO.getTipoCampo().getValue();
        Field field;
        // Plain data entry: the placeholder comes from ayuda and editability from the campo.
        if (tipoCampo.equals("DATO")) {
            field = new InputTextField(campoDTO.getRequerido(), campoDTO.getNombre(), "", campoDTO.getDescripcion()).setHidden(campoDTO.getOculto());
            field.setValue(campoDTO.getValor());
            field.setDataType(campoDTO.getTipoDato().getValue());
            field.setEditable(campoDTO.getEditable());
            ((InputTextField) field).setPlaceholder(campoDTO.getAyuda());
        } else if (tipoCampo.equals("CONTRASENA") || tipoCampo.equals("CONTRASENA_TECLADO_VIRTUAL")) {
            field = new InputTextField(campoDTO.getRequerido(), campoDTO.getNombre(), "", campoDTO.getDescripcion()).setSecret(true).setHidden(campoDTO.getOculto());
            ((InputTextField) field).setEncriptionAlgorithm("md5");
            field.setDataType(campoDTO.getTipoDato().getValue());
            field.setValue(campoDTO.getValor());
        } else if (tipoCampo.equals("LISTA_SELECCION_UNICA")) {
            GrupoDatosDTO grupoCampos = campoDTO.getGrupoDatos();
            List<Option> options = new ArrayList<>();
            List<String> encabezados = new ArrayList<>();
            encabezados.addAll(Arrays.asList(grupoCampos.getEncabezados()));
            List<String> valores = new ArrayList<>();
            valores.addAll(Arrays.asList(grupoCampos.getValores()));
            List<String> tiposColumnas = new ArrayList<>();
            tiposColumnas.addAll(Arrays.asList(grupoCampos.getTiposColumnas()));
            List<String> tipoDatoColumnas = new ArrayList<>();
            tipoDatoColumnas.addAll(Arrays.asList(grupoCampos.getTipoDatosColumnas()));
            String datosM[][] = grupoCampos.getDatos();
            for (int i = 0; i < datosM.length; i++) {
                String label = "";
                for (int j = 0; j < datosM[i].length; j++) {
                    // Columns whose data type is OCULTO, in any case, are left out of the label;
                    // each shown column adds its header and value, ending in a newline.
                    if (!tipoDatoColumnas.get(j).toUpperCase().equals("OCULTO")) {
                        String value = datosM[i][j];
                        label += encabezados.get(j) + " ";
                        // MONTO columns are reformatted with '.' grouping and no decimals: 1500000
                        // gives 1.500.000 and 99.6 gives 100. A value that does not parse stays as
                        // sent.
                        if (tiposColumnas.get(j).trim().equals("MONTO")) {
                            try {
                                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                                dfs.setGroupingSeparator('.');
                                DecimalFormat format = new DecimalFormat();
                                format.setMaximumFractionDigits(0);
                                format.setDecimalFormatSymbols(dfs);
                                value = format.format(
                                        Double.parseDouble(datosM[i][j]));
                            } catch (Exception e) {
                            }
                        }
                        label += value + "\n";
                    }
                }
                String id = valores.get(i);
                options.add(new ListOption(null, id, label, null, null, null));
            }
            // The list is marked as a grouped-value list, and its value is preset from the campo.
            field = new ListField(campoDTO.getRequerido(), campoDTO.getNombre(), campoDTO.getDescripcion(), options).setHidden(campoDTO.getOculto());
            ((ListField) field).setGrupoValor(true);
            field.setValue(campoDTO.getValor());
        } else if (tipoCampo.equals("OCULTO")) {
            // Hidden field that carries the campo's value through the round trip.
            field = new Field(null, campoDTO.getNombre(), campoDTO.getValor()).setHidden(true);
            field.setValue(campoDTO.getValor());
        } else if (tipoCampo.equals("INFORMACION")) {
            // Read-only information; pay later gathers these into a summary. Editability comes
            // from getDebitable.
            field = new LabelField(null, campoDTO.getNombre(), campoDTO.getValor(), campoDTO.getDescripcion()).setHidden(campoDTO.getOculto());
            field.setValue(campoDTO.getValor());
            field.setEditable(campoDTO.getDebitable());
        } else if (tipoCampo.equals("LISTA_SELECCION_UNICA_SIMPLE")) {
            // Options are LabelFields whose id is valores[i] and whose label comes from the first
            // data column only.
            GrupoDatosDTO grupoCampos = campoDTO.getGrupoDatos();
            List options = new ArrayList<>();
            List<String> encabezados = new ArrayList<>();
            encabezados.addAll(Arrays.asList(grupoCampos.getEncabezados()));
            List<String> valores = new ArrayList<>();
            valores.addAll(Arrays.asList(grupoCampos.getValores()));
            String datosM[][] = grupoCampos.getDatos();
            for (int i = 0; i < datosM.length; i++) {
                String label = datosM[i][0];
                options.add(new LabelField(null, valores.get(i), null, label));
            }
            field = new SelectField(campoDTO.getRequerido(), campoDTO.getNombre(), options, campoDTO.getDescripcion());
            field.setHidden(campoDTO.getOculto());
            field.setValue(campoDTO.getValor());
        } else {
            throw new RuntimeException("Campo no reconocido");
        }
        addFieldValidations(field, campoDTO);
        if (campoDTO.getError() != null) {
            CampoErrorTrad et = new CampoErrorTrad(campoDTO.getError());
            field.setError(et);
        }
        setKeyboardTypeFromInfoRendering(campoDTO, formularioDTO, field);
        // Falls back to the campo's data type when neither the branch above nor the field's
        // constructor set one.
        if (field.getDataType() == null) {
            field.setDataType(campoDTO.getTipoDato().getValue());
        }
        return field;
    }


    /**
     * Applies validation strings of the form name=value, matched by substring in this order:
     * n.longitudMax, n.longitudMin, n.tam, n.max, n.min, n.regexp. For example, n.longitudMax=10
     * sets max length 10, and n.min=500 sets min value 500. The value is the second piece of the
     * split on '='. A number that does not parse is logged and that rule is skipped, while the
     * other rules still apply.
     */
    private static void addFieldValidations(Field field, CampoDTO campoDTO) {
        logger.debug("Desc campo: " + campoDTO.getDescripcion() + " Valid Campo" + campoDTO.getValidaciones());
        if ((campoDTO.getValidaciones() != null) && (campoDTO.getValidaciones().length > 0)) {
            for (String strValidacion : campoDTO.getValidaciones()) {
                logger.debug("Validación: " + strValidacion);
                String[] validacion = strValidacion.split("=");
                try {
                    if (strValidacion.contains("n.longitudMax")) {
                        field.setMaxLength(Integer.parseInt(validacion[1]));
                    } else if (strValidacion.contains("n.longitudMin")) {
                        field.setMinLength(Integer.parseInt(validacion[1]));
                    } else if (strValidacion.contains("n.tam")) {
                        field.setSize(Integer.parseInt(validacion[1]));
                    } else if (strValidacion.contains("n.max")) {
                        field.setMaxValue(Long.parseLong(validacion[1]));
                    } else if (strValidacion.contains("n.min")) {
                        field.setMinValue(Long.parseLong(validacion[1]));
                    } else if (strValidacion.contains("n.regexp")) {
                        field.setFormato(validacion[1]);
                    }
                } catch (NumberFormatException e) {
                    logger.error("Could not parse: " + strValidacion);
                }
            }
        }
    }

    /**
     * Looks for a KEYBOARD_TYPES array in the form's infoRendering JSON and applies the
     * keyboardType of each entry whose value, under the key made of a single space, equals the
     * campo name; the last match wins. Any failure, such as bad JSON, is logged and its stack
     * trace stored as the field's debug info, so building the field goes on.
     */
    private static void setKeyboardTypeFromInfoRendering(CampoDTO campoDTO, FormularioDTO formularioDTO, Field field) {
        try {
            JSONObject infoRendering = (formularioDTO.getInfoRendering() != null && !formularioDTO.getInfoRendering().trim().equals("")) ? new JSONObject(formularioDTO.getInfoRendering()) : null;
            if ((infoRendering != null) && (infoRendering.has("KEYBOARD_TYPES"))) {
                JSONArray keyboardTypes = infoRendering.getJSONArray("KEYBOARD_TYPES");
                for (int i = 0; i < keyboardTypes.length(); i++) {
                    JSONObject keyboardType = keyboardTypes.getJSONObject(i);
                    if (keyboardType.optString(" ").equals(campoDTO.getNombre())) {
                        field.setKeyboardType(keyboardType.getString("keyboardType"));
                    }
                }
            }
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
            String stackTrace = stackTraceAsString(e);
            field.setDebugInfo("Error al intentar hacer set de keyboard type a partir del rendering info, e = " + stackTrace);
        }
    }

    /**
     * Renders the full stack trace into a String for the field's debug info.
     */
    private static String stackTraceAsString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Returns the value of the submitted field with this id as a String; a non-String value throws
     * PaymentGwException. A missing value becomes an empty string when not required, so this never
     * returns null.
     */
    private String stringValueOfItemWithId(JSONObject json, String itemId, boolean required) throws PaymentGwException {
        Object ret = valueOfItemWithId(json, itemId, required);
        if ((ret != null) && (!(ret instanceof String))) {
            throw new PaymentGwException("Valor inválido en campo, id = " + itemId);
        }
        return (String) ret;
    }

    /**
     * Scans the submitted fields for the first one whose id equals itemId and returns its value.
     * That field's own required flag overrides the caller's, except for ids containing debit or
     * fields with no required key. Example: with the caller's required=true, a field {id:x,
     * required:false} with no value returns an empty string, while required:true throws
     * PaymentGwException.
     */
    private Object valueOfItemWithId(JSONObject json, String itemId, boolean required) throws PaymentGwException {
        Object ret = null;
        if (json.has("fields")) {
            JSONArray jsonArray = json.getJSONArray("fields");
            // req keeps the caller's flag so it can be restored for debit fields and fields with
            // no required key.
            boolean req = required;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject field = jsonArray.getJSONObject(i);
                if (field.has("id") && field.getString("id").equals(itemId)) {
                    if (field.getString("id").contains("debit") || !(field.has("required"))) {
                        required = req;
                    } else {
                        required = field.getBoolean("required");
                    }
                }
                if ((field.has("id")) && (field.getString("id").equals(itemId))) {
                    ret = (field.has("value")) ? field.get("value") : null;
                    break;
                }
            }
        }
        if ((ret == null) && (required)) {
            throw new PaymentGwException("Falta campo requerido --> " + itemId);
        }
        if ((ret == null) && (!(required))) {
            ret = "";
        }
        return ret;
    }

    /**
     * Same as stringValueOfItemWithId, but the field must also match the given type.
     */
    private String stringValueOfItemWithIdAndType(JSONObject json, String itemId, String type,
                                                  boolean required) throws PaymentGwException {
        Object ret = valueOfItemWithIdAndType(json, itemId, type, required);
        if ((ret != null) && (!(ret instanceof String))) {
            throw new PaymentGwException(String.format("Valor inválido en campo, id = %s y tipo = %s",
                    itemId, type));
        }
        return (String) ret;
    }

    /**
     * Reads the type at a fixed position rather than by search; see valueOfItemTypeWithId.
     */
    private String stringValueOfItemTypeWithIdPosition(JSONObject json, String itemId, int posicion) throws PaymentGwException {
        return (String) valueOfItemTypeWithId(json, itemId, posicion);
    }

    /**
     * Turns the submitted field type into the campo's Tipo; any other string, including the empty
     * result of a failed lookup, maps to ID_TEMPORAL_ABONADO.
     */
    private Tipo obtenerTipo(String tipoDescripcion) {
        Tipo tipo;
        switch (tipoDescripcion) {
            case "inputText":
                tipo = Tipo.ID_ABONADO;
                break;
            case "none":
                tipo = Tipo.ID_FACTURA;
                break;
            case "label":
                tipo = Tipo.DATOS_ADICIONALES;
                break;
            default:
                tipo = Tipo.ID_TEMPORAL_ABONADO;
        }
        return tipo;
    }

    /**
     * Every id match along the way updates the required flag, even when its type differs. The
     * value comes only from the first field matching both id and type. Example: [{id:ref,
     * type:label, required:false}] asked for type inputText finds no value, but required is now
     * false, so an empty string is returned.
     */
    private Object valueOfItemWithIdAndType(JSONObject json, String itemId, String type,
                                            boolean required) throws PaymentGwException {
        Object ret = null;
        if (json.has("fields")) {
            JSONArray jsonArray = json.getJSONArray("fields");
            boolean req = required;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject field = jsonArray.getJSONObject(i);
                if (field.has("id") && field.getString("id").equals(itemId)) {
                    if (field.getString("id").contains("debit") || !(field.has("required"))) {
                        required = req;
                    } else {
                        required = field.getBoolean("required");
                    }
                }
                if ((field.has("id")) && (field.getString("id").equals(itemId))
                        && (field.has("type")) && (field.getString("type").equals(type))) {
                    ret = (field.has("value")) ? field.get("value") : null;
                    break;
                }
            }
        }
        if ((ret == null) && (required)) {
            throw new PaymentGwException("Falta campo requerido --> " + itemId);
        }
        if ((ret == null) && (!(required))) {
            ret = "";
        }
        return ret;
    }

    /**
     * Reads the field at the given index of the submitted array and returns its type only if its
     * id is the expected one; otherwise it returns an empty string. When the first submitted field
     * has keyValues, the index shifts by one to skip the summary, so campo 2 reads index 3. An
     * index past the end makes getJSONObject throw JSONException.
     */
    private Object valueOfItemTypeWithId(JSONObject json, String clave, int posicion) throws PaymentGwException {
        Object ret = null;
        if (json.has("fields")) {
            JSONArray jsonArray = json.getJSONArray("fields");
            if (jsonArray.getJSONObject(0).has("keyValues")) {
                posicion++;
            }
            JSONObject field = jsonArray.getJSONObject(posicion);
            if ((field.has("id")) && (field.getString("id").equals(clave))) {
                ret = field.has("type") ? field.get("type") : null;
            }
        }
        if ((ret == null)) {
            ret = "";
        }
        return ret;
    }

    /**
     * Finds the title of the service the user picked and adds it to the form as a hidden
     * esp-field-header-title field, so the title keeps coming back on later submissions. A
     * matching subservice gives 'option label - subservice label', for example Power - Prepaid;
     * otherwise an option whose id matches gives its own label. When service-id yields no match, a
     * header-title value already in the submission is reused, and null is returned when neither
     * exists.
     */
    private String headerTitleOfForm(JSONObject json, Form form) throws PaymentGwException {
        String espFieldHeaderTitle = "esp-field-header-title";
        if (json.has("fields")) {
            JSONArray jsonArray = json.getJSONArray("fields");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject field = jsonArray.getJSONObject(i);
                if (field.has("id") && field.getString("id").equals("service-id")) {
                    String selectedID = field.getString("value");
                    if (selectedID != null && field.has("options")) {
                        JSONArray options = field.getJSONArray("options");
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject option = options.getJSONObject(j);
                            if (option.has("subservicios")) {
                                try {
                                    JSONArray subservicios = option.getJSONArray("subservicios");
                                    for (int s = 0; s < subservicios.length(); s++) {
                                        JSONObject subservicio = subservicios.getJSONObject(s);
                                        if (selectedID.equals(subservicio.getString("id"))) {
                                            String headerTitle = option.getString("label") + " - " + subservicio.getString("label");
                                            form.getFields().add(new Field(false, espFieldHeaderTitle, headerTitle).setHidden(true));
                                            return headerTitle;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A subservicios entry that is not a valid array is logged,
                                    // and the option's own id is still checked.
                                    logger.error("el objeto subservicios no es un jsonArray valido");
                                }
                            }
                            if (option.getString("id").equals(selectedID)) {
                                String headerTitle = option.getString("label");
                                form.getFields().add(new Field(false, espFieldHeaderTitle, headerTitle).setHidden(true));
                                return headerTitle;
                            }
                        }
                    }
                    // Only the first service-id field is examined; without a match the search
                    // moves on to the carried header title.
                    break;
                }
            }
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject field = jsonArray.getJSONObject(k);
                if (field.has("id") && field.getString("id").equals(espFieldHeaderTitle)) {
                    if (field.has("value")) {
                        String headerTitle = field.get("value") + "";
                        form.getFields().add(new Field(false, espFieldHeaderTitle, headerTitle).setHidden(true));
                        return headerTitle;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Sends the transaction key and token as txPin and txToken in one CONFIRMACION form through
     * reintentarPago, passing accessToken and paymentToken as given. It builds a receipt-form from
     * the reply, and fieldsFromForms can clear addNextButton here too.
     */
    public Form confirmPayment(String accessToken, String paymentToken, String transactionalKey, String tokenKey) throws PaymentGwException {
        try {
            IRshkAP rshkAp = getRshkAP();
            CampoDTO[] camposArray = new CampoDTO[2];

            final CampoDTO keyCampo = new CampoDTO();
            keyCampo.setNombre("txPin");
            keyCampo.setValor(transactionalKey);
            keyCampo.setTipoCampo(TipoCampo.CONTRASENA_TECLADO_VIRTUAL);
            camposArray[0] = keyCampo;

            final CampoDTO tokenCampo = new CampoDTO();
            tokenCampo.setNombre("txToken");
            tokenCampo.setValor(tokenKey);
            tokenCampo.setTipoCampo(TipoCampo.CONTRASENA_TECLADO_VIRTUAL);
            camposArray[1] = tokenCampo;

            FormularioDTO formDto = new FormularioDTO();
            formDto.setTipoFormulario(TipoFormulario.CONFIRMACION);
            formDto.setCampos(camposArray);

            FormularioDTO[] formularioArray = {formDto};
            FormularioDTO[] forms = rshkAp.reintentarPago(this.apiKey, accessToken, paymentToken, formularioArray);
            List fields = fieldsFromForms(forms);
            return new Form("receipt-form", "Pago Servicios", fields);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /**
     * Passes the caller's access token and this channel's API key in a Contexto and returns the
     * service's reply text as is.
     */
    public String retryPayments(String access_token) throws PaymentGwException {
        try {
            IRshkAP rshkAp = getRshkAP();
            Contexto contexto = new Contexto();
            contexto.setToken(access_token);
            contexto.setAPIKey(this.apiKey);
            return rshkAp.reintentarPagos(contexto);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /**
     * Only the API key goes into the Contexto; the service's integer reply is returned unchanged.
     */
    public int incrementOTNo() throws PaymentGwException {
        try {
            IRshkAP rshkAp = getRshkAP();
            Contexto contexto = new Contexto();
            contexto.setAPIKey(this.apiKey);
            return rshkAp.incrNroConsecutivoOT(contexto);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /*
     * Fija el número de consecutivo de OrdenTransferencia y retorna la respuesta del servicio
     */
    public int setOTNo(int consecutivo, int tipoOT) throws PaymentGwException {
        // As in incrementOTNo, the Contexto carries only the API key, and both numbers go to the
        // service unchanged.
        try {
            IRshkAP rshkAp = getRshkAP();
            Contexto contexto = new Contexto();
            contexto.setAPIKey(this.apiKey);
            return rshkAp.setNroConsecutivoOT(contexto, consecutivo, tipoOT);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /*
     * Guarda la orden de transferencia y retorna la respuesta del servicio
     */
    public String saveTransferOrder(String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) throws PaymentGwException {
        // All arguments are forwarded to guardarOrdenTransferencia unchanged, alongside a Contexto
        // holding only the API key.
        try {
            IRshkAP rshkAp = getRshkAP();
            Contexto contexto = new Contexto();
            contexto.setAPIKey(this.apiKey);
            return rshkAp.guardarOrdenTransferencia(contexto, fechaDocumento, numeroDocumento, tipoOT, importeTransferir, ctaBCP);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /*
     * Consulta la orden de transferencia y retorna la respuesta del servicio
     */
    public String consultTransferOrder(String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) throws PaymentGwException {
        // Mirrors saveTransferOrder with the same arguments, but calls
        // consultarOrdenTransferencia.
        try {
            IRshkAP rshkAp = getRshkAP();
            Contexto contexto = new Contexto();
            contexto.setAPIKey(this.apiKey);
            return rshkAp.consultarOrdenTransferencia(contexto, fechaDocumento, numeroDocumento, tipoOT, importeTransferir, ctaBCP);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }


    /**
     * Fetches the additional-information forms for a transaction and builds a summary-form titled
     * with the first form's service name. The title is PAGO DE SERVICIO when the reply has no
     * forms or no service.
     */
    public Form getCamposTransaccionInfoAdicional(String paymentToken) throws PaymentGwException {
        try {
            IRshkAP rshkAp = getRshkAP();
            FormularioDTO[] forms = rshkAp.getCamposTransaccionInfoAdicional(this.apiKey, paymentToken);
            ServicioDTO serv = getServiceFromForm(forms);
            List fields = fieldsFromForms(forms);
            return new Form("summary-form", serv != null ? serv.getNombre() : "PAGO DE SERVICIO", fields);
        } catch (ServiceException e) {
            throw new PaymentGwException(e);
        } catch (RemoteException e) {
            throw new PaymentGwException(e);
        }
    }

    /**
     * Looks only at the first form; an empty array gives null.
     */
    public ServicioDTO getServiceFromForm(FormularioDTO[] forms) {
        if (forms.length > 0) {
            FormularioDTO formularioDTO = forms[0];
            return formularioDTO.getServicio();
        }
        return null;
    }

    /**
     * Finds the first campo named commissionBillInfo, ignoring case, across all forms. It
     * overwrites that campo's value in place with the userInfo JSON text before the forms go to
     * procesarPago. Nothing changes when there is no such campo or no userInfo.
     */
    private void autofillCustomerInvoiceData(FormularioDTO[] formularios) {
        CampoDTO campoNombre = null;
        CampoDTO campoEmail = null;
        CampoDTO campoNroDocumento = null;
        CampoDTO comissionBillInfo = null;
        for (FormularioDTO form : formularios) {
            CampoDTO[] campos = form.getCampos();
            if (comissionBillInfo == null) {
                comissionBillInfo = getCampoByNombreValue(campos, "commissionBillInfo");
            }
        }

        if (comissionBillInfo != null) {
            JSONObject jsonUserInfo = getUserInfoFromExtraData(jsonExtraData);
            if (jsonUserInfo != null) {
                comissionBillInfo.setValor(jsonUserInfo.toString());
            }
        }

    }

    /**
     * Returns null when no extra data was configured or it has no userInfo key; a userInfo value
     * that is not an object makes getJSONObject throw JSONException.
     */
    private JSONObject getUserInfoFromExtraData(JSONObject jsonExtraData) {
        String keyword = "userInfo";
        if (jsonExtraData != null && jsonExtraData.has(keyword)) {
            return jsonExtraData.getJSONObject(keyword);
        }
        return null;
    }

    /**
     * findFirst().get() throws NoSuchElementException when nothing matches; catching it makes the
     * method return null instead.
     */
    private CampoDTO getCampoByNombreValue(CampoDTO[] campos, String nombreValue) {
        CampoDTO campo = null;
        try {
            campo = Arrays.stream(campos).filter(isCampoNombre(nombreValue)).findFirst().get();
        } catch (NoSuchElementException e) {
        }
        return campo;
    }

    /**
     * Case-insensitive name test; a null name never matches any campo.
     */
    private static Predicate<CampoDTO> isCampoNombre(String nombreValue) {
        return campo -> nombreValue != null && nombreValue.equalsIgnoreCase(campo.getNombre());
    }
}
