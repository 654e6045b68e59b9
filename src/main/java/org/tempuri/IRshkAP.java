/*
 * Declares the remote operations of a SOAP-style payment service, each a blocking call that can
 * fail with RemoteException. A payment flow can list classifications, fetch the services under one
 * classification code, start a payment for a service and client code, then send filled form arrays
 * back with a token. Operations that take a Contexto instead of an API key handle transfer-order
 * numbering, storage and lookup.
 */
package org.tempuri;

/**
 * Extending java.rmi.Remote is why every operation declares RemoteException, so transport failures
 * reach callers as exceptions rather than as return values.
 */
public interface IRshkAP extends java.rmi.Remote {

    public org.datacontract.schemas._2004._07.RSHKAP_Base.ClasificacionDTO[] getClasificaciones(java.lang.String apiKey) throws java.rmi.RemoteException;

    /**
     * The API key is passed as a plain parameter on each payment call; the later calls of a payment
     * carry the transaction token that this one returns.
     */
    public org.datacontract.schemas._2004._07.RSHKAP_Base.ResponseDTOOfArrayOfFormularioDTOoCgl8MlL iniciarPago(java.lang.String apiKey, java.lang.String codServicio, java.lang.String codCliente) throws java.rmi.RemoteException;

    /**
     * Takes the token from iniciarPago together with the forms the caller filled in, and answers
     * with another form array.
     */
    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] procesarPago(java.lang.String apiKey, java.lang.String tokenTx, org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] formularios) throws java.rmi.RemoteException;

    /**
     * A retry names the payment by two separate tokens, an access token and a payment token,
     * rather than the single transaction token.
     */
    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] reintentarPago(java.lang.String apiKey, java.lang.String accessToken, java.lang.String paymentToken, org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] formularios) throws java.rmi.RemoteException;

    public java.lang.String reintentarPagos(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context) throws java.rmi.RemoteException;

    public int incrNroConsecutivoOT(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context) throws java.rmi.RemoteException;

    /**
     * Takes an explicit number and a numeric order type, while the transfer-order calls below pass
     * the type as a String.
     */
    public int setNroConsecutivoOT(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, int consecutivo, int tipoOT) throws java.rmi.RemoteException;

    public java.lang.String guardarOrdenTransferencia(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, java.lang.String fechaDocumento, java.lang.String numeroDocumento, java.lang.String tipoOT, java.math.BigDecimal importeTransferir, java.lang.String ctaBCP) throws java.rmi.RemoteException;

    /**
     * Takes the same parameters as guardarOrdenTransferencia and likewise answers with a String.
     */
    public java.lang.String consultarOrdenTransferencia(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, java.lang.String fechaDocumento, java.lang.String numeroDocumento, java.lang.String tipoOT, java.math.BigDecimal importeTransferir, java.lang.String ctaBCP) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] getCamposTransaccionInfoAdicional(java.lang.String apiKey, java.lang.String paymentToken) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO[] getServiciosPorClasificacion(java.lang.String apiKey, java.lang.String codClasificacion) throws java.rmi.RemoteException;

    /**
     * The only operation that needs neither an API key nor a Contexto.
     */
    public org.datacontract.schemas._2004._07.RSHKAP_WCF.ServerStatusInfo serverInfo() throws java.rmi.RemoteException;
}
