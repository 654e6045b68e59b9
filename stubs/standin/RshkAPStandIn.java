// STAND-IN for the remote SOAP payment service (org.tempuri.IRshkAP), which cannot be had here; see the class comment.
package standin;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.SOAPHeaderElement;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.datacontract.schemas._2004._07.RSHKAP_Base.*;
import org.datacontract.schemas._2004._07.RSHKAP_WCF.ServerStatusInfo;
import org.tempuri.BasicHttpBinding_IRshkAPStub;
import org.tempuri.IRshkAP;

/**
 * STAND-IN for the remote SOAP payment service behind org.tempuri.IRshkAP, which can't be had here.
 * It serves every operation over SOAP (Axis' SimpleAxisServer) on 127.0.0.1, at
 * http://127.0.0.1:PORT/axis/services/RshkAP, and keeps all in memory: a small catalogue, the
 * payments started, the transfer orders and the OT numbers. A call without the sessionId header is
 * refused with a fault. Start it with start(port), or with main: [paymentPort [favouritesPort]].
 * Axis reads this class's bytecode for parameter names and fails on invokedynamic: no lambdas here.
 */
public class RshkAPStandIn implements IRshkAP {

    public static final String SERVICE_PATH = "/axis/services/RshkAP";

    private static final ClasificacionDTO[] CLASIFICACIONES = {
            clasificacion("TEL", "Telefonia y Television", 1), clasificacion("AGU", "Agua y Energia", 2)};

    private static final Map<String, ServicioDTO[]> SERVICIOS = new HashMap<>();

    /** Per payable service: what it lets the customer choose, as rows {value, description, amount}. */
    private static final Map<String, String[][]> ITEMS = new HashMap<>();

    /** The services whose choice is a plain list (LISTA_SELECCION_UNICA_SIMPLE) rather than invoices. */
    private static final List<String> SIMPLE_CHOICE = Arrays.asList("MOVI-PRE");

    private static final Map<String, ServicioDTO> PAYABLE = new HashMap<>();

    static {
        SERVICIOS.put("TEL", new ServicioDTO[]{
                servicio("MOVI", "Movil Sur", "Telefonia", 2,
                        servicio("MOVI-PRE", "Prepago", "Recargas", 1), servicio("MOVI-POS", "Postpago", "Facturas", 2)),
                servicio("CABL", "Cable Norte", "TV", 1)});
        SERVICIOS.put("AGU", new ServicioDTO[]{servicio("ESSA", "Aguas del Sur", "Agua", 1, (ServicioDTO[]) null),
                servicio("ELEC", "Energia Central", "Luz", 2, (ServicioDTO[]) null)});
        ITEMS.put("MOVI-PRE", new String[][]{{"R10", "Recarga 10.000", "10000"}, {"R50", "Recarga 50.000", "50000"}});
        ITEMS.put("MOVI-POS", new String[][]{{"F-1101", "Factura noviembre", "85000"}});
        ITEMS.put("CABL", new String[][]{{"C-1101", "Cuota noviembre", "120000"}, {"C-1201", "Cuota diciembre", "125000"}});
        ITEMS.put("ESSA", new String[][]{{"A-77", "Consumo octubre", "64500"}});
        ITEMS.put("ELEC", new String[][]{{"E-9", "Consumo noviembre", "230000"}});
        for (ServicioDTO[] servicios : SERVICIOS.values()) {
            for (ServicioDTO servicio : servicios) {
                PAYABLE.put(servicio.getCodigo(), servicio);
                for (ServicioDTO subservicio : servicio.getSubservicios() != null ? servicio.getSubservicios() : new ServicioDTO[0]) {
                    PAYABLE.put(subservicio.getCodigo(), subservicio);
                }
            }
        }
        PAYABLE.keySet().retainAll(ITEMS.keySet());
    }

