package org.tempuri;

/**
 * Remote interface: every call crosses the network and can throw RemoteException on transport or
 * server faults, so each caller must handle it.
 */
public interface IRshkAP extends java.rmi.Remote {

    public org.datacontract.schemas._2004._07.RSHKAP_Base.ClasificacionDTO[] getClasificaciones(java.lang.String IdiomaID) throws java.rmi.RemoteException;

    /**
     * Credentials are passed as plain parameters on each payment call; this interface keeps no
     * session between calls.
     */
    public org.datacontract.schemas._2004._07.RSHKAP_Base.ResponseDTOOfArrayOfFormularioDTOoCgl8MlL iniciarPago(java.lang.String usuario, java.lang.String clave, java.lang.String id) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] procesarPago(java.lang.String usuario, java.lang.String clave, org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] formularios) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] reintentarPago(java.lang.String usuario, java.lang.String clave, java.lang.String id, org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] formularios) throws java.rmi.RemoteException;

    public java.lang.String reintentarPagos(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context) throws java.rmi.RemoteException;

    public int incrNroConsecutivoOT(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context) throws java.rmi.RemoteException;

    public int setNroConsecutivoOT(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, int valor, int valorAnterior) throws java.rmi.RemoteException;

    /**
     * The amount is a BigDecimal, so its exact decimal digits are kept without floating-point
     * rounding.
     */
    public java.lang.String guardarOrdenTransferencia(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, java.lang.String bancoDestino, java.lang.String bancoReferencia, java.lang.String juicioNro, java.math.BigDecimal monto, java.lang.String nroOT) throws java.rmi.RemoteException;

    /**
     * Takes the same parameter list as guardarOrdenTransferencia.
     */
    public java.lang.String consultarOrdenTransferencia(org.datacontract.schemas._2004._07.RSHKAP_Base.Contexto context, java.lang.String bancoDestino, java.lang.String bancoReferencia, java.lang.String juicioNro, java.math.BigDecimal monto, java.lang.String nroOT) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.FormularioDTO[] getCamposTransaccionInfoAdicional(java.lang.String id, java.lang.String IdiomaID) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_Base.ServicioDTO[] getServiciosPorClasificacion(java.lang.String id, java.lang.String IdiomaID) throws java.rmi.RemoteException;

    public org.datacontract.schemas._2004._07.RSHKAP_WCF.ServerStatusInfo serverInfo() throws java.rmi.RemoteException;
}
