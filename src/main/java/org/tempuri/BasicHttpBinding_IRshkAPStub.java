/*
 * Builds and sends every SOAP call of the IRshkAP port through one private invoke. Each public
 * operation names its action, its return type and one XML type per argument. invoke then makes a
 * fresh Axis Call, registers the type mapping of every data contract, copies the stub's headers
 * and sends the request. Headers set with setHeader therefore reach every later call; the port
 * test shows the service refusing calls without a sessionId header. Results come back untyped, and
 * each operation casts them to its own return class.
 */
package org.tempuri;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.datacontract.schemas._2004._07.RSHKAP_Base.*;
import org.datacontract.schemas._2004._07.RSHKAP_WCF.ServerStatusInfo;

/**
 * SOAP client of the BasicHttpBinding_IRshkAP port: every operation is one call to the endpoint,
 * with the headers set on this stub; a server fault comes back as RemoteException.
 */
public class BasicHttpBinding_IRshkAPStub extends org.apache.axis.client.Stub implements org.tempuri.IRshkAP {

    /**
     * Operation names and SOAPAction URIs live in this namespace; the data contracts live in the
     * other two.
     */
    public static final String NAMESPACE = "http://tempuri.org/";
    public static final String BASE_NAMESPACE = "http://schemas.datacontract.org/2004/07/RSHKAP.Base";
    public static final String WCF_NAMESPACE = "http://schemas.datacontract.org/2004/07/RSHKAP.WCF";

    /** The data contracts, each mapped to the type of its own name in its namespace. */
    public static final Class[] CONTRACTS = {ClasificacionDTO.class, ServicioDTO.class, FormularioDTO.class,
            CampoDTO.class, GrupoDatosDTO.class, ResponseDTOOfArrayOfFormularioDTOoCgl8MlL.class, Contexto.class,
            ErrorDTO.class, TipoCampo.class, TipoFormulario.class, TipoDatoFormulario.class, Tipo.class,
            ServerStatusInfo.class};

    private static final QName STRING = XMLType.XSD_STRING;
    private static final QName INT = XMLType.XSD_INT;
    private static final QName ARRAY = XMLType.SOAP_ARRAY;
    /**
     * Computed once by xmlType: Contexto lies in BASE_NAMESPACE.
     */
    private static final QName CONTEXTO = xmlType(Contexto.class);