    /** A payment from iniciarPago on, under its token. */
    private static class Pago {
        final String token = UUID.randomUUID().toString();
        final String uuidDatos = UUID.randomUUID().toString();
        String uuidConfirmacion;
        final ServicioDTO servicio;
        final String cliente;
        Map<String, String> valores;
        String comprobante;
        FormularioDTO resultado;

        Pago(ServicioDTO servicio, String cliente) {
            this.servicio = servicio;
            this.cliente = cliente;
        }
    }

    private static final Map<String, Pago> PAGOS = new ConcurrentHashMap<>();
    private static final AtomicInteger COMPROBANTES = new AtomicInteger();
    private static final Map<String, Integer> NROS_OT = new HashMap<>();
    private static final Map<String, BigDecimal> ORDENES = new HashMap<>();

    /** Refuses a request that lacks the sessionId header. */
    public static class SessionHeaderCheck extends BasicHandler {
        public void invoke(MessageContext context) throws AxisFault {
            SOAPHeaderElement header = context.getRequestMessage().getSOAPEnvelope().getHeaderByName("", "sessionId");
            if (header == null || header.getValue() == null || header.getValue().trim().isEmpty()) {
                throw new AxisFault("Falta el encabezado sessionId");
            }
        }
    }

    /** Starts the stand-in on 127.0.0.1 at this port (0: a free one); answers its endpoint URL. */
    public static String start(int port) throws Exception {
        StringBuilder wsdd = new StringBuilder("<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
                + " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
                + "<service name='RshkAP' provider='java:RPC'><namespace>" + BasicHttpBinding_IRshkAPStub.NAMESPACE + "</namespace>"
                + "<requestFlow><handler type='java:" + SessionHeaderCheck.class.getName() + "'/></requestFlow>"
                + "<parameter name='className' value='" + RshkAPStandIn.class.getName() + "'/>"
                + "<parameter name='allowedMethods' value='*'/>");
        for (Class contract : BasicHttpBinding_IRshkAPStub.CONTRACTS) {
            QName type = BasicHttpBinding_IRshkAPStub.xmlType(contract);
            String kind = contract.isEnum() ? "Enum" : "Bean";
            wsdd.append("<typeMapping xmlns:ns='").append(type.getNamespaceURI()).append("' qname='ns:").append(type.getLocalPart())
                    .append("' type='java:").append(contract.getName())
                    .append("' serializer='org.apache.axis.encoding.ser.").append(kind).append("SerializerFactory'")
                    .append(" deserializer='org.apache.axis.encoding.ser.").append(kind).append("DeserializerFactory'")
                    .append(" encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'/>");
        }
        SimpleAxisServer server = new SimpleAxisServer();
        server.setMyConfig(new XMLStringProvider(wsdd.append("</service></deployment>").toString()));
        server.setServerSocket(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        server.start(true);
        return "http://127.0.0.1:" + server.getServerSocket().getLocalPort() + SERVICE_PATH;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Payment service stand-in: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
        if (args.length > 1) {
            System.out.println("Favourites service stand-in: " + FavoritosStandIn.start(Integer.parseInt(args[1])) + FavoritosStandIn.PATH);
        }
        Thread.currentThread().join();
    }

    public ClasificacionDTO[] getClasificaciones(String apiKey) {
        return CLASIFICACIONES.clone();
    }

    public ServicioDTO[] getServiciosPorClasificacion(String apiKey, String codClasificacion) {
        ServicioDTO[] servicios = SERVICIOS.get(codClasificacion);
        return servicios != null ? servicios.clone() : new ServicioDTO[0];
    }

    public ResponseDTOOfArrayOfFormularioDTOoCgl8MlL iniciarPago(String apiKey, String codServicio, String codCliente) throws AxisFault {
        ServicioDTO servicio = PAYABLE.get(codServicio);
        if (servicio == null) {
            throw new AxisFault("Servicio desconocido: " + codServicio);
        }
        Pago pago = new Pago(servicio, codCliente);
        PAGOS.put(pago.token, pago);
        ResponseDTOOfArrayOfFormularioDTOoCgl8MlL response = new ResponseDTOOfArrayOfFormularioDTOoCgl8MlL();
        response.setData(new FormularioDTO[]{formularioDatos(pago, null)});
        response.setTokenTransaccion(pago.token);
        return response;
    }

    public FormularioDTO[] procesarPago(String apiKey, String token, FormularioDTO[] formularios) throws AxisFault {
        Pago pago = pago(token);
        FormularioDTO formulario = formularios[0];
        if (formulario.getUUID().equals(pago.uuidConfirmacion)) {
            return new FormularioDTO[]{finalizar(pago)};
        }
        if (!formulario.getUUID().equals(pago.uuidDatos)) {
            throw new AxisFault("Formulario desconocido: " + formulario.getUUID());
        }
        Map<String, String> valores = valores(formulario);
        for (String requerido : new String[]{"nroCliente", "item"}) {
            String valor = valores.get(requerido);
            if (valor == null || valor.trim().isEmpty() || ("item".equals(requerido) && item(pago, valor) == null)) {
                return new FormularioDTO[]{formularioDatos(pago, requerido)};
            }
        }
        pago.valores = valores;
        pago.uuidConfirmacion = UUID.randomUUID().toString();
        String[] item = item(pago, valores.get("item"));
        FormularioDTO confirmacion = formulario(pago.uuidConfirmacion, TipoFormulario.CONFIRMACION, pago.servicio,
                informacion("nroCliente", "Numero de cliente", valores.get("nroCliente")),
                informacion("item", "Concepto", item[1]),
                informacion("monto", "Monto", item[2]),
                informacion("debitAccountNumber", "Cuenta a debitar", valores.get("debitAccountNumber")),
                informacion("debitAccountType", "Tipo de cuenta", valores.get("debitAccountType")),
                informacion("debitAccountCurrency", "Moneda", valores.get("debitAccountCurrency")),
                informacion("commissionBillInfo", "Datos de facturacion", valores.get("commissionBillInfo")));
        return new FormularioDTO[]{confirmacion};
    }

    public FormularioDTO[] reintentarPago(String apiKey, String accessToken, String paymentToken, FormularioDTO[] formularios) throws AxisFault {
        Pago pago = pago(paymentToken);
        if (pago.valores == null) {
            throw new AxisFault("El pago no llego a su confirmacion: " + paymentToken);
        }
        Map<String, String> valores = valores(formularios[0]);
        String pin = valores.get("txPin");
        if (pin == null || pin.isEmpty()) {
            CampoDTO campoPin = campo("txPin", "Clave transaccional", TipoCampo.CONTRASENA_TECLADO_VIRTUAL, null);
            campoPin.setRequerido(true);
            campoPin.setError(error("Ingrese su clave transaccional"));
            CampoDTO campoToken = campo("txToken", "Token", TipoCampo.CONTRASENA_TECLADO_VIRTUAL, valores.get("txToken"));
            return new FormularioDTO[]{formulario(pago.uuidConfirmacion, TipoFormulario.CONFIRMACION, pago.servicio, campoPin, campoToken)};
        }
        return new FormularioDTO[]{finalizar(pago)};
    }

    public String reintentarPagos(Contexto contexto) {
        List<String> comprobantes = new ArrayList<>();
        for (Pago pago : PAGOS.values()) {
            if (pago.cliente.equals(contexto.getToken()) && pago.valores != null && pago.comprobante == null) {
                finalizar(pago);
                comprobantes.add(pago.comprobante);
            }
        }
        return comprobantes.size() + " pagos pendientes finalizados" + (comprobantes.isEmpty() ? "" : ": " + String.join(", ", comprobantes));
    }

    public int incrNroConsecutivoOT(Contexto contexto) {
        synchronized (NROS_OT) {
            NROS_OT.put(contexto.getAPIKey(), NROS_OT.getOrDefault(contexto.getAPIKey(), 0) + 1);
            return NROS_OT.get(contexto.getAPIKey());
        }
    }

    public int setNroConsecutivoOT(Contexto contexto, int consecutivo, int tipoOT) {
        synchronized (NROS_OT) {
            NROS_OT.put(contexto.getAPIKey(), consecutivo);
            return NROS_OT.get(contexto.getAPIKey());
        }
    }

    public String guardarOrdenTransferencia(Contexto contexto, String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) {
        synchronized (ORDENES) {
            if (ORDENES.containsKey(numeroDocumento)) {
                return "RECHAZADA: la orden " + numeroDocumento + " ya existe";
            }
            ORDENES.put(numeroDocumento, importeTransferir);
            return "GUARDADA: orden " + numeroDocumento + " por " + importeTransferir.toPlainString();
        }
    }

    public String consultarOrdenTransferencia(Contexto contexto, String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) {
        synchronized (ORDENES) {
            BigDecimal guardado = ORDENES.get(numeroDocumento);
            return guardado == null ? "NO ENCONTRADA: orden " + numeroDocumento : "ENCONTRADA: orden " + numeroDocumento + " por " + guardado.toPlainString();
        }
    }

    public FormularioDTO[] getCamposTransaccionInfoAdicional(String apiKey, String paymentToken) {
        Pago pago = PAGOS.get(paymentToken);
        return pago != null && pago.resultado != null ? new FormularioDTO[]{pago.resultado} : new FormularioDTO[0];
    }

    public ServerStatusInfo serverInfo() {
        return new ServerStatusInfo();
    }

    private static Pago pago(String token) throws AxisFault {
        Pago pago = token != null ? PAGOS.get(token) : null;
        if (pago == null) {
            throw new AxisFault("Token de transaccion desconocido: " + token);
        }
        return pago;
    }

    /** Records the payment as done, once, and answers its result form. */
    private static synchronized FormularioDTO finalizar(Pago pago) {
        if (pago.resultado == null) {
            pago.comprobante = String.format("%08d", COMPROBANTES.incrementAndGet());
            String[] item = item(pago, pago.valores.get("item"));
            pago.resultado = formulario(UUID.randomUUID().toString(), TipoFormulario.RESULTADO, pago.servicio,
                    informacion("comprobante", "Numero de comprobante", pago.comprobante),
                    informacion("nroCliente", "Numero de cliente", pago.valores.get("nroCliente")),
                    informacion("item", "Concepto", item[1]),
                    informacion("monto", "Monto pagado", item[2]));
        }
        return pago.resultado;
    }

    private static String[] item(Pago pago, String valor) {
        for (String[] item : ITEMS.get(pago.servicio.getCodigo())) {
            if (item[0].equals(valor)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, String> valores(FormularioDTO formulario) {
        Map<String, String> valores = new HashMap<>();
        for (CampoDTO campo : formulario.getCampos() != null ? formulario.getCampos() : new CampoDTO[0]) {
            valores.put(campo.getNombre(), campo.getValor());
        }
        return valores;
    }

    /** The service's data-entry form; with the name of a campo left empty, it carries the error on it. */
    private static FormularioDTO formularioDatos(Pago pago, String campoConError) {
        CampoDTO cliente = campo("nroCliente", "Numero de cliente", TipoCampo.DATO, null);
        cliente.setTipoDato(TipoDatoFormulario.NUMERICO);
        cliente.setRequerido(true);
        cliente.setEditable(true);
        cliente.setAyuda("Hasta 10 digitos");
        cliente.setValidaciones(new String[]{"n.longitudMax=10", "n.longitudMin=3"});
        String[][] items = ITEMS.get(pago.servicio.getCodigo());
        GrupoDatosDTO grupo = new GrupoDatosDTO();
        String[] valores = new String[items.length];
        String[][] datos = new String[items.length][];
        boolean simple = SIMPLE_CHOICE.contains(pago.servicio.getCodigo());
        for (int i = 0; i < items.length; i++) {
            valores[i] = items[i][0];
            datos[i] = simple ? new String[]{items[i][1]} : new String[]{items[i][1], items[i][2], items[i][0]};
        }
        grupo.setValores(valores);
        grupo.setDatos(datos);
        grupo.setEncabezados(simple ? new String[]{"Monto"} : new String[]{"Concepto", "Monto", "Id"});
        grupo.setTiposColumnas(simple ? new String[]{"TEXTO"} : new String[]{"TEXTO", "MONTO", "TEXTO"});
        grupo.setTipoDatosColumnas(simple ? new String[]{"TEXTO"} : new String[]{"TEXTO", "NUMERICO", "OCULTO"});
        CampoDTO item = campo("item", simple ? "Monto a recargar" : "Factura a pagar",
                simple ? TipoCampo.LISTA_SELECCION_UNICA_SIMPLE : TipoCampo.LISTA_SELECCION_UNICA, null);
        item.setRequerido(true);
        item.setGrupoDatos(grupo);
        FormularioDTO formulario = formulario(pago.uuidDatos, TipoFormulario.DATOS, pago.servicio, cliente, item,
                oculto("debitAccountNumber"), oculto("debitAccountType"), oculto("debitAccountCurrency"), oculto("commissionBillInfo"));
        formulario.setInfoRendering("{\"KEYBOARD_TYPES\":[{\" \":\"nroCliente\",\"keyboardType\":\"numeric\"}]}");
        for (CampoDTO campo : formulario.getCampos()) {
            if (campo.getNombre().equals(campoConError)) {
                campo.setError(error("El campo " + campo.getDescripcion() + " es requerido"));
                formulario.setError(campo.getError());
            }
        }
        return formulario;
    }

    private static FormularioDTO formulario(String uuid, TipoFormulario tipo, ServicioDTO servicio, CampoDTO... campos) {
        FormularioDTO formulario = new FormularioDTO();
        formulario.setUUID(uuid);
        formulario.setTipoFormulario(tipo);
        formulario.setServicio(servicio);
        formulario.setCampos(campos);
        return formulario;
    }

    private static CampoDTO campo(String nombre, String descripcion, TipoCampo tipoCampo, String valor) {
        CampoDTO campo = new CampoDTO();
        campo.setNombre(nombre);
        campo.setDescripcion(descripcion);
        campo.setTipoCampo(tipoCampo);
        campo.setTipoDato(TipoDatoFormulario.TEXTO);
        campo.setValor(valor);
        return campo;
    }

    private static CampoDTO oculto(String nombre) {
        CampoDTO campo = campo(nombre, nombre, TipoCampo.OCULTO, "");
        campo.setOculto(true);
        return campo;
    }

    private static CampoDTO informacion(String nombre, String descripcion, String valor) {
        return campo(nombre, descripcion, TipoCampo.INFORMACION, valor);
    }

    private static ErrorDTO error(String mensaje) {
        ErrorDTO error = new ErrorDTO();
        error.setMensaje(mensaje);
        return error;
    }

    private static ClasificacionDTO clasificacion(String codigo, String nombre, int orden) {
        ClasificacionDTO clasificacion = new ClasificacionDTO();
        clasificacion.setCodigo(codigo);
        clasificacion.setNombre(nombre);
        clasificacion.setOrden(orden);
        return clasificacion;
    }

    private static ServicioDTO servicio(String codigo, String nombre, String descripcion, int orden, ServicioDTO... subservicios) {
        ServicioDTO servicio = new ServicioDTO();
        servicio.setCodigo(codigo);
        servicio.setNombre(nombre);
        servicio.setDescripcion(descripcion);
        servicio.setOrden(orden);
        servicio.setVerTicket("S");
        servicio.setPagoConTdc("N");
        servicio.setSubservicios(subservicios);
        return servicio;
    }
}