    /**
     * Keeps the Axis Service and the endpoint in the Stub's own fields, and invoke reads the
     * endpoint on every call. The cast requires an Axis Service, such as RshkAPLocator.
     */
    public BasicHttpBinding_IRshkAPStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
        this.service = (org.apache.axis.client.Service) service;
        this.cachedEndpoint = endpointURL;
    }

    /**
     * Only ServerStatusInfo is placed in WCF_NAMESPACE. Every other class goes to BASE_NAMESPACE
     * under its simple name; for example, CampoDTO becomes CampoDTO in BASE_NAMESPACE.
     */
    public static QName xmlType(Class contract) {
        String namespace = contract == ServerStatusInfo.class ? WCF_NAMESPACE : BASE_NAMESPACE;
        return new QName(namespace, contract.getSimpleName());
    }

    private Object invoke(String operation, QName returnType, Class returnClass, QName[] paramTypes, Object... params) throws RemoteException {
        try {
            Call call = _createCall();
            // All thirteen contracts are registered on each call, so any of them can appear in any
            // reply. The four enums need Axis' enum factories, and the rest are read as beans.
            for (Class contract : CONTRACTS) {
                QName type = xmlType(contract);
                if (contract.isEnum()) {
                    call.registerTypeMapping(contract, type, EnumSerializerFactory.class, EnumDeserializerFactory.class);
                } else {
                    call.registerTypeMapping(contract, type, BeanSerializerFactory.class, BeanDeserializerFactory.class);
                }
            }
            call.setTargetEndpointAddress(cachedEndpoint);
            call.setUseSOAPAction(true);
            // For getClasificaciones this gives the action NAMESPACE +
            // "IRshkAP/getClasificaciones".
            call.setSOAPActionURI(NAMESPACE + "IRshkAP/" + operation);
            call.setOperationName(new QName(NAMESPACE, operation));
            // Parameters are named arg0, arg1 and so on, in order. paramTypes must have an entry
            // for each param, or the loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < params.length; i++) {
                call.addParameter("arg" + i, paramTypes[i], ParameterMode.IN);
            }
            call.setReturnType(returnType, returnClass);
            // Copies the headers set on this stub onto the call; without this step the sessionId
            // header would not be sent.
            setRequestHeaders(call);
            // Axis throws a server fault as AxisFault, which is a RemoteException.
            return call.invoke(params);
        } catch (ServiceException e) {
            // A call that cannot be created is also turned into AxisFault, so callers handle one
            // exception type.
            throw new AxisFault("No se pudo crear la llamada " + operation, e);
        }
    }

    /**
     * Varargs helper so operations can write types(STRING, STRING) inline; types() gives the empty
     * array used by serverInfo.
     */
    private static QName[] types(QName... types) {
        return types;
    }

    public ClasificacionDTO[] getClasificaciones(String apiKey) throws RemoteException {
        // SOAP arrays come back as the array class given, here ClasificacionDTO[].
        return (ClasificacionDTO[]) invoke("getClasificaciones", ARRAY, ClasificacionDTO[].class, types(STRING), apiKey);
    }

    public ResponseDTOOfArrayOfFormularioDTOoCgl8MlL iniciarPago(String apiKey, String codServicio, String codCliente) throws RemoteException {
        return (ResponseDTOOfArrayOfFormularioDTOoCgl8MlL) invoke("iniciarPago", xmlType(ResponseDTOOfArrayOfFormularioDTOoCgl8MlL.class),
                ResponseDTOOfArrayOfFormularioDTOoCgl8MlL.class, types(STRING, STRING, STRING), apiKey, codServicio, codCliente);
    }

    public FormularioDTO[] procesarPago(String apiKey, String tokenTx, FormularioDTO[] formularios) throws RemoteException {
        return (FormularioDTO[]) invoke("procesarPago", ARRAY, FormularioDTO[].class, types(STRING, STRING, ARRAY), apiKey, tokenTx, formularios);
    }

    public FormularioDTO[] reintentarPago(String apiKey, String accessToken, String paymentToken, FormularioDTO[] formularios) throws RemoteException {
        return (FormularioDTO[]) invoke("reintentarPago", ARRAY, FormularioDTO[].class, types(STRING, STRING, STRING, ARRAY),
                apiKey, accessToken, paymentToken, formularios);
    }

    public String reintentarPagos(Contexto context) throws RemoteException {
        return (String) invoke("reintentarPagos", STRING, String.class, types(CONTEXTO), context);
    }

    public int incrNroConsecutivoOT(Contexto context) throws RemoteException {
        // The Integer result is unboxed, so a null reply throws NullPointerException.
        return (Integer) invoke("incrNroConsecutivoOT", INT, Integer.class, types(CONTEXTO), context);
    }

    public int setNroConsecutivoOT(Contexto context, int consecutivo, int tipoOT) throws RemoteException {
        return (Integer) invoke("setNroConsecutivoOT", INT, Integer.class, types(CONTEXTO, INT, INT), context, consecutivo, tipoOT);
    }

    public String guardarOrdenTransferencia(Contexto context, String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) throws RemoteException {
        // The amount goes as xsd:decimal; every other argument after the context goes as
        // xsd:string.
        return (String) invoke("guardarOrdenTransferencia", STRING, String.class, types(CONTEXTO, STRING, STRING, STRING, XMLType.XSD_DECIMAL, STRING),
                context, fechaDocumento, numeroDocumento, tipoOT, importeTransferir, ctaBCP);
    }

    public String consultarOrdenTransferencia(Contexto context, String fechaDocumento, String numeroDocumento, String tipoOT, BigDecimal importeTransferir, String ctaBCP) throws RemoteException {
        return (String) invoke("consultarOrdenTransferencia", STRING, String.class, types(CONTEXTO, STRING, STRING, STRING, XMLType.XSD_DECIMAL, STRING),
                context, fechaDocumento, numeroDocumento, tipoOT, importeTransferir, ctaBCP);
    }

    public FormularioDTO[] getCamposTransaccionInfoAdicional(String apiKey, String paymentToken) throws RemoteException {
        return (FormularioDTO[]) invoke("getCamposTransaccionInfoAdicional", ARRAY, FormularioDTO[].class, types(STRING, STRING), apiKey, paymentToken);
    }

    public ServicioDTO[] getServiciosPorClasificacion(String apiKey, String codClasificacion) throws RemoteException {
        return (ServicioDTO[]) invoke("getServiciosPorClasificacion", ARRAY, ServicioDTO[].class, types(STRING, STRING), apiKey, codClasificacion);
    }

    public ServerStatusInfo serverInfo() throws RemoteException {
        return (ServerStatusInfo) invoke("serverInfo", xmlType(ServerStatusInfo.class), ServerStatusInfo.class, types());
    }
}
